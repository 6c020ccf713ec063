package cpdt.desktop.shipping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.dr.DREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * File > New in the shipping group builds a new shipment in the editor of the
 * default shipping category, and save as draft keeps it on this computer.
 */
class NewShipmentJobTest {

    @TempDir
    static Path estDataRoot;

    @BeforeAll
    static void startContextAndSignIn() {
        ShippingFixture.start(estDataRoot);
    }

    @Test
    void newShipmentIsSavedAsDraft() {
        ProductCategory category = ShippingFixture.defaultCategory();
        // what newDR does once the work area takes the editor
        DREditAdapter<ShippingDRModel> editor = ShippingFixture.newShipment();
        ShippingDRModel drModel = editor.getBean();
        assertEquals(DeliveryRequestStatus.NEW, drModel.getValue("status"));

        assertTrue(editor.saveAsDraft(null));
        DeliveryRequest stored = BeanManager.getDeliveryRequestService()
                .getDeliveryRequest(drModel.getBean().getId());
        assertNotNull(stored);
        assertEquals(DeliveryRequestStatus.DRAFT, stored.getStatus());
        assertEquals(category, stored.getCategory());
    }
}
