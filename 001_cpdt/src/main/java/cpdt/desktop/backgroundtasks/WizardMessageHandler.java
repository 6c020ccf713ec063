package cpdt.desktop.backgroundtasks;

import cpdt.desktop.wizard.ProgressWizardPage;

/**
 * A message handler which shows all progress messages in a wizard page.
 *
 */
public class WizardMessageHandler<T> implements MessageHandler<T> {
	private ProgressWizardPage<T> wizardPage;

	/**
	 * Creates a new wizard page message handler.
	 *
	 * @param wizardPage The wizard page to show progress and messages in.
	 */
	public WizardMessageHandler(ProgressWizardPage<T> wizardPage) {
		this.wizardPage = wizardPage;
	}

	@Override
	public void init(TaskDescriptor<T> taskDescriptor) {
		// The page is told the task is starting each time this handler is installed.
		wizardPage.taskStarting();
	}

	@Override
	public void close(TaskDescriptor<T> taskDescriptor) {
		// Closing after completion leaves the page showing its result. Only an unfinished task
		// that moves to another handler switches the page to background.
		if (!taskDescriptor.isDone()) {
			wizardPage.switchToBackground();
		}
	}

	@Override
	public void cancelRequested(TaskDescriptor<T> taskDescriptor) {
		wizardPage.cancelRequested();
	}

	@Override
	public void handleError(TaskDescriptor<T> taskDescriptor, Exception ex, String errorMessage) {
		wizardPage.taskFailed(errorMessage);
	}

	@Override
	public void showCompletionMessage(TaskDescriptor<T> taskDescriptor, String message) {
		wizardPage.taskCompleted(message);
	}

	@Override
	public void showProgress(TaskDescriptor<T> taskDescriptor, int current, int maximum) {
		wizardPage.showProgress(current, maximum);
	}

}
