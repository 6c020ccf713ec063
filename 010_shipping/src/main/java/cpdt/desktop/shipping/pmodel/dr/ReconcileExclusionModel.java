/*
 * Holds the state of the exclusions editing dialog as bindable bean properties: the item number
 * being typed, the comma-joined text of all excluded items, and two flags that report how the
 * dialog was closed. Each setter fires a property change under the matching PROP_ name so bound
 * value models and listeners can react.
 */
package cpdt.desktop.shipping.pmodel.dr;

import com.jgoodies.binding.beans.Model;

/**
 * <p>Model for the Edit Exclusions Dialog</p>
 * 
 */
public class ReconcileExclusionModel extends Model {

    /**
     * These names must match the getter and setter names, because BeanAdapter value models look
     * properties up by these strings.
     */
    public static final String PROP_EXCLUDED_ITEM 			= "excludedItem";
    public static final String PROP_ALL_EXCLUDED_DISPLAY	= "allExcludedDisplay";
    public static final String PROP_CLOSED_BY_DONE			= "closedByDone";
    public static final String PROP_CLOSED_BY_CLEAR			= "closedByClearAll";
    
    private String excludedItem;
    private String allExcludedDisplay;
    private boolean closedByDone;
    private boolean closedByClearAll;

	public String getExcludedItem() {
		return excludedItem;
	}
	public void setExcludedItem(String exclusionsDisplay) {
		String oldValue = getExcludedItem();
	    this.excludedItem = exclusionsDisplay;
	    firePropertyChange(PROP_EXCLUDED_ITEM, oldValue, exclusionsDisplay);
	}
	public String getAllExcludedDisplay() {
		return allExcludedDisplay;
	}
	public void setAllExcludedDisplay(String allExcludedDisplay) {
		String oldValue = getAllExcludedDisplay();
	    this.allExcludedDisplay = allExcludedDisplay;
	    firePropertyChange(PROP_ALL_EXCLUDED_DISPLAY, oldValue, allExcludedDisplay);
	}
	public boolean isClosedByDone() {
		return closedByDone;
	}
	/**
	 * Fires a change from the getter's current value to the requested one; JGoodies skips the
	 * event when the two values are equal.
	 */
	public void setClosedByDone(boolean closedByDone) {
		boolean oldValue = isClosedByDone();
	    this.firePropertyChange(PROP_CLOSED_BY_DONE, oldValue, closedByDone);
	}
	public boolean isClosedByClearAll() {
		return closedByClearAll;
	}
	public void setClosedByClearAll(boolean closedByClearAll) {
		boolean oldValue = isClosedByClearAll();
		this.firePropertyChange(PROP_CLOSED_BY_CLEAR, oldValue, closedByClearAll);
	}    
    
    
}
