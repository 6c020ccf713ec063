/*
 * Responds to a change of depositSpecification.date on a DSModel. Unless both dates are null, it
 * lets the DS edit adapter process the date, sets the DR adapter's changesWarrantMpRegen flag,
 * sets the counts-change message and re-enables the target area's refresh/select control.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers;

import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.DSEditAdapter;

import java.util.Date;

public class DepositDateChangeHandler
        extends PropertyChangeHandler<DSModel, DSEditAdapter> {
    public String getPropertyName() {
        return ("depositSpecification.date");
    }
    @Override
    public void propertyChanged(final DSEditAdapter dsEditAdapter,
            final Object oldValue, final Object newValue) {
        // Both values are cast to Date, so the property must hold a Date or null.
        final Date oldDateValue = (Date) oldValue;
        final Date newDateValue = (Date) newValue;
        // Only null to null is skipped; null to a date, a date to null, or one date to another all
        // take the else branch.
        if (oldDateValue == null && newDateValue == null) {
            // No real change
        } else {
            dsEditAdapter.processAdditionalDepositDateChange();
            dsEditAdapter.getDrEditAdapter().setChangesWarrantMpRegen(true);
            dsEditAdapter.setCountsChangeMessage();
            // A DS edit adapter may have no target area adapter, so the toggle is guarded.
            if (dsEditAdapter.getTargetAreaAdapter() != null) {
                dsEditAdapter.getTargetAreaAdapter()
                        .toggleRefreshSelectEnableState(true);
            }
        }
    }
}
