/*
 * Calls handleSkuChange on the adapter when the "deliverySpec.sku" property changes, unless old
 * and new values are the same reference.
 */
package cpdt.desktop.shipping.pmodel.dr.propertychangehandlers;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;

public class SkuChangeHandler extends PropertyChangeHandler<ShippingDRModel, ShippingDREditAdapter> {

  public String getPropertyName() {
    return "deliverySpec.sku";
  }

  @Override
  public void propertyChanged(ShippingDREditAdapter adapter, Object oldValue, Object newValue) {
    // This is a reference comparison, so two nulls return early but equal, distinct objects still
    // trigger handleSkuChange.
    if (oldValue == newValue) {
      return;
    }

    adapter.handleSkuChange();
  }

}
