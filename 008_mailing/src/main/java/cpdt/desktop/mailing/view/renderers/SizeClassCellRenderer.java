/*
 * Shows a SizeClass table cell as its description, or empty text for null. Selection colours are
 * drawn, but the focus border never is.
 */
package cpdt.desktop.mailing.view.renderers;

import cpdt.domain.common.SizeClass;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class SizeClassCellRenderer extends DefaultTableCellRenderer {
	@Override
	public Component getTableCellRendererComponent(	JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column)
	{
		JLabel displayLabel = (JLabel) super.getTableCellRendererComponent(table, value,
		isSelected, false, row, column);

		// Only SizeClass values or null may reach this renderer, since any other type fails the
		// cast.
		SizeClass sizeClass = (SizeClass) value;
		String displayValue = sizeClass == null ? "" : sizeClass.getDescription();

		displayLabel.setText(displayValue);
		return displayLabel;
	}
}
