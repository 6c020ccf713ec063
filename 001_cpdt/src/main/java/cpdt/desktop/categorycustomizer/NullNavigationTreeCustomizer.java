/*
 * Supplies a navigation tree customizer that contributes nothing: no right-click menu, no nodes,
 * and lifecycle calls with empty bodies.
 */
package cpdt.desktop.categorycustomizer;

import cpdt.desktop.pmodel.WorkAreaAssignable;
import cpdt.desktop.pmodel.customer.CustomerModel;
import cpdt.desktop.pmodel.navigation.NavigationNode;

import java.util.List;

import javax.swing.JPopupMenu;

/**
 * A NavigationTreeCustomizer that sets everything to null
 */
public class NullNavigationTreeCustomizer extends NavigationTreeCustomizer
{
	@Override
	public JPopupMenu getNavigationRightClickMenu() {
		// Callers get null, not an empty menu, so they must handle the absence themselves.
		return null;
	}

	@Override
	public List<NavigationNode<? extends WorkAreaAssignable>> getNodes() {
		return null;
	}

	@Override
	public void activate(CustomerModel moboCustomer) {
	}

	/**
	 * Always true, so switching away from this customizer is never blocked.
	 */
	@Override
	public boolean canDeactivate() {
		return true;
	}

	@Override
	public void deactivate() {
	}

	@Override
	public void reset() {
	}

}
