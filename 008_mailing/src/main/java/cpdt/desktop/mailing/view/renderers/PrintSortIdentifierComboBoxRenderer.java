/*
 * Gives ConvertingComboBoxRenderer a converter that turns each PrintSortIdentifier into its label
 * from PrintSortIdentifierUtil.
 */
package cpdt.desktop.mailing.view.renderers;

import cpdt.desktop.mailing.util.PrintSortIdentifierUtil;
import cpdt.desktop.view.renderers.ConvertingComboBoxRenderer;
import cpdt.desktop.view.renderers.ValueConverter;
import cpdt.domain.preference.ua.PrintSortIdentifier;

public class PrintSortIdentifierComboBoxRenderer extends ConvertingComboBoxRenderer {
	public PrintSortIdentifierComboBoxRenderer(){
		super(new PrintSortIdentifierConverter());
	}
	
	static class PrintSortIdentifierConverter implements ValueConverter {
		
		public String convert(Object value) {
			// Each value must be a PrintSortIdentifier or null, and a null is passed to
			// PrintSortIdentifierUtil as is.
			PrintSortIdentifier id = (PrintSortIdentifier) value;
			return PrintSortIdentifierUtil.getLabel(id);
		}
	}
}
