/*
 * Builds and keeps the address-book branch of the navigation tree: one root node for the default
 * address group, with a child node for each other group, plus the views shown for each group's
 * models. refreshNodes reloads the group list from the shared list model in BeanManager and
 * rebuilds the nodes. getDefaultNode creates the root lazily and falls back to a placeholder node
 * with a no-op model when the service has no default group. addAddressGroupNode attaches one group
 * and rebuilds the shared navigation model. activateWorkAreaCategory fills a caller's
 * model-to-view map and enrolls each group's edit model with the exit listener that the
 * constructor registers.
 */
package cpdt.desktop.pmodel.navigation;

import com.jgoodies.binding.list.ArrayListModel;
import com.jgoodies.uif.application.ApplicationContext;

import cpdt.desktop.categorycustomizer.AddressBookExitListener;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.WorkAreaAssignable;
import cpdt.desktop.pmodel.address.AddressEditAdapter;
import cpdt.desktop.pmodel.address.AddressGroupAdapter;
import cpdt.desktop.pmodel.address.AddressGroupListModel;
import cpdt.desktop.pmodel.address.AddressGroupWrapper;
import cpdt.desktop.pmodel.address.SingleGroupAddressListModel;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.workarea.View;
import cpdt.desktop.view.workarea.address.AddressEditView;
import cpdt.desktop.view.workarea.address.AddressGroupView;
import cpdt.desktop.view.workarea.address.AddressListView;
import cpdt.desktop.view.workarea.address.MissingDefaultAddressGroupView;
import cpdt.domain.address.AddressGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

/**
 * Generates the navigation tree for the address book.
 */
public class AddressBookNavigation {
    
    /**
     * Registered with the application in the constructor; activateWorkAreaCategory adds each
     * group's edit model to it so that the model is handled when the application exits.
     */
    protected AddressBookExitListener editExitListener = new AddressBookExitListener();
    /**
     * Root of the address-book branch, set by refreshNodes when it meets the default group or
     * lazily by getDefaultNode; non-default group nodes are added beneath it.
     */
    protected AbstractTreeNode<? extends WorkAreaAssignable> defaultNode;
    
    /**
     * Each instance adds its own exit listener, so the application context must already hold an
     * application when this runs.
     */
    public AddressBookNavigation(){
        ApplicationContext.getInstance().getApplication().addExitListener(editExitListener);
    }
    
    /**
     * Snapshots the group list before refreshing it, so only groups new since the last refresh get
     * views registered. A default group in the list replaces defaultNode with a fresh parentless
     * node, and each later child attaches to whatever defaultNode holds at that moment.
     */
    public void refreshNodes() {
        
        // remember the group models known before the refresh
        Collection<AddressGroupAdapter> oldGroupModels = new ArrayList<AddressGroupAdapter>(BeanManager.getAddressGroupListModel().getAddressGroups());

        // create group node
        BeanManager.getAddressGroupListModel().refreshAddressGroupsList();
        // contains on the snapshot uses AddressGroupAdapter.equals, so a group counts as known
        // only if its adapter equals one held before the refresh.
        List<AddressGroupAdapter> groupModels = BeanManager.getAddressGroupListModel().getAddressGroups();
        for (AddressGroupAdapter groupModel : groupModels) {
            
            // Unwraps the adapter, then the wrapper, to reach the domain AddressGroup, in the same
            // way AddressGroupNode.getAddressGroup does.
            if (groupModel.getBean().getBean().isDefaultGroup()) {
                // the default group becomes the root node of the address book
                defaultNode = new AddressGroupNode(null, groupModel);
                
            } else {
                // getDefaultNode builds a root if none exists yet, so a group listed before any
                // default group still gets a parent.
                AddressGroupNode childNode = new AddressGroupNode(getDefaultNode(), groupModel);
                defaultNode.add(childNode);
                
                // only register views if not already registered
                if (!oldGroupModels.contains(groupModel)) {
                    // Skipping known groups keeps the presentation chooser from receiving a second
                    // set of views for the same models.
                    registerAddressGroup(groupModel);
                }
            }
        }
    }
    
    /**
     * Lazily creates the root only when none exists; later calls return the same node until
     * refreshNodes replaces it.
     */
    public AbstractTreeNode<? extends WorkAreaAssignable> getDefaultNode() {
        if (defaultNode == null) {
            // create default tree
            AddressGroup defaultGroup = BeanManager.getAddressGroupService().getDefaultGroup();
            // With no default group, a placeholder that allows no children takes its place; its
            // model is a MissingDefaultAddressGroupModel rather than an adapter.
            if (defaultGroup == null) {
                defaultNode = new MissingDefaultAddressGroupNode();
            } else {
                defaultNode = new AddressGroupNode(null, new AddressGroupAdapter(defaultGroup));
            }
        }
        
        return defaultNode;
    }
    

    /**
     * Order matters: the node is attached, its views are registered, and then the navigation model
     * rebuilds the root from the active customizer so the new node can appear. The group list
     * model is not updated here.
     */
    public void addAddressGroupNode(AddressGroupAdapter addressGroupModel) {
        AddressGroupNode node = new AddressGroupNode(getDefaultNode(), addressGroupModel);
        // Uses the field directly because the getDefaultNode call on the previous line has already
        // made sure it is non-null.
        defaultNode.add(node);
        registerAddressGroup(addressGroupModel);
        refreshNavigationModel();
    }
    
    public void refreshNavigationModel() {
        BeanManager.getNavigationModel().refreshModel();
    }
    
    /**
     * Creates three views and registers each with the presentation chooser under its matching
     * model: the group adapter, its address list model and its address edit model.
     */
    public void registerAddressGroup(AddressGroupAdapter addressGroupModel) {
        AddressGroupView addressGroupView = new AddressGroupView(addressGroupModel);
        AddressListView addressListView = new AddressListView(addressGroupModel);
        AddressEditView addressEditView = new AddressEditView(addressGroupModel);
        
        BeanManager.getPresentationChooser().register(addressGroupModel, addressGroupView);
        BeanManager.getPresentationChooser().register(addressGroupModel.getAddressListModel(), addressListView);
        BeanManager.getPresentationChooser().register(addressGroupModel.getAddressEditModel(), addressEditView);
    }
    
    /**
     * Creates a fresh set of views, separate from those made by registerAddressGroup, and keys
     * them by the same three models for each group.
     */
    public void activateWorkAreaCategory(Map<Object, View> modelViewMap) {
        AddressGroupListModel addressGroupListModel = BeanManager.getAddressGroupListModel();
        ArrayListModel<AddressGroupAdapter> addressGroups = addressGroupListModel.getAddressGroups();
        
        // no address groups: the default address group is missing
        if (addressGroups.isEmpty()) {
            // An empty group list is taken to mean the default group is missing; the key is the
            // default node's model, which is the placeholder model when getDefaultNode built the
            // placeholder node.
            modelViewMap.put(getDefaultNode().getModel(), new MissingDefaultAddressGroupView());
            
        // default address group exists
        } else {
            for (AddressGroupAdapter addressGroup : addressGroups) {
                SingleGroupAddressListModel listModel = addressGroup.getAddressListModel();
                AddressEditAdapter editModel = addressGroup.getAddressEditModel();
                
                modelViewMap.put(addressGroup, new AddressGroupView(addressGroup));
                modelViewMap.put(listModel, new AddressListView(addressGroup));
                modelViewMap.put(editModel, new AddressEditView(addressGroup));
                
                // register edit model so it is handled on application exit
                editExitListener.addSaveable(editModel);
            }
        }
    }

    /**
     * For the case that the default address group is missing in the db. Only needed for consistent view initialization.
     */
    private static class MissingDefaultAddressGroupModel implements WorkAreaAssignable {

        /**
         * Always true, so the work area can always leave the placeholder.
         */
        @Override
        public boolean canUnassignFromWorkArea() {
            return true;
        }

        @Override
        public void onWorkAreaAssign() {
        }

        @Override
        public void onWorkAreaUnassign() {
        }
        
    }
    
    /**
     * For the case that the default address group is missing in the db. Only needed for consistent view initialization.
     */
    private static class MissingDefaultAddressGroupNode extends AbstractTreeNode<MissingDefaultAddressGroupModel> {
        
        /**
         * No parent and no key is passed to super; the node key is then set to the same resource
         * key used for the default group's name.
         */
        public MissingDefaultAddressGroupNode() {
            super(null, new MissingDefaultAddressGroupModel(), null);
            setNodeKey("tree.addressGroup.defaultName");
        }
        
        @Override
        public String getName() {
            return ResourceHelper.getString("tree.addressGroup.defaultName");
        }
        
        @Override
        public Icon getIcon(boolean selected) {
            return ResourceHelper.getIcon("tree.addressGroup.defaultIcon");
        }
        
        /**
         * The placeholder never takes children, so no group nodes can hang beneath it.
         */
        @Override
        public boolean getAllowsChildren() {
            return false;
        }
    }
}
