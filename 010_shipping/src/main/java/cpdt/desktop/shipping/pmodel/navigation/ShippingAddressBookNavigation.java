/*
 * Binds each address group model to its shipping group view, address list view and address edit
 * view. registerAddressGroup registers these with the presentation chooser.
 * activateWorkAreaCategory puts them into the supplied model-to-view map for every group already
 * present and adds each edit model as a saveable to editExitListener. It then attaches a listener
 * so that groups added later get the same map entries in the shipping work area customizer's map.
 * Removals and content changes leave the map untouched.
 */
package cpdt.desktop.shipping.pmodel.navigation;

import cpdt.desktop.categorycustomizer.WorkAreaCustomizer;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.address.AddressEditAdapter;
import cpdt.desktop.pmodel.address.AddressGroupAdapter;
import cpdt.desktop.pmodel.address.AddressGroupListModel;
import cpdt.desktop.pmodel.address.SingleGroupAddressListModel;
import cpdt.desktop.pmodel.navigation.AddressBookNavigation;
import cpdt.desktop.shipping.view.workarea.address.ShippingAddressGroupView;
import cpdt.desktop.view.workarea.View;
import cpdt.desktop.view.workarea.address.AddressEditView;
import cpdt.desktop.view.workarea.address.AddressListView;

import java.util.Map;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class ShippingAddressBookNavigation extends AddressBookNavigation
{
    /**
     * Unlike the other two paths, this one does not add the edit model to editExitListener.
     */
    public void registerAddressGroup(AddressGroupAdapter addressGroupModel)
    {
        ShippingAddressGroupView groupView = new ShippingAddressGroupView(addressGroupModel);
        AddressListView listView = new AddressListView(addressGroupModel);
        AddressEditView addressView = new AddressEditView(addressGroupModel);
        BeanManager.getPresentationChooser().register(addressGroupModel, groupView);
        BeanManager.getPresentationChooser().register(addressGroupModel.getAddressListModel(), listView);
        BeanManager.getPresentationChooser().register(addressGroupModel.getAddressEditModel(), addressView);
    }
    
    public void activateWorkAreaCategory(Map<Object, View> modelViewMap)
    {
        AddressGroupListModel addressGroupListModel = BeanManager.getAddressGroupListModel();
        for (AddressGroupAdapter addressGroup : addressGroupListModel.getAddressGroups())
        {
            SingleGroupAddressListModel listModel = addressGroup.getAddressListModel();
            AddressEditAdapter editModel = addressGroup.getAddressEditModel();
            // Each group gets three entries, keyed by the group, its list model and its edit
            // model.
            modelViewMap.put(addressGroup, new ShippingAddressGroupView(addressGroup));
            modelViewMap.put(listModel, new AddressListView(addressGroup));
            modelViewMap.put(editModel, new AddressEditView(addressGroup));
            // Registers the edit model with the inherited edit-exit listener as something that can
            // be saved.
            editExitListener.addSaveable(editModel);
        }
        
        // Attached after the loop, so groups that already exist are handled only by the loop
        // above.
        addressGroupListModel.getAddressGroups().addListDataListener(new AddressListDataListener());
    }

    class AddressListDataListener implements ListDataListener
    {
        public void intervalAdded(ListDataEvent e)
        {
            // Writes to the map held by the shipping work area customizer bean, not to the map
            // passed to activateWorkAreaCategory.
            Map<Object, View> modelViewMap = ((WorkAreaCustomizer)BeanManager.getBean(BeanManager.BeanNames.shippingWorkAreaCustomizer)).getModelViewMap();
            
            // Looks up the new group in the current group list by the event's first index.
            AddressGroupAdapter addressGroup = BeanManager.getAddressGroupListModel().getAddressGroups().get(e.getIndex0());
            modelViewMap.put(addressGroup, new ShippingAddressGroupView(addressGroup));
            modelViewMap.put(addressGroup.getAddressListModel(), new AddressListView(addressGroup));
            modelViewMap.put(addressGroup.getAddressEditModel(), new AddressEditView(addressGroup));
            editExitListener.addSaveable(addressGroup.getAddressEditModel());
        }

        /**
         * Map entries and saveables of removed groups stay in place.
         */
        public void intervalRemoved(ListDataEvent e)
        {
            // do nothing
        }

        public void contentsChanged(ListDataEvent e)
        {
            // do nothing
        }
    }

}
