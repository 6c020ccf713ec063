package cpdt.desktop.fooshi.notification.impl;

import cpdt.client.dr.service.DrHolder;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.NumberedMessages;
import cpdt.desktop.notification.ObjectFormatter;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequest;

/**
 * Formatter for one product category. format returns null for objects it does not handle and an
 * empty string for a handled request that has no recipient to show.
 */
public abstract class FooshiObjectFormatter implements ObjectFormatter {

    /** 
     * Create a new instance and register it with the given NumberedMessages object.
     * 
     * @param nm NumberedMessages, not null
     * @see NumberedMessages#registerObjectFormatter(ObjectFormatter)
     */
    public FooshiObjectFormatter(NumberedMessages nm) {
        nm.registerObjectFormatter(this);
    }
    
    public abstract ProductCategory getProductCategory();
    
    /**
     * Format the given DeliveryRequestHolder if it's for this PC.  The String for
     * the PC is formatted with a comma as a delimiter: "Name, Address 1, Address 2, City Prov Code, Country".
     */
    @Override
    public String format(Object obj) {
        
        // A holder is resolved to its delivery request first, so holders and requests go through
        // the same checks. If the lookup yields null, null is returned.
        if (obj instanceof DrHolder)
            obj = ((DrHolder)obj).getDeliveryRequest(BeanManager.getDeliveryRequestService());
        
        if (obj != null && obj instanceof DeliveryRequest) {
            DeliveryRequest dr = (DeliveryRequest)obj;
            // A request from any other category is not handled here, so null is returned rather
            // than an empty string.
            if (!getProductCategory().equals(dr.getCategory()))
                return null;
            
            // Any missing link in the chain down to the recipient means nothing can be shown.
            if (dr.getDeliverySpec() == null || dr.getDeliverySpec().getDestination() == null || dr.getDeliverySpec().getDestination().getRecipient() == null)
                return "";
            
            MailingAddress ra = dr.getDeliverySpec().getDestination().getRecipient();           
            
            // nulls to empty strings
            String name = ra.getName() == null ? "" : ra.getName();
            String street1 = ra.getAddress1() == null || ra.getAddress1().trim().length() == 0 ? "" : ra.getAddress1();
            String street2 = ra.getAddress2() == null || ra.getAddress2().trim().length() == 0 ? "" : ra.getAddress2();
            String city = ra.getCity() == null || ra.getCity().trim().length() == 0 ? "" : ra.getCity();
            String provOrState = ra.getProvState() == null || ra.getProvState().trim().length() == 0 ? "" : ra.getProvState();
            String postalCode = ra.getPostalZipCode() == null || ra.getPostalZipCode().trim().length() == 0 ? "" : ra.getPostalZipCode();
            String country = ra.getCountry() == null || ra.getCountry().toString().trim().length() == 0 ? "" : ra.getCountry().toString();
            
         // format DR description postalCode xxx xxx if Canada
            if (postalCode != null && postalCode.trim().length() == 6) {
                if (country != null && country.equals(CountryCode.CANADA.toString())) {
                    postalCode = postalCode.substring(0, 3) + ' ' + postalCode.substring(3);
                }
            }

            
            StringBuilder sb = new StringBuilder("");
            append(sb, name);
            append(sb, street1);
            append(sb, street2);
            
            String addr = "";
            // City, province and postal code share one comma-separated field, joined by spaces,
            // for example "Ottawa ON K1A 0B1". The trailing space is removed by append's trim.
            addr = city.trim().length() > 0 ? addr + city + ' ' : addr;
            addr = provOrState.trim().length() > 0 ? addr + provOrState + ' ' : addr;
            addr = postalCode.trim().length() > 0 ? addr + postalCode + ' ' : addr;
            append(sb, addr);
            
            append(sb, country);
            return sb.toString();
        }
        return null;
    }
    
    /**
     * Append the given String to the given StringBuilder with a comma if needed.
     */
    private void append(StringBuilder sb, String strToAppend) {
        // Null or blank parts are skipped entirely, so the output never has empty fields or
        // doubled commas. A separator goes in only once something has already been written.
        if (strToAppend != null && strToAppend.trim().length() != 0) {
            if (sb.length() > 0)
                sb.append(", ");
            sb.append(strToAppend.trim());
        }
    }
}
