/*
 * Recomputes the notifMailedBy enabled flag through NotificationEnabledRule when the mailed-by
 * notification's email address changes, and again in afterSetBean.
 */
package cpdt.desktop.shipping.pmodel.dr.propertychangehandlers;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;

public class NotificationMailedByEmailChangeHandler extends
		PropertyChangeHandler<ShippingDRModel, ShippingDREditAdapter> {
	
	/**
	 * NotificationEnabledRule has no fields, so one static instance shared by every handler of
	 * this class carries no state between calls.
	 */
	private static NotificationEnabledRule enableRule = new NotificationEnabledRule();

	public String getPropertyName() {
		return "deliverySpec.notification.mailedByNotifEmail.email";
	}

	@Override
	public void propertyChanged(ShippingDREditAdapter editModel,
			Object oldValue, Object newValue) {
		enableRule.process(editModel, NotificationEnabledRule.NotificationType.mailedBy);
	}

	@Override
	public void afterSetBean(ShippingDREditAdapter editModel,
			ShippingDRModel newBean, Object value) {
		enableRule.process(editModel, NotificationEnabledRule.NotificationType.mailedBy);
	}
}
