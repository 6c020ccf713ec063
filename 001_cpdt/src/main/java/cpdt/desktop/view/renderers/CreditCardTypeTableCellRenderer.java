package cpdt.desktop.view.renderers;

import com.jgoodies.uif.application.ResourceMap;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a credit card type cell by its name from the resource map, read under the same
 * "enums.creditCardTypes." keys as {@link CreditCardTypeListCellRenderer}.
 */
public class CreditCardTypeTableCellRenderer extends DefaultTableCellRenderer {

    private final ResourceMap resourceMap;

    public CreditCardTypeTableCellRenderer(ResourceMap resourceMap) {
        this.resourceMap = resourceMap;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Null renders as empty text without a resource lookup.
        label.setText(value == null ? "" : resourceMap.getString("enums.creditCardTypes." + value, new Object[] {}));
        return label;
    }
}
