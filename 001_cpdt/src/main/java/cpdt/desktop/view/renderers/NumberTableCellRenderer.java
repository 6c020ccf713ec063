package cpdt.desktop.view.renderers;

import cpdt.desktop.view.util.TextFieldFormatters;

import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a table-cell containing a number. The number is formatted to a specified number of decimal places. The number
 * is right justified.
 */
public class NumberTableCellRenderer extends DefaultTableCellRenderer
{
   /**
    * Format the number according to the requested precision.
    */
   private DecimalFormat formatter;

   /**
    * @param decimals precision for formatter.
    */
   public NumberTableCellRenderer(int decimals)
   {
      formatter = TextFieldFormatters.createDecimalFormat(decimals);
      // Right alignment is set once. The superclass rendering call does not reset it.
      this.setHorizontalAlignment(SwingConstants.RIGHT);
   }

   /**
    * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object,
    * boolean, boolean, int, int)
    */
   @Override
   public Component getTableCellRendererComponent(JTable tblDataTable, Object value, boolean isSelected,
                                                  boolean hasFocus, int markedRow, int col)
   {
      // hasFocus is passed as false, so the focused cell never gets the focus border or focus
      // colours.
      super.getTableCellRendererComponent(tblDataTable, value, isSelected, false, markedRow, col);
      // For null, the superclass has already set empty text, so formatting is skipped.
      if (value == null)
      {
         return this;
      }

      // DecimalFormat.format throws IllegalArgumentException for non-Number values. With two
      // decimals, 3.14159 would show as 3.14.
      setText(formatter.format(value));
      return this;
   }
}
