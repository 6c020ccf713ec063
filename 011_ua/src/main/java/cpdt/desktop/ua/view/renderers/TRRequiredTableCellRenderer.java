/*
 * Shows a centered, localized Yes or No for a boolean table cell, inverting the value before
 * choosing the word.
 */
package cpdt.desktop.ua.view.renderers;

import cpdt.desktop.util.ResourceHelper;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class TRRequiredTableCellRenderer extends DefaultTableCellRenderer {

    private final String YES = ResourceHelper.getString("word.Yes");
    private final String NO = ResourceHelper.getString("word.No");
	
    public TRRequiredTableCellRenderer() {
        super();
        setHorizontalAlignment(SwingConstants.CENTER);
    }
    
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// This will initialise the display. 
		JLabel displayLabel = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
		
		// The cell value is the inverse of the required flag, so it is negated for display.
		if (value != null) {
			// For example, a value of true makes trRequired false and shows No. A null value skips
			// this and keeps the super call's text, and a non-Boolean value throws
			// ClassCastException.
			boolean trRequired = !(Boolean)value;
			String displayValue = Boolean.TRUE.equals(trRequired) ? YES : NO;
			displayLabel.setText(displayValue);
		}
		
		return displayLabel;
	}	
}
