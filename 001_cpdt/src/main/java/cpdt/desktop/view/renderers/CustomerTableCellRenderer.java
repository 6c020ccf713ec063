/*
 * Shows a customer cell as the label CustomerUtil builds, keeping the default renderer's selection
 * and focus styling.
 */
package cpdt.desktop.view.renderers;

import cpdt.desktop.util.CustomerUtil;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a customer cell with the customer label (company name and account number).
 */
public class CustomerTableCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // This replaces the toString text the superclass set. Null is handled here, so
        // CustomerUtil is only called with a value.
        label.setText(value == null ? "" : CustomerUtil.getCustomerLabel(value));
        return label;
    }
}
