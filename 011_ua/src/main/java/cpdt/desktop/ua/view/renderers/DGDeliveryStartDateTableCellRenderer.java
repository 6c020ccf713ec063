package cpdt.desktop.ua.view.renderers;

import cpdt.desktop.ua.pmodel.dr.DeliveryGroupModel;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanEditAdapter;
import cpdt.desktop.ua.util.DeliveryGroupUtil;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A cell renderer of the Mailing Plan tables that shows the delivery start date of the delivery
 * group in the row, or "upon receipt" where the group has none.
 */
public class DGDeliveryStartDateTableCellRenderer extends DefaultTableCellRenderer {

	private UaMailingPlanEditAdapter uaAdapter;

	public DGDeliveryStartDateTableCellRenderer(UaMailingPlanEditAdapter uaAdapter) {
		super();
		this.uaAdapter = uaAdapter;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		JLabel displayLabel = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, false, row, column);

		// As in DGLocationTableCellRenderer, the view row indexes the adapter's delivery group list.
		DeliveryGroupModel dgm = uaAdapter.getDeliveryGroupList().get(row);
		displayLabel.setText(DeliveryGroupUtil.getDeliveryStartDateString(dgm.getBean()));
		return displayLabel;
	}
}
