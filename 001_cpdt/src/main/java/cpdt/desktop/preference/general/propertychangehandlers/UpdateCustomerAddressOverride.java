/*
 * Marks the customer address as overridden whenever the property named at construction changes,
 * whatever its old and new values are, so one instance watches one property.
 */
package cpdt.desktop.preference.general.propertychangehandlers;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.preference.general.GeneralMoboPreferenceAdapter;
import cpdt.desktop.preference.general.GeneralMoboPreferenceModel;

/**
 * Sets the customer address override flag when the given property changes.
 */
public class UpdateCustomerAddressOverride extends PropertyChangeHandler<GeneralMoboPreferenceModel, GeneralMoboPreferenceAdapter> {

	private String propertyName;
	public UpdateCustomerAddressOverride(String propertyName) {
		this.propertyName = propertyName;
	}
	
	@Override
	public String getPropertyName() { return propertyName; }

	@Override
	public void propertyChanged(GeneralMoboPreferenceAdapter adapter, Object oldValue, Object newValue) {
		// The flag is only ever set to true here, never cleared.
		adapter.updateOverrideFlag(true);
	}

}
