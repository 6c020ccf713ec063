/*
 * Keeps the RR delivery mode in the adapter's list in step with the 'rr' checkbox. True adds RR,
 * and false or null removes it. Each change then calls toggleRefreshSelectEnableState(true).
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.TargetAreaAdapter;
import cpdt.desktop.ua.pmodel.dr.TargetAreaModel;
import cpdt.domain.common.DeliveryModeCode;

/**
 * Defines the TA property change handler for when the 'RR' delivery mode property is changed.
 * 
 * 
 */
public class RRDMChangeHandler extends PropertyChangeHandler<TargetAreaModel, TargetAreaAdapter> {
	public String getPropertyName() {
		return "rr";
	}

	@Override
	public void propertyChanged(TargetAreaAdapter adapter, Object oldValue, Object newValue) {
		// A null value falls to FALSE and takes the removal branch.
		Boolean isSelected = (newValue == null) ? Boolean.FALSE : (Boolean) newValue;

		if (Boolean.TRUE.equals(isSelected)) {
			adapter.addDeliveryMode(DeliveryModeCode.RR);
		} else {
			adapter.removeDeliveryMode(DeliveryModeCode.RR);
		}

		adapter.toggleRefreshSelectEnableState(true);
	}
}
