package cpdt.desktop.lm.view.renderers;

import com.jgoodies.uif.application.ResourceMap;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a registered mail item status by its name from the resource map, read under
 * "enums.rmItemStatus." followed by the status constant.
 */
public class RMItemStatusCellRenderer extends DefaultTableCellRenderer {

    private final ResourceMap resourceMap;

    public RMItemStatusCellRenderer(ResourceMap resourceMap) {
        this.resourceMap = resourceMap;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        label.setText(value == null ? "" : resourceMap.getString("enums.rmItemStatus." + value, new Object[] {}));
        return label;
    }
}
