/*
 * Orders RM item statuses by their toString text, ignoring case, with nulls sorted first.
 */
package cpdt.desktop.comparators;

import cpdt.domain.addressed.lettermail.RMItemStatus;

/**
 * Comparator for RM item statuses. 
 */
public class RMItemStatusComparator extends BaseConvertingComparator<RMItemStatus, String>
{
	@Override
	protected String convert(RMItemStatus obj) {
		return obj.toString();
	}
}
