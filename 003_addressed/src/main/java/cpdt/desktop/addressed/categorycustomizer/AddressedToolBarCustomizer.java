/*
 * Builds the addressed-mail main toolbar from actions on the shared AddressedMainModel: reconcile,
 * an optional live chat action chosen by today's date, and contents, with separators between the
 * groups. The model must be set through setAddressedMainModel before getMainToolBar runs. The
 * lifecycle hooks do nothing, and deactivation is always allowed.
 */
package cpdt.desktop.addressed.categorycustomizer;

import cpdt.desktop.addressed.pmodel.AddressedMainModel;
import cpdt.desktop.categorycustomizer.ToolBarCustomizer;
import cpdt.desktop.pmodel.customer.CustomerModel;
import cpdt.desktop.view.table.BDTToolbarFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JToolBar;

public class AddressedToolBarCustomizer implements ToolBarCustomizer {

    private AddressedMainModel addressedMainModel;    


    public AddressedMainModel getAddressedMainModel() {
        return addressedMainModel;
    }


    public void setAddressedMainModel(AddressedMainModel addressedMainModel) {
        this.addressedMainModel = addressedMainModel;
    }


    public JToolBar getMainToolBar() {
        BDTToolbarFactory builder = new BDTToolbarFactory("ShippingCategoryToolBar");
        builder.add(addressedMainModel.getAction("reconcileAction"));
        builder.addSeparator();
           
        // the live chat button is only shown from the given date on
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // The formatted yyyyMMdd string has fixed width, so comparing it as text orders it the
        // same way as calendar dates. The check reads the system clock in the default time zone on
        // every call.
        if (sdf.format(new Date()).compareTo("99991231") >= 0) {
            builder.add(addressedMainModel.getAction("liveChatAction"));
            builder.addSeparator();
        }
        
        builder.add(addressedMainModel.getAction("contentsAction"));
        
        
        return builder.getToolBar();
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
