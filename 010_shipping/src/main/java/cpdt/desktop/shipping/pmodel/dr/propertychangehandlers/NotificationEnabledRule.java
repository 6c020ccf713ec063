/*
 * Decides whether one of four email notifications is configured and stores the answer as a boolean
 * property on the edit adapter. process maps the notification type to the bean path of its
 * NotificationEmail, reads that object, checks its email and event flags, and writes the result to
 * the matching notif flag. Each change handler for a notification's email or event fields calls
 * process with its own type. The flag is therefore derived from the whole notification, not just
 * the field that changed.
 */
package cpdt.desktop.shipping.pmodel.dr.propertychangehandlers;

import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.domain.common.NotificationEmail;

public class NotificationEnabledRule {
	/**
	 * Each constant needs a case in both switch statements below, or process throws
	 * IllegalArgumentException.
	 */
	public static enum NotificationType {
		client1, client2, mailedBy, mobo
	}
	
	public void process(ShippingDREditAdapter shippingEditModel,
			NotificationType notificationType) {
		NotificationEmail notification = getNotification(shippingEditModel, notificationType);
		boolean checkEmail = isValidEmailRequired(notificationType);
		boolean isEnabled = isNotificationConfigured(notification,checkEmail);
		String enabledPropName = getEnabledPropName(notificationType);
		// The flag is written on every call, even when its value has not changed.
		shippingEditModel.setValue(enabledPropName, isEnabled);
	}
	
	private String getEnabledPropName(
			NotificationType notificationType) {
		String propName;
		switch (notificationType) {
		case client1:
			propName = "notifClient1";
			break;
		case client2:
			propName = "notifClient2";
			break;
		case mailedBy:
			propName = "notifMailedBy";
			break;
		case mobo:
			propName = "notifBehalfOf";
			break;
		default:
			throw new IllegalArgumentException();
		}
		return propName;
	}

	private boolean isValidEmailRequired(
			NotificationType notificationType) {
		// This is true for all four current types, so the email check in isNotificationConfigured
		// runs every time.
		return notificationType == NotificationType.client1
			|| notificationType == NotificationType.client2
			|| notificationType == NotificationType.mailedBy 
			|| notificationType == NotificationType.mobo;
	}

	private NotificationEmail getNotification(ShippingDREditAdapter shippingEditModel,
			NotificationType notificationType) {
		String propName;
		switch (notificationType) {
		case client1:
			propName = "deliverySpec.notification.clientNotifEmail";
			break;
		case client2:
			propName = "deliverySpec.notification.clientNotifEmail2";
			break;
		case mailedBy:
			propName = "deliverySpec.notification.mailedByNotifEmail";
			break;
		case mobo:
			propName = "deliverySpec.notification.moboNotifEmail";
			break;
		default:
			throw new IllegalArgumentException();
		}
		return (NotificationEmail) shippingEditModel.getValue(propName);
	}
	
	private boolean isNotificationConfigured(
			NotificationEmail notifConfig, boolean checkValidEmail) {
		if (checkValidEmail) {
			// does it have a valid email?
			String email = notifConfig.getEmail();
			// A blank email such as three spaces trims to length zero and disables the
			// notification.
			if (email == null || email.trim().length() == 0) {
				return false;
			}
		}
		// does it have any event selected?
		if (!notifConfig.isOnShipment()
				&& !notifConfig.isOnDelivery()
				&& !notifConfig.isOnException()) {
			// Example: an email that is set, with shipment, delivery and exception all false,
			// yields false. A non-blank email with any one of those events true yields true.
			return false;
		}
		// everything looks good
		return true;
	}
}
