/*
 * Renders a product category as its description from the category group registry, both as a table
 * cell and as a list cell. If the registry throws IllegalArgumentException, the text "ERR" is
 * shown instead.
 */
package cpdt.desktop.view.renderers;

import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.ProductCategory;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The ProductCategoryRenderer
 */
public class ProductCategoryRenderer extends DefaultTableCellRenderer implements ListCellRenderer {

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column) {
    // False is passed for focus, so table cells get no focus border.
    JLabel displayLabel = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, false, row,
        column);
    String displayValue = getDescription((ProductCategory) value);
    displayLabel.setText(displayValue);
    return displayLabel;
  }

  /**
   * A new DefaultListCellRenderer is built on each call and given the description instead of the
   * category, so both the text and the selection colours come from that renderer.
   */
  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
      boolean cellHasFocus) {
    // A new label is returned on every call, with the list selection colours applied.
    return new DefaultListCellRenderer().getListCellRendererComponent(list,
        this.getDescription((ProductCategory) value), index, isSelected, cellHasFocus);
  }

  private String getDescription(ProductCategory productCategory) {
    // "ERR" remains only when the lookup throws. A null category is passed on to the registry as
    // it is.
    String description = "ERR";
    try {
      description = BeanManager.getCategoryGroupRegistry().getProductCategoryDescription(productCategory);
    } catch (IllegalArgumentException e) {
      // ignore
    }
    return description;
  }
}
