/*
 * Lettermail version of the addressed delivery-request edit adapter: it fixes the product category
 * to Lettermail, supplies the Lettermail preview dialog and resources, and adds registered-mail
 * handling. When the mailing induction type changes it runs the base piece processing, then for
 * partial mailing types either blocks and reverts the change, deletes non-incentive pieces after
 * confirmation, or just informs the user. Printing registered-mail labels runs a chain of checks
 * (printer configuration, paying customer, deposit location, unsaved piece edits), then saves the
 * request and opens the labels dialog. The printLabel action is enabled only while the request is
 * editable and its induction type is full mailing or not yet set.
 */
package cpdt.desktop.lm.pmodel.dr;

import com.jgoodies.uif.application.Action;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.client.addressed.tracking.service.RegisteredMailItemService;
import cpdt.client.dr.service.StorageState;
import cpdt.client.print.UserPrinterConfig;
import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.addressed.pmodel.AddressedMainModel;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEdit;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEditAdapter;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEditModel;
import cpdt.desktop.addressed.view.workarea.dr.AddressedMailingPreviewDialog;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.lm.pmodel.tracking.RMItemEditAdapter;
import cpdt.desktop.lm.view.workarea.dr.LettermailMailingPreviewDialog;
import cpdt.desktop.lm.view.workarea.reglm.RegisteredMailLabelsDialog;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.mailing.pmodel.mailpiece.DSEditAdapter;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.WorkAreaAssignable;
import cpdt.desktop.pmodel.dr.ProductIDEnum;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.util.Editor;
import cpdt.desktop.util.OfflineAction;
import cpdt.desktop.util.ResourceHelper;
import cpdt.domain.addressed.lettermail.RMItemStatus;
import cpdt.domain.addressed.lettermail.RegisteredMailItem;
import cpdt.domain.addressed.lettermail.RegisteredMailItemId;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.DeliverySpecificationType;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.print.DocumentTypeId;
import cpdt.domain.print.PaperTypeId;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

public class DREditAdapter extends cpdt.desktop.addressed.pmodel.dr.DREditAdapter
{
	/**
     * Generated serial ID.
     */
    private static final long serialVersionUID = 2338621603187079986L;

    // Member variables
    private final Set<WorkAreaAssignable> memberModels;
	/**
	 * Set to true just before revertMailingType is called, so any processPiecesByMailingType call
	 * made during the revert returns at once; the finally block in that method resets it to false.
	 */
	private boolean                       overridingMailingTypeChange = false;

    // ---------------------------------------------------------------------------
    // Public class operations
    // ---------------------------------------------------------------------------

	@Override
	public AddressedMainModel getMainModel()
	{
		// Narrows the inherited main model to the AddressedMainModel type the constructor takes.
		return (AddressedMainModel) super.getMainModel();
	}

    // ---------------------------------------------------------------------------
    // Public constructors
    // ---------------------------------------------------------------------------

    /**
     * Creates a DREditAdapter with the given main model.
     * @param mainModel the main model to associate
     */
    public DREditAdapter(AddressedMainModel mainModel, JobEditAdapter<MailingDRModel> jobModel)
    {
        super(mainModel, jobModel);

        // The set starts with this adapter as its only member.
        this.memberModels = new HashSet<WorkAreaAssignable>();
        ((Set) memberModels).add(this);
    }

    // ---------------------------------------------------------------------------
	// Overridden methods from AbstractWorkAreaEditAdapter
	// ---------------------------------------------------------------------------

	/**
	 * Overriding method using Lettermail Resources
	 */
	protected ResourceMap getResources()
	{
		// Resources come from the addressed resource map, not a Lettermail-only one.
		return AddressedResourceHelper.getResourceMap();
	}

	// ---------------------------------------------------------------------------
	// Overridden methods from DRAddEditAdapter
	// ---------------------------------------------------------------------------

	/**
	 * Returns the LM product category for the underlying delivery request.
	 *
	 * @return the LM product category
	 */
    public ProductCategory getProductCategory()
	{
		// The category is the constant LM category whatever pieces the request holds.
		return MailingConst.LM_CATEGORY;
	}

    /**
     * Gets the mailing preview dialog (Lettermail specific)
     *
     * @return the mailing preview dialog
     */
    public AddressedMailingPreviewDialog getMailingPreviewDialog()
    {
        // A new dialog instance is built on every call.
        return new LettermailMailingPreviewDialog();
    }
    /**
     * Overriding method on piece elimination (lettermail lm specific)
     */
    @Override
    public void processPiecesByMailingType(MailingInductionTypeCode oldCode, MailingInductionTypeCode newCode)
    {
        // abort if overriding
        if (overridingMailingTypeChange)
            return;

        // The finally block clears overridingMailingTypeChange even if the base call, a dialog or
        // the revert throws.
        try
        {
            // The base piece processing runs first; the printLabel enablement is then refreshed
            // for the new induction type.
            super.processPiecesByMailingType(oldCode, newCode);

            // refresh the lettermail-specific button
            updateRegMailButtonForMailingType(true);

            // determine if confirmation is necessary
            boolean doAddl = (MailingInductionTypeCode.PARTIAL_MAILING_DETAIL_KNOWN.equals(newCode) || MailingInductionTypeCode.PARTIAL_MAILING_DETAIL_UNKNOWN.equals(newCode));

            // Only PARTIAL_MAILING_DETAIL_KNOWN and PARTIAL_MAILING_DETAIL_UNKNOWN need the extra
            // checks. This early return also skips updatePiecesEnablement at the end of the
            // method, so for any other code only the finally block runs.
            if (!doAddl)
            {
                // nothing more to do
                return;
            }
            else if (hasSystemGeneratedPieces())
            {
                // warn and reset
           BeanManager.getMessageDialog().showLocalizedError(null, ApplicationMessages.M7251);
                // System-generated pieces always block the switch to a partial type; no choice is
                // offered, so the old code is restored after the error.
                overridingMailingTypeChange = true;
                revertMailingType(oldCode);
            }
            else if (hasNonIncentivePieces())
            {
                // warn and delete pieces / or reset
                boolean confirmed = showConfirmation(ApplicationMessages.M7159);
                // Confirming keeps the new partial type and removes every piece that is not a
                // domestic Lettermail incentive; declining reverts to the old code instead.
                if (confirmed)
                {
                    deleteNonIncentivePieces();
                }
                else
                {
                    overridingMailingTypeChange = true;
                    revertMailingType(oldCode);
                }
            }
            else
            {
                // no system-generated and no non-incentive pieces: just inform
                BeanManager.getMessageDialog().showLocalizedInfo(null, ApplicationMessages.M1787);
            }
        }
        finally
        {
            overridingMailingTypeChange = false;
        }

        // Reached only after the partial-type checks ran without an exception.
        updatePiecesEnablement();
    }

    /**
     * Indicates whether a non-incentive piece is in the delivery request.
     *
     * @return true if a non-incentive piece is present
     */
    private boolean hasNonIncentivePieces()
    {
        // An empty piece list returns false, since the loop never sets the flag.
        boolean hasNonIncentives = false;
        List<DSModel> pieceList = getPieceList();

        for (DSModel model : pieceList)
        {
            ProductId productId = model.getBean().getProductId();
            // A piece whose product ID is null counts as non-incentive, because equals on the
            // constant returns false for null.
            if (!ProductIDEnum.DOMESTIC_LETTERMAIL_INCENTIVE.equals(productId))
            {
                hasNonIncentives = true;
                break;
            }
        }

        return hasNonIncentives;
    }

    /**
     * Remove all non-incentive pieces from the delivery request.
     */
    private void deleteNonIncentivePieces()
    {
        // Removal goes through the iterator of the list returned by getPieceList, which avoids a
        // ConcurrentModificationException while pieces are dropped during the scan.
        for (Iterator<DSModel> it = getPieceList().iterator(); it.hasNext(); )
        {
            DSModel model = it.next();
            ProductId productId = model.getBean().getProductId();
            if (!ProductIDEnum.DOMESTIC_LETTERMAIL_INCENTIVE.equals(productId))
            {
                it.remove();
            }
        }

        // determine if the piece is non-incentive
        DSModel selectedPiece = dsEditAdapter.getBean();
        // The piece loaded in the piece editor is checked separately through its "productId"
        // value; if it is non-incentive, cancelPieceChanges is called for it.
        if (selectedPiece != null && !ProductIDEnum.DOMESTIC_LETTERMAIL_INCENTIVE.equals(selectedPiece.getValue("productId")))
            cancelPieceChanges(null);

    }

    /**
     * Perform bulk edit on multiple selected pieces.
     */
    @OfflineAction
    @Action(name="bulkEditPieces")
    public void bulkEditPieces(ActionEvent evt)
    {
        // The bulk edit starts from a new, empty PieceBulkEdit wrapped in a model and an adapter
        // that is tied to this request adapter.
        PieceBulkEdit pieceBulkEdit = new PieceBulkEdit();
        PieceBulkEditAdapter bulkEditPieceAdapter = new PieceBulkEditAdapter(new PieceBulkEditModel(pieceBulkEdit),this);
        @SuppressWarnings("unchecked")
        Editor<PieceBulkEditAdapter> bulkEditEditor = (Editor<PieceBulkEditAdapter>) BeanManager.getBean(BeanManager.BeanNames.lmPieceBulkEditor);
        bulkEditEditor.setModel(bulkEditPieceAdapter);
        bulkEditEditor.open();

        // Changes reach the pieces only when the editor reports, after open returns, that it was
        // not cancelled.
        if (!bulkEditEditor.hasBeenCancelled())
        {
            bulkEditPieceAdapter.applyToPieces();
        }
    }

    /**
     * This method is called when the lettermail printlabel button is clicked.  <BR>
     * It brings up a RegisteredMailLabelsDialog
     *
     * @param evt the event that caused this action method to execute.
     */
    @Action(name="printLabel")
    public void printLabel(ActionEvent evt)
	{
    	List<UserPrinterConfig> printConfigs = BeanManager.getPrintConfigService().getUserPrintConfig();
    	UserPrinterConfig configLm = null;

    	// Every configuration is scanned. Any LM_LABEL configuration whose paper is not thermo
    	// paper stops the action with M7248. If several LM_LABEL entries all use thermo paper, the
    	// last one is kept.
    	for(UserPrinterConfig config : printConfigs)
    	{

    		if(config.getDocumentTypeId().equals(DocumentTypeId.LM_LABEL))
    		{
    			configLm = config;
    			if(!config.getPaperType().equals(PaperTypeId.THERMO_PAPER_TYPE))
    		    {
    				BeanManager.getMessageDialog().showLocalizedInfo(
    				    null, ApplicationMessages.M7248);
    				return;
    			}
    		}
    	}
    	// With no LM_LABEL configuration at all, the user is told the printer configuration is
    	// invalid.
    	if (configLm == null)
    	{
            BeanManager.getMessageDialog().showLocalizedInfo(
                null, ApplicationMessages.INVALID_PRINTER_CONFIG);
            return;
    	}

        // Labels need a paying customer in the settlement details; without one, warning M1119 ends
        // the action.
        CustomerId paidByCustomer = getBean().getBean().getSettlementDetails().getPaidByCustomer();
        if (paidByCustomer == null)
        {
            BeanManager.getMessageDialog().showLocalizedOptionDialog(
                null, MessageDialog.DialogType.Warning, new String[]{ResourceHelper.getString("word.Ok")},
                    ResourceHelper.getString("dialog.titles.Warning"), ApplicationMessages.M1119);
            return;
        }

	    // A deposit location must be selected in the list, otherwise warning M1399 ends the
	    // action.
	    if(!getDepositLocationSelectionInList().hasSelection())
	    {
            BeanManager.getMessageDialog().showLocalizedOptionDialog(
                null, MessageDialog.DialogType.Warning, new String[]{ResourceHelper.getString("word.Ok")},
                ResourceHelper.getString("dialog.titles.Warning"), ApplicationMessages.M1399);
		    return;
	    }

        // Unsaved edits in the piece editor block printing (M7182), so those edits are not passed
        // to the labels dialog.
        if (this.dsEditAdapter != null && this.dsEditAdapter.isChanged())
        {
            BeanManager.getMessageDialog().showLocalizedOptionDialog(
                null, MessageDialog.DialogType.Warning, new String[]{ResourceHelper.getString("word.Ok")},
                ResourceHelper.getString("dialog.titles.Warning"), ApplicationMessages.M7182);
            return;
        } else {
            // The request is prepared and saved without validations before the dialog opens, so
            // the dialog starts from the saved request.
            prepareForSave(evt);
            saveDRWithoutValidations(evt);
        	// The dialog receives this adapter, the piece editor cast to DSEditAdapter, and a new
        	// registered-mail item adapter bound to this adapter.
        	RegisteredMailLabelsDialog diag = new RegisteredMailLabelsDialog(this, (DSEditAdapter)this.dsEditAdapter, new RMItemEditAdapter<>(this)); 
        	diag.open();
        }
	}

    @Override
    protected void updateActionEnablement()
    {
        // The base enablement runs first; this override then sets only the printLabel action.
        super.updateActionEnablement();

        boolean unreconcilable = false;
        boolean isInTransit    = false;
        boolean isFinalized    = false;

        MailingDRModel model = getBean();
        // With no model or no delivery request, all three status flags stay false, so only the
        // history check and the induction type decide enablement.
        if (model != null)
		{
            DeliveryRequest dr = getBean().getBean();
            if(dr != null)
            {
                DeliveryRequestStatus status = getBean().getBean().getStatus();
                unreconcilable = DeliveryRequestStatus.UNRECONCILABLE.equals(status);
                isFinalized = DeliveryRequestStatus.PROCESSED.equals(status);
                isInTransit = StorageState.IN_TRANSIT.equals(getBean().getStorageState());
            }
		}

        // Example: a request with PROCESSED status gives isFinalized true, so printLabel is
        // disabled whatever the induction type is.
        updateRegMailButtonForMailingType(!isHistory() && !unreconcilable && !isInTransit && !isFinalized);
    }

    /**
     * Returns true when there are no NEW (unprinted) registered-mail items, or when the user
     * accepts deleting them. Returns false only when such items exist and the user does not choose
     * OK.
     */
    public boolean unprintedRMIsAreDeleted()
    {
        RegisteredMailItemService serv =
            (RegisteredMailItemService) BeanManager.getBean(BeanManager.BeanNames.registeredMailItemService);
        Collection<RegisteredMailItem> rmItemList = serv.getItemsForDr(getBean().getBean().getId());
        ArrayList<RegisteredMailItemId> rmItemIdsForDeletion = new ArrayList<RegisteredMailItemId>();

        boolean foundNew = false;
        for(RegisteredMailItem rmItem : rmItemList)
        {
            // The IDs are collected first, so the items are deleted only after the user has
            // confirmed.
            if (rmItem.getPrintedStatus().equals(RMItemStatus.NEW))
            {
                foundNew = true;
                rmItemIdsForDeletion.add(rmItem.getRmItemId());
            }
        }

        if (foundNew)
        {
            // The reminder M7247 offers OK and Cancel and is passed the argument 1.
            int result = BeanManager.getMessageDialog().showLocalizedOptionDialog(
                null, MessageDialog.DialogType.Warning,
                new String[]{ResourceHelper.getString("word.Ok"), ResourceHelper.getString("word.Cancel")},
                ResourceHelper.getString("dialog.titles.Reminder"), ApplicationMessages.M7247, new Object[]{1});

            // Any result other than OK_OPTION leaves the items in place and returns false.
            if (result == JOptionPane.OK_OPTION)
            {
                for(RegisteredMailItemId itemId : rmItemIdsForDeletion)
                {
                    // Each collected item is deleted as a void item under the current request's
                    // ID.
                    serv.deleteVoidItem(getBean().getBean().getId(), itemId);
                }
            }
            else
            {
                return false;
            }
        }
        return true;
    }

    public void regenerateDsForRegMail()
    {
        RegisteredMailItemService serv =
            (RegisteredMailItemService) BeanManager.getBean(BeanManager.BeanNames.registeredMailItemService);
        // The delivery specifications are regenerated by the service for this request, and
        // refreshDr then updates the adapter.
        serv.regenerateDSforDr(getBean().getBean().getId());
        refreshDr();
    }

    private void updateRegMailButtonForMailingType(boolean shouldBeEnabled)
    {
        // The enable flag is ANDed with the induction type. For example, shouldBeEnabled true with
        // PARTIAL_MAILING_DETAIL_KNOWN disables printLabel, while a null code or FULL_MAILING
        // enables it.
        MailingInductionTypeCode code = (MailingInductionTypeCode) getValue("inductionSpec.mailingInductionTypeCode");
        getAction("printLabel").setEnabled(shouldBeEnabled && ((code == null) || code.equals(MailingInductionTypeCode.FULL_MAILING)));
    }

    /**
     * Checks if system generated pieces exist in current delivery request
     *
     * @return indication of whether there is a system generated piece
     */
    private boolean hasSystemGeneratedPieces()
    {
        // The loop reads the pieceList field directly rather than calling getPieceList(); pieces
        // with a null type are skipped, and an empty list returns false.
        for (DSModel ds : pieceList)
        {
            // check if the piece is system generated
            if (ds.getBean().getType() != null && ds.getBean().getType().equals(DeliverySpecificationType.SYSTEMGENERATED))
                return true;
        }

        return false;
    }


}
