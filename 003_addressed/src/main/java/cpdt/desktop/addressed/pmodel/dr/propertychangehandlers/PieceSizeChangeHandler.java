/*
 * Passes changes of the size class for the whole DR, old and new, to the adapter's
 * processSizeClassChange.
 */
package cpdt.desktop.addressed.pmodel.dr.propertychangehandlers;

import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.domain.common.SizeClassCode;

import javax.swing.SwingUtilities;

public class PieceSizeChangeHandler extends PropertyChangeHandler<MailingDRModel, DREditAdapter> {
	public String getPropertyName() {
		return "sizeClassCodeForEntireDR";
	}

	@Override
	public void propertyChanged(final DREditAdapter adapter, Object oldValue, Object newValue) {
		// Deferred with invokeLater so the work runs later on the event dispatch thread, after the
		// current property-change notification has finished.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				SizeClassCode oldSizeClass = (SizeClassCode) oldValue;
				SizeClassCode newSizeClass = (SizeClassCode) newValue;
				adapter.processSizeClassChange(oldSizeClass, newSizeClass);
			}
		});
	}
}
