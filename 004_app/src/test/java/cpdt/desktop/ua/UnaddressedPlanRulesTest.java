/*
 * Checks the delivery-group rules behind unaddressed mail against a running context. Each test
 * builds its pieces directly as domain objects, submits them as a new request through the request
 * service, and then drives the group service to generate, delete, pack, print or void groups, or
 * drives the importer to reject a file. The context, the sign-in and the group service are set up
 * once and shared, while each test submits its own request and reads results by that request's id.
 * Error cases are checked by the program's own message ids.
 */
package cpdt.desktop.ua;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.ua.dg.DeliveryGroupService;
import cpdt.client.ua.dg.impl.PrintConfiguration;
import cpdt.client.ua.dg.impl.PrintMode;
import cpdt.client.ua.drimport.DeliveryRequestImporterService;
import cpdt.desktop.app.TestApplication;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.util.DRUtil;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.DwellingTypeCode;
import cpdt.domain.common.GeoNodeId;
import cpdt.domain.common.GeoSpecification;
import cpdt.domain.common.OutletId;
import cpdt.domain.common.ProductId;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.common.ContainerTypeCode;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.DepositDateType;
import cpdt.domain.dr.GeoFilter;
import cpdt.domain.dr.MailPrepInfo;
import cpdt.domain.dr.TargetArea;
import cpdt.domain.mailing.DeliveryGroupId;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;
import cpdt.domain.ua.deliverygroup.DeliveryGroupStatus;
import cpdt.domain.ua.print.PrintSetId;
import cpdt.rule.util.ApplicationMessages;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules the unaddressed-mail jobs rest on: how a plan is made from the pieces' coverage, packed and printed,
 * and the program's messages for a restructured area, a changed plan and a malformed plan file.
 */
class UnaddressedPlanRulesTest {

    /**
     * One static directory for the whole class, passed to the application as its data root and
     * used for the files the tests write.
     */
    @TempDir
    static Path estDataRoot;

    static DeliveryGroupService groups;

    @BeforeAll
    static void startContextAndSignIn() {
        TestApplication.start(estDataRoot);
        BeanManager.getLoginService().login("demo", "demo1234");
        // Fetched only after login, so it belongs to the signed-in session.
        groups = UnaddressedFixture.groups();
    }

    /**
     * Builds an unsaved UA piece: STD size, weight 20, deposit outlet 101002, houses and
     * apartments only, over the given nodes, deposited depositInDays from today.
     */
    private static DeliverySpecification piece(String title, int depositInDays, String... nodeIds) {
        DeliverySpecification ds = DRUtil.populateDeliverySpecification(null);
        ds.setProductId(new ProductId("UA"));
        ds.setSizeClassCode(new SizeClassCode("STD"));
        ds.getReference().setDescription(title);
        ds.getItemSpecification().setPhysicalCharacteristics(new cpdt.domain.dr.PhysicalCharacteristics());
        ds.getItemSpecification().getPhysicalCharacteristics().setWeight(new BigDecimal("20"));
        Calendar date = Calendar.getInstance();
        // A negative value gives a past date; for example, -3 means three days ago, which
        // generation reports as an error of the group.
        date.add(Calendar.DAY_OF_MONTH, depositInDays);
        ds.getDepositSpecification().setDate(date.getTime());
        ds.getDepositSpecification().setDepositDateType(DepositDateType.DELIVERY_DEPOSIT_DATE);
        ds.getDepositSpecification().setOutletId(new OutletId("101002"));
        TargetArea area = new TargetArea();
        GeoFilter filter = new GeoFilter();
        // Only these two dwelling types are counted, so any other dwelling types in the covered
        // nodes stay out of the group totals.
        filter.setDwellingTypes(new ArrayList<DwellingTypeCode>(Arrays.asList(DwellingTypeCode.HOUSES, DwellingTypeCode.APARTMENTS)));
        area.setGeoFilter(filter);
        List<GeoNodeId> keys = new ArrayList<GeoNodeId>();
        for (String id : nodeIds) {
            keys.add(new GeoNodeId(id));
        }
        area.setGeoSpec(new GeoSpecification(keys));
        ds.getDestination().setTargetArea(area);
        return ds;
    }

    /**
     * Wraps the pieces in a new UA request for the active customer and creates it remotely; the id
     * returned is the one creation left on the request.
     */
    private static DeliveryRequestId submit(DeliverySpecification... pieces) {
        DeliveryRequest dr = DRUtil.populateDeliveryRequest(
                BeanManager.getDeliveryRequestService().newDeliveryRequest(MailingConst.UA_CATEGORY));
        CustomerId customer = BeanManager.getClientState().getActiveCustomer();
        dr.setJobId(new cpdt.domain.common.JobId("test"));
        dr.getSettlementDetails().setMailedOnBehalfOfCustomer(customer);
        dr.setDeliverySpecList(new ArrayList<DeliverySpecification>(Arrays.asList(pieces)));
        // The first piece is also set as the single delivery spec, so at least one piece is
        // required or pieces[0] throws ArrayIndexOutOfBoundsException.
        dr.setDeliverySpec(pieces[0]);
        BeanManager.getDeliveryRequestService().createRemoteDeliveryRequest(dr);
        return dr.getId();
    }

    @Test
    void aPlanHasAGroupPerPieceAndInstallationWithThePiecesDwellingTypes() {
        DeliveryRequestId id = submit(piece("Flyer", 7, "ON|OTTAWA STN B|OTTAWA", "ON|MANOTICK"),
                piece("Late flyer", -3, "QC"));
        // false means not forced; the next test shows that only a forced run replaces a plan that
        // has changed.
        groups.generateDeliveryGroups(id, false);
        List<DeliveryGroup> plan = groups.find(id);
        // Three groups in all: indexes 0 and 1 come from the first piece, and index 2 is the late
        // piece's group that carries the error.
        assertEquals(3, plan.size());
        // Ottawa walks K1P 0001/0002 and K1S 0003/0004, houses and apartments only
        assertEquals(0 + 410 + 35 + 620 + 380 + 120 + 250 + 0, plan.get(0).getTotalPieces());
        assertEquals(210 + 45, plan.get(1).getTotalPieces());
        // a deposit date in the past is an error of the group
        assertEquals(1, groups.getDeliveryGroupWithErrorsCount(id));
        assertEquals(ApplicationMessages.M7023.getMessageId(), plan.get(2).getMessages().get(0).getMessageId());
    }

    @Test
    void aChangedPlanIsReplacedOnlyWhenForcedAndARestructuredAreaStopsGeneration() {
        DeliveryRequestId id = submit(piece("Flyer", 7, "BC"));
        groups.generateDeliveryGroups(id, false);
        DeliveryGroupId first = groups.find(id).get(0).getId();
        groups.delete(Arrays.asList(first));
        // After a group is deleted the stored plan no longer matches, so an unforced run throws
        // M7021 instead of replacing it.
        ClientCommonException changed = assertThrows(ClientCommonException.class, () -> groups.generateDeliveryGroups(id, false));
        assertEquals(ApplicationMessages.M7021.getMessageId(), changed.getMessageId());
        // A forced run replaces the plan, and it is back to a single group.
        groups.generateDeliveryGroups(id, true);
        assertEquals(1, groups.getDeliveryGroupCount(id));

        DeliveryRequestId restructured = submit(piece("Flyer", 7, "ON|OTTAWA STN B|OTTAWA|K1R|LC-0009"));
        ClientCommonException missing = assertThrows(ClientCommonException.class,
                () -> groups.generateDeliveryGroups(restructured, false));
        // This message id is compared as a literal string.
        assertEquals("7214", missing.getMessageId());
    }

    @Test
    void packagingPrintingAndVoiding() throws Exception {
        DeliverySpecification ds = piece("Flyer", 7, "ON|TORONTO STN A");
        DeliveryRequestId id = submit(ds);
        groups.generateDeliveryGroups(id, false);
        // First packing: 100 pieces a bundle and 10 bundles a tray, which calculate refuses.
        MailPrepInfo info = new MailPrepInfo();
        info.setContainerInfo(new cpdt.domain.dr.ContainerMailPrepInfo());
        info.getContainerInfo().setPiecesPerBundle(100);
        info.getContainerInfo().setBundlesPerContainer(10);
        info.getContainerInfo().setContainerType(new ContainerTypeCode("TRAY"));
        List<DeliverySpecification> specs = BeanManager.getDeliveryRequestService().getDeliveryRequest(id).getDeliverySpecList();
        // calculate reports a refusal on the info's messages instead of throwing, and the message
        // names the offending property.
        groups.calculate(id, info, specs);
        // a tray holds at most 20 bundles of 50: 100 pieces a bundle is refused
        assertEquals("containerInfo.piecesPerBundle", info.getMessages().get(0).getPropertyAssociation());

        // At 50 pieces a bundle the same packing is accepted, and the groups are recalculated.
        info.getContainerInfo().setPiecesPerBundle(50);
        groups.calculate(id, info, specs);
        DeliveryGroup group = groups.find(id).get(0);
        // Toronto houses and apartments: 1250 + 120 + 980 = 2350 pieces, 47 bundles, 5 trays
        assertEquals(2350, group.getTotalPieces());
        // Worked out: 2350 ÷ 50 = 47 bundles, and 47 bundles at 10 a tray rounds up to 5 trays.
        assertEquals(5, group.getContainerCount());
        assertEquals(DeliveryGroupStatus.CALCULATED, group.getStatus());

        File labels = estDataRoot.resolve("containers.pdf").toFile();
        // A print set is made for this one group; container labels are then rendered to the PDF
        // file only.
        PrintSetId set = groups.createPrintSet(id, Arrays.asList(group.getId()), false);
        groups.renderContainers(set, new PrintConfiguration(PrintMode.PDFOnly, labels, "CTN_CL_PP"), false);
        // The set is closed before the file is read and before hasPrinted is asked.
        groups.close(set);
        // ISO-8859-1 maps each byte to one character, so the first four bytes compare exactly with
        // the PDF header.
        assertTrue(new String(Files.readAllBytes(labels.toPath()), "ISO-8859-1").startsWith("%PDF"));
        assertTrue(groups.hasPrinted(id));
        // Voiding this group's labels turns it back to unprinted: hasPrinted becomes false and
        // hasUnprinted true.
        groups.voidLabels(id, null, Arrays.asList(group.getId()));
        assertFalse(groups.hasPrinted(id));
        assertTrue(groups.hasUnprinted(id));
    }

    @Test
    void aMalformedPlanFileGetsTheProgramsMessage() throws Exception {
        File file = estDataRoot.resolve("plan.txt").toFile();
        // The third field is not a number.
        Files.write(file.toPath(), Arrays.asList("K1P,12,abc"));
        DeliveryRequestImporterService importer = BeanManager.getDeliveryRequestImporterService();
        DeliveryRequest dr = BeanManager.getDeliveryRequestService().newDeliveryRequest(MailingConst.UA_CATEGORY);
        // The importer rejects the file when the task is created, before any task runs.
        ClientCommonException e = assertThrows(ClientCommonException.class, () -> importer.createImportTask(file, dr, 0, ','));
        assertEquals(ApplicationMessages.M7133.getMessageId(), e.getMessageId());
    }
}
