/*
 * Recomputes the notifClient1 enabled flag when the first client notification's on-shipment flag
 * changes. Only propertyChanged is overridden here, unlike the email handler.
 */
package cpdt.desktop.shipping.pmodel.dr.propertychangehandlers;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;

public class NotificationClient1OnShipChangeHandler extends
		PropertyChangeHandler<ShippingDRModel, ShippingDREditAdapter> {
	
	/**
	 * The rule has no fields, so this static instance keeps nothing between calls.
	 */
	private static NotificationEnabledRule enableRule = new NotificationEnabledRule();

	public String getPropertyName() {
		return "deliverySpec.notification.clientNotifEmail.onShipment";
	}

	@Override
	public void propertyChanged(ShippingDREditAdapter editModel,
			Object oldValue, Object newValue) {
		enableRule.process(editModel, NotificationEnabledRule.NotificationType.client1);
	}
}
