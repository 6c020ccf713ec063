/*
 * Receives a task's outcome: its result on success or its exception.
 */
package cpdt.desktop.backgroundtasks;

public interface TaskCompletionActivity<T> {

    void taskCompleted(TaskDescriptor<T> taskDescriptor, T result);

    void taskError(TaskDescriptor<T> taskDescriptor, Exception ex);
}
