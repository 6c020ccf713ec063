/*
 * Decides whether a table column may be re-sorted in the data maintenance editor: sorting is
 * blocked while the selected item has unsaved edits, and the user sees a warning dialog instead.
 */
package cpdt.desktop.datamaintenance.pmodel;

import com.jgoodies.binding.adapter.Bindings;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.table.sorting.BDTColumnSortAllower;
import cpdt.rule.util.ApplicationMessages;

public class DataMaintenanceColumnSortAllower implements BDTColumnSortAllower {

    private DataMaintenanceAdapter dataMaintenanceAdapter;
    
    public DataMaintenanceColumnSortAllower(DataMaintenanceAdapter dataMaintenanceAdapter) {
        this.dataMaintenanceAdapter = dataMaintenanceAdapter;
    }
    
	/**
	 * Returns true at once when nothing is selected. If no change is recorded yet, pending bound
	 * edits are committed and the flag is read again, so a value still being typed into a field
	 * also counts as a change and blocks the sort.
	 */
	public boolean isSortAllowed(int column) {
	    if (!dataMaintenanceAdapter.isItemSelected()) {
	        return true;
	    }
	    
        boolean isChanged = dataMaintenanceAdapter.isChanged();
        if (!isChanged) {
            Bindings.commitImmediately();
            isChanged = dataMaintenanceAdapter.isChanged();
        }

        if (!isChanged) {
            return true;
        } else {
            BeanManager.getMessageDialog().showLocalizedOptionDialog(
                    null, MessageDialog.DialogType.Warning,
                    new String[] {ResourceHelper.getString("dialog.options.Ok")},
                    ResourceHelper.getString("dialog.titles.Warning"), ApplicationMessages.M7193);
        }
        
        return false;
	}

}
