package cpdt.desktop.ua.view.renderers;

import cpdt.desktop.addressed.pmodel.ds.DSEditAdapter;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.ua.pmodel.dr.DeliveryGroupModel;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanEditAdapter;
import cpdt.domain.common.Outlet;
import cpdt.domain.common.OutletId;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A cell renderer if the Mailing Plan tables used to render the location of the drop site, as determined by the delivery group.
 */
public class DGLocationTableCellRenderer extends DefaultTableCellRenderer {

	private UaMailingPlanEditAdapter uaAdapter;

	/**
	 * Construct this renderer.
	 *
	 * @param uaAdapter the parent's edit adapter
	 */
	public DGLocationTableCellRenderer(UaMailingPlanEditAdapter uaAdapter) {
		super();
		this.uaAdapter = uaAdapter;
	}

	/**
	 * get the component's display contents.
	 *
	 * @return the display component
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		JLabel displayLabel = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, false, row, column);

		// The renderer hands back the same label for every cell, so the previous cell's text is
		// cleared first. Without this, a row with no outlet id would show the last location drawn.
		displayLabel.setText(null);

		// The view row is used directly as an index into the adapter's delivery group list, so the
		// table rows must stay in the same order as that list.
		DeliveryGroupModel dgm = uaAdapter.getDeliveryGroupList().get(row);

		// Direct-to-DI rows always show the fixed direct-to-DI outlet description and ignore the
		// cell's outlet id.
		if (dgm.getBean().isDirectToDi()) {
			displayLabel.setText(DSEditAdapter.directToDIOutlet.getDescription());
		} else {
			OutletId outletId = (OutletId) value;
			if (outletId != null) {
				// The outlet is looked up for the group's deposit date.
				Outlet outlet = BeanManager.getOutletService().getOutletById((OutletId) value, dgm.getBean().getDepositDate());

				displayLabel.setText(outlet.getSiteId() + " - " + outlet.getDescription());
			}
		}
		return displayLabel;
	}
}
