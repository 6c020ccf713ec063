/*
 * Renders a ProductId table cell as the description of its product, fetched from BeanManager's
 * product service on every render.
 */
package cpdt.desktop.addressed.view.renderers;

import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.ProductId;
import cpdt.domain.product.Product;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer for a table cell of the Product
 */
public class ProductRenderer extends DefaultTableCellRenderer {

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean,
     * boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JLabel displayLabel = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Values of other types fail this cast; null gives an empty cell.
        ProductId productId = (ProductId) value;
        if (productId == null) {
            displayLabel.setText("");
        } else {
            Product product = BeanManager.getProductService().getProduct(productId);
            // When no product is found the text keeps what the superclass set, the ProductId's
            // toString.
            if (product != null) {
                displayLabel.setText(product.getDescription());
            }
        }
        return displayLabel;
    }

}
