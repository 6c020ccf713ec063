package cpdt.desktop.datamaintenance.costcentre;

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
 * This class contains all nodes related to the costcentre maintenance screen.
 */
public final class CostCentreNodes {

    /** The list of nodes. */
    private List<AbstractTreeNode> nodes;

    /** The map of models to views. */
    private Map<Object, View> dataToEditor;

    /**
     * Get the list of nodes.
     *
     * @param costCentreAdapter the adapter
     * @return the nodes
     */
    public List<AbstractTreeNode> getNavigationNodes(CostCentreAdapter costCentreAdapter) {
        if (nodes == null) {
            init(costCentreAdapter);
        }
        return nodes;
    }

    /**
     * Get the map of models to views.
     *
     * @param adapter the adapter
     * @return the map of models to views
     */
    public Map<Object, View> getModelViewMap(CostCentreAdapter adapter) {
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
    private void init(CostCentreAdapter adapter) {
        nodes = new ArrayList<AbstractTreeNode>();
        dataToEditor = new HashMap<Object, View>();
        // costCentre
        NodeModel nodeModel = new DataMaintenanceNodeModel(adapter, CostCentreModel.COST_CENTRE);
        LeafNode costCentreNode = new LeafNode(null, ResourceHelper.getString("datamaintenance.costCentre.tree.node.name"),
                "datamaintenance.costCentre.tree.node.name", nodeModel);
        dataToEditor.put(nodeModel, new CostCentreEditor(adapter));
        nodes.add(costCentreNode);
    }
}
