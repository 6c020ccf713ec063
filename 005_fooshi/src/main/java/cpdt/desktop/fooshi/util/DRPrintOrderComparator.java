/*
 * Orders wrapped delivery requests for bulk printing by the field named in the print order chosen
 * at construction. Models whose bean is null sort ahead of those with a bean. Text keys are
 * trimmed, nulls become empty strings, and comparison ignores case. ORIGINAL_ORDER and any other
 * unlisted value compare as equal.
 */
package cpdt.desktop.fooshi.util;

import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.dr.BulkOperationPrintOrder;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.Destination;
import cpdt.domain.shipping.ShippingConst;

import java.util.Comparator;

/**
 * Comparator for delivery request print order. 
 * 
 * @see {@link BulkOperationPrintOrder} 
 */
public class DRPrintOrderComparator implements Comparator<WrappedBeanModel> {
    /**
     * Fixed at construction, it selects which branch of compare runs for every pair.
     */
    private BulkOperationPrintOrder printOrder;
    
    public DRPrintOrderComparator(BulkOperationPrintOrder printOrder) {
        this.printOrder = printOrder;        
    }
    
    public int compare(WrappedBeanModel model1, WrappedBeanModel model2) {
        DeliveryRequest dr1 = (DeliveryRequest)model1.getBean();
        DeliveryRequest dr2 = (DeliveryRequest)model2.getBean();
        
        // Null beans sort first: both null gives 0, only the first null gives -1, and only the
        // second null gives 1.
        if (dr1 == null && dr2 == null) {
            return 0;
        }
        
        if (dr1 == null && dr2 != null) {
            return -1;
        }
        
        if (dr1 != null && dr2 == null) {
            return 1;
        }
        
        switch (printOrder) {
        case CLIENT_ID:            
            String client1 = dr1.getDeliverySpec().getDestination().getRecipient().getCustomerClientId();
            String client2 = dr2.getDeliverySpec().getDestination().getRecipient().getCustomerClientId();
            // Null and blank-padded ids compare alike, so null, "" and "  " are all equal, and
            // "abc" against "ABD" returns a negative value regardless of case.
            client1 = client1 == null ? "" : client1.trim();
            client2 = client2 == null ? "" : client2.trim();
            return client1.compareToIgnoreCase(client2);
        case COUNTRY:
            CountryCode c1 = getDeliveryAddress(dr1.getDeliverySpec()).getCountry();
            CountryCode c2 = getDeliveryAddress(dr2.getDeliverySpec()).getCountry();
            // A missing country counts as the empty string, so requests without a country sort
            // before those with one.
            String cc1 = c1 == null ? "" : c1.toString();
            String cc2 = c2 == null ? "" : c2.toString();
            return cc1.compareToIgnoreCase(cc2);
        case NAME:
            String name1 = dr1.getDeliverySpec().getDestination().getRecipient().getName();
            String name2 = dr2.getDeliverySpec().getDestination().getRecipient().getName();
            name1 = name1 == null ? "" : name1.trim();
            name2 = name2 == null ? "" : name2.trim();
            return name1.compareToIgnoreCase(name2);
        case CUSTOMER_REFERENCE_1:
            String ref1 = dr1.getDeliverySpec().getReference().getCustomerRef1();
            String ref2 = dr2.getDeliverySpec().getReference().getCustomerRef1();            
            ref1 = ref1 == null ? "" : ref1.trim();
            ref2 = ref2 == null ? "" : ref2.trim();
            return ref1.compareToIgnoreCase(ref2);
        case POSTAL_ZIP_CODE:
            String pc1 = getDeliveryAddress(dr1.getDeliverySpec()).getPostalZipCode();
            String pc2 = getDeliveryAddress(dr2.getDeliverySpec()).getPostalZipCode();
            pc1 = pc1 == null ? "" : pc1.trim();
            pc2 = pc2 == null ? "" : pc2.trim();
            return pc1.compareToIgnoreCase(pc2);            
        // Returning 0 for every pair leaves the order to the sort itself, and a stable sort such
        // as Collections.sort keeps the input order.
        default: // original order
            return 0;
        }        
    }

    /**
     * Equal only to itself, so two comparators with the same print order are not equal.
     */
    public boolean equals(Object object) {
        return object == this;
    }

    /**
     * Picks the address used for country and postal code: the post office address when
     * deliver-to-post-office is selected, otherwise the recipient.
     */
    private MailingAddress getDeliveryAddress(DeliverySpecification ds) {
        Destination dest = ds.getDestination();
        if (ds.isOptionSelected(ShippingConst.DELIVER_TO_POST_OFFICE)) {
            return dest.getDeliverToPostOfficeAddress();
        } else {
            return dest.getRecipient();
        }
    }
}
