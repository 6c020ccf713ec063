/*
 * Callbacks through which a running task reports its lifecycle, progress, completion text and
 * errors to a display.
 */
package cpdt.desktop.backgroundtasks;

public interface MessageHandler<T> {

    void init(TaskDescriptor<T> taskDescriptor);

    void close(TaskDescriptor<T> taskDescriptor);

    void cancelRequested(TaskDescriptor<T> taskDescriptor);

    void showCompletionMessage(TaskDescriptor<T> taskDescriptor, String message);

    void handleError(TaskDescriptor<T> taskDescriptor, Exception ex, String errorMessage);

    void showProgress(TaskDescriptor<T> taskDescriptor, int current, int maximum);
}
