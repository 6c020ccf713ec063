package cpdt.desktop.ua.pmodel.dr;

import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.domain.common.GeoNode;
import cpdt.domain.common.GeoNodeId;

/**
 * Read-only model over a GeoNode. Identity comes from the node id.
 */
public class GeoNodeModel extends WrappedBeanModel<GeoNode>
{
	/** Property name for read-only description. */
	public static final String PROP_DESCRIPTION = "description";

	/** Property name for read-only houses count. */
	public static final String PROP_HOUSES_COUNT = "houseCount";

	/** Property name for read-only apartments count. */
	public static final String PROP_APARTMENTS_COUNT = "apartmentCount";

	/** Property name for read-only farms count. */
	public static final String PROP_FARMS_COUNT = "farmCount";

	/** Property name for read-only business count. */
	public static final String PROP_BUSINESS_COUNT = "businessCount";
	
	/** Property name for read-only highdemand delivery points walk count. */
	public static final String PROP_HD_COUNT = "highDemandWalkCount";

	/** Property name for read-only total delivery points walk count. */
	public static final String PROP_TOTAL_COUNT = "totalWalkCount";

	
	/** Property name for wether locally imported */
	public static final String PROP_IS_IMPORT = "imported";

	public GeoNodeModel(GeoNode node)
	{
		super(node);
	}

	/**
	 * This method returns the Geo Node Id of the node represented by this
	 * Model.
	 * 
	 * @return Geo Node Id of the contained Geo Node.
	 */
	public GeoNodeId getId()
	{
		if (getBean() == null)
			return null;
		return getBean().getId();
	}

	/**
	 * Returns the parent id of the contained node
	 * 
	 * @return the parent id of the contained node
	 */
	public GeoNodeId getParentId()
	{
		if (getBean() == null)
			return null;
		// Throws if the wrapped node has a null id, because only a null bean is checked.
		return getBean().getId().getParentId();
	}
	
	/**
	 * This method implements Object.toString() method by providing the
	 * description of the contained Geo Node.
	 * 
	 * @return A string suitable for display for the user of this object
	 */
	@Override
	public String toString()
	{
		// May return null when the node has no description.
		return (String) getValue(PROP_DESCRIPTION);
	}

	/**
	 * This method implements Object.equals() method by comparing the Geo Node
	 * Ids of the models.
	 * 
	 * @param o
	 *            the object to be compared to this one.
	 * 
	 * @return true if the object to be compared is a GeoNodeModel and contains
	 *         the same geo node ID as this one or false in all other cases.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof GeoNodeModel))
			return false;
		GeoNodeModel thatModel = (GeoNodeModel) o;
		// Two models are equal when their wrapped nodes have equal ids, whatever their other
		// values are.
		return thatModel.getBean().getId().equals(getBean().getId());
	}

	/**
	 * This method implements Object.hashCode() method consistently with
	 * equals() by using the Geo Node Id of the model.
	 * 
	 * @return hash code of the contained geo node ID, or 0 if there is none.
	 */
	@Override
	public int hashCode()
	{
		GeoNodeId id = getId();
		return id == null ? 0 : id.hashCode();
	}
}
