package cpdt.desktop.shipping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.dr.service.DeliveryRequestQueryService;
import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.operating.mode.OperatingMode;
import cpdt.client.print.UserPrinterConfig;
import cpdt.desktop.app.TestApplication;
import cpdt.desktop.deviceconfig.device.printer.PrinterConfigHelper;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.customer.CustomerModel;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.JobId;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.ProductId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.Destination;
import cpdt.domain.dr.ItemSpecification;
import cpdt.domain.dr.PhysicalCharacteristics;
import cpdt.domain.dr.SettlementDetails;
import cpdt.domain.dr.util.SearchCriteria;
import cpdt.domain.job.Job;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.recon.InductionSetHeader;
import cpdt.domain.shipping.ShippingConst;

import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The history of one service group lists only that group's items; a folder list's refresh (quick find
 * with no text) finds the printed items the status counters count.
 */
class HistoryListFaultsTest {

    @TempDir
    static Path estDataRoot;

    static CustomerId customer;
    static JobId defaultJob;

    @BeforeAll
    static void signInToShipping() {
        TestApplication.start(estDataRoot);
        BeanManager.getLoginService().login("demo", "demo1234");
        customer = BeanManager.getClientState().getActiveCustomer();
        BeanManager.getClientState().setMoboCustomer(customer);
        BeanManager.getClientState().setCategoryGroupCode(ShippingConst.SHIPPING_CATEGORY_GROUP);
        BeanManager.getCategoryGroupRegistry().loadCustomer(
                new CustomerModel(BeanManager.getCustomerService().getCustomer(customer)));
        List<UserPrinterConfig> configs = PrinterConfigHelper.getUserPrintConfigs();
        for (int i = 0; i < configs.size(); i++) {
            configs.get(i).setPrinter(PrinterConfigHelper.getPrinList().get(0));
            configs.get(i).setPaperType(BeanManager.getPrintConfigService().getDocumentTypePaperOptions().get(i).getPaperTypes().get(0));
        }
        BeanManager.getPrintConfigService().saveUserPrintConfig(configs);
        for (Job job : BeanManager.getJobService().getJobs()) {
            if (job.isDefaultJob()) {
                defaultJob = job.getId();
            }
        }
    }

    static DeliveryRequestId printShipment(String name) {
        DeliveryRequestService service = BeanManager.getDeliveryRequestService();
        DeliveryRequest dr = service.newDeliveryRequest(ShippingConst.CATEGORY);
        dr.setJobId(defaultJob);
        dr.getDeliverySpec().setProductId(new ProductId("DOM.EP"));
        MailingAddress to = new MailingAddress();
        to.setName(name);
        to.setAddress1("10 Main Street");
        to.setCity("Ottawa");
        to.setProvState("ON");
        to.setPostalZipCode("K1A 0B1");
        to.setCountry(CountryCode.CANADA);
        dr.getDeliverySpec().setDestination(new Destination(to));
        ItemSpecification item = new ItemSpecification();
        item.setPhysicalCharacteristics(new PhysicalCharacteristics());
        item.getPhysicalCharacteristics().setWeight(new BigDecimal("1.5"));
        dr.getDeliverySpec().setItemSpecification(item);
        SettlementDetails settlement = new SettlementDetails();
        settlement.setMailedOnBehalfOfCustomer(customer);
        settlement.setPaidByCustomer(customer);
        settlement.setContractId(new ContractId("0040000001"));
        dr.setSettlementDetails(settlement);
        service.saveAndPrint(dr, null);
        return dr.getId();
    }

    static List<DeliveryRequestId> ids(Collection<DeliveryRequest> drs) {
        List<DeliveryRequestId> ids = new ArrayList<DeliveryRequestId>();
        for (DeliveryRequest dr : drs) {
            ids.add(dr.getId());
        }
        return ids;
    }

    @Test
    void historyListsOnlyTheActiveServiceGroupsItems() {
        DeliveryRequestId shipment = printShipment("Ana History");
        DeliveryRequestQueryService queries = BeanManager.getDeliveryRequestQueryService();
        SearchCriteria criteria = new SearchCriteria();
        criteria.setMoboCustomerId(customer);
        assertTrue(ids(queries.queryHistoryForDisplay(criteria, null)).contains(shipment));
        BeanManager.getClientState().setCategoryGroupCode(MailingConst.MAILING_CATEGORY_GROUP);
        try {
            assertTrue(queries.queryHistoryForDisplay(criteria, null).isEmpty());
            assertTrue(queries.queryHistoryForDisplayByStringCriteria("Ana History", null).isEmpty());
        } finally {
            BeanManager.getClientState().setCategoryGroupCode(ShippingConst.SHIPPING_CATEGORY_GROUP);
        }
    }

    @Test
    void refreshFindsPrintedItemsButNotReconciledOnesAndInLocalModeOnlyWhenAsked() {
        DeliveryRequestId transmitted = printShipment("Bo Refresh");
        BeanManager.getReconciler().beginSession(customer);
        Collection<InductionSetHeader> headers = BeanManager.getReconciler().getInductionSetHeaders(Collections.singletonList(defaultJob));
        BeanManager.getReconciler().reconcile(customer, headers);
        BeanManager.getReconciler().endSession();
        DeliveryRequestId printed = printShipment("Cy Refresh");

        DeliveryRequestQueryService queries = BeanManager.getDeliveryRequestQueryService();
        List<DeliveryRequestId> found = ids(queries.quickSearch(defaultJob, "Refresh", null, false));
        assertEquals(Collections.singletonList(printed), found);
        assertTrue(!found.contains(transmitted));

        BeanManager.getOperatingModeService().setOperatingMode(OperatingMode.LOCAL);
        try {
            assertTrue(queries.quickSearch(defaultJob, "Refresh", null, false).isEmpty());
            assertEquals(Collections.singletonList(printed), ids(queries.quickSearch(defaultJob, "Cy Refresh", null, true)));
        } finally {
            BeanManager.getOperatingModeService().setOperatingMode(OperatingMode.REMOTE);
        }
    }
}
