package cpdt.desktop.view.util;

import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Filter for a tracking number: letters and digits only, at most MAX_LENGTH of them, stored in
 * upper case.
 */
public class TrackingNumberDocumentFilter extends AbstractDocumentFilter
{
	private static final int MAX_LENGTH = 16;

	// Regex for validating the character set
	private static Pattern p = Pattern.compile("[A-Za-z0-9]*");

	@Override
	protected boolean accepted(String proposedNewContent)
	{
		return proposedNewContent.length() <= MAX_LENGTH && p.matcher(proposedNewContent).matches();
	}

	@Override
	public void insertString(DocumentFilter.FilterBypass fb, int offset, String string,
			AttributeSet attr) throws BadLocationException
	{
		super.insertString(fb, offset, string == null ? null : string.toUpperCase(), attr);
	}

	@Override
	public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String text,
			AttributeSet attrs) throws BadLocationException
	{
		super.replace(fb, offset, length, text == null ? null : text.toUpperCase(), attrs);
	}
}
