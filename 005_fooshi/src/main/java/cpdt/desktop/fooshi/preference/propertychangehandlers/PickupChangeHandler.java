/*
 * Clears the outlet when pickup is switched on. Switching pickup off or a null value leaves the
 * outlet untouched, and loading a new bean needs no extra work.
 */
package cpdt.desktop.fooshi.preference.propertychangehandlers;

import cpdt.desktop.fooshi.preference.FooshiPreferenceAdapter;
import cpdt.desktop.fooshi.preference.FooshiPreferenceModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;

public class PickupChangeHandler extends 
        PropertyChangeHandler<FooshiPreferenceModel, FooshiPreferenceAdapter<FooshiPreferenceModel>> {
    public String getPropertyName() {
        return "billingInfo.pickup";
    }
    
    public void beforeSetBean(FooshiPreferenceAdapter adapter, FooshiPreferenceModel newBean, Object value) {
    }

    public void propertyChanged(FooshiPreferenceAdapter adapter, Object oldValue, Object newValue) {
        Boolean pickupEnabled = (Boolean)newValue;
        if (pickupEnabled == null) {
            return;
        }
        
        if (pickupEnabled) {
            // The outlet is cleared through its value model so that an outlet chosen earlier does
            // not stay set alongside pickup.
            adapter.getValueModel("billingInfo.outlet").setValue(null);
        }
    }

    public void afterSetBean(FooshiPreferenceAdapter adapter, FooshiPreferenceModel newBean, Object value) {
    }
}
