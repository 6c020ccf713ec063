/*
 * Work area model for the mailing plan summary list. It keeps the summaries in a sorted event list
 * with a multi-interval selection model. A quick search runs on a background worker and replaces
 * the list's contents. Selected plans are deleted through MailingPlanService one at a time.
 * Actions are looked up and enabled or disabled through an ActionRegistry, and the delete action's
 * enabled state follows the selection. The work area hooks do nothing, and unassigning is always
 * allowed.
 */
package cpdt.desktop.addressed.pmodel.mailingplan;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.swing.DefaultEventSelectionModel;

import com.jgoodies.uif.application.Action;
import com.jgoodies.uif.util.SafeWorker;

import cpdt.client.addressed.mailingplan.service.MailingPlanService;
import cpdt.client.exception.ClientCommonException;
import cpdt.desktop.addressed.pmodel.mps.MPSModel;
import cpdt.desktop.addressed.view.uploadmailingplanwizard.UploadMailingPlanWizard;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.WorkAreaAssignable;
import cpdt.desktop.util.ActionProvider;
import cpdt.desktop.util.ActionRegistry;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.validation.ValidationMessageFactory;
import cpdt.desktop.view.util.ProgressDialog;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.mailing.plan.MailingPlanId;
import cpdt.domain.mailing.preview.MailingPlanSummary;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jetbrains.annotations.NotNull;

public class MPSListModel implements WorkAreaAssignable, ActionProvider {

    public static final String ACTION_UPLOAD_MAILING_PLAN = "uploadMailingPlanInPanel";
    public static final String ACTION_DELETE_MAILING_PLAN = "deleteMailingPlan";
    public static final String ACTION_QUICK_FIND_MAILING_PLAN = "quickFindMailingPlan";
    public static final String PROP_QUICK_SEARCH_CRITERIA = "quickSearchCriteria";
    /**
     * A null or whitespace-only value makes the quick search fetch all unassigned mailing plans
     * without a filter.
     */
    private String quickSearchCriteria = null;

    /**
     * The list is built with a null comparator, so it keeps insertion order. Selection indexes
     * refer to positions in this list.
     */
    private final SortedList<MPSModel> mailingPlanSummaryList;
    private final DefaultEventSelectionModel<MPSModel>
            mailingPlanSummarySelectionModel;
    /**
     * Every lookup and every enable or disable of this model's actions goes through this registry,
     * which uses the mailing resource map.
     */
    private final ActionRegistry actionRegistry =
            new ActionRegistry(this, MailingResourceHelper.getResourceMap());
    protected MessageDialog messageDialog;

    public MPSListModel() {

        mailingPlanSummaryList = new SortedList<MPSModel>(new BasicEventList<MPSModel>(), null);
        mailingPlanSummarySelectionModel = new DefaultEventSelectionModel<MPSModel>(mailingPlanSummaryList);
        mailingPlanSummarySelectionModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // Delete is only enabled while at least one mailing plan is selected
        mailingPlanSummarySelectionModel.addListSelectionListener(
                new ListSelectionListener() {

                    // Intermediate events during a drag are ignored. An empty selection disables
                    // delete, and any selection of one or more plans enables it.
                    public void valueChanged(ListSelectionEvent e) {
                        if (e.getValueIsAdjusting()) {
                            return;
                        }

                        if (mailingPlanSummarySelectionModel.getSelected().isEmpty()) {
                            disableAction(ACTION_DELETE_MAILING_PLAN);
                        } else if (mailingPlanSummarySelectionModel.getSelected().size() == 1) {
                            enableAction(ACTION_DELETE_MAILING_PLAN);
                        } else if (mailingPlanSummarySelectionModel.getSelected().size() > 1) {
                            enableAction(ACTION_DELETE_MAILING_PLAN);
                        }
                    }
                });
        // Starts disabled because the selection begins empty and the listener has not fired yet.
        disableAction(ACTION_DELETE_MAILING_PLAN);

        messageDialog = BeanManager.getMessageDialog();
    }

    /**
     * Helper method to return selected mailing plan summary.
     */
    public List<MPSModel> getSelectedMailingPlanSummary() {
        return mailingPlanSummarySelectionModel.getSelected();
    }

    /**
     * Helper method to return a list of selected mailing plan ids.
     */
    @NotNull
    public List<MailingPlanId> getSelectedMailingPlan() {

        // Ids come back in the selection model's order. An empty selection gives an empty list,
        // never null.
        EventList<MPSModel> models = mailingPlanSummarySelectionModel.getSelected();
        List<MailingPlanId> mplanIds = new ArrayList<MailingPlanId>(models.size());
        for (MPSModel model : models) {
            mplanIds.add(model.getBean().getId());
        }
        return mplanIds;
    }

    public SortedList<MPSModel> getMailingPlanSummaryList() {
        return mailingPlanSummaryList;
    }

    public DefaultEventSelectionModel<MPSModel> getMPSSelectionModel() {
        return mailingPlanSummarySelectionModel;
    }

    public String getQuickSearchCriteria() {
        return quickSearchCriteria;
    }

    public void setQuickSearchCriteria(String quickSearchCriteria) {
        this.quickSearchCriteria = quickSearchCriteria;
    }

    public void onWorkAreaAssign() {
    }

    public void onWorkAreaUnassign() {
    }

    public boolean canUnassignFromWorkArea() {
        return true;
    }

    @EnabledAction
    @Action(name = ACTION_UPLOAD_MAILING_PLAN)
    public void uploadMailingPlan(ActionEvent e) {
        // The wizard is shown on its own, and this list is not refreshed afterwards.
        UploadMailingPlanWizard wizard = new UploadMailingPlanWizard();
        wizard.showWizard();
    }

    @EnabledAction
    @Action(name = ACTION_DELETE_MAILING_PLAN)
    public void deleteMailingPlanAction(ActionEvent e) {
        // The confirmation text is filled with the number of selected plans; for example, three
        // selected plans pass "3".
        String deleteConfirmMessage = ValidationMessageFactory.
                getMessage(ApplicationMessages.M7062, null,
                new String[]{String.valueOf(getMPSSelectionModel().getSelected().size())}).formattedText();
        int result = messageDialog.showLocalizedOptionDialog(e,
                MessageDialog.DialogType.Question,
                new String[]{
                    MailingResourceHelper.getString("dialog.options.Delete"),
                    MailingResourceHelper.getString("dialog.options.Cancel")},
                MailingResourceHelper.getString("dialog.titles.Warning"),
                deleteConfirmMessage);
        if (result != JOptionPane.OK_OPTION) {
            return;
        }

        // Each pass deletes the plan at the highest selected index and then removes that row. The
        // loop relies on the selection model dropping removed rows, so the maximum index falls
        // until it reaches -1. For rows 1 and 4, row 4 goes first, then row 1, so the lower index
        // stays valid. If the service throws, the loop stops and that plan stays in the list.
        while (getMPSSelectionModel().getMaxSelectionIndex() >= 0) {
            MPSModel mpsModel = mailingPlanSummaryList.get(
                    getMPSSelectionModel().getMaxSelectionIndex());

            ((MailingPlanService) BeanManager.getBean(BeanManager.BeanNames.mailingPlanService)).deleteMailingPlan(
                    mpsModel.getBean().getId());
            mailingPlanSummaryList.remove(getMPSSelectionModel().getMaxSelectionIndex());
        }
    }

    @EnabledAction
    @Action(name = ACTION_QUICK_FIND_MAILING_PLAN)
    public void quickFindAction(ActionEvent e) {
        // The worker is started before the progress dialog opens. The worker's finished() closes
        // the dialog, and the outcome fields are read only after open returns.
        SearchWorker searchWorker = new SearchWorker(getQuickSearchCriteria());
        searchWorker.execute();
        searchWorker.getProgressDialog().open(true);
        if (searchWorker.getException() != null) {
            // Client errors are shown to the user. Any other failure is rethrown wrapped in a
            // RuntimeException, and the list is then left unchanged.
            if (searchWorker.getException() instanceof ClientCommonException) {
                ClientCommonException ex = (ClientCommonException) searchWorker.getException();
                BeanManager.getMessageDialog().showError(null, ex);
            } else {
                throw new RuntimeException("Error while searching the template", searchWorker.getException());
            }
        } else if (searchWorker.isSucceded()) {
            if (searchWorker.getMpsList().isEmpty()) {
                BeanManager.getMessageDialog().showLocalizedInfo(e, ApplicationMessages.M8065);
            }
        }

        // The list is replaced under its write lock even after a client error. In that case
        // mpsList is still the worker's initial empty list, because it is assigned only when the
        // service call returns, so the table ends up cleared.
        mailingPlanSummaryList.getReadWriteLock().writeLock().lock();
        try {
            mailingPlanSummaryList.clear();

            for (MailingPlanSummary mailingPlanSummary : searchWorker.getMpsList()) {
                mailingPlanSummaryList.add(new MPSModel(mailingPlanSummary));
            }
        } finally {
            mailingPlanSummaryList.getReadWriteLock().writeLock().unlock();
        }
    }

    //Delegate to ActionRegistry
    public javax.swing.Action getAction(String actionName) {
        return actionRegistry.getAction(actionName);
    }

    public void disableAction(String actionName) {
        actionRegistry.disableAction(actionName);
    }

    public void enableAction(String actionName) {
        actionRegistry.enableAction(actionName);
    }

    /**
     * Runs the unassigned-plan query off the event thread and records the result, the failure and
     * the success flag in fields. quickFindAction reads these fields once the progress dialog
     * returns.
     */
    private static class SearchWorker extends SafeWorker<Collection<MailingPlanSummary>, Collection<MailingPlanSummary>> {

        private final String mpsFilter;
        private final ProgressDialog progressDialog;
        private Throwable exception;
        private boolean succeded = false;
        private Collection<MailingPlanSummary> mpsList = new ArrayList<MailingPlanSummary>();

        public SearchWorker(String mpsFilter) {
            this.mpsFilter = mpsFilter;
            progressDialog = BeanManager.getProgressDialog();
            // The shared progress dialog is initialised over the main frame when the worker is
            // built, which is before execute is called.
            progressDialog.init(ViewUtils.getMainFrame(), MailingResourceHelper.getString("quickFindMailingPlan.tooltip"));
        }

        @Override
        protected Collection<MailingPlanSummary> doInBackground() throws Exception {
            // A filter of only spaces, such as "  ", counts as no filter and uses the overload
            // without a search string.
            if (mpsFilter == null || mpsFilter.trim().length() == 0) {
                mpsList = ((MailingPlanService) BeanManager.getBean(BeanManager.BeanNames.mailingPlanService)).
                        getUnassignedMailingPlans(null);
            } else {
                mpsList = ((MailingPlanService) BeanManager.getBean(BeanManager.BeanNames.mailingPlanService)).
                        getUnassignedMailingPlans(null, mpsFilter);
            }
            return mpsList;
        }

        @Override
        protected void succeeded(Collection<MailingPlanSummary> result) {
            // Overwrites mpsList with the returned collection, which is the one doInBackground
            // already stored, and marks success.
            mpsList = result;
            succeded = true;
        }

        protected void failed(Throwable throwable) {
            this.exception = throwable;
        }

        protected void finished() {
            progressDialog.close(true);
        }

        protected void interrupted(InterruptedException e) {
            // Restores the interrupt flag so code further up can still see that the thread was
            // interrupted.
            Thread.currentThread().interrupt();
        }

        public ProgressDialog getProgressDialog() {
            return progressDialog;
        }

        public Throwable getException() {
            return exception;
        }

        public boolean isSucceded() {
            return succeded;
        }

        public Collection<MailingPlanSummary> getMpsList() {
            return mpsList;
        }
    }
}
