/*
 * Wraps a transport failure as a client exception with the fixed id SERVER_DISCONNECTED, keeping
 * the failure as its cause.
 */
package cpdt.client.remote.impl;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.exception.ClientCommonExceptionId;

/**
 * The server could not be reached (transport failure).
 */
public class ServerDisconnectedException extends ClientCommonException {

    private static final long serialVersionUID = 1L;

    public ServerDisconnectedException(Throwable cause) {
        super(ClientCommonExceptionId.SERVER_DISCONNECTED, cause);
    }
}
