/*
 * Plugs the scale configuration into the dialog tree. It is offered only when the feature
 * authorization service allows the ScaleConfig.SCALE key. One adapter and one ScaleConfigNodes are
 * created lazily and shared by the model-to-view map and the navigation node list, so both are
 * built against the same adapter.
 */
package cpdt.desktop.deviceconfig.device.scale;

import cpdt.client.config.service.FeatureAuthorizationService;
import cpdt.desktop.dialogtreeview.AbstractCustomizer;
import cpdt.desktop.dialogtreeview.view.View;
import cpdt.desktop.pmodel.navigation.AbstractTreeNode;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Customizer class for scale configurations.
 *
 */
public class ScaleConfigCustomizer
    extends AbstractCustomizer {
  /**
   * Despite its name, this field holds the scale adapter. Every request reuses it once getAdapter
   * has created it.
   */
  private ScaleConfigAdapter printerConfigAdapter;
  private ScaleConfigNodes nodes;

  private final FeatureAuthorizationService featureAuthorizationService;

  // --------------------------------------------------------- Constructors

  public ScaleConfigCustomizer(final FeatureAuthorizationService featureAuthorizationService) {
    this.featureAuthorizationService = featureAuthorizationService;
  }

  @Override
  public boolean isAvailable() {
    return featureAuthorizationService.isAllowed(ScaleConfig.SCALE);
  }

  /**
   * Lazy load the Adapter.
   */
  @Override
  @NotNull
  public ScaleConfigAdapter getAdapter() {
    if (printerConfigAdapter == null) {
      printerConfigAdapter = new ScaleConfigAdapter();
    }
    return printerConfigAdapter;
  }

  /**
   * Returns the model to view mapping for scale configurations.
   */
  @Override
  public Map<Object, View> getModelViewMap() {
    if (nodes == null) {
      nodes = new ScaleConfigNodes();
    }
    // Creating the nodes here or in getNodes, whichever runs first, means either one can be called
    // first.
    return nodes.getModelViewMap(getAdapter());
  }

  /**
   * Returns the node list for scale configurations.
   */
  @Override
  public List<AbstractTreeNode> getNodes() {
    if (nodes == null) {
      nodes = new ScaleConfigNodes();
    }
    return nodes.getNavigationNodes(getAdapter());
  }
}
