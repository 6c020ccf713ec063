package cpdt.desktop.view.backgroundtasks;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JTable;

/**
 * Passes clicks on table cells drawn by {@link JTableButtonRenderer} to the cell's Action, since
 * a rendered button receives no events itself.
 */
class JTableButtonMouseListener extends MouseAdapter {

	private final JTable table;

	public JTableButtonMouseListener(JTable table) {
		this.table = table;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		int column = table.columnAtPoint(e.getPoint());
		int row = table.rowAtPoint(e.getPoint());
		if (row < 0 || column < 0) {
			return;
		}
		Object value = table.getValueAt(row, column);
		if (value instanceof Action) {
			Action action = (Action) value;
			if (action.isEnabled()) {
				action.actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED,
						(String) action.getValue(Action.ACTION_COMMAND_KEY)));
			}
		}
	}
}
