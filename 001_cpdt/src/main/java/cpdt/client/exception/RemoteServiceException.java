package cpdt.client.exception;

/**
 * A coded business error returned by the server: the code of the service that refused the call,
 * the server's message id and its free-text description.
 */
public class RemoteServiceException extends ClientCommonException {

    private static final long serialVersionUID = 1L;

    private final int serviceCode;
    private final String messageId;
    private final String description;

    public RemoteServiceException(int serviceCode, String messageId, String description, Object... messageParameters) {
        super("(" + serviceCode + '_' + messageId + ") " + description, null, messageParameters);
        this.serviceCode = serviceCode;
        this.messageId = messageId;
        this.description = description;
    }

    public int getServiceCode() {
        return serviceCode;
    }

    @Override
    public String getMessageId() {
        return messageId;
    }

    public String getDescription() {
        return description;
    }
}
