/*
 * Supplies the MOBO data-maintenance tree with its adapter, its navigation nodes and the map from
 * node models to editors. The adapter and MoboNodes are each built lazily and then reused, so both
 * getters share one adapter.
 */
package cpdt.desktop.datamaintenance.mobo;

import cpdt.desktop.dialogtreeview.AbstractCustomizer;
import cpdt.desktop.dialogtreeview.view.View;
import cpdt.desktop.pmodel.navigation.AbstractTreeNode;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class MoboCustomizer extends AbstractCustomizer {
    private MoboAdapter moboAdapter;
    private MoboNodes nodes;

    @NotNull
    public MoboAdapter getAdapter() {
        // Created on first use so every caller gets the same adapter instance.
        if (moboAdapter == null) {
            this.moboAdapter = new MoboAdapter();
        }
        return this.moboAdapter;
    }

    public Map<Object, View> getModelViewMap() {
        // MoboNodes caches what it builds, so repeated calls return the same map and nodes.
        if (nodes == null) nodes = new MoboNodes();
        return nodes.getModelViewMap(getAdapter());
    }

    public List<AbstractTreeNode> getNodes() {
        if (nodes == null) nodes = new MoboNodes();
        return nodes.getNavigationNodes(getAdapter());
    }
}
