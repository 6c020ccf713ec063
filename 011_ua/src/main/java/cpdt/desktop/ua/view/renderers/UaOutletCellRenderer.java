/*
 * Shows an OutletId table cell as readable text. Null shows as blank, the direct-to-DI marker
 * shows a localized description, and any other id shows the outlet's site id and description,
 * looked up through the outlet service on each render.
 */
package cpdt.desktop.ua.view.renderers;

import cpdt.desktop.addressed.pmodel.ds.DSEditAdapter;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.ua.UAResourceHelper;
import cpdt.domain.common.Outlet;
import cpdt.domain.common.OutletId;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class UaOutletCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        
        // Focus is passed as false, so selected cells never draw a focus border.
        JLabel displayLabel = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
        
        OutletId outletId = (OutletId)value;
        
        if (outletId == null) {
            displayLabel.setText("");
            return displayLabel;
        }
        
        String displayValue = "";
        
        if (DSEditAdapter.directToDIOutletId.equals(outletId)) {
            displayValue = UAResourceHelper.getString("drPanel.describeTab.ddDirectToDiDescription");
        } else {
            Outlet outlet = BeanManager.getOutletService().getOutletById(outletId);
            // An id the service cannot resolve shows ERR rather than failing the render. A found
            // outlet shows its site id, a hyphen with a space on each side, then its description.
            displayValue = outlet == null ? "ERR" : outlet.getSiteId() + " - " + outlet.getDescription();               
        }
        
        displayLabel.setText(displayValue);
    
        return displayLabel;
    }
    
}
