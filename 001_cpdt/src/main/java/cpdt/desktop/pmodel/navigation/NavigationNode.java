package cpdt.desktop.pmodel.navigation;

import cpdt.desktop.pmodel.WorkAreaAssignable;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

/**
 * Interface defining all needed information for the navigation tree.
 * Use this interface to define tree elements for the {@link NavigationTree}.
 * 
 * @param <M> the type of {@link WorkAreaAssignable} that may be assigned to the {@link WorkAreaModel} when selecting the tree node
 */
public interface NavigationNode<M extends WorkAreaAssignable> extends TreeNode {

    /**
     * The flag lets a node show a different icon when it is selected.
     */
    Icon getIcon(boolean selected);
    String getName();
	Object getNodeKey();
	/**
	 * The model that gets assigned to the work area when this node is selected.
	 */
	M getModel();

}
