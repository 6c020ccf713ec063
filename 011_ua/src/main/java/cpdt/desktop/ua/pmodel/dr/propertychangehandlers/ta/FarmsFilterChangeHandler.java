/*
 * Handles a change to the 'farms' boolean on a target area. The value is copied into the farms
 * column visibility flag, FARMS is added to or removed from the adapter's dwelling types to match,
 * and the counts are then refreshed.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.TargetAreaAdapter;
import cpdt.desktop.ua.pmodel.dr.TargetAreaModel;
import cpdt.domain.common.DwellingTypeCode;

/**
 * Defines the property change handler for when the 'farms' property is changed.
 *
 *
 */
public class FarmsFilterChangeHandler extends PropertyChangeHandler<TargetAreaModel, TargetAreaAdapter> {
	public String getPropertyName() {
		return "farms";
	}

	@Override
	public void propertyChanged(TargetAreaAdapter adapter, Object oldValue, Object newValue) {
		// Null becomes FALSE, so the column flag set next gets a definite false rather than null.
		Boolean isSelected = (newValue == null) ? Boolean.FALSE : (Boolean) newValue;

		adapter.setValue("showFarmsCol", isSelected);

		if (Boolean.TRUE.equals(isSelected)) {
			adapter.addDwellingType(DwellingTypeCode.FARMS);
		} else {
			adapter.removeDwellingType(DwellingTypeCode.FARMS);
		}

		// Counts are refreshed last, once the dwelling type list already holds the new selection.
		adapter.refreshCounts();
	}
}
