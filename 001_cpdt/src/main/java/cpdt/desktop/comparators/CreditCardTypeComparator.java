package cpdt.desktop.comparators;

import com.jgoodies.uif.application.ResourceMap;

/**
 * Comparator that compares credit card type strings by their descriptions in the resource map.
 */
public class CreditCardTypeComparator extends BaseResourceMapComparator<String>
{
	public CreditCardTypeComparator(ResourceMap resourceMap) {
		// The base class appends the dot, so keys are "enums.creditCardTypes." plus the type
		// string.
		super(resourceMap, "enums.creditCardTypes");
	}
}
