package cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.TargetAreaAdapter;
import cpdt.desktop.ua.pmodel.dr.TargetAreaModel;
import cpdt.domain.common.DwellingTypeCode;

import java.util.HashMap;
import java.util.List;

/**
 * The Target Area dwelling type change handler. This class handles setting the correct values on the model when a dwelling type changes and resets
 * values appropriately.
 * 
 * 
 */
public class DwellingTypesChangeHandler extends PropertyChangeHandler<TargetAreaModel, TargetAreaAdapter> {
  /**
   * Property Map used to link DwellingTypeCodes to actual Model value
   */
	public static HashMap<DwellingTypeCode, String> dwellingTypePropertyMap = new HashMap<DwellingTypeCode, String>(4);

	static {
		// Both maps must hold the same four keys, since the loop looks up each display name by a
		// key of this map.
		dwellingTypePropertyMap.put(DwellingTypeCode.HOUSES, "houses");
		dwellingTypePropertyMap.put(DwellingTypeCode.APARTMENTS, "apartments");
		dwellingTypePropertyMap.put(DwellingTypeCode.BUSINESSES, "businesses");
		dwellingTypePropertyMap.put(DwellingTypeCode.FARMS, "farms");
	}

	public static HashMap<DwellingTypeCode, String> dwellingTypeDisplayPropertyMap = new HashMap<DwellingTypeCode, String>(4);

	static {
		dwellingTypeDisplayPropertyMap.put(DwellingTypeCode.HOUSES, "showHousesCol");
		dwellingTypeDisplayPropertyMap.put(DwellingTypeCode.APARTMENTS, "showAptsCol");
		dwellingTypeDisplayPropertyMap.put(DwellingTypeCode.BUSINESSES, "showBusinessesCol");
		dwellingTypeDisplayPropertyMap.put(DwellingTypeCode.FARMS, "showFarmsCol");
	}

	@Override
	public void afterSetBean(TargetAreaAdapter adapter, TargetAreaModel newBean, Object value) {
		// Uses the incoming value directly; a null list throws NullPointerException at contains.
		List<DwellingTypeCode> currentTypes = (List<DwellingTypeCode>) value;
		updateDwellingValues(adapter, currentTypes);
	}

	public String getPropertyName() {
		return TargetAreaModel.TA_DWELLING_TYPES;
	}

	@Override
	public void propertyChanged(TargetAreaAdapter adapter, Object oldValue, Object newValue) {
	}

	/**
	 * Update the values in the Target Area based on the values in the dwelling type code list.
	 * 
	 * @param adapter
	 *            the model adapter
	 * @param currentTypes
	 *            the list of dwelling type currently selected
	 */
	private void updateDwellingValues(TargetAreaAdapter adapter, List<DwellingTypeCode> currentTypes) {
		boolean isAllTypes = true;

		// No limitation check here: any unchecked type clears allDwellings. An empty list sets
		// every type and every column to false.
		for (DwellingTypeCode dType : dwellingTypePropertyMap.keySet()) {
			String propertyName = dwellingTypePropertyMap.get(dType);
			String displayPropertyName = dwellingTypeDisplayPropertyMap.get(dType);

			boolean isChecked = currentTypes.contains(dType);

			if (!isChecked) {
				isAllTypes = false;
			}

			// Each type's column visibility always matches its checkbox.
			adapter.setValue(propertyName, isChecked);
			adapter.setValue(displayPropertyName, isChecked);
		}

		adapter.setValue("allDwellings", isAllTypes);

		// With all four types checked, the individual checkboxes are disabled.
		adapter.setValue("businessesEnabled", !isAllTypes);
		adapter.setValue("farmsEnabled", !isAllTypes);
		adapter.setValue("housesEnabled", !isAllTypes);
		adapter.setValue("apartmentsEnabled", !isAllTypes);
	}
}
