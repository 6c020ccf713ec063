/*
 * Extends the shared address group view so its navigation right-click menu keeps every inherited
 * entry and appends the bulk shipment action, taken from the shipping address group list model
 * held by the bean manager.
 */
package cpdt.desktop.shipping.view.workarea.address;

import com.jgoodies.uif.builder.PopupMenuBuilder;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.address.AddressGroupAdapter;
import cpdt.desktop.shipping.pmodel.address.ShippingAddressGroupListModel;
import cpdt.desktop.view.workarea.address.AddressGroupView;

import javax.swing.JPopupMenu;

public class ShippingAddressGroupView extends AddressGroupView {

    public ShippingAddressGroupView(AddressGroupAdapter addressGroupModel) {
		super(addressGroupModel);
	}

	@Override
	public JPopupMenu getNavigationRightClickMenu() {
		PopupMenuBuilder builder = new PopupMenuBuilder(super.getNavigationRightClickMenu());

        // The cast requires the bean registered under this name to be a
        // ShippingAddressGroupListModel, otherwise building the menu throws ClassCastException.
        ShippingAddressGroupListModel addressGroupListModel = (ShippingAddressGroupListModel) BeanManager
                .getBean(BeanManager.BeanNames.shippingAddressGroupListModel);
        builder.add(addressGroupListModel.getAction("bulkShipment"));

        return builder.getPopupMenu();
	}
}
