/*
 * Builds the shipping category's navigation tree and its right-click menu from the shared
 * ShippingMainModel, once activate has cleared the reset flag. Until then both getNodes and
 * getNavigationRightClickMenu return empty results. getNodes refreshes the job list and passes
 * jobs that appeared since the last refresh to the ShippingWorkAreaCustomizer bean, so the work
 * area has views for them. It then appends the history, address book and background task roots.
 * reset sets the flag back, and deactivate does nothing.
 */
package cpdt.desktop.shipping.categorycustomizer;

import com.jgoodies.uif.builder.MenuBuilder;
import com.jgoodies.uif.builder.PopupMenuBuilder;

import cpdt.desktop.categorycustomizer.NavigationTreeCustomizer;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.WorkAreaAssignable;
import cpdt.desktop.pmodel.customer.CustomerModel;
import cpdt.desktop.pmodel.history.AbstractDRHistoryModel;
import cpdt.desktop.pmodel.navigation.AbstractTreeNode;
import cpdt.desktop.pmodel.navigation.BackgroundTasksNode;
import cpdt.desktop.pmodel.navigation.NavigationNode;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.ShippingMainModel;
import cpdt.desktop.shipping.pmodel.job.JobEditAdapter;
import cpdt.desktop.shipping.pmodel.navigation.JobNode;
import cpdt.desktop.shipping.pmodel.navigation.ShippingAddressBookNavigation;
import cpdt.desktop.view.history.DRHistoryNode;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;

/**
 * Sets up the navigation area of the shipping category.
 *
 */
public class ShippingNavigationTreeCustomizer extends NavigationTreeCustomizer {
    private ShippingMainModel shippingMainModel;
    /**
     * Starts true, so the tree and menu stay empty until activate; reset sets it back to true.
     */
    private boolean isReset = true;


    public ShippingMainModel getShippingMainModel() {
        return shippingMainModel;
    }

    public void setShippingMainModel(ShippingMainModel shippingMainModel) {
        this.shippingMainModel = shippingMainModel;
    }

    public List<NavigationNode<? extends WorkAreaAssignable>> getNodes() {
        List<NavigationNode<? extends WorkAreaAssignable>> nodes = new ArrayList<NavigationNode<? extends WorkAreaAssignable>>();
        // While reset, the caller gets an empty but modifiable list rather than null.
        if(isReset) {
            return nodes;
        }
        // The job list is copied before the refresh so that jobs added by refreshJobList can be
        // told apart from those already known.
        List<JobEditAdapter> oldJobs = new ArrayList<JobEditAdapter>(shippingMainModel.getJobListModel().getJobs());
        shippingMainModel.getJobListModel().refreshJobList();
        List<JobEditAdapter> jobs = shippingMainModel.getJobListModel().getJobs();
        // The first refreshed job becomes the parent of all other jobs, so an empty job list
        // throws IndexOutOfBoundsException here.
        JobNode baseNode = new JobNode(null, jobs.get(0));
        nodes.add(baseNode);
        // Only jobs from index 1 on are compared with the snapshot; contains relies on
        // JobEditAdapter equality.
        for (int i = 1; i < jobs.size(); i++) {
            baseNode.add(new JobNode(baseNode, jobs.get(i)));
            if(!oldJobs.contains(jobs.get(i))) {
                // Without this registration a newly found job would have no entry in the work
                // area's model-to-view map.
                ShippingWorkAreaCustomizer workAreaCustomizer =
                        (ShippingWorkAreaCustomizer) BeanManager.getBean(BeanManager.BeanNames.shippingWorkAreaCustomizer);
                workAreaCustomizer.addJob(jobs.get(i));
            }
        }
        AbstractDRHistoryModel dRHistoryModel = shippingMainModel.getDRHistoryModel();
        DRHistoryNode historyNode = new DRHistoryNode(null, dRHistoryModel);
        nodes.add(historyNode);

        ShippingAddressBookNavigation addressBookNav =
                (ShippingAddressBookNavigation) BeanManager.getBean(BeanManager.BeanNames.shippingAddressBookNavigation);
        // The address book nodes are rebuilt before the default node is read, so the tree shows
        // current groups.
        addressBookNav.refreshNodes();
        AbstractTreeNode<? extends WorkAreaAssignable> rootAddressGroupNode = addressBookNav.getDefaultNode();
        nodes.add(rootAddressGroupNode);

        BackgroundTasksNode tasksNode = new BackgroundTasksNode(null, BeanManager.getTaskListModel());
        nodes.add(tasksNode);

        return nodes;
    }

    public JPopupMenu getNavigationRightClickMenu() {
        PopupMenuBuilder builder = new PopupMenuBuilder(new JPopupMenu());
        // A reset customizer yields an empty popup menu instead of null.
        if(isReset) {
            return builder.getPopupMenu();
        }
        MenuBuilder newMenuBuilder = new MenuBuilder(ShippingResourceHelper.getString("menu.file.new.name"), ShippingResourceHelper.getCharacter("menu.file.new.mnemonic"));
        newMenuBuilder.add(shippingMainModel.getJobListModel().getAction("newDR"));
        newMenuBuilder.add(shippingMainModel.getJobListModel().getAction("createJob"));
        builder.add(newMenuBuilder.getMenu());
        builder.addSeparator();
        builder.add(shippingMainModel.getJobListModel().getAction("renameJob"));
        builder.add(shippingMainModel.getJobListModel().getAction("deleteJob"));
        builder.addSeparator();
        // Customers for whom isSMBCustomer returns true do not get the print and reprint entries;
        // the delete, void, bulk edit and publish entries are added for every customer.
        if(!BeanManager.getCustomerService().isSMBCustomer()) {
            builder.add(shippingMainModel.getJobListModel().getAction("printDRByJob"));
            builder.add(shippingMainModel.getJobListModel().getAction("reprintDRByJob"));
        }
        builder.add(shippingMainModel.getJobListModel().getAction("deleteDRByJob"));
        builder.add(shippingMainModel.getJobListModel().getAction("voidDRByJob"));
        builder.add(shippingMainModel.getJobListModel().getAction("bulkEditJob"));
        builder.add(shippingMainModel.getJobListModel().getAction("publishJob"));
        return builder.getPopupMenu();
    }

    public void activate(CustomerModel moboCustomer) {
        // The customer model is ignored; activation only enables node and menu building.
        isReset = false;
    }

    public void deactivate() {
        // Not used
    }

    public void reset() {
        isReset = true;
    }

    public boolean canDeactivate() {
        return true;
    }
}
