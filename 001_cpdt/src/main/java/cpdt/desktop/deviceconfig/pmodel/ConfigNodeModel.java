/*
 * Node model for configuration pages that asks the user about unsaved edits before its page leaves
 * the work area; its assign and unassign hooks do nothing.
 */
package cpdt.desktop.deviceconfig.pmodel;

import cpdt.desktop.dialogtreeview.AbstractAdapter;
import cpdt.desktop.dialogtreeview.pmodel.NodeModel;

import javax.swing.JOptionPane;

public class ConfigNodeModel extends NodeModel {

    public ConfigNodeModel(AbstractAdapter adapter, String propertyName) {
        super(adapter, propertyName);
    }

    public boolean canUnassignFromWorkArea() {
        if (getAdapter().isChanged()) {
            // Cancel keeps the page. Yes saves, and leaving is allowed only if the save succeeds.
            // No, or any other answer, discards the edits through reset and allows leaving.
            switch (showUnsavedChangesDialog(null)) {
              case JOptionPane.CANCEL_OPTION:
                return false;

              case JOptionPane.YES_OPTION:
                return getAdapter().save(null);

              case JOptionPane.NO_OPTION:
              default :
                  getAdapter().reset();
            }
        }

        return true;
    }

    public void onWorkAreaAssign() {
    }

    public void onWorkAreaUnassign() {
    }
}
