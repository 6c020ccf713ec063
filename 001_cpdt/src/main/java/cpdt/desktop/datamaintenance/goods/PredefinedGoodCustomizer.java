/*
 * Supplies the dialog tree framework with one predefined good adapter and the navigation nodes and
 * model-to-editor map built from it. Both the adapter and the PredefinedGoodNodes helper are
 * created on first use and reused later, so the node list and the editor map always share the same
 * adapter.
 */
package cpdt.desktop.datamaintenance.goods;

import cpdt.desktop.dialogtreeview.AbstractCustomizer;
import cpdt.desktop.dialogtreeview.view.View;
import cpdt.desktop.pmodel.navigation.AbstractTreeNode;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Customizer providing the adapter, navigation nodes and editors for predefined goods maintenance.
 */
public class PredefinedGoodCustomizer extends AbstractCustomizer {
    private PredefinedGoodAdapter predefinedGoodAdapter;
    private PredefinedGoodNodes nodes;

    /**
     * {@inheritDoc}
     */
    @NotNull
    @Override
    public PredefinedGoodAdapter getAdapter() {
        // Created once, so every caller works with the same adapter state, selection lists and
        // table list.
        if (predefinedGoodAdapter == null) {
            predefinedGoodAdapter = new PredefinedGoodAdapter();
        }
        return predefinedGoodAdapter;
    }

    /**
     * @see cpdt.desktop.dialogtreeview.AbstractCustomizer#getModelViewMap()
     */
    @Override
    public Map<Object, View> getModelViewMap() {
        // Either getter may create the helper first. The helper builds both the nodes and the
        // editor map together on the first request, so the two stay matched.
        if (nodes == null) {
            nodes = new PredefinedGoodNodes();
        }
        return nodes.getModelViewMap(getAdapter());
        }

    /**
     * @see cpdt.desktop.dialogtreeview.AbstractCustomizer#getNodes()
     */
    @Override
    public List<AbstractTreeNode> getNodes() {
        if (nodes == null) {
            nodes = new PredefinedGoodNodes();
        }
        return nodes.getNavigationNodes(getAdapter());
        }
}
