package cpdt.desktop.backgroundtasks;

import cpdt.client.task.Task;

import java.awt.EventQueue;
import java.util.Observable;
import java.util.Observer;

/**
 * Implementation of task runner for running background tasks.
 *
 */
public class TaskRunnerImpl implements TaskRunner {
	/**
	 * Creates a new descriptor for the given task.
	 */
	@Override
	public <T> TaskDescriptor<T> prepareTask(Task<T> task,
			TaskCompletionActivity<T> completionActivity,
			TaskConfiguration<T> taskConfiguration) {
		return new TaskDescriptor<>(task, completionActivity, taskConfiguration);
	}

	@Override
	public <T> void run(final TaskDescriptor<T> taskDescriptor) {
		// Observe the task to update the progress of the task descriptor
		Observer ob = new Observer() {
			@Override
			public void update(Observable o, Object arg) {
				Runnable upd = new Runnable() {
					@Override
					public void run() {
						taskDescriptor.updateProgress();
					}
				};
	            // The task may notify from its own thread; updateProgress is always run on the
	            // Swing event thread.
	            EventQueue.invokeLater(upd);
			}
		};

		// Set the observer of the task
		Task<T> task = taskDescriptor.getTask();
		// The observer is added before start so that no early notification is missed.
		task.addObserver(ob);
		task.start();
	}

}
