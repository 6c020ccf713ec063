/*
 * On a change of itemSpecification.physicalCharacteristics.weight, sets the DR edit adapter's
 * changesWarrantMpRegen flag and then has the DS edit adapter run checkForSelectedLC.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers;

import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.DSEditAdapter;

public class WeightChangeHandler
        extends PropertyChangeHandler<DSModel, DSEditAdapter> {
    public String getPropertyName() {
        return ("itemSpecification.physicalCharacteristics.weight");
    }
    @Override
    public void propertyChanged(final DSEditAdapter dsEditAdapter,
            final Object oldValue, final Object newValue) {
        dsEditAdapter.getDrEditAdapter().setChangesWarrantMpRegen(true);
        // Runs after the flag is set, on every change, whatever the old and new weights are.
        dsEditAdapter.checkForSelectedLC();
    }
}
