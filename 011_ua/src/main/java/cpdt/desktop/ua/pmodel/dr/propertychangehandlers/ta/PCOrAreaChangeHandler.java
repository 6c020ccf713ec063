package cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.TargetAreaAdapter;
import cpdt.desktop.ua.pmodel.dr.TargetAreaModel;

/**
 * Defines the property change handler for when the 'dasOrPostalCode' property is changed.
 * 
 * 
 */
public class PCOrAreaChangeHandler extends PropertyChangeHandler<TargetAreaModel, TargetAreaAdapter> {
	public String getPropertyName() {
		return "dasOrPostalCode";
	}

	@Override
	public void propertyChanged(TargetAreaAdapter adapter, Object oldValue, Object newValue) {
		// Any change recomputes the select enable state; old and new values are not inspected.
		adapter.updateSelectEnableState();
	}
}
