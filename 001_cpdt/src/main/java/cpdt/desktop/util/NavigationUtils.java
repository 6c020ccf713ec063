package cpdt.desktop.util;

import cpdt.desktop.pmodel.ActiveModel;
import cpdt.desktop.pmodel.WorkAreaAssignable;
import cpdt.desktop.pmodel.navigation.NavigationNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Utilities for navigation
 *
 */
public class NavigationUtils {

	/**
	 * Find the path to a specific model in the navigation tree.
	 * 
	 * @param navigationModel The navigation tree model
	 * @param model The model to search for
	 * @return The path to the given model in the navigation tree.
	 */
	public static TreePath findPathToModel(DefaultTreeModel navigationModel, WorkAreaAssignable model) {
		// Returns null for a null model or one not found in the tree.
		if (model == null) {
			return null;
		}
		
		List<NavigationNode> nodes = new ArrayList<NavigationNode>();
		// nodes fills from the match upward and excludes the root.
		findPathToModel(navigationModel,navigationModel.getRoot(), model,nodes);
		
		if (nodes.isEmpty()) {
			return null;
		}
		
		// The path is reversed behind the root. For example, nodes [leaf, mid] give [root, mid,
		// leaf].
		Object[] path = new Object[nodes.size()+1];
		path[0] = navigationModel.getRoot();
		for (int i=1; i <= nodes.size();i ++) {
			path[i] = nodes.get(nodes.size()-i);
		}
		
		return new TreePath(path);

	}
	
	/**
	 * Depth-first in child order, and the first match wins. A node matches if its model equals the
	 * target or is an ActiveModel that contains it. A non-empty list after recursion signals a
	 * match, so the list must be empty on entry, and every child must have a non-null model.
	 */
	@SuppressWarnings("unchecked")
	private static void findPathToModel(DefaultTreeModel navigationModel, Object parent, WorkAreaAssignable targetModel, List nodes) {
		NavigationNode node = null;
		for (int i=0; i < navigationModel.getChildCount(parent); i++) {
			node = (NavigationNode) navigationModel.getChild(parent,i);

			WorkAreaAssignable nodeModel = node.getModel();
			if (nodeModel.equals(targetModel) || (nodeModel instanceof ActiveModel
					&& ((ActiveModel)nodeModel).containsModel(targetModel))) {
				nodes.add(node);
				return;
			} else if (navigationModel.getChildCount(node) > 0) {
				// the node is not the one 
				findPathToModel(navigationModel,node,targetModel, nodes);
				if (!nodes.isEmpty()) {
					// if a match has been found, the search routine will build
					// the path
					nodes.add(node);
					return;
				}
			}
		}

	}

	/**
	 * Select a node in the navigation tree.
	 * 
	 * @param nodeKey The key to the node to select
	 * @param treeModel The model for the navigation tree
	 * @param treeSelectionModel The selection model for the navigation tree
	 * @return true if the node key was found
	 */
	public static boolean selectNode(Object nodeKey, DefaultTreeModel treeModel,
	        TreeSelectionModel treeSelectionModel) {

		List<NavigationNode> path = new ArrayList<NavigationNode>();
		// findNode adds the match first and the top-level child last. The root is appended and the
		// list reversed to get a root-first path.
		boolean found = findNode(nodeKey, (NavigationNode) treeModel.getRoot(), path);
		if(found){
		    path.add((NavigationNode) treeModel.getRoot());
		    Collections.reverse(path);
	    	TreePath treePath = new TreePath(path.toArray());
	    	treeSelectionModel.setSelectionPath(treePath);
		}
		return found;
	}

	/**
	 * Find node based on key.
	 * 
	 * @param nodeKey
	 *            key to find a node
	 * @param parent
	 *            parent node to begin search from
	 * @param path 
	 *            holds node path, started from leaf node to root.
	 */
	public static boolean findNode(Object nodeKey, NavigationNode parent, List<NavigationNode> path) {
		// Only descendants are checked, never the parent itself. Every child needs a non-null key.
		// path grows only on success, and the leaf is added first.
		for (int i = 0; i < parent.getChildCount(); i++) {
			NavigationNode node = (NavigationNode) parent.getChildAt(i);

			if (node.getNodeKey().equals(nodeKey)) {
				path.add(node);
				return true;
			} else if (!node.isLeaf()
					&& findNode(nodeKey, node, path)) {
				path.add(node);
				return true;
			}

		}
		return false;
	}
}
