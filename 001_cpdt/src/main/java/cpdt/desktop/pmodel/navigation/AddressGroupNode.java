/*
 * Navigation node for an AddressGroupAdapter; its node key, name and icon each depend on whether
 * the wrapped AddressGroup is the default group, which is read through the adapter on every call.
 */
package cpdt.desktop.pmodel.navigation;

import cpdt.desktop.pmodel.address.AddressGroupAdapter;
import cpdt.desktop.pmodel.address.AddressGroupWrapper;
import cpdt.desktop.util.ResourceHelper;
import cpdt.domain.address.AddressGroup;

import javax.swing.Icon;

/**
 * Implementation of a navigation node for an AddressGroupModel.
 */
public final class AddressGroupNode extends AbstractTreeNode<AddressGroupAdapter> {
    
    /**
     * The default group is keyed by its resource key and any other group by its description, so
     * two groups with the same description share a node key.
     */
    public AddressGroupNode(NavigationNode<?> parent, AddressGroupAdapter addressGroupModel) {
        super(parent, addressGroupModel, null);

        if (getAddressGroup().isDefaultGroup()) {
            // initialized to default group
            setNodeKey("tree.addressGroup.defaultName");
        } else {
            // initialized to normal address group
            setNodeKey(getAddressGroup().getAddressGroupDesc());
        }
    }
    

    /**
     * The default group's name comes from resources, while other groups show their raw
     * description, so a renamed group shows its new name the next time this is called.
     */
    @Override
    public String getName() {
        if (getAddressGroup().isDefaultGroup()) {
            return ResourceHelper.getString("tree.addressGroup.defaultName");
        } else {
            return getAddressGroup().getAddressGroupDesc();
        }
    }
    
    /**
     * Unwraps the adapter and then its wrapper on every call instead of caching, so it always
     * reflects the group the adapter currently holds.
     */
    public AddressGroup getAddressGroup() {
        return getModel().getBean().getBean();
    }
    
    /**
     * The selected flag is ignored; only the default flag picks the icon.
     */
    @Override
    public Icon getIcon(boolean selected) {
        if (getAddressGroup().isDefaultGroup()) {
            return ResourceHelper.getIcon("tree.addressGroup.defaultIcon");
        } else {
            return ResourceHelper.getIcon("tree.addressGroup.icon");
        }
    }

}
