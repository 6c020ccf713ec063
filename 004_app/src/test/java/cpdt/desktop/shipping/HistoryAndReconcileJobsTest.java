package cpdt.desktop.shipping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.exception.ClientCommonException;
import cpdt.client.print.UserPrinterConfig;
import cpdt.client.shipping.service.TrackPackageService;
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
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.ProductId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.dr.Destination;
import cpdt.domain.dr.ItemSpecification;
import cpdt.domain.dr.PhysicalCharacteristics;
import cpdt.domain.dr.SettlementDetails;
import cpdt.domain.job.Job;
import cpdt.domain.recon.InductionSetHeader;
import cpdt.domain.recon.InductionStatus;
import cpdt.domain.shipping.ShippingConst;
import cpdt.rule.util.ApplicationMessages;

import java.io.File;
import java.math.BigDecimal;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * End of day and history of shipments the program printed: S01/C66 manifests, S59, S45-S49.
 */
class HistoryAndReconcileJobsTest {

    @TempDir
    static Path estDataRoot;

    static CustomerId customer;
    static JobId defaultJob;

    @BeforeAll
    static void startContextAndSignIn() {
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

    /** A shipment saved and printed through the program's delivery request service. */
    static DeliveryRequest printShipment(String name, String city, PaymentMethodId method) {
        DeliveryRequestService service = BeanManager.getDeliveryRequestService();
        DeliveryRequest dr = service.newDeliveryRequest(ShippingConst.CATEGORY);
        dr.setJobId(defaultJob);
        dr.getDeliverySpec().setProductId(new ProductId("DOM.EP"));
        MailingAddress to = new MailingAddress();
        to.setName(name);
        to.setAddress1("10 Main Street");
        to.setCity(city);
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
        if (method != null) {
            settlement.setPayment(new cpdt.domain.common.Payment(method));
        }
        dr.setSettlementDetails(settlement);
        service.saveAndPrint(dr, null);
        return service.getDeliveryRequest(dr.getId());
    }

    static int printedFiles() {
        File[] files = estDataRoot.resolve("printer-standin").toFile().listFiles();
        return files == null ? 0 : files.length;
    }

    @Test
    void endOfDayPrintsTheManifestAndHistoryShowsTheItems() throws Exception {
        DeliveryRequest first = printShipment("Lee Tremblay", "Halifax", null);
        DeliveryRequest second = printShipment("Sam Roy", "Quebec", null);
        assertEquals(DeliveryRequestStatus.PRINTED, first.getStatus());
        assertNotNull(first.getDeliverySpec().getReference().getItemId());

        // S59: nothing printed here is still on its way to the server
        assertTrue(BeanManager.getDeliveryRequestPrintService().getPrintedInTransit(customer).isEmpty());
        // S01: the customer has items for end of day, one manifest holds both
        assertTrue(BeanManager.getReconcilableService().findReconcilableMoboCustomers(
                BeanManager.getClientState().getWorkgroup(), ShippingConst.SHIPPING_CATEGORY_GROUP).contains(customer));
        BeanManager.getReconciler().beginSession(customer);
        Collection<InductionSetHeader> headers = BeanManager.getReconciler().getInductionSetHeaders(Collections.singletonList(defaultJob));
        assertEquals(1, headers.size());
        InductionSetHeader header = headers.iterator().next();
        assertEquals(2, header.getItemCount());
        assertEquals(PaymentMethodId.ACCOUNT, header.getPaymentMethodId());
        int before = printedFiles();
        assertEquals(1, BeanManager.getReconciler().reconcile(customer, headers));
        BeanManager.getReconciler().endSession();
        assertEquals(before + 1, printedFiles());

        DeliveryRequest reconciled = BeanManager.getDeliveryRequestService().getDeliveryRequest(first.getId());
        assertEquals(DeliveryRequestStatus.RECONCILED, reconciled.getStatus());
        assertEquals(header.getPoNumber(), reconciled.getReconcileDetails().getPoNumber());

        // S45: the history finds the printed items by keyword
        assertEquals(1, BeanManager.getDeliveryRequestQueryService()
                .queryHistoryForDisplayByStringCriteria("Tremblay", null).size());
        // S48: the manifest can be printed again
        InductionSetHeader manifest = BeanManager.getReconciliationService().getInductionSetHeader(header.getPoNumber());
        assertEquals(InductionStatus.PRINTABLE, manifest.getStatus());
        BeanManager.getReconciler().reprintPDFBoxArtifact(manifest.getInductionSetId());
        assertEquals(before + 2, printedFiles());
        // S47: the tracking page lists the item's events
        String url = ((TrackPackageService) BeanManager.getBean(BeanManager.BeanNames.trackPackageService))
                .getUrlForIds(Collections.singletonList(second.getDeliverySpec().getReference().getItemId()));
        String page = new String(Files.readAllBytes(new File(new URI(url)).toPath()), StandardCharsets.UTF_8);
        assertTrue(page.contains("manifest " + header.getPoNumber()), page);
    }

    @Test
    void aManifestPaidByCardWithoutACardIsRejected() {
        printShipment("Alex Singh", "Kingston", PaymentMethodId.CREDITCARD);
        BeanManager.getReconciler().beginSession(customer);
        List<InductionSetHeader> headers = new ArrayList<InductionSetHeader>(
                BeanManager.getReconciler().getInductionSetHeaders(Collections.singletonList(defaultJob)));
        assertThrows(ClientCommonException.class,
                () -> BeanManager.getReconciler().validateItemId(Collections.singletonList(defaultJob), "0000"));
        InductionSetHeader card = null;
        for (InductionSetHeader header : headers) {
            if (PaymentMethodId.CREDITCARD.equals(header.getPaymentMethodId())) {
                card = header;
            }
        }
        assertEquals(0, BeanManager.getReconciler().reconcile(customer, Collections.singletonList(card)));
        BeanManager.getReconciler().endSession();
        assertEquals(InductionStatus.REJECTED, card.getStatus());
        assertEquals(ApplicationMessages.M1653.getMessageId(), card.getMessages().get(0).getMessageId());
    }

    @Test
    void aVoidedShipmentIsUnvoided() {
        DeliveryRequestId id = printShipment("Pat Morel", "Ottawa", null).getId();
        BeanManager.getDeliveryRequestService().voidDeliveryRequest(id);
        BeanManager.getDeliveryRequestService().unVoidDeliveryRequest(Collections.singletonList(id));
        assertEquals(DeliveryRequestStatus.PRINTED, BeanManager.getDeliveryRequestService().getDeliveryRequest(id).getStatus());
    }
}
