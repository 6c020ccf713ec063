package cpdt.desktop.view.renderers;

import cpdt.domain.common.PredefinedGood;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Public class PredefinedGoodKeySelectionManager.
 *
 */
public class PredefinedGoodKeySelectionManager implements JComboBox.KeySelectionManager {

    /**
     * Method KeySelectionManager.selectionForKey() implementation.
     *
     * @param   key    the typed key
     * @param   model  the combo box model
     *
     * @return  int
     */
    @Override
    public int selectionForKey(char key, ComboBoxModel model) {
    	/*
    	 * The match is based on the starting letter of the description, and the
    	 * search wraps around the list if necessary.
    	 * 
    	 * The basic flow here:
    	 * 
    	 * 1) If there are no values in the drop-down, nothing can be done, return -1.
    	 * 2) If there is exactly one value, select it if it matches, otherwise return -1.
    	 * 3) Starting after the currently selected item, search until the end of the drop-down.
    	 *    If a match is found, this index is returned.
    	 * 4) If no match is found in step 3, the drop-down is searched from the top until the
    	 *    starting index.  The first index which does match is returned.  If there are no valid
    	 *    matches, the index of the selected item (or 0) is returned.
    	 */
        String pattern = String.valueOf(key).toLowerCase();
        // An empty model returns -1. A single-item model returns 0 or -1 and never wraps.
        final int itemCount = model.getSize();
        PredefinedGood predefinedGood = null;

        // 1) If there's no drop-down or no values in the drop-down, then nothing can be done, return.
        if (itemCount == 0) {
        	// No drop-down, nothing can be done...
        	return -1;
        }
        else if (itemCount == 1) {
            // There's only 1 value in the drop-down, if it starts with the desired letter, select it, otherwise -1
            predefinedGood = (PredefinedGood) model.getElementAt(0);
            // Matching is case-insensitive and tests only whether the description starts with the
            // typed character.
            if ((predefinedGood != null) && (predefinedGood.getDescription().toLowerCase().startsWith(pattern))) {
            	return 0;
            }
            else {
            	return -1;
            }
            
        }
        
        // With no selection, or a selection not found in the model, the search starts at 0. If
        // nothing matches, 0 is returned.
        int selectedIndex = 0;
        int startingIndex = 0;
        PredefinedGood predefinedGoodId = null;
        
        // At this point, there's at least two values in the drop-down
        boolean found = false;

        // Locate the currently selected item so that the search starts right after it.
        PredefinedGood selectedPredefinedGood = (PredefinedGood) model.getSelectedItem();
        if (selectedPredefinedGood != null) {
        	for (int i = 0; i < itemCount; ++i) {
                predefinedGoodId = (PredefinedGood) model.getElementAt(i);
                
                // Uses equals, so with duplicates the first equal element counts as selected.
                if ((predefinedGoodId != null) && (predefinedGoodId.equals(selectedPredefinedGood))) {
                	selectedIndex = i;
                	// When the last item is selected, startingIndex equals itemCount; the forward
                	// loop then does nothing and the wrap-around covers the whole list.
                	startingIndex = i + 1;
    				break;
                }
            }
        }

		// At this point, there's at least two options.  Search from the starting index until the end of the drop-down and search for
		// the first description which starts with the pattern.
		for (int i = startingIndex; i < itemCount; ++i) {
            predefinedGood = (PredefinedGood) model.getElementAt(i);
            if ((predefinedGood != null) && (predefinedGood.getDescription().toLowerCase().startsWith(pattern))) {
            	selectedIndex = i;
				found = true;
				break;
            }
        }
        
        // The wrap-around includes the selected item itself. With Apple, Banana, Avocado and
        // Avocado selected, 'a' yields Apple (0); with Banana selected it yields Avocado (2).
        if (! found) {
        	// The pattern wasn't found yet, search from the top of the drop-down until
        	// the initial starting index.
        	for (int i = 0; i < startingIndex; ++i) {
	            predefinedGood = (PredefinedGood) model.getElementAt(i);
	            if ((predefinedGood != null) && (predefinedGood.getDescription().toLowerCase().startsWith(pattern))) {
	            	selectedIndex = i;
	            	return selectedIndex;
	            }
	        }
        	
        }

        // When nothing matches, the current index is returned, so the selection stays as it is
        // rather than -1.
        return selectedIndex;
    }
    
}
