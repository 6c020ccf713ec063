/*
 * Converts inserted and replacing text to upper case before passing it on, so the parent filter
 * judges the converted text and stores it.
 */
package cpdt.desktop.view.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Accepts the same characters and length as {@link AlphaNumericDocumentFilter} and stores the
 * letters in upper case.
 */
public class AlphaNumericCapitalDocumentFilter extends AlphaNumericDocumentFilter
{
	public AlphaNumericCapitalDocumentFilter(int maxLength)
	{
		super(maxLength);
	}

	@Override
	public void insertString(DocumentFilter.FilterBypass fb, int offset, String string,
			AttributeSet attr) throws BadLocationException
	{
		// Null is passed on as it is. toUpperCase uses the default locale and can lengthen text,
		// as 'ß' becomes "SS", so the parent sees the longer form.
		super.insertString(fb, offset, string == null ? null : string.toUpperCase(), attr);
	}

	@Override
	public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String text,
			AttributeSet attrs) throws BadLocationException
	{
		// The same conversion applies when typing over a selection or pasting.
		super.replace(fb, offset, length, text == null ? null : text.toUpperCase(), attrs);
	}
}
