package cpdt.desktop.view.renderers;

import cpdt.domain.util.InternationalizedDescription;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a table cell that contains a I15d description.
 */
public class I15dDescriptionCellRenderer extends DefaultTableCellRenderer
{


   /**
    * Renders the description text of an I15d description, or an empty text if there is none.
    * {@inheritDoc}
    * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
    */
   @Override public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                            boolean hasFocus, int row, int column)
   {
      // The superclass sets colours and border for the selection state. Its toString() text is
      // replaced below.
      JLabel displayLabel = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      // Non-null values must implement InternationalizedDescription, or the cast throws. Null
      // renders as empty text.
      InternationalizedDescription i15dDesc = (InternationalizedDescription)value;
      String displayValue = i15dDesc == null ? "" : i15dDesc.getDescription(); 
      displayLabel.setText(displayValue);
      
      return displayLabel;
   }
}
