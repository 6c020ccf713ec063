/*
 * Loads the prepaid-indicator codes and their descriptions from shipping resources once, caches
 * them in static fields, and builds combo selection lists from them. getDescription reads that
 * cache, so getCustomPrepaidIndicators must be called first.
 */
package cpdt.desktop.shipping.view.util;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;

import cpdt.desktop.pmodel.converters.NullItemConverter;
import cpdt.desktop.shipping.ShippingResourceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomPrepaidUtil {

	private static List<String> prepaidValues;
	private static Map<String, String> prepaidValuesToDescription;
	public static final String NULL_REASON_CODE=null;


	public static SelectionInList<String> getCustomPrepaidIndicatorSelectionInList(ValueModel model, boolean withEmptyItem)
	{
		List<String> list = new ArrayList<String>();
		NullItemConverter<String> converter = new NullItemConverter<String>(model);
		// With an empty item, the list starts with a null entry and the converter is told that
		// null is that item.
		if(withEmptyItem) {
			converter.setNullItem(NULL_REASON_CODE);
			list.add(NULL_REASON_CODE);
		}
		list.addAll(getCustomPrepaidIndicators());
		return new SelectionInList<String>(list, converter);
	}

	public static List<String> getCustomPrepaidIndicators()
	{
		if(prepaidValues == null)
		{
			// The base resource holds a comma-separated code list; each description is read from
			// base plus '.' plus the code, e.g. code A reads enums.dutiesAndTaxesPrepaid.A.
			String base = "enums.dutiesAndTaxesPrepaid";
			String[] keys = ShippingResourceHelper.getString(base).split(",");
			prepaidValues = new ArrayList<String>();
			prepaidValuesToDescription = new HashMap<String, String>();
			for(String key: keys)
			{
				String description = ShippingResourceHelper.getString(base+'.'+key);
				prepaidValues.add(key);
				prepaidValuesToDescription.put(key, description);
			}
			// Null maps to an empty description so renderers show the empty item as blank.
			prepaidValuesToDescription.put(NULL_REASON_CODE, "");
			prepaidValues = Collections.unmodifiableList(prepaidValues);
		}
		return prepaidValues;
	}

	public static String getDescription(String indicatorCode)
	{
		return prepaidValuesToDescription.get(indicatorCode);
	}

}
