package cpdt.desktop.notification;

/**
 * The <code> NotificationManager </code> interface defines methods for the
 * delivery of notification to the desktop.
 *
 */
public interface NotificationManager
{
	/**
	 * Send the given notification to local subscribers
	 */
	void send(DesktopNotification notification);

	/**
	 * Add a listener for desktop notifications
	 */
	void addListener(DesktopNotificationListener listener);
}
