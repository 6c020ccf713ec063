/*
 * Builds the right-click navigation menu of address group actions, all taken from the list model
 * that BeanManager supplies. The constructor ignores its adapter argument, and getDisplayType,
 * getIcon, getPanel and getTitle throw UnsupportedOperationException.
 */
package cpdt.desktop.view.workarea.address;

import com.jgoodies.uif.builder.PopupMenuBuilder;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.global.DisplayType;
import cpdt.desktop.pmodel.address.AddressGroupAdapter;
import cpdt.desktop.pmodel.address.AddressGroupListModel;
import cpdt.desktop.view.workarea.View;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Provides the navigation right-click menu for address group operations.
 * It does not represent a single view, so getDisplayType(), getIcon(),
 * getPanel() and getTitle() are not supported.
 */

public class AddressGroupView implements View {
	
	/**
	 * Fetched once per instance; the menu actions come from this model, not from the constructor's
	 * adapter.
	 */
	private AddressGroupListModel addressGroupListModel = BeanManager.getAddressGroupListModel();

	public AddressGroupView(AddressGroupAdapter addressGroupModel) {
		
	}
	
	@Override
	public DisplayType getDisplayType() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Icon getIcon() {
		throw new UnsupportedOperationException();
	}

	@Override
	public JPopupMenu getNavigationRightClickMenu() {
		// Builds a new menu on each call, starting with a separator, followed by seven actions in
		// a fixed order.
		PopupMenuBuilder builder = new PopupMenuBuilder(new JPopupMenu());
		builder.addSeparator();
		builder.add(addressGroupListModel.getAction("newAddressGroup"));
		builder.add(addressGroupListModel.getAction("renameAddressGroup"));
		builder.add(addressGroupListModel.getAction("deleteAddressGroup"));
		builder.add(addressGroupListModel.getAction("deleteAllAddressesInGroup"));
		builder.add(addressGroupListModel.getAction("deleteAllAddressesAndGroups"));
		builder.add(addressGroupListModel.getAction("exportAddressGroup"));
		builder.add(addressGroupListModel.getAction("exportAddressBook"));
		return builder.getPopupMenu();	
	}

	@Override
	public JComponent getPanel() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getTitle() {
		throw new UnsupportedOperationException();
	}


}
