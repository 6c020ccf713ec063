package cpdt.desktop.ua.view.renderers;

import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.pmodel.dr.Before11;
import cpdt.desktop.view.renderers.ConvertingComboBoxRenderer;
import cpdt.desktop.view.renderers.ValueConverter;

/**
 * Renders the before-11 choice of the delivery group editor: set or clear the flag, or (blank)
 * leave it unchanged.
 */
public class DepositBefore11Renderer extends ConvertingComboBoxRenderer {

	public DepositBefore11Renderer() {
		super(new Before11Converter());
	}

	static class Before11Converter implements ValueConverter {
		@Override
		public String convert(Object value) {
			if (value == Before11.SET) {
				return UAResourceHelper.getString("drPanel.reviewTab.setBefore11");
			} else if (value == Before11.CLEAR) {
				return UAResourceHelper.getString("drPanel.reviewTab.clearBefore11");
			}
			// NO_CHANGE and null leave the flag as it is and show blank.
			return "";
		}
	}
}
