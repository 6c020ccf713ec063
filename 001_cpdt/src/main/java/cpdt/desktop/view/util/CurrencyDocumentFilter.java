package cpdt.desktop.view.util;

import java.util.Set;

/**
 * This is simply a subclass of NumericDocumentFilter with two fraction
 * digits and no upper limit on the allowed value.
 */
public class CurrencyDocumentFilter extends NumericDocumentFilter
{
	private static final long serialVersionUID = -5812867671616825563L;

	public CurrencyDocumentFilter(int maxIntDigits, Set<Character> allowedDecimalSeparators)
	{
		// Two fraction digits, a null maximum meaning no upper limit, and negative amounts not
		// allowed.
		super(maxIntDigits, 2, null, false, allowedDecimalSeparators);
	}
}
