/*
 * Keeps the payer and payment method lists consistent. It reloads the payers before a bean is set,
 * and after the bean is set it ensures a payer is selected and loads that payer's methods. Each
 * later payer change reloads the payment methods.
 */
package cpdt.desktop.mailing.preference;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.domain.common.CustomerId;

public class PaidByChangeHandler extends PropertyChangeHandler<MailingPreferenceModel, MailingPreferenceAdapter>
{
	@Override
	public String getPropertyName()
	{
		return "billingInfo.paidByCustomerNumber";
	}

	@Override
	public void beforeSetBean(MailingPreferenceAdapter adapter, MailingPreferenceModel newBean, Object value)
	{
		adapter.updatePayerCustomerIdList();
	}

	@Override
	public void propertyChanged(MailingPreferenceAdapter adapter, Object oldValue, Object newValue)
	{
		adapter.updateMOPList((CustomerId)newValue);
	}

	@Override
	public void afterSetBean(MailingPreferenceAdapter adapter,
				MailingPreferenceModel newBean, Object value)
	{
		// With payers [A, B] and no selection, A is selected and A's methods are loaded; with an
		// empty list nothing is selected, and updateMOPList receives a null payer.
		if(!adapter.getPayerCustomerIdSelectionInList().hasSelection() && !adapter.getPayerCustomerIdSelectionInList().getList().isEmpty())
			adapter.getPayerCustomerIdSelectionInList().setSelectionIndex(0);
		adapter.updateMOPList(adapter.getPayerCustomerIdSelectionInList().getSelection());
	}
}
