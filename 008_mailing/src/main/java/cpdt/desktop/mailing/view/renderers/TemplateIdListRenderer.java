/*
 * Shows combo box entries that are template ids as the template name from TemplateUtil.
 */
package cpdt.desktop.mailing.view.renderers;

import cpdt.desktop.mailing.util.TemplateUtil;
import cpdt.domain.mailing.DrTemplateId;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class TemplateIdListRenderer extends BasicComboBoxRenderer {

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

		// no value: keep the default rendering
		if (value == null)
			return displayLabel;

		// Each non-null entry must be a DrTemplateId, and the name TemplateUtil returns replaces
		// the superclass's toString text.
		String displayValue = TemplateUtil.getTemplateName((DrTemplateId) value);

		displayLabel.setText(displayValue);
		return displayLabel;
	}


}
