package cpdt.desktop.view.renderers;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Selects the next combo item whose toString() starts with the typed key, ignoring case.
 * Repeated presses of one key cycle through the matching items; with no match the selection
 * stays.
 */
public class ToStringKeySelectionManager implements JComboBox.KeySelectionManager {

    @Override
    public int selectionForKey(char key, ComboBoxModel model) {
        String pattern = String.valueOf(key).toLowerCase();
        int itemCount = model.getSize();
        if (itemCount == 0) {
            return -1;
        }

        int selectedIndex = -1;
        Object selected = model.getSelectedItem();
        if (selected != null) {
            for (int i = 0; i < itemCount; i++) {
                if (selected.equals(model.getElementAt(i))) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        // Search from just after the selection, wrapping round to it.
        for (int n = 1; n <= itemCount; n++) {
            int i = (selectedIndex + n) % itemCount;
            Object item = model.getElementAt(i);
            if (item != null && item.toString().toLowerCase().startsWith(pattern)) {
                return i;
            }
        }
        return selectedIndex;
    }
}
