/*
 * Maps the two deposit date types to localized labels and lists them in a fixed order, deposit
 * date then delivery start date, for choice lists.
 */
package cpdt.desktop.ua.util;

import cpdt.desktop.ua.UAResourceHelper;
import cpdt.domain.dr.DepositDateType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepositDateTypeUtil {
	
    /**
     * Holds resource keys, not text; getLabel resolves the key on each call.
     */
    private static final Map<DepositDateType,String> idToLabels = new HashMap<DepositDateType,String>();
    static {
    	idToLabels.put(DepositDateType.DELIVERY_DEPOSIT_DATE, "enums.depositDateType.depositDate");
    	idToLabels.put(DepositDateType.DELIVERY_START_DATE, "enums.depositDateType.deliveryDate");
    }
    
    public static String getLabel(DepositDateType depDateType) {
    	String key = idToLabels.get(depDateType);
    	// A type with no entry, or null, gives null instead of a resource lookup.
    	return key == null ? null : UAResourceHelper.getString(key);
    }

	public static List<DepositDateType> getDepositDateTypeList() {
		// A new list on each call, so a caller may change it without affecting others.
		List<DepositDateType> depDateTypes = new ArrayList<DepositDateType>();
		depDateTypes.add(DepositDateType.DELIVERY_DEPOSIT_DATE);
		depDateTypes.add(DepositDateType.DELIVERY_START_DATE);
		return depDateTypes;
	}
}
