/*
 * Shows "Yes" in the cell of each mailing plan row whose delivery group is high demand. The row
 * index picks the delivery group from the mailing plan adapter's list. The group's specification
 * id must match a specification in the DR adapter's piece list. The delivery group service then
 * decides whether the group is high demand.
 */
package cpdt.desktop.ua.view.renderers;

import cpdt.client.ua.dg.DeliveryGroupService;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.pmodel.dr.DeliveryGroupModel;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanEditAdapter;
import cpdt.desktop.util.ResourceHelper;
import cpdt.domain.common.mailing.DeliverySpecId;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A cell renderer for the Mailing Plan tables used to show whether each row's delivery group is high demand.
 */
public class DSHighDemandTableCellRenderer extends DefaultTableCellRenderer {

	private DREditAdapter drEditAdapter;
	private UaMailingPlanEditAdapter uaAdapter;
	/**
	 * The localized "Yes" is read once per renderer, so a language change after construction is
	 * not reflected.
	 */
	private final String YES = ResourceHelper.getString("word.Yes");
	private DeliveryGroupService deliveryGroupService;

	/**
	 * Construct this renderer.
	 */
	public DSHighDemandTableCellRenderer(final UaMailingPlanEditAdapter uaAdapter, final DREditAdapter drEditAdapter) {
		this.uaAdapter = uaAdapter;
		this.drEditAdapter = drEditAdapter;
		// Center alignment is set once, and the superclass keeps it across renders.
		setHorizontalAlignment(SwingConstants.CENTER);
		deliveryGroupService = (DeliveryGroupService) BeanManager.getBean(BeanManager.BeanNames.deliveryGroupService);
	}

	/**
	 * get the component's display contents.
	 *
	 * @return the display component
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		JLabel displayLabel = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, false, row, column);

		displayLabel.setText(null);

		DeliveryGroupModel dgm = uaAdapter.getDeliveryGroupList().get(row);

		// A missing group, bean or specification id returns a blank cell before the piece list is
		// searched.
		if ((dgm == null) || (dgm.getBean() == null) || (dgm.getBean().getDeliverySpecId() == null)) {
			return displayLabel;
		}

		DeliverySpecId id = dgm.getBean().getDeliverySpecId();
		DeliverySpecification ds = null;
		// This linear search stops at the first model whose bean id equals the group's
		// specification id.
		for (DSModel model : drEditAdapter.getPieceList()) {
			if (id.equals(model.getBean().getId())) {
				ds = model.getBean();
				break;
			}
		}

		DeliveryGroup dg = (dgm.getBean());

		// The found specification only gates the check. The service receives the delivery group
		// alone, and no matching specification means not high demand.
		boolean highDemand = ds != null && deliveryGroupService.isDeliveryGroupHighDemand(dg);
		// Rows that are not high demand show an empty string, never a "No".
		String displayValue = Boolean.TRUE.equals(highDemand) ? YES : "";
		
		displayLabel.setText(displayValue);
		return displayLabel;
	}
}
