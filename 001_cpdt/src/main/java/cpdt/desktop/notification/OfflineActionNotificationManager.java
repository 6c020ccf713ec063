package cpdt.desktop.notification;

import cpdt.client.notification.NotificationCategory;

/**
 * The <code> OfflineActionNotificationManager </code> notifies
 * out of date actions
 *
 */
public interface OfflineActionNotificationManager {

	/**
	 *  Notify listeners of the given categories
	 * @param category
	 */
	void notifyListeners(NotificationCategory... category);
	/**
	 * Notify the given listener of the given categories
	 * @param listener
	 * @param category
	 */
	void notify(DesktopNotificationListener listener, NotificationCategory... category);
	/**
	 * Single-category form carrying a foreground flag.
	 */
	void notify(DesktopNotificationListener listener, NotificationCategory category, boolean foreground);
}
