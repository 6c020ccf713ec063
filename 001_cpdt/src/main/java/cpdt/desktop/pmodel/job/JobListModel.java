package cpdt.desktop.pmodel.job;

import com.jgoodies.binding.list.ArrayListModel;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.exception.ClientCommonExceptionId;
import cpdt.client.notification.ClientNotificationType;
import cpdt.client.notification.NotificationCategory;
import cpdt.client.operating.mode.OperatingMode;
import cpdt.client.operating.mode.service.OperatingModeService;
import cpdt.desktop.comparators.JobComparator;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.DesktopNotification;
import cpdt.desktop.notification.DesktopNotificationListener;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.CategoryGroupMainModel;
import cpdt.desktop.pmodel.dr.DREditAdapter;
import cpdt.desktop.pmodel.dr.DRListModel;
import cpdt.desktop.pmodel.dr.DRModel;
import cpdt.desktop.pmodel.dr.LocalModeSearchBehaviour;
import cpdt.desktop.util.ActionProvider;
import cpdt.desktop.util.ActionRegistry;
import cpdt.domain.common.JobId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.job.Job;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.Action;
import javax.swing.ListModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 *         This should be considered a root for all job, on the desktop client.  This represents a list of jobs on the desktop client and controls the selection of jobs.  Every
 *         job contains an instance of a DR list model.
 */
public abstract class JobListModel<B extends DRModel, J extends JobEditAdapter<B>> implements ActionProvider, DesktopNotificationListener {
    public static final String ACTION_NEW_DR = "newDR";
    public static final String ACTION_NEXT_DR = "nextDR";
    public static final String ACTION_PREVIOUS_DR = "previousDR";
    public static final String ACTION_SAVE_AS_DRAFT = "saveAsDraft";
    public static final String ACTION_REFRESH_DR_COUNTS = "refreshDRCounts";
    public static final String ACTION_MOVE_DRS = "moveDRs";
    public static final String ACTION_DELETE_DR = "deleteDR";
    public static final String ACTION_COPY_DR = "copyDR";
    public static final String ACTION_PRINT_DR = "printDR";

    public static final String ACTION_DELETE_JOB = "deleteJob";
    public static final String ACTION_RENAME_JOB = "renameJob";
    public static final String ACTION_NEW_JOB = "createJob";

    private static final int DEFAULT_JOB_INDEX = 0;

    private final Logger logger = LoggerFactory.getLogger(JobListModel.class);

    private final ArrayListModel<J> jobs;
    private final SelectionInList<J> jobSelection;
    private final CategoryGroupMainModel mainModel;
    private final JobComparator jobSorter = new JobComparator();
    private final JobModelSorter jobModelSorter = new JobModelSorter();
    private final MessageDialog messageDialog;


    private ActionRegistry actionRegistry;
    private J historyJob;
    private boolean historyJobActive;
    private LocalModeSearchBehaviour localModeSearchBehaviour;

    /**
     * Create a job list.
     *
     * @param mainModel
     */
    public JobListModel(CategoryGroupMainModel mainModel) {
        super();
        this.mainModel = mainModel;
        jobs = new ArrayListModel<>();
        // The cast selects the ListModel constructor, so the selection follows changes made to
        // jobs.
        jobSelection = new SelectionInList<>((ListModel<J>) jobs);
        messageDialog = BeanManager.getMessageDialog();
    }

    protected abstract ResourceMap getResources();

    protected final CategoryGroupMainModel getMainModel() {
        return mainModel;
    }

    /**
     * Get the active job, which is the history job while that one is active.
     *
     * @return
     */
    public final J getActiveJob() {
        // First access loads the jobs from the server; this can throw IllegalStateException from
        // refreshJobList.
        init();
        // The history job is kept outside jobs; while the flag is set it overrides the list
        // selection.
        if (historyJobActive) {
            return historyJob;
        } else {
            return jobSelection.getSelection();
        }
    }

    public final J getHistoryJob() {
        init();
        return historyJob;
    }

    public final void setHistoryJob(J historyJob) {
        this.historyJob = historyJob;
    }

    public final void setHistoryJobActive(boolean historyJobActive) {
        this.historyJobActive = historyJobActive;
    }

    /**
     * Get the default job from the existing list of job models.
     *
     * @return
     */
    public final J getDefaultJob() {
        init();
        // init() either fills the list or throws, so index 0 exists here.
        return jobs.get(DEFAULT_JOB_INDEX);
    }

    public final List<J> getInactiveJobs() {
        init();
        List<J> inactiveJobs = new ArrayList<>();
        logger.debug("{}.getInactiveJobs: All Jobs={}", getClass().getName(), jobs.size());
        J activeJob = getActiveJob();
        if (activeJob == null) {
            // They are all inactive when there is no active job!
            logger.debug("{}.getInactiveJobs: Adding all jobs", getClass().getName());
            inactiveJobs.addAll(jobs);
        } else {
            // Jobs are compared by JobId rather than by instance, so any list entry with the
            // active job's id counts as active.
            JobId selectedID = activeJob.getBean().getBean().getId();
            for (J job : jobSelection.getList()) {
                JobId jobID = job.getBean().getBean().getId();
                if (!jobID.equals(selectedID)) {
                    logger.debug("{}.getInactiveJobs: Adding Inactive Job={}", getClass().getName(), job.getBean().getBean().getName());
                    inactiveJobs.add(job);
                }
            }
        }
        logger.debug("{} .getInactiveJobs: Size=", getClass().getName(), inactiveJobs.size());
        return inactiveJobs;
    }

    public DRListModel<B> getActiveDRListModel() {
        return this.getActiveJob().getDRListModel();
    }

    public DREditAdapter<B> getActiveDREditModel() {
        return this.getActiveJob().getActiveEditAdapter();
    }

    /**
     * Goes through getJobs(), which loads the list if empty; returns null when no job has the id.
     */
    public final J getJobModel(JobId jobId) {
        for (J jobModel : this.getJobs()) {
            if (jobModel.getBean().getBean().getId().equals(jobId)) {
                return jobModel;
            }
        }

        return null;
    }

    /**
     * Get a list of jobs that the model is managing.
     *
     * @return
     */
    public final ArrayListModel<J> getJobs() {
        init();
        return jobs;
    }

    /**
     * The flag decides whether getActiveJob returns the stored history job or this selection, so
     * it is set before selecting.
     */
    public final void setSelectedJob(J jobModel) {
        this.setHistoryJobActive(jobModel.isHistoryJob());
        jobSelection.setSelection(jobModel);
    }

    /**
     * If the job list is empty, refresh it.
     */
    private void init() {
        // An empty list means not loaded yet; reset() clears it so the next access reloads from
        // the server.
        if (jobs.isEmpty()) {
            this.refreshJobList();
        }

    }

    /**
     * Refresh the existing job list.
     */
    public final void refreshJobList() {
        // Capture the selection before the list is rebuilt, because clearing jobs below drops the
        // selection; the saved instance is looked up again afterwards.
        J selectedJob = jobSelection.getSelection();

        List<Job> jobList = BeanManager.getJobService().getJobs();
        // Both the initial load and the fallback selection at index 0 need at least one job.
        if (jobList.isEmpty()) {
            throw new IllegalStateException(
                    "The getJobs() call returned an empty list.  The list should at least include the default job");
        }

        // Index 0, used by getDefaultJob and the fallback selection, is whichever job
        // JobComparator places first.
        Collections.sort(jobList, jobSorter);

        J defaultJob = null;
        List<J> newJobModelList = new ArrayList<>();
        for (Job job : jobList) {
            //is there a model for this list?
            J model = getExistingModel(job);
            if (model != null) {
                model.setValue(JobPropConstants.NAME, job.getName());
            } else {
                model = wrapJob(job);
            }

            if (job.isDefaultJob()) {
                defaultJob = model;

            }
            newJobModelList.add(model);
        }

        // Every refresh must contain the default job; the message names the active on-behalf-of
        // customer.
        if (defaultJob == null) {
            throw new IllegalStateException(
                    "The default job was not found for customer " + BeanManager.getCustomers().getActiveOnBehalfOfCustomerId());
        }

        // sync up the models with what we just got from the server.
        jobs.clear();
        jobs.addAll(newJobModelList);

        // restore the selection, if possible
        int selIdx = -1;
        if (selectedJob != null) {
            selIdx = jobs.indexOf(selectedJob);
        }
        // Nothing was selected, or the selected job is no longer returned by the server, so fall
        // back to the first job in sorted order.
        if (selIdx == -1) {
            selIdx = DEFAULT_JOB_INDEX;
        }

        jobSelection.setSelectionIndex(selIdx);
    }

    protected abstract J wrapJob(Job job);

    /**
     * Clear the job list.
     */
    public final void reset() {
        // The next getter call reloads the jobs through init().
        jobs.clear();
    }

    /**
     * See if there is an existing job model for a new job.
     *
     * @param job
     * @return
     */
    private J getExistingModel(Job job) {
        // Reads the field directly; going through getJobs() would call init() and, with an empty
        // list, re-enter refreshJobList.
        for (J jobModel : jobs) {
            if (jobModel.getBean().getBean().getId().equals(job.getId())) {
                return jobModel;
            }
        }

        return null;
    }

    public final SelectionInList<J> getJobSelectionModel() {
        return jobSelection;
    }

    private ActionRegistry getActionRegistry() {
        // Created on first use, so the abstract getResources() is called only after construction
        // has finished.
        if (actionRegistry == null) {
            this.actionRegistry = new ActionRegistry(this, getResources());
        }
        return actionRegistry;
    }

    @Override
    public final Action getAction(String actionName) {
        return getActionRegistry().getAction(actionName);
    }

    @Override
    public final void disableAction(String actionName) {
        getActionRegistry().disableAction(actionName);
    }

    @Override
    public final void enableAction(String actionName) {
        getActionRegistry().enableAction(actionName);
    }

    public final boolean newDR(ActionEvent evt, ProductCategory productCategory) {

        DREditAdapter<B> activeModel = getActiveDREditModel();
        if (activeModel != null && activeModel.isDirty()) {
            // ask the user if they want to save changes first (0 = save, 2 = cancel)
            final int response = activeModel.showUnsavedChangesDialog(evt);
            if (response == 2) {
                return false;
            }
            if (response == 0) {
                if (!activeModel.saveDR(evt)) {
                    // the dr wasn't saved, bail
                    return false;
                }
            } else {
                // Any response other than save or cancel discards the pending edits.
                activeModel.resetChanged();
            }
        }
        // When the work area refuses the current model, no new DR is opened; the method still
        // returns true.
        if (BeanManager.getWorkAreaModel().setAssignedModel(activeModel)) {
            B drModel = createNewDrModel(productCategory);
            final J activeJob = getActiveJob();
            DREditAdapter<B> adapter = activeJob.getDREditModel(productCategory);
            // The adapter is made active and assigned to the work area before it receives the new
            // bean.
            activeJob.setActiveModel(adapter);
            BeanManager.getWorkAreaModel().setAssignedModel(adapter);
            adapter.setBean(drModel);
        }
        return true;
    }

    public final void nextDR(ActionEvent evt) {
        getActiveJob().nextDRAction(evt);
    }

    public final void previousDR(ActionEvent evt) {
        getActiveJob().previousDRAction(evt);
    }

    public final void saveAsDraft(ActionEvent evt) {
        getActiveDREditModel().saveAsDraftAction(evt);
    }

    public final void refreshDRCounts(ActionEvent evt) {
        getActiveDRListModel().refreshStats(false);
    }

    public final void deleteDR(ActionEvent evt) {
        getActiveJob().deleteDRAction(evt);
    }

    public final void moveDRs(ActionEvent evt) {
        getActiveJob().moveDRsAction(evt);

    }

    /**
     * Copy the selected DRs: a single one is opened for editing, several are created directly.
     *
     * @param evt
     */
    public final boolean copyDR(ActionEvent evt) {
        boolean returnValue = false;
        final List<B> selected = getActiveJob().getSelectedModels();
        if (selected.isEmpty()) {
            messageDialog.showLocalizedInfo(evt, ApplicationMessages.SELECT_DR_FIRST);
            // bail
            return false;
        }

        J activeJob = getActiveJob();
        // A single selection opens the copy in the editor; several are created directly on the
        // server without the unsaved-changes prompt.
        if (selected.size() == 1) {
            DREditAdapter<B> activeModel = getActiveDREditModel();
            if (activeModel != null && activeModel.isDirty()) {
                // ask the user if they want to save changes first (0 = save, 2 = cancel)
                final int response = activeModel.showUnsavedChangesDialog(evt);
                if (response == 2) {
                    return false;
                }
                if (response == 0) {
                    if (!activeModel.saveDR(evt)) {
                        // the dr wasn't saved, didn't hit the server, bail from this completely
                        return false;
                    }
                } else {
                    activeModel.resetChanged();
                }
            }

            boolean allowedSetWorkArea = BeanManager.getWorkAreaModel().setAssignedModel(activeModel);

            if (allowedSetWorkArea) {

                B template = selected.get(0);
                // The template's category picks the edit adapter for the copy.
                DREditAdapter<B> adapter = activeJob.getDREditModel(template.getBean().getCategory());
                B model = createNewDrModelFromCopy(template);

                activeJob.setActiveModel(adapter);
                BeanManager.getWorkAreaModel().setAssignedModel(adapter);
                adapter.setBean(model);
            }

            // The result is whether the work area accepted the editor switch.
            returnValue = allowedSetWorkArea;
        } else {
            DRListModel<B> activeListModel = getActiveDRListModel();

            DeliveryRequestService service = BeanManager.getDeliveryRequestService();
            DeliveryRequest dr = null;
            B model = null;
            for (B template : selected) {
                model = createNewDrModelFromCopy(template);
                dr = model.getBean();

                DREditAdapter<B> editModel = activeJob.getDREditModel(dr.getCategory());

                // Each copy is created remotely, then reloaded by id so the list holds the
                // server's version.
                service.createRemoteDeliveryRequest(dr);

                dr = service.getWhenReady(dr.getId());

                activeListModel.add(editModel.wrapDR(dr));
            }
        }
        return returnValue;
    }

    public final void addJob(J job) {
        jobs.add(job);
        // Keeps the same JobComparator order that refreshJobList establishes; removal needs no
        // resort because it keeps order.
        resort();
    }

    protected final void removeJob(J job) {
        jobs.remove(job);
    }

    /**
     * Sort the job list.
     */
    protected final void resort() {
        Collections.sort(jobs, jobModelSorter);
    }

    public abstract B createNewDrModelFromCopy(B template);

    public abstract B createNewDrModel(ProductCategory productCategory);

    public B createNewDrModel(DeliveryRequest dr) {
        return createNewDrModel(dr.getCategory());
    }

    /**
     * A job model comparator for sorting.
     */
    private class JobModelSorter implements Comparator<J> {
        /**
         * Compares the Job beans inside the models, so addJob orders jobs like refreshJobList.
         */
        private final JobComparator jobDomainSorter = new JobComparator();

        @Override
        public int compare(J o1, J o2) {
            return jobDomainSorter.compare(o1.getBean().getBean(), o2.getBean().getBean());
        }

    }

    /**
     * Display a message in the status bar.
     * <p/>
     * It should be used in order to update the user about current client state
     * even if a message dialog is not shown.
     *
     * @param messageId
     */
    public void updateStatusBar(ApplicationMessages messageId) {

        final DesktopNotification notice = new DesktopNotification(messageId, null, null, NotificationCategory.SYSTEM);
        BeanManager.getNotificationManager().send(notice);
    }

    /**
     * Get the search behavior for delivery requests.
     *
     * @return
     */
    public LocalModeSearchBehaviour getLocalModeSearchBehaviour() {
        // lazy getter
        if (null == localModeSearchBehaviour) {
            // Created on first call; its initial state reflects the operating mode at that moment.
            localModeSearchBehaviour = new LocalModeSearchBehaviour();
            OperatingModeService operatingModeService = BeanManager.getOperatingModeService();

            // the ability to have local search behavior requires that the app is online
            localModeSearchBehaviour.setAllowSelectLocalSearchBehavior(operatingModeService.isOnline());
            // display the setting only if we're in local mode
            localModeSearchBehaviour.setShowLocalSearchBehavior(operatingModeService.getOperatingMode() == OperatingMode.LOCAL);
            // see if we want to restore the last extended search
            boolean defaultExtend = Boolean.valueOf(BeanManager.getClientPropertyService().get(
                    "localModeSearchExtended"));
            // do NOT start off with an extended search if we aren't online to begin with!
            if (!operatingModeService.isOnline()) {
                // Starting offline keeps the stored preference aside for the ONLINE notification
                // to restore, while the live flag starts false.
                localModeSearchBehaviour.setSavedForceIncludeServerPostAcceptedStatusWhenOnline(defaultExtend);
                defaultExtend = false;
            }

            localModeSearchBehaviour.setForceIncludeServerPostAcceptedStatus(defaultExtend);
            // Every change is persisted except during an online/offline transition, so forcing the
            // flag off when going offline does not overwrite the stored preference.
            localModeSearchBehaviour.addPropertyChangeListener("forceIncludeServerPostAcceptedStatus",
                    new PropertyChangeListener() {
                        @Override
                        public void propertyChange(PropertyChangeEvent evt) {
                            // save only if not the OnlineOfflineTransition
                            if (!localModeSearchBehaviour.isOnlineOfflineTransition()) {
                                //keep for next time
                                BeanManager.getClientPropertyService().saveOrUpdate("localModeSearchExtended",
                                                                                  evt.getNewValue().toString());
                            }
                        }
                    });
        }
        return localModeSearchBehaviour;
    }

    @Override
    public void handleDesktopNotification(DesktopNotification notification) {
        // Only the visibility follows the mode here; availability is changed by the OFFLINE and
        // ONLINE notifications below.
        if (notification.getCategory() == NotificationCategory.SYSTEM &&
                notification.getMessageIdentifier() == ClientNotificationType.LOCAL_MODE_CHANGE) {
            LocalModeSearchBehaviour lmsb = getLocalModeSearchBehaviour();
            // keep the local search visibility is sync when the client switches between local and remote mode.
            lmsb.setShowLocalSearchBehavior(BeanManager.getOperatingModeService().getOperatingMode() == OperatingMode.LOCAL);
        }

        if (notification.getCategory() == NotificationCategory.SYSTEM) {
            if (ClientCommonExceptionId.OFFLINE.equals(notification.getMessageIdentifier())) {
                // signal that we're about to switch to offline and not do something crazy
                LocalModeSearchBehaviour lmsb = getLocalModeSearchBehaviour();
                try {
                    // The transition flag suppresses persisting in the listener; finally clears it
                    // even if a setter throws.
                    lmsb.setOnlineOfflineTransition(true);
                    // save last extension state
                    if (lmsb.getSavedForceIncludeServerPostAcceptedStatusWhenOnline() == null) {
                        // Saves only when nothing is saved yet, so a repeated OFFLINE, or starting
                        // offline, keeps the first saved value.
                        lmsb.setSavedForceIncludeServerPostAcceptedStatusWhenOnline(lmsb.isForceIncludeServerPostAcceptedStatus());
                    }
                    // switch off extension since we are OFFLINE
                    lmsb.setForceIncludeServerPostAcceptedStatus(false);
                    lmsb.setAllowSelectLocalSearchBehavior(false);
                } finally {
                    lmsb.setOnlineOfflineTransition(false);
                }
            } else if (ClientCommonExceptionId.ONLINE.equals(notification.getMessageIdentifier())) {
                    // signal that we're about to switch to online and not do something crazy
                    LocalModeSearchBehaviour lmsb = getLocalModeSearchBehaviour();

                    try {
                        // With the flag set, the restored value is not written back to the client
                        // properties.
                        lmsb.setOnlineOfflineTransition(true);
                        lmsb.setAllowSelectLocalSearchBehavior(true);
                        // restore prior state
                        if (lmsb.getSavedForceIncludeServerPostAcceptedStatusWhenOnline() != null) {
                            lmsb.setForceIncludeServerPostAcceptedStatus(lmsb.getSavedForceIncludeServerPostAcceptedStatusWhenOnline());
                            // Cleared after restoring, so the next OFFLINE saves the current state
                            // again.
                            lmsb.setSavedForceIncludeServerPostAcceptedStatusWhenOnline(null);
                        }
                    } finally {
                        lmsb.setOnlineOfflineTransition(false);
                    }
                }
        }
    }

}
