/*
 * Handles the addrOnManifestDetails property for the shared reconcile model and adapter types: the
 * address list is rebuilt before a new bean is set, and a first address is picked, if needed, once
 * the bean is in place. Changes to the property alone do nothing, as propertyChanged is empty.
 */
package cpdt.desktop.fooshi.pmodel.reconcile.handlers;

import cpdt.desktop.pmodel.reconcile.ReconcileEditAdapter;
import cpdt.desktop.pmodel.reconcile.ReconcileModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;

public class ManifestAddressChangeHandler<M extends ReconcileModel, A extends ReconcileEditAdapter<M>> extends
        PropertyChangeHandler<M, A> {

    public String getPropertyName() {
        return "addrOnManifestDetails";
    }

    @Override
    public void beforeSetBean(ReconcileEditAdapter adapter, ReconcileModel newBean, Object oldBean) {
        adapter.updateManifestAddressList();
    }

    @Override
    public void propertyChanged(ReconcileEditAdapter adapter, Object oldValue, Object newValue) {
    }

    @Override
    public void afterSetBean(ReconcileEditAdapter adapter, ReconcileModel newBean, Object oldBean) {
        adapter.selectFirstManifestAddressIfNeeded();
    }

}
