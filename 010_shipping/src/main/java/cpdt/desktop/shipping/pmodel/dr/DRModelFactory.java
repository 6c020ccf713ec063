/*
 * Converts between DeliveryRequest beans and ShippingDRModel list rows: createAdapter populates
 * the request through DRUtil before wrapping it, and getAdapted returns the wrapped bean.
 */
package cpdt.desktop.shipping.pmodel.dr;

import cpdt.client.lazylist.EntityAdapterFactory;
import cpdt.desktop.fooshi.pmodel.dr.DRUtil;
import cpdt.domain.dr.DeliveryRequest;

public class DRModelFactory implements
        EntityAdapterFactory<DeliveryRequest, ShippingDRModel>
{
    @Override
    public ShippingDRModel createAdapter(DeliveryRequest obj)
    {
        DeliveryRequest dr = DRUtil.populateDeliveryRequest(obj);
        return new ShippingDRModel(dr);
    }


    @Override
    public DeliveryRequest getAdapted(ShippingDRModel obj)
    {
        return obj.getBean();
    }
}
