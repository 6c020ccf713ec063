/*
 * Applies the same rule to uaDefaults.renderToPDF after a bean is set and on each change.
 * allowRequestPaperChange is set to the opposite of that value, and true also clears
 * uaDefaults.requestPaperChange. For example, true makes both false, while false only sets
 * allowRequestPaperChange to true.
 */
package cpdt.desktop.mailing.preference;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;

public class RenderToPdfChangeHandler	extends PropertyChangeHandler<MailingPreferenceModel, MailingPreferenceAdapter>
{
	@Override
	public String getPropertyName()
	{
		return "uaDefaults.renderToPDF";
	}

	@Override
	public void afterSetBean(MailingPreferenceAdapter adapter,
			MailingPreferenceModel newBean, Object value)
	{
		update(adapter, value);
	}

	@Override
	public void propertyChanged(MailingPreferenceAdapter adapter, Object oldValue, Object newValue)
	{
		update(adapter, newValue);
	}

	private void update(MailingPreferenceAdapter adapter, Object newValue)
	{
		boolean renderToPdf = (Boolean)newValue;
		adapter.setValue(MailingPreferenceModel.PROP_ALLOW_REQUEST_PAPER_CHANGE, !renderToPdf);
		if(renderToPdf)
		{
			adapter.setValue("uaDefaults.requestPaperChange", false);
		}
	}
}
