/*
 * Keeps pickup and receiving outlet mutually exclusive in the reconcile view. Turning pickup on
 * clears the outlet, and turning it off fills an empty outlet with the first list entry. Binding a
 * bean sets pickup from the shipping preferences for the selected mobo and clears the outlet when
 * pickup is preferred.
 */
package cpdt.desktop.shipping.pmodel.dr.propertychangehandlers;

import cpdt.desktop.fooshi.pmodel.reconcile.ReconcileModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.SPReconcileEditAdapter;
import cpdt.domain.common.Outlet;
import cpdt.domain.preference.PreferenceSet;
import cpdt.domain.shipping.ShippingConst;
import cpdt.domain.shipping.preference.ShippingPreference;

import java.util.List;

public class ReconcilePickupChangeHandler extends PropertyChangeHandler<ReconcileModel, SPReconcileEditAdapter> {

    public String getPropertyName() {
        return "pickupEnabled";
    }

    @Override
    public void beforeSetBean(SPReconcileEditAdapter adapter, ReconcileModel newBean, Object oldValue) {

    }

    @Override
    public void propertyChanged(SPReconcileEditAdapter adapter, Object oldValue, Object newValue) {
        Boolean pickup = (Boolean) newValue;

        // A null pickup value changes nothing.
        if (pickup == null) {
            return;
        } else if (pickup) {
            adapter.getValueModel("receivingLocationDetails").setValue(null);
        } else {
            List<Outlet> list = adapter.getOutletSelection().getList();

            // An outlet already chosen is kept, and an empty list leaves it null. For example,
            // list [O1, O2] with no outlet picks O1.
            if (adapter.getValueModel("receivingLocationDetails").getValue() == null && list.size() > 0)
                adapter.getValueModel("receivingLocationDetails").setValue(list.get(0));
        }
    }

    @Override
    public void afterSetBean(SPReconcileEditAdapter adapter, ReconcileModel newBean, Object oldValue) {
        if (newBean != null) {
            PreferenceSet preferencesForSelectedMobo = adapter.getPreferencesForSelectedMobo();
            ShippingPreference shippingPref = (ShippingPreference) preferencesForSelectedMobo
                    .getPreference(ShippingConst.PREFERENCE_CATEGORY);
            boolean isPick = shippingPref.getBillingInfo().isPickup();
            adapter.setValue("pickupEnabled", isPick);

            // The outlet is cleared directly as well, instead of being left to propertyChanged.
            if (isPick)
                adapter.getValueModel("receivingLocationDetails").setValue(null);
        }

    }

}
