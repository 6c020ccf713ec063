/*
 * Orders objects with internationalized descriptions by their getDescription text, ignoring case;
 * a null object or description sorts first.
 */
package cpdt.desktop.comparators;

import cpdt.domain.util.InternationalizedDescriptionInterface;

/**
 * Comparator for InternationalizedDescriptionInterfaces types. 
 */
public class I18dDescriptionComparator extends BaseConvertingComparator<InternationalizedDescriptionInterface, String>
{
	@Override
	protected String convert(InternationalizedDescriptionInterface obj) {
		return obj.getDescription();
	}
}
