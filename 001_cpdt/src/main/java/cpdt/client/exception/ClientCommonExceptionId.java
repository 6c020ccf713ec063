package cpdt.client.exception;

import cpdt.util.MessageIdentifier;

/**
 * Message identifiers of the client layer. The message id is the constant's name, the key of its
 * text in the numbered message catalogue. Notifications compare these by identity.
 */
public enum ClientCommonExceptionId implements MessageIdentifier {
    COULD_NOT_UPDATE_ADDRESS_CLIENT,
    DELIVERY_REQUEST_PRINT_INVALID_STATE,
    DR_QUERY_EXCEEDS_MAX_COUNT,
    EDIT_CONFLICT,
    INCOMPATIBLE_CLIENT_VERSION,
    OFFLINE,
    ONLINE,
    PRINTER_CONFIG_ERROR,
    PROXY_CONFIG,
    PSIDINVALID,
    SERVER_DISCONNECTED;

    @Override
    public String getMessageId() {
        return name();
    }
}
