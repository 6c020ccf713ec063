package cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.TargetAreaAdapter;
import cpdt.desktop.ua.pmodel.dr.TargetAreaModel;
import cpdt.domain.common.DeliveryModeCode;

import java.util.HashMap;
import java.util.List;

/**
 * The Target Area delivery mode change handler. This class handles setting the correct values on the model when a delivery mode changes and
 * resets values appropriately.
 * 
 * 
 */
public class DeliveryModeChangeHandler extends PropertyChangeHandler<TargetAreaModel, TargetAreaAdapter> {
	/**
	 * The hash table of delivery mode to property name. This HT is used to assist in setting the proper value for all the delivery modes at once, if
	 * necessary.
	 */
	public static HashMap<DeliveryModeCode, String> deliveryModePropertyMap = new HashMap<DeliveryModeCode, String>(8);

	static {
		// Keys and names must match the per-mode handlers' property names ("gd", "lb" and so on);
		// updateDMValues writes each name as a boolean property.
		deliveryModePropertyMap.put(DeliveryModeCode.CF, "cf");
		deliveryModePropertyMap.put(DeliveryModeCode.DR, "dr");
		deliveryModePropertyMap.put(DeliveryModeCode.GD, "gd");
		deliveryModePropertyMap.put(DeliveryModeCode.LB, "lb");
		deliveryModePropertyMap.put(DeliveryModeCode.LC, "lc");
		deliveryModePropertyMap.put(DeliveryModeCode.MR, "mr");
		deliveryModePropertyMap.put(DeliveryModeCode.RR, "rr");
		deliveryModePropertyMap.put(DeliveryModeCode.SS, "ss");
	}

	@Override
	public void afterSetBean(TargetAreaAdapter adapter, TargetAreaModel newBean, Object value) {
		// Reads the list from the adapter rather than from value; a null list throws
		// NullPointerException at contains in updateDMValues.
		List<DeliveryModeCode> currentTypes = (List<DeliveryModeCode>) adapter.getValue(TargetAreaModel.TA_DELIVERY_MODES);
		updateDMValues(adapter, currentTypes);
	}

	public String getPropertyName() {
		return TargetAreaModel.TA_DELIVERY_MODES;
	}

	@Override
	public void propertyChanged(TargetAreaAdapter adapter, Object oldValue, Object newValue) {
	}

	/**
	 * Update the values in the Target Area based on the values in the delivery mode code list.
	 * 
	 * @param adapter
	 *            the model adapter
	 * @param currentTypes
	 *            the list of delivery modes currently selected
	 */
	private void updateDMValues(TargetAreaAdapter adapter, List<DeliveryModeCode> currentTypes) {
		boolean isAllTypes = true;

		// HashMap order is unspecified, so the per-mode properties are set in no fixed order.
		for (DeliveryModeCode dType : deliveryModePropertyMap.keySet()) {
			String propertyName = deliveryModePropertyMap.get(dType);
			boolean isChecked = currentTypes.contains(dType);

			adapter.setValue(propertyName, isChecked);

			// A mode that fails checkLimitation never clears allTypes. Example: only LC unchecked
			// and LC fails the check, so allTypes stays true.
			if (!isChecked && adapter.checkLimitation(dType)) {
				isAllTypes = false;
			}
		}

		// With an empty list, allTypes is true only when no mode passes checkLimitation.
		adapter.setValue("allTypes", isAllTypes);

		adapter.setValue("cfEnabled", !isAllTypes);
		adapter.setValue("drEnabled", !isAllTypes);
		adapter.setValue("gdEnabled", !isAllTypes);
		adapter.setValue("lbEnabled", !isAllTypes);
		
    	boolean isLCValid = adapter.checkLimitation(DeliveryModeCode.LC);
    	// Always false while allTypes is set; otherwise follows the LC limitation check. The
    	// warning flag follows that check alone.
    	boolean isLcEnabled = ((!isAllTypes)) ? isLCValid : !isAllTypes;
    	adapter.setValue("lcEnabled", isLcEnabled);
    	adapter.setValue("lcWarningVisible", isLCValid);
    	
		adapter.setValue("mrEnabled", !isAllTypes);
		adapter.setValue("rrEnabled", !isAllTypes);
		adapter.setValue("ssEnabled", !isAllTypes);
	}
}
