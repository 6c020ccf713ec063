package cpdt.desktop.addressed.pmodel.dr;

import com.jgoodies.binding.adapter.Bindings;

import cpdt.desktop.addressed.pmodel.ds.DSEditAdapter;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.table.sorting.BDTColumnSortAllower;
import cpdt.rule.util.ApplicationMessages;

/**
 * DR Pieces columns sort allower.
 */
public class MailingPiecesColumnSortAllower implements BDTColumnSortAllower {
    private DREditAdapter mailingDREditAdadpter;

    public MailingPiecesColumnSortAllower(DREditAdapter mailingDREditAdadpter) {
        this.mailingDREditAdadpter = mailingDREditAdadpter;
    }

    /**
     * Sorting is refused only when the selected delivery specification has pending changes. The
     * user is then warned and the sort does not happen.
     */
    @Override
    public boolean isSortAllowed(int column) {
        DSEditAdapter dsEditAdapter = mailingDREditAdadpter.getPieceEditAdapter();
        // no current delivery specification selected
        if (dsEditAdapter == null) {
            return true;
        }
        boolean isChanged = dsEditAdapter.isChanged();
        if (!isChanged) {
            // User might have edited anything in this panel. If the adapter is
            // not yet notified of this change, above flag wont be set to true.
            // So we do a force commit
            Bindings.commitImmediately();
            // Read the flag again, because the commit may have just set it.
            isChanged = dsEditAdapter.isChanged();
        }
        // no changes on current delivery specification
        if (!isChanged) {
            return true;
        }
        MessageDialog messageDialog = BeanManager.getMessageDialog();
        messageDialog.showLocalizedOptionDialog(null, MessageDialog.DialogType.Warning, new String[] { ResourceHelper
                .getString("dialog.options.Ok") }, ResourceHelper.getString("dialog.titles.Warning"),
                ApplicationMessages.M7182);
        return false;
    }
}
