package cpdt.desktop.pmodel.address;

import cpdt.client.lazylist.EntityAdapterFactory;
import cpdt.domain.address.AddressClient;

/**
 * Wrapper factory for the {@link AddressClient} and {@link AddressModel} instances
 */

public class AddressModelFactory implements	EntityAdapterFactory<AddressClient, AddressModel> {

	/* (non-Javadoc)
	 * @see cpdt.client.lazylist.EntityAdapterFactory#createAdapter(java.lang.Object)
	 */
	@Override
	public AddressModel createAdapter(AddressClient obj){
		// Each call makes a new wrapper. Two wrappers of one client are equal once the client has
		// an id.
		return new AddressModel(obj);
	}

	/* (non-Javadoc)
	 * @see cpdt.client.lazylist.EntityAdapterFactory#getAdapted(java.lang.Object)
	 */
	@Override
	public AddressClient getAdapted(AddressModel obj){
		return obj.getBean();
	}

}
