/*
 * Builds the message name for addressed delivery requests. The constructor registers the formatter
 * with the numbered messages. format first turns a DR holder into its delivery request. It then
 * keeps only the four addressed categories and joins the category description with the localized
 * mailing name. Any other object, a null request or a non-addressed category yields null.
 */
package cpdt.desktop.addressed.notification.impl;

import cpdt.client.dr.service.DrHolder;
import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.NumberedMessages;
import cpdt.desktop.notification.ObjectFormatter;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.mailing.MailingConst;

import java.util.HashSet;
import java.util.Set;

public class AddressedObjectFormatter implements ObjectFormatter
{
    /**
     * Only delivery requests in these categories are formatted here; any other category returns
     * null.
     */
    private static final Set<ProductCategory> SUPPORTED_PC = new HashSet<ProductCategory>();
    static{
        SUPPORTED_PC.add(MailingConst.AA_CATEGORY);
        SUPPORTED_PC.add(MailingConst.LM_CATEGORY);
        SUPPORTED_PC.add(MailingConst.PUB_CATEGORY);
        SUPPORTED_PC.add(MailingConst.IILM_CATEGORY);
    }

    public AddressedObjectFormatter(NumberedMessages numberedMessages)
    {
        numberedMessages.registerObjectFormatter(this);
    }

    public String format(Object object)
    {
        if(object instanceof DrHolder)
        {
            // The holder loads its request through the delivery request service; a null result
            // falls through to the final null return.
            object = ((DrHolder)object).getDeliveryRequest(BeanManager.getDeliveryRequestService());
        }

        // If the object is a delivery request
        if(object != null && object instanceof DeliveryRequest)
        {
            DeliveryRequest dr = (DeliveryRequest)object;

            if(!SUPPORTED_PC.contains(dr.getCategory()))
            {
                // If this is a non-addressed DR, this object formatter does not handle it
                return null;
            }

            ProductCategory category = dr.getCategory();
            String categoryName = BeanManager.getCategoryGroupRegistry().getProductCategoryDescription(category);
            String mailingName = AddressedResourceHelper.getString("mailing.objectname");

            // The category description and the mailing object name are joined by a single space.
            return categoryName + " " + mailingName;
        }

        return null;
    }
}
