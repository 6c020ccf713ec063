/*
 * Gives display labels for delivery installations. A sentinel installation, ALL_DI, stands for all
 * installations and gets a localized "all" label. Any other installation is labelled with its own
 * name, which for a delivery group is fetched through a service looked up on first use.
 */
package cpdt.desktop.ua.util;

import cpdt.client.ua.di.service.DeliveryInstallationService;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.ua.UAResourceHelper;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;
import cpdt.domain.ua.di.DeliveryInstallation;
import cpdt.domain.ua.di.DeliveryInstallationId;

public class DeliveryInstallationUtil {

	/**
	 * Id built from Integer.MAX_VALUE as text; both label methods compare with ==, so only this
	 * exact instance matches, not an equal id built elsewhere.
	 */
	public static final DeliveryInstallationId ALL_DI_ID = new DeliveryInstallationId(String.valueOf(Integer.MAX_VALUE));
	public static final DeliveryInstallation ALL_DI =
			new DeliveryInstallation(ALL_DI_ID, 
					null, 
					null, 
					null, 
					null, 
					"", 
					"",
					false, 
					null, 
					null, 
					null, 
					null, 
					null,
					null);

	private static DeliveryInstallationService diService;

	public static String getLabel(DeliveryGroup dg) {
		if (ALL_DI_ID == dg.getDeliveryInstallation()) {
			return UAResourceHelper.getString("drPanel.printTab.allDeliveryInstallations");
		} else {
			// Otherwise asks the service for the group's installation and returns its name.
			return getDiService().get(dg).getName();
		}
	}

	public static String getLabel(DeliveryInstallation di) {
		if (di.getId() == ALL_DI_ID) {
			return UAResourceHelper.getString("drPanel.printTab.allDeliveryInstallations");
		} else {
			return di.getName();
		}
	}

	private static DeliveryInstallationService getDiService() {

		// Looked up from BeanManager on first use and kept in the static field for later calls.
		if (diService == null) {
			diService = (DeliveryInstallationService) BeanManager.getBean(BeanManager.BeanNames.deliveryInstallationService);
		}

		return diService;
	}

}
