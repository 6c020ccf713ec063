/*
 * Reacts to changes of the reconcile model's filterType property by calling
 * handleExclusionTypeChange on the edit adapter. The old and new values are not passed on.
 */
package cpdt.desktop.shipping.pmodel.reconcile;

import cpdt.desktop.fooshi.pmodel.reconcile.ReconcileModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.SPReconcileEditAdapter;

public class FilterTypeChangeHandler extends PropertyChangeHandler<ReconcileModel, SPReconcileEditAdapter>
{
    /**
     * The property name that this handler is matched against.
     */
    public String getPropertyName() 
    {
        return "filterType";
    }

    @Override
    public void propertyChanged(SPReconcileEditAdapter adapter, Object oldValue, Object newValue)
    {
        adapter.handleExclusionTypeChange();
    }
}
