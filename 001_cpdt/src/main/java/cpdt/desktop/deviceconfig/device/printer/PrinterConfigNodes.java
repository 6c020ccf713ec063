/*
 * Lazily builds the single navigation leaf for printer settings and a map from that leaf's node
 * model to a PrinterConfigEditor. Both getters share one init, which runs with the adapter of
 * whichever getter is called first. Later calls return the cached results and ignore the adapter
 * they are given.
 */
package cpdt.desktop.deviceconfig.device.printer;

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

public final class PrinterConfigNodes {

    private List<AbstractTreeNode> nodes;
    private Map<Object, View> configToEditor;

    public List<AbstractTreeNode> getNavigationNodes(PrinterConfigAdapter preferenceAdapter) {
        if (nodes == null) {
            init(preferenceAdapter);
        }

        return nodes;
    }

    public Map<Object, View> getModelViewMap(PrinterConfigAdapter adapter) {
        if (configToEditor == null) {
            init(adapter);
        }
        return configToEditor;
    }

    /**
     * Creates both collections together, so after either getter has run the other one returns the
     * same cached state.
     */
    private void init(PrinterConfigAdapter adapter) {
        nodes = new ArrayList<>();
        configToEditor = new HashMap<>();

        // Load models.
        NodeModel configNodeModel = new ConfigNodeModel(adapter, null);

        LeafNode printerNode = new LeafNode(null, ResourceHelper.getString("config.printer.tree.node.name"), "config.printer.tree.node.name", configNodeModel);

        // Map the node model to the config editor
        configToEditor.put(configNodeModel, new PrinterConfigEditor(adapter));

        nodes.add(printerNode);
    }
}
