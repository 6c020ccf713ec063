package cpdt.client.notification;

/**
 * Receives every notification sent through the notification service it registered with.
 */
public interface ClientNotificationListener {

    void handleNotification(ClientNotification notification);
}
