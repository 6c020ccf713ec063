/*
 * Builds the list of cost centre ids for pickers, in the ids' natural order, from all ids the cost
 * centre service returns.
 */
package cpdt.desktop.util;

import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.CostCentreId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CostCenterUtil {
	
	public static final CostCentreId NULL_COST_CENTER_ID = new CostCentreId("");

	/**
	 * @param includeNullCostCenter
	 *            Inclusion of null (blank) cost center
	 * @return List of cost center ids
	 */
	public static List<CostCentreId> getSortedActiveMoboCostCenters(boolean includeNullCostCenter) {
		List<CostCentreId> costCenterIdList = new ArrayList<CostCentreId>();
		for (CostCentreId id: BeanManager.getCostCentreService().getAllIds()) {
			costCenterIdList.add(id);
		}
		Collections.sort(costCenterIdList);
		if (includeNullCostCenter) {
			// The blank-id marker is inserted after sorting so it always comes first, never sorted
			// among real ids.
			costCenterIdList.add(0, NULL_COST_CENTER_ID);
		}
		return costCenterIdList;
	}
}
