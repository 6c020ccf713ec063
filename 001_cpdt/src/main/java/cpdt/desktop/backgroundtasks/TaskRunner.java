package cpdt.desktop.backgroundtasks;

import cpdt.client.task.Task;

/**
 * Interface supported by objects that run {@link cpdt.client.task.Task} objects
 * asynchronously.
 *
 */
public interface TaskRunner {
	/**
	 * Create and initialize a descriptor for the given task.
	 * The descriptor returned should be passed to {@link #run(TaskDescriptor)}
	 * in order to execute the task.
	 *
	 * @param <T> The type of the task result.
	 * @param theTask The task to prepare.
	 * @param completionActivity Completion activity for the task.
	 * This receives the task result when the task completes.
	 * @param taskConfiguration Configuration for the task.
	 * @return A task descriptor that can be passed to {@link #run(TaskDescriptor)}.
	 */
	public <T> TaskDescriptor<T> prepareTask(Task<T> theTask,
			TaskCompletionActivity<T> completionActivity,
			TaskConfiguration<T> taskConfiguration);

	/**
	 * Run the given task as described by the task descriptor.
	 *
	 * @param <T> The type of the task result.
	 * @param taskDescriptor Descriptor of task to run
	 */
	public <T> void run(TaskDescriptor<T> taskDescriptor);
}
