/*
 * Renders a two-element BigDecimal array in a right-aligned table cell, as "min" alone or as "min
 * - max". Each constructor path runs the no-argument constructor first for alignment, then
 * installs a NumberFormat. At render time the superclass styles the label. convertRangeToString
 * then builds the text, calling convertToString for each bound. Subclasses can override either
 * hook to change the formatting.
 */
package cpdt.desktop.addressed.view.renderers;

import cpdt.desktop.view.util.TextFieldFormatters;

import java.awt.Component;
import java.math.BigDecimal;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer for an array of BigDecimal values showing the range
 * 
 */

public class BigDecimalRangeRenderer extends DefaultTableCellRenderer {
    /**
     * Stays null when only the no-argument constructor runs, so a subclass built that way must
     * override convertToString or call setFormatter.
     */
    private NumberFormat formatter;

    public BigDecimalRangeRenderer() {
        setHorizontalAlignment(RIGHT);
    }

    public BigDecimalRangeRenderer(int decimalPlaces) {
        this(TextFieldFormatters.createDecimalFormat(decimalPlaces));
    }

    public BigDecimalRangeRenderer(NumberFormat formatter) {
        this();
        setFormatter(formatter);
    }

    protected void setFormatter(NumberFormat formatter) {
        this.formatter = formatter;
    }

    protected String convertToString(BigDecimal value) {
        return formatter.format(value);
    }

    protected void convertRangeToString(BigDecimal min, BigDecimal max, StringBuilder sb, int row) {
        sb.append(convertToString(min));
        // compareTo ignores scale, so a max of 2.50 with a min of 2.5 counts as equal and only
        // "2.5" is shown; [1, 3] shows "1 - 3".
        if (max != null && max.compareTo(min) != 0) {
            sb.append(" - ");
            sb.append(convertToString(max));
        }
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // The superclass sets colours, font and border for selection and focus; its text is
        // replaced below.
        JLabel displayLabel = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // A null value leaves the cell empty; otherwise index 0 is read as min and index 1 as max.
        BigDecimal[] minAndMax = (BigDecimal[]) value;
        StringBuilder sb = new StringBuilder();
        if (minAndMax != null) {
            BigDecimal min = minAndMax[0];
            BigDecimal max = minAndMax[1];

            convertRangeToString(min, max, sb, row);
        }
        displayLabel.setText(sb.toString());
        return displayLabel;

    }
}
