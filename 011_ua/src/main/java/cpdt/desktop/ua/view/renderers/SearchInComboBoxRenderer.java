/*
 * Renders SearchField entries in a combo box using the label SearchInUtil gives for each field,
 * with empty text for null.
 */
package cpdt.desktop.ua.view.renderers;

import cpdt.client.ua.dg.SearchField;
import cpdt.desktop.ua.util.SearchInUtil;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class SearchInComboBoxRenderer extends BasicComboBoxRenderer {
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		
		// This will initialise the display.
		JLabel displayLabel = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		// A non-null value of any other type throws ClassCastException.
		SearchField location = (SearchField) value; 
		
		if (location == null) {
			displayLabel.setText("");
		} else {
			displayLabel.setText(SearchInUtil.getLabel(location));
		}
		
		return displayLabel;
	}
}
