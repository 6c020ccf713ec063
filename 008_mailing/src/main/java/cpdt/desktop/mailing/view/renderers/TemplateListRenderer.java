/*
 * Shows combo box entries that are DrTemplate objects by their name, and null as empty text.
 */
package cpdt.desktop.mailing.view.renderers;

import cpdt.domain.mailing.DrTemplate;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * List renderer for template select combo box.
 */
public class TemplateListRenderer extends BasicComboBoxRenderer {

	@Override
	public Component getListCellRendererComponent(	JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus)
	{
		JLabel displayLabel = (JLabel) super.getListCellRendererComponent(list,
				value,
				index,
				isSelected,
				cellHasFocus);

		// Every entry must be a DrTemplate or null, and the name replaces the toString text the
		// superclass set.
		DrTemplate template = (DrTemplate) value;
		String displayValue = template == null ? "" : template.getName();
		displayLabel.setText(displayValue);
		return displayLabel;
	}


}
