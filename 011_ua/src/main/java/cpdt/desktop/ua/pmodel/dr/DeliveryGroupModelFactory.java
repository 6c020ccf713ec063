/*
 * Converts between DeliveryGroup entities and their DeliveryGroupModel wrappers: createAdapter
 * wraps an entity, and getAdapted returns the wrapped bean.
 */
package cpdt.desktop.ua.pmodel.dr;

import cpdt.client.lazylist.EntityAdapterFactory;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;

public class DeliveryGroupModelFactory implements EntityAdapterFactory<DeliveryGroup, DeliveryGroupModel>
{

	@Override
	public DeliveryGroupModel createAdapter(DeliveryGroup obj)
	{
		return new DeliveryGroupModel(obj);
	}

	@Override
	public DeliveryGroup getAdapted(DeliveryGroupModel obj)
	{
		return obj.getBean();
	}

}
