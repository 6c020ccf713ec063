/*
 * Builds the choices for a print-order selector. It creates one PrintOrderWrapper per
 * BulkOperationPrintOrder value named here, each paired with its label from the resource helper.
 */
package cpdt.desktop.fooshi.util;

import cpdt.desktop.fooshi.FooshiResourceHelper;
import cpdt.domain.dr.BulkOperationPrintOrder;

public class PrintOrderUtil {

    /**
     * Returns a fresh array of six wrappers on each call, with labels looked up at call time from
     * the resource helper.
     */
    public static Object[] getOrderByComboboxModel() {
        String clientIdLabel = FooshiResourceHelper.getString("enums.printOrder.clientId");
        PrintOrderWrapper clientIdWrapper = new PrintOrderWrapper(BulkOperationPrintOrder.CLIENT_ID, clientIdLabel);
        String countryLabel = FooshiResourceHelper.getString("enums.printOrder.country");
        PrintOrderWrapper countryWrapper = new PrintOrderWrapper(BulkOperationPrintOrder.COUNTRY, countryLabel);
        String nameLabel = FooshiResourceHelper.getString("enums.printOrder.name");
        PrintOrderWrapper nameWrapper = new PrintOrderWrapper(BulkOperationPrintOrder.NAME, nameLabel);
        String orderIdLabel = FooshiResourceHelper.getString("enums.printOrder.customerReference1");
        PrintOrderWrapper orderItemIdWrapper = new PrintOrderWrapper(BulkOperationPrintOrder.CUSTOMER_REFERENCE_1, orderIdLabel);
        String originalLabel = FooshiResourceHelper.getString("enums.printOrder.originalOrder");
        PrintOrderWrapper originalWrapper = new PrintOrderWrapper(BulkOperationPrintOrder.ORIGINAL_ORDER, originalLabel);        
        String postalCodeLabel = FooshiResourceHelper.getString("enums.printOrder.postalZipCode");
        PrintOrderWrapper postalZipWrapper = new PrintOrderWrapper(BulkOperationPrintOrder.POSTAL_ZIP_CODE, postalCodeLabel);
        // Array order is display order: original order first, then client id, country, name,
        // customer reference 1 and postal code. This differs from the order in which the wrappers
        // are built.
        PrintOrderWrapper[] orderByValues = new PrintOrderWrapper[]{originalWrapper, clientIdWrapper, 
                countryWrapper, nameWrapper, orderItemIdWrapper, postalZipWrapper};
        return orderByValues;
    }
}
