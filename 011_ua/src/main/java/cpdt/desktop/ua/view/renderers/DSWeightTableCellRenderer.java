/*
 * Shows the weight range of each delivery group row's specification. It ignores the table's cell
 * value and hands the range it looks up to the inherited weight range renderer instead.
 */
package cpdt.desktop.ua.view.renderers;

import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.addressed.view.renderers.WeightRangeRenderer;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.pmodel.dr.DeliveryGroupModel;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanEditAdapter;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JTable;

public class DSWeightTableCellRenderer extends WeightRangeRenderer {

	private DREditAdapter drEditAdapter; 
	private UaMailingPlanEditAdapter uaAdapter; 		
	
	public DSWeightTableCellRenderer(UaMailingPlanEditAdapter uaAdapter, DREditAdapter drEditAdapter) {
		super();
		this.uaAdapter = uaAdapter;
		this.drEditAdapter = drEditAdapter;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	    // The table's own value is replaced by the looked-up range, which is null when nothing is
	    // found.
	    return super.getTableCellRendererComponent(table, getWeightRange(row), isSelected, hasFocus, row, column);
	}

	private BigDecimal[] getWeightRange(int row) {

		// This stays null when the row has no group, bean or specification id, or when no
		// specification model matches. Otherwise it holds the model's range array.
		BigDecimal[] weightRange = null;
		
		DeliveryGroupModel dgm = uaAdapter.getDeliveryGroupList().get(row);
		
		if (dgm != null && dgm.getBean() != null && dgm.getBean().getDeliverySpecId() != null) {
					
			DSModel dsModel = drEditAdapter.getDSModelByDeliverySpecificationId(dgm.getBean().getDeliverySpecId());
				
			if (dsModel != null) {
				weightRange = dsModel.getWeightRange();
			}
		}
		
		return weightRange;
	}
}
