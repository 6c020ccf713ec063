package cpdt.desktop.fooshi.view.reconcile;

import cpdt.desktop.fooshi.pmodel.reconcile.ReconcileEditAdapter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The preview column of the manifest table: each row shows a preview button. Clicking it selects
 * that row's manifest and runs the adapter's preview action for it. One instance serves as the
 * column's renderer and editor; the edited value is the row that was previewed.
 */
class PreviewColumn extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, ActionListener {

    private static final long serialVersionUID = 8391367591519413247L;

    private final ReconcileEditAdapter editModel;

    private final JButton renderButton = new JButton();

    private final JButton editButton = new JButton();

    private Integer editedRow;

    PreviewColumn(ReconcileEditAdapter editModel) {
        this.editModel = editModel;
        editButton.setFocusPainted(false);
        editButton.addActionListener(this);
    }

    private Action getPreviewAction() {
        return editModel.getAction(ReconcileEditAdapter.ACTION_PREVIEW_MANIFEST);
    }

    private void configure(JButton button) {
        Action action = getPreviewAction();
        button.setText((String) action.getValue(Action.NAME));
        button.setIcon((Icon) action.getValue(Action.SMALL_ICON));
        button.setToolTipText((String) action.getValue(Action.SHORT_DESCRIPTION));
        button.setEnabled(action.isEnabled());
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        configure(renderButton);
        return renderButton;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        configure(editButton);
        editedRow = Integer.valueOf(table.convertRowIndexToModel(row));
        return editButton;
    }

    @Override
    public Object getCellEditorValue() {
        return editedRow;
    }

    /**
     * The button was clicked: select the edited row's manifest alone, end the edit and preview.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        int row = editedRow.intValue();
        fireEditingStopped();
        editModel.getInductionSetSelectionModel().setSelectionInterval(row, row);
        getPreviewAction().actionPerformed(new ActionEvent(editButton, ActionEvent.ACTION_PERFORMED,
                ReconcileEditAdapter.ACTION_PREVIEW_MANIFEST));
    }
}
