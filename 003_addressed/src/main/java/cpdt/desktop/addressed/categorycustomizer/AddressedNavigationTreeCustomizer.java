/*
 * Builds the addressed-mail navigation tree and its right-click menu from the shared
 * AddressedMainModel. The isReset flag gates both: activate clears it and reset sets it. While it
 * is set, getNodes returns an empty list and the popup menu is empty. Otherwise each getNodes call
 * refreshes the job list, rebuilds the job nodes, registers newly appearing jobs with the work
 * area customizer, and appends the history, template, mailing plan and background task nodes in
 * that order.
 */
package cpdt.desktop.addressed.categorycustomizer;

import com.jgoodies.uif.builder.MenuBuilder;
import com.jgoodies.uif.builder.PopupMenuBuilder;

import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.addressed.pmodel.AddressedMainModel;
import cpdt.desktop.addressed.pmodel.job.AddressedJobEditAdapter;
import cpdt.desktop.addressed.pmodel.mailingplan.MPSListModel;
import cpdt.desktop.addressed.pmodel.mailingplan.MailingPlanNode;
import cpdt.desktop.addressed.pmodel.navigation.AddressedJobNode;
import cpdt.desktop.categorycustomizer.NavigationTreeCustomizer;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.job.MailingJobEditAdapter;
import cpdt.desktop.mailing.pmodel.template.DRTemplateMainModel;
import cpdt.desktop.mailing.view.workarea.template.DRTemplateNode;
import cpdt.desktop.pmodel.WorkAreaAssignable;
import cpdt.desktop.pmodel.customer.CustomerModel;
import cpdt.desktop.pmodel.history.AbstractDRHistoryModel;
import cpdt.desktop.pmodel.navigation.BackgroundTasksNode;
import cpdt.desktop.pmodel.navigation.NavigationNode;
import cpdt.desktop.view.history.DRHistoryNode;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

public class AddressedNavigationTreeCustomizer extends NavigationTreeCustomizer {
    
    /**
     * Starts true, so the tree and popup stay empty before the first activate.
     */
    private boolean isReset = true;
    
    private AddressedMainModel mailingMainModel;

    
    public AddressedMainModel getMailingMainModel() {
        return mailingMainModel;
    }
    
    
    public void setMailingMainModel(AddressedMainModel mailingMainModel) {
        this.mailingMainModel = mailingMainModel;
    }
    
    public List<NavigationNode<? extends WorkAreaAssignable>> getNodes() {
        List<NavigationNode<? extends WorkAreaAssignable>> nodes = new ArrayList<NavigationNode<? extends WorkAreaAssignable>>();
        if (isReset) {
            return nodes;
        }
        // The jobs are copied before the refresh so the loop below can tell which ones are new,
        // even if getJobs returns the same list that refreshJobList changes.
        List<MailingJobEditAdapter> oldJobs = new ArrayList<MailingJobEditAdapter>(mailingMainModel.getJobListModel().getJobs());
        mailingMainModel.getJobListModel().refreshJobList();
        List<MailingJobEditAdapter> jobs = mailingMainModel.getJobListModel().getJobs();
        // At least one job must exist after the refresh, because an empty list makes get(0) throw
        // IndexOutOfBoundsException. The first job becomes the root and the rest become its
        // children, so jobs [A, B, C] give A with children B and C.
        AddressedJobNode baseNode = new AddressedJobNode(null, jobs.get(0));
        nodes.add(baseNode);
        for (int i = 1; i < jobs.size(); i++) {
            baseNode.add(new AddressedJobNode(baseNode, jobs.get(i)));
            // Membership is tested with contains, so it follows the adapters' equals. Because the
            // loop starts at 1, the first job is never registered here.
            if (!oldJobs.contains(jobs.get(i))) {
                // register jobs that were not known before the refresh with the work area
                 AddressedWorkAreaCustomizer workAreaCustomizer = 
                     (AddressedWorkAreaCustomizer)BeanManager.getBean(BeanManager.BeanNames.addrMailWorkAreaCustomizer);
                // The work area customizer is looked up by bean name and cast, so the registered
                // bean must be an AddressedWorkAreaCustomizer.
                workAreaCustomizer.addJob((AddressedJobEditAdapter)jobs.get(i));
            }
        }
        
        AbstractDRHistoryModel dRHistoryModel = mailingMainModel.getDRHistoryModel();
        // This node, the template node and the task node are added through a raw List view, which
        // skips the compile-time element type check.
        DRHistoryNode historyNode = new DRHistoryNode(null, dRHistoryModel);
        ((List) nodes).add(historyNode);
        
        DRTemplateMainModel dRTemplateMainModel = mailingMainModel.getDrTemplateModel();
        DRTemplateNode templateNode = new DRTemplateNode(null, dRTemplateMainModel);
        ((List) nodes).add(templateNode);
        
        MPSListModel mpsListModel = mailingMainModel.getMPSListModel();
        MailingPlanNode mailingPlanNode = new MailingPlanNode(null, mpsListModel);
        nodes.add(mailingPlanNode);
                
        // The task node uses the application-wide task list from BeanManager rather than a list
        // from the main model.
        BackgroundTasksNode tasksNode = new BackgroundTasksNode(null, BeanManager.getTaskListModel());
        ((List) nodes).add(tasksNode);

        return nodes;
    }

    
    public JPopupMenu getNavigationRightClickMenu() {
        PopupMenuBuilder builder = new PopupMenuBuilder(new JPopupMenu());
        // an empty menu is returned while no customer is active
        if (isReset) {
            return builder.getPopupMenu();
        }
        // The New submenu comes first, then a separator, then the rename, delete and preferences
        // job actions.
        builder.add(getNewDrMenu());
        builder.addSeparator();
        builder.add(mailingMainModel.getJobListModel().getAction("renameJob"));
        builder.add(mailingMainModel.getJobListModel().getAction("deleteJob"));
        builder.add(mailingMainModel.getJobListModel().getAction("jobPreferences"));
        return builder.getPopupMenu();
    }

    public void activate(CustomerModel moboCustomer) {
        isReset = false;
    }

    public void deactivate() {
    }

    public void reset() {
        // Once reset, the tree and popup stay empty until activate is called again.
        isReset = true;
    }

    public boolean canDeactivate() {
        return true;
    }

    
    private JMenu getNewDrMenu() {
        MenuBuilder newMenuBuilder = new MenuBuilder(
                AddressedResourceHelper.getString("menu.file.new.name"),
                AddressedResourceHelper.getCharacter("menu.file.new.mnemonic"));
        // The New submenu is built the same way as in the menu customizer: Actions become items
        // and any other entry becomes a separator.
        List<?> menuItems = mailingMainModel.getJobListModel().getNewMenuItems();
        for (Object obj : menuItems) {
            if (obj instanceof Action) {
                newMenuBuilder.add((Action)obj);
            }
            else {
                newMenuBuilder.addSeparator();
            }
        }
        return newMenuBuilder.getMenu();
    }


}
