/*
 * Provides a preference adapter with no backing preferences: it passes null to the base
 * constructor, ignores customer loading and refuses to build a model.
 */
package cpdt.desktop.categorycustomizer;

import cpdt.desktop.dialogtreeview.pmodel.AbstractBeanModel;
import cpdt.desktop.pmodel.customer.CustomerModel;
import cpdt.desktop.preference.PreferenceAdapter;
import cpdt.domain.preference.Preference;

/**
 * Adaptor for Null (that is no) preferences.
 */
public class NullPreferenceAdapter extends PreferenceAdapter
{
	public NullPreferenceAdapter() {
		super(null);
	}

	@Override
	public void loadCustomer(CustomerModel moboCustomer) {
		// do nothing
	}

	@Override
	public AbstractBeanModel putInPreferenceModel(Preference preferences) {
		// Every call fails with UnsupportedOperationException because there is no model to fill.
		throw new UnsupportedOperationException();
	}
}
