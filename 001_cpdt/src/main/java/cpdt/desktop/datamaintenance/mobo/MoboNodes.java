/*
 * Builds, on first request, the single navigation leaf for MOBO maintenance and maps its node
 * model to a new MoboEditor. Both results are cached after the first call.
 */
package cpdt.desktop.datamaintenance.mobo;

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
 * Populates MOBO data maintenance nodes
 */
public final class MoboNodes {

    private List<AbstractTreeNode> nodes;

    private Map<Object, View> dataToEditor;


    public List<AbstractTreeNode> getNavigationNodes(MoboAdapter moboAdapter) {
        if (nodes == null) {
            // Either getter runs init once, and init fills both fields. The adapter passed to the
            // later getter is then ignored.
            init(moboAdapter);
        }
        return nodes;
    }

    public Map<Object, View> getModelViewMap(MoboAdapter adapter) {
        if (dataToEditor == null) {
            init(adapter);
        }
        return dataToEditor;
    }

    private void init(MoboAdapter adapter) {
        nodes = new ArrayList<AbstractTreeNode>();
        dataToEditor = new HashMap<Object, View>();

        // This one instance is both the leaf's model and the key in dataToEditor, so the editor is
        // looked up by this exact node model.
        NodeModel nodeModel = new DataMaintenanceNodeModel(adapter, MoboModel.MOBO);

        LeafNode leafNode = new LeafNode(null, ResourceHelper.getString("datamaintenance.mobo.tree.node.name"), "datamaintenance.mobo.tree.node.name", nodeModel);
        dataToEditor.put(nodeModel, new MoboEditor(adapter));

        nodes.add(leafNode);

    }
}
