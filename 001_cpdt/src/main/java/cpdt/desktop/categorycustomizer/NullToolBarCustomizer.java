package cpdt.desktop.categorycustomizer;

import cpdt.desktop.pmodel.customer.CustomerModel;

import javax.swing.JToolBar;

/**
 * Customizer for managing the UI aspects of a main toolbar for a NULL customer.
 */
public class NullToolBarCustomizer implements ToolBarCustomizer 
{
	@Override
	public JToolBar getMainToolBar() {
		// Null rather than an empty toolbar, so callers must check before adding it.
		return null;
	}

	@Override
	public void activate(CustomerModel customer) {
	}

	@Override
	public boolean canDeactivate() {
		// Deactivation is never blocked.
		return true;
	}

	@Override
	public void deactivate() {
	}

	@Override
	public void reset() {
	}
}
