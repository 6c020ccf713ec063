/*
 * Keeps the adapter's contract list in step with "billingInfo.contractNumber" when a new
 * preference bean is installed. Before the switch it rebuilds the list around the incoming
 * contract. After the switch it selects the first entry if nothing ended up selected. Edits of the
 * property itself need no action.
 */
package cpdt.desktop.mailing.preference;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.domain.common.ContractId;

public class ContractChangeHandler extends PropertyChangeHandler<MailingPreferenceModel, MailingPreferenceAdapter> {
    public String getPropertyName() {
        return "billingInfo.contractNumber";
    }

    @Override
    public void beforeSetBean(MailingPreferenceAdapter adapter, MailingPreferenceModel newBean, Object value) {
        adapter.updateContractIdList((ContractId) value);
    }

    @Override
    public void propertyChanged(MailingPreferenceAdapter adapter, Object oldValue, Object newValue) {
    }

    @Override
    public void afterSetBean(MailingPreferenceAdapter adapter, MailingPreferenceModel newBean, Object value) {
        if (!adapter.getContractIdSelectionInList().hasSelection()
                && !adapter.getContractIdSelectionInList().getList().isEmpty()) {
            // With no selection and, say, three contracts listed, index 0 is chosen; an empty list
            // is left alone, since index 0 would not exist.
            adapter.getContractIdSelectionInList().setSelectionIndex(0);
        }
    }
}
