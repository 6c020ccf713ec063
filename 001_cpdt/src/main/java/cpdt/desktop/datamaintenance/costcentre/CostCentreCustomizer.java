package cpdt.desktop.datamaintenance.costcentre;

import cpdt.desktop.dialogtreeview.AbstractCustomizer;
import cpdt.desktop.dialogtreeview.view.View;
import cpdt.desktop.pmodel.navigation.AbstractTreeNode;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Costcentre maintenance screen customizer.
 */
public class CostCentreCustomizer extends AbstractCustomizer {

    /** The adapter used in the views. */
    private CostCentreAdapter costCentreAdapter;

    /** The node model used for the specific nodes. */
    private CostCentreNodes nodes = null;

    /**
     * Get the costcentre adapter.
     *
     * @return the adapter for the costcentre editor
     */
    @NotNull
    @Override
    public CostCentreAdapter getAdapter() {
        if (costCentreAdapter == null) {
            costCentreAdapter = new CostCentreAdapter();
        }
        return costCentreAdapter;
    }

    @Override
    public Map<Object, View> getModelViewMap() {
        if (nodes == null) {
            nodes = new CostCentreNodes();
        }
        return nodes.getModelViewMap(getAdapter());
    }

    @Override
    public List<AbstractTreeNode> getNodes() {
        if (nodes == null) {
            nodes = new CostCentreNodes();
        }
        return nodes.getNavigationNodes(getAdapter());
    }
}
