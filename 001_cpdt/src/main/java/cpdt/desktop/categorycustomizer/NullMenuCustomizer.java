/*
 * Menu customizer that leaves every menu as built: each customize method is empty, activation and
 * reset do nothing, and deactivation is always allowed.
 */
package cpdt.desktop.categorycustomizer;

import com.jgoodies.uif.builder.MenuBuilder;

import cpdt.desktop.pmodel.customer.CustomerModel;

import javax.swing.JMenu;

public class NullMenuCustomizer implements MenuCustomizer {

    public JMenu[] createExtraMenus() {
       // Returns null rather than an empty array; any caller iterating the result has to handle
       // null.
       return null;
    }

    public void customizeFileMenu(MenuBuilder fileMenuBuilder) {
        // Do nothing
    }

   
    public void customizeHelpMenu(MenuBuilder helpMenuBuilder) {
        // Do nothing
    }

    public void customizeConfigurationMenu(MenuBuilder configurationMenuBuilder) {
        // Do nothing
    }

    public void customizeToolsMenu(MenuBuilder toolsMenuBuilder) {
        // Do nothing
    }

    public void activate(CustomerModel moboCustomer) {
        // Do nothing
    }

    public boolean canDeactivate() {
        return true;
    }

    public void deactivate() {
        // Do nothing
    }

    public void reset() {
        // Do nothing
    }

}
