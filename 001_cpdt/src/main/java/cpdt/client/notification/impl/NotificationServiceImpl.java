package cpdt.client.notification.impl;

import cpdt.client.notification.ClientNotification;
import cpdt.client.notification.ClientNotificationListener;
import cpdt.client.notification.NotificationSenderService;
import cpdt.client.notification.NotificationService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The notification bus (bean notificationService): every notification is handed, on the caller's
 * thread, to each listener in the order they registered. A failing listener is logged and does
 * not keep the others from being notified.
 */
public class NotificationServiceImpl implements NotificationService, NotificationSenderService {

    private static final Logger logger = LoggerFactory.getLogger(NotificationServiceImpl.class);

    private final List<ClientNotificationListener> listeners = new CopyOnWriteArrayList<ClientNotificationListener>();

    @Override
    public void addNotificationListener(ClientNotificationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void notifyListeners(ClientNotification notification) {
        if (notification == null) {
            return;
        }
        for (ClientNotificationListener listener : listeners) {
            try {
                listener.handleNotification(notification);
            } catch (RuntimeException e) {
                logger.error("Notification listener failed: " + listener, e);
            }
        }
    }
}
