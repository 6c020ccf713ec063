package cpdt.desktop.categorycustomizer;

import javax.swing.JComponent;

/**
 * Customizer for managing the UI aspects of a status bar at the bottom of the app.
 */
public interface StatusBarCustomizer extends BaseCustomizer 
{
	/**
	 * The left side of the status bar.
	 * @return the left side of the status bar
	 */
	JComponent getStatusBarLeftSide();

	/**
	 * The right side of the status bar.
	 * @return the right side of the status bar
	 */
	JComponent getStatusBarRightSide();
}
