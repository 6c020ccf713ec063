package cpdt.desktop.validation;

import com.jgoodies.validation.Severity;
import com.jgoodies.validation.message.AbstractValidationMessage;

/**
 * A validation message that also carries the id of the message it was built from (a resource key
 * or a numbered message id). Messages without an id have a null id.
 */
public class CPDTValidationMessage extends AbstractValidationMessage {

    private static final long serialVersionUID = 4360371837611386153L;

    private final String messageId;

    /**
     * A warning with no key.
     */
    public CPDTValidationMessage(String messageId, String text) {
        this(messageId, text, Severity.WARNING);
    }

    public CPDTValidationMessage(String messageId, String text, Severity severity) {
        super(text, severity);
        this.messageId = messageId;
    }

    public CPDTValidationMessage(String messageId, String text, Severity severity, Object key) {
        super(text, severity, key);
        this.messageId = messageId;
    }

    /**
     * A message with text, severity and key but no message id.
     */
    public CPDTValidationMessage(String text, Severity severity, Object key) {
        this(null, text, severity, key);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CPDTValidationMessage other = (CPDTValidationMessage) o;
        return equal(messageId, other.messageId) && equal(text(), other.text())
                && severity() == other.severity() && equal(key(), other.key());
    }

    @Override
    public int hashCode() {
        int result = messageId == null ? 0 : messageId.hashCode();
        result = 31 * result + (text() == null ? 0 : text().hashCode());
        result = 31 * result + severity().hashCode();
        result = 31 * result + (key() == null ? 0 : key().hashCode());
        return result;
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
