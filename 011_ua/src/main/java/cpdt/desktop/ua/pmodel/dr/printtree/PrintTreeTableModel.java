package cpdt.desktop.ua.pmodel.dr.printtree;

import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.domain.common.mailing.DeliverySpecId;
import cpdt.domain.mailing.DeliveryGroupId;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.DefaultTreeTableModel;

/**
 * Tree table model whose root is always a RootNode. Delivery groups live in the shared dgCache,
 * and nodes look them up there by id.
 */
public class PrintTreeTableModel extends DefaultTreeTableModel
{
	// the nodes' columns 0 to 7: description, group id, printed, transport, delivery start date,
	// containers, mono skids, brick piled
	private List<Class<?>> columnClasses = Arrays.<Class<?>>asList(Object.class, Object.class, Boolean.class,
			Boolean.class, String.class, Integer.class, Integer.class, Boolean.class);
	private DGCache dgCache = new DGCache();

	public List<Class<?>> getColumnClasses()
	{
		return columnClasses;
	}

	@Override
	public Class<?> getColumnClass(int column)
	{
		return columnClasses.get(column);
	}

	public void fireTreeStructureChanged()
	{
		TreePath path = new TreePath(getRoot());
		modelSupport.fireTreeStructureChanged(path);
	}

	public void createNewRoot(DREditAdapter drEditAdapter)
	{
		// The new root shares this cache instance, so the cache is cleared first to drop the
		// groups of the previous request.
		dgCache.clear();
		this.setRoot(new RootNode(drEditAdapter, dgCache));
	}

	@Override
	public RootNode getRoot()
	{
		return (RootNode) super.getRoot();
	}

	public boolean isInitialized()
	{
		// The root's deposit node list is only filled by initializeTree, so a request with no
		// deposit summaries stays uninitialized.
		return !getRoot().getAllChildren().isEmpty();
	}

	public void initializeTree(boolean isNPS, PrintTarget printTarget)
	{
		getRoot().initializeTree(isNPS, printTarget);
		fireTreeStructureChanged();
	}

	public void truncate(DeliverySpecId dsId)
	{
		getRoot().truncate(dsId);
	}
	
	public void addNewDeliveryGroups(Collection<DeliveryGroup> deliveryGroups, boolean isNPS)
	{
		// create associated DeliveryGroupNode with the given DGs
		RootNode root = getRoot();

		for (DeliveryGroup dg : deliveryGroups)
		{
			// The group must be cached before the root adds it, because the root reads it back by
			// id to build its deposit key.
			this.dgCache.add(dg);
			root.addDeliveryGroup(dg.getId());
		}
	}

	/**
	 * Adds or updates a delivery group in the tree.
	 */
	public void put(DeliveryGroup dg, boolean isNPS)
	{
		// A non-null result means the group was already known, so only a change event is fired.
		DeliveryGroup old = dgCache.add(dg); 
		
		// the delivery group was already cached: only notify about the changed path
		if (old != null)
		{
			TreePath path = dgCache.getPath(dg.getId());
			
			// There is no path when no node exists for the group, and then no event is fired.
			if (path != null)
			{
				modelSupport.firePathChanged(path);
			}
		}
		else
		{
			dgCache.add(dg);
			getRoot().addDeliveryGroup(dg.getId());
			
			// just fire off an event for a specific node in the tree instead of the entire tree
			TreePath path = dgCache.getPath(dg.getId());			
			
			if (path != null)
			{
				modelSupport.firePathChanged(path);
			}
		}
	}

	public void remove(DeliveryGroupId dgId)
	{
		// The root reads the group from the cache to find its deposit node, so it runs before the
		// cache entries are removed.
		getRoot().removeDeliveryGroup(dgId);
		dgCache.removeNode(dgId);
		dgCache.remove(dgId);
		fireTreeStructureChanged();
	}

	/**
	 * Refreshes the nodes of the given delivery spec without firing a structure change event.
	 */
	public void refresh(DeliverySpecId dsId, PrintTarget contents, boolean isNPS)
	{
		// No event is fired here, so callers must fire one to update the view.
		getRoot().refresh(dsId, contents, isNPS);
	}

	/**
	 * Regenerates the whole tree and fires a structure change event.
	 */
	public void refresh(PrintTarget contents, boolean nps)
	{
		getRoot().refresh(contents, nps);
		fireTreeStructureChanged();
	}
}
