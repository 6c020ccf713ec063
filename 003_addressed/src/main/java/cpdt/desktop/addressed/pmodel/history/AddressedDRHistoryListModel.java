/*
 * Backs the addressed delivery-request history list. It receives the list's actions, passes
 * search, open, reprint, deposit printing and voiding to an AddressedDRHistoryListModelHelper, and
 * handles the SOM preview and distribution-plan actions itself. A selection listener on the
 * helper's list selection model finds the induction set header for the selected DR's PO number and
 * makes it the selected manifest, then recomputes which actions are enabled. resetActions is the
 * one place where enablement is worked out. It runs on work-area assignment, after each completed
 * selection change and after a confirmed void. Most of its rules combine a selection or manifest
 * check with the rule that no voided DR is selected.
 */
package cpdt.desktop.addressed.pmodel.history;

import com.jgoodies.uif.application.Action;

import cpdt.client.mailing.preview.service.MailingPreviewClientService;
import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.addressed.pmodel.AddressedMainModel;
import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.addressed.pmodel.dr.DRListModel;
import cpdt.desktop.addressed.pmodel.job.AddressedJobEditAdapter;
import cpdt.desktop.addressed.pmodel.mailingpreview.AddressedMailingPreviewAdapter;
import cpdt.desktop.addressed.view.workarea.dr.AddressedMailingPreviewDialog;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.mailing.pmodel.mailingpreview.MailingPreviewModel;
import cpdt.desktop.mailing.pmodel.mailingpreview.domain.MailingPreviewInfo;
import cpdt.desktop.mailing.util.DistributionPlanWorker;
import cpdt.desktop.mailing.view.exportdistributionplan.ExportDistributionPlanWizard;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.InductionSetHeaderModel;
import cpdt.desktop.pmodel.dr.DRModel;
import cpdt.desktop.pmodel.history.AdvancedSearch;
import cpdt.desktop.pmodel.history.AdvancedSearchModel;
import cpdt.desktop.pmodel.history.DRHistoryList;
import cpdt.desktop.util.ActionRegistry;
import cpdt.desktop.util.EnabledAction;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.mailing.preview.MailingPreview;
import cpdt.domain.recon.InductionSetHeader;
import cpdt.domain.recon.InductionSetId;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Model class backing up the history list and detail panel.
 * It listens to selections in the history list and updates the selected manifest.
 * It also assembles some of the default actions that can be undertaken
 * on the history list.
 * <p>
 * The list model is the holder of the historical DeliveryRequests; it has searching
 * capabilities.
 */
public class AddressedDRHistoryListModel extends DRListModel implements DRHistoryList<MailingDRModel> {

    public static final String ACTION_REPRINT_ISH = "reprintISH";
    public static final String ACTION_PRINT_DEPOSIT_SOM = "printDepositSom";
    public static final String ACTION_PREVIEW_SOM = "openSomView";

    /**
     * These three plan actions share one enabling rule: a selected manifest, a Unique Address
     * category DR and no voided DR in the selection.
     */
    public static final String ACTION_PRINT_DISTRO_PLAN_SUMMARY = "printDistroPlanSummary";
    public static final String ACTION_PRINT_DISTRO_PLAN_DETAILED = "printDistroPlanDetailed";
    public static final String ACTION_EXPORT_DISTRO_PLAN = "exportDistroPlan";

    /**
     * Voiding is enabled for any non-empty selection that holds no DR already voided.
     */
    public static final String ACTION_VOID_SOM = "voidSom";
    // Delegate this to the helper.
    private final AddressedDRHistoryListModelHelper<MailingDRModel> historyHelper;
    /**
     * Backs the bound advancedFindHistoryItemsVisible property and starts as false.
     */
    private boolean advancedFindHistoryItemsVisible;

    /**
     * Create a new model for the Address DR History list.
     *
     * @param historyModel Model containing the main model and model objects used
     *                     by this model.
     */
    public AddressedDRHistoryListModel(AddressedDRHistoryModel historyModel) {
        // Send the main model to the super class.
        super((AddressedMainModel)historyModel.getMainModel(),
            (AddressedJobEditAdapter)historyModel.getJobEditAdapter(),
            true);
        // The helper gets this list model so it can read its selection, and it must be built here
        // because the listener registration on the next line goes through it.
        historyHelper = new AddressedDRHistoryListModelHelper<MailingDRModel>(historyModel, this);
        // Grab the list selection model for the History list and attach a selection listener
        // to it.
        historyHelper.getDRListModel().getListSelectionModel().addListSelectionListener(new DrHistorySelectionListener());
    }

    // Default processing -------------------------------------------------------------------
    @Override
    public void onWorkAreaAssign() {
        // Need to reset Actions
        resetActions();
    }

    // --------------------------------
    // Find actions
    // --------------------------------
    // ----- Quick Find ---------------------------------------------------------------
    @EnabledAction
    @Action(name = "quickFindHistoryItem")
    public void quickFindAction(ActionEvent e) {
        historyHelper.quickFindAction(e);
    }

    // ----- Advanced Find button ------------------------------------------------------
    @EnabledAction
    @Action(name = "advancedFindHistoryItems")
    public void advancedFindHistoryItems(ActionEvent e) {
        historyHelper.advancedFindAction(e);
    }

    /**
     * Both execute-find actions and the clear action carry no state here; the helper runs the
     * search against its own list model.
     */
    @EnabledAction
    @Action(name = "executeKeywordFindHistoryItems")
    public void executeKeywordFindHistoryItems(ActionEvent e) {
        historyHelper.executeKeywordFindAction(e);
    }

    @EnabledAction
    @Action(name = "executeAdvancedFindHistoryItems")
    public void executAdvancedFindHistoryItems(ActionEvent e) {
        historyHelper.executeAdvancedFindAction(e);
    }

    // ----- Clear button ------------------------------------------------------------
    @EnabledAction
    @Action(name = "clearAdvancedFindCriteria")
    public void clearAdvancedFindCriteria(ActionEvent e) {
        historyHelper.resetAdvancedFindCriteriaAction(e);
    }

    // ----- Reprint ISH ---------------------------------------------------------------
    @Action(name = "reprintISH")
    public void reprintISH(ActionEvent e) {
        // The action is a no-op unless at least one DR is selected, even if it is triggered while
        // still enabled.
        if (isSelectionNotEmpty()) {
            historyHelper.reprintISH(e);
        }
    }

    // -----------------------------------------------------------------------------
    // tracking actions
    // -----------------------------------------------------------------------------
    @Action(name = "trackPackages")
    public void trackPackages(ActionEvent e) {
    }

    // ----- Open history item ---------------------------------------------------------
    @EnabledAction
    @Action(name = "openHistoryItem")
    public void openAction(ActionEvent e) {
        historyHelper.openAction(e);
    }

    // ----- Open SOM view ------------------------------------------------------------
    @Action(name = "openSomView")
    public void openSomView(ActionEvent e) {
        
    	// Find the induction set of the selected manifest
    	if(!isManifestSelected()) return;
    	// The selected manifest is the header that DrHistorySelectionListener looked up from the
    	// selected DR's PO number.
    	InductionSetHeader selectedHeader = getSelectedManifest().getBean();
    	InductionSetId inductionSetId = selectedHeader.getInductionSetId();
        // This assumes a single DR is selected whenever a manifest is, since the result is used
        // without a null check.
        DeliveryRequest deliveryRequest = historyHelper.getSingleSelectedDR();
        DeliveryRequestStatus status = deliveryRequest.getStatus();
        // A voided DR is never previewed, and returning here leaves nothing changed because only
        // lookups have been made so far.
        if (DeliveryRequestStatus.VOIDED.equals(status)) {
            return;
        }
        MailingPreviewClientService previewService = (MailingPreviewClientService)BeanManager.getBean(
            BeanManager.BeanNames.mailingPreviewClientService);
        // The preview is fetched from the service by induction set id rather than rebuilt from the
        // local DR, and is then paired with the DR in a MailingPreviewInfo.
        MailingPreview mailingPreview = previewService.getHistoryMailingPreview(inductionSetId);
        MailingPreviewInfo previewInfo = new MailingPreviewInfo(deliveryRequest, mailingPreview);
        MailingPreviewModel mailingPreviewModel = new MailingPreviewModel(previewInfo);
        AddressedMailingPreviewAdapter mailingPreviewAdapter =
            new AddressedMailingPreviewAdapter(mailingPreviewModel, historyHelper);
        // Get the mailing preview dialog to handle the preview.
        DREditAdapter model = (DREditAdapter)getJobModel().getDREditModel(deliveryRequest.getCategory());
        AddressedMailingPreviewDialog dialog = model.getMailingPreviewDialog();
        // Associate the model with the dialog and open it.
        dialog.setModel(mailingPreviewAdapter);
        // The fromHistory flag is set after the adapter is attached to the dialog and before open,
        // so it is in place when the dialog shows.
        mailingPreviewAdapter.setValue("fromHistory", true);
        dialog.open();
    }

    // ----- Print deposit SOM -------------------------------------------------------
    @Action(name = "printDepositSom")
    public void printDepositSOM(ActionEvent e) {
        if (isManifestSelected()) {
            // The display adapter is passed so the helper can rebind it to the header reloaded
            // from the server after the deposit SOM is rendered.
            historyHelper.printDepositSOMAction(getManifestDisplayAdapter(), e);
        }
    }

    // -------------------------------------------------------------------------------
    // distribution plan related actions.
    // -------------------------------------------------------------------------------
    @Action(name = "printDistroPlanSummary")
    public void printDistroPlanSummary(ActionEvent e) {
        if (isManifestSelected()) {
            DeliveryRequestId drId = historyHelper.getSingleSelectedDR().getId();
            // The false flag asks the worker for the summary plan, and the detailed action passes
            // true.
            new DistributionPlanWorker(drId, false).execute();
        }
    }

    // -------------------------------------------------------------------------------
    // distribution plan
    // -------------------------------------------------------------------------------
    @Action(name = "printDistroPlanDetailed")
    public void printDistroPlanDetailed(ActionEvent e) {
        if (isManifestSelected()) {
            String message = BeanManager.getNumberedMessages().getLocalizedString(
                ApplicationMessages.M3278, new Object[0]);
            String[] options = {AddressedResourceHelper.getString("dialog.options.Ok"),
                                AddressedResourceHelper.getString("dialog.options.Cancel")};
            String title = AddressedResourceHelper.getString("dialog.titles.Confirm");
            // Only index 0, the Ok option, goes on to print. Any other returned value skips the
            // detailed plan.
            int result = BeanManager.getMessageDialog().showLocalizedOptionDialog(e,
                MessageDialog.DialogType.Warning, options, title, message);
            if (result == 0) {
                DeliveryRequestId drId = historyHelper.getSingleSelectedDR().getId();
                new DistributionPlanWorker(drId, true).execute();
            }
        }
    }

    // -------------------------------------------------------------------------------
    // distribution plan
    // -------------------------------------------------------------------------------
    @Action(name = "exportDistroPlan")
    public void exportDistroPlan(ActionEvent e) {
        if (isManifestSelected()) {
            DeliveryRequestId drId = historyHelper.getSingleSelectedDR().getId();
            // The wizard gets only the selected DR's id and runs the export itself.
            ExportDistributionPlanWizard wizard = new ExportDistributionPlanWizard(drId);
            wizard.showWizard();
        }
    }

    // -------------------------------------------------------------------------------
    // Void
    // -------------------------------------------------------------------------------
    @Action(name = "voidSom")
    public void voidSom(ActionEvent e) {
        if (isSelectionNotEmpty()) {
            // This count fills message M7207, so for example three selected DRs put "3" into the
            // confirmation text.
            int numSelectedDRs = historyHelper.getDRListModel().getSelectedModels().size();
            String message = BeanManager.getNumberedMessages().getLocalizedString(
                ApplicationMessages.M7207,
                new Object[]{String.valueOf(numSelectedDRs)});
            String[] options = {AddressedResourceHelper.getString("dialog.options.Ok"),
                                AddressedResourceHelper.getString("dialog.options.Cancel")};
            String title = AddressedResourceHelper.getString("dialog.titles.Confirm");
            int result = BeanManager.getMessageDialog().showLocalizedOptionDialog(e,
                MessageDialog.DialogType.Warning, options, title, message);
            if (result == 0) {
                // The helper voids each selected DR through the service and sets its model status
                // to VOIDED. With those DRs still selected, voidMailingSelected then returns true,
                // so the resetActions call after it disables reprint, preview, deposit, void and
                // plan actions.
                historyHelper.voidSOMAction(e);
                resetActions();
            }
        }
    }

    /**
     * Utility method for resetting the enabled state of the history actions.
     */
    public void resetActions() {
        // The helper's actions are reset first, then each action here is set from its enabler. The
        // enablers read the current selection and selected manifest, which is why the listener
        // calls this only after setSelectedManifest.
        historyHelper.resetActions();
        // Open is enabled only when getSingleSelectedRow returns a row index rather than -1.
        getAction("openHistoryItem").setEnabled(isOpenEnabled());
        getAction(ACTION_REPRINT_ISH).setEnabled(isReprintEnabled());
        getAction(ACTION_PREVIEW_SOM).setEnabled(isPreviewEnabled());
        getAction(ACTION_PRINT_DEPOSIT_SOM).setEnabled(isPrintDepositSomEnabled());
        getAction(ACTION_VOID_SOM).setEnabled(isVoidEnabled());
        getAction(ACTION_PRINT_DISTRO_PLAN_SUMMARY).setEnabled(isPrintSummaryDistributionPlanEnabled());
        getAction(ACTION_PRINT_DISTRO_PLAN_DETAILED).setEnabled(isPrintDetailedDistributionPlanEnabled());
        getAction(ACTION_EXPORT_DISTRO_PLAN).setEnabled(isExportDistributionPlanEnabled());
    }

    public String getMultiItemURL(List<String> pins) {
        // The addressed history has no package tracking, so every call throws.
        throw new UnsupportedOperationException("No package tracking for addressed");
    }

    /**
     * Resets the list state.
     */
    @Override
    public void reset() {
        // The parent list state is reset before the helper's.
        super.reset();
        historyHelper.reset();
    }

    /**
     * Marks this list as a history list.
     *
     * @return always true.
     */
    @Override
    protected boolean isHistory() {
        // The list is always a history list, and this value is fixed for every instance.
        return true;
    }

    // Lazily created registry for the annotated actions of this model.
    private ActionRegistry actionRegistry;

    /**
     * The registry is created on the first call and then reused, so every caller shares one
     * registry built for this model and its resources.
     */
    protected ActionRegistry getActionRegistry() {
        if (actionRegistry == null) {
            actionRegistry = new ActionRegistry(this, getResources());
        }
        return actionRegistry;
    }

    // =============================================================================
    // Selection Listener Class
    // =============================================================================
    private class DrHistorySelectionListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Events fired while the selection is still changing are ignored, so the manifest
            // lookup and action reset run once per completed change.
            if (e.getValueIsAdjusting()) {
                return;
            }
            // A value of -1 means no single row is selected; the selected manifest is then set to
            // null.
            int index = historyHelper.getDRListModel().getSingleSelectedRow();
            InductionSetHeaderModel ishModel;
            if (index == -1) {
                ishModel = null;
            } else {
                // The index points into the helper list model's full list, and the element is cast
                // to DRModel.
                DRModel drModel = (DRModel)historyHelper.getDRListModel().getList().get(index);
                // The header model found here is set as the selected manifest, and is null when
                // the lookup finds no header.
                ishModel = getIshModelFromDr(drModel);
            }
            // Show the manifest belonging to the selected DR (or none).
            setSelectedManifest(ishModel);
            resetActions();
        }
        
        /**
         * Looks up the induction set header for the PO number of a DR model.
         * @param drModel the dr model to get the ish for
         * @return the ish associated with the dr model
         */
        private InductionSetHeaderModel getIshModelFromDr(DRModel drModel) {
            // The header is looked up by the DR's PO number under reconcileDetails.poNumber, and
            // the cast expects that property to hold a String.
            String orderId = (String)drModel.getValue("reconcileDetails.poNumber");
            return historyHelper.getInductionSetHeaderForPO(orderId);
        }
    }

    // -----------------------------------------------------------------------------
    // History advanced find model properties.
    // -----------------------------------------------------------------------------
    public boolean isAdvancedFindHistoryItemsVisible() {
        return advancedFindHistoryItemsVisible;
    }

    // We use this to turn on or off the container for the advanced find panel.
    public void setAdvancedFindHistoryItemsVisible(boolean visible) {
        // The old value is read before the field changes so the change event carries both the
        // previous and the new state.
        boolean oldValue = isAdvancedFindHistoryItemsVisible();
        advancedFindHistoryItemsVisible = visible;
        firePropertyChange("advancedFindHistoryItemsVisible", oldValue, visible);
    }

    public void clearAdvancedFindCriteria() {
        // All criteria are cleared at once by giving the adapter a new AdvancedSearchModel built
        // on an empty AdvancedSearch.
        getAdvancedSearchAdapter().setBean(new AdvancedSearchModel(new AdvancedSearch()));
    }

    @Override
    public void resetMoboList() {
        // Old and new values are both null, so the event carries only the property name as a
        // signal to listeners.
        firePropertyChange("moboListUpdated", null, null);
    }

    // Action enablers ==============================================================================
    private boolean isSelectionNotEmpty() {
        return !historyHelper.getDRListModel().isSelectionEmpty();
    }

    private boolean isOpenEnabled() {
        // Open needs a single selected row; -1 is the value meaning none.
        return getSingleSelectedRow() != -1;
    }

    private boolean isReprintEnabled() {
        // Reprint needs any selection with no voided DR. For example, two selected DRs where one
        // is VOIDED disable it.
        return isSelectionNotEmpty() && !historyHelper.voidMailingSelected();
    }

    private boolean isPreviewEnabled() {
        // Preview needs a selected manifest and no voided DR selected. openSomView also checks the
        // VOIDED status itself.
        return isManifestSelected() && !historyHelper.voidMailingSelected();
    }

    private boolean isPrintDepositSomEnabled() {
        // Deposit printing needs a manifest, a single selected DR whose induction type is either
        // partial code, and no voided DR.
        return isManifestSelected() && historyHelper.isPartialMit()
               && !historyHelper.voidMailingSelected();
    }

    private boolean isVoidEnabled() {
        // This uses the same test as reprint, so both change together on every selection.
        return isSelectionNotEmpty() && !historyHelper.voidMailingSelected();
    }

    private boolean isPrintSummaryDistributionPlanEnabled() {
        // The summary plan is enabled when, for example, one UA category DR with status not VOIDED
        // is selected and its manifest was found. If no header is found, the manifest is null.
        return isManifestSelected() && historyHelper.isUaMailing()
               && !historyHelper.voidMailingSelected();
    }

    private boolean isPrintDetailedDistributionPlanEnabled() {
        // This rule is the same as the summary plan's; only the worker's detailed flag differs.
        return isManifestSelected() && historyHelper.isUaMailing()
               && !historyHelper.voidMailingSelected();
    }

    private boolean isExportDistributionPlanEnabled() {
        // Export follows the same UA, manifest and not-voided rule as both print actions.
        return isManifestSelected() && historyHelper.isUaMailing()
               && !historyHelper.voidMailingSelected();
    }
}
