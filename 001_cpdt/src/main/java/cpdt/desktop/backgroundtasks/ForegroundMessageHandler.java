package cpdt.desktop.backgroundtasks;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.view.util.ProgressDialog;

/**
 * Shows a task in a modal progress dialog. The field being non-null means the dialog is open.
 */
public class ForegroundMessageHandler<T> implements MessageHandler<T> {

    private ProgressDialog cylon;

    public void init(TaskDescriptor<T> taskDescriptor) {
        // Later init calls for the same handler are ignored.
        if (this.cylon == null) {// only open the progress dialog once
            this.cylon = BeanManager.getProgressDialog();
            this.cylon.init(taskDescriptor);
            
            TaskConfiguration<T> taskConfig = taskDescriptor.getTaskConfiguration();
            if (taskConfig.isShowProgressString()) {
                this.cylon.getProgressBar().setStringPainted(true);
            }
            int curProgress = taskDescriptor.getCurrentProgress();
            int maxProgress = taskDescriptor.getMaxProgress();
            // With a known maximum, the bar is set before opening. With none, it opens with true
            // and no progress value.
            if (maxProgress > 0) {
                showProgress(taskDescriptor, curProgress, maxProgress);
                this.cylon.open(false);
            } else {
                this.cylon.open(true);
            }
        }
    }

    public void close(TaskDescriptor<T> taskDescriptor) {
        closeCylon();
    }
    
    private void closeCylon() {
        if (this.cylon != null) {
            // The field is cleared before closing, so nested or repeated calls close only once.
            ProgressDialog toClose = this.cylon;
            this.cylon = null;//only close if not already reset to null
            toClose.close(true);
        }
    }

    public void cancelRequested(TaskDescriptor<T> taskDescriptor) {
        // cancellation is not handled here
    }

    public void handleError(TaskDescriptor<T> taskDescriptor, Exception ex, String errorMessage) {
        // The dialog is closed before the message dialog is shown, so the two never overlap.
        closeCylon();
        BeanManager.getMessageDialog().showLocalizedError(null, errorMessage);
    }

    public void showCompletionMessage(TaskDescriptor<T> taskDescriptor, String message) {
        closeCylon();
        BeanManager.getMessageDialog().showLocalizedInfo(null, message);
    }

    public void showProgress(TaskDescriptor<T> taskDescriptor, int current, int maximum) {
        // Progress reported after close is dropped.
        if (cylon != null) {// Note: prevents a null pointer exception if the progress is started after the cylon has been removed.
            this.cylon.getProgressBar().setIndeterminate(false);
            this.cylon.getProgressBar().setMaximum(maximum);
            this.cylon.getProgressBar().setValue(current);
        }
    }
}
