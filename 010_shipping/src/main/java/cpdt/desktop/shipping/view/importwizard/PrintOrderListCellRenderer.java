/*
 * Shows each PrintOrderWrapper entry of a list or combo box by its localized description, or as
 * blank for null.
 */
package cpdt.desktop.shipping.view.importwizard;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Renders a {@link PrintOrderWrapper} by its localized description.
 */
class PrintOrderListCellRenderer extends BasicComboBoxRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // The superclass call sets the selection colors and font before the text is replaced.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Any non-null value of another type throws a ClassCastException here.
        setText(value == null ? "" : ((PrintOrderWrapper) value).getLocalizedDescription());
        return this;
    }
}
