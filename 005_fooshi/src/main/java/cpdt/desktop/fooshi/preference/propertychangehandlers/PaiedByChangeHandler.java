/*
 * Keeps the payer customer list current and, through it, the method-of-payment list. Before a new
 * bean is set, the payer list is rebuilt, and after it is set the first payer is picked if none
 * is. Whenever the paid-by customer changes, the method-of-payment list is rebuilt for that
 * customer.
 */
package cpdt.desktop.fooshi.preference.propertychangehandlers;

import cpdt.desktop.fooshi.preference.FooshiPreferenceAdapter;
import cpdt.desktop.fooshi.preference.FooshiPreferenceModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.domain.common.CustomerId;

/**
 * When a paid by customer number is changed, update the availables method of payments and set selected index to 
 * the first selection if no selection.
 *
 */
public class PaiedByChangeHandler extends 
        PropertyChangeHandler<FooshiPreferenceModel, FooshiPreferenceAdapter<FooshiPreferenceModel>> {

    public String getPropertyName() {
        return "billingInfo.paidByCustomerNumber";
    }
    
    public void beforeSetBean(FooshiPreferenceAdapter adapter, FooshiPreferenceModel newBean, Object value) {
        adapter.updatePayerCustomerIdList();
    }
    
    public void propertyChanged(FooshiPreferenceAdapter adapter, Object oldValue, Object newValue) {
        adapter.updateMOPList((CustomerId)newValue);
    }

    public void afterSetBean(FooshiPreferenceAdapter adapter, FooshiPreferenceModel newBean, Object value) {        
        if (!adapter.getPayerCustomerIdSelectionInList().hasSelection() && 
                !adapter.getPayerCustomerIdSelectionInList().getList().isEmpty()) {
            adapter.getPayerCustomerIdSelectionInList().setSelectionIndex(0);
        }
        
        // Runs after the default selection, so the method-of-payment list matches the payer
        // selected just above, including one chosen by index 0.
        adapter.updateMOPList((CustomerId)adapter.getPayerCustomerIdSelectionInList().getSelection());
    }
}
