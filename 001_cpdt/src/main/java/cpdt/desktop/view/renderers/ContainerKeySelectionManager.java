/*
 * Answers a combo box's typed-key query by picking the next container whose description starts
 * with the typed character, ignoring case. The search begins just after the current selection and
 * wraps round to the top, so repeated presses of one key cycle through the matching containers.
 */
package cpdt.desktop.view.renderers;

import cpdt.domain.common.Container;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Provides incremental search functionality of the containers in this combo box.
 * <p>
 * See parent class for detailed description of usage.
 */
public class ContainerKeySelectionManager implements JComboBox.KeySelectionManager
{
   /*
    * @see javax.swing.JComboBox.KeySelectionManager#selectionForKey(char, javax.swing.ComboBoxModel)
    */
   @Override
   public int selectionForKey(char key, ComboBoxModel model)
   {
      String pattern = String.valueOf(key).toLowerCase();
      int itemCount = model.getSize();
      Container container = null;

      if (itemCount == 0)
      {
         return -1;
      }

      // A single item is matched directly: 0 if its description starts with the key, otherwise -1.
      if (itemCount == 1)
      {
         container = (Container)model.getElementAt(0);
         if (container != null && container.getDescription() != null
            && container.getDescription().toLowerCase().startsWith(pattern))
         {
            return 0;
         }
         else
         {
            return -1;
         }
      }

      // If no item matches, the method returns this fallback: the current selection's index, or 0
      // when nothing is selected or the selection is not in the model.
      int selectedIndex = 0;
      int startingIndex = 0;
      Container containerId = null;
      boolean found = false;

      Container selectedContainer = (Container)model.getSelectedItem();
      if (selectedContainer != null)
      {
         for (int i = 0; i < itemCount; ++i)
         {
            containerId = (Container)model.getElementAt(i);
            if (containerId != null && containerId.equals(selectedContainer))
            {
               selectedIndex = i;
               startingIndex = i + 1;
               break;
            }
         }
      }

      // Example: with items Apple, Bolt, Box, Cup, Bolt selected and key 'b', startingIndex is 2,
      // so Box at 2 is chosen; pressing 'b' again starts at 3, misses Cup, and the wrap-around
      // pass finds Bolt at 1.
      for (int i = startingIndex; i < itemCount; ++i)
      {
         container = (Container)model.getElementAt(i);

         if (container != null && container.getDescription() != null
            && container.getDescription().toLowerCase().startsWith(pattern))
         {
            selectedIndex = i;
            found = true;
            break;
         }
      }

      if (!found)
      {
         for (int i = 0; i < startingIndex; ++i)
         {
            container = (Container)model.getElementAt(i);

            if (container != null && container.getDescription() != null
               && container.getDescription().toLowerCase().startsWith(pattern))
            {
               selectedIndex = i;
               break;
            }
         }
      }
      return selectedIndex;
   }

}
