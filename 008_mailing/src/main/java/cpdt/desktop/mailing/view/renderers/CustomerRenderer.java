/*
 * Shows a customer value as the label text from CustomerUtil in both table cells and list entries.
 * Both render methods go through one shared getDescription helper.
 */
package cpdt.desktop.mailing.view.renderers;

import cpdt.desktop.util.CustomerUtil;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.DefaultTableCellRenderer;

public class CustomerRenderer extends DefaultTableCellRenderer implements ListCellRenderer {

	@Override
	public Component getTableCellRendererComponent(	JTable table,
													Object value,
													boolean isSelected,
													boolean hasFocus,
													int row,
													int column)
	{
		// Passes false for hasFocus so the focus border is never drawn, while the inherited call
		// still applies selection colours before the text is replaced.
		JLabel displayLabel = (JLabel) super.getTableCellRendererComponent(table, value,
			isSelected, false, row, column);
		String displayValue = getDescription(value);

		displayLabel.setText(displayValue);
		return displayLabel;
	}

	@Override
	public Component getListCellRendererComponent(JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus)
	{
		// A new plain label is built on each call, so list entries get no selection highlight or
		// list colours.
		return new JLabel( getDescription(value));
	}
	
	/**
	 * A null value yields an empty string, and an IllegalArgumentException from CustomerUtil shows
	 * "ERR" instead of reaching the caller.
	 */
	private String getDescription(Object value) {
		String description = "";
		try {
			if (value != null) {
				description = CustomerUtil.getCustomerLabel(value);
			}
		} catch (IllegalArgumentException e) {
			description = "ERR";
		}
		return description;
	}
}
