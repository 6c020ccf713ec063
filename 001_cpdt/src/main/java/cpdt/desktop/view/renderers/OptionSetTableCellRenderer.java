package cpdt.desktop.view.renderers;

import cpdt.desktop.comparators.OptionComparator;
import cpdt.domain.dr.Option;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer for an option-set that renders the sorted options as a CSL of codes.
 */
public class OptionSetTableCellRenderer extends DefaultTableCellRenderer
{
   /**
    * The comparator for sorting options based on the current service features order.
    */
   private final OptionComparator optionComparator;

   /**
    * Creates a CSL option set renderer that sorts the options according to the given comma-delimited list of option
    * codes.
    * @param orderedOptionCodes a comma-and-space-delimited list of option codes that reflects the current service
    * features order
    */
   public OptionSetTableCellRenderer(String orderedOptionCodes)
   {
      // The comparator is built once from a list such as "A, B, C". A renderer must be rebuilt to
      // reflect a new order.
      optionComparator = new OptionComparator(orderedOptionCodes);
   }

   /*
    * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object,
    *      boolean, boolean, int, int)
    */
   @Override
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                  int row, int col)
   {
      JLabel label =
         (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
      // Values must be Set<Option> or null. This cast is unchecked, so a wrong element type fails
      // only when the elements are used.
      Set<Option> options = (Set<Option>)value;
      StringBuilder sb = new StringBuilder();

      // A null or empty set renders as empty text.
      if (options != null && !options.isEmpty())
      {
         // Sort copy of the passed-in set.
         List<Option> sortedOptions = new ArrayList<Option>(options);
         // The resulting order is whatever optionComparator defines from orderedOptionCodes.
         Collections.sort(sortedOptions, optionComparator);
         int count = sortedOptions.size();

         for (int i = 0; i < count; i++)
         {
            sb.append(sortedOptions.get(i).getCode().toString());
            // The separator goes only between codes. Codes X, Y, Z give "X, Y, Z" with no trailing
            // comma.
            if (i + 1 < count)
            {
               sb.append(", ");
            }
         }
      }
      label.setText(sb.toString());
      return label;
   }


}
