/*
 * Keeps the GD delivery mode in the adapter's list in step with the 'gd' checkbox. A true value
 * adds GD, and false or null removes it. Each change then calls
 * toggleRefreshSelectEnableState(true).
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.TargetAreaAdapter;
import cpdt.desktop.ua.pmodel.dr.TargetAreaModel;
import cpdt.domain.common.DeliveryModeCode;

/**
 * Defines the TA property change handler for when the 'GD' delivery mode property is changed.
 * 
 * 
 */
public class GDDMChangeHandler extends PropertyChangeHandler<TargetAreaModel, TargetAreaAdapter> {
	public String getPropertyName() {
		return "gd";
	}

	@Override
	public void propertyChanged(TargetAreaAdapter adapter, Object oldValue, Object newValue) {
		// Null counts as unchecked, so it takes the removal branch below.
		Boolean isSelected = (newValue == null) ? Boolean.FALSE : (Boolean) newValue;

		if (Boolean.TRUE.equals(isSelected)) {
			adapter.addDeliveryMode(DeliveryModeCode.GD);
		} else {
			adapter.removeDeliveryMode(DeliveryModeCode.GD);
		}

		adapter.toggleRefreshSelectEnableState(true);
	}
}
