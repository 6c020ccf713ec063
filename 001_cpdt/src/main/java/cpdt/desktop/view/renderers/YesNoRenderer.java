package cpdt.desktop.view.renderers;

import cpdt.desktop.util.ResourceHelper;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a centred Yes or No for a Boolean cell value; null shows empty.
 */
public class YesNoRenderer extends DefaultTableCellRenderer {

    public YesNoRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value != null) {
            label.setText(ResourceHelper.getString((Boolean) value ? "word.Yes" : "word.No"));
        }
        return label;
    }
}
