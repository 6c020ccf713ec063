package cpdt.desktop.shipping.util;

import cpdt.desktop.bean.ViewMode;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.domain.common.CustomerLabelType;
import cpdt.domain.common.ItemType;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.shipping.ShippingConst;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This utility maps relevant entities to view modes.
 */
public class ViewModeUtil {

	private static final Map<String, ViewMode> keyToMode;

	static {
		// Mapping from key to ViewMode
		keyToMode = new HashMap<String, ViewMode>();
		List<ViewMode> viewModes = ShippingResourceHelper.getDRModes(false);
		for (ViewMode viewMode : viewModes) {
			keyToMode.put(viewMode.getKey(), viewMode);
		}
	}

	/**
	 * Determines the view mode to be used given the item type and label type.
	 * 
	 * @param itemType
	 *            {@link ItemType}
	 * @param labelType
	 *            {@link CustomerLabelType}
	 * @return {@link ViewMode}
	 */
	public static ViewMode getViewMode(ItemType itemType, CustomerLabelType labelType) {

		ViewMode mode = null;
		if (itemType == null || labelType == null) {
			throw new IllegalStateException("The itemType and labelType must not be null");
		}
		if (itemType == ItemType.USER_SUPPLIED && labelType == CustomerLabelType.NO_LABEL) {
			mode = keyToMode.get("enums.drModes.parcelUnlabelled");
		} else if (itemType == ItemType.USER_SUPPLIED && labelType == CustomerLabelType.ADDRESS_ONLY) {
			mode = keyToMode.get("enums.drModes.parcelAddressNoBarcode");
		} else if (itemType == ItemType.USER_SUPPLIED && labelType == CustomerLabelType.FULL_LABEL_292) {
			mode = keyToMode.get("enums.drModes.parcelAddressBarcode");
		} else if (itemType == ItemType.CPC_PREPAID && labelType == CustomerLabelType.NO_LABEL) {
			mode = keyToMode.get("enums.drModes.prepaidNoBarcode");
		} else if (itemType == ItemType.CPC_PREPAID && labelType == CustomerLabelType.FULL_LABEL_292) {
			mode = keyToMode.get("enums.drModes.prepaidWithBarcode");
		} else {
			throw new IllegalArgumentException("No mode defined for the itemType '" + itemType + "' and labelType '"
					+ labelType + "' combination");
		}
		return mode;
	}

	/**
	 * Determines the Customer Label Type given the view mode.
	 * 
	 * @param viewMode
	 *            {@link ViewMode}
	 * @return {@link CustomerLabelType}
	 */
	public static CustomerLabelType getCustomerLabelType(final ViewMode viewMode) {

		CustomerLabelType labelType = null;
		if (viewMode == null || viewMode.getKey() == null) {
			throw new IllegalStateException("The viewMode must not be null");
		}
		String key = viewMode.getKey();
		if (key.equals("enums.drModes.parcelUnlabelled")) {
			labelType = CustomerLabelType.NO_LABEL;
		} else if (key.equals("enums.drModes.parcelAddressBarcode")) {
			labelType = CustomerLabelType.FULL_LABEL_292;
		} else if (key.equals("enums.drModes.parcelAddressNoBarcode")) {
			labelType = CustomerLabelType.ADDRESS_ONLY;
		} else if (key.equals("enums.drModes.prepaidNoBarcode")) {
			labelType = CustomerLabelType.NO_LABEL;
		} else if (key.equals("enums.drModes.prepaidWithBarcode")) {
			labelType = CustomerLabelType.FULL_LABEL_292;
		} else {
			throw new IllegalArgumentException("Unsupported mode '" + key + "'");
		}
		return labelType;
	}

	/**
	 * Determines the Item Type given the view mode.
	 * 
	 * @param viewMode
	 *            {@link ViewMode}
	 * @return {@link ItemType}, or <code>null</code> if the view mode or its key is missing
	 */
	public static ItemType getItemType(final ViewMode viewMode) {

		ItemType itemType = null;
		if (viewMode == null || viewMode.getKey() == null) {
			return null;
		}
		String key = viewMode.getKey();
		if (key.equals("enums.drModes.parcelUnlabelled")) {
			itemType = ItemType.USER_SUPPLIED;
		} else if (key.equals("enums.drModes.parcelAddressBarcode")) {
			itemType = ItemType.USER_SUPPLIED;
		} else if (key.equals("enums.drModes.parcelAddressNoBarcode")) {
			itemType = ItemType.USER_SUPPLIED;
		} else if (key.equals("enums.drModes.prepaidNoBarcode")) {
			itemType = ItemType.CPC_PREPAID;
		} else if (key.equals("enums.drModes.prepaidWithBarcode")) {
			itemType = ItemType.CPC_PREPAID;
		} else {
			throw new IllegalArgumentException("Unsupported mode '" + key + "'");
		}
		return itemType;
	}

	/*
	 * View Mode / product categories compatibility.
	 */

	/**
	 * Determines whether the view mode is available for the specified category, i.e. supports it.
	 * 
	 * @param viewMode
	 *            the view mode
	 * @param category
	 *            the product category
	 * @return <code>true</code> if available; <code>false</code> otherwise
	 */
	public static boolean isViewModeAvailable(ViewMode viewMode, ProductCategory category) {
		if (ShippingConst.ONE_STEP_SHIPPING_CATEGORY.equals(category)) {
			List<ViewMode> allowedViewModes = ShippingResourceHelper.getDRModes(true);
			return allowedViewModes.contains(viewMode);
		}
		return true;
	}

	/**
	 * Determines whether the view mode is available for the specified combination of <code>itemType</code> and
	 * <code>labelType</code> attributes and the category, i.e. supports it.
	 * 
	 * @param itemType
	 *            the item type
	 * @param labelType
	 *            the label type
	 * @param category
	 *            the product category
	 * @return <code>true</code> if available; <code>false</code> otherwise
	 */
	public static boolean isViewModeAvailable(ItemType itemType, CustomerLabelType labelType, ProductCategory category) {
		return isViewModeAvailable(getViewMode(itemType, labelType), category);
	}

	/**
	 * Gets the name of the specified view mode.
	 * 
	 * @param viewMode
	 *            the view mode
	 * @return the name of the view mode
	 */
	public static String getName(ViewMode viewMode) {
		return ShippingResourceHelper.getString(viewMode.getKey());
	}

	/**
	 * Gets the description of the specified view mode.
	 * 
	 * @param viewMode
	 *            the view mode
	 * @return the description of the view mode
	 */
	public static String getDescription(ViewMode viewMode) {
		return ShippingResourceHelper.getString(viewMode.getKey() + ".description");
	}
}
