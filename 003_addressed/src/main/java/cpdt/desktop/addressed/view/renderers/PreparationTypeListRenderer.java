/*
 * Combo-box list renderer that accepts two value types and resolves descriptions through
 * BeanManager on every render. A ProductPrepType shows the product description, the separator and
 * the prep type description. A PrepTypeCode shows only the prep type description. Null or any
 * other value shows blank text.
 */
package cpdt.desktop.addressed.view.renderers;

import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.PrepTypeCode;
import cpdt.domain.common.ProductPrepType;
import cpdt.domain.product.PrepType;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class PreparationTypeListRenderer extends BasicComboBoxRenderer {

    /**
     * Placed between the product and prep type descriptions.
     */
    public static final String SEPARATOR = " - ";

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        JLabel displayLabel = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        if (value instanceof ProductPrepType) {
            ProductPrepType productPrepType = (ProductPrepType) value;

            // A null result means no description exists, and the text is cleared.
            PrepType prepType = BeanManager.getDescriptionSource().getPrepType(productPrepType);

            // Only a null PrepType blanks the text here; one whose code is null still shows its
            // description.
            if (prepType != null) {
                // The product service result is used directly, so a product must exist for this
                // id. For example, P and D give "P - D".
                displayLabel.setText(BeanManager.getProductService().getProduct(productPrepType.getProductId()).getDescription().concat(SEPARATOR).concat(
                        prepType.getDescription()));
            } else {
                displayLabel.setText("");
            }

        } else if (value instanceof PrepTypeCode) {
            PrepTypeCode prepTypeCode = (PrepTypeCode) value;
            PrepType prepType = BeanManager.getDescriptionSource().getPrepType(prepTypeCode);

            if (prepType != null) {
                displayLabel.setText(prepType.getDescription());
            } else {
                displayLabel.setText("");
            }
        } else {
            // Reached for null as well, since instanceof is false for null.
            displayLabel.setText("");
        }

        return displayLabel;
    }
}
