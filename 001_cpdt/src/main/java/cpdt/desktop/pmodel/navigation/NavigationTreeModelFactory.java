package cpdt.desktop.pmodel.navigation;

import cpdt.desktop.dialogtreeview.node.FolderNode;
import cpdt.desktop.global.BeanManager;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * Basic model factory of tree model for navigation tree.
 *
 * Generates the navigation tree for the application.
 */
public class NavigationTreeModelFactory {

    /**
     * Only static factory methods; never instantiated.
     */
    private NavigationTreeModelFactory() {

    }

    /**
     * Creates the tree model for the navigation view.
     *
     * @return new tree model
     */
    public static TreeModel createNavigationTreeModel(){
        // Builds a standalone model containing only the fixed nodes. Unlike NavigationModel, it
        // adds no customizer nodes and wires no selection handling.
        FolderNode rootNode = new FolderNode(null, null, null);
        appendFixedNavigationNodes(rootNode);
        return new DefaultTreeModel(rootNode);
    }

    /**
     * Appends the fixed branches of the navigation tree.
     *
     * @param rootNode the navigation tree root node
     */
    private static void appendFixedNavigationNodes(FolderNode rootNode) {

        // ----- NEWS -----
        MessageNode newsNode = new MessageNode(rootNode, BeanManager.getMessagesModel());
        // The messages node is the only fixed branch, so the returned root always has exactly one
        // child.
        rootNode.add(newsNode);
    }
}
