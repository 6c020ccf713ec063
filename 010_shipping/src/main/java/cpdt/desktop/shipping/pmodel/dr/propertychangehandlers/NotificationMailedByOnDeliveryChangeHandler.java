/*
 * Re-evaluates mailed-by notification enablement when the on-delivery mailed-by flag of the
 * delivery request changes. It does this by handing the edit adapter to a shared enable rule with
 * the mailedBy notification type.
 */
package cpdt.desktop.shipping.pmodel.dr.propertychangehandlers;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;

/**
 * Event Handler for changes in the On Delivery mailed by setting of Shipping Notification.
 */
public class NotificationMailedByOnDeliveryChangeHandler extends PropertyChangeHandler<ShippingDRModel, ShippingDREditAdapter> {
    /**
     * Static, so one rule instance serves every instance of this handler.
     */
    private static NotificationEnabledRule enableRule = new NotificationEnabledRule();

    public String getPropertyName() {
        return "deliverySpec.notification.mailedByNotifEmail.onDelivery";
    }

    @Override
    public void propertyChanged(ShippingDREditAdapter adapter, Object oldValue, Object newValue) {
        // The rule receives only the adapter and the type, not the old or new flag value.
        enableRule.process(adapter, NotificationEnabledRule.NotificationType.mailedBy);
    }

}
