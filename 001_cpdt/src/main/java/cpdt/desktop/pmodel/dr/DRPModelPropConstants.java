package cpdt.desktop.pmodel.dr;

import cpdt.domain.dr.DeliveryRequestPropertyPaths;

/**
 * Defines constants for the DRModel/DREditAdapter properties.
 */
public class DRPModelPropConstants extends DeliveryRequestPropertyPaths {
	/** The storage state of the DeliveryRequest. */
	public static final String STORAGE_STATE = "storageState";
	
	/**
	 * Constructor.
	 */
	protected DRPModelPropConstants() {
	}
}
