/*
 * Combo renderer that shows each SearchField as its localized label from SearchInUtil.
 */
package cpdt.desktop.shipping.view.renderers;

import cpdt.desktop.shipping.view.util.SearchInUtil;
import cpdt.domain.dr.util.SearchField;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class SearchInComboBoxRenderer extends BasicComboBoxRenderer{

	@Override
	public Component getListCellRendererComponent(@SuppressWarnings("rawtypes") JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus)
	{
		 JLabel displayLabel = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	         
		 SearchField address = (SearchField) value;
		 // A null item shows as blank; a field with no entry in the SearchInUtil map gets null
		 // text from getLabel.
		 if(address == null) {
			 displayLabel.setText("");
		 }
		 else {
			 displayLabel.setText(SearchInUtil.getLabel(address));
		 }

		 return displayLabel;

	}

}
