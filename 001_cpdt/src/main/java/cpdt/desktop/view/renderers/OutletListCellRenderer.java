/*
 * Shows Outlet items in a list or combo box as site id, a dash and the description. Inactive
 * outlets are drawn in red over the base renderer's colours.
 */
package cpdt.desktop.view.renderers;

import cpdt.domain.common.Outlet;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Renders an {@link Outlet} as "site id - description"; inactive outlets show in red.
 */
public class OutletListCellRenderer extends BasicComboBoxRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value == null) {
            setText("");
            return this;
        }
        Outlet outlet = (Outlet) value;
        // The base renderer resets the foreground on each call, so the red stays with this
        // inactive item only. It also overrides the selection foreground.
        if (!outlet.isActive()) {
            setForeground(Color.red);
        }
        setText(outlet.getSiteId() + " - " + outlet.getDescription());
        return this;
    }
}
