/*
 * Orders objects by the resource-map text stored under a key made of the prefix plus the object's
 * toString.
 */
package cpdt.desktop.comparators;

import com.jgoodies.uif.application.ResourceMap;

/**
 * Base Comparator for sorting on the description of enum objects in a ResourceMap.
 */
public class BaseResourceMapComparator<T> extends BaseConvertingComparator<T, String> 
{
	private final ResourceMap resourceMap;
	private final String resourceKeyPrefix;
	
	public BaseResourceMapComparator(ResourceMap resourceMap, String resourceKeyPrefix) {
		this.resourceMap = resourceMap;
		// Adds the separating dot only when missing, so prefix "enums.creditCardTypes" with an
		// object printing "X" gives key "enums.creditCardTypes.X".
		if (!resourceKeyPrefix.endsWith(".")) {
			resourceKeyPrefix = resourceKeyPrefix + ".";
		}
		this.resourceKeyPrefix = resourceKeyPrefix;
	}

	@Override
	protected String convert(T obj) {
		String key = resourceKeyPrefix + obj.toString();
		return resourceMap.getString(key);
	}
}
