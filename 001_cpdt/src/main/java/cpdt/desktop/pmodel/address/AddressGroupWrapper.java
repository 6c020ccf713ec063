/*
 * Wraps an AddressGroup domain object in the shared WrappedBeanModel bean model.
 */
package cpdt.desktop.pmodel.address;

import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.domain.address.AddressGroup;

public class AddressGroupWrapper extends WrappedBeanModel<AddressGroup>
{
	public AddressGroupWrapper(AddressGroup addressGroup)
	{
		super(addressGroup);
	}

}
