/*
 * Adapts the base job view for the shipping module. Its only working method here builds the
 * navigation right-click menu from the shipping model's job list actions. Display type, icon,
 * panel and title all throw UnsupportedOperationException, so callers must use this class only for
 * that menu.
 */
package cpdt.desktop.shipping.view.workarea.job;

import com.jgoodies.uif.builder.PopupMenuBuilder;

import cpdt.desktop.global.DisplayType;
import cpdt.desktop.shipping.pmodel.ShippingMainModel;
import cpdt.desktop.util.ConfigFileUtil;
import cpdt.desktop.view.workarea.View;
import cpdt.desktop.view.workarea.job.JobView;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class ShippingJobView extends JobView implements View {
    
    /**
     * Source of the job list model whose "exportDr" action fills the context menu.
     */
    private final ShippingMainModel shippingMainModel;
    
    public ShippingJobView(ShippingMainModel shippingMainModel) {
        super();
        this.shippingMainModel = shippingMainModel;
    }
    
    @Override
    public DisplayType getDisplayType() {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public Icon getIcon() {
        throw new UnsupportedOperationException();
    }

    @Override
    public JPopupMenu getNavigationRightClickMenu() {
        // The export entry is offered only when the "enable.dr.exports" setting is true; otherwise
        // no menu is returned.
        if(ConfigFileUtil.getBoolean("enable.dr.exports")) {
	        PopupMenuBuilder builder = new PopupMenuBuilder(new JPopupMenu());
	        // The menu is a separator followed by the job list model's "exportDr" action.
	        builder.addSeparator();
	        builder.add(shippingMainModel.getJobListModel().getAction("exportDr"));
	        return builder.getPopupMenu();
        } else {
        	return null;
        }
    }

    @Override
    public JComponent getPanel() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getTitle() {
        throw new UnsupportedOperationException();
    }
}
