/*
 * Supplies the tree-view framework with one favourite-outlet adapter, plus the model-to-view map
 * and navigation nodes built from it. The adapter and the node factory are each created on first
 * request and then reused.
 */
package cpdt.desktop.datamaintenance.outlet;

import cpdt.desktop.dialogtreeview.AbstractCustomizer;
import cpdt.desktop.dialogtreeview.view.View;
import cpdt.desktop.pmodel.navigation.AbstractTreeNode;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Customizer class for FavouriteOutlet editor. All customizations for tree view should be implemented here.
 */
public class FavouriteOutletCustomizer
	extends AbstractCustomizer {
	private FavouriteOutletAdapter favouriteOutletAdapter;
	private FavouriteOutletNodes nodes;

	@Override
	@NotNull
	public FavouriteOutletAdapter getAdapter() {
		if (favouriteOutletAdapter == null) {
			favouriteOutletAdapter = new FavouriteOutletAdapter();
		}

		return favouriteOutletAdapter;
	}

	@Override
	public Map<Object, View> getModelViewMap() {
		if (nodes == null) {
			nodes = new FavouriteOutletNodes();
		}
		// Calls getAdapter() rather than reading the field, so the adapter exists even when this
		// is the first call.
		return nodes.getModelViewMap(getAdapter());
	}

	@Override
	public List<AbstractTreeNode> getNodes() {
		if (nodes == null) {
			nodes = new FavouriteOutletNodes();
		}
		return nodes.getNavigationNodes(getAdapter());
	}
}
