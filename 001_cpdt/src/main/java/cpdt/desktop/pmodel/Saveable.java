package cpdt.desktop.pmodel;

/**
 * Implemented by models that hold edits not yet persisted.
 */
public interface Saveable {
	/**
	 * @return Returns true if the resource has unsaved changes
	 */
	boolean isDirty();
	
	/**
	 * Save to persistent state
	 */
	void saveChanges();
	
	/**
	 * Discards unsaved changes
	 */
	void discardChanges();
}
