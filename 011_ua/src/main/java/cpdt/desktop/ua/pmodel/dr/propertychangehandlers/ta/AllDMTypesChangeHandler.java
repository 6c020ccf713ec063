/*
 * Drives the target area's 'all delivery modes' checkbox. When the value is set, by bean load or
 * by a user change, the individual mode checkboxes are enabled or disabled, and a user check also
 * ticks every individual mode. LC is special: its auto-tick and its enabled state depend on
 * checkLimitation(DeliveryModeCode.LC), and the same result sets lcWarningVisible.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.TargetAreaAdapter;
import cpdt.desktop.ua.pmodel.dr.TargetAreaModel;
import cpdt.domain.common.DeliveryModeCode;

public class AllDMTypesChangeHandler extends PropertyChangeHandler<TargetAreaModel, TargetAreaAdapter>{

	public String getPropertyName() { return "allTypes"; }
	
	/**
	 * On bean load only the enabled states are refreshed, and the loaded mode values are kept.
	 * Null counts as unchecked.
	 */
	@Override
	public void afterSetBean(TargetAreaAdapter adapter, TargetAreaModel newBean, Object value) {
		Boolean isSelected = (value == null) ? Boolean.FALSE : (Boolean) value;
		doDmControlState(adapter, isSelected);
	}
	
	@Override
	public void propertyChanged(TargetAreaAdapter adapter, Object oldValue, Object newValue) {
		Boolean isSelected = (newValue == null) ? Boolean.FALSE : (Boolean) newValue;
		boolean isLCValid = adapter.checkLimitation(DeliveryModeCode.LC);

		doDmControlState(adapter, isSelected);
	
		// Unchecking 'all' does not clear the individual modes; they keep their values and become
		// editable again if the DR is writable.
		if (Boolean.TRUE.equals(isSelected)) {
			if (isLCValid) {
				adapter.setValue("lc", isSelected);
			}
			adapter.setValue("cf", isSelected);
			adapter.setValue("dr", isSelected);
			adapter.setValue("gd", isSelected);
			adapter.setValue("lb", isSelected);
			adapter.setValue("mr", isSelected);
			adapter.setValue("rr", isSelected);
			adapter.setValue("ss", isSelected);
		}
	}
	
	/**
	 * A mode checkbox is editable only when 'all' is off and the DR is writable. For example, with
	 * 'all' off and a writable DR they are enabled, while a read-only DR disables every one. LC
	 * additionally needs checkLimitation to pass.
	 */
	private void doDmControlState(TargetAreaAdapter adapter, boolean isAllSelected) {
		boolean isDrWritable = adapter.getDsEditAdapter().getDrEditAdapter().isDRWritable();
		boolean isLCValid = adapter.checkLimitation(DeliveryModeCode.LC);
		
		adapter.setValue("cfEnabled", !isAllSelected && isDrWritable);
		adapter.setValue("drEnabled", !isAllSelected && isDrWritable);
		adapter.setValue("gdEnabled", !isAllSelected && isDrWritable);
		adapter.setValue("lbEnabled", !isAllSelected && isDrWritable);
		adapter.setValue("lcEnabled", isLCValid && !isAllSelected && isDrWritable);
		adapter.setValue("lcWarningVisible", isLCValid);
		adapter.setValue("mrEnabled", !isAllSelected && isDrWritable);
		adapter.setValue("rrEnabled", !isAllSelected && isDrWritable);
		adapter.setValue("ssEnabled", !isAllSelected && isDrWritable);
	}
}
