package cpdt.client.notification;

/**
 * Sends a notification to every registered listener.
 */
public interface NotificationService {

    void notifyListeners(ClientNotification notification);
}
