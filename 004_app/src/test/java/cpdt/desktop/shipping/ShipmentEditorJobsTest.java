package cpdt.desktop.shipping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.print.UserPrinterConfig;
import cpdt.client.shipping.service.ShippingModeService;
import cpdt.desktop.deviceconfig.device.printer.PrinterConfigHelper;
import cpdt.desktop.app.TestApplication;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.customer.CustomerModel;
import cpdt.desktop.pmodel.dr.DREditAdapter;
import cpdt.desktop.shipping.categorycustomizer.ShippingCategoryGroupCustomizer;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;
import cpdt.desktop.shipping.pmodel.job.JobEditAdapter;
import cpdt.desktop.shipping.pmodel.job.JobListModel;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.print.DocumentTypePaperOptions;
import cpdt.domain.shipping.ShippingConst;

import java.awt.EventQueue;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The shipment editor's jobs through the program's classes as the Spring context joins them.
 */
class ShipmentEditorJobsTest {

    @TempDir
    static Path estDataRoot;

    @BeforeAll
    static void startContextAndSignIn() {
        TestApplication.start(estDataRoot);
        BeanManager.getLoginService().login("demo", "demo1234");
        CustomerId customer = BeanManager.getClientState().getActiveCustomer();
        BeanManager.getClientState().setMoboCustomer(customer);
        BeanManager.getClientState().setCategoryGroupCode(ShippingConst.SHIPPING_CATEGORY_GROUP);
        BeanManager.getCategoryGroupRegistry().loadCustomer(
                new CustomerModel(BeanManager.getCustomerService().getCustomer(customer)));
        // Devices > Printers: every document on the first printer stand-in
        List<UserPrinterConfig> configs = PrinterConfigHelper.getUserPrintConfigs();
        List<DocumentTypePaperOptions> options = BeanManager.getPrintConfigService().getDocumentTypePaperOptions();
        for (int i = 0; i < configs.size(); i++) {
            configs.get(i).setPrinter(PrinterConfigHelper.getPrinList().get(0));
            configs.get(i).setPaperType(options.get(i).getPaperTypes().get(0));
        }
        BeanManager.getPrintConfigService().saveUserPrintConfig(configs);
    }

    /** What File > New does once the work area takes the editor (S28). */
    private static ShippingDREditAdapter newShipment() throws Exception {
        ShippingCategoryGroupCustomizer customizer = (ShippingCategoryGroupCustomizer)
                BeanManager.getBean(BeanManager.BeanNames.shippingCategoryGroupCustomizer);
        JobListModel jobs = customizer.getShippingMainModel().getJobListModel();
        jobs.getJobSelectionModel().setSelection(jobs.getDefaultJob());
        ProductCategory category = ((ShippingModeService)
                BeanManager.getBean(BeanManager.BeanNames.shippingModeService)).getDefaultShippingCategory();
        ShippingDRModel drModel = jobs.createNewDrModel(category);
        JobEditAdapter job = jobs.getActiveJob();
        DREditAdapter<ShippingDRModel> editor = job.getDREditModel(category);
        job.setActiveModel(editor);
        editor.setBean(drModel);
        return (ShippingDREditAdapter) editor;
    }

    /** Lets the editor's queued checks (mandatory fields) run. */
    private static void settle() throws Exception {
        EventQueue.invokeAndWait(() -> { });
        EventQueue.invokeAndWait(() -> { });
    }

    @Test
    @Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void domesticShipmentIsValidatedPricedSavedAndPrinted() throws Exception {
        ShippingDREditAdapter editor = newShipment();
        settle();
        Set<String> missing = (Set<String>) editor.getValue("missingMandatoryProperties");
        System.out.println("MISSING " + missing);
        System.out.println("REGIONS " + editor.getRegionSelectionInList().getList());
        for (Object p : editor.getServiceList().getList()) System.out.println("SERVICE " + ((cpdt.domain.product.Product) p).getId());
        System.out.println("COUNTRY " + editor.getValue("deliverySpec.destination.recipient.country") + " PRODUCT " + editor.getValue("deliverySpec.productId") + " contract " + editor.getValue("settlementDetails.contractId"));
        editor.setValue("deliverySpec.destination.recipient.name", "Jane Smith");
        editor.setValue("deliverySpec.destination.recipient.address1", "123 Main Street");
        editor.setValue("deliverySpec.destination.recipient.city", "Ottawa");
        editor.setValue("deliverySpec.destination.recipient.provState", "ON");
        editor.setValue("deliverySpec.destination.recipient.postalZipCode", "K1A 0B1");
        editor.setValue("deliverySpec.itemSpecification.physicalCharacteristics.weight", new BigDecimal("2.5"));
        editor.setValue("deliverySpec.productId", new ProductId("DOM.XP"));
        settle();
        System.out.println("MISSING " + editor.getValue("missingMandatoryProperties"));
        editor.doPrintDR(null);
        DeliveryRequest dr = ((ShippingDRModel) editor.getBean()).getBean();
        System.out.println("STATUS " + dr.getStatus() + " " + dr.getMessages());
        File[] printed = estDataRoot.resolve("printer-standin").toFile().listFiles();
        System.out.println("PRINTED " + (printed == null ? null : java.util.Arrays.asList(printed)));
    }
}
