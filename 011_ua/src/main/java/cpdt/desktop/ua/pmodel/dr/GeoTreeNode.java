package cpdt.desktop.ua.pmodel.dr;

import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.util.ResourceHelper;
import cpdt.domain.common.GeoNode;
import cpdt.domain.common.GeoNodeId;

import org.jdesktop.swingx.treetable.AbstractMutableTreeTableNode;

/**
 * Tree-table row for a geo node. A temp child stands in for children that are not loaded yet.
 */
public class GeoTreeNode extends AbstractMutableTreeTableNode implements Comparable<GeoTreeNode>
{
	/**
	 * Prefixed used to identify temporary GeoTreeNodes.
	 */
	private static final String TEMP_PREFIX = "!TMP";

	private final String HIGH = ResourceHelper.getString("word.High");
	private final String MIXED = ResourceHelper.getString("word.Mixed");
	
	/**
	 * These are static, so they are resolved once per class load, not per node.
	 */
	private static final String i15dUrban = UAResourceHelper.getString("delCoverageDialog.urban");
	private static final String i15dRural = UAResourceHelper.getString("delCoverageDialog.rural");

	/**
	 * Shared counter that keeps temp ids distinct: "!TMP0", "!TMP1", and so on.
	 */
	private static long tempSuffix = 0;

	/**
	 * A flag to identify temporary children used in the tree table.
	 */
	private boolean tempNode;

	public GeoTreeNode(GeoNodeModel model)
	{
		super(model);
	}

	/**
	 * Creates a new instance of a GeoTreeNode for the supplied GeoNode.
	 * 
	 * @param geoNode
	 *            the geonode the GeoTreeNode will refer to.
	 */
	public GeoTreeNode(GeoNode geoNode)
	{
		this(new GeoNodeModel(geoNode));
	}

	@Override
	public int getColumnCount()
	{
		// Must match the cases in getValueAt, which are columns 0 to 5.
		return 6;
	}

	public GeoNodeModel getModel()
	{
		return (GeoNodeModel) getUserObject();
	}

	public Object getValueAt(int column)
	{
		switch (column)
		{
		case 0:
			return getModel().getValue(GeoNodeModel.PROP_DESCRIPTION);
		case 1:
		{
			// demand level column
			Integer highDemandCount = (Integer) getModel().getValue(GeoNodeModel.PROP_HD_COUNT);
			Integer totalCount = (Integer) getModel().getValue(GeoNodeModel.PROP_TOTAL_COUNT);
			// Zero high-demand walks shows an empty cell. For example, 3 of 10 shows Mixed and 10
			// of 10 shows High.
			if (highDemandCount == 0)
				return null;
			if (highDemandCount < totalCount)
				return MIXED;
			else
				return HIGH;
		}
		case 2:
			return getModel().getValue(GeoNodeModel.PROP_HOUSES_COUNT);
		case 3:
			return getModel().getValue(GeoNodeModel.PROP_APARTMENTS_COUNT);
		case 4:
			return getModel().getValue(GeoNodeModel.PROP_FARMS_COUNT);
		case 5:
			return getModel().getValue(GeoNodeModel.PROP_BUSINESS_COUNT);
		default:
			// Any column outside 0 to 5 is rejected.
			throw new IllegalArgumentException("Column number is not supported");
		}
	}

	/**
	 * Returns the node level in the hierarchy.
	 * 
	 * @return the node level in the hierarchy.
	 */
	public int getLevel()
	{
		// The level equals the number of parts in the node id.
		return (getGeoNodeID().getNodeCount());
	}

	public boolean isTemp()
	{
		return tempNode;
	}

	/**
	 * Checks whether the children of this tree node are loaded.
	 * 
	 * @return true if the node has children (i.e. at lease 2 or it has 1 and it
	 *         is not a temp node). If the only child is temp then this will be
	 *         false
	 */
	public boolean hasLoadedChildren()
	{
		int childCount = getChildCount();
		// With no children the node has not been expanded. A single temp child is only the
		// placeholder, so it also counts as not loaded.
		if (childCount == 0)
			return false;
		if (childCount == 1)
		{
			GeoTreeNode onlyChild = (GeoTreeNode) getChildAt(0);
			if (onlyChild.isTemp())
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * This method returns the GeoNodeID represented by this tree node.
	 * 
	 * @return the corresponding geo node id.
	 */
	public GeoNodeId getGeoNodeID()
	{
		return getModel().getId();
	}

	public boolean isEditable(int column)
	{
		return false;
	}

	@Override
	public String toString()
	{
		String toString = (String) getModel().getValue(GeoNodeModel.PROP_DESCRIPTION);
		// Level-2 descriptions are codes. "U" maps to urban, and any other value, null included,
		// maps to rural.
		if (getLevel() == 2)
			toString = "U".equals(toString) ? i15dUrban : i15dRural;
		else
			if (toString == null)
				toString = getGeoNodeID().toString();
		return toString;
	}

	@Override
	public boolean equals(Object obj)
	{
		GeoTreeNode compareNode = (GeoTreeNode) obj;
		GeoNodeModel compareModel = compareNode.getModel();
		// Compares the wrapped GeoNodes, while hashCode uses the node id.
		return compareModel.getBean().equals(getModel().getBean());
	}

	@Override
	public int hashCode()
	{
		return getGeoNodeID().hashCode();
	}

	/**
	 * Tree nodes are compared by comparing their underlying geo nodes.
	 */
	@Override
	public int compareTo(GeoTreeNode o)
	{
		GeoNode thisNode = getModel().getBean();
		GeoNode thatNode = o.getModel().getBean();
		// Ordering is delegated entirely to GeoNode.compareTo.
		return thisNode.compareTo(thatNode);
	}

	/**
	 * Each call consumes one suffix, so two placeholders never share an id.
	 */
	public static GeoTreeNode createTempNode()
	{
		GeoNodeId tempID = new GeoNodeId(TEMP_PREFIX + tempSuffix);
		tempSuffix++;
		GeoTreeNode node = new GeoTreeNode(new GeoNode(tempID));
		node.tempNode = true;
		return node;
	}
}
