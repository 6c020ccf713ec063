/*
 * Contributes nothing to the status bar: both sides return null, the activate, deactivate and
 * reset hooks do nothing, and deactivation is always allowed.
 */
package cpdt.desktop.addressed.categorycustomizer;

import cpdt.desktop.categorycustomizer.StatusBarCustomizer;
import cpdt.desktop.pmodel.customer.CustomerModel;

import javax.swing.JComponent;

public class AddressedStatusBarCustomizer implements StatusBarCustomizer {

    public JComponent getStatusBarLeftSide() {
        return null;
    }

    public JComponent getStatusBarRightSide() {
        return null;
    }

    public void activate(CustomerModel moboCustomer) {
    }
    

    public boolean canDeactivate() {
        return true;
    }
    
    public void deactivate() {
    }
    
    
    public void reset() {
    }

}
