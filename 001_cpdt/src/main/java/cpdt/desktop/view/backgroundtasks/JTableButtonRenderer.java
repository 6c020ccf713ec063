/*
 * Draws a table cell whose value is a Swing Action as a button. Every render call copies the
 * action's properties onto one shared JButton and returns it, so each call has to reset everything
 * the button shows.
 */
package cpdt.desktop.view.backgroundtasks;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Custom button Renderer for JTable
 */
class JTableButtonRenderer extends JButton implements TableCellRenderer {

	private static final long serialVersionUID = -2718112989820496393L;

	public JTableButtonRenderer() {
		super();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Action action = (Action) value;
		configure(action);
		return this;
	}

	private void configure(Action action) {
		Integer n = (Integer) action.getValue(Action.MNEMONIC_KEY);
		// A missing mnemonic becomes 0, which clears any mnemonic left over from the previous
		// cell.
		setMnemonic(n == null ? 0 : n.intValue());

		// The hideActionText flag is read from this button, not from the action; only Boolean.TRUE
		// hides the text, so just the icon shows.
		Boolean hide = (Boolean) getClientProperty("hideActionText");
		setText(hide != Boolean.TRUE ? (String) action.getValue(Action.NAME)
				: null);

		setToolTipText((String) action.getValue(Action.SHORT_DESCRIPTION));
		setIcon((Icon) action.getValue(Action.SMALL_ICON));
		setActionCommand((String)action.getValue(Action.ACTION_COMMAND_KEY));
		setEnabled(action.isEnabled());
	}

}
