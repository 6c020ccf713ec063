/*
 * Shows the cost centre of the delivery specification used by each row's delivery group. The row
 * index picks the group from the mailing plan adapter's list. The group's delivery specification
 * id is then resolved to a model through the DR adapter, so both adapters must describe the same
 * mailing.
 */
package cpdt.desktop.ua.view.renderers;

import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.pmodel.dr.DeliveryGroupModel;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanEditAdapter;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A cell renderer for the Mailing Plan tables used to render the cost centre of each row's delivery specification.
 */
public class DSCostCenterTableCellRenderer extends DefaultTableCellRenderer {

	private DREditAdapter drEditAdapter;
	private UaMailingPlanEditAdapter uaAdapter;

	/**
	 * Construct this renderer.
	 */
	public DSCostCenterTableCellRenderer(final UaMailingPlanEditAdapter uaAdapter, final DREditAdapter drEditAdapter) {
		this.uaAdapter = uaAdapter;
		this.drEditAdapter = drEditAdapter;
	}

	/**
	 * get the component's display contents.
	 *
	 * @return the display component
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		JLabel displayLabel = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, false, row, column);

		// The text from the cell value is cleared, so any row without a spec id, a matching model
		// or a cost centre shows blank.
		displayLabel.setText(null);

		DeliveryGroupModel dgm = uaAdapter.getDeliveryGroupList().get(row);
		if (dgm != null && dgm.getBean() != null && dgm.getBean().getDeliverySpecId() != null) {
			// Lookup is by the specification id stored on the delivery group bean, not by the cell
			// value.
			DSModel dsModel = drEditAdapter.getDSModelByDeliverySpecificationId(dgm.getBean().getDeliverySpecId());
			
			if (dsModel != null && dsModel.getBean().getReference().getCostCentre() != null)
				displayLabel.setText(dsModel.getBean().getReference().getCostCentre().toString());
		}
		return displayLabel;
	}
}
