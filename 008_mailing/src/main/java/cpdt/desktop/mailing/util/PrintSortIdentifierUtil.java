/*
 * Gives each print sort identifier a localized display label and supplies the identifiers in a
 * fixed display order. A static map from identifier to resource key is filled once when the class
 * loads. getLabel resolves the key through MailingResourceHelper only when it is called. getIdList
 * builds a fresh list on every call, so callers may change it freely.
 */
package cpdt.desktop.mailing.util;

import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.domain.preference.ua.PrintSortIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrintSortIdentifierUtil {

    /**
     * Holds resource keys rather than label text, and is a HashMap, so it keeps no order.
     */
    private static final Map<PrintSortIdentifier, String> idToLabels = new HashMap<PrintSortIdentifier, String>();

    static {
        idToLabels.put(PrintSortIdentifier.DeliveryInstallationPostalCode,
                "printSortIdentifier.DeliveryInstallationPostalCode");
        idToLabels.put(PrintSortIdentifier.Reference1,
                "printSortIdentifier.Reference1");
        idToLabels.put(PrintSortIdentifier.Reference2,
                "printSortIdentifier.Reference2");
        idToLabels.put(PrintSortIdentifier.TitleOfMailPiece,
                "printSortIdentifier.TitleOfMailPiece");
        idToLabels.put(PrintSortIdentifier.TransportationRequired,
                "printSortIdentifier.TransportationRequired");
    }

    /**
     * An identifier with no entry, or a null argument, gives a null key and so a null label
     * instead of a resource lookup.
     */
    public static String getLabel(PrintSortIdentifier addressIdentifier) {
        String key = idToLabels.get(addressIdentifier);
        return key == null ? null : MailingResourceHelper.getString(key);
    }

    /**
     * Gets list of enums in defined order DeliveryInstallationPostalCode,
     * Reference1, Reference2, TransportationRequired, TitleOfMailPiece
     * 
     * @return list of print sort identifiers
     */
    public static List<PrintSortIdentifier> getIdList() {
        // The order here is the only defined ordering, and it differs from the map's fill order:
        // TransportationRequired comes before TitleOfMailPiece.
        List<PrintSortIdentifier> addressIds = new ArrayList<PrintSortIdentifier>();
        addressIds.add(PrintSortIdentifier.DeliveryInstallationPostalCode);
        addressIds.add(PrintSortIdentifier.Reference1);
        addressIds.add(PrintSortIdentifier.Reference2);
        addressIds.add(PrintSortIdentifier.TransportationRequired);
        addressIds.add(PrintSortIdentifier.TitleOfMailPiece);
        return addressIds;
    }

}
