package cpdt.desktop.pmodel;

/**
 * Both implementations in this package do nothing on assign and unassign, and always allow
 * unassignment.
 */
public interface WorkAreaAssignable {
	/**
	 * An Assignable may implement this method to initialize data that should be
	 * loaded when the Assignable is assigned to a work area.
	 */
	void onWorkAreaAssign();
	
	/**
	 * An Assignable may implement this method before assignable is unassigned.
	 * This is typically used to dispose data loaded during the assignment.
	 */
	void onWorkAreaUnassign();
	
	/**
	 * An Assignable may implement this method before assignable is unassigned.
	 * 
	 * @return returns true if it is safe for the assignable to be unassigned,
	 *         false otherwise.
	 */
	boolean canUnassignFromWorkArea();
}
