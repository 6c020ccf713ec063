/*
 * Shows a PaymentMethodId cell as the description PaymentMethodUtils returns, keeping the default
 * renderer's styling.
 */
package cpdt.desktop.view.renderers;

import cpdt.desktop.util.PaymentMethodUtils;
import cpdt.domain.common.PaymentMethodId;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a payment method id cell by the payment method's description.
 */
public class PaymentMethodIdTableCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The cast expects only PaymentMethodId values. A null value or a null description both
        // end as empty text, so the id's toString is never shown.
        String text = value == null ? null : PaymentMethodUtils.getPaymentMethodDescription((PaymentMethodId) value);
        label.setText(text == null ? "" : text);
        return label;
    }
}
