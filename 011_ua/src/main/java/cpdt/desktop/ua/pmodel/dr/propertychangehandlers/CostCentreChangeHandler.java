/*
 * Reacts to any change of reference.costCentre on a DSModel by setting changesWarrantMpRegen on
 * the DR edit adapter that owns the DS edit adapter.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers;

import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.DSEditAdapter;

public class CostCentreChangeHandler
        extends PropertyChangeHandler<DSModel, DSEditAdapter> {
    public String getPropertyName() {
        return ("reference.costCentre");
    }
    @Override
    public void propertyChanged(final DSEditAdapter dsEditAdapter,
            final Object oldValue, final Object newValue) {
        // Neither value is examined, so a change to or from null sets the flag too.
        dsEditAdapter.getDrEditAdapter().setChangesWarrantMpRegen(true);
    }
}
