/*
 * Mutable settings for one task: its identity, the progress dialog's look and placement, whether
 * it may run in the background, an optional wizard page, per-phase messages and an icon.
 * getInstancePopupProgress and setDefaultProgressEmbedded preset the dialog through
 * setProgressPopup, which also decides whether the dialog is decorated. The icon is loaded from a
 * resource key on first access if none was set.
 */
package cpdt.desktop.backgroundtasks;

import cpdt.client.task.TaskResult;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.desktop.wizard.ProgressWizardPage;
import cpdt.rule.util.ApplicationMessages;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;

public class TaskConfiguration<T> {

    /**
     * Serves as the popup title in getInstancePopupProgress, and
     * DisplayMessageTaskCompletionActivity uses it in error logs and in its fallback error
     * message.
     */
    private String name;

    private String description;

    private Component progressDialogParent;

    private String progressDialogMessage;

    // enable running the task in the background
    private boolean allowBackground = true;

    // not exactly task specific configuration, but what is collected by the wizard
    private ProgressWizardPage<T> wizardProgressPage;

    private Dimension progressDialogSize;

    private String progressDialogTitle;

    /**
     * True exactly when setProgressPopup received a non-null size; there is no separate setter.
     */
    private boolean isProgressDialogDecorated;

    private boolean stopWithoutPrompt = false;

    /**
     * On by default; ForegroundMessageHandler reads it to turn on the progress bar's painted
     * string.
     */
    private boolean showProgressString = true;

    private String taskStartMessage;

    private String taskRunningMessage;

    private String taskFinishedMessage;

    private String progressStartMessage;

    private String progressRunningMessage;

    private String progressFinishedMessage;

    private Icon taskIcon;

    /**
     * Builds a TaskResult configuration with a decorated popup. Its title is the task name, its
     * size 600 x 180, its parent the main frame, and its message the localized PLEASE_WAIT text.
     */
    public static TaskConfiguration<TaskResult> getInstancePopupProgress(String name, String description) {
        TaskConfiguration<TaskResult> taskConfig = new TaskConfiguration<TaskResult>();
        taskConfig.setName(name);
        taskConfig.setDescription(description);
        taskConfig.setProgressPopup(name, new Dimension(600, 180), ViewUtils.getMainFrame(),
                                    BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.PLEASE_WAIT));
        return taskConfig;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Component getProgressDialogParent() {
        return progressDialogParent;
    }

    public void setProgressDialogParent(Component progressDialogParent) {
        this.progressDialogParent = progressDialogParent;
    }

    public String getProgressDialogMessage() {
        return progressDialogMessage;
    }

    public void setProgressDialogMessage(String progressDialogMessage) {
        this.progressDialogMessage = progressDialogMessage;
    }

    /**
     * Defaults to true.
     */
    public boolean isAllowBackground() {
        return allowBackground;
    }

    public void setAllowBackground(boolean allowBackground) {
        this.allowBackground = allowBackground;
    }

    public ProgressWizardPage<T> getWizardProgressPage() {
        return wizardProgressPage;
    }

    public void setWizardProgressPage(ProgressWizardPage<T> wizardProgressPage) {
        this.wizardProgressPage = wizardProgressPage;
    }

    /**
     * True whenever a wizard progress page has been set.
     */
    public boolean isStartedFromWizard() {
        return wizardProgressPage != null;
    }

    public Dimension getProgressDialogSize() {
        return progressDialogSize;
    }

    public String getProgressDialogTitle() {
        return progressDialogTitle;
    }

    public boolean isProgressDialogDecorated() {
        return this.isProgressDialogDecorated;
    }

    /**
     * Clears title and size, so isProgressDialogDecorated becomes false, while keeping the main
     * frame as parent and PLEASE_WAIT as the message.
     */
    public void setDefaultProgressEmbedded() {
        setProgressPopup(null, null, ViewUtils.getMainFrame(), BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.PLEASE_WAIT));
    }

    /**
     * Sets all four dialog properties together. A null size, as passed by
     * setDefaultProgressEmbedded, gives an undecorated dialog, while any size, such as 600 x 180,
     * gives a decorated one.
     */
    public void setProgressPopup(String dialogTitle, Dimension dialogSize, Component dialogParent, String dialogMessage) {
        this.progressDialogTitle = dialogTitle;
        this.progressDialogSize = dialogSize;
        this.progressDialogParent = dialogParent;
        this.progressDialogMessage = dialogMessage;
        this.isProgressDialogDecorated = (dialogSize != null);
    }

    public boolean isStopWithoutPrompt() {
        return stopWithoutPrompt;
    }

    public void setStopWithoutPrompt(boolean stopWithoutPrompt) {
        this.stopWithoutPrompt = stopWithoutPrompt;
    }

    public boolean isShowProgressString() {
        return showProgressString;
    }

    public void setShowProgressString(boolean showProgressString) {
        this.showProgressString = showProgressString;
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

    public Icon getTaskIcon() {
        // Loaded on the first call when no icon was set; if the lookup returns null, the field
        // stays null and the next call tries again.
        if (taskIcon == null) {
            taskIcon = ResourceHelper.getIcon("BDTWizard.progressWizardPage.iconresourcelocation");
        }
        return taskIcon;
    }

    public void setTaskIcon(Icon taskIcon) {
        this.taskIcon = taskIcon;
    }
}
