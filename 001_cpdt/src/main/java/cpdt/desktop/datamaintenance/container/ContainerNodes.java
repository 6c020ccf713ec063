/*
 * Builds, once, the single navigation leaf for container maintenance and a map from that leaf's
 * node model to a ContainerEditor. Both getters share one init. Whichever is called first builds
 * both collections, and later calls return the cached ones, even if they pass a different adapter.
 */
package cpdt.desktop.datamaintenance.container;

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

public final class ContainerNodes {
    private List<AbstractTreeNode> nodes;
    private Map<Object, View> dataToEditor;

    public List<AbstractTreeNode> getNavigationNodes(ContainerAdapter containerAdapter) {
        if (nodes == null) {
            init(containerAdapter);
        }
        return nodes;
    }

    public Map<Object, View> getModelViewMap(ContainerAdapter adapter) {
        if (dataToEditor == null) {
            init(adapter);
        }
        return dataToEditor;
    }

    private void init(ContainerAdapter adapter) {
        nodes = new ArrayList<AbstractTreeNode>();
        dataToEditor = new HashMap<Object, View>();

        // This one NodeModel instance is both given to the leaf and used as the map key, which
        // links the leaf to its editor.
        NodeModel nodeModel = new DataMaintenanceNodeModel(adapter, ContainerModel.CONTAINER);
        LeafNode leafNode = new LeafNode(null,
                                         ResourceHelper.getString("datamaintenance.container.tree.node.name"),
                                         "datamaintenance.container.tree.node.name",
                                         nodeModel);
        // The editor is created here once and receives the same adapter as the node model, so both
        // work on the same bean and selection.
        dataToEditor.put(nodeModel, new ContainerEditor(adapter));
        nodes.add(leafNode);
    }
}
