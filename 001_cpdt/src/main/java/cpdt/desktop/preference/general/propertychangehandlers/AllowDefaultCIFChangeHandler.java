/*
 * Keeps the adapter's CIF state in step with the billingInfo.allowCIF flag, both when that
 * property changes and when a new bean is set.
 */
package cpdt.desktop.preference.general.propertychangehandlers;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.preference.general.GeneralPreferenceAdapter;
import cpdt.desktop.preference.general.GeneralPreferenceModel;

/**
 * Updates the Customer CIF state when the allow-CIF setting changes.
 */
public class AllowDefaultCIFChangeHandler extends PropertyChangeHandler<GeneralPreferenceModel, GeneralPreferenceAdapter> {

	@Override
	public String getPropertyName() { return "billingInfo.allowCIF"; }

	@Override
	public void propertyChanged(GeneralPreferenceAdapter adapter, Object oldValue, Object newValue) {
		// A null value counts as false; any other value must be a Boolean for the cast to succeed.
		final boolean allowCifValue = newValue == null? false : (Boolean)newValue;
		adapter.updateCifState(allowCifValue);
	}
		
	@Override
	public void afterSetBean(GeneralPreferenceAdapter adapter, GeneralPreferenceModel newBean, Object value) {
		// Same rule as propertyChanged, applied to the value present when the bean is set.
		final boolean allowCifValue = value == null? false : (Boolean)value;
    	adapter.updateCifState(allowCifValue);
	}

}
