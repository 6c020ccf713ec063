/*
 * Shows each deposit date type in a combo box by its localized name, by handing the base renderer
 * a converter that maps the value to its text.
 */
package cpdt.desktop.ua.view.renderers;

import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.UAResourceIDs;
import cpdt.desktop.view.renderers.ConvertingComboBoxRenderer;
import cpdt.desktop.view.renderers.ValueConverter;
import cpdt.domain.dr.DepositDateType;

/**
 * Renders a {@link DepositDateType} by its localized name.
 */
public class DepositDateTypeRenderer extends ConvertingComboBoxRenderer {

	public DepositDateTypeRenderer() {
		super(new DepositDateTypeConverter());
	}

	static class DepositDateTypeConverter implements ValueConverter {
		@Override
		public String convert(Object value) {
			// A null value shows blank and never reaches the cast below.
			if (value == null) {
				return "";
			}
			switch ((DepositDateType) value) {
			case DELIVERY_START_DATE:
				return UAResourceHelper.getString(UAResourceIDs.Enums.DepositDateType.DELIVERY_START_DATE);
			// Any type other than the delivery start date shows the deposit-date text.
			default:
				return UAResourceHelper.getString(UAResourceIDs.Enums.DepositDateType.DELIVERY_DEPOSIT_DATE);
			}
		}
	}
}
