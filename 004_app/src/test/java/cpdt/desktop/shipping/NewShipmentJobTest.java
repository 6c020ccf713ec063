package cpdt.desktop.shipping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.shipping.service.ShippingModeService;
import cpdt.desktop.app.TestApplication;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.customer.CustomerModel;
import cpdt.desktop.pmodel.dr.DREditAdapter;
import cpdt.desktop.shipping.categorycustomizer.ShippingCategoryGroupCustomizer;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;
import cpdt.desktop.shipping.pmodel.job.JobEditAdapter;
import cpdt.desktop.shipping.pmodel.job.JobListModel;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.shipping.ShippingConst;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * C64, first step: File > New in the shipping group builds a new shipment in the editor of the
 * default shipping category, and save as draft keeps it on this computer.
 */
class NewShipmentJobTest {

    @TempDir
    static Path estDataRoot;

    @BeforeAll
    static void startContextAndSignIn() {
        TestApplication.start(estDataRoot);
        BeanManager.getLoginService().login("demo", "demo1234");
        CustomerId customer = BeanManager.getClientState().getActiveCustomer();
        BeanManager.getClientState().setMoboCustomer(customer);
        BeanManager.getClientState().setCategoryGroupCode(ShippingConst.SHIPPING_CATEGORY_GROUP);
        // what choosing the customer after sign-in does: its preferences go into the editors
        BeanManager.getCategoryGroupRegistry().loadCustomer(
                new CustomerModel(BeanManager.getCustomerService().getCustomer(customer)));
    }

    @Test
    void newShipmentIsSavedAsDraft() {
        ShippingCategoryGroupCustomizer customizer = (ShippingCategoryGroupCustomizer)
                BeanManager.getBean(BeanManager.BeanNames.shippingCategoryGroupCustomizer);
        JobListModel jobs = customizer.getShippingMainModel().getJobListModel();
        jobs.getJobSelectionModel().setSelection(jobs.getDefaultJob());
        ProductCategory category = ((ShippingModeService)
                BeanManager.getBean(BeanManager.BeanNames.shippingModeService)).getDefaultShippingCategory();

        // what newDR does once the work area takes the editor
        ShippingDRModel drModel = jobs.createNewDrModel(category);
        JobEditAdapter job = jobs.getActiveJob();
        DREditAdapter<ShippingDRModel> editor = job.getDREditModel(category);
        job.setActiveModel(editor);
        editor.setBean(drModel);
        assertEquals(DeliveryRequestStatus.NEW, drModel.getValue("status"));

        assertTrue(editor.saveAsDraft(null));
        DeliveryRequest stored = BeanManager.getDeliveryRequestService()
                .getDeliveryRequest(((DeliveryRequest) drModel.getBean()).getId());
        assertNotNull(stored);
        assertEquals(DeliveryRequestStatus.DRAFT, stored.getStatus());
        assertEquals(category, stored.getCategory());
    }
}
