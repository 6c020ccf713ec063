/*
 * Shows ProductScope values in a combo box or list by replacing the text the basic renderer
 * produced with the label ProductScopeUtil gives for the scope.
 */
package cpdt.desktop.iilp.view.renderers;

import cpdt.desktop.addressed.util.ProductScopeUtil;
import cpdt.domain.product.ProductScope;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Renderer that maps <code>ProductScope</code> enumeration values to
 * localized texts in UI.
 */
public class ProductScopeListRenderer extends BasicComboBoxRenderer {

    /**
     * Constructs <code>ProductScopeListRenderer</code>
     */
    public ProductScopeListRenderer() {
        super();
    }

    /*
    * @see javax.swing.plaf.basic.BasicComboBoxRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
    */
    @Override
    public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus) {

        // The superclass call applies the selection colours and font first; only the text is
        // overwritten afterwards.
        JLabel displayLabel = (JLabel) super.getListCellRendererComponent(
                list,
                value,
                index,
                isSelected,
                cellHasFocus);
        // Any non-null value that is not a ProductScope fails this cast.
        ProductScope productScope = (ProductScope) value;
        // A null entry renders as blank text, so no scope lookup is attempted for it.
        if (productScope == null) {
            displayLabel.setText("");
        } else {
            displayLabel.setText(ProductScopeUtil.getLabel(productScope));
        }

        return displayLabel;
    }

}
