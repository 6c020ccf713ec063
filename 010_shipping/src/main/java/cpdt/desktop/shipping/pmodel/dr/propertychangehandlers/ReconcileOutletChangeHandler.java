/*
 * Manages the receiving-outlet selection of the reconcile view. Before a bean is bound, the outlet
 * list is reloaded. After binding, if the list has entries, the previously set outlet is
 * reselected. When none was set, the outlet named in the shipping preferences for the selected
 * mobo is chosen, falling back to the first outlet. Changes to the outlet itself trigger nothing
 * here.
 */
package cpdt.desktop.shipping.pmodel.dr.propertychangehandlers;

import cpdt.desktop.fooshi.pmodel.reconcile.ReconcileModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.SPReconcileEditAdapter;
import cpdt.domain.common.Outlet;
import cpdt.domain.common.OutletId;
import cpdt.domain.preference.PreferenceSet;
import cpdt.domain.shipping.ShippingConst;
import cpdt.domain.shipping.preference.ShippingPreference;

public class ReconcileOutletChangeHandler extends PropertyChangeHandler<ReconcileModel, SPReconcileEditAdapter> {

    public String getPropertyName() {
        return "receivingLocationDetails";
    }

    @Override
    public void beforeSetBean(SPReconcileEditAdapter adapter, ReconcileModel newBean, Object oldValue) {
        if (newBean != null) {
            // The list is refreshed first, so afterSetBean searches the outlets that belong to the
            // new bean.
            adapter.updateOutletListModel();
        }
    }

    @Override
    public void propertyChanged(SPReconcileEditAdapter adapter, Object oldValue, Object newValue) {

    }

    @Override
    public void afterSetBean(SPReconcileEditAdapter adapter, ReconcileModel newBean, Object oldValue) {

        // An empty list leaves the selection as it is, since neither index 0 nor a preferred
        // outlet could be chosen.
        if (newBean != null && !adapter.getOutletSelection().isEmpty()) {

            if (oldValue == null) {
                // no outlet set yet: select the preferred outlet, or the first one
                PreferenceSet preferencesForSelectedMobo = adapter.getPreferencesForSelectedMobo();
                ShippingPreference shippingPref = (ShippingPreference) preferencesForSelectedMobo
                        .getPreference(ShippingConst.PREFERENCE_CATEGORY);
                OutletId prefOutletCode = shippingPref.getBillingInfo().getOutlet();
                Outlet foundOutlet = null;
                // A null preferred code skips the search and goes straight to index 0.
                if (prefOutletCode != null) {
                    for (Outlet outlet : adapter.getOutletSelection().getList()) {
                        // Matching is by code, so the list's own Outlet instance is selected. For
                        // example, preferred code O2 in [O1, O2] selects the second entry, while
                        // O9 finds nothing and selects the first.
                        if (outlet.getCode().equals(prefOutletCode)) {
                            foundOutlet = outlet;
                            break;
                        }
                    }
                }

                if (foundOutlet == null)
                    adapter.getOutletSelection().setSelectionIndex(0);
                else
                    adapter.getOutletSelection().setSelection(foundOutlet);
            } else
                adapter.getOutletSelection().setSelection((Outlet) oldValue);
        }
    }
}
