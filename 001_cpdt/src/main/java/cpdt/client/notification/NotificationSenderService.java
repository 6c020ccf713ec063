package cpdt.client.notification;

/**
 * Registers listeners with the notification service.
 */
public interface NotificationSenderService {

    void addNotificationListener(ClientNotificationListener listener);
}
