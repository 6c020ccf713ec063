/*
 * Shows the reference description of the delivery specification each delivery group row points to.
 * The group comes from the mailing plan adapter by row index, and the specification model comes
 * from the request adapter by its id. The cell stays blank when either is missing.
 */
package cpdt.desktop.ua.view.renderers;

import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.pmodel.dr.DeliveryGroupModel;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanEditAdapter;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class DSTitleTableCellRenderer extends DefaultTableCellRenderer  {

	private DREditAdapter drEditAdapter; 
	private UaMailingPlanEditAdapter uaAdapter; 	
    
	public DSTitleTableCellRenderer(UaMailingPlanEditAdapter uaAdapter, DREditAdapter drEditAdapter) {
		super();
		this.uaAdapter = uaAdapter;
		this.drEditAdapter = drEditAdapter;
	}    
    
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		// This will initialise the display. 
		JLabel displayLabel = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
		// This removes the text the super call took from the cell value, so only the specification
		// description can show.
		displayLabel.setText(null);
		
		DeliveryGroupModel dgm = uaAdapter.getDeliveryGroupList().get(row);
		
		if (dgm != null && dgm.getBean() != null && dgm.getBean().getDeliverySpecId() != null) {
		
			// The lookup may return null, which is why the model is checked before its bean is
			// read.
			DSModel dsModel = drEditAdapter.getDSModelByDeliverySpecificationId(dgm.getBean().getDeliverySpecId());
		
			if (dsModel != null) {
		        displayLabel.setText(dsModel.getBean().getReference().getDescription());
			}
		}

		return displayLabel;
	}
}
