/*
 * Orders containers by description, ignoring case, with null containers or descriptions first.
 */
package cpdt.desktop.comparators;

import cpdt.domain.common.Container;

/**
 * Comparator for container types. 
 */
public class ContainerComparator extends BaseConvertingComparator<Container, String>
{
	@Override
	protected String convert(Container obj) {
		return obj.getDescription();
	}
}
