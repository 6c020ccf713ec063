/*
 * Accepts content up to the limit whose characters all appear in an allowed list: the ten digits
 * by default, or a caller's array.
 */
package cpdt.desktop.view.util;

import java.util.Arrays;
import java.util.List;

public class CreditCardNumberDocumentFilter extends AbstractDocumentFilter
{

	private int limit;
	private List<String> validEntries = Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9");
	
	public CreditCardNumberDocumentFilter(int limit)
	{
		this.limit = limit;
	}
	
	/**
	 * Optional constructor to be called if restricted characters allowed
	 * @param limit
	 * @param validCharacters
	 */
	public CreditCardNumberDocumentFilter(int limit, String[] validCharacters)
	{
		this(limit);
		// A null array keeps the digit defaults rather than failing.
		if (validCharacters != null) {
			this.validEntries = Arrays.asList(validCharacters);
		}
	}
	
	@Override
	protected boolean accepted(String proposedNewContent)
	{
		if (proposedNewContent.length() > limit)
		{
			return false;
		}
		char[] entryChars = proposedNewContent.toCharArray();
		for (char c : entryChars) {
			// Characters are compared as one-character strings, so a longer string in the list
			// never matches.
			if (!this.validEntries.contains(String.valueOf(c))) {
				return false;
			}
		}
		return true;
	}

}
