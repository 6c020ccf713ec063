/*
 * Keeps the businesses filter in sync: the checkbox value shows or hides the businesses column,
 * adds BUSINESSES to the adapter's dwelling types or removes it, then refreshes the counts.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.TargetAreaAdapter;
import cpdt.desktop.ua.pmodel.dr.TargetAreaModel;
import cpdt.domain.common.DwellingTypeCode;

/** Handle event when 'Business' (dwelling type) checkbox filter is clicked. */

public class BusFilterChangeHandler extends PropertyChangeHandler<TargetAreaModel, TargetAreaAdapter> {

	public String getPropertyName() { return "businesses"; }

	@Override
	public void propertyChanged(TargetAreaAdapter adapter, Object oldValue, Object newValue) {
		// A null value counts as unchecked, so it hides the column and removes BUSINESSES.
		Boolean isSelected = (newValue == null) ? Boolean.FALSE : (Boolean) newValue;
		adapter.setValue("showBusinessesCol", isSelected);
		if (Boolean.TRUE.equals(isSelected)) {
			adapter.addDwellingType(DwellingTypeCode.BUSINESSES);
		} else {
			adapter.removeDwellingType(DwellingTypeCode.BUSINESSES);
		}
		// Counts are refreshed after the add or remove so they reflect the updated dwelling types.
		adapter.refreshCounts();
	}
}
