/*
 * Shows the name of the delivery installation assigned to each delivery group row. The row index
 * picks the group from the mailing plan adapter, and the installation comes from the delivery
 * installation service obtained once in the constructor. The cell stays blank when the group, its
 * bean or its installation is missing, or when the service returns null.
 */
package cpdt.desktop.ua.view.renderers;

import cpdt.client.ua.di.service.DeliveryInstallationService;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.ua.pmodel.dr.DeliveryGroupModel;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanEditAdapter;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;
import cpdt.domain.ua.di.DeliveryInstallation;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class DeliveryInstallationNameTableCellRenderer extends DefaultTableCellRenderer {

    private final UaMailingPlanEditAdapter adapter;
	private final DeliveryInstallationService deliveryInstallationService;
    
    public DeliveryInstallationNameTableCellRenderer(UaMailingPlanEditAdapter adapter) {
		this.adapter = adapter;
		deliveryInstallationService = (DeliveryInstallationService)BeanManager
				.getBean(BeanManager.BeanNames.deliveryInstallationService);
	}

	@Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        
    	// This will initialise the display. 
		JLabel displayLabel = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
		// This removes the value text set by the super call, so only an installation name can
		// appear.
		displayLabel.setText(null);
		
		DeliveryGroupModel dgm = adapter.getDeliveryGroupList().get(row);
		
		
		
		if (dgm != null 
				&& dgm.getBean() != null 
				&& dgm.getBean().getDeliveryInstallation() != null) {
	        
			// The service receives the whole group, and the installation it returns supplies the
			// displayed name.
			DeliveryInstallation di = deliveryInstallationService
					.get(dgm.getBean());
			
			if (di != null) {
				displayLabel.setText(di.getName());
			}
		}
		
		return displayLabel;
	}	
}
