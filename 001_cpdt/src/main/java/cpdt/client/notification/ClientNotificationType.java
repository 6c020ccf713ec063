package cpdt.client.notification;

import cpdt.util.MessageIdentifier;

/**
 * Message identifiers of notifications that report an event rather than an error. Compared by
 * identity.
 */
public enum ClientNotificationType implements MessageIdentifier {
    LOGIN_SUCCESSFUL,
    EXECUTE_RECON,
    LOCAL_MODE_CHANGE,
    ENABLED_DURING_OFFLINE,
    DISABLED_DURING_OFFLINE;

    @Override
    public String getMessageId() {
        return name();
    }
}
