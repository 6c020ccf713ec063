/*
 * Refreshes the favorite outlet choices in the beforeSetBean hook, so the billingInfo.outlet
 * selection is made against the current list; a later outlet change needs no further work.
 */
package cpdt.desktop.mailing.preference;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;

public class OutletChangeHandler extends PropertyChangeHandler<MailingPreferenceModel, MailingPreferenceAdapter>
{
	@Override
	public String getPropertyName()
	{
		return "billingInfo.outlet";
	}

	@Override
	public void beforeSetBean(MailingPreferenceAdapter adapter, MailingPreferenceModel newBean, Object value)
	{
		adapter.updateOutletList();
	}

	@Override
	public void propertyChanged(MailingPreferenceAdapter adapter, Object oldValue, Object newValue)
	{
	}

}
