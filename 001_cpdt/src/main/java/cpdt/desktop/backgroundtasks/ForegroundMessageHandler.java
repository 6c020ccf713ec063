/*
 * Shows a foreground task's progress in a ProgressDialog from BeanManager and reports its result
 * in message dialogs. init opens the dialog only once, and showProgress updates its bar while it
 * is open. close, handleError and showCompletionMessage all close the dialog first, so the result
 * dialog appears after the progress dialog is gone.
 */
package cpdt.desktop.backgroundtasks;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.view.util.ProgressDialog;

public class ForegroundMessageHandler<T> implements MessageHandler<T> {

    private ProgressDialog progressDialog;

    public void init(TaskDescriptor<T> taskDescriptor) {
        if (this.progressDialog == null) {// only open the progress dialog once
            this.progressDialog = BeanManager.getProgressDialog();
            this.progressDialog.init(taskDescriptor);
            
            TaskConfiguration<T> taskConfig = taskDescriptor.getTaskConfiguration();
            if (taskConfig.isShowProgressString()) {
                this.progressDialog.getProgressBar().setStringPainted(true);
            }
            int curProgress = taskDescriptor.getCurrentProgress();
            int maxProgress = taskDescriptor.getMaxProgress();
            // With a positive maximum, the bar is set to current over maximum before open(false).
            // Otherwise open(true) is used and no range is set until showProgress runs.
            if (maxProgress > 0) {
                showProgress(taskDescriptor, curProgress, maxProgress);
                this.progressDialog.open(false);
            } else {
                this.progressDialog.open(true);
            }
        }
    }

    public void close(TaskDescriptor<T> taskDescriptor) {
        closeProgressDialog();
    }
    
    private void closeProgressDialog() {
        if (this.progressDialog != null) {
            // The field is cleared before closing, so a second close call or a later showProgress
            // sees null and does nothing.
            ProgressDialog toClose = this.progressDialog;
            this.progressDialog = null;//only close if not already reset to null
            toClose.close(true);
        }
    }

    public void cancelRequested(TaskDescriptor<T> taskDescriptor) {
        // cancellation is not handled here
    }

    public void handleError(TaskDescriptor<T> taskDescriptor, Exception ex, String errorMessage) {
        closeProgressDialog();
        BeanManager.getMessageDialog().showLocalizedError(null, errorMessage);
    }

    public void showCompletionMessage(TaskDescriptor<T> taskDescriptor, String message) {
        closeProgressDialog();
        BeanManager.getMessageDialog().showLocalizedInfo(null, message);
    }

    public void showProgress(TaskDescriptor<T> taskDescriptor, int current, int maximum) {
        if (progressDialog != null) {// Note: prevents a null pointer exception if the progress is started after the progress dialog has been removed.
            // Each update makes the bar determinate and sets the maximum before the value, so the
            // value is applied against the new range.
            this.progressDialog.getProgressBar().setIndeterminate(false);
            this.progressDialog.getProgressBar().setMaximum(maximum);
            this.progressDialog.getProgressBar().setValue(current);
        }
    }
}
