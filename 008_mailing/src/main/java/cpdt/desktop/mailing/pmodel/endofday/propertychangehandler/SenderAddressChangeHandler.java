/*
 * A generic handler for the addrOnManifestDetails property of any reconcile model. It refreshes
 * the manifest address list before a bean is set, and afterwards asks the adapter to select the
 * first address if needed.
 */
package cpdt.desktop.mailing.pmodel.endofday.propertychangehandler;

import cpdt.desktop.pmodel.reconcile.ReconcileEditAdapter;
import cpdt.desktop.pmodel.reconcile.ReconcileModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;

public class SenderAddressChangeHandler<M extends ReconcileModel, A extends ReconcileEditAdapter<M>> extends PropertyChangeHandler<M, A> {

	public String getPropertyName() {
		return "addrOnManifestDetails";
	}

	@Override
	public void beforeSetBean(ReconcileEditAdapter adapter, ReconcileModel newBean, Object value) {
		adapter.updateManifestAddressList();
	}

	/**
	 * Changes to the property value itself trigger nothing.
	 */
	@Override
	public void propertyChanged(ReconcileEditAdapter adapter, Object oldValue, Object newValue) {
		
	}

	/**
	 * This pairs with the list refresh in beforeSetBean, so any automatic selection is made from
	 * the refreshed address list.
	 */
	@Override
	public void afterSetBean(ReconcileEditAdapter adapter, ReconcileModel newBean, Object value) {
		adapter.selectFirstManifestAddressIfNeeded();
	}

}
