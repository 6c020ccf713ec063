/*
 * Copies the cost centre into the second customer reference whenever the cost centre changes and
 * the copyCostCenterToItemRef2 flag is on.
 */
package cpdt.desktop.shipping.pmodel.dr.propertychangehandlers;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;
import cpdt.domain.common.CostCentreId;

/**
 * Handles automated actions necessary when cost centre changes
 */
public class CostCenterChangeHandler extends PropertyChangeHandler<ShippingDRModel, ShippingDREditAdapter> {

    public String getPropertyName() {
        return "deliverySpec.reference.costCentre";
    }

    /**
     * Copies the cost centre into the second customer reference when that is enabled.
     */
    @Override
    public void propertyChanged(ShippingDREditAdapter adapter, Object oldValue, Object newValue) {
        // The flag is unboxed to a primitive, so the adapter must hold a non-null Boolean under
        // this name.
        final boolean copyToRef2 = (Boolean) adapter.getValue("copyCostCenterToItemRef2");
        if (copyToRef2) {
            // The cost centre is read back from the adapter and not taken from newValue. A cleared
            // cost centre clears the reference as well, and an existing one is copied as its
            // toString text.
            CostCentreId costCenterID = (CostCentreId) adapter.getValue("deliverySpec.reference.costCentre");
            String ref = costCenterID == null ? null : costCenterID.toString();
            adapter.setValue("deliverySpec.reference.customerRef2", ref);
        }
    }


}
