/*
 * Colours the text of rows in a favourite-outlet table: red for an inactive outlet, white for an
 * active one that is selected, and black otherwise.
 */
package cpdt.desktop.view.renderers;

import ca.odell.glazedlists.swing.DefaultEventTableModel;

import cpdt.desktop.datamaintenance.outlet.FavouriteOutletModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class OutletDisplayTextCellRender extends DefaultTableCellRenderer {
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// False is passed for focus, so no focus border is drawn.
		JLabel displayLabel = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, false, row, column);

        DefaultEventTableModel<FavouriteOutletModel> tm = null;
        try {
            // The table's model is treated as an event table model, and the row index is used
            // directly to fetch that row's element.
            tm = (DefaultEventTableModel<FavouriteOutletModel>) table.getModel();
            if (tm != null) {
            	FavouriteOutletModel outlet = tm.getElementAt(row);

            	Color foregroundColor = Color.black;
            	// The inactive check comes first, so an inactive outlet stays red even when its
            	// row is selected.
            	if (!outlet.getBean().isActive()) {
            	    foregroundColor = Color.red;
            	}
            	else if (isSelected) {
            	    foregroundColor = Color.white;
                }
            	displayLabel.setForeground(foregroundColor);	
            }
        }
        catch (ClassCastException e) {
        	// Don't set the color
        }       
        
		return displayLabel;
	}

}
