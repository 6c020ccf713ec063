/*
 * Renders a PreparationTypeExtended table cell as the prep type description, then " - " and the
 * presort description. Each part is included only when its object and code are non-null, and a
 * null value shows blank text.
 */
package cpdt.desktop.addressed.view.renderers;

import cpdt.desktop.addressed.util.PreparationTypeExtended;
import cpdt.domain.product.PreSort;
import cpdt.domain.product.PrepType;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class PreparationTypeExtendedRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JLabel displayLabel = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Any other value type fails this cast.
        PreparationTypeExtended preparationTypeExtended = (PreparationTypeExtended) value;
        if (preparationTypeExtended == null) {
            displayLabel.setText("");
        } else {
            PrepType prepType = preparationTypeExtended.getPrepType();
            PreSort preSort = preparationTypeExtended.getPreSort();

            StringBuilder sb = new StringBuilder();
            // If only the presort qualifies, the text begins with " - "; if neither does, the cell
            // is empty.
            if (prepType != null && prepType.getCode() != null) {
                sb.append(prepType.getDescription());
            }
            if (preSort != null && preSort.getCode() != null) {
                sb.append(" - ");
                sb.append(preSort.getDescription());
            }

            displayLabel.setText(sb.toString());
        }

        return displayLabel;
    }
}
