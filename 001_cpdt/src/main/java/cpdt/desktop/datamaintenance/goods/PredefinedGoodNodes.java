package cpdt.desktop.datamaintenance.goods;

import cpdt.desktop.datamaintenance.pmodel.DataMaintenanceNodeModel;
import cpdt.desktop.dialogtreeview.node.LeafNode;
import cpdt.desktop.dialogtreeview.pmodel.NodeModel;
import cpdt.desktop.dialogtreeview.view.View;
import cpdt.desktop.pmodel.navigation.AbstractTreeNode;
import cpdt.desktop.util.ResourceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides the classes for creating the nodes for the Predefined Goods data maintenance tree.
 */
public final class PredefinedGoodNodes {
    private List<AbstractTreeNode> nodes;

    private Map<Object, View> dataToEditor;

    /**
     * Get a list of nodes for the given predefined good adapter.
     * 
     * @param predefinedGoodAdapter
     *            the predefined good adapter
     * 
     * @return a list of nodes
     */
    public List<AbstractTreeNode> getNavigationNodes(PredefinedGoodAdapter predefinedGoodAdapter) {
        // Either getter runs init, which fills both the node list and the map. After that, the
        // adapter passed to either getter is ignored.
        if (nodes == null) {
            init(predefinedGoodAdapter);
        }
        return nodes;
    }

    /**
     * Get a Map of nodes and their associated views for the given predefined good adapter.
     * 
     * @param predefinedGoodAdapter
     *            the predefined good adapter
     * 
     * @return a map of data models and their associated editor
     */
    public Map<Object, View> getModelViewMap(PredefinedGoodAdapter predefinedGoodAdapter) {
        if (dataToEditor == null) {
            init(predefinedGoodAdapter);
        }
        return dataToEditor;
    }

    /**
     * Calling init again would replace both collections and create a new editor.
     */
    private void init(PredefinedGoodAdapter adapter) {
        nodes = new ArrayList<AbstractTreeNode>();
        dataToEditor = new HashMap<Object, View>();

        // The same NodeModel instance is the leaf's model and the map key, so the tree finds its
        // editor by identity.
        NodeModel nodeModel = new DataMaintenanceNodeModel(adapter, PredefinedGoodModel.PREDEFINED_GOOD);
        // A null first argument makes this a top-level leaf.
        LeafNode leafNode = new LeafNode(null,
                ResourceHelper.getString("datamaintenance.predefinedGood.tree.node.name"),
                "datamaintenance.predefinedGood.tree.node.name", nodeModel);
        dataToEditor.put(nodeModel, new PredefinedGoodEditor(adapter));
        nodes.add(leafNode);
    }
}
