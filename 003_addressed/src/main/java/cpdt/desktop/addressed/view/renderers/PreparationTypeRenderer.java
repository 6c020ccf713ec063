/*
 * Table-cell renderer for preparation types that looks up descriptions through BeanManager on
 * every render. A ProductPrepType shows the product description, the separator and the prep type
 * description. A PrepTypeCode shows only the prep type description. Null, any other value, or a
 * PrepType that is missing or has a null code gives blank text.
 */
package cpdt.desktop.addressed.view.renderers;

import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.PrepTypeCode;
import cpdt.domain.common.ProductPrepType;
import cpdt.domain.product.PrepType;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer for a table cell of the preparation type
 */
public class PreparationTypeRenderer extends DefaultTableCellRenderer {

    /**
     * Joins the product description to the prep type description.
     */
    public static final String SEPARATOR = " - ";

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JLabel displayLabel = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value instanceof ProductPrepType) {

            ProductPrepType productPrepType = (ProductPrepType) value;

            PrepType prepType = BeanManager.getDescriptionSource().getPrepType(productPrepType);
            // Requires both a PrepType and a non-null code; a PrepType without a code blanks the
            // cell.
            if (prepType != null && prepType.getCode() != null) {
                // The product looked up by id is dereferenced directly, so it must exist. For
                // example, descriptions P and D render as "P - D".
                displayLabel.setText(BeanManager.getProductService().getProduct(productPrepType.getProductId()).getDescription().concat(SEPARATOR).concat(
                        prepType.getDescription()));
            } else {
                displayLabel.setText("");
            }
        } else if (value instanceof PrepTypeCode) {
            PrepTypeCode prepTypeCode = (PrepTypeCode) value;
            PrepType prepType = BeanManager.getDescriptionSource().getPrepType(prepTypeCode);

            if (prepType != null && prepType.getCode() != null) {
                displayLabel.setText(prepType.getDescription());
            } else {
                displayLabel.setText("");
            }

        } else {
            // Also reached for null, since instanceof fails on null.
            displayLabel.setText("");
        }

        return displayLabel;
    }
}
