/*
 * Guards application exit against unsaved edits. Editors register as Saveables. When the
 * application asks whether it may exit, any dirty Saveable triggers a confirmation dialog whose
 * answer saves all of them, discards all of them, or vetoes the exit. The listener owns the set of
 * Saveables, which changes only through addSaveable, removeSaveable and removeAll.
 */
package cpdt.desktop.addressed.categorycustomizer;

import com.jgoodies.uif.application.ExitListener;

import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.appupdate.ApplicationUpdater;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.Saveable;
import cpdt.rule.util.ApplicationMessages;

import java.util.EventObject;
import java.util.HashSet;
import java.util.Set;

public class AddressedEditExitListener implements ExitListener {

    /**
     * This is a HashSet, so registering the same Saveable twice keeps one entry, and the iteration
     * order is unspecified.
     */
    private Set<Saveable> saveables;       
    private ApplicationUpdater applicationUpdater;
        
    
    public AddressedEditExitListener() {
        saveables = new HashSet<Saveable>();
        // Fetched once at construction, so every exit check uses this updater instance.
        applicationUpdater = BeanManager.getApplicationUpdater();
    }
    
    
    public void addSaveable(Saveable saveable) {
        saveables.add(saveable);
    }
    
    
    public void removeSaveable(Saveable saveable) {
        saveables.remove(saveable);
    }
    
    
    public boolean applicationExitAllowed(EventObject evt) {
        // The scan stops at the first dirty Saveable. If none is dirty, or the set is empty, no
        // dialog is shown and exit is allowed.
        boolean pendingChanges = false;
        for (Saveable saveable : saveables) {
            if (saveable.isDirty()) {
                pendingChanges = true;
                break;
            }
        }
        if (pendingChanges) {
            MessageDialog messageDialog = BeanManager.getMessageDialog();
            String[] options;
            // When an update is available the Cancel option is left out, so the dialog offers only
            // save or discard.
            if (applicationUpdater.isUpdateAvailable()) {
                options = getDialogOptionsNoCancel();
            }
            else {
                options = getDialogOptions();
            }
            int response = 
                messageDialog.showLocalizedOptionDialog(
                        evt, 
                        MessageDialog.DialogType.Question, 
                        options, 
                        AddressedResourceHelper.getString("dialog.titles.Confirm"), 
                        ApplicationMessages.ADDR_DR_PANEL_UNSAVED_CHANGES);
            // Response values follow the option order: 0 is save, 1 is discard and 2 is cancel.
            // Cancel vetoes the exit, and any value other than 0 or 2 falls through to the discard
            // branch.
            if (response == 2) {
                return false;
            }
            else if (response == 0) {
                // Every registered Saveable is saved, not only the dirty ones; the discard branch
                // likewise covers all of them.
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


    public void removeAll() {
        saveables.clear();
    }


    public void applicationExiting() {
    }

    
    private String[] getDialogOptions() {
        return new String[] {
                AddressedResourceHelper.getString("dialog.options.SaveChanges"),
                AddressedResourceHelper.getString("dialog.options.DiscardChanges"),
                AddressedResourceHelper.getString("dialog.options.CancelAction")};        
    }
    
    
    private String[] getDialogOptionsNoCancel() {
        return new String[] {
                AddressedResourceHelper.getString("dialog.options.SaveChanges"),
                AddressedResourceHelper.getString("dialog.options.DiscardChanges")};        
    }

}
