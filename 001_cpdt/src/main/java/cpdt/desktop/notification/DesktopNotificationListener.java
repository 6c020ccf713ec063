package cpdt.desktop.notification;

/**
 * The <code> DesktopNotificationListener </code> interface is implemented
 * by objects interested in receiving notification of messages from the
 * desktop
 *
 */
public interface DesktopNotificationListener
{
	/**
	 * Called with each delivered notification.
	 */
	public void handleDesktopNotification(DesktopNotification dtn);
}
