/*
 * Picks the first combo item, counted from the top, whose description begins with the typed
 * character, ignoring case, or -1 if none does. The current selection plays no part, so repeated
 * presses do not cycle.
 */
package cpdt.desktop.view.renderers;

import cpdt.domain.util.InternationalizedDescriptionInterface;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Provides the "incremental search" functionality of the combo boxes.
 * <p>
 * See parent class for detailed description of usage.
 */
public class InternationalizedDescriptionKeySelectionManager implements JComboBox.KeySelectionManager
{
   /*
    * @see javax.swing.JComboBox.KeySelectionManager#selectionForKey(char, javax.swing.ComboBoxModel)
    */
   @Override
   public int selectionForKey(char aKey, ComboBoxModel aModel)
   {
      String pattern = (String.valueOf(aKey) + aKey).toLowerCase();
      InternationalizedDescriptionInterface elem;
      // Only the first character of the lowercased pattern is kept, so aKey becomes the lowercase
      // form of the typed key, e.g. 'B' becomes 'b'.
      aKey = pattern.charAt(0);

      for (int i = 0; i < aModel.getSize(); i++)
      {
         elem = (InternationalizedDescriptionInterface)aModel.getElementAt(i);
         if (elem != null && elem.getDescription() != null)
         {
            String v = elem.getDescription().toLowerCase();
            if ((v.length() > 0) && (v.charAt(0) == aKey))
            {
               return i;
            }
         }
      }
      return -1;
   }

}
