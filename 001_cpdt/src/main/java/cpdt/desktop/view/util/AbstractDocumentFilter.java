package cpdt.desktop.view.util;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

/**
 * Base class of the text field filters. An insert or replace is applied only when the text the
 * field would then hold is accepted by the subclass; otherwise the field is left unchanged and
 * the system beeps. Removals are always applied.
 */
public abstract class AbstractDocumentFilter extends DocumentFilter {

    /**
     * Whether the field may hold the given text. The text is never null.
     */
    protected abstract boolean accepted(String proposedNewContent);

    /**
     * True when the text contains a line feed or carriage return.
     */
    protected boolean hasLineSeperator(String content) {
        return content != null && (content.indexOf('\n') >= 0 || content.indexOf('\r') >= 0);
    }

    @Override
    public void insertString(DocumentFilter.FilterBypass fb, int offset, String string, AttributeSet attr)
            throws BadLocationException {
        replace(fb, offset, 0, string, attr);
    }

    @Override
    public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
            throws BadLocationException {
        Document doc = fb.getDocument();
        String current = doc.getText(0, doc.getLength());
        String inserted = text == null ? "" : text;
        String proposed = current.substring(0, offset) + inserted + current.substring(offset + length);
        if (accepted(proposed)) {
            fb.replace(offset, length, text, attrs);
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }
}
