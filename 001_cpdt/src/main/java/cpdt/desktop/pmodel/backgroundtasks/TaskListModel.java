/*
 * Presentation model for the background task list: add, remove and progress calls pass straight to
 * the one table model it owns, which a view reads through the getter.
 */
package cpdt.desktop.pmodel.backgroundtasks;

import cpdt.desktop.backgroundtasks.TaskDescriptor;
import cpdt.desktop.pmodel.WorkAreaAssignable;

public class TaskListModel implements WorkAreaAssignable{

	private TaskListTableModel taskListTableModel = new TaskListTableModel();

	public void addTask(TaskDescriptor<?> taskDescriptor) {
		taskListTableModel.addTask(taskDescriptor);
	}

	public void removeTask(TaskDescriptor<?> taskDescriptor) {
		taskListTableModel.removeTask(taskDescriptor);
	}

	public void updateProgress(TaskDescriptor<?> taskDescriptor) {
		taskListTableModel.updateProgress(taskDescriptor);
	}

	/**
	 * Always allows unassignment; the assign and unassign hooks do nothing.
	 */
	public boolean canUnassignFromWorkArea() {
		return true;
	}

	public void onWorkAreaAssign() {}

	public void onWorkAreaUnassign() {}

	public TaskListTableModel getTaskListTableModel() {
		return taskListTableModel;
	}
}
