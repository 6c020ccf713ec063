/*
 * An unchecked exception that carries a message identifier and a list of message parameters. The
 * public constructors take the identifier, with either the parameters or a cause. A protected
 * constructor lets subclasses give their own message text with no identifier. Callers read the id
 * and a read-only view of the parameters.
 */
package cpdt.client.exception;

import cpdt.util.MessageIdentifier;
import cpdt.util.ParameterizedMessageIdentifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Unchecked exception of the client layer. It names a numbered message and carries the values
 * that fill the message's placeholders, so the desktop can show it in the user's language.
 */
public class ClientCommonException extends RuntimeException implements ParameterizedMessageIdentifier {

    private static final long serialVersionUID = 1L;

    private final MessageIdentifier messageIdentifier;
    private final List<Object> messageParameters;

    public ClientCommonException(MessageIdentifier messageIdentifier) {
        // The cast picks the array constructor, since a bare null would also match the Throwable
        // one.
        this(messageIdentifier, (Object[]) null);
    }

    public ClientCommonException(MessageIdentifier messageIdentifier, Object[] messageParameters) {
        // The exception's own message is the message id, or null without an identifier.
        super(messageIdentifier == null ? null : messageIdentifier.getMessageId());
        this.messageIdentifier = messageIdentifier;
        this.messageParameters = toList(messageParameters);
    }

    public ClientCommonException(MessageIdentifier messageIdentifier, Throwable cause) {
        super(messageIdentifier == null ? null : messageIdentifier.getMessageId(), cause);
        this.messageIdentifier = messageIdentifier;
        // A cause comes without parameters, so the list is empty rather than null.
        this.messageParameters = new ArrayList<Object>();
    }

    /**
     * For subclasses that resolve their message id themselves.
     */
    protected ClientCommonException(String message, Throwable cause, Object[] messageParameters) {
        super(message, cause);
        // With no identifier, getMessageId returns null for these subclasses.
        this.messageIdentifier = null;
        this.messageParameters = toList(messageParameters);
    }

    /**
     * The array is copied, so later changes to the caller's array do not reach the exception.
     */
    private static List<Object> toList(Object[] params) {
        if (params == null) {
            return new ArrayList<Object>();
        }
        return new ArrayList<Object>(Arrays.asList(params));
    }

    @Override
    public String getMessageId() {
        return messageIdentifier == null ? null : messageIdentifier.getMessageId();
    }

    public MessageIdentifier getMessageIdentifier() {
        return messageIdentifier;
    }

    @Override
    public List<Object> getMessageParameters() {
        // A read-only view of the internal list.
        return Collections.unmodifiableList(messageParameters);
    }
}
