/*
 * Calls the adapter's handleReplaceMopChange whenever the replaceWithPaymentMethod property
 * changes; it does not override afterSetBean, so setting a new model bean does not run it from
 * here.
 */
package cpdt.desktop.fooshi.pmodel.reconcile.handlers;

import cpdt.desktop.fooshi.pmodel.reconcile.ReconcileEditAdapter;
import cpdt.desktop.fooshi.pmodel.reconcile.ReconcileModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;

public class ReplaceMopChangeHandler extends PropertyChangeHandler<ReconcileModel, ReconcileEditAdapter> {

    public String getPropertyName() {
        return "replaceWithPaymentMethod";
    }

    @Override
    public void propertyChanged(ReconcileEditAdapter adapter, Object oldValue, Object newValue) {
        adapter.handleReplaceMopChange();
    }
}
