package cpdt.desktop.view.renderers;

import cpdt.desktop.pmodel.ProductNameProvider;
import cpdt.domain.common.ProductId;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a product id cell by the product's name. An id the provider cannot name shows as the
 * id itself.
 */
public class ProductTableCellRenderer extends DefaultTableCellRenderer {

    private final ProductNameProvider productNameProvider;

    public ProductTableCellRenderer(ProductNameProvider productNameProvider) {
        this.productNameProvider = productNameProvider;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value != null) {
            String name = productNameProvider.getProductName((ProductId) value);
            label.setText(name == null ? value.toString() : name);
        }
        return label;
    }
}
