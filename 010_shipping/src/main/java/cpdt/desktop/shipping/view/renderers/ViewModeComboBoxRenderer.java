/*
 * Renders ViewMode items as a bold name plus description in the drop-down list, and as the bare
 * name in the combo's own display area.
 */
package cpdt.desktop.shipping.view.renderers;

import cpdt.desktop.bean.ViewMode;
import cpdt.desktop.shipping.util.ViewModeUtil;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class ViewModeComboBoxRenderer extends BasicComboBoxRenderer
{
	private StringBuilder sb = new StringBuilder();

	@Override
	public Component getListCellRendererComponent(@SuppressWarnings("rawtypes") JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus)
	{
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus); // this initializes the component

		if (value == null)
		{
			return this;
		}
		ViewMode viewMode = (ViewMode) value;

		if (index != -1) // item in the list, not below the combo
		{
			sb.setLength(0);
			sb.append("<html><b>" + ViewModeUtil.getName(viewMode) + "</b> - ");
			sb.append(ViewModeUtil.getDescription(viewMode));

			// Breaks the HTML line once, before the first space at index 70 or later; the count
			// includes the 9-character "<html><b>" prefix and tags, so visible text wraps slightly
			// earlier.
			for(int i=70; i<sb.length(); i++) {
				if(' ' == sb.charAt(i)) {
					sb.insert(i, "<br>");
					break;
				}
			}
			this.setText(sb.toString());
			return this;
		}

		setText(ViewModeUtil.getName(viewMode));
		return this;
	}
}
