/*
 * Provides the choices for the review tab's search-in selector. getSearchInList gives the ten
 * search fields in display order, and getLabel turns each into localized text through a map of
 * resource keys. The map and the list are kept separately, so a new SearchField needs an entry in
 * both: without a map entry it has no label, and without a list entry it is never offered.
 */
package cpdt.desktop.ua.util;

import cpdt.client.ua.dg.SearchField;
import cpdt.desktop.ua.UAResourceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchInUtil {

	/**
	 * Filled once in the static block with resource keys, which getLabel resolves on each call.
	 */
	private static final Map<SearchField,String> idToLabels = new HashMap<SearchField,String>();

	static {
		idToLabels.put(SearchField.province, "drPanel.reviewTab.searchIn.province");
		idToLabels.put(SearchField.deliveryArea, "drPanel.reviewTab.searchIn.deliveryArea");
		idToLabels.put(SearchField.diName, "drPanel.reviewTab.searchIn.deliveryInstallationName");
		idToLabels.put(SearchField.depositLocation, "drPanel.reviewTab.searchIn.depositLocation");
		idToLabels.put(SearchField.depositDate, "drPanel.reviewTab.searchIn.depositDate");
		idToLabels.put(SearchField.deliveryStartDate, "drPanel.reviewTab.searchIn.deliveryStartDate");
		idToLabels.put(SearchField.titleOfMailPiece, "drPanel.reviewTab.searchIn.titleOfMailPiece");
		idToLabels.put(SearchField.reference1, "drPanel.reviewTab.searchIn.reference1");
		idToLabels.put(SearchField.reference2, "drPanel.reviewTab.searchIn.reference2");
		idToLabels.put(SearchField.costCentre, "drPanel.reviewTab.searchIn.costCentre");
	}

	private SearchInUtil() {
		// No instances wanted for utility class.
	}

	public static String getLabel(SearchField searchInLocation) {
		String key = idToLabels.get(searchInLocation);
		// A field with no key, or null, gives null.
		return key == null ? null : UAResourceHelper.getString(key);
	}

	public static List<SearchField> getSearchInList() {
		// A fresh list on each call, in the same order as the map entries, so callers can change
		// it without affecting later calls.
		List<SearchField> searchInLocations = new ArrayList<SearchField>();
		searchInLocations.add(SearchField.province);
		searchInLocations.add(SearchField.deliveryArea);
		searchInLocations.add(SearchField.diName);
		searchInLocations.add(SearchField.depositLocation);
		searchInLocations.add(SearchField.depositDate);
		searchInLocations.add(SearchField.deliveryStartDate);
		searchInLocations.add(SearchField.titleOfMailPiece);
		searchInLocations.add(SearchField.reference1);
		searchInLocations.add(SearchField.reference2);
		searchInLocations.add(SearchField.costCentre);
		return searchInLocations;
	}
}
