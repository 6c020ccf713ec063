/*
 * Produces the short display text for delivery requests in numbered notification messages. A
 * delivery-request holder is first resolved to its request. Only requests in the five mailing
 * categories are formatted: the text is the category description, followed by the customer
 * reference in single quotes when there is one. Any other object, or an unsupported category,
 * yields null. The formatter registers itself with the given message registry as soon as it is
 * constructed.
 */
package cpdt.desktop.mailing.notification.impl;

import cpdt.client.dr.service.DrHolder;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.NumberedMessages;
import cpdt.desktop.notification.ObjectFormatter;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.mailing.MailingConst;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class MailingObjectFormatter implements ObjectFormatter {

    /**
     * The five mailing product categories this formatter handles. They are copied into a set so
     * each format call can check membership directly.
     */
    private static final ProductCategory[] SUPPORTED_PC = {MailingConst.AA_CATEGORY, MailingConst.IILM_CATEGORY, MailingConst.PUB_CATEGORY, 
        MailingConst.LM_CATEGORY, MailingConst.UA_CATEGORY};
    private static final Set<ProductCategory> SUPPORTED_PC_SET = new HashSet<ProductCategory>(Arrays.asList(SUPPORTED_PC));

    public MailingObjectFormatter(NumberedMessages numberedMessages) {
        numberedMessages.registerObjectFormatter(this);
    }

    public String format(Object object) {
        // A holder is resolved through the delivery request service first, so both holders and
        // plain requests end up on the same path below.
        if (object instanceof DrHolder) {
            object = ((DrHolder) object).getDeliveryRequest(BeanManager.getDeliveryRequestService());
        }
        if (object != null && object instanceof DeliveryRequest) {
            DeliveryRequest dr = (DeliveryRequest) object;

            ProductCategory pc = dr.getCategory();
            if (!SUPPORTED_PC_SET.contains(pc)) {
                return null;
            }
            String description = BeanManager.getCategoryGroupRegistry().getProductCategoryDescription(pc);
            String custRef = dr.getDeliveryRequestReference().getCustomerRef();
            if (custRef != null) {
                // For description D and reference R, the result is D 'R'. With no reference, it is
                // just D.
                description += " '" + custRef + "'";
            }
            return description;
        }
        return null;
    }
}
