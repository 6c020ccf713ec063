/*
 * Combo renderer that shows each export reason code as its description, by handing the superclass
 * a converter.
 */
package cpdt.desktop.shipping.view.renderers;

import cpdt.desktop.shipping.util.ExportReasonHelper;
import cpdt.desktop.view.renderers.ConvertingComboBoxRenderer;
import cpdt.desktop.view.renderers.ValueConverter;

public class ReasonForExportComboRenderer extends ConvertingComboBoxRenderer
{
	public ReasonForExportComboRenderer()
	{
		super(new ReasonForExportConverter());
	}

	static class ReasonForExportConverter implements ValueConverter
	{
		/**
		 * Expects a String code and returns the ExportReasonHelper description for it.
		 */
		public String convert(Object value) {
			return ExportReasonHelper.getDescription((String) value);
		}
	}
}
