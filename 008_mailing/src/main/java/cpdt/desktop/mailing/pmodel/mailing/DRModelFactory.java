/*
 * Converts DeliveryRequest objects to and from MailingDRModel wrappers for the lazy list.
 */
package cpdt.desktop.mailing.pmodel.mailing;

import cpdt.client.lazylist.EntityAdapterFactory;
import cpdt.desktop.mailing.util.DRUtil;
import cpdt.domain.dr.DeliveryRequest;

public class DRModelFactory implements EntityAdapterFactory<DeliveryRequest, MailingDRModel> {

    public MailingDRModel createAdapter(DeliveryRequest obj) {
        // The result of DRUtil.populateDeliveryRequest, not obj itself, is what gets wrapped.
        DeliveryRequest dr = DRUtil.populateDeliveryRequest(obj);
        return new MailingDRModel(dr);
    }

    public DeliveryRequest getAdapted(MailingDRModel obj) {
        return obj.getBean();
    }
}
