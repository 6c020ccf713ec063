/*
 * Accepts up to 13 characters of digits with optional dots, and a dot may appear only at index 4,
 * 7 or 10.
 */
package cpdt.desktop.view.util;

public class HSTariffCodeDocumentFilter extends AbstractDocumentFilter
{

	@Override
	protected boolean accepted(String proposedNewContent)
	{
		if (proposedNewContent.length() > 13)
		{
			return false;
		}

		boolean foundDot = false;
		boolean digitInDotPosition = false;
		
		for (int i = 0; i < proposedNewContent.length(); i++)
		{
			char ch = proposedNewContent.charAt(i);
			if (ch == '.') {
				// For example, 1234.56789 is rejected at the end, because index 4 holds a dot and
				// index 7 a digit.
				if ((i != 4) && (i != 7) && (i != 10)) {
					return false;
				}
				foundDot = true;
			} else {
				if (!Character.isDigit(ch)) {
					return false;
				}
				if ((i == 4) || (i == 7) || (i == 10)) {
					digitInDotPosition = true;
				}
			}		
		}
		// Dots and digits must not be mixed in the dot positions
		if (foundDot && digitInDotPosition) {
			return false;
		}

		return !hasLineSeperator(proposedNewContent);
	}

}
