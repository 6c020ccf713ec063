package cpdt.desktop.view.renderers;

import cpdt.desktop.util.ThirdPartyVendorUtil;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a third party vendor code cell by the vendor's name.
 */
public class ThirdPartyAccountVendorTableCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Null renders empty. Other values must be vendor code Strings.
        label.setText(value == null ? "" : ThirdPartyVendorUtil.getThirdPartyVendorByCode((String) value).getName());
        return label;
    }
}
