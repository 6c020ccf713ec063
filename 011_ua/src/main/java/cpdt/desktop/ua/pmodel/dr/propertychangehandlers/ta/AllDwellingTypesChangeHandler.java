/*
 * Handles the 'all dwelling types' checkbox. On bean load and on each change, the four dwelling
 * checkboxes are enabled only when 'all' is off and the DR is writable. A user check also ticks
 * apartments, businesses, farms and houses.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.TargetAreaAdapter;
import cpdt.desktop.ua.pmodel.dr.TargetAreaModel;

/** Handle event when 'All' (dwelling type) checkbox is clicked. */

public class AllDwellingTypesChangeHandler extends PropertyChangeHandler<TargetAreaModel, TargetAreaAdapter> {
	
	public String getPropertyName() { return "allDwellings"; }
	
	/**
	 * Bean load only resets the enabled states and treats a null value as unchecked.
	 */
	@Override
	public void afterSetBean(TargetAreaAdapter adapter, TargetAreaModel newBean, Object value) {
		Boolean isSelected = (value == null) ? Boolean.FALSE : (Boolean) value;
		doDwellingControlState(adapter, isSelected);
	}
	
	@Override
	public void propertyChanged(TargetAreaAdapter adapter, Object oldValue, Object newValue) {
		Boolean isSelected = (newValue == null) ? Boolean.FALSE : (Boolean) newValue;
		
		doDwellingControlState(adapter, isSelected);
		
		// Unchecking 'all' leaves each dwelling type as it was; values are pushed only in the
		// checked case.
		if (Boolean.TRUE.equals(isSelected)) {
			adapter.setValue("apartments", isSelected);
			adapter.setValue("businesses", isSelected);
			adapter.setValue("farms", isSelected);
			adapter.setValue("houses", isSelected);
		}
	}

	/**
	 * isDRWritable is read via getDsEditAdapter().getDrEditAdapter() on each call, so it reflects
	 * the state at that moment. For example, with 'all' off and a writable DR, all four checkboxes
	 * are enabled.
	 */
	private void doDwellingControlState(TargetAreaAdapter adapter, boolean isAllSelected) {
		boolean isDrWritable = adapter.getDsEditAdapter().getDrEditAdapter().isDRWritable();
		
		adapter.setValue("businessesEnabled", !isAllSelected && isDrWritable);
		adapter.setValue("apartmentsEnabled", !isAllSelected && isDrWritable);
		adapter.setValue("farmsEnabled", !isAllSelected && isDrWritable);
		adapter.setValue("housesEnabled", !isAllSelected && isDrWritable);
	}
}
