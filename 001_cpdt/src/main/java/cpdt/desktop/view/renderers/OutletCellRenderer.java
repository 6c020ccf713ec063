/*
 * Renders an outlet id in a table cell as the outlet's site id and description. The outlet is
 * looked up through the outlet service for the date held in another column of the same row; that
 * column index is fixed at construction.
 */
package cpdt.desktop.view.renderers;

import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.Outlet;
import cpdt.domain.common.OutletId;

import java.awt.Component;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * The OutletCellRenderer
 *
 */
public class OutletCellRenderer extends DefaultTableCellRenderer {
    private final int effectiveDateColumn;

    public OutletCellRenderer(int effectiveDateColumn) {
        this.effectiveDateColumn = effectiveDateColumn;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // False is passed for focus, so the focused cell never gets a focus border.
        JLabel displayLabel = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
        OutletId outletId = (OutletId) value;
        // A null id, or one whose string form is empty, shows a blank cell without calling the
        // service.
        if (outletId == null || outletId.toString().isEmpty()) {
            displayLabel.setText("");
            return displayLabel;
        }

        TableModel model = table.getModel();
        Date date = (Date) model.getValueAt(row, effectiveDateColumn);

        // The lookup runs each time the cell is painted, and the effective date from the row picks
        // which outlet data is shown.
        Outlet outlet = BeanManager.getOutletService().getOutletById(outletId, date);
        displayLabel.setText(outlet.getSiteId() + " - " + outlet.getDescription());

        return displayLabel;
    }
}
