package cpdt.desktop.addressed.view.workarea.job;

import cpdt.desktop.view.workarea.job.JobView;

import javax.swing.JPopupMenu;

/**
 * Extends the skeleton view that will display the information about a Job. 
 */
public class AddressedJobView extends JobView {
	

	/**
	 * No popup menu is available on the navigation tree for this view.
	 */
	@Override
	public JPopupMenu getNavigationRightClickMenu(){ return null; }
	
}
