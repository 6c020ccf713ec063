/*
 * Orders BigDecimal arrays by their first element, which convert returns.
 */
package cpdt.desktop.addressed.comparators;

import cpdt.desktop.comparators.BaseConvertingComparator;

import java.math.BigDecimal;

public class BigDecimalRangeComparator  extends BaseConvertingComparator<BigDecimal[],BigDecimal> 
{

	@Override
	protected BigDecimal convert(BigDecimal[] obj) 
	{		
		// An empty array throws ArrayIndexOutOfBoundsException here.
		return obj[0];
	}
	

}
