package cpdt.desktop.view.util;

import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class AlphaDocumentFilter extends AbstractDocumentFilter
{
	// Regex for validating the character set
	private static Pattern p = Pattern.compile("(\\p{Alpha}+)");
	
	private int maxDigits;
	private boolean upperCaseOnly;
	
	public AlphaDocumentFilter(int maxDigits, boolean upperCaseOnly)
	{
		this.maxDigits = maxDigits;
		this.upperCaseOnly = upperCaseOnly;
	}
	
	/**
	 * upperCaseOnly keeps its default of false, so entries are stored as typed.
	 */
	public AlphaDocumentFilter(int maxDigits)
	{
		this.maxDigits = maxDigits;
	}
	
	/**
	 * Performs any text transformations on the text to be set: if enabled, set
	 * to all upper case.
	 */
	private String translate(String entry)
	{
		// Null text is passed on unchanged.
		if (entry != null && upperCaseOnly)
		{
			entry = entry.toUpperCase();
		}
		return entry;
	}

	@Override
	protected boolean accepted(String proposedNewContent)
	{
		int contentLength = proposedNewContent == null ? 0 : proposedNewContent.length();
		// Null or empty content is always accepted. Otherwise the length must not exceed
		// maxDigits.
		boolean accepted = (contentLength == 0) || (proposedNewContent.length() <= maxDigits);
		
		if (contentLength > 0)
		{
			// Test for allowed character set
			accepted = accepted && p.matcher(proposedNewContent).matches();
		}
		
		// Line separators are rejected in every case.
		return accepted && !hasLineSeperator(proposedNewContent);
	}
	
	/*
	 * @see javax.swing.text.DocumentFilter#insertString(javax.swing.text.DocumentFilter.FilterBypass, int, java.lang.String, javax.swing.text.AttributeSet)
	 */
	@Override
	public void insertString(DocumentFilter.FilterBypass fb, int offset, String string,
			AttributeSet attr) throws BadLocationException
	{
		// The text is translated before it is handed to the base filter, so the upper-cased text
		// is both checked and inserted.
		super.insertString(fb, offset, translate(string), attr);
	}
	
	/*
	 * @see javax.swing.text.DocumentFilter#replace(javax.swing.text.DocumentFilter.FilterBypass, int, int, java.lang.String, javax.swing.text.AttributeSet)
	 */
	@Override
	public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String text,
			AttributeSet attrs) throws BadLocationException
	{
		super.replace(fb, offset, length, translate(text), attrs);
	}
}
