package cpdt.desktop.categorycustomizer;

import com.jgoodies.uif.application.ExitListener;

import cpdt.desktop.appupdate.ApplicationUpdater;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.Saveable;
import cpdt.desktop.util.ResourceHelper;
import cpdt.rule.util.ApplicationMessages;

import java.util.EventObject;
import java.util.HashSet;
import java.util.Set;

public class AddressBookExitListener implements ExitListener {

	/**
	 * A set, so adding the same saveable twice keeps one entry and removal drops it entirely.
	 */
	private Set<Saveable> saveables = new HashSet<>();

	private ApplicationUpdater applicationUpdater = BeanManager.getApplicationUpdater();

	/**
	 * Add an Saveable to the list.
	 *
	 * @param saveable Saveable
	 */
	public void addSaveable(Saveable saveable) {
		saveables.add(saveable);
	}

	/**
	 * Remove an Saveable from the list.
	 *
	 * @param saveable Saveable
	 */
	public void removeSaveable(Saveable saveable) {
		saveables.remove(saveable);
	}

	/**
	 * Check for Dirty Saveables for saving changes.
	 */
	@Override
	public boolean applicationExitAllowed(EventObject evt) {
		// check if there are unsaved changes - if so, ask the user for action
		boolean pendingChanges = false;
		for (Saveable saveable : saveables) {
			if (saveable.isDirty()) {
				pendingChanges = true;
				break;
			}
		}
		// With no dirty saveable, exit is allowed without asking.
		if (pendingChanges) {
			MessageDialog messageDialog = BeanManager.getMessageDialog();

			String[] options = null;
			// When an update is available no cancel option is offered, so the user cannot abort
			// the exit.
			if (applicationUpdater.isUpdateAvailable()) {
				options = new String[]{
						ResourceHelper.getString("dialog.options.SaveChanges"),
						ResourceHelper.getString("dialog.options.DiscardChanges")};
			}
			else {
				options = new String[]{
						ResourceHelper.getString("dialog.options.SaveChanges"),
						ResourceHelper.getString("dialog.options.DiscardChanges"),
						ResourceHelper.getString("dialog.options.CancelAction")};
			}

			// query the user:
			int response = messageDialog.showLocalizedOptionDialog(
					evt,
					MessageDialog.DialogType.Question,
					options,
					ResourceHelper.getString("dialog.titles.Confirm"),
					ApplicationMessages.ADDRESS_PANEL_UNSAVED_CHANGES);

			// check the result of the dialog and interpret accordingly
			if (response == 2) { // cancel
				// Index 2 exists only in the three-option dialog.
				return false;	// prevent exit!
			}
			if (response == 0) {	// save
				for (Saveable saveable : saveables) {
					// Every registered saveable is saved, not only the dirty ones.
					saveable.saveChanges();
				}
			}
			else { // discard changes
				// Any response other than 0 or 2, including one matching no option, discards
				// changes.
				for (Saveable saveable : saveables) {
					saveable.discardChanges();
				}
			}

		}
		return true;
	}

	public void removeAll() {
		saveables.clear();
	}

	public void applicationExiting() {
		// nop
	}
}
