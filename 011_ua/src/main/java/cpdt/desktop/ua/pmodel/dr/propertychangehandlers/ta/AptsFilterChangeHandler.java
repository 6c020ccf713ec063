/*
 * Keeps the apartments filter in sync: the checkbox value shows or hides the apartments column,
 * adds APARTMENTS to the adapter's dwelling types or removes it, then refreshes the counts.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.TargetAreaAdapter;
import cpdt.desktop.ua.pmodel.dr.TargetAreaModel;
import cpdt.domain.common.DwellingTypeCode;

/** Handle event when 'Apartments' (dwelling type) checkbox filter is clicked. */

public class AptsFilterChangeHandler extends PropertyChangeHandler<TargetAreaModel, TargetAreaAdapter> {

	public String getPropertyName() { return "apartments"; }

	@Override
	public void propertyChanged(TargetAreaAdapter adapter, Object oldValue, Object newValue) {
		// Null is treated as unchecked, so it hides the column and removes the type.
		Boolean isSelected = (newValue == null) ? Boolean.FALSE : (Boolean) newValue;
		adapter.setValue("showAptsCol", isSelected);
		if (Boolean.TRUE.equals(isSelected)) {
			adapter.addDwellingType(DwellingTypeCode.APARTMENTS);
		} else {
			adapter.removeDwellingType(DwellingTypeCode.APARTMENTS);
		}
		// Counts are refreshed only after the dwelling type list has changed, so they match the
		// new filter.
		adapter.refreshCounts();
	}
}
