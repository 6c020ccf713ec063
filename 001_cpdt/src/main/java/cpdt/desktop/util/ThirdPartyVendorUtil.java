/*
 * Gives lookups of third party vendors from the vendor service. The selection list is rebuilt from
 * the service on each call, while code lookups go through a map of name-and-code accounts built
 * once on first use and kept for the life of the class.
 */
package cpdt.desktop.util;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;

import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.ThirdPartyAccount;
import cpdt.domain.common.ThirdPartyVendor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * ThirdPartyVendorUtil
 *      Encapsulates third party vendor retrival, value derivation,
 *      and convenience methods for querying properties of third party vendor.
 * </pre>
 */
public class ThirdPartyVendorUtil {

	/**
	 * Volatile and assigned only after the map is complete, so a reader sees either null or a full
	 * map; two threads may both build it and the last write stays.
	 */
	private static volatile Map<String, ThirdPartyAccount> thirdPartyAccountMap = null;

	/**
	 * Codes keep the order the service returns them in.
	 */
	public static SelectionInList<String> getThirdPartyVendorSelectionInList(ValueModel methodIDModel) {
		List<String> thirdPartyVendorCodes = new ArrayList<String>();
		for (ThirdPartyVendor thirdPartyVendor : BeanManager.getThirdPartyVendorService()
				.getThirdPartyVendors()) {
			thirdPartyVendorCodes.add(thirdPartyVendor.getCode());
		}
		return new SelectionInList(thirdPartyVendorCodes, methodIDModel);
	}

	public static ThirdPartyAccount getThirdPartyVendorByCode(String code) {
		init();
		// Returns null for an unknown or null code.
		return thirdPartyAccountMap.get(code);
	}

	private static void init() {
		if (thirdPartyAccountMap == null) {
			Map<String, ThirdPartyAccount> accountMap = new HashMap<String, ThirdPartyAccount>();
			Collection<ThirdPartyVendor> thirdPartyVendors = BeanManager.getThirdPartyVendorService()
					.getThirdPartyVendors();
			for (ThirdPartyVendor thirdPartyVendor : thirdPartyVendors) {
				ThirdPartyAccount tpa = new ThirdPartyAccount();
				tpa.setName(thirdPartyVendor.getName());
				tpa.setCode(thirdPartyVendor.getCode());
				accountMap.put(thirdPartyVendor.getCode(), tpa);
			}
			thirdPartyAccountMap = accountMap;
		}
	}

}
