/*
 * Refreshes whether a tracking number is allowed whenever the delivery request's "status" property
 * changes to a non-null value.
 */
package cpdt.desktop.shipping.pmodel.dr.propertychangehandlers;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;

public class StatusChangeHandler extends PropertyChangeHandler<ShippingDRModel, ShippingDREditAdapter> {
  public StatusChangeHandler() {
  }

  public String getPropertyName() {
    return "status";
  }

 @Override
 public void propertyChanged(ShippingDREditAdapter bean, Object oldValue, Object newValue) {
   // A null status or adapter returns without updating, so clearing the status leaves the current
   // tracking-number permission as it was.
   if ((newValue == null) || (bean == null)) {
     return;
   }
	 bean.updateAllowTrackingNumber();
 }
}
