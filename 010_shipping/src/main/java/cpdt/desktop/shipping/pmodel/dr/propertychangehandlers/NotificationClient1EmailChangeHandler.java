/*
 * Recomputes the notifClient1 enabled flag through NotificationEnabledRule when the first client
 * notification's email address changes, and again in afterSetBean.
 */
package cpdt.desktop.shipping.pmodel.dr.propertychangehandlers;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;

public class NotificationClient1EmailChangeHandler extends
		PropertyChangeHandler<ShippingDRModel, ShippingDREditAdapter> {
	
	/**
	 * NotificationEnabledRule has no fields, so one static instance shared by every handler of
	 * this class carries no state between calls.
	 */
	private static NotificationEnabledRule enableRule = new NotificationEnabledRule();

	public String getPropertyName() {
		return "deliverySpec.notification.clientNotifEmail.email";
	}

	@Override
	public void propertyChanged(ShippingDREditAdapter editModel,
			Object oldValue, Object newValue) {
		enableRule.process(editModel, NotificationEnabledRule.NotificationType.client1);
	}

	@Override
	public void afterSetBean(ShippingDREditAdapter editModel,
			ShippingDRModel newBean, Object value) {
		enableRule.process(editModel, NotificationEnabledRule.NotificationType.client1);
	}
}
