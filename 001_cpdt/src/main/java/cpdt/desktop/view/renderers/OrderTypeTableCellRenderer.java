package cpdt.desktop.view.renderers;

import cpdt.desktop.util.ResourceHelper;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders an order type cell by its description, from the same map {@code OrderTypeComparator}
 * sorts by.
 */
public class OrderTypeTableCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        String text = value == null ? null : ResourceHelper.getOrderTypeDescriptionMap().get(value);
        label.setText(text == null ? "" : text);
        return label;
    }
}
