/*
 * Swing table model with one row per background task, showing name, description, status text and
 * two Action columns, foreground and stop. Each row wraps a TaskDescriptor and listens to its two
 * actions, so an action change repaints only that action's cell. Rows are matched by descriptor
 * identity, and removeTask detaches the row's listeners before firing the deletion.
 */
package cpdt.desktop.pmodel.backgroundtasks;

import cpdt.desktop.backgroundtasks.TaskDescriptor;
import cpdt.desktop.util.ResourceHelper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.table.AbstractTableModel;

public class TaskListTableModel extends AbstractTableModel{

	private static final long serialVersionUID = -7545694828330138445L;

	/**
	 * A row's list index is its table row index, so each list change must be followed by the
	 * matching fire event.
	 */
	private final List<RowData> taskRows = new ArrayList<>();
	private static final String INVALID_COL = "Invalid column ";

	public void addTask(TaskDescriptor<?> taskDescriptor) {
		// The new row is appended, so its index is size minus one; the third task added fires an
		// insert for row 2.
		taskRows.add(new RowData(taskDescriptor));
		int rowNo = taskRows.size();
		fireTableRowsInserted(rowNo-1, rowNo-1);
	}

	public void removeTask(TaskDescriptor<?> taskDescriptor) {
		int rowNo = getRowIndex(taskDescriptor);
		if (rowNo != -1) {
			RowData rowData = taskRows.remove(rowNo);
			rowData.dispose();
			fireTableRowsDeleted(rowNo, rowNo);
		}
	}

	/**
	 * Linear search comparing with ==, not equals; returns -1 when the descriptor is absent, which
	 * callers use to ignore unknown tasks.
	 */
	private int getRowIndex(TaskDescriptor<?> taskDescriptor) {
		for (int rowNo=0; rowNo<taskRows.size(); rowNo++) {
			if (taskDescriptor == taskRows.get(rowNo).getTaskDescriptor()) {
				return rowNo;
			}
		}
		return -1;
	}

	public void updateProgress(TaskDescriptor<?> taskDescriptor) {
		int rowNo = getRowIndex(taskDescriptor);
		if (rowNo != -1) {
			// Column 2 is the status column, whose text getStatus recomputes from the descriptor's
			// progress on each repaint.
			fireTableCellUpdated(rowNo, 2);
		}
	}

	/**
	 * Called from the row listeners; maps the foreground action to column 3 and the stop action to
	 * column 4, and ignores any other action.
	 */
	private void updateAction(TaskDescriptor<?> taskDescriptor, Action action) {
		int rowNo = getRowIndex(taskDescriptor);
		if (rowNo != -1) {
			int columnIndex = -1;
			if (action == taskDescriptor.getAction("tasks.background.foreground")) {
				columnIndex = 3;
			}else if (action == taskDescriptor.getStopAction()) {
				columnIndex = 4;
			}
			if (columnIndex != -1) {
				fireTableCellUpdated(rowNo, columnIndex);
			}
		}
	}

    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return String.class;
            case 1:
                return String.class;
            case 2:
                return String.class;
            case 3:
                return Action.class;
            case 4:
                return Action.class;
            default:
                throw new IllegalArgumentException(INVALID_COL + columnIndex);
        }
    }

    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return ResourceHelper.getString("tasks.background.column.name");
            case 1:
                return ResourceHelper.getString("tasks.background.column.details");
            case 2:
                return ResourceHelper.getString("tasks.background.column.status");
            case 3:
                return ResourceHelper.getString("tasks.background.column.foreground");
            case 4:
                return ResourceHelper.getString("tasks.background.column.stop");
            default:
                throw new IllegalArgumentException(INVALID_COL + columnIndex);
        }
    }

    public int getColumnCount() {
        return 5;
    }


    public int getRowCount() {
        return taskRows.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
    	// A row outside the list throws IndexOutOfBoundsException from ArrayList.get.
    	RowData rowData = taskRows.get(rowIndex);
        switch (columnIndex) {
            case 0:
                return rowData.getTaskDescriptor().getTaskConfiguration().getName();
            case 1:
                return rowData.getDescription();
            case 2:
                return rowData.getStatus();
            case 3:
                return rowData.getTaskDescriptor().getAction("tasks.background.foreground");
            case 4:
                return rowData.getTaskDescriptor().getStopAction();
            default:
                throw new IllegalArgumentException(INVALID_COL + columnIndex);
        }
    }

    /**
     * Inner class so its listeners can call the enclosing model's updateAction; the listeners are
     * kept in fields so dispose can remove the same instances that were added.
     */
    private class RowData {

    	private final TaskDescriptor<?> taskDescriptor;
    	private final PropertyChangeListener fgListener;
    	private final PropertyChangeListener stopListener;

		public RowData(TaskDescriptor<?> taskDescriptor) {
			this.taskDescriptor = taskDescriptor;

			final Action fgAction = taskDescriptor.getAction("tasks.background.foreground");
			fgListener = new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					updateAction(taskDescriptor, fgAction);
				}
			};
			fgAction.addPropertyChangeListener(fgListener);

			final Action stopAction = taskDescriptor.getStopAction();
			stopListener = new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					updateAction(taskDescriptor, stopAction);
				}
			};
			stopAction.addPropertyChangeListener(stopListener);
		}

		public TaskDescriptor<?> getTaskDescriptor() {
			return taskDescriptor;
		}

		public String getStatus() {
			int curProgress = taskDescriptor.getCurrentProgress();
			int maxProgress = taskDescriptor.getMaxProgress();
			// A maximum of zero or less means progress is unknown, so a localised running text is
			// shown instead of a percentage.
			if (maxProgress > 0) {
				// Integer division truncates: 7 of 30 gives 700/30 = 23, shown as "23 %".
				int pct = (curProgress * 100)/maxProgress;
				return pct + " %";
			}
			return ResourceHelper.getString("tasks.running");
		}

		public String getDescription() {
			String desc = taskDescriptor.getTaskConfiguration().getDescription();
			// A missing description is shown as an empty cell rather than null.
			if (desc == null) {
				desc = "";
			}
			return desc;
		}

		/**
		 * Looks both actions up again from the descriptor and removes this row's listeners from
		 * them, so a removed row stops firing cell updates.
		 */
		public void dispose() {
			Action fgAction = taskDescriptor.getAction("tasks.background.foreground");
			fgAction.removePropertyChangeListener(fgListener);

			Action stopAction = taskDescriptor.getStopAction();
			stopAction.removePropertyChangeListener(stopListener);
		}

    }
}
