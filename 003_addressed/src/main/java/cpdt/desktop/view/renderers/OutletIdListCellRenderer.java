/*
 * Renders an OutletId in a list or combo box as readable text. The direct-to-DI marker shows that
 * outlet's description, the null-outlet marker shows a blank, and any other id is looked up to
 * show its site id and description.
 */
package cpdt.desktop.view.renderers;

import cpdt.desktop.addressed.pmodel.ds.DSEditAdapter;
import cpdt.desktop.util.OutletUtil;
import cpdt.domain.common.Outlet;
import cpdt.domain.common.OutletId;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class OutletIdListCellRenderer extends BasicComboBoxRenderer {
	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {

		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus); 
		
		// A null item keeps the text and colours that the super call set.
		if (value == null) {
			return OutletIdListCellRenderer.this;
		}
		
		OutletId outletId = (OutletId) value;

		if (DSEditAdapter.directToDIOutletId.equals(outletId)) {
			setText(DSEditAdapter.directToDIOutlet.getDescription());
		} else if (OutletUtil.NULL_OUTLET_ID.equals(outletId)) {
			setText("");
		} else {
			Outlet outlet = OutletUtil.getOutlet(outletId);
			if (!outlet.isActive()) {
				// The super call resets the foreground on every render, so the red applies only to
				// this inactive outlet's cell and does not carry over to later items.
				setForeground(Color.red); 
			}
			
			String displayValue = outlet.getSiteId() + " - " + outlet.getDescription();
            
            setText(displayValue);
		}
		
		return OutletIdListCellRenderer.this;
	}
}
