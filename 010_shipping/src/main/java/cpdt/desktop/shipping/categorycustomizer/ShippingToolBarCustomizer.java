/*
 * Builds the shipping category's main toolbar from actions looked up by name on ShippingMainModel,
 * with separators between groups. setShippingMainModel must be called before getMainToolBar. The
 * lifecycle methods do nothing, and canDeactivate always returns true.
 */
package cpdt.desktop.shipping.categorycustomizer;

import cpdt.desktop.categorycustomizer.ToolBarCustomizer;
import cpdt.desktop.pmodel.customer.CustomerModel;
import cpdt.desktop.shipping.pmodel.ShippingMainModel;
import cpdt.desktop.view.table.BDTToolbarFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JToolBar;

public class ShippingToolBarCustomizer implements ToolBarCustomizer {

    private ShippingMainModel shippingMainModel;
    public ShippingMainModel getShippingMainModel() {
        return shippingMainModel;
    }

    public void setShippingMainModel(ShippingMainModel shippingMainModel) {
        this.shippingMainModel = shippingMainModel;
    }

    public JToolBar getMainToolBar() {
        BDTToolbarFactory builder = new BDTToolbarFactory("ShippingCategoryToolBar");
        builder.add(shippingMainModel.getAction("reconcileAction"));
        builder.addSeparator();

        // The live chat button and its separator depend on comparing today's date, formatted as
        // yyyyMMdd, with a fixed string. Fixed-width digit strings compare in the same order as
        // the dates they represent.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        if(sdf.format(new Date()).compareTo("99991231") >= 0) {
            builder.add(shippingMainModel.getAction("liveChatAction"));
            builder.addSeparator();
        }

        builder.add(shippingMainModel.getAction("contentsAction"));
        return builder.getToolBar();
    }

    public void activate(CustomerModel moboCustomer) {
        // Not used
    }

    public void deactivate() {
        // Not used
    }

    public void reset() {
        // Not used
    }

    public boolean canDeactivate() {
        return true;
    }
}
