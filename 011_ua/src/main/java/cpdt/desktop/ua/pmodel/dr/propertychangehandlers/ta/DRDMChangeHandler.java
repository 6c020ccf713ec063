/*
 * Adds the DR delivery mode to the adapter when its checkbox is ticked, and removes it when
 * unticked or null. After either branch it calls toggleRefreshSelectEnableState(true).
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.TargetAreaAdapter;
import cpdt.desktop.ua.pmodel.dr.TargetAreaModel;
import cpdt.domain.common.DeliveryModeCode;

public class DRDMChangeHandler extends PropertyChangeHandler<TargetAreaModel, TargetAreaAdapter> {

	public String getPropertyName() { return "dr"; }

	@Override
	public void propertyChanged(TargetAreaAdapter adapter, Object oldValue, Object newValue) {
		// Null is mapped to FALSE, so a cleared value removes DR, the same as an unticked box.
		Boolean isSelected = (newValue == null) ? Boolean.FALSE : (Boolean) newValue;
		if (Boolean.TRUE.equals(isSelected)) {
			adapter.addDeliveryMode(DeliveryModeCode.DR);
		} else {
			adapter.removeDeliveryMode(DeliveryModeCode.DR);
		}
		// The toggle follows both the add and the remove, so the state updates on every change.
		adapter.toggleRefreshSelectEnableState(true);
	}
}
