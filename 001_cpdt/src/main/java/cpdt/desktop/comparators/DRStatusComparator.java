/*
 * Orders delivery request statuses by their toString text, ignoring case, with null statuses
 * sorted first.
 */
package cpdt.desktop.comparators;

import cpdt.domain.dr.DeliveryRequestStatus;

/**
 * Comparator for delivery request statuses. 
 */
public class DRStatusComparator extends BaseConvertingComparator<DeliveryRequestStatus, String>
{
	@Override
	protected String convert(DeliveryRequestStatus obj) {
		return obj.toString();
	}
}
