/*
 * Holds status bar state, an online flag and the latest desktop notification, and keeps it current
 * by listening to the notification manager. Values are written by property name through the
 * wrapped StatusBar bean, so the property constants must match its accessor names.
 */
package cpdt.desktop.pmodel;

import cpdt.client.exception.ClientCommonExceptionId;
import cpdt.desktop.notification.DesktopNotification;
import cpdt.desktop.notification.DesktopNotificationListener;
import cpdt.desktop.notification.NotificationManager;
import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;

public class CommonStatusBarModel extends WrappedBeanModel<CommonStatusBarModel.StatusBar> implements DesktopNotificationListener {

    public static final String PROP_ONLINE = "online";
    public static final String PROP_NOTIFICATION = "notification";

    public CommonStatusBarModel() {
        super(new StatusBar());
    }

    /**
     * @see cpdt.desktop.notification.DesktopNotificationListener#handleDesktopNotification(cpdt.desktop.notification.DesktopNotification)
     */
    public void handleDesktopNotification(DesktopNotification notification) {
        // Every notification is stored first; then only the online and offline message ids,
        // compared by reference, change the flag, and any other id leaves it as it was.
        setValue(PROP_NOTIFICATION, notification);
        if (ClientCommonExceptionId.ONLINE == notification.getMessageIdentifier()) {
            setValue(PROP_ONLINE, true);
        }
        else if (ClientCommonExceptionId.OFFLINE == notification.getMessageIdentifier()) {
            setValue(PROP_ONLINE, false);
        }
    }

    /**
     * Inject notification manager.
     * @param notificationManager
     */
    public void setNotificationManager(NotificationManager notificationManager) {
        // Registers this model as a listener, so notifications reach it only after this injection.
        notificationManager.addListener(this);
    }
    
    static class StatusBar {
        /**
         * Starts online until an offline notification arrives.
         */
        private boolean online = true;
        private DesktopNotification notification;

        public boolean isOnline() {
            return this.online;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }

        public DesktopNotification getNotification() {
            return this.notification;
        }

        public void setNotification(DesktopNotification notification) {
            this.notification = notification;
        }
    }
}
