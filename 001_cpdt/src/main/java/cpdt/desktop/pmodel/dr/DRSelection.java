package cpdt.desktop.pmodel.dr;

import java.util.List;

/**
 * Defines a minimum API for getting the DRs that are in context (in scope)
 * for actions. Action adapters can implement this interface to allow the
 * DRAction derivatives to get to the actual DeliveryRequests.
 */
public interface DRSelection<B extends DRModel> {
	
	/**
	 * Returns the selected DeliveryRequests in context for an Action.
	 * @return the List of current selection
	 */
	public List<B> getSelectedModels();
	
	/** 
	 * Indicates whether the selection is empty.
	 * @return true if there is no selection, false otherwise.
	 */
	public boolean isSelectionEmpty();
}
