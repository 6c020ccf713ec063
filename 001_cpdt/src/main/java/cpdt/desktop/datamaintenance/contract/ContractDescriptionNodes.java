package cpdt.desktop.datamaintenance.contract;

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
 * This class contains all nodes related to the contractAlias maintenance screen.
 */
public final class ContractDescriptionNodes {

    /** The list of nodes. */
    private List<AbstractTreeNode> nodes;

    /** The map of models to views. */
    private Map<Object, View> dataToEditor;

    /**
     * Get the list of nodes.
     *
     * @param contractDescriptionAdapter the adapter
     * @return the nodes
     */
    public List<AbstractTreeNode> getNavigationNodes(ContractDescriptionAdapter contractDescriptionAdapter) {
        if (nodes == null) {
            init(contractDescriptionAdapter);
        }
        return nodes;
    }

    /**
     * Get the map of models to views.
     *
     * @param adapter the adapter
     * @return the map of models to views
     */
    public Map<Object, View> getModelViewMap(ContractDescriptionAdapter adapter) {
        if (dataToEditor == null) {
            init(adapter);
        }
        return dataToEditor;
    }

    /**
     * Initialise the nodes.
     *
     * @param adapter the adapter
     */
    private void init(ContractDescriptionAdapter adapter) {
        nodes = new ArrayList<AbstractTreeNode>();
        dataToEditor = new HashMap<Object, View>();
        NodeModel nodeModel = new DataMaintenanceNodeModel(adapter, ContractDescriptionModel.CONTRACT_DESCRIPTION);
        LeafNode leafNode = new LeafNode(null, ResourceHelper.getString("datamaintenance.contractAlias.tree.node.name"), "datamaintenance.contractAlias.tree.node.name",
                nodeModel);
        dataToEditor.put(nodeModel, new ContractDescriptionEditor(adapter));
        nodes.add(leafNode);
    }
}
