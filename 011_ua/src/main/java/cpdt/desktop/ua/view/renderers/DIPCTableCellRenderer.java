/*
 * Shows the formatted postal code of the delivery installation linked to each row's delivery
 * group. The row index picks the group from the edit adapter's list, and the installation comes
 * from a service that is looked up once in the constructor.
 */
package cpdt.desktop.ua.view.renderers;

import cpdt.client.ua.di.service.DeliveryInstallationService;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.ua.pmodel.dr.DeliveryGroupModel;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanEditAdapter;
import cpdt.domain.ua.di.DeliveryInstallation;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class DIPCTableCellRenderer extends DefaultTableCellRenderer {

	private final UaMailingPlanEditAdapter adapter;
	private final DeliveryInstallationService deliveryInstallationService;

	public DIPCTableCellRenderer(UaMailingPlanEditAdapter adapter) {
		super();
		this.adapter = adapter;
		deliveryInstallationService = (DeliveryInstallationService) BeanManager.getBean(BeanManager.BeanNames.deliveryInstallationService);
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

		DeliveryGroupModel dgm = adapter.getDeliveryGroupList().get(row);
		// The cell stays blank when there is no group at the row, no bean or no installation on
		// the bean, or when the service returns null.
		if (dgm != null && dgm.getBean() != null && dgm.getBean().getDeliveryInstallation() != null) {
			DeliveryInstallation di = deliveryInstallationService.get(dgm.getBean());
			if (di != null) {
				// The postal code is shown through its own formatted form rather than through the
				// cell value.
				displayLabel.setText(di.getPostalCode().toFormattedString());
			}
		}
		return displayLabel;
	}
}
