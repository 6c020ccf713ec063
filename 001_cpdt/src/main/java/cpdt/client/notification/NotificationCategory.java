package cpdt.client.notification;

/**
 * What a notification is about; listeners filter on it.
 */
public enum NotificationCategory {
    SYSTEM,
    LOGIN,
    RECONCHECK,
    STORAGE_STATE_CHANGE,
    DRPRINT,
    SHARE_REQUEST,
    ADDRESS_LOCATION_CHANGE,
    ADDRESS_LOCAL_OFFLINE,
    DR_LOCAL_OFFLINE,
    DR_OPEN_OFFLINE
}
