package cpdt.desktop.addressed.pmodel.history;

import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.exception.ClientCommonException;
import cpdt.client.mailing.preview.service.MailingPreviewClientService;
import cpdt.client.mailing.recon.MailingReconciler;
import cpdt.desktop.addressed.view.workarea.dr.HistoryPrintDepositSOMDialog;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.InductionSetHeaderModel;
import cpdt.desktop.pmodel.dr.DRListModel;
import cpdt.desktop.pmodel.dr.DRModel;
import cpdt.desktop.pmodel.history.AbstractDRHistoryModel;
import cpdt.desktop.pmodel.history.DRHistoryListModelHelper;
import cpdt.desktop.pmodel.history.ManifestDisplayAdapter;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.recon.InductionSetHeader;
import cpdt.domain.recon.InductionSetId;

import java.awt.event.ActionEvent;
import java.util.Iterator;

/**
 * Model helper for the Address history list. It adds printing of the
 * deposit SOM, voiding of the SOM and checks on the selected mailings.
 */
public class AddressedDRHistoryListModelHelper<S extends DRModel>
    extends DRHistoryListModelHelper<S> {

    // Highest deposit copy number allowed.
    private static final int MAX_DEPOSIT_NUMBER = 99;

    /**
     * Construct a new history list model helper.
     *
     * @param historyModel Model containing the main model and model objects used
     *                     by this model.
     * @param listModel    The list model that delegates properties and actions to this
     *                     history list model helper.
     */
    public AddressedDRHistoryListModelHelper(AbstractDRHistoryModel historyModel,
                                             DRListModel<S> listModel) {
        super(historyModel, listModel);
    }

    /**
     * Print deposit SOM action.
     *
     * @param manifestDisplayAdapter adapter holding the selected induction set header
     * @param e                      ActionEvent
     */
    public void printDepositSOMAction(ManifestDisplayAdapter manifestDisplayAdapter, ActionEvent e) {
        InductionSetHeaderModel selectedModel =
            manifestDisplayAdapter.getBean();
        InductionSetId selectedId = selectedModel.getBean().getInductionSetId
                ();
        MailingReconciler mailingReconciler =
            (MailingReconciler)BeanManager.getBean(BeanManager.BeanNames.mailingReconciler);
        try {
            mailingReconciler.beginSession(BeanManager.getClientState().getMoboCustomer());
            InductionSetHeader ishFromServer = mailingReconciler.getInductionSetHeader(selectedId);
            // Increment the deposit copy number (2 if none is set yet), capped at
            // MAX_DEPOSIT_NUMBER.  Work on a clone to keep the server ISH in its
            // original state.
            InductionSetHeader clonedIsh =
                BeanManager.getDomainObjectCloner().createClone(ishFromServer);
            InductionSetHeaderModel clonedModel = new InductionSetHeaderModel(clonedIsh);
            Integer currentValue = (Integer)clonedModel.getValue("depositCopyNumber");
            // Works out the next copy number. For example, null or 0 gives 2, 5 gives 6, and 99
            // gives 100, which is clamped to 99 below.
            int newDepositNumber = (currentValue != null) && (currentValue > 0) ? currentValue + 1 : 2;
            if (newDepositNumber > MAX_DEPOSIT_NUMBER) {
                newDepositNumber = MAX_DEPOSIT_NUMBER;
            }
            clonedModel.setValue("depositCopyNumber", newDepositNumber);
            HistoryPrintDepositSOMDialog dialog = new HistoryPrintDepositSOMDialog();
            dialog.setModel(clonedModel);
            // The cancel flag is read right after open(), so open() must return only once the
            // dialog is closed.
            dialog.open();
            // If we selected the Cancel option, don't do anything else.
            if (dialog.hasBeenCancelled()) {
                return;
            }
            // Call the artifact service to render the deposit SOM.
            CustomerId moboId = BeanManager.getClientState().getMoboCustomer();
            // Read back from the model, so a number edited in the dialog is the one rendered.
            int depositNumber = (Integer)clonedModel.getValue("depositCopyNumber");
            MailingPreviewClientService artifactService = (MailingPreviewClientService)BeanManager.getBean(
                BeanManager.BeanNames.mailingPreviewClientService);
            // Renders for the id of the originally selected model, with the copy number from the
            // clone.
            artifactService.renderPartialDepositSom(moboId,
                selectedModel.getBean().getInductionSetId(), depositNumber);
            // Refresh the selected ISH by rebinding the manifest display adapter.
            InductionSetHeaderModel modelFromServer = new InductionSetHeaderModel(ishFromServer);
            manifestDisplayAdapter.setBean(modelFromServer);
            // Update the ISH in the existing DR model.
            updatedInductionSetHeader(modelFromServer);
        } catch (ClientCommonException cce) {
            // Client errors are shown as an error dialog tied to the triggering event.
            BeanManager.getMessageDialog().showError(e, cce);
        } finally {
            mailingReconciler.endSession();
        }
    }

    /**
     * Void SOM action.
     *
     * @param e ActionEvent
     */
    public void voidSOMAction(ActionEvent e) {
        // DRs are voided on the server one at a time. If a call throws, earlier DRs stay voided
        // and later ones are not tried.
        Iterator selectedDrIterator = getDRListModel().getSelectedModels().iterator();
        while (selectedDrIterator.hasNext()) {
            DRModel model = (DRModel)selectedDrIterator.next();
            DeliveryRequest dr = model.getBean();
            DeliveryRequestId drId = dr.getId();
            DeliveryRequestService deliveryRequestService =
                (DeliveryRequestService)BeanManager.getBean(BeanManager.BeanNames.deliveryRequestService);
            // The model status is set only after the server call returns.
            deliveryRequestService.voidDeliveryRequest(drId);

            // Mark the model as voided so the views reflect the new status.
            model.setValue("status", DeliveryRequestStatus.VOIDED);
        }
    }

    /**
     * Determine whether the selection is for a partial MiT.
     *
     * @return boolean
     */
    public boolean isPartialMit() {
        // False when getSingleSelectedDR() returns null.
        boolean isPartial = false;
        DeliveryRequest selectedDR = getSingleSelectedDR();
        if (selectedDR != null) {
            MailingInductionTypeCode curMitCode =
                selectedDR.getInductionSpec().getMailingInductionTypeCode();
            // Both partial codes count, whether the mailing detail is known or unknown.
            isPartial =
                MailingInductionTypeCode.PARTIAL_MAILING_DETAIL_KNOWN.equals(curMitCode) ||
                MailingInductionTypeCode.PARTIAL_MAILING_DETAIL_UNKNOWN.equals(curMitCode);
        }
        return isPartial;
    }

    /**
     * Determine whether the selection is a Unique Address mailing.
     *
     * @return boolean
     */
    public boolean isUaMailing() {
        // False when getSingleSelectedDR() returns null.
        boolean isUA = false;
        DeliveryRequest selectedDR = getSingleSelectedDR();
        if (selectedDR != null) {
            isUA = MailingConst.UA_CATEGORY.equals(selectedDR.getCategory());
        }
        return isUA;
    }

    public boolean voidMailingSelected() {
        DeliveryRequestStatus drStatus;
        boolean voidDetected = false;
        // Loop through all of the selected items; a void is detected as soon as
        // one of them is voided.
        Iterator selectedDrModelIterator = getDRListModel().getSelectedModels().iterator();
        while (selectedDrModelIterator.hasNext()) {
            DeliveryRequest dr = ((DRModel)selectedDrModelIterator.next()).getBean();
            drStatus = dr.getStatus();
            // Checks every selected item; true if any one is voided. An empty selection gives
            // false.
            voidDetected = voidDetected || drStatus.equals(DeliveryRequestStatus.VOIDED);
        }
        return voidDetected;
    }
}
