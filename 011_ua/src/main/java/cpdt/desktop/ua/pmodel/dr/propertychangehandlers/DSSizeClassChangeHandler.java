/*
 * Sets changesWarrantMpRegen on the owning DR edit adapter whenever sizeClassCode changes on a
 * DSModel.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers;

import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.DSEditAdapter;

public class DSSizeClassChangeHandler
        extends PropertyChangeHandler<DSModel, DSEditAdapter> {
    public String getPropertyName() {
        return ("sizeClassCode");
    }
    @Override
    public void propertyChanged(final DSEditAdapter dsEditAdapter,
            final Object oldValue, final Object newValue) {
        // Set for every change, to or from null alike, since the values are never read.
        dsEditAdapter.getDrEditAdapter().setChangesWarrantMpRegen(true);
    }
}
