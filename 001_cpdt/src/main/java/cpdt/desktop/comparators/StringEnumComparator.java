package cpdt.desktop.comparators;

import cpdt.domain.util.StringEnum;

/**
 * Comparator that compares StringEnums to each other.
 */
public class StringEnumComparator extends BaseConvertingComparator<StringEnum, String> 
{
	public StringEnumComparator() {}
	
	@Override
	protected String convert(StringEnum obj) {
		// Sorts by toString text, ignoring case.
		return obj.toString();
	}
}
