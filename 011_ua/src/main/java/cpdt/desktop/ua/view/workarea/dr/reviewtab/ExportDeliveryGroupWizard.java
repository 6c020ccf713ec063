/*
 * Runs the delivery group export through a two-page wizard: a settings page and a progress page.
 * Finishing returns a BackgroundResultCreator, which runs off the event dispatch thread. It reads
 * the chosen file name and the with-counts choice from the wizard settings and gets an export task
 * from UaExporter. It runs that task on the progress page and reports a summary or an error pane.
 * The progress page, adapter and attempted flag are static so the static creator can reach them.
 * Each constructor call replaces them, so the most recently built wizard's values are used.
 */
package cpdt.desktop.ua.view.workarea.dr.reviewtab;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.importexport.service.ImportExportStatus;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.client.ua.dg.SearchCriteria;
import cpdt.client.ua.export.service.UaExporter;
import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.backgroundtasks.DisplayMessageTaskCompletionActivity;
import cpdt.desktop.backgroundtasks.TaskConfiguration;
import cpdt.desktop.backgroundtasks.TaskDescriptor;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.notification.impl.MessageDialogImpl;
import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.wizard.BDTWizardDisplayerImpl;
import cpdt.desktop.wizard.ProgressWizardPage;
import cpdt.domain.dr.DeliveryRequest;

import java.awt.EventQueue;
import java.io.File;
import java.util.Map;

import org.netbeans.spi.wizard.DeferredWizardResult;
import org.netbeans.spi.wizard.ResultProgressHandle;
import org.netbeans.spi.wizard.Summary;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardException;
import org.netbeans.spi.wizard.WizardPage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wizard for exporting delivery groups.
 * 
 */
public class ExportDeliveryGroupWizard {

    private Wizard wizard;
    private WizardPage[] wizardPages;
	
	/**
	 * Static so that the static result creator can reach it.
	 */
	private static ProgressWizardPage<TaskResult> progressWizardPage;
	/**
	 * Set by start and returned by showWizard.
	 */
	private static boolean operationAttempted = false;
	/**
	 * Replaced by each constructor; start reads the bean from it.
	 */
	private static DREditAdapter adapter;
	
	/**
	 * Constructor
	 * @param drEditAdapter DREditAdapter
	 */
	public ExportDeliveryGroupWizard(DREditAdapter drEditAdapter, SearchCriteria searchCriteria) {
		adapter = drEditAdapter;
		// Index 0 is the settings page and index 1 is the progress page.
		wizardPages = new WizardPage[2];
		wizardPages[0] = new ExportDeliveryGroupWizardPage();
		
		TaskConfiguration<TaskResult> taskConfiguration = new TaskConfiguration<TaskResult>();
        taskConfiguration.setName(UAResourceHelper.getString("exportwizard.progresspage.description"));
        taskConfiguration.setTaskStartMessage(UAResourceHelper.getString("exportwizard.progresspage.taskStartMessage"));
        taskConfiguration.setTaskRunningMessage(UAResourceHelper.getString("exportwizard.progresspage.taskRunningMessage"));
        taskConfiguration.setTaskFinishedMessage(UAResourceHelper.getString("exportwizard.progresspage.taskFinishedMessage"));
        taskConfiguration.setProgressStartMessage(UAResourceHelper.getString("exportwizard.progresspage.progressStartMessage"));
        taskConfiguration.setProgressRunningMessage(UAResourceHelper.getString("exportwizard.progresspage.progressRunningMessage"));
        taskConfiguration.setProgressFinishedMessage(UAResourceHelper.getString("exportwizard.progresspage.progressFinishedMessage"));

        taskConfiguration.setTaskIcon(UAResourceHelper.getIcon("exportwizard.progresspage.icon"));
		// Passed to the progress page's configuration.
		taskConfiguration.setAllowBackground(false);
		progressWizardPage = new ProgressWizardPage<TaskResult>(taskConfiguration);
		wizardPages[1] = progressWizardPage;
		
		wizard = WizardPage.createWizard(UAResourceHelper.getString("exportwizard.title"),
				wizardPages, new ExportDgResultProducer(searchCriteria));
	}
	
	/**
	 * Show the wizard.
	 */
	public boolean showWizard() {
		BDTWizardDisplayerImpl displayer = new BDTWizardDisplayerImpl();
		// Reset so a true value from an earlier run is not reported again.
		operationAttempted = false;
		displayer.show(wizard, null, null, null, "wizards.importmailingplan", true);
		// True only if start was reached during this showing.
		return operationAttempted;
	}
	
	/**
	 * Class to delegate out work.
	 */
	private class ExportDgResultProducer implements WizardPage.WizardResultProducer {
    	private SearchCriteria searchCriteria;

		public ExportDgResultProducer(SearchCriteria searchCriteria) {
			this.searchCriteria = searchCriteria;
		}

		/**
		 * @param settings settings
		 * @return returns DeferredWizardResult
		 * @throws WizardException WizardException
		 * @see org.netbeans.spi.wizard.WizardPage.WizardResultProducer#finish(java.util.Map)
		 */
		public Object finish(Map settings) throws WizardException {
			// A deferred result; its start asserts that it runs off the event dispatch thread.
			return new BackgroundResultCreator(searchCriteria);
		}

		/**
		 * @param settings setting
		 * @return returns true/false
		 * @see org.netbeans.spi.wizard.WizardPage.WizardResultProducer#cancel(java.util.Map)
		 */
		public boolean cancel(Map settings) {
			// Cancelling is always allowed.
			return true;
		}

	}

	/**
	 * Class to create the export.
	 */
    static class BackgroundResultCreator extends DeferredWizardResult {
		private final Logger logger = LoggerFactory.getLogger(this.getClass());
    	private SearchCriteria searchCriteria;

        public BackgroundResultCreator(SearchCriteria searchCriteria) {
        	this.searchCriteria = searchCriteria;
        }
        
        /**
         * Starts the export.
		 * @see org.netbeans.spi.wizard.DeferredWizardResult#start(java.util.Map, org.netbeans.spi.wizard.ResultProgressHandle)
		 */
		@SuppressWarnings("unchecked")
		@Override
        public void start(Map settings, ResultProgressHandle progress) {
            // The assertion only checks when assertions are enabled.
            assert ! EventQueue.isDispatchThread();
			// Set before anything that can fail, so showWizard reports true even when the export
			// throws.
			operationAttempted = true;
            
            Boolean isWithCountsSelected;
            try {
                isWithCountsSelected = (Boolean)settings.get("withCountsRadioButton");
				UaExporter exporter = (UaExporter) BeanManager.getBean(BeanManager.BeanNames.uaExporter);
				// A missing file name makes new File(null) throw NullPointerException, which the
				// generic catch turns into an error pane.
				File file = new File((String)settings.get("selectedFileName"));
				Task<TaskResult> task = exporter.exportDeliveryGroups(file, 
						adapter.getBean().getBean(), 
						this.searchCriteria, isWithCountsSelected);
				ExportDgTaskCompletionActivity taskCompletion = new ExportDgTaskCompletionActivity();
				// The task and completion activity must be set before execute runs it.
				progressWizardPage.setTask(task, taskCompletion);
				progress.setBusy(null);
				progressWizardPage.execute();
				// If the progress page moved to the background, the wizard finishes with no
				// summary.
				if (progressWizardPage.isSwitchToBackground()) {
					progress.finished(null);
					return;
				}
				// The summary shows the progress page itself.
				progress.finished(Summary.create(progressWizardPage, null));
			} catch (ClientCommonException cce) {
				// For client errors the pane shows the title, a blank line and the description
				// filled with the localized exception message.
				StringBuilder builder = new StringBuilder();
				builder.append(UAResourceHelper.getString("exportwizard.progresspage.exporterrortitle"));
				builder.append("\n\n");
				String message = BeanManager.getNumberedMessages().getLocalizedString(cce);
				builder.append(UAResourceHelper.getString("exportwizard.progresspage.exporterrordescription", message));
				progress.finished(Summary.create(BDTComponentFactory
						.getWizardExceptionPane(builder.toString()), null));
			} catch (Exception e) {
				// Other failures are logged and show only the title.
				logger.error("Error in ExportDgResultProducer", e);
				progress.finished(Summary.create(BDTComponentFactory
						.getWizardExceptionPane(UAResourceHelper.getString("exportwizard.progresspage.exporterrortitle")), null));
			}        
        }
    }
	
	private static class ExportDgTaskCompletionActivity extends DisplayMessageTaskCompletionActivity<TaskResult> {
		@Override
		public String createCompleteMessage(@SuppressWarnings("unused") TaskDescriptor<TaskResult> taskDescriptor, TaskResult result) {
			StringBuilder successMessage = new StringBuilder();
			// The status string is compared with UNSUCCESSFUL's name, and any other status gives
			// the success text. An unsuccessful result with error path "p" yields the failure
			// text, a line separator, the location label, another separator and "p".
			if (result.getStatus().equals(ImportExportStatus.UNSUCCESSFUL.toString())) {
				successMessage.append(UAResourceHelper.getString("exportwizard.progresspage.exportfailed"));
				String errorFilePath = result.getErrorFilePath();
				// A null or empty error file path adds nothing after the failure text.
				if (errorFilePath != null && errorFilePath.length() > 0) {
						successMessage.append(MessageDialogImpl.lineSeparator);
                        String errorPathString = UAResourceHelper.getString("exportwizard.progresspage.errorfilelocation");
                        successMessage.append(errorPathString + MessageDialogImpl.lineSeparator +errorFilePath);
				}
			} else {
				successMessage.append(UAResourceHelper.getString("exportwizard.progresspage.exportsuccessful"));
			}
			return successMessage.toString();
		}
	}
}
