package cpdt.desktop.view.renderers;

import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.ProductCategory;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * The ProductCategoryListRenderer
 */
public class ProductCategoryListRenderer extends BasicComboBoxRenderer {

  /**
   * @param cellHasFocus
   * @return Component
   * @see BasicComboBoxRenderer#getListCellRendererComponent(JList, Object, int, boolean, boolean)
   */
  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
      boolean cellHasFocus) {
    // The base renderer is given the description, so its selection colours are applied.
    return super.getListCellRendererComponent(list, this.getDescription((ProductCategory) value),
        index, isSelected, cellHasFocus);
  }

  private String getDescription(ProductCategory productCategory) {
    // A null category shows a single space rather than an empty string.
    String description = " ";
    if (productCategory != null) {
      // "ERR" remains when the registry rejects the category with IllegalArgumentException. Other
      // exceptions propagate.
      description = "ERR";
      try {
        description = BeanManager.getCategoryGroupRegistry().getProductCategoryDescription(
            productCategory);
      } catch (IllegalArgumentException e) {
        // ignore
      }
    }
    return description;
  }
}
