package cpdt.desktop.util;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.domain.preference.AddressIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * Utility class for exposing only certain AddressIdentifier types with specific combinations for a combo box.
 *
 */
public class AddressIdentifierUtil {

    /**
     * Only these five identifiers have a label key. Mailer has none. The map is filled once in the
     * static initializer and never changed afterwards.
     */
    private static final Map<AddressIdentifier, String> idToLabels = new HashMap<AddressIdentifier, String>();
    
    static {
        idToLabels.put(AddressIdentifier.Customer, "address.useCustomerAddress"); 
        idToLabels.put(AddressIdentifier.Site, "address.useSiteAddress"); 
        idToLabels.put(AddressIdentifier.Specific, "address.useSpecificAddress"); 
        idToLabels.put(AddressIdentifier.UseFromAddress, "address.useFromAddress"); 
        idToLabels.put(AddressIdentifier.NotSpecified, "address.useNotSpecified"); 
    }
    
    /**
     * Returns null for an identifier without a label key, including Mailer and null, and then
     * resourceMap is not touched.
     */
    public static String getLabel(AddressIdentifier addressIdentifier, ResourceMap resourceMap) {
        String key = idToLabels.get(addressIdentifier);
        return key == null ? null : resourceMap.getString(key);
    }
    
    /**
     * Retrieve AddressIdentifiers Customer and Site.
     *
     * @return List of AddressIdentifier
     */
    public static List<AddressIdentifier> getCustomerSiteAddressIdList() {
        // Each of these methods returns a new mutable list, in the order added. Changing one
        // result never affects another call.
        List<AddressIdentifier> addressIds = new ArrayList<AddressIdentifier>();
        addressIds.add(AddressIdentifier.Customer);
        addressIds.add(AddressIdentifier.Site);
        return addressIds;
    }

    /**
     * Retrieve AddressIdentifiers Not Specified, Customer and Site.
     *
     * @return List of AddressIdentifier
     */
    public static List<AddressIdentifier> getSenderSiteAddressRegisteredLettermailIdList() {
        // NotSpecified comes first, ahead of Customer and Site.
        List<AddressIdentifier> addressIds = new ArrayList<AddressIdentifier>();
        addressIds.add(AddressIdentifier.NotSpecified);
        addressIds.add(AddressIdentifier.Customer);
        addressIds.add(AddressIdentifier.Site);
        return addressIds;
    }

    /**
     * Retrieve AddressIdentifiers Mailer, Customer and Site.
     *
     * @return List of AddressIdentifier
     */
    public static List<AddressIdentifier> getMailerCustomerSiteAddressIdList() {
        List<AddressIdentifier> addressIds = new ArrayList<AddressIdentifier>();
        // Mailer has no label key, so getLabel returns null for the first entry of this list.
        addressIds.add(AddressIdentifier.Mailer);
        addressIds.add(AddressIdentifier.Customer);
        addressIds.add(AddressIdentifier.Site);
        return addressIds;
    }

    /**
     * Retrieve AddressIdentifiers Specific, Customer and Site.
     *
     * @return List of AddressIdentifier
     */
    public static List<AddressIdentifier> getSpecificCustomerSiteAddressIdList() {
        List<AddressIdentifier> addressIds = new ArrayList<AddressIdentifier>();
        addressIds.add(AddressIdentifier.Specific);
        addressIds.add(AddressIdentifier.Customer);
        addressIds.add(AddressIdentifier.Site);
        return addressIds;
    }

    /**
     * Retrieve AddressIdentifiers Specific and Customer.
     * @return List of AddressIdentifier
     */
    public static List<AddressIdentifier> getSpecificCustomerAddressIdList() {
        List<AddressIdentifier> addressIds = new ArrayList<AddressIdentifier>();
        addressIds.add(AddressIdentifier.Specific);
        addressIds.add(AddressIdentifier.Customer);
        return addressIds;
    }

    /**
     * Retrieve AddressIdentifiers Use From Address and Specific Address.
     * @return List of AddressIdentifier
     */
    public static List<AddressIdentifier> getUseFromSpecificAddressIdList() {
        List<AddressIdentifier> addressIds = new ArrayList<AddressIdentifier>();
        addressIds.add(AddressIdentifier.UseFromAddress);
        addressIds.add(AddressIdentifier.Specific);
        return addressIds;
    }
}
