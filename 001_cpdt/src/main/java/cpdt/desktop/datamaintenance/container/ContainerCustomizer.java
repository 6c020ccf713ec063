/*
 * Lazily creates one ContainerAdapter and one ContainerNodes, and passes that same adapter to the
 * nodes. As a result, the navigation nodes and the model-to-view map are built around the same
 * adapter instance.
 */
package cpdt.desktop.datamaintenance.container;

import cpdt.desktop.dialogtreeview.AbstractCustomizer;
import cpdt.desktop.dialogtreeview.view.View;
import cpdt.desktop.pmodel.navigation.AbstractTreeNode;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ContainerCustomizer extends AbstractCustomizer {
    private ContainerAdapter containerAdapter;
    private ContainerNodes nodes;

    @Override
    @NotNull
    public ContainerAdapter getAdapter() {
        if (containerAdapter == null) {
            containerAdapter = new ContainerAdapter();
        }
        return containerAdapter;
    }

    @Override
    public Map<Object, View> getModelViewMap() {
        // Either getter may run first. Each creates the nodes object if it is missing, and
        // ContainerNodes builds both of its collections in a single init call.
        if (nodes == null) {
            nodes = new ContainerNodes();
        }
        return nodes.getModelViewMap(getAdapter());
    }

    @Override
    public List<AbstractTreeNode> getNodes() {
        if (nodes == null) {
            nodes  = new ContainerNodes();
        }
        return nodes.getNavigationNodes(getAdapter());
    }
}
