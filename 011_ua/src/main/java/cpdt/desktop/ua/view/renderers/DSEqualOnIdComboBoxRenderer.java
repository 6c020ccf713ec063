/*
 * Renders each DSEqualOnId combo box item as the label of the delivery specification it wraps. The
 * converter casts every value it is given, so each item must be a DSEqualOnId.
 */
package cpdt.desktop.ua.view.renderers;

import cpdt.desktop.ua.pmodel.dr.DSEqualOnId;
import cpdt.desktop.ua.util.DeliverySpecUtil;
import cpdt.desktop.view.renderers.ConvertingComboBoxRenderer;
import cpdt.desktop.view.renderers.ValueConverter;

public class DSEqualOnIdComboBoxRenderer extends ConvertingComboBoxRenderer {
	public DSEqualOnIdComboBoxRenderer() {
		super(new DeliverySpecificationConverter());
	}

	static class DeliverySpecificationConverter implements ValueConverter {
		@Override
		public String convert(Object value) {
			DSEqualOnId ds = (DSEqualOnId) value;
			return DeliverySpecUtil.getLabel(ds.getDeliverySpecification());
		}
	}
}
