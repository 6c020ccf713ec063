/*
 * Right-aligns cells and formats any Number as an integer with the default locale's grouping, for
 * example 12345 as "12,345" under an English locale.
 */
package cpdt.desktop.view.renderers;

import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a whole number right justified, with grouping separators of the current locale.
 */
public class IntegerTableCellRenderer extends DefaultTableCellRenderer {

    public IntegerTableCellRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Non-numbers, including null, keep the superclass text. Fractions are rounded half-even
        // by the integer format, so 2.5 shows "2".
        if (value instanceof Number) {
            setText(NumberFormat.getIntegerInstance().format(value));
        }
        return this;
    }
}
