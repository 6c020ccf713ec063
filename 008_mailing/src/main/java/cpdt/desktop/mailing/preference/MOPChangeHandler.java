/*
 * Keeps the adapter's payment method list in step with "billingInfo.methodOfPayment" when a new
 * preference bean is installed. Before the switch it rebuilds the list for that bean's payer.
 * Afterwards it selects the first method if none is selected. Direct edits of the property need no
 * action.
 */
package cpdt.desktop.mailing.preference;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.domain.common.CustomerId;

public class MOPChangeHandler extends PropertyChangeHandler<MailingPreferenceModel, MailingPreferenceAdapter> {
    public String getPropertyName() {
        return "billingInfo.methodOfPayment";
    }

    @Override
    public void beforeSetBean(MailingPreferenceAdapter adapter, MailingPreferenceModel newBean, Object value) {
        // Reads the payer from the incoming bean, not from the passed value, because the methods
        // offered are looked up per payer customer.
        adapter.updateMOPList((CustomerId) newBean.getValue("billingInfo.paidByCustomerNumber"));
    }

    @Override
    public void propertyChanged(MailingPreferenceAdapter adapter, Object oldValue, Object newValue) {
    }

    @Override
    public void afterSetBean(MailingPreferenceAdapter adapter, MailingPreferenceModel newBean, Object value) {
        // The first method is picked only when nothing is selected and the list has entries, which
        // avoids index 0 on an empty list.
        if (!adapter.getMOPSelectionInList().hasSelection()
                && !adapter.getMOPSelectionInList().getList().isEmpty()) {
            adapter.getMOPSelectionInList().setSelectionIndex(0);
        }
    }
}
