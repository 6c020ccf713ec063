package cpdt.desktop.categorycustomizer;

import javax.swing.JToolBar;

/**
 * Customizer for managing the UI aspects of a main toolbar for a customer.
 */
public interface ToolBarCustomizer extends BaseCustomizer 
{

	/**
	 * The main toolbar.
	 * @return the main toolbar
	 */
	JToolBar getMainToolBar();

}
