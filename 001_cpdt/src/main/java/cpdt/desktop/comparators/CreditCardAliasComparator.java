package cpdt.desktop.comparators;

import cpdt.domain.common.CreditCardAlias;

/**
 * Comparator for sorting credit card aliases.
 */
public class CreditCardAliasComparator extends BaseConvertingComparator<CreditCardAlias, String>
{
	@Override
	protected String convert(CreditCardAlias obj) {
		// Sorts by alias, ignoring case. A null alias sorts first.
		return obj.getAlias();
	}
		
}
