/*
 * Builds, once, the single navigation leaf for proxy settings and the map from its node model to a
 * ProxyConfigEditor.
 */
package cpdt.desktop.deviceconfig.device.proxy;

import cpdt.desktop.deviceconfig.pmodel.ConfigNodeModel;
import cpdt.desktop.dialogtreeview.node.LeafNode;
import cpdt.desktop.dialogtreeview.pmodel.NodeModel;
import cpdt.desktop.dialogtreeview.view.View;
import cpdt.desktop.pmodel.navigation.AbstractTreeNode;
import cpdt.desktop.util.ResourceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProxyConfigNodes {

    private List<AbstractTreeNode> nodes;
    private Map<Object, View> configToEditor;

    /**
     * Both getters call init on first use, and init fills both fields together, so after either
     * call the other returns the same objects even if given a different adapter.
     */
    public List<AbstractTreeNode> getNavigationNodes(ProxyConfigAdapter preferenceAdapter) {
        if (nodes == null) {
            init(preferenceAdapter);
        }
        return nodes;
    }

    public Map<Object, View> getModelViewMap(ProxyConfigAdapter adapter) {
        if (configToEditor == null) {
            init(adapter);
        }
        return configToEditor;
    }

    private void init(ProxyConfigAdapter adapter) {
        nodes = new ArrayList<AbstractTreeNode>();
        configToEditor = new HashMap<Object, View>();

        // This node model is the key of the editor map, so the tree leaf and its editor are linked
        // through this one object.
        NodeModel configNodeModel = new ConfigNodeModel(adapter, null);

        // Top-level leaf with no parent; the resource key is passed alongside the localized name.
        LeafNode printerNode = new LeafNode(null,
                ResourceHelper.getString("config.proxy.tree.node.name"),
                "config.proxy.tree.node.name",
                configNodeModel);

        configToEditor.put(configNodeModel, new ProxyConfigEditor(adapter));

        nodes.add(printerNode);
    }

}
