package cpdt.desktop.util;

import com.jgoodies.uif.application.ApplicationContext;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.domain.recon.OrderType;
import cpdt.domain.recon.OrderTypeValue;

import java.awt.Dimension;
import java.awt.Image;
import java.net.URL;
import java.util.HashMap;
import java.util.MissingResourceException;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * <pre>
 * ResourceHelper
 * ResourceHelper is a convenience class for retrieving
 * data from the {@link ResourceMap}
 * </pre>
 */
public class ResourceHelper {

	/**
	 * Only these order types can appear in the description map.
	 */
	private static final OrderType[] orderTypes = new OrderType[] {
			OrderTypeValue.DOM_CIF, OrderTypeValue.DOM_REG,
			OrderTypeValue.INT_COURIER, OrderTypeValue.US_INT_REG,
			OrderTypeValue.US_INT_SP, OrderTypeValue.DOM_DT };

	/**
	 * Built on the first call and reused for every later call.
	 */
	private static HashMap<OrderType, String> orderDescription;

	
	
	// Private instance.
	private static ResourceMap RESOURCE_MAP = ApplicationContext.getInstance()
			.getResourceMap(ResourceIDs.class);

	/**
	 * Manually set the {@link ResourceMap} that this class will operate on.
	 * 
	 * @param resourceMap
	 *            - the resource map to operate on
	 */
	protected static void setResourceMap(ResourceMap resourceMap) {
		// Affects every later lookup, but an order type map that is already built keeps its old
		// values.
		ResourceHelper.RESOURCE_MAP = resourceMap;
	}

	/**
	 * Returns the currently loaded Resource Map for direct access to the
	 * resource map.
	 * 
	 * @return {@link ResourceMap} - the resource map
	 */
	public static ResourceMap getResourceMap() {
		return ResourceHelper.RESOURCE_MAP;
	}

	/**
	 * Retrieve the i18n string corresponding to the passed in string. This
	 * method assume a fully qualified string.
	 * 
	 * @param s
	 *            - The key to retrieve the i18n string for.
	 * @return {@link String} - i18n value
	 */
	public static String getString(String s) {
		// Passes an empty argument array, so the value is returned without format arguments.
		return getResourceMap().getString(s, new Object[0]);
	}

	/**
	 * Retrieve the {@link Icon} that corresponds to the passed in key.
	 * 
	 * @param s
	 *            - The key to retrieve the {@link Icon} for.
	 * @return {@link Icon} - The desired icon.
	 */
	public static Icon getIcon(String s) {
		return getResourceMap().getIcon(s);
	}

	/**
	 * Retrieve the {@link Integer} that corresponds to the passed in key.
	 * 
	 * @param s
	 *            - The key to retrieve the {@link Integer} for.
	 * @return {@link Integer} - The desired integer.
	 */
	public static int getInt(String s) {
		return getResourceMap().getInt(s);
	}

	/**
	 * Retrieve the {@link Dimension} that corresponds to the passed in key.
	 * 
	 * @param s
	 *            - The key to retrieve the {@link Dimension} for.
	 * @return {@link Dimension} - The desired Dimension.
	 */
	public static Dimension getDimension(String s) {
		return getResourceMap().getDimension(s);
	}

	/**
	 * Retrieve the {@link Character} that corresponds to the passed in key.
	 * 
	 * @param s
	 *            - The key to retrieve the {@link Character} for.
	 * @return {@link Character} - The desired Character.
	 */
	public static char getCharacter(String s) {
		return getResourceMap().getCharacter(s);
	}

	/**
	 * Retrieve the i18n string corresponding to the passed in string. This
	 * method assume a fully qualified string.
	 * 
	 * @param s
	 *            - The key to retrieve the i18n string for.
	 * @return {@link String} - i18n value
	 */
	public static String getString(String s, Object... o) {
		return getResourceMap().getString(s, o);
	}

	/**
	 * Retrieve the {@link URL} that corresponds to the passed in key.
	 * 
	 * @param s
	 *            - The key to retrieve the {@link URL} for.
	 * @return {@link URL} - The desired URL.
	 */
	public static URL getURL(String s) {
		return getResourceMap().getURL(s);
	}

	/**
	 * Retrieve the {@link Image} that corresponds to the passed in key.
	 * 
	 * @param s
	 *            - The key to retrieve the {@link Image} for.
	 * @return {@link Image} - The desired Image.
	 */
	public static Image getImage(String s) {
		return getResourceMap().getImage(s);
	}

	/**
	 * Retrieve the {@link ImageIcon} that corresponds to the passed in key.
	 * 
	 * @param s
	 *            - The key to retrieve the {@link ImageIcon} for.
	 * @return {@link ImageIcon} - The desired Icon.
	 */
	public static ImageIcon getImageIcon(String s) {
		return getResourceMap().getImageIcon(s);
	}

	/**
	 * Reads a comma list from "enums.orderTypes". Each entry is matched case-insensitively against
	 * the order types, and its text comes from "enums.orderTypes." plus the lowercased entry.
	 */
	public static HashMap<OrderType, String> getOrderTypeDescriptionMap() {
		if (orderDescription == null) {
			// The map is built locally and stored only once complete, so if reading the list
			// throws, a later call tries again.
			HashMap<OrderType, String> description = new HashMap<OrderType, String>();
			String mapValues;
			String base = "enums.orderTypes";
			mapValues = getString(base);

			// Entries are not trimmed, so a space after a comma stops that entry from matching any
			// order type.
			String[] keys = mapValues.split(",");
			for (String key : keys) {
				key = key.toLowerCase();
				for (OrderType orderType : orderTypes) {
					if (key.equals(orderType.toString().toLowerCase())) {
						try{
							String i15dValueString = getString(base + "." + key);
							description.put(orderType, i15dValueString);
						}catch(MissingResourceException mre){
							description.put(orderType, "ERR");
						}
						
					}
				}
			}
			orderDescription = description;
		}
		// The same mutable map is returned to all callers, so a change made by one caller is seen
		// by all.
		return orderDescription;
	}

}
