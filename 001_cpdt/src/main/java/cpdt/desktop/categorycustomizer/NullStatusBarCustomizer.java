package cpdt.desktop.categorycustomizer;

import cpdt.desktop.pmodel.customer.CustomerModel;

import javax.swing.JComponent;

/**
 * Customizer for managing the UI aspects of a status bar at the bottom of the app for a NULL customer.
 */
public class NullStatusBarCustomizer implements StatusBarCustomizer 
{
	@Override
	public JComponent getStatusBarLeftSide() {
		// Both sides return null, so callers must cope with a status bar that has no components.
		return null;
	}

	@Override
	public JComponent getStatusBarRightSide() {
		return null;
	}

	@Override
	public void activate(CustomerModel customer) {
	}

	@Override
	public boolean canDeactivate() {
		// Holds no state, so deactivation is never blocked.
		return true;
	}

	@Override
	public void deactivate() {
	}

	@Override
	public void reset() {
	}

}
