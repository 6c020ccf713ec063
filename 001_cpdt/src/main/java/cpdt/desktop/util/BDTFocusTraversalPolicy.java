package cpdt.desktop.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.DefaultFocusTraversalPolicy;
import java.util.Arrays;
import java.util.List;

/**
 * This Focus Traversal policy guarantees that the components are traversed in the order
 * they are passed into this policy object, disregarding the parent panels.
 * ex.
 * <pre>
 * create the order
 * Component[] order = { panel.getAddButton(), panel.getRemoveButton(), panel.getList(), panel.getNewButton() };
 * create the policy using the Order created
 * BDTFocusTraversalPolicy policy = new BDTFocusTraversalPolicy(panel.getList(), order);
 * </pre>
 * <br>if you wanted to always have the first focus in a search panel to be on the list, and no other components at this focus cycle level, the code is:
 * <pre>
 * cheatFocusCyclePolicy = new BDTFocusTraversalPolicy(panel.getList(),{panel.getList()});
 * </pre>
 */
public class BDTFocusTraversalPolicy extends DefaultFocusTraversalPolicy {

	private Component defaultComponent;

	private List<Component> componentOrder;

	/**
	 * Rejects a null or empty order. Arrays.asList keeps a view over the passed array, so later
	 * writes into that array change the traversal order.
	 */
	public BDTFocusTraversalPolicy(Component defaultComponent, Component[] components) {

		if ((components == null) || (components.length == 0)) {
			throw new IllegalArgumentException(
					"This class requires a valid component Array in order to function properly");
		}

		this.defaultComponent = defaultComponent;
		this.componentOrder = Arrays.asList(components);

	}

	@Override
	public Component getComponentAfter(Container container, Component component) {

		// A component not in the order gives index -1, so forward traversal starts at the first
		// listed entry.
		int currentIndex = componentOrder.indexOf(component);
		int nextCompIndex = currentIndex + 1;

		// Past the last entry, focus leaves this cycle through the enclosing focus cycle root's
		// policy. With no such root it returns to the default component.
		if (nextCompIndex > (componentOrder.size() - 1)) {

			if (container.getFocusCycleRootAncestor() != null) {
				return container.getFocusCycleRootAncestor().getFocusTraversalPolicy().getComponentAfter(container,
						container);
			} else {
				return getFirstComponent(container);
			}
		} else {
			Component nextComponent = componentOrder.get(nextCompIndex);
			int checked = 1;

			// Disabled, hidden or non-focusable entries are skipped, wrapping to index 0 past the
			// end. If no entry can take focus, null is returned.
			while (!nextComponent.isEnabled() || !nextComponent.isVisible() || !nextComponent.isFocusable()) {
				if (checked >= componentOrder.size()) {
					return null;
				}
				checked++;
				nextCompIndex++;

				if (nextCompIndex > (componentOrder.size() - 1)) {
					nextCompIndex = 0;
				}

				nextComponent = componentOrder.get(nextCompIndex);
			}

			return nextComponent;
		}

	}

	@Override
	public Component getComponentBefore(Container container, Component component) {

		// The default policy is asked first. A previous component outside the order is returned as
		// is, so unlisted components keep their container order.
		Component superPrevComponent = super.getComponentBefore(container, component);
		if (superPrevComponent != null && !componentOrder.contains(superPrevComponent)) {
			return superPrevComponent;
		}

		// An unlisted component gives -1 - 1 = -2, which takes the hand-off branch below.
		int currentIndex = componentOrder.indexOf(component);
		int prevCompIndex = currentIndex - 1;

		// if the component is the first one, pass the focus on to another container
		if (prevCompIndex < 0) {

			if (container.getFocusCycleRootAncestor() != null) {
				return container.getFocusCycleRootAncestor().getFocusTraversalPolicy().getComponentBefore(container,
						container);
			} else {
				return getLastComponent(container);
			}

		} else {
			Component prevComponent = componentOrder.get(prevCompIndex);
			int checked = 1;

			while (!prevComponent.isEnabled() || !prevComponent.isVisible() || !prevComponent.isFocusable()) {
				if (checked >= componentOrder.size()) {
					return null;
				}
				checked++;
				prevCompIndex--;

				if (prevCompIndex < 0) {
					prevCompIndex = componentOrder.size() - 1;
				}

				prevComponent = componentOrder.get(prevCompIndex);
			}

			return prevComponent;
		}
	}

	@Override
	public Component getDefaultComponent(Container container) {
		return defaultComponent;
	}

	/**
	 * The first component is always the default component, not the first entry of the order.
	 */
	@Override
	public Component getFirstComponent(Container container) {
		return defaultComponent;
	}
}
