/*
 * Ties the renderToPdf flag to uaDefaults.printRemaining after a bean is set and on each change.
 * The model's flag is set to the printRemaining value, and when that value is false,
 * uaDefaults.renderToPDF is also forced to false. The value has to be a non-null Boolean, because
 * it is unboxed.
 */
package cpdt.desktop.mailing.preference;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;

public class PrintRemainingLabelsChangeHandler
		extends PropertyChangeHandler<MailingPreferenceModel, MailingPreferenceAdapter>
{
	@Override
	public String getPropertyName()
	{
		return "uaDefaults.printRemaining";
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
		boolean printRemainingLabels = (Boolean)newValue;
		adapter.setValue(MailingPreferenceModel.PROP_RENDER_TO_PDF, printRemainingLabels);
		if(!printRemainingLabels)
		{
			adapter.setValue("uaDefaults.renderToPDF", false);
		}
	}
}
