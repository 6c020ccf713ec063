package cpdt.util;

/**
 * Identifies a numbered message; {@link #getMessageId()} is the key of its text in the message
 * bundles.
 */
public interface MessageIdentifier {

    String getMessageId();
}
