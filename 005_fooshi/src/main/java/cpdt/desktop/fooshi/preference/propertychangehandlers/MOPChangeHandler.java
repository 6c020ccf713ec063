/*
 * Keeps the method-of-payment choices current when a new preference bean is loaded. Before the
 * bean is set, the adapter's method-of-payment list is rebuilt for the bean's paid-by customer
 * number; after it is set, the first entry is selected if nothing is. Changes to the method of
 * payment itself need no action.
 */
package cpdt.desktop.fooshi.preference.propertychangehandlers;

import cpdt.desktop.fooshi.preference.FooshiPreferenceAdapter;
import cpdt.desktop.fooshi.preference.FooshiPreferenceModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.domain.common.CustomerId;

/**
 * When a new bean is set, update the available methods of payment and set selected index to 
 * the first selection if no selection.
 *
 */
public class MOPChangeHandler extends 
        PropertyChangeHandler<FooshiPreferenceModel, FooshiPreferenceAdapter<FooshiPreferenceModel>> {
    public String getPropertyName() {
        return "billingInfo.methodOfPayment";
    }
    
    public void beforeSetBean(FooshiPreferenceAdapter adapter, FooshiPreferenceModel newBean, Object value) {
        adapter.updateMOPList((CustomerId)newBean.getValue("billingInfo.paidByCustomerNumber"));
    }
    
    public void propertyChanged(FooshiPreferenceAdapter adapter, Object oldValue, Object newValue) {
    }

    public void afterSetBean(FooshiPreferenceAdapter adapter, FooshiPreferenceModel newBean, Object value) {        
        // Index 0 is set only when the list is non-empty, so an empty list is left with no
        // selection.
        if (!adapter.getMOPSelectionInList().hasSelection() && 
                !adapter.getMOPSelectionInList().getList().isEmpty()) {
            adapter.getMOPSelectionInList().setSelectionIndex(0);
        }
    }
}
