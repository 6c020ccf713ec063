package cpdt.client.remote.impl;

import cpdt.client.exception.ClientCommonException;
import cpdt.util.MessageIdentifier;

/**
 * The server was reached but failed to process the call.
 */
public class ServerFailureException extends ClientCommonException {

    private static final long serialVersionUID = 1L;

    public ServerFailureException(MessageIdentifier messageIdentifier, Throwable cause) {
        super(messageIdentifier, cause);
    }
}
