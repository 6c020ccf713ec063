/*
 * Shows a storage state relative to the current operating mode. In local mode a LOCAL row is blank
 * and a REMOTE row shows the Yes word. In other modes LOCAL shows No and REMOTE is blank.
 * IN_TRANSIT shows only an icon.
 */
package cpdt.desktop.view.renderers;

import cpdt.client.dr.service.StorageState;
import cpdt.client.operating.mode.OperatingMode;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.util.ResourceHelper;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The StorageStateTableCellRenderer
 *
 */
public class StorageStateTableCellRenderer extends DefaultTableCellRenderer {

	/**
	 * The icon is loaded once for each renderer instance and reused for every in-transit cell.
	 */
	private final Icon IN_TRANSIT_ICON = ResourceHelper.getImageIcon("icons.inTransit");
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
		JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
		StorageState storageState = (StorageState)value;
		// The operating mode is read on each paint, so a change of mode appears at the next
		// repaint.
		boolean inLocalMode = (BeanManager.getOperatingModeService().getOperatingMode() == OperatingMode.LOCAL);
		String text;
		Icon icon = null;
		switch(storageState) {
			case LOCAL:
				text = inLocalMode ? null : ResourceHelper.getString("word.No");
				break;
			case REMOTE:
				text = inLocalMode ?  ResourceHelper.getString("word.Yes"):null;
				break;
			case IN_TRANSIT:
				text = null;
				icon = IN_TRANSIT_ICON;
				break;
			default:
				throw new IllegalStateException("Unknown storage state:"+storageState);
		}
		// Both text and icon are set on each call, which clears what a previous cell left on the
		// reused label.
		label.setText(text);
		label.setIcon(icon);
		return label;
	}

}
