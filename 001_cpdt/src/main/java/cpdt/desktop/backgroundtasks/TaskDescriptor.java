package cpdt.desktop.backgroundtasks;

import com.jgoodies.uif.application.Action;

import cpdt.client.task.Task;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.util.ActionProvider;
import cpdt.desktop.util.ActionRegistry;
import cpdt.desktop.util.NoLoginNeededAction;
import cpdt.desktop.util.OfflineAction;
import cpdt.desktop.util.ResourceHelper;

import java.awt.event.ActionEvent;

/**
 * Descriptor for a task. This object handles all aspects
 * of the UI related to a task, including progress and completion.
 *
 * @param <T> The type of task result
 * @see cpdt.client.task.Task
 */
public class TaskDescriptor<T> implements ActionProvider {
	/**
	 * Margin in number of steps to give when the guessed maximum is set.
	 */
	private static final int GUESSED_COMPLETION_MARGIN = 100;

	public final static String ACTION_MOVE_FOREGROUND = "tasks.background.foreground"; //$NON-NLS-1$

	public final static String ACTION_MOVE_BACKGROUND = "tasks.progressDlg.background"; //$NON-NLS-1$

	private final static String ACTION_CANCEL = "tasks.progressDlg.cancel"; //$NON-NLS-1$

	private final static String ACTION_STOP = "tasks.progressDlg.stop"; //$NON-NLS-1$

	private final TaskConfiguration<T> taskConfiguration;
	private final Task<T> task;
	private MessageHandler<T> messageHandler;
	private final TaskCompletionActivity<T> completionActivity;

	private boolean done;
	private boolean didInitProgress;

	/**
	 * The action-registry passes actions from the ResourceMap to the progress
	 * dialog.
	 */
	private ActionRegistry actionRegistry;

	/**
	 * Creates a new task descriptor.
	 *
	 * @param task The task to run.
	 * @param completionActivity The completion activity to run when the task completes or results in an error.
	 * @param taskConfiguration The task configuration.
	 */
	public TaskDescriptor(Task<T> task, TaskCompletionActivity<T> completionActivity,
			TaskConfiguration<T> taskConfiguration) {
		this.task = task;
		this.completionActivity = completionActivity;
		this.taskConfiguration = taskConfiguration;
	}

	/**
	 * Gets the task configuration.
	 *
	 * @return Task configuration
	 */
	public TaskConfiguration<T> getTaskConfiguration() {
		return taskConfiguration;
	}

	/**
	 * Gets the task.
	 *
	 * @return Task
	 */
	public Task<T> getTask() {
		return task;
	}

	/**
	 * Task message handler.
	 *
	 * @return Current message handler
	 */
	public MessageHandler<T> getMessageHandler() {
		return messageHandler;
	}

	/**
	 * Gets the completion activity.
	 *
	 * @return Task completion activity
	 */
	public TaskCompletionActivity<T> getCompletionActivity() {
		return completionActivity;
	}

	/**
	 * Gets the current task progress.
	 *
	 * @return Current progress.
	 * @see cpdt.client.task.Task#getCurrentProgress()
	 */
	public int getCurrentProgress() {
		return task.getCurrentProgress();
	}

	/**
	 * Gets the maximum task progress.
	 *
	 * @return Guessed maximum
	 * @see cpdt.client.task.Task#getMaxProgress()
	 */
	public int getMaxProgress() {
		// The task's own maximum can be overtaken by its current step; in that case the total is
		// re-estimated rather than letting the bar overflow.
		int maxProgress = task.getMaxProgress();
		int currentProgress = task.getCurrentProgress();

        // Guess most probable total steps when exceeded
        if ((maxProgress > 0) && (currentProgress > maxProgress)) {
            // For example, a maximum of 500 with current progress 520 yields 620. A maximum of
            // zero or less is returned unchanged.
            maxProgress = currentProgress + GUESSED_COMPLETION_MARGIN;
        }

        return maxProgress;
	}

	/**
	 * Whether the task is done. Note that it is possible that the task is
	 * actually done while this method returns false. This happens when no
	 * polling of the task has been done via updateProgress which it should be
	 * by the UI.
	 *
	 * @return True if the task has completed.
	 * @see #updateProgress()
	 */
	public boolean isDone() {
		return done;
	}

	/**
	 * Initializes the progress. This method is automatically called the first
	 * time updateProgress is called.
	 *
	 * @see #updateProgress()
	 */
	public void initializeProgress() {
		// Runs only once, whether called directly or on the first updateProgress.
		if (didInitProgress) {
			return;
		}

		// The flag is set before any handler is created, so a nested call returns at once.
		didInitProgress = true;
		if (taskConfiguration.isStartedFromWizard()) {
			// Create a wizard page message handler
			getAction(ACTION_MOVE_BACKGROUND).setEnabled(taskConfiguration.isAllowBackground());
			disableAction(ACTION_MOVE_FOREGROUND);

			messageHandler = new WizardMessageHandler<>(taskConfiguration.getWizardProgressPage());
			messageHandler.init(this);
		}
		else {
			// Outside a wizard the task starts with a foreground handler; the null event is never
			// read here.
			moveToForeground(null);
		}
	}

	/**
	 * Starts showing the progress in a dialog. Used to switch from background
	 * mode or from waiting for the summary dialog.
	 *
	 * @param evt Event
	 */
	@NoLoginNeededAction
	@OfflineAction
	@Action(name = ACTION_MOVE_FOREGROUND)
	public void moveToForeground(ActionEvent evt) {
		// Can be called via a differed action display, therefore the task may
		// have already finished, so we must not show the progress dialog then
		if (!done) {
			// Replace the current message handler with a foreground one
			getAction(ACTION_MOVE_BACKGROUND).setEnabled(taskConfiguration.isAllowBackground());
			disableAction(ACTION_MOVE_FOREGROUND);

			// Null on the first call from initializeProgress, when there is no handler yet.
			if (messageHandler != null) {
				messageHandler.close(this);
			}
			messageHandler = new ForegroundMessageHandler<>();
			messageHandler.init(this);
		}
	}

	/**
	 * Moves to background mode. The execution is continued in the background.
	 * Called when the user pressed the background button in the task.
	 *
	 * @param evt Event
	 */
	@NoLoginNeededAction
	@OfflineAction
	@Action(name = ACTION_MOVE_BACKGROUND)
	public void moveToBackground(ActionEvent evt) {
		// Once the task is done, switching modes is ignored so no handler is reopened.
		if (!done) {
			disableAction(ACTION_MOVE_BACKGROUND);
			enableAction(ACTION_MOVE_FOREGROUND);
			if (messageHandler != null) {
				messageHandler.close(this);
			}
			messageHandler = new BackgroundMessageHandler<>();
			messageHandler.init(this);
		}
	}

	/**
	 * Called when the user presses the cancel or stop button. Stops the
	 * execution of a stoppable task or cancels the processing in the case of
	 * non-stoppable tasks.
	 *
	 * @param evt Event
	 */
	@NoLoginNeededAction
	@OfflineAction
	@Action(name = ACTION_CANCEL)
	public void cancel(ActionEvent evt) {
		boolean stopConfirmed = false;
		if (taskConfiguration.isStopWithoutPrompt()) {
			stopConfirmed = true;
		}
		else if (!done) {
			MessageDialog messageDialog = BeanManager.getMessageDialog();
			int result = messageDialog.showLocalizedOptionDialog(evt, MessageDialog.DialogType.Question, new String[]{
					ResourceHelper.getString("dialog.options.Yes"), ResourceHelper.getString("dialog.options.No")}, ResourceHelper.getString("tasks.cancel.confirm.title"), ResourceHelper.getString(
					"tasks.cancel.confirm.msg", taskConfiguration.getName()));
			// Option index 0 is "Yes"; closing the dialog or choosing "No" leaves the task
			// running.
			stopConfirmed = (result == 0);
		}

		// Done is checked again because the task may have completed while the confirmation dialog
		// was open.
		if (stopConfirmed && !done) {
			task.stop();
			getStopAction().setEnabled(false);
			// Requires progress to have been initialized, since messageHandler is only set there.
			messageHandler.cancelRequested(this);
		}
	}

	/**
	 * Called when the user presses the stop button.
	 *
	 * @param evt Event
	 */
	@NoLoginNeededAction
	@OfflineAction
	@Action(name = ACTION_STOP)
	public void stop(ActionEvent evt) {
		cancel(evt);
	}

	/**
	 * Gets the name of the action assigned to the stop button.
	 *
	 * @return Action name
	 */
	public String getStopActionName() {
		// Tasks stopped without a prompt bind the button to ACTION_STOP, the others to
		// ACTION_CANCEL. Both end in cancel().
		return taskConfiguration.isStopWithoutPrompt() ? ACTION_STOP : ACTION_CANCEL;
	}

	/**
	 * Gets the action bounded to the stop button.
	 *
	 * @return Action object
	 */
	public javax.swing.Action getStopAction() {
		return getAction(getStopActionName());
	}

	/**
	 * Updates the progress. Called whenever the task reports a change, to
	 * check the progress of the task.
	 */
	public void updateProgress() {
		// We do not initialize the progress before we start to check it for the
		// first time
		if (!didInitProgress) {
			initializeProgress();
		}

		// After completion, further notifications are ignored so the completion activity runs only
		// once.
		if (done) {
			return;
		}

		// Update progress depending on task status
		if (task.isDone()) {
			// Set before the callbacks and close, so handlers see isDone() as true and do not
			// switch the view to background.
			done = true;

			disableAction(ACTION_MOVE_BACKGROUND);
			disableAction(ACTION_MOVE_FOREGROUND);
			disableAction(getStopActionName());

			try {
				T result = task.getTaskResult();
				completionActivity.taskCompleted(this, result);
			}
			catch (Exception ex) {
				completionActivity.taskError(this, ex);
			}
			finally {
				// Disposes the progress pane (depending on the implementation,
				// it could be a dialog, frame, etc.)
				messageHandler.close(this);
			}
		}
		else {
			// Update the stop button
			getAction(getStopActionName()).setEnabled(task.isStoppable());

			int currentProgress = getCurrentProgress();
			int maxProgress = getMaxProgress();

			// A maximum of zero or less means no known total, so no progress is shown.
			if (maxProgress > 0) {
				messageHandler.showProgress(this, currentProgress, maxProgress);
			}
		}
	}

	/**
	 * Closes the task descriptor and frees all resources.
	 */
	public void close() {
		// Requires messageHandler to be set, i.e. progress must have been initialized.
		messageHandler.close(this);
	}

	/**
	 * Gets the action registry. It is lazily initialized for the UI to use
	 *
	 * @return Action registry
	 * @see #getAction(String)
	 * @see #enableAction(String)
	 * @see #disableAction(String)
	 */
	private ActionRegistry getActionRegistry() {
		// Created on first use; all get, enable and disable calls share this one registry.
		if (actionRegistry == null) {
			actionRegistry = new ActionRegistry(this, ResourceHelper.getResourceMap());
		}
		return actionRegistry;
	}

	@Override
	public void disableAction(String actionName) {
		getActionRegistry().disableAction(actionName);
	}

	@Override
	public void enableAction(String actionName) {
		getActionRegistry().enableAction(actionName);
	}

	@Override
	public javax.swing.Action getAction(String actionName) {
		return getActionRegistry().getAction(actionName);
	}

}
