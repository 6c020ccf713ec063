/*
 * Sets changesWarrantMpRegen on the owning DR edit adapter whenever
 * destination.targetArea.totalCount changes on a DSModel.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers;

import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.DSEditAdapter;

public class NumberOfPiecesChangeHandler
        extends PropertyChangeHandler<DSModel, DSEditAdapter> {
    public String getPropertyName() {
        return ("destination.targetArea.totalCount");
    }
    @Override
    public void propertyChanged(final DSEditAdapter dsEditAdapter,
            final Object oldValue, final Object newValue) {
        // Any change sets the flag, whatever the count or whether it became null.
        dsEditAdapter.getDrEditAdapter().setChangesWarrantMpRegen(true);
    }
}
