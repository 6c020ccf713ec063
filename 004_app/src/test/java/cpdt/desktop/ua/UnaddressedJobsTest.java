package cpdt.desktop.ua;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.importexport.service.ImportExportStatus;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.client.ua.export.service.UaExporter;
import cpdt.client.ua.dg.DeliveryGroupService;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.pmodel.dr.DeliveryGroupModel;
import cpdt.desktop.ua.pmodel.dr.UaPrintLabelModel;
import cpdt.desktop.ua.pmodel.dr.printtree.PrintTreeTableModel;
import cpdt.domain.common.ContainerTypeCode;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.MailPrepInfo;
import cpdt.desktop.view.table.WrappedBeanColumnSpec;
import cpdt.desktop.view.table.WrappedBeanTableFormat;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Unaddressed mail: an order from describe to transmit through the program's own classes.
 */
class UnaddressedJobsTest {

    @TempDir
    static Path estDataRoot;

    @BeforeAll
    static void startContextAndSignIn() {
        UnaddressedFixture.signIn(estDataRoot);
    }

    @Test
    @Timeout(120)
    void orderFromDescribeToTransmit() throws Exception {
        // describe: size of piece for the whole order (set by the fixture's new order)
        DREditAdapter editor = UnaddressedFixture.newOrder();
        DeliveryRequest dr = editor.getBean().getBean();
        assertEquals(DeliveryRequestStatus.NEW, dr.getStatus());
        assertEquals(MailingConst.UA_CATEGORY, dr.getCategory());

        // two pieces covering Ottawa (K1P) and Toronto (M5V)
        UnaddressedFixture.addPieceAtOutlet(editor, "Spring flyer", "20", "101002", "ON|OTTAWA STN B|OTTAWA|K1P");
        UnaddressedFixture.addPieceAtOutlet(editor, "Summer flyer", "25", "102001", "ON|TORONTO STN A|TORONTO|M5V");
        assertEquals(2, editor.getPieceList().size());

        // save: with its payer and method of payment the server accepts the order
        editor.getBillingPaidBySelectionInList().setSelectionIndex(0);
        editor.getBillingPaymentSelectionInList().setSelection(PaymentMethodId.ACCOUNT);
        assertTrue(editor.saveDR(null));
        dr = editor.getBean().getBean();
        DeliveryRequest kept = BeanManager.getDeliveryRequestService().getDeliveryRequest(dr.getId());
        assertEquals(DeliveryRequestStatus.ACCEPTED, kept.getStatus(), String.valueOf(kept.getMessages()) + kept.getDeliverySpec().getMessages() + kept.getDeliverySpecList().get(0).getMessages());

        // generate the mailing plan
        editor.generateMailingPlan(null);
        DeliveryGroupService groups = UnaddressedFixture.groups();
        List<DeliveryGroup> plan = groups.find(dr.getId());
        assertEquals(2, plan.size());
        // the review tab lists the plan's delivery installations (generation ran the search)
        assertEquals(2, editor.getUaMailingPlanEditAdapter().getDeliveryGroupList().size());
        // the review tab: its renderer-only columns (blank property) read as null, the switch is taken
        WrappedBeanColumnSpec title = new WrappedBeanColumnSpec("drPanel.reviewTab.diList.titlePieces", "",
                UAResourceHelper.getResourceMap(), false);
        title.setBound(false);
        title.setColumnClass(String.class);
        WrappedBeanTableFormat<DeliveryGroup, DeliveryGroupModel> format = new WrappedBeanTableFormat<DeliveryGroup, DeliveryGroupModel>(
                DeliveryGroup.class, DeliveryGroupModel.class, new WrappedBeanColumnSpec[] { title });
        assertNull(format.getColumnValue(editor.getUaMailingPlanEditAdapter().getDeliveryGroupList().get(0), 0));
        assertTrue(editor.setActiveAdapter(DREditAdapter.ACTIVATABLE_ADAPTERS.MAILING_PLAN));
        assertEquals(2, groups.find(dr.getId()).size());
        // ... and the print tab, whose piece choice lists "all mail pieces" with the two pieces
        assertTrue(editor.setActiveAdapter(DREditAdapter.ACTIVATABLE_ADAPTERS.PRINT));
        assertEquals(DREditAdapter.ACTIVATABLE_ADAPTERS.PRINT, editor.getActiveAdapter());
        // packaging calculated for both pieces: the print tree names its 8 columns (a model
        // without them shows an empty table) and lists each piece's group under its deposit
        MailPrepInfo info = editor.getUaPrintLabelEditAdapter().getBean().getBean();
        info.getContainerInfo().setPiecesPerBundle(50);
        info.getContainerInfo().setBundlesPerContainer(10);
        info.getContainerInfo().setContainerType(new ContainerTypeCode("TRAY"));
        List<DeliverySpecification> pieces = new ArrayList<DeliverySpecification>();
        for (DSModel piece : editor.getPieceList()) {
            pieces.add(piece.getBean());
        }
        groups.calculate(dr.getId(), info, pieces);
        assertTrue(info.getMessages().isEmpty(), String.valueOf(info.getMessages()));
        editor.getUaPrintLabelEditAdapter().generatePerformed();
        PrintTreeTableModel tree = editor.getUaPrintLabelEditAdapter().getPrintTreeTableModel();
        assertEquals(8, tree.getColumnCount());
        assertEquals(2, tree.getRoot().getChildCount());
        Object piece = tree.getChild(tree.getRoot().getChildAt(0), 0);
        Object group = tree.getChild(piece, 0);
        // 1290 pieces: 26 bundles of 50, 3 containers of 10 bundles
        assertEquals(3, tree.getValueAt(group, 5));

        // export the mailing plan with counts: one line per walk of each group
        dr = editor.getBean().getBean();
        File file = estDataRoot.resolve("plan.txt").toFile();
        Task<TaskResult> task = ((UaExporter) BeanManager.getBean(BeanManager.BeanNames.uaExporter))
                .exportUaMailingPlan(file, dr, Boolean.TRUE);
        task.start();
        while (!task.isDone()) {
            Thread.sleep(50);
        }
        assertEquals(ImportExportStatus.SUCCESSFUL.toString(), task.getTaskResult().getStatus());
        List<String> lines = Files.readAllLines(file.toPath());
        // header + Ottawa K1P walks 0001, 0002 + Toronto M5V walks 0102, 0103
        assertEquals(5, lines.size());
        assertTrue(lines.get(1).startsWith("Spring flyer\tON\tOTTAWA CENTRE\tOTTAWA STN B"), lines.get(1));
    }
}
