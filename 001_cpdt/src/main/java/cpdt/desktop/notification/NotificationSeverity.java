package cpdt.desktop.notification;

/**
 * The <code> NotificationSeverity </code> defines values representing
 * the severity of a notification message.
 *
 */
public enum NotificationSeverity
{
	/**
	 * INTERNAL has no case of its own in MessageDialogImpl.showMessage, so it is shown as an
	 * error.
	 */
	INFO,
	WARNING,
	ERROR,
	INTERNAL
}
