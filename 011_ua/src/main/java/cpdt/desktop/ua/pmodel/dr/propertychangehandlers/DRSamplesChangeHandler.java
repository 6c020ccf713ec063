/*
 * Handles samplesForEntireDR on the mailing DR model by setting the DR edit adapter's
 * changesWarrantMpRegen flag and pushing the new boolean down through
 * propagateSamplesValueToPieces.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers;

import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;

public class DRSamplesChangeHandler
        extends PropertyChangeHandler<MailingDRModel, DREditAdapter> {
    public String getPropertyName() {
        return ("samplesForEntireDR");
    }

    @Override
    public void propertyChanged(final DREditAdapter drEditAdapter,
            final Object oldValue,
            final Object newValue) {
        // A null new value counts as false, so clearing the property propagates false instead of
        // failing on unboxing; any other value must be a Boolean.
        final boolean samplesValue = newValue == null ? false : ((Boolean) newValue).booleanValue();
        drEditAdapter.setChangesWarrantMpRegen(true);
        drEditAdapter.propagateSamplesValueToPieces(samplesValue);
    }
}
