/*
 * Converts inserted and replacing text to upper case and hands it to the parent filter, whose
 * length check therefore counts the converted text.
 */
package cpdt.desktop.view.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Limits the length like {@link LimitedLengthDocumentFilter} and stores the text in upper case.
 */
public class LimitedUppercaseDocumentFilter extends LimitedLengthDocumentFilter
{
	public LimitedUppercaseDocumentFilter(int limit)
	{
		super(limit);
	}

	@Override
	public void insertString(DocumentFilter.FilterBypass fb, int offset, String string,
			AttributeSet attr) throws BadLocationException
	{
		// Null goes through unchanged. Conversion follows the default locale and may change the
		// length, as "ß" turns into "SS".
		super.insertString(fb, offset, string == null ? null : string.toUpperCase(), attr);
	}

	@Override
	public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String text,
			AttributeSet attrs) throws BadLocationException
	{
		// Replacing a selection or pasting is converted the same way as typing.
		super.replace(fb, offset, length, text == null ? null : text.toUpperCase(), attrs);
	}
}
