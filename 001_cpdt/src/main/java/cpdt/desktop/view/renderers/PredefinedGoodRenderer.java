package cpdt.desktop.view.renderers;

import cpdt.domain.common.PredefinedGood;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Public class PredefinedGoodRenderer.
 * 
 */
public class PredefinedGoodRenderer extends BasicComboBoxRenderer {

	/**
	 * @param list
	 * @param value
	 * @param index
	 * @param isSelected
	 * @param cellHasFocus
	 * @return Component
	 * @see javax.swing.plaf.basic.BasicComboBoxRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean,
	 *      boolean)
	 */
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		
        // The super call applies the list's selection colours and font; only the text is replaced
        // after it.
        JLabel displayLabel = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Shows the description instead of toString. Null, such as an empty combo display, renders
        // as empty text.
        displayLabel.setText(value == null ? "" : ((PredefinedGood)value).getDescription());

		return displayLabel;
	}

}
