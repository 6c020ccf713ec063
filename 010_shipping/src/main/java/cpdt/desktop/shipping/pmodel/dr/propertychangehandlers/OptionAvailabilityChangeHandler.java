/*
 * Keeps the tracking-number allowance in step with the option availability of the delivery
 * request. The adapter recomputes it both when the availability changes and after a new bean is
 * bound.
 */
package cpdt.desktop.shipping.pmodel.dr.propertychangehandlers;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;

public class OptionAvailabilityChangeHandler extends PropertyChangeHandler<ShippingDRModel, ShippingDREditAdapter> {

    public String getPropertyName() {
        return "optionAvailability";
    }

    @Override
    public void propertyChanged(ShippingDREditAdapter adapter, Object oldValue, Object newValue) {
        // A null new value or a null adapter skips the update and keeps the previous allowance.
        if (newValue == null || adapter == null){
            return;
        }
        adapter.updateAllowTrackingNumber();
    }
    
    @Override
    public void afterSetBean(ShippingDREditAdapter adapter, ShippingDRModel newBean, Object oldValue) {
        // Without an adapter or a bean there is nothing to update.
        if (adapter == null || newBean == null){
            return;
        }
        adapter.updateAllowTrackingNumber();
    }

}
