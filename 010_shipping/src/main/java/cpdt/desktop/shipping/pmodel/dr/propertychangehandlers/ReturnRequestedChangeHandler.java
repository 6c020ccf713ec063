/*
 * Keeps the return-label selection in step with the return-label-requested flag. The adapter
 * updates it when the flag changes and again after each new bean is bound.
 */
package cpdt.desktop.shipping.pmodel.dr.propertychangehandlers;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;

/**
 * Event Handler for changes in the Return Label requested
 */
public class ReturnRequestedChangeHandler extends PropertyChangeHandler<ShippingDRModel, ShippingDREditAdapter> {

    public String getPropertyName() {
        return "handlingPreferences.returnLabelRequested";
    }


    @Override
    public void propertyChanged(ShippingDREditAdapter adapter, Object oldValue, Object newValue) {
        adapter.updateReturnLabelSelection();
    }
    
    
    @Override
    public void afterSetBean(ShippingDREditAdapter adapter, ShippingDRModel newBean, Object oldValue) {
        // The bound bean's own flag is reflected at once, before any user edit.
        adapter.updateReturnLabelSelection();
    }

}
