/*
 * Orders order types by descriptions from a map fetched once at construction, ignoring case.
 */
package cpdt.desktop.comparators;

import cpdt.desktop.util.ResourceHelper;
import cpdt.domain.recon.OrderType;

import java.util.HashMap;

public class OrderTypeComparator extends BaseConvertingComparator<OrderType, String> {
	
	private HashMap<OrderType, String> orderTypeMap;
	
	public OrderTypeComparator(){
		orderTypeMap = ResourceHelper.getOrderTypeDescriptionMap();
	}
	
	@Override
	protected String convert(OrderType obj){
		// A type absent from the map yields null and so sorts first.
		return orderTypeMap.get(obj);
	}
}
