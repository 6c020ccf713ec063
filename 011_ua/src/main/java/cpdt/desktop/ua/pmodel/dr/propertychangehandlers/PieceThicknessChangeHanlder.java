/*
 * Hands changes of thicknessCodeForEntireDR on the mailing DR model to processThicknessChange on
 * the addressed-package DR edit adapter, deferred with SwingUtilities.invokeLater.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers;

import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;

import javax.swing.SwingUtilities;

public class PieceThicknessChangeHanlder
        extends PropertyChangeHandler<MailingDRModel, DREditAdapter> {
    public String getPropertyName() {
        return ("thicknessCodeForEntireDR");
    }

    @Override
    public void propertyChanged(final DREditAdapter drEditAdapter,
            final Object oldValue, final Object newValue) {
        // The call runs later on the event dispatch thread, after the current event has finished;
        // the final old and new values are captured now and cast to Boolean only then, so they
        // must be Boolean or null.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                drEditAdapter.processThicknessChange((Boolean) oldValue, (Boolean) newValue);
            }
        });

    }
}
