/*
 * Shows combo box entries as size class descriptions. An entry may be a SizeClass itself or a
 * SizeClassCode, which is resolved through the shared description source.
 */
package cpdt.desktop.mailing.view.renderers;

import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.SizeClass;
import cpdt.domain.common.SizeClassCode;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * List renderer for size class select combo box.
 */
public class SizeClassListRenderer extends BasicComboBoxRenderer {

	@Override
	public Component getListCellRendererComponent(	JList list,
													Object value,
													int index,
													boolean isSelected,
													boolean cellHasFocus)
	{
		JLabel displayLabel = (JLabel) super.getListCellRendererComponent(list, value, index,
				isSelected, cellHasFocus);
		// A null entry keeps the empty text the superclass sets for null.
		if (value == null) { return displayLabel;  }
		SizeClass sizeClass = null;
		if (value instanceof SizeClass) {
			sizeClass = (SizeClass)value;

		} else {
			SizeClassCode scc = (SizeClassCode) value;
			// Any entry that is not a SizeClass must be a SizeClassCode. A code the source cannot
			// resolve gives null here, which shows as empty text.
			sizeClass = BeanManager.getDescriptionSource().getSizeClass(scc);
		}

		String displayValue = sizeClass == null ? "" : sizeClass.getDescription();

		displayLabel.setText(displayValue);
		return displayLabel;
	}
}
