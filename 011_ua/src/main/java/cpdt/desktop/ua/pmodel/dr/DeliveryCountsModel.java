/*
 * Wraps a DeliveryCounts bean for display and defines the property names used for its counts and
 * geonode details. The geonode getters read through the bean's GeoNodeId and return null when the
 * bean or its geonode is missing.
 */
package cpdt.desktop.ua.pmodel.dr;

import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.domain.common.GeoNodeId;
import cpdt.domain.ua.deliverygroup.DeliveryCounts;

/*
 * DeliveryCountsModel wraps DeliveryCounts for display and exposes
 * details of its GeoNodeId as properties.
 */
public class DeliveryCountsModel extends WrappedBeanModel<DeliveryCounts> {

	/**
	 * Property name keys for binding. The geonode-derived names below match the getters in this
	 * class.
	 */
	public final static String GEO_NODE_ID = "geoNodeId";
	public final static String ORIGINAL_COUNT = "originalCount";
	public final static String OVERRIDE_COUNT = "overrideCount";
	public final static String HOUSE_COUNT = "houseCount";
	public final static String APARTMENT_COUNT = "apartmentCount";
	public final static String FARM_COUNT = "farmCount";
	public final static String BUSINESS_COUNT = "businessCount";
	public final static String OVERRIDE_HOUSE_COUNT = "overrideHouseCount";
	public final static String OVERRIDE_APARTMENT_COUNT = "overrideApartmentCount";
	public final static String OVERRIDE_FARM_COUNT = "overrideFarmCount";
	public final static String OVERRIDE_BUSINESS_COUNT = "overrideBusinessCount";
	public final static String FSA_OR_PC="fsaOrPc";
	public final static String DM_TYPE="dmType";
	public final static String DM_ID="dmId";

	public final static String DI_NAME="diName";
	/**
	 * The constant's name differs from its key: the property bound is demandTypeCode.
	 */
	public static final String DEMAND_LEVEL = "demandTypeCode";


	public DeliveryCountsModel(DeliveryCounts deliveryCounts) {
		super(deliveryCounts);
	}

	public String getDiName() {
		// Each getter checks for a null bean first and then a null geonode before reading a field.
		if (getBean()!=null){
			GeoNodeId gid = getBean().getGeoNodeId();
			if (gid!=null){
				return gid.getStationName();
			}
		}

		return null;
	}

	public String getDmId() {
		if (getBean()!=null){
			GeoNodeId gid = getBean().getGeoNodeId();
			if (gid!=null){
				return gid.getDlvryTypeId();
			}
		}
		return null;
	}

	public String getDmType() {
		if (getBean()!=null){
			GeoNodeId gid = getBean().getGeoNodeId();
			if (gid!=null){
				return gid.getDlvryTypeCode();
			}
		}
		return null;
	}

	public String getFsaOrPc() {
		if (getBean()!=null){
			GeoNodeId gid = getBean().getGeoNodeId();
			if (gid!=null) {

					// Urban geonodes show only the level 4 value. Other geonodes show the level 3
					// value, a space, and the level 4 value.
					return gid.isUrban() ? gid.getLevel4Value() : gid.getLevel3Value()+" "+ gid.getLevel4Value();

			}
		}
		return null;
	}
}
