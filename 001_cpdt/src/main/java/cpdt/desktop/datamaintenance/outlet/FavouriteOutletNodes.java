/*
 * Builds, once and lazily, the single navigation leaf for favourite-outlet maintenance and the map
 * from its node model to the editor view that shows it. Either getter calls init the first time,
 * and init fills both fields together. The adapter passed on that first call is the one both
 * results are built from, and adapters passed on later calls are ignored.
 */
package cpdt.desktop.datamaintenance.outlet;

import cpdt.desktop.datamaintenance.pmodel.DataMaintenanceNodeModel;
import cpdt.desktop.dialogtreeview.node.LeafNode;
import cpdt.desktop.dialogtreeview.pmodel.NodeModel;
import cpdt.desktop.dialogtreeview.view.View;
import cpdt.desktop.pmodel.navigation.AbstractTreeNode;
import cpdt.desktop.util.ResourceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FavouriteOutletNodes {
	private List<AbstractTreeNode> nodes;
	private Map<Object, View> dataToEditor;

	public List<AbstractTreeNode> getNavigationNodes(FavouriteOutletAdapter favouriteOutletAdapter) {
		if (nodes == null) {
			init(favouriteOutletAdapter);
		}

		return nodes;
	}

	public Map<Object, View> getModelViewMap(FavouriteOutletAdapter favouriteOutletAdapter) {
		if (dataToEditor == null) {
			init(favouriteOutletAdapter);
		}

		return dataToEditor;
	}

	private void init(FavouriteOutletAdapter favouriteOutletAdapter) {
		nodes = new ArrayList<AbstractTreeNode>();
		dataToEditor = new HashMap<Object, View>();

		final NodeModel nodeModel = new DataMaintenanceNodeModel(favouriteOutletAdapter, FavouriteOutletModel.OUTLET_FILTER);
		final LeafNode leafNode = new LeafNode(null, ResourceHelper.getString("datamaintenance.favouriteOutlet.tree.node.name"),
				"datamaintenance.favouriteOutlet.tree.node.name", nodeModel);
		// The key is the node model object itself, so a lookup must use that same instance.
		dataToEditor.put(nodeModel, new FavouriteOutletEditor(favouriteOutletAdapter));

		nodes.add(leafNode);
	}
}
