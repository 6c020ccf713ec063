/*
 * Shows the province of the delivery installation linked to each row's delivery group. The
 * province is resolved to a Canadian region description through the geography service. The row
 * index selects the group from the edit adapter's list. Both services are looked up once, at
 * construction.
 */
package cpdt.desktop.ua.view.renderers;

import cpdt.client.geo.service.GeographyService;
import cpdt.client.ua.di.service.DeliveryInstallationService;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.ua.pmodel.dr.DeliveryGroupModel;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanEditAdapter;
import cpdt.domain.common.CountryCode;
import cpdt.domain.ua.di.DeliveryInstallation;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A cell renderer for displaying the delivery installation province for the row represented by the delivery group.
 */
public class DIProvinceTableCellRenderer extends DefaultTableCellRenderer {

	private final UaMailingPlanEditAdapter adapter;
	private final DeliveryInstallationService deliveryInstallationService;
	private final GeographyService geographyService;

	/**
	 * Construct this renderer.
	 *
	 * @param adapter used to access the delivery group
	 */
	public DIProvinceTableCellRenderer(UaMailingPlanEditAdapter adapter) {
		super();
		this.adapter = adapter;
		deliveryInstallationService = (DeliveryInstallationService) BeanManager.getBean(BeanManager.BeanNames.deliveryInstallationService);
		geographyService = BeanManager.getGeographyService();
	}

	/**
	 * get the component's display contents.
	 *
	 * @return the display component
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		JLabel displayLabel = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, false, row, column);

		// The text from the cell value is cleared, so any row that fails the checks below shows
		// blank.
		displayLabel.setText(null);

		DeliveryGroupModel dgm = adapter.getDeliveryGroupList().get(row);
		if (dgm != null && dgm.getBean() != null && dgm.getBean().getDeliveryInstallation() != null) {
			DeliveryInstallation di = deliveryInstallationService.get(dgm.getBean());
			if (di != null && di.getProvince() != null) {

				// The province is always looked up under Canada. If the service returns null,
				// JLabel keeps null text, and the province's toString is shown instead.
				displayLabel.setText(geographyService.getRegionDescription(CountryCode.CANADA, di.getProvince()));
				if (displayLabel.getText() == null) {
					displayLabel.setText(di.getProvince().toString());
				}
			}
		}
		return displayLabel;
	}
}
