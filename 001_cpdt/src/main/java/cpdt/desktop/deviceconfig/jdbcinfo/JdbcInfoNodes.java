package cpdt.desktop.deviceconfig.jdbcinfo;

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
 * the JdbcInfoNodes, provides the tree model data for the CPdT Configurator.
 *
 */
public class JdbcInfoNodes {

  /**
   * Both fields are null until init() runs, and init() always sets both.
   */
  private List<AbstractTreeNode> nodes;
  private Map<Object, View> configToEditor;

  /**
   * Gets the tree model root nodes.
   *
   * @param preferenceAdapter the JdbcInfoAdapter
   * @return the tree model root nodes
   */
  public List<AbstractTreeNode> getNavigationNodes(JdbcInfoAdapter preferenceAdapter) {
    // Only the first call uses the adapter passed in; later calls return the cached list.
    if (nodes == null) {
      init(preferenceAdapter);
    }
    return nodes;
  }


  /**
   * Gets the map from node models to their editors, initializing it if needed.
   *
   * @param adapter the JdbcInfoAdapter
   * @return the map from node models to editors
   */
  public Map<Object, View> getModelViewMap(JdbcInfoAdapter adapter) {
    if (configToEditor == null) {
      init(adapter);
    }
    return configToEditor;
  }


  /**
   * Builds one leaf node whose node model instance is also the key to its editor.
   */
  private void init(JdbcInfoAdapter preferenceAdapter) {
    nodes = new ArrayList<AbstractTreeNode>();
    configToEditor = new HashMap<Object, View>();

    NodeModel configNodeModel = new ConfigNodeModel(preferenceAdapter, null);

    LeafNode jdbcInfoNode = new LeafNode(null, ResourceHelper.getString(
        "config.jdbcInfo.tree.node.name"), "config.jdbcInfo.tree.node.name",
        configNodeModel);

    // The editor shares the adapter with the node model, so edits in the form reach the same bean.
    configToEditor.put(configNodeModel, new JdbcInfoEditor(preferenceAdapter));

    nodes.add(jdbcInfoNode);
  }
}
