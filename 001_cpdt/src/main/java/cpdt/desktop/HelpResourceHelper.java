package cpdt.desktop;

import com.jgoodies.uif.application.ResourceMap;

import java.util.MissingResourceException;

/**
 * A helper class which can be used by views, editors, wizards, etc... to map a
 * resource bundle key to a fully qualified help context id.
 * <p>
 * The help contexts are defined in HelpResourceIDs class
 * <p>
 * Please see:
 * com.jgoodies.uif.application.ResourceMap resource map
 * <p>
 * new com.jgoodies.uif.application.ResourceMap(HelpResourceIDs.class);
 */
public class HelpResourceHelper {

	/**
	 * This is the fallback map used whenever no category map is set.
	 */
	private static ResourceMap RESOURCE_MAP = new ResourceMap(HelpResourceIDs.class);

	private static ResourceMap CURRENT_CATEGORY_RESOURCE_MAP = null;

	protected static void setResourceMap(ResourceMap resourceMap) {
		RESOURCE_MAP = resourceMap;
	}

	public static ResourceMap getResourceMap() {
		return RESOURCE_MAP;
	}

	/**
	 * Returns null when the key is missing. While a category map is set, only that map is
	 * searched; there is no fallback to RESOURCE_MAP.
	 */
	public static String getContextTarget(String key) {

		String contextTarget = null;

		try {

			if (CURRENT_CATEGORY_RESOURCE_MAP == null) {
				contextTarget = RESOURCE_MAP.getString(key);
			} else {
				contextTarget = CURRENT_CATEGORY_RESOURCE_MAP.getString(key);
			}

		} catch (MissingResourceException ex) {

			contextTarget = null;
		}

		return contextTarget;
	}

	/**
	 * Sets a new {@link ResourceMap} whereas the resource bundle must have
	 * the most important help context id mappings, like e.g. the id of the
	 * current in focus Editor.
	 * 
	 * @param resourceMap the new {@link ResourceMap} to be used for more specific help ids
	 *                    when mapping resource bundle keys to help ids.
	 */
	public static void setCategoryInfluencedHelpResourceMap(final ResourceMap resourceMap) {

		// Passing null makes getContextTarget use RESOURCE_MAP again.
		CURRENT_CATEGORY_RESOURCE_MAP = resourceMap;
	}

}
