/*
 * Recomputes the return address of a delivery request through the adapter whenever the return
 * option changes and after a new bean is bound.
 */
package cpdt.desktop.shipping.pmodel.dr.propertychangehandlers;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;

/**
 * Event Handler for changes in the return option.
 */
public class ReturnOptionChangeHandler extends PropertyChangeHandler<ShippingDRModel, ShippingDREditAdapter> {

    public String getPropertyName() {
        return "returnOption";
    }

    @Override
    public void propertyChanged(ShippingDREditAdapter adapter, Object oldValue, Object newValue) {
        adapter.updateReturnAddressValue();
    }

    @Override
    public void afterSetBean(ShippingDREditAdapter adapter, ShippingDRModel newBean, Object oldValue) {
        // A newly shown request thus gets an address matching its stored option without waiting
        // for an edit.
        adapter.updateReturnAddressValue();
    }

 }
