/*
 * Renders prepaid-indicator codes in a combo box by replacing each code's text with its
 * description from CustomPrepaidUtil.
 */
package cpdt.desktop.shipping.view.renderers;

import cpdt.desktop.shipping.view.util.CustomPrepaidUtil;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class CustomPrepaidIndRenderer extends BasicComboBoxRenderer{

	@Override
	public Component getListCellRendererComponent(@SuppressWarnings("rawtypes") JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus)
	{
		 JLabel displayLabel = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	         
		 // The value must be a String code; a null code shows blank, since the loaded description
		 // map holds an empty string for null.
		 String key = (String) value;
		 String displayValue = CustomPrepaidUtil.getDescription(key);
		 displayLabel.setText(displayValue);

		 return displayLabel;
	}
}
