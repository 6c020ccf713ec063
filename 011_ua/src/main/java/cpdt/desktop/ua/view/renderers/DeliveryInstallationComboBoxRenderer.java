/*
 * Renders DeliveryInstallation items in a combo box. It gives the inherited converting renderer a
 * converter that turns each item into its label from DeliveryInstallationUtil.
 */
package cpdt.desktop.ua.view.renderers;

import cpdt.desktop.ua.util.DeliveryInstallationUtil;
import cpdt.desktop.view.renderers.ConvertingComboBoxRenderer;
import cpdt.desktop.view.renderers.ValueConverter;
import cpdt.domain.ua.di.DeliveryInstallation;

public class DeliveryInstallationComboBoxRenderer extends ConvertingComboBoxRenderer {

	
	public DeliveryInstallationComboBoxRenderer() {
		super(new DeliveryInstallationConverter());
	}

	
	static class DeliveryInstallationConverter implements ValueConverter {
	
		@Override
		public String convert(Object value) {
			// A non-null value of any other type throws ClassCastException here.
			DeliveryInstallation di = (DeliveryInstallation)value;
			return DeliveryInstallationUtil.getLabel(di);
		}
	}
}
