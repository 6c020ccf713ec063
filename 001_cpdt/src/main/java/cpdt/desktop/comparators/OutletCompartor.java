/*
 * Orders outlets by description, ignoring case, with null outlets or descriptions sorted first.
 */
package cpdt.desktop.comparators;

import cpdt.domain.common.Outlet;

/**
 * Comparator for sorting outlets.
 */
public class OutletCompartor extends BaseConvertingComparator<Outlet, String>
{
	@Override
	protected String convert(Outlet obj) {
		return obj.getDescription();
	}
}
