/*
 * Guards application exit while registered editors hold unsaved changes. Editors add and remove
 * themselves as Saveables. On an exit request the listener asks the user once, then saves or
 * discards every registered Saveable together.
 */
package cpdt.desktop.shipping.categorycustomizer;

import com.jgoodies.uif.application.ExitListener;

import cpdt.desktop.appupdate.ApplicationUpdater;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.Saveable;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.rule.util.ApplicationMessages;

import java.util.EventObject;
import java.util.HashSet;
import java.util.Set;

public class DREditExitListener implements ExitListener {

	/**
	 * A HashSet, so adding the same Saveable twice keeps one entry, and that Saveable is saved or
	 * discarded only once.
	 */
	private Set<Saveable> saveables = new HashSet<Saveable>();

	private ApplicationUpdater applicationUpdater;
	
	public DREditExitListener() {
		applicationUpdater = BeanManager.getApplicationUpdater();
	}

	public void addSaveable(Saveable saveable) {
		saveables.add(saveable);
	}

	public void removeSaveable(Saveable saveable) {
		saveables.remove(saveable);
	}

	public boolean applicationExitAllowed(EventObject evt) {
		// Verify that we can safely exit
		boolean unsavedChanges = false;
		for (Saveable saveable : saveables) {
			if (saveable.isDirty()) {
				unsavedChanges = true;
				break;
			}
		}
		
		if (unsavedChanges) {
			MessageDialog dialog = BeanManager.getMessageDialog();
			String[] options = null;
			// When an application update is available the Cancel choice is left out, so the user
			// can only save or discard.
			if (applicationUpdater.isUpdateAvailable()) {
				options = new String[] { 
						ShippingResourceHelper.getString("dialog.options.SaveChanges"), 
						ShippingResourceHelper.getString("dialog.options.DiscardChanges")
				}; 
			}
			else {
				options = new String[] { 
						ShippingResourceHelper.getString("dialog.options.SaveChanges"), 
						ShippingResourceHelper.getString("dialog.options.DiscardChanges"), 
						ShippingResourceHelper.getString("dialog.options.CancelAction")
				}; 
			}

			int retval = dialog.showLocalizedOptionDialog(evt, MessageDialog.DialogType.Question, options, 
					ShippingResourceHelper.getString("dialog.titles.Confirm"), 
					ApplicationMessages.SHP_DR_PANEL_UNSAVED_CHANGES, new Object[0]);
			// Index 2 is Cancel and vetoes the exit, and 0 saves every Saveable; any other value,
			// including 1, discards every Saveable, and the exit then proceeds.
			if (retval == 2) {
				return false;
			}
			else if (retval == 0) {
				for (Saveable saveable : saveables) {
					saveable.saveChanges();
				}
			}
			else {
				for (Saveable saveable : saveables) {
					saveable.discardChanges();
				}
			}
		}
		
		return true;
	}

	public void applicationExiting() {
	}
	
	/**
	 * Forgets all registered Saveables without saving or discarding them.
	 */
	public void removeAll() {
		saveables.clear();
	}
}
