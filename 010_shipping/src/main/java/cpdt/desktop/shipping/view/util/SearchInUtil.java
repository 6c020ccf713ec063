/*
 * Maps each search field to a resource key for its label and supplies the fields offered for
 * searching. The static map and the list in getSearchInList cover the same five fields.
 */
package cpdt.desktop.shipping.view.util;

import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.domain.dr.util.SearchField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchInUtil {
	
	private static final Map<SearchField, String> idToLabels;
	
	static {
		idToLabels = new HashMap<SearchField, String>();
		
		idToLabels.put(SearchField.clientId, "drPanel.sendTo.searchInClientId");
		idToLabels.put(SearchField.name, "drPanel.sendTo.searchInName");
		idToLabels.put(SearchField.company, "drPanel.sendTo.searchInCompany");
		idToLabels.put(SearchField.allAddress, "drPanel.sendTo.searchInAllAddress");
		idToLabels.put(SearchField.orderId, "drPanel.sendTo.searchInOrderId");
		
	}
	
	private SearchInUtil(){
		//Hide Utility class constructor
	}
    
    public static String getLabel(SearchField searchInAddress) {
        String key = idToLabels.get(searchInAddress);
        // Returns null for null or unmapped fields instead of looking up a key.
        return key==null?null:ShippingResourceHelper.getString(key);
    }
	
	public static List<SearchField> getSearchInList(){
		// Builds a new mutable list on each call, in a fixed display order.
		List<SearchField> searchInAddress = new ArrayList<SearchField>();
		searchInAddress.add(SearchField.clientId);
		searchInAddress.add(SearchField.name);
		searchInAddress.add(SearchField.company);
		searchInAddress.add(SearchField.allAddress);
		searchInAddress.add(SearchField.orderId);
		return searchInAddress;
	}

}
