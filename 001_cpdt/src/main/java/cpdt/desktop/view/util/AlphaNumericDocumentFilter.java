/*
 * Accepts proposed content only when the parent's length and line-break checks pass and every
 * character is an ASCII letter, digit, backslash, hyphen or slash.
 */
package cpdt.desktop.view.util;

import java.util.regex.Pattern;

public class AlphaNumericDocumentFilter extends LimitedLengthDocumentFilter
{
	// Regex for validating the character set
	private static Pattern p = Pattern.compile("^[a-zA-Z0-9\\\\\\-/]*$");
	
	public AlphaNumericDocumentFilter(int maxLength)
	{
		super(maxLength);
	}

	@Override
	protected boolean accepted(String proposedNewContent)
	{
		boolean lengthOk = super.accepted(proposedNewContent);
		boolean isAlphaNumeric = true;
		// The pattern is skipped when the length check fails, since that content is already
		// rejected.
		if (lengthOk)
		{
			// Test for allowed character set
			isAlphaNumeric = p.matcher(proposedNewContent).matches();
		}
		
		return lengthOk && isAlphaNumeric;
	}
}
