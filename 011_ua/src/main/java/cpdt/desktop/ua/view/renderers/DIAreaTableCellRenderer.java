/*
 * Shows the delivery area of the delivery installation linked to each row's delivery group in a
 * mailing plan table. The cell value is ignored; the row index picks the delivery group from the
 * edit adapter's list, and the installation is fetched through a delivery installation service
 * that is looked up once per renderer.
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

public class DIAreaTableCellRenderer extends DefaultTableCellRenderer {

	private final UaMailingPlanEditAdapter adapter;
	private final DeliveryInstallationService deliveryInstallationService;

	public DIAreaTableCellRenderer(UaMailingPlanEditAdapter adapter) {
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

		// The superclass set the text from the cell value, so it is cleared here so that rows
		// without an installation show blank.
		displayLabel.setText(null);

		// The view row index is used directly on the adapter's list, so the table's row order must
		// match that list.
		DeliveryGroupModel dgm = adapter.getDeliveryGroupList().get(row);
		if (dgm != null && dgm.getBean() != null && dgm.getBean().getDeliveryInstallation() != null) {
			DeliveryInstallation di = deliveryInstallationService.get(dgm.getBean());
			if (di != null) {
				displayLabel.setText(di.getDeliveryArea());
			}
		}
		return displayLabel;
	}
}
