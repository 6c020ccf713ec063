/*
 * Chooses the combo item for a typed key. It returns the first item from the top whose short
 * description starts with that key, ignoring case, or -1 when none does.
 */
package cpdt.desktop.view.renderers;

import cpdt.domain.util.ShortDescription;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class ShortDescriptionKeySelectionManager implements JComboBox.KeySelectionManager {

    @Override
    public int selectionForKey(char aKey, ComboBoxModel aModel) {
        String pattern = String.valueOf(aKey).toLowerCase();
        // The key is lowered so the comparison ignores case. For example, 'B' over the items
        // "apple" and "Banana" returns 1. Null elements and null or empty descriptions are
        // skipped.
        aKey = pattern.charAt(0);
        for (int i = 0; i < aModel.getSize(); i++) {
            ShortDescription elem = (ShortDescription) aModel.getElementAt(i);
            if (elem != null && elem.getShortDescription() != null) {
                String v = elem.getShortDescription().toLowerCase();
                if (v.length() > 0 && v.charAt(0) == aKey) {
                        return i;
                }
            }
        }
        return -1;
    }

}
