/*
 * Lazily loaded list of address clients that presents each one as an AddressModel; it gives the
 * base class the client service's lazy list, an adapter factory and each model's id.
 */
package cpdt.desktop.pmodel.address;

import cpdt.client.lazylist.EntityAdapterFactory;
import cpdt.client.lazylist.LazyListInternal;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.AbstractLazyListModel;
import cpdt.domain.address.AddressClient;
import cpdt.domain.address.AddressClientId;
import cpdt.domain.address.SortCriteria;

public class AddressListModel extends AbstractLazyListModel<AddressModel, AddressClient, AddressClientId, SortCriteria> {
    /**
     * The multiselect flag is passed on to the base class.
     */
    public AddressListModel(boolean multiselect) {
        super(multiselect, AddressModel.class);
    }

    @Override
    protected EntityAdapterFactory<AddressClient, AddressModel> createAdapterFactory() {
        return new AddressModelFactory();
    }

    @Override
    protected LazyListInternal<AddressClient, AddressClientId> createLazyList() {
        // The raw cast adapts the service's lazy list to the internal type the base class expects.
        return (LazyListInternal) BeanManager.getAddressClientService().createLazyList();
    }

    @Override
    protected AddressClientId getID(AddressModel model) {
        return model.getBean().getId();
    }

    @Override
    public boolean canUnassignFromWorkArea() {
        // The list can always leave the work area, and the assign and unassign hooks below do
        // nothing.
        return true;
    }

    @Override
    public void onWorkAreaAssign() {
    }

    @Override
    public void onWorkAreaUnassign() {
    }
}
