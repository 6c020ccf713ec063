/*
 * Holds one task together with the texts a progress dialog shows for it, built either empty and
 * filled through setters or in one call with all eight values. TaskProgressDialog reads the task,
 * the operation description and the running and finished texts. It passes the progress running
 * text to String formatting with the current and maximum progress as arguments, so that text is a
 * format string.
 */
package cpdt.desktop.wizard;

import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;

/**
 * Descriptor class for configuring task that are run by the TaskProgressDialog.
 */
public class BDTTask {
	private Task<TaskResult> task;
	private String operationDesription;
	private String taskStartMessage;
	private String taskRunningMessage;
	private String taskFinishedMessage;
	private String progressStartMessage;
	private String progressRunningMessage;
	/**
	 * Format string that TaskProgressDialog fills with the current and maximum progress, e.g. "%d
	 * of %d" with 3 and 10 gives "3 of 10".
	 */
	private String progressFinishedMessage;

	public Task<TaskResult> getTask() {
		return task;
	}

	public void setTask(Task<TaskResult> task) {
		this.task = task;
	}

	public String getOperationDesription() {
		return operationDesription;
	}

	public void setOperationDesription(String operationDesription) {
		this.operationDesription = operationDesription;
	}

	public String getTaskStartMessage() {
		return taskStartMessage;
	}

	public void setTaskStartMessage(String taskStartMessage) {
		this.taskStartMessage = taskStartMessage;
	}

	public String getTaskRunningMessage() {
		return taskRunningMessage;
	}

	public void setTaskRunningMessage(String taskRunningMessage) {
		this.taskRunningMessage = taskRunningMessage;
	}

	public String getTaskFinishedMessage() {
		return taskFinishedMessage;
	}

	public void setTaskFinishedMessage(String taskFinishedMessage) {
		this.taskFinishedMessage = taskFinishedMessage;
	}

	public String getProgressStartMessage() {
		return progressStartMessage;
	}

	public void setProgressStartMessage(String progressStartMessage) {
		this.progressStartMessage = progressStartMessage;
	}

	public String getProgressRunningMessage() {
		return progressRunningMessage;
	}

	public void setProgressRunningMessage(String progressRunningMessage) {
		this.progressRunningMessage = progressRunningMessage;
	}

	public String getProgressFinishedMessage() {
		return progressFinishedMessage;
	}

	public void setProgressFinishedMessage(String progressFinishedMessage) {
		this.progressFinishedMessage = progressFinishedMessage;
	}

	public BDTTask() {

	}

	/**
	 * Sets only the task; every message stays null until its setter is called.
	 */
	public BDTTask(Task task) {
		this.task = task;
	}

	/**
	 * Arguments are stored in the order given; operationDescription goes to the
	 * operationDesription field.
	 */
	public BDTTask(Task task, String operationDescription,
			String taskStartMessage, String taskRunningMessage,
			String taskFinishedMessage, String progressStartMessage,
			String progressRunningMessage, String progressFinishedMessage) {
		this.task = task;
		this.operationDesription = operationDescription;
		this.taskStartMessage = taskStartMessage;
		this.taskRunningMessage = taskRunningMessage;
		this.taskFinishedMessage = taskFinishedMessage;
		this.progressStartMessage = progressStartMessage;
		this.progressRunningMessage = progressRunningMessage;
		this.progressFinishedMessage = progressFinishedMessage;
	}
}
