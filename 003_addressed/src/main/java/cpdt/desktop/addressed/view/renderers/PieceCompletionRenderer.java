/*
 * Shows a DSModel.ValidationStatus table cell as an icon with no text. Error gets the error icon,
 * Valid gets the check icon, and Unknown and New get no icon. Any other value, null included,
 * leaves the cell blank. The two icons live in static fields loaded by the first constructor call
 * and shared by every instance.
 */
package cpdt.desktop.addressed.view.renderers;

import com.jgoodies.validation.view.ValidationResultViewFactory;

import cpdt.desktop.mailing.pmodel.mailpiece.DSModel;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class PieceCompletionRenderer extends DefaultTableCellRenderer {

    private static Icon checkStatusIcon;
    private static Icon errorStatusIcon;

    public PieceCompletionRenderer() {

        // Both icons are assigned together, so testing one is enough to know whether loading has
        // happened.
        if (checkStatusIcon == null) {
            errorStatusIcon = ValidationResultViewFactory.getErrorIcon();
            checkStatusIcon = ValidationResultViewFactory.getCheckIcon();
        }

    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                column);

        // The icon is cleared as well as the text because the same label is reused across cells
        // and would otherwise keep the previous cell's icon.
        if (!(value instanceof DSModel.ValidationStatus)) {
            label.setText("");
            label.setIcon(null);
            return label;
        }

        DSModel.ValidationStatus validationStatus = (DSModel.ValidationStatus) value;

        // Removes the status name that the superclass set as text, so only the icon shows.
        label.setText("");

        // Clears any tooltip left on the reused label from an earlier cell.
        label.setToolTipText(null);

        switch (validationStatus) {
            case Error:
                label.setIcon(errorStatusIcon);
                break;
            case Valid:
                label.setIcon(checkStatusIcon);
                break;
            case Unknown:
                label.setIcon(null);
                break;
            case New:
                label.setIcon(null);
                break;
        }

        return label;
    }

}
