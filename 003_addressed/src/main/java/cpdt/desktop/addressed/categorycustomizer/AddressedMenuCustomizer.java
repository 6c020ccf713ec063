/*
 * Adds the addressed-mail entries to the shared File menu. These are a New submenu built from the
 * job list model's item list, the save and save-as-draft actions, a separator, and then the upload
 * and reconcile actions from the main model. All other menus and the lifecycle hooks are left
 * unchanged, and deactivation is always allowed.
 */
package cpdt.desktop.addressed.categorycustomizer;

import com.jgoodies.uif.builder.MenuBuilder;

import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.addressed.pmodel.AddressedMainModel;
import cpdt.desktop.categorycustomizer.MenuCustomizer;
import cpdt.desktop.pmodel.customer.CustomerModel;

import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;

public class AddressedMenuCustomizer implements MenuCustomizer {
    
    /**
     * Set by the category group's initialize. customizeFileMenu and getNewDrMenu dereference this
     * field, so it must be set before they run.
     */
    private AddressedMainModel mailingMainModel;


    public AddressedMainModel getMailingMainModel() {
        return mailingMainModel;
    }


    public void setMailingMainModel(AddressedMainModel mailingMainModel) {
        this.mailingMainModel = mailingMainModel;
    }


    public JMenu[] createExtraMenus() {
        // Returns null rather than an empty array when there are no extra menus.
        return null;
    }

    
    public void customizeFileMenu(MenuBuilder fileMenuBuilder) {
        fileMenuBuilder.add(getNewDrMenu());
        fileMenuBuilder.add(mailingMainModel.getJobListModel().getAction("saveDR"));
        fileMenuBuilder.add(mailingMainModel.getJobListModel().getAction("saveAsDraft"));
        fileMenuBuilder.addSeparator();
        fileMenuBuilder.add(mailingMainModel.getAction("uploadMailingPlanInMenu"));
        fileMenuBuilder.add(mailingMainModel.getAction("reconcileAction"));
    }

    public void customizeHelpMenu(MenuBuilder helpMenuBuilder) {
    }

    public void customizeConfigurationMenu(MenuBuilder configurationMenuBuilder) {
    }

    public void customizeToolsMenu(MenuBuilder toolsMenuBuilder) {
    }

    public void activate(CustomerModel moboCustomer) {
    }

    public void deactivate() {
    }

    public void reset() {
    }

    public boolean canDeactivate() {
        return true;
    }
    
    private JMenu getNewDrMenu() {
        MenuBuilder newMenuBuilder = new MenuBuilder(
                AddressedResourceHelper.getString("menu.file.new.name"),
                AddressedResourceHelper.getCharacter("menu.file.new.mnemonic"));
        List<?> menuItems = mailingMainModel.getJobListModel().getNewMenuItems();
        for (Object obj : menuItems) {
            // The item list mixes Actions with other objects, and every non-Action entry becomes a
            // separator. For example, [a, x, b] gives a, a separator, then b.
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
