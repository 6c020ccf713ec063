/*
 * Shows, in a table cell, the description of the entry whose bean equals the cell value, looking
 * it up in the collection given at construction instead of using the value's own text.
 */
package cpdt.desktop.view.renderers;

import cpdt.desktop.bean.DescriptionProviderWrappedBeanModel;

import java.awt.Component;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class DescriptionProvidedWrappedRenderer<B> extends DefaultTableCellRenderer
{
   private static final long serialVersionUID = -5798164318298078783L;

   private Collection<DescriptionProviderWrappedBeanModel<B>> entries = null;

   public DescriptionProvidedWrappedRenderer(Collection<DescriptionProviderWrappedBeanModel<B>> entries)
   {
      this.entries = entries;
   }

   @Override
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                  boolean hasFocus, int row, int column)
   {
      JLabel lbl =
         (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      String name = null;

      // The scan is linear and takes the first entry whose bean equals the value; a null value or
      // one with no matching entry leaves the label text null.
      if (value != null)
      {
         for (DescriptionProviderWrappedBeanModel<B> entry : entries)
         {
            if (entry.getBean().equals(value))
            {
               name = entry.getDescription();
               break;
            }
         }
      }
      lbl.setText(name);
      
      return lbl;
   }
}
