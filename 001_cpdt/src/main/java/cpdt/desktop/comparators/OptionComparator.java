package cpdt.desktop.comparators;

import cpdt.domain.common.OptionCode;
import cpdt.domain.dr.Option;

import java.util.Arrays;
import java.util.List;

/**
 * Comparator for comparing Option types. Because the order that OptionCode names are are defined
 * in an enum is not the order that they should be displayed in, an ordering list must be provided.
 * 
 * If the OptionCode is not found in the list, it is ordered to the end of the list. 
 */
public class OptionComparator extends BaseConvertingComparator<Option, Integer> 
{
	/**
	 * Position for options with no code or not listed. They only land last if the list has fewer
	 * than 100 entries.
	 */
	private static final int AT_END = 100;
	private final List<String> optionOrder;
	
	public OptionComparator(String orderedOptionCodes)
	{
		// Splits on commas. For example, "A,B,C" gives A=0, B=1 and C=2.
		this.optionOrder = Arrays.asList(orderedOptionCodes.split(","));
	}
	
	@Override
	protected Integer convert(Option obj)
	{
		OptionCode code = obj.getCode();
		if (code == null) {return AT_END;}
		
		Integer pos = optionOrder.indexOf(code.toString());
		if (pos.intValue() == -1) {return AT_END;}
		
		return pos;  // smaller numbers sort earlier
	}
	
}
