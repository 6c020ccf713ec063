/*
 * Keeps item reference #2 in step with the cost center. When the cost center value changes and the
 * use-cost-center-as-reference flag is true, the new cost center's string form is written to item
 * reference #2. If the cost center is cleared, item reference #2 is set to null.
 */
package cpdt.desktop.fooshi.preference.propertychangehandlers;

import cpdt.desktop.fooshi.preference.FooshiPreferenceAdapter;
import cpdt.desktop.fooshi.preference.FooshiPreferenceModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.domain.common.CostCentreId;

/**
 * When cost center is changed, if use cost center as item reference indicator is 
 * selected, pass the cost center as item reference #2.
 *
 */
public class CostCenterChangeHandler extends 
        PropertyChangeHandler<FooshiPreferenceModel, FooshiPreferenceAdapter<FooshiPreferenceModel>> {

    public String getPropertyName() {
        return "additionalInfo.costCenterId";
    }
    
    public void propertyChanged(FooshiPreferenceAdapter adapter, Object oldValue, Object newValue) {
        Boolean useCostCenterAsRef = (Boolean)adapter.getValue("additionalInfo.useCostCenterAsItemRef");
        // Boolean.TRUE.equals treats a null flag as false, so nothing is written unless the flag
        // is explicitly set.
        if (Boolean.TRUE.equals(useCostCenterAsRef)) {
            CostCentreId costCenter = (CostCentreId)newValue;
            if (costCenter != null) {
                adapter.setValue("additionalInfo.itemReference2", costCenter.toString());
            } else {
                adapter.setValue("additionalInfo.itemReference2", null);
            }
        }
    }
}
