package cpdt.desktop.shipping;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.print.UserPrinterConfig;
import cpdt.desktop.app.TestApplication;
import cpdt.desktop.deviceconfig.device.printer.PrinterConfigHelper;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.customer.CustomerModel;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.ProductId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.dr.Destination;
import cpdt.domain.dr.ItemSpecification;
import cpdt.domain.dr.PhysicalCharacteristics;
import cpdt.domain.dr.SettlementDetails;
import cpdt.domain.job.Job;
import cpdt.domain.common.JobId;
import cpdt.domain.recon.InductionSetHeader;
import cpdt.domain.shipping.ShippingConst;

import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Shipments printed before the program is restarted (S35 reprint, S36 void, S01 end of day): the server
 * keeps what it received in an earlier run.
 */
class ServerRestartJobsTest {

    @TempDir
    static Path estDataRoot;

    static CustomerId customer;
    static JobId defaultJob;

    /** Signs in as demo for shipping, with every document type on the stand-in printer. */
    static void signIn() {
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

    static DeliveryRequest printShipment(String name) {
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
        item.getPhysicalCharacteristics().setWeight(new BigDecimal("1500"));
        dr.getDeliverySpec().setItemSpecification(item);
        SettlementDetails settlement = new SettlementDetails();
        settlement.setMailedOnBehalfOfCustomer(customer);
        settlement.setPaidByCustomer(customer);
        settlement.setContractId(new ContractId("0040000001"));
        dr.setSettlementDetails(settlement);
        service.saveAndPrint(dr, null);
        return service.getDeliveryRequest(dr.getId());
    }

    @Test
    void shipmentsPrintedInAnEarlierRunAreReprintedVoidedAndManifested() {
        TestApplication.start(estDataRoot);
        signIn();
        DeliveryRequest first = printShipment("Lee Tremblay");
        DeliveryRequest second = printShipment("Sam Roy");

        // the program's context, and with it the server stand-in, made again over the same data folder
        BeanManager.refresh();
        BeanManager.getLoginService().login("demo", "demo1234");
        BeanManager.getClientState().setMoboCustomer(customer);
        DeliveryRequestService service = BeanManager.getDeliveryRequestService();
        service.reprintDeliveryRequest(first.getId());
        assertEquals(Integer.valueOf(2), service.getDeliveryRequest(first.getId()).getDeliverySpec().getLabelCount());
        service.voidDeliveryRequest(second.getId());
        assertEquals(DeliveryRequestStatus.VOIDED, service.getDeliveryRequest(second.getId()).getStatus());

        BeanManager.getReconciler().beginSession(customer);
        Collection<InductionSetHeader> headers = BeanManager.getReconciler().getInductionSetHeaders(Collections.singletonList(defaultJob));
        assertEquals(1, headers.iterator().next().getItemCount());
        assertEquals(1, BeanManager.getReconciler().reconcile(customer, headers));
        BeanManager.getReconciler().endSession();
        assertEquals(DeliveryRequestStatus.RECONCILED, service.getDeliveryRequest(first.getId()).getStatus());
    }
}
