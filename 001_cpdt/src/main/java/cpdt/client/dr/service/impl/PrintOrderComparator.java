package cpdt.client.dr.service.impl;

import cpdt.domain.common.MailingAddress;
import cpdt.domain.dr.BulkOperationPrintOrder;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.shipping.ShippingConst;

import java.util.Comparator;

/**
 * Orders the delivery requests of a bulk print by the chosen print order: recipient client id,
 * name, country, postal code (of the post office when delivered to one) or first customer
 * reference, ignoring case, blank first. The original order compares all equal, so a stable sort
 * keeps it.
 */
class PrintOrderComparator implements Comparator<DeliveryRequest> {

    private final BulkOperationPrintOrder order;

    PrintOrderComparator(BulkOperationPrintOrder order) {
        this.order = order;
    }

    @Override
    public int compare(DeliveryRequest dr1, DeliveryRequest dr2) {
        return key(dr1).compareToIgnoreCase(key(dr2));
    }

    private String key(DeliveryRequest dr) {
        DeliverySpecification spec = dr.getDeliverySpec();
        Object value;
        switch (order == null ? BulkOperationPrintOrder.ORIGINAL_ORDER : order) {
            case CLIENT_ID:
                value = spec.getDestination().getRecipient().getCustomerClientId();
                break;
            case NAME:
                value = spec.getDestination().getRecipient().getName();
                break;
            case COUNTRY:
                value = deliveryAddress(spec).getCountry();
                break;
            case POSTAL_ZIP_CODE:
                value = deliveryAddress(spec).getPostalZipCode();
                break;
            case CUSTOMER_REFERENCE_1:
                value = spec.getReference() == null ? null : spec.getReference().getCustomerRef1();
                break;
            default:
                value = null;
                break;
        }
        return value == null ? "" : value.toString().trim();
    }

    private static MailingAddress deliveryAddress(DeliverySpecification spec) {
        if (spec.isOptionSelected(ShippingConst.DELIVER_TO_POST_OFFICE)
                && spec.getDestination().getDeliverToPostOfficeAddress() != null) {
            return spec.getDestination().getDeliverToPostOfficeAddress();
        }
        return spec.getDestination().getRecipient();
    }
}
