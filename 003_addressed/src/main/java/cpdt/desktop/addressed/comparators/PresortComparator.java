/*
 * Orders presort codes by their position in a fixed list: DMD, then DF, DCF, FCP and RES.
 */
package cpdt.desktop.addressed.comparators;

import cpdt.desktop.comparators.BaseConvertingComparator;
import cpdt.domain.common.PreSortCode;

import java.util.Arrays;
import java.util.List;

public class PresortComparator extends BaseConvertingComparator<PreSortCode,Integer> {

    public static final String SORT_ORDER = "DMD,DF,DCF,FCP,RES";
    
    private final List<String> presortOrder = Arrays.asList(SORT_ORDER.split(","));
	@Override
	protected Integer convert(PreSortCode obj) 
	{
	
		// Codes whose text is not in the list map to -1, below every listed position.
		return presortOrder.indexOf(obj.toString());
	}
  
	 
}
