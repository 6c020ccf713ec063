/*
 * Wraps one Shipping resource map, layered over the general application map, with typed lookups,
 * and builds cached read-only choice lists from comma-separated resource values. The DR mode list
 * and the return options are parsed on first request and kept in static fields. The from and
 * specific return options are then picked out of the cached return list. The SelectionInList
 * methods bind these lists to a caller's ValueModel.
 */
package cpdt.desktop.shipping;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.bean.ViewMode;
import cpdt.desktop.fooshi.FooshiResourceHelper;
import cpdt.desktop.pmodel.converters.NullItemConverter;
import cpdt.desktop.shipping.pmodel.dr.ReturnOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

public class ShippingResourceHelper {

	private static final ResourceMap RESOURCE_MAP; 
	
	/**
	 * Cached DR mode list; drModeSMBCustomer records which customer flag the list was built for.
	 */
	private static List<ViewMode> drModes;
	
	private static boolean drModeSMBCustomer;
	
	private static List<ReturnOption> returnOptions;
	
	private static ReturnOption fromReturnOption;
	
	private static ReturnOption specificReturnOption;
	
	static {
		ResourceMap parentMap = FooshiResourceHelper.getResourceMap(); 
		RESOURCE_MAP = new ResourceMap(parentMap, ShippingResourceIDs.class); 
	}

	public static ResourceMap getResourceMap() {
		return RESOURCE_MAP; 
	}
	
	public static String getString(String key) {
		// Passes an empty argument array. A call with only a key binds to this overload rather
		// than to the varargs one.
		return RESOURCE_MAP.getString(key, new Object[0]); 
	}
	
	public static Icon getIcon(String key) {
		return RESOURCE_MAP.getIcon(key); 
	}
	
	public static int getInt(String key) {
		return RESOURCE_MAP.getInt(key); 
	}
	
	public static char getCharacter(String key) {
		return RESOURCE_MAP.getCharacter(key); 
	}

	public static String getString(String key, Object... args) {
		return RESOURCE_MAP.getString(key, args); 
	}

	public static List<ViewMode> getDRModes(boolean smbCustomer) {
		// The cache holds one list at a time, so alternating the flag between calls rebuilds the
		// list on each call.
		if (drModes == null || drModeSMBCustomer != smbCustomer) {
			String prefix = "enums.drModes";
			// The resource value is a comma-separated list of mode ids; for "a,b" the keys become
			// "enums.drModes.a" and "enums.drModes.b".
			String modes[] = ShippingResourceHelper.getString(prefix).split(",");
			drModes = new ArrayList<ViewMode>();
			for (String modeId : modes) {
				String id = prefix + "." + modeId;
				// SMB customers get only the unlabelled and address-without-barcode modes; all
				// other customers get every listed mode, in resource order.
				if (!smbCustomer || 
						id.equals("enums.drModes.parcelUnlabelled") || 
						id.equals("enums.drModes.parcelAddressNoBarcode")) {
					drModes.add(new ViewMode(id));
				}
			}
			drModes = Collections.unmodifiableList(drModes);
			drModeSMBCustomer = smbCustomer;
		}
		return drModes;
	}
	
    public static SelectionInList<ViewMode> getDRModeSelectionInList(ValueModel valueModel, boolean smbCustomer) {
    	return new SelectionInList<ViewMode>(getDRModes(smbCustomer), valueModel);
    }
	
    public static List<ReturnOption> getReturnOptions() {
    	if (returnOptions == null) {
			String prefix = "enums.returnLabelAddress";
			String keys[] = ShippingResourceHelper.getString(prefix).split(",");
			returnOptions = new ArrayList<ReturnOption>();
			for (String id : keys) {
				// Each option pairs its full key with the resource text stored under that key.
				returnOptions.add(new ReturnOption(prefix + "." + id, 
						ShippingResourceHelper.getString(prefix + "." + id)));
			}
			returnOptions = Collections.unmodifiableList(returnOptions);
    	}
    	return returnOptions;
    }
    
    public static SelectionInList<ReturnOption> getReturnOptionsSelectionInList(
    		ValueModel valueModel, boolean optionalSelection) {
    	List<ReturnOption> options = new ArrayList<ReturnOption>();
		NullItemConverter<ReturnOption> converter = new NullItemConverter<ReturnOption>(valueModel);
		// When selection is optional, a blank option goes first in the list and is registered as
		// the converter's null item.
		if (optionalSelection) {
			ReturnOption nullItem = new ReturnOption("", "");
			converter.setNullItem(nullItem);
			options.add(nullItem);
		}
		options.addAll(getReturnOptions());
    	return new SelectionInList<ReturnOption>(options, converter);
    }
    
    public static ReturnOption getFromReturnOption() {
    	// If no option has this id, the field stays null, so null is returned and the search
    	// repeats on the next call.
    	if (fromReturnOption == null) {
    		String id = "enums.returnLabelAddress.fromAddress";
    		for (ReturnOption option : getReturnOptions()) {
    			if (option.getId().equals(id)) {
    				fromReturnOption = option;
    				break;
    			}
    		}
    	}
    	return fromReturnOption;
    }
    
    public static ReturnOption getSpecificReturnOption() {
    	if (specificReturnOption == null) {
    		String id = "enums.returnLabelAddress.specificAddress";
    		for (ReturnOption option : getReturnOptions()) {
    			if (option.getId().equals(id)) {
    				specificReturnOption = option;
    				break;
    			}
    		}
    	}
    	return specificReturnOption;
    }
}
