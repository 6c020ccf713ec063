/*
 * Routes a background task's lifecycle to shared application beans. init and close add the task to
 * the task list model and remove it, and progress updates refresh its entry there. Completion and
 * error messages become SYSTEM-category desktop notifications with INFO or ERROR severity, and
 * cancellation requests are ignored. Both beans are fetched from BeanManager when the handler is
 * constructed.
 */
package cpdt.desktop.backgroundtasks;

import cpdt.client.notification.NotificationCategory;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.DesktopNotification;
import cpdt.desktop.notification.NotificationManager;
import cpdt.desktop.notification.NotificationSeverity;
import cpdt.desktop.pmodel.backgroundtasks.TaskListModel;

public class BackgroundMessageHandler<T> implements MessageHandler<T> {

    private TaskListModel taskListModel = BeanManager.getTaskListModel();

    private NotificationManager notificationManager = BeanManager.getNotificationManager();

    @Override
    public void init(TaskDescriptor<T> taskDescriptor) {
        taskListModel.addTask(taskDescriptor);
    }

    @Override
    public void close(TaskDescriptor<T> taskDescriptor) {
        taskListModel.removeTask(taskDescriptor);
    }

    @Override
    public void cancelRequested(TaskDescriptor<T> taskDescriptor) {
        // cancellation is not handled here
    }

    @Override
    public void handleError(TaskDescriptor<T> taskDescriptor, Exception ex, String errorMessage) {
        notificationManager.send(new DesktopNotification(errorMessage, NotificationCategory.SYSTEM, NotificationSeverity.ERROR, taskDescriptor));
    }

    @Override
    public void showCompletionMessage(TaskDescriptor<T> taskDescriptor, String message) {
        notificationManager.send(new DesktopNotification(message, NotificationCategory.SYSTEM, NotificationSeverity.INFO, taskDescriptor));
    }

    @Override
    public void showProgress(TaskDescriptor<T> taskDescriptor, int current, int maximum) {
        // current and maximum are not forwarded; only the descriptor reaches the model.
        taskListModel.updateProgress(taskDescriptor);
    }
}
