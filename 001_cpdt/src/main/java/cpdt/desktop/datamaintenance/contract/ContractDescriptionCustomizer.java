package cpdt.desktop.datamaintenance.contract;

import cpdt.desktop.dialogtreeview.AbstractCustomizer;
import cpdt.desktop.dialogtreeview.view.View;
import cpdt.desktop.pmodel.navigation.AbstractTreeNode;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Contract alias maintenance screen customizer.
 */
public class ContractDescriptionCustomizer extends AbstractCustomizer {

    /** The adapter used in the views. */
    private ContractDescriptionAdapter contractDescriptionAdapter;

    /** The node model used for the specific nodes. */
    private ContractDescriptionNodes nodes = null;

    /**
     * Get the contractAlias adapter.
     *
     * @return the adapter for the contractAlias editor
     */
    @NotNull
    @Override
    public ContractDescriptionAdapter getAdapter() {
        if (contractDescriptionAdapter == null) {
            contractDescriptionAdapter = new ContractDescriptionAdapter();
        }
        return contractDescriptionAdapter;
    }

    @Override
    public Map<Object, View> getModelViewMap() {
        if (nodes == null) {
            nodes = new ContractDescriptionNodes();
        }
        return nodes.getModelViewMap(getAdapter());
    }

    @Override
    public List<AbstractTreeNode> getNodes() {
        if (nodes == null) {
            nodes = new ContractDescriptionNodes();
        }
        return nodes.getNavigationNodes(getAdapter());
    }
}
