/*
 * Ties a tree node to an adapter and a property name and decides whether the work area may leave
 * it. When the adapter reports unsaved changes, a three-option dialog asks whether to save,
 * discard or cancel. Cancel keeps the node assigned, save lets it go only if the adapter's save
 * succeeds, and discard resets the adapter first.
 */
package cpdt.desktop.dialogtreeview.pmodel;

import cpdt.desktop.dialogtreeview.AbstractAdapter;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.WorkAreaAssignable;
import cpdt.desktop.util.ResourceHelper;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;

public class NodeModel implements WorkAreaAssignable {
  public static final String ACTION_SAVE = "dialog.options.Save";
  private final AbstractAdapter _adapter;
  private final String _propertyName;

  public NodeModel(final AbstractAdapter adapter, final String propertyName) {
    this._adapter = adapter;
    this._propertyName = propertyName;
  }

  @Override
  public boolean canUnassignFromWorkArea() {
    if (getAdapter().isChanged()) {
      final int response = showUnsavedChangesDialog(null);

      // 2 = cancel, 0 = save changes
      if (response == 2) {
        return false;
      }
      if (response == 0) {
        return getAdapter().save(null);
      }

      // Any other answer, such as discard at index 1, resets the adapter and allows leaving.
      getAdapter().reset();
    }

    return true;
  }

  @Override
  public void onWorkAreaAssign() {
    // DO NOTHING!
  }

  @Override
  public void onWorkAreaUnassign() {
    // DO NOTHING!
  }

  public String getPropertyName() {
    return _propertyName;
  }

  public AbstractAdapter getAdapter() {
    return _adapter;
  }

  public static int showUnsavedChangesDialog(final ActionEvent evt) {
    // The order of this array fixes the answer indexes checked in canUnassignFromWorkArea.
    final String[] dialogOptions = {
            ResourceHelper.getString("dialog.options.SaveChanges"),
            ResourceHelper.getString("dialog.options.DiscardChanges"),
            ResourceHelper.getString("dialog.options.CancelAction")
    };

    return BeanManager.getMessageDialog().showLocalizedOptionDialog(evt, MessageDialog.DialogType.Question, dialogOptions, ResourceHelper.getString("dialog.titles.Confirm"),
            ApplicationMessages.COMMON_UNSAVED_CHANGES);
  }
}
