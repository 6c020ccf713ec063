/*
 * Shows a CountryCode cell as its country's description, looked up through CountryUtil. It keeps
 * the default renderer's colours, font and focus border.
 */
package cpdt.desktop.view.renderers;

import cpdt.desktop.util.CountryUtil;
import cpdt.domain.common.CountryCode;
import cpdt.domain.geography.Country;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a table cell holding a {@link CountryCode} as the country's description. Null values
 * and unknown codes show empty.
 */
public class CountryCodeTableCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        String text = "";
        if (value != null) {
            // The cast expects only CountryCode values in the column. A code with no matching
            // country gives null and falls back to empty text.
            Country country = CountryUtil.getCountryById((CountryCode) value);
            text = country == null ? "" : country.getDescription();
        }
        label.setText(text);
        return label;
    }
}
