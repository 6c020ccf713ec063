package cpdt.desktop.deviceconfig.device.scale;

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

/**
 * the ScaleConfigNodes, provides the tree model data for the CPdT Configurator.
 *
 */
public final class ScaleConfigNodes {

  /**
   * Both fields are null until init() runs, and init() always sets both, so either getter may be
   * called first.
   */
  private List<AbstractTreeNode> nodes;
  private Map<Object, View> configToEditor;


  /**
   * Gets the tree model root nodes.
   *
   * @param preferenceAdapter the adapter for the scale config
   * @return the tree model root nodes
   */
  public List<AbstractTreeNode> getNavigationNodes(ScaleConfigAdapter preferenceAdapter) {
    // Only the first call uses the adapter passed in; later calls return the cached list and
    // ignore their argument.
    if (nodes == null) {
      init(preferenceAdapter);
    }
    return nodes;
  }


  /**
   * Gets the map from node models to their editors, initializing it if needed.
   *
   * @param adapter the adapter for the scale config
   * @return the map from node models to editors
   */
  public Map<Object, View> getModelViewMap(ScaleConfigAdapter adapter) {
    if (configToEditor == null) {
      init(adapter);
    }
    return configToEditor;
  }


  /**
   * Builds one leaf node. Its node model instance is also the key to its editor, so lookups must
   * use that same instance.
   */
  private void init(ScaleConfigAdapter preferenceAdapter) {
    nodes = new ArrayList<AbstractTreeNode>();
    configToEditor = new HashMap<Object, View>();

    NodeModel configNodeModel = new ConfigNodeModel(preferenceAdapter, null);

    LeafNode printerNode = new LeafNode(null, ResourceHelper.getString("config.scale.tree.node.name"),
        "config.scale.tree.node.name", configNodeModel);

    configToEditor.put(configNodeModel, new ScaleConfigEditor(preferenceAdapter));

    nodes.add(printerNode);
  }
}
