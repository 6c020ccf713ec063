/*
 * Treats any change to refreshPieceDetail as a trigger, whatever its values, to make the
 * piece-selection listeners fire again.
 */
package cpdt.desktop.addressed.pmodel.dr.propertychangehandlers;

import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;

public class RefreshPieceDetailChangeHandler extends PropertyChangeHandler<MailingDRModel, DREditAdapter> {
	public String getPropertyName() {
		return "refreshPieceDetail";
	}

	@Override
	public void propertyChanged(DREditAdapter adapter, Object oldValue, Object newValue) {
		if (adapter.getBean() == null) {
			return;
		}

		// With no piece selected there is nothing to redisplay.
		if (adapter.getPieceSelectionModel().isSelectionEmpty()) {
			return;
		}
		// refresh the piece detail by resetting the anchor so selection listeners fire again
		int currentRow = adapter.getPieceSelectionModel().getAnchorSelectionIndex();
		// The piece list's write lock is held while the anchor moves and is released in finally,
		// even if a listener throws.
		adapter.getPieceList().getReadWriteLock().writeLock().lock();
		try {
			// Moving the anchor to -1 and back gives a change even though the anchor ends on the
			// same row.
			adapter.getPieceSelectionModel().setAnchorSelectionIndex(-1);
			adapter.getPieceSelectionModel().setAnchorSelectionIndex(currentRow);
		}
		finally {
			adapter.getPieceList().getReadWriteLock().writeLock().unlock();
		}
	}
}
