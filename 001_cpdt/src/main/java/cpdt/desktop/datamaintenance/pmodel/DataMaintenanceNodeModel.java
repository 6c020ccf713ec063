/*
 * Node model for data maintenance pages that resets its adapter each time the node is assigned to
 * the work area.
 */
package cpdt.desktop.datamaintenance.pmodel;

import cpdt.desktop.dialogtreeview.AbstractAdapter;
import cpdt.desktop.dialogtreeview.pmodel.NodeModel;

public class DataMaintenanceNodeModel extends NodeModel {

    public DataMaintenanceNodeModel(AbstractAdapter parentAdapter, String beanKey) {
        super(parentAdapter, beanKey);
    }
    
    @Override
    public void onWorkAreaAssign() {
        getAdapter().reset();
    }

}
