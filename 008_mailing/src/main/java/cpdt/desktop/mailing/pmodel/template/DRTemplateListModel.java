/*
 * Presentation model for the DR template list. Templates live in a glazed SortedList that backs a
 * multi-select selection model, and a listener turns the delete, export and create-DR actions on
 * or off from the number of selected rows. Quick find loads templates through a background
 * SearchWorker shown with a progress dialog. It then sorts the results by name and replaces the
 * list contents. The annotated action methods act on the current selection: delete removes each
 * selected template through the template service, export copies the template into an export
 * dialog, create-DR goes through a dialog and the job list model, and import opens a wizard.
 */
package cpdt.desktop.mailing.pmodel.template;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.swing.DefaultEventSelectionModel;

import com.jgoodies.uif.util.SafeWorker;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.mailing.template.service.DrTemplateService;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.mailing.pmodel.job.MailingJobEditAdapter;
import cpdt.desktop.mailing.pmodel.job.MailingJobListModel;
import cpdt.desktop.mailing.pmodel.mailing.LoadSaveTemplateEditAdapter;
import cpdt.desktop.mailing.pmodel.mailing.LoadSaveTemplateModel;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.mailing.view.workarea.template.CreateDrFromTemplateDialog;
import cpdt.desktop.mailing.view.workarea.template.ExportDrTemplateDialog;
import cpdt.desktop.mailing.view.workarea.template.ImportDrTemplateWizard;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.CategoryGroupMainModel;
import cpdt.desktop.pmodel.WorkAreaAssignable;
import cpdt.desktop.pmodel.dr.DREditAdapter;
import cpdt.desktop.pmodel.dr.DRModel;
import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.desktop.util.ActionProvider;
import cpdt.desktop.util.ActionRegistry;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.validation.ValidationMessageFactory;
import cpdt.desktop.view.util.ProgressDialog;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.JobId;
import cpdt.domain.job.Job;
import cpdt.domain.mailing.DrTemplate;
import cpdt.domain.mailing.DrTemplateId;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.mailing.preference.MailingPreference;
import cpdt.domain.preference.PreferenceSet;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The model for the dr template list.
 * 
 */
public class DRTemplateListModel extends WrappedBeanModel implements WorkAreaAssignable, ActionProvider {

	public static final String ACTION_QUICK_FIND_TEMPLATE_ITEM = "quickFindTemplateItem";
	public static final String ACTION_DELETE_TEMPLATE_ITEM = "deleteTemplateItem";
	public static final String ACTION_EXPORT_TEMPLATE_ITEM = "exportTemplateItem";
	public static final String ACTION_IMPORT_TEMPLATE_ITEM = "importTemplateItem";
	public static final String ACTION_CREATE_DR = "createDRByTemplate";

	public static final String PROP_QUICK_SEARCH_CRITERIA = "quickSearchCriteria";

	/**
	 * A null or blank value makes the search fetch all templates instead of filtering.
	 */
	private String quickSearchCriteria = null;

	/**
	 * dr template list.
	 */
	private SortedList<DRTemplateModel> drTemplateModelList;
	/**
	 * dr template list selection model.
	 */
	private DefaultEventSelectionModel<DRTemplateModel> drTemplateModelSelectionModel;

	private ActionRegistry actionRegistry;
	protected MessageDialog messageDialog;
	protected Logger logger = LoggerFactory.getLogger(DRTemplateListModel.class);
	protected CategoryGroupMainModel mainModel;

	/**
	 * create a model with the main model.
	 *
	 * @param mainModel the main model
	 */
	public DRTemplateListModel(final CategoryGroupMainModel mainModel) {
		this.mainModel = mainModel;
		init();
	}

	/**
	 * init.
	 */
	public void init() {
		// The registry must exist before the disableAction calls at the end of init, which go
		// through it.
		actionRegistry = new ActionRegistry(this, MailingResourceHelper.getResourceMap());
		// A null comparator keeps elements in the order they were added, so the display order is
		// the name order produced in quickFindAction.
		drTemplateModelList = new SortedList<DRTemplateModel>(new BasicEventList<DRTemplateModel>(), null);
		drTemplateModelSelectionModel = new DefaultEventSelectionModel<DRTemplateModel>(
				drTemplateModelList);
		drTemplateModelSelectionModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		drTemplateModelSelectionModel.addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(final ListSelectionEvent e) {
				// Events fired while the selection is still being adjusted are skipped; only the
				// final selection updates the actions.
				if (e.getValueIsAdjusting()) {
					return;
				}
				// With no rows selected, all three actions are off. With one row, all are on. With
				// two or more, only delete stays on, since export and create-DR use a single
				// template.
				if (drTemplateModelSelectionModel.getSelected().size() == 0) {
					disableAction(ACTION_DELETE_TEMPLATE_ITEM);
					disableAction(ACTION_EXPORT_TEMPLATE_ITEM);
					disableAction(ACTION_CREATE_DR);
				} else if (drTemplateModelSelectionModel.getSelected().size() == 1) {
					enableAction(ACTION_DELETE_TEMPLATE_ITEM);
					enableAction(ACTION_EXPORT_TEMPLATE_ITEM);
					enableAction(ACTION_CREATE_DR);
				} else if (drTemplateModelSelectionModel.getSelected().size() > 1) {
					enableAction(ACTION_DELETE_TEMPLATE_ITEM);
					disableAction(ACTION_EXPORT_TEMPLATE_ITEM);
					disableAction(ACTION_CREATE_DR);
				}
			}
		});

		// The listener fires only on later selection changes, so the initial empty-selection state
		// is set here by hand.
		disableAction(ACTION_DELETE_TEMPLATE_ITEM);
		disableAction(ACTION_EXPORT_TEMPLATE_ITEM);
		disableAction(ACTION_CREATE_DR);

		messageDialog = BeanManager.getMessageDialog();
	}

	/**
	 * @return the quickSearchCriteria
	 */
	public String getQuickSearchCriteria() {
		return quickSearchCriteria;
	}

	/**
	 * @param quickSearchCriteria the quickSearchCriteria to set
	 */
	public void setQuickSearchCriteria(final String quickSearchCriteria) {
		this.quickSearchCriteria = quickSearchCriteria;
	}

	/**
	 * {@inheritDoc}
	 */
	public Action getAction(final String actionName) {
		return actionRegistry.getAction(actionName);
	}

	/**
	 * {@inheritDoc}
	 */
	public void disableAction(final String actionName) {
		actionRegistry.disableAction(actionName);
	}

	/**
	 * {@inheritDoc}
	 */
	public void enableAction(final String actionName) {
		actionRegistry.enableAction(actionName);
	}

	/**
	 * Retrieves the template list.
	 *
	 * @return template list
	 */
	public SortedList<DRTemplateModel> getTemplateItemList() {
		return drTemplateModelList;
	}

	/**
	 * Retrieves the template list selection model.
	 *
	 * @return template list selection model
	 */
	public DefaultEventSelectionModel<DRTemplateModel> getDrListSelectionModel() {
		return drTemplateModelSelectionModel;
	}

	/**
	 * Searches the templates matching the quick search criteria.
	 *
	 * @param e
	 *            the event
	 */
	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_QUICK_FIND_TEMPLATE_ITEM)
	public void quickFindAction(final ActionEvent e) {
		// The worker runs the search while the progress dialog is open; its finished callback
		// closes the dialog, and the outcome is read once open returns.
		SearchWorker searchWorker = new SearchWorker(getQuickSearchCriteria());
		searchWorker.execute();
		searchWorker.getProgressDialog().open(true);
		// Any exception other than a ClientCommonException is rethrown wrapped. A
		// ClientCommonException is shown as an error, and the code falls through with the worker's
		// empty list, which clears the displayed templates.
		if (searchWorker.getException() != null) {
			if (!(searchWorker.getException() instanceof ClientCommonException)) {
				throw new RuntimeException("Error while searching the template", searchWorker.getException());
			} else {
				ClientCommonException ex = (ClientCommonException) searchWorker.getException();
				BeanManager.getMessageDialog().showError(null, ex);
			}
		} else if (searchWorker.isSucceded() && searchWorker.getDrTemplateList().isEmpty()) {
				BeanManager.getMessageDialog().showLocalizedInfo(e, ApplicationMessages.M8054);
		}

		// The sort ignores case, so the names "beta" and "Alpha" end up as Alpha, beta.
		Collections.sort(searchWorker.getDrTemplateList(), new Comparator<DrTemplate>() {

			@Override
			public int compare(final DrTemplate o1, final DrTemplate o2) {
				return o1.getName().compareToIgnoreCase(o2.getName());
			}
		});

		// The whole list is replaced, not merged, and each template gets a new DRTemplateModel
		// wrapper.
		drTemplateModelList.clear();
		for (DrTemplate drTemplate : searchWorker.getDrTemplateList()) {
			drTemplateModelList.add(new DRTemplateModel(drTemplate));
		}
	}

	/**
	 * Does nothing in this model.
	 *
	 * @param drModel dr model to edit
	 * @param setDREditModelAsActive set the DREditModel as active model
	 */
	protected void openDRAction(final DRModel drModel, final boolean setDREditModelAsActive) {

	}

	public DRTemplateModel[] getSelectedDRTemplates() {
		// Returns a snapshot array, so later selection changes do not alter it.
		return drTemplateModelSelectionModel.getSelected().toArray(new DRTemplateModel[0]);
	}

	/**
	 * Retrieves the selected index of the template list selection model.
	 *
	 * @return selected index
	 */
	public int getSelectedIndex() {
		// Returns the lowest selected row, or -1 when nothing is selected; for rows 2 and 5
		// selected, the result is 2.
		if (getSelectedDRTemplates().length > 0) {
			return drTemplateModelSelectionModel.getMinSelectionIndex();
		} else {
			return -1;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean canUnassignFromWorkArea() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public void onWorkAreaAssign() {
	}

	/**
	 * {@inheritDoc}
	 */
	public void onWorkAreaUnassign() {
	}

	/**
	 * Clear the template list.
	 */
	public void reset() {
		// Guards a call made before init has built the list.
		if (drTemplateModelList != null) {
			drTemplateModelList.clear();
		}
	}

	/**
	 * create dr.
	 *
	 * @param e
	 *           the event
	 */
	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_CREATE_DR)
	public void createDRAction(final ActionEvent e) {
		// Only the first selected template is used; with nothing selected the action ends at once.
		if (drTemplateModelSelectionModel.getSelected().size() < 1) {
			return;
		}
		final DrTemplate template = drTemplateModelSelectionModel.getSelected().get(0).getBean();
		// The adapter is given the chosen template before the dialog opens, so the dialog starts
		// with it selected.
		LoadSaveTemplateEditAdapter loadSaveTemplateEditAdapter = new LoadSaveTemplateEditAdapter();
		loadSaveTemplateEditAdapter.getBean().setSelectedTemplate(template);
		CreateDrFromTemplateDialog dialog = new CreateDrFromTemplateDialog();
		dialog.setModel(loadSaveTemplateEditAdapter);
		dialog.open();
		if (!dialog.hasBeenCancelled()) {
			final MailingJobListModel jobListModel = ((MailingJobListModel)mainModel.getJobListModel());
			final Job job = loadSaveTemplateEditAdapter.getBean().getDetination();
			// If the destination job is not in the loaded job list, the list is refreshed once and
			// the lookup retried. A job still missing after that ends the action with no message.
			MailingJobEditAdapter jobModel = jobListModel.getJobModel(job.getId());
			if (jobModel == null) {
				jobListModel.refreshJobList();
				jobModel = jobListModel.getJobModel(job.getId());
			}
			if (jobModel == null) {
				return;
			}
			// The job is selected first, and the active DR edit model is read after that.
			jobListModel.setSelectedJob(jobModel);
			final DREditAdapter<MailingDRModel> dREditAdapter = mainModel.getJobListModel().getActiveDREditModel();
			// For unsaved changes, Cancel ends the action, Yes saves and ends the action if saving
			// fails, and any other answer discards the changes through resetChanged.
			if (dREditAdapter != null && dREditAdapter.isDirty()) {
				int response = dREditAdapter.showUnsavedChangesDialog(null);
				if (response == JOptionPane.CANCEL_OPTION) {
					return;
				}
				if (response == JOptionPane.YES_OPTION) {
					if (!dREditAdapter.saveDR(null))  {
						 return;
					}
				} else {
					dREditAdapter.resetChanged();
				}
			}

			// If the work area refuses the edit model, no DR is created.
			if (! BeanManager.getWorkAreaModel().setAssignedModel(dREditAdapter)) {
				return;
			}
			// The make-default choice is read from the dialog's model under the key
			// saveAsMakeDefault and unboxed before being passed to createFromTemplate.
			final boolean isDefault = (boolean)dialog.getModel().getValue("saveAsMakeDefault");
			jobListModel.createFromTemplate(e, template, isDefault);
		}
	}
	
	/**
	 * Delete the selected templates.
	 *
	 * @param e the event
	 */
	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_DELETE_TEMPLATE_ITEM)
	public void deleteTemplateAction(final ActionEvent e) {
		// The confirmation text gets the number of selected templates as its only argument.
		String deleteConfirmMessage = ValidationMessageFactory.getMessage(ApplicationMessages.M7062, null,
				new String[] { String.valueOf(drTemplateModelSelectionModel.getSelected().size()) }).formattedText();
		int result = messageDialog.showLocalizedOptionDialog(e, MessageDialog.DialogType.Question,
				new String[] { MailingResourceHelper.getString("dialog.options.Delete"),
						MailingResourceHelper.getString("dialog.options.Cancel") },
				MailingResourceHelper.getString("dialog.titles.Warning"), deleteConfirmMessage);
		// Any result other than OK_OPTION, including a closed dialog, leaves the templates
		// untouched.
		if (result != JOptionPane.OK_OPTION) {
			return;
		}
		// Rows are handled from the highest selected index down, so removing one never shifts the
		// indices of rows still waiting. With rows 1 and 4 selected, row 4 goes first, then row 1,
		// and then the maximum index is -1, which ends the loop. Each template is deleted in the
		// service before its row is removed, so a failing delete stops the loop with that row
		// still listed.
		while (drTemplateModelSelectionModel.getMaxSelectionIndex() >= 0) {
			DRTemplateModel drTemplateModel = drTemplateModelList.get(drTemplateModelSelectionModel.getMaxSelectionIndex());
			DrTemplateService drTemplateService = (DrTemplateService) BeanManager
					.getBean(BeanManager.BeanNames.drTemplateService);
			drTemplateService.delete(drTemplateModel.getBean().getId());
			drTemplateModelList.remove(drTemplateModelSelectionModel.getMaxSelectionIndex());
		}
	}

	/**
	 * Export the selected template.
	 *
	 * @param e the event
	 */
	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_EXPORT_TEMPLATE_ITEM)
	public void exportTemplateAction(final ActionEvent e) {
		// Exports the first selected template; the selection listener enables this action only
		// when exactly one row is selected.
		final DrTemplate template =
				drTemplateModelSelectionModel.getSelected().get(0).getBean();
		// The dialog works on a new DrTemplate that copies only the delivery request and name, so
		// edits in the dialog do not touch the listed template.
		ExportDrTemplateAdapter adapter = new ExportDrTemplateAdapter(new ExportDrTemplateModel(new DrTemplate()));
		adapter.getBean().getBean().setDeliveryRequest(template.getDeliveryRequest());
		adapter.getBean().getBean().setName(template.getName());
		ExportDrTemplateDialog dialog = new ExportDrTemplateDialog(adapter);
		// reopen the dialog until the export succeeds or the user cancels
		do {
			dialog.open();
			if (dialog.hasBeenCancelled()) {
				return;
			}
		} while (!adapter.exportTemplate());
		// Runs only after exportTemplate has returned true.
		adapter.saveExportInputData();
	}

	/**
	 * Import a new template.
	 *
	 * @param e the event
	 */
	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_IMPORT_TEMPLATE_ITEM)
	public void importTemplateAction(final ActionEvent e) {
		// The wizard does the import; the list here is not reloaded afterwards.
		final ImportDrTemplateWizard wizard = new ImportDrTemplateWizard();
		wizard.showWizard();
	}

	/**
	 * Runs the template query off the event thread and records the result, any failure and a
	 * success flag for quickFindAction to read after the progress dialog returns.
	 */
	private class SearchWorker extends SafeWorker<List<DrTemplate>, List<DrTemplate>> {

		private final String drTemplateFilter;
		private final ProgressDialog progressDialog;
		private Throwable exception;
		private boolean succeded = false;
		private List<DrTemplate> drTemplateList = new ArrayList<>();

		public SearchWorker(final String drTemplateFilter) {
			this.drTemplateFilter = drTemplateFilter;
			this.progressDialog = BeanManager.getProgressDialog();
			// The progress dialog is created per search, titled with the quick-find action's
			// tooltip text.
			this.progressDialog.init(ViewUtils.getMainFrame(),
					MailingResourceHelper.getString(ACTION_QUICK_FIND_TEMPLATE_ITEM + ".tooltip"));
		}

		@Override
		protected List<DrTemplate> doInBackground() throws Exception {
			// The blank check uses the filter captured at construction, while the filtered query
			// passes the outer field's current value.
			if (drTemplateFilter != null && drTemplateFilter.trim().length() != 0) {
				drTemplateList = ((DrTemplateService) BeanManager.getBean(BeanManager.BeanNames.drTemplateService))
						.getTemplates(getQuickSearchCriteria());
			} else {
				drTemplateList = ((DrTemplateService) BeanManager.getBean(BeanManager.BeanNames.drTemplateService))
						.getTemplates();
			}
			return drTemplateList;
		}

		@Override
		protected void succeeded(final List<DrTemplate> result) {
			this.drTemplateList = result;
			// The flag lets quickFindAction tell an empty successful result from a failed search.
			succeded = true;
		}

		protected void failed(final Throwable throwable) {
			// The failure is stored rather than thrown, so quickFindAction can decide how to
			// report it.
			this.exception = throwable;
		}

		protected void finished() {
			// The dialog is closed whether the search succeeded or failed.
			progressDialog.close(true);
		}

		protected void interrupted(final InterruptedException e) {
			// The thread's interrupt flag is restored so code further up can still see the
			// interruption.
			Thread.currentThread().interrupt();
		}

		public ProgressDialog getProgressDialog() {
			return progressDialog;
		}

		/**
		 * @return the exception
		 */
		public Throwable getException() {
			return exception;
		}

		/**
		 * @return the succeded
		 */
		public boolean isSucceded() {
			return succeded;
		}

		/**
		 * @return the drTemplateList
		 */
		public List<DrTemplate> getDrTemplateList() {
			return drTemplateList;
		}

	}

	public void updateJobPreferences(JobId jobId, DrTemplateId templateId) {
		// Loads the job's whole preference set, sets the template id on its mailing preference and
		// writes the whole set back. If the set has no mailing category, nothing is saved.
		PreferenceSet prefs = BeanManager.getJobService().getPreference(jobId);
		// A preference of another type fails the cast at runtime.
		MailingPreference mailPrefs = prefs.getPreference(MailingConst.PREFERENCE_CATEGORY);
		if (mailPrefs != null) {
			mailPrefs.getDrTemplate().setDrTemplateId(templateId);
			BeanManager.getJobService().updatePreference(jobId, prefs);
		}
	}
}
