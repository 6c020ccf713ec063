package cpdt.desktop.pmodel.address;

import java.util.List;

/**
 * 
 * Holds the selected AddressModel objects
 */
public interface AddressSelection {

	/**
	 * Returns a list of the selected models
	 * 
	 * @return
	 */
	public List<AddressModel> getSelectedModels();
	
	/**
	 * True if the selection is empty
	 * 
	 * @return
	 */
	public boolean isSelectionEmpty();
}
