/*
 * Writes item reference #2 from the cost center when the use-cost-center-as-reference flag
 * changes. Turning the flag on copies the current cost center's string form, or null if there is
 * none; turning it off clears the reference. It pairs with the cost center handler, which applies
 * the same rule when the cost center changes.
 */
package cpdt.desktop.fooshi.preference.propertychangehandlers;

import cpdt.desktop.fooshi.preference.FooshiPreferenceAdapter;
import cpdt.desktop.fooshi.preference.FooshiPreferenceModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.domain.common.CostCentreId;

/**
 * Use cost center as item reference change handler. 
 * 
 */
public class UseCostCenterAsRef2ChangeHandler extends 
        PropertyChangeHandler<FooshiPreferenceModel, FooshiPreferenceAdapter<FooshiPreferenceModel>> {

    public String getPropertyName() {
        return "additionalInfo.useCostCenterAsItemRef";        
    }

    public void propertyChanged(FooshiPreferenceAdapter adapter, Object oldValue, Object newValue) {
        Boolean useCostCenterAsRef = (Boolean)newValue;
        // A null flag is treated as off, which clears item reference #2.
        if (useCostCenterAsRef == null) {
            useCostCenterAsRef = Boolean.FALSE;
        }
        
        if (useCostCenterAsRef) { // pass cost center id to item reference 2
            CostCentreId ref2 = (CostCentreId)adapter.getValue("additionalInfo.costCenterId");
            if (ref2 == null) {
                adapter.setValue("additionalInfo.itemReference2", null); 
            } else {
                adapter.setValue("additionalInfo.itemReference2", ref2.toString());
            }
        } else {
            adapter.setValue("additionalInfo.itemReference2", null); 
        }
    }
}
