/*
 * Gives the generic configurator one JdbcInfoAdapter and one JdbcInfoNodes, each created on first
 * use. getModelViewMap and getNodes both pass the same adapter to the same nodes object, so the
 * tree node and its editor share one adapter.
 */
package cpdt.desktop.deviceconfig.jdbcinfo;

import cpdt.desktop.dialogtreeview.AbstractCustomizer;
import cpdt.desktop.dialogtreeview.view.View;
import cpdt.desktop.pmodel.navigation.AbstractTreeNode;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The JdbcInfoCustomizer, provides the encapsulation of the Screens injecting in the generic Configurator.
 *
 */
public class JdbcInfoCustomizer extends AbstractCustomizer {

  private JdbcInfoAdapter jdbcInfoAdapter;
  private JdbcInfoNodes nodes;


  /**
   * {@inheritDoc}
   */
  @Override
  @NotNull
  public JdbcInfoAdapter getAdapter() {
    if (jdbcInfoAdapter == null) {
      jdbcInfoAdapter = new JdbcInfoAdapter();
    }
    return jdbcInfoAdapter;
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public Map<Object, View> getModelViewMap() {
    if (nodes == null) {
      nodes = new JdbcInfoNodes();
    }
    // Whichever of getModelViewMap or getNodes is called first creates the nodes object; the other
    // reuses it.
    return nodes.getModelViewMap(getAdapter());
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public List<AbstractTreeNode> getNodes() {
    if (nodes == null) {
      nodes = new JdbcInfoNodes();
    }
    return nodes.getNavigationNodes(getAdapter());
  }
}
