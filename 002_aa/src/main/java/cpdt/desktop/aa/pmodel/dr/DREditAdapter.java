/*
 * Presentation model for an AA delivery request, extending the addressed DR edit adapter. It adds
 * a piece-size change handler to the inherited ones and seeds the DR-wide size class and thickness
 * from the first piece when a bean is set. Adding or updating a piece goes through one shared
 * helper. For the PCT preparation product, that helper first creates a mailing plan, or blocks the
 * change when the mailing id is missing. Further actions open the bulk-edit and size-calculator
 * editors, and a contract change also refreshes the preparation types.
 */
package cpdt.desktop.aa.pmodel.dr;

import com.jgoodies.uif.application.Action;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.client.addressed.mailingplan.service.MailingPlanService;
import cpdt.desktop.aa.AAResourceHelper;
import cpdt.desktop.aa.view.workarea.dr.AAMailingPreviewDialog;
import cpdt.desktop.addressed.pmodel.AddressedMainModel;
import cpdt.desktop.addressed.pmodel.dr.SizeCalculatorAdapter;
import cpdt.desktop.addressed.pmodel.dr.propertychangehandlers.PieceSizeChangeHandler;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEdit;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEditAdapter;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEditModel;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.WorkAreaAssignable;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.util.Editor;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.OfflineAction;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.PrepTypeCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductPrepType;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.ItemSpecification;
import cpdt.domain.mailing.MailingConst;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Presentation model for an addressed DR in the AA Product Category.
 */
public class DREditAdapter extends cpdt.desktop.addressed.pmodel.dr.DREditAdapter
{
	private static final long serialVersionUID = 2338621603187079986L;

	
	private final Set<WorkAreaAssignable> memberModels = new HashSet<WorkAreaAssignable>();
	
	public DREditAdapter(AddressedMainModel mainModel, JobEditAdapter<MailingDRModel> jobModel)
	{
		// The adapter puts itself into memberModels right after the parent constructor has run.
		super(mainModel, jobModel);
		((Set) memberModels).add(this);
	}

	@Override
	protected void registerPropertyChangeHandlers() {
		super.registerPropertyChangeHandlers();
		// The piece-size handler is registered after the parent's handlers, so it is added
		// alongside them rather than replacing them.
		registerPropertyChangeHandler(new PieceSizeChangeHandler());
	}
	
	@Override
	protected void afterSetBean(MailingDRModel newBean) {
		super.afterSetBean(newBean);

		
		if(newBean!=null){
			// DR-wide size class and thickness are copied from the first piece only. With a null
			// or empty piece list both values stay as they were.
			if(pieceList!=null && !pieceList.isEmpty()){
				DSModel dsmodel = pieceList.get(0);
		    	setValue("sizeClassCodeForEntireDR", dsmodel.getBean().getSizeClassCode());
		    	setValue("thicknessCodeForEntireDR", dsmodel.getBean().isThicknessCode());
			}		
		}		
	}
	
	@Override
	public AAMailingPreviewDialog getMailingPreviewDialog() {
		return new AAMailingPreviewDialog();
	}
	
	public AddressedMainModel getMainModel(){
		return (AddressedMainModel)super.getMainModel();
	}

	protected ResourceMap getResources(){
		return AAResourceHelper.getResourceMap();
	}
	

	@OfflineAction
	@Action(name="addPiece")
	public void addPiece(ActionEvent evt){
		
		//DR-Level SizeClassCode takes higher precedence over DS-Level SizeClassCode...
		SizeClassCode drScc = (SizeClassCode)getBean().getValue("sizeClassCodeForEntireDR");
		DeliverySpecification dsBean = dsEditAdapter.getBean().getBean();
		// The DR-level size class is written onto the delivery-specification bean before the piece
		// is added, so a value chosen for the whole DR overrides the one entered for the piece.
		dsBean.setSizeClassCode(drScc);
		
		// Capturing super.addPiece in the lambda lets the shared helper call the parent's add;
		// calling addPiece here would re-enter this override.
		Consumer<ActionEvent> add = x -> super.addPiece(x);
		addOrUpdatePiece(evt, add);
	}
	
	
	@OfflineAction
	@Action(name="updatePiece")
	public void updatePiece(ActionEvent evt){
		Consumer<ActionEvent> update = x -> super.updatePiece(x);
		addOrUpdatePiece(evt, update);
	}
	
	// For PCT preparation types a mailing plan is created before the piece is added or updated;
	// a mailing id is required unless the DR is prepared as LCP
	private void addOrUpdatePiece(ActionEvent evt, Consumer<ActionEvent> function){
		ProductPrepType ppt = (ProductPrepType)dsEditAdapter.getBean().getValue("prepDetails.prepType");
		if(ppt != null && ppt.getProductId().equals(MailingConst.ADDR_ADMAIL_PCT_PSID)){
			MailingPlanService mps = (MailingPlanService)BeanManager.getBean(BeanManager.BeanNames.mailingPlanService);
			// Quantities are summed over every item specification, and a null quantity counts as
			// zero. For example, 100, null and 50 give 150.
			int totQuantity=0;
			for(ItemSpecification itemSpec : dsEditAdapter.getBean().getDRModel().getBean().getDeliverySpec().getItemSpecificationList()) {
				totQuantity+=itemSpec.getQuantity()!=null?itemSpec.getQuantity().intValue():0;
			}
			String mailingId = dsEditAdapter.getBean().getDRModel().getBean().getDeliverySpec().getReference().getMailingId();
			boolean isSpecialHandling=PrepTypeCode.LCP.equals(dsEditAdapter.getBean().getDRModel().getBean().getDeliverySpec().getPrepDetails().getPrepType());			
			// An LCP preparation type needs no mailing id; otherwise the id must be non-null and
			// not blank after trimming. The mailing plan is created before the add or update runs,
			// and when the check fails only the error dialog appears and nothing is added or
			// updated.
			if (isSpecialHandling || (null!=mailingId && !mailingId.trim().equals(""))){
				mps.createPctMailingPlanForDr(dsEditAdapter.getBean().getDRModel().getBean(), mailingId, totQuantity);
				
				function.accept(evt);
			}else{
				showMailigIdMandatoryError();				
			}
		}else 
			function.accept(evt);
	}
	
	
	
	@OfflineAction
	@Action(name="bulkEditPieces")
	public void bulkEditPieces(ActionEvent evt){
		PieceBulkEdit pieceBulkEdit = new PieceBulkEdit();
		// The bulk-edit adapter gets this DR adapter, and its edits reach the pieces only through
		// applyToPieces, which runs only when the editor was not cancelled.
		PieceBulkEditAdapter bulkEditPieceAdapter = new PieceBulkEditAdapter(new PieceBulkEditModel(pieceBulkEdit),this);

		@SuppressWarnings("unchecked")
		Editor<PieceBulkEditAdapter> bulkEditEditor = 
				(Editor<PieceBulkEditAdapter>)BeanManager.getBean(BeanManager.BeanNames.aaPieceBulkEditor);
		bulkEditEditor.setModel(bulkEditPieceAdapter);
		bulkEditEditor.open();

		if(!bulkEditEditor.hasBeenCancelled()){
			bulkEditPieceAdapter.applyToPieces();
		}
	}
	
	@EnabledAction
	@Action(name="launchSizeCalc")
	public void launchSizeCalcDialog(ActionEvent e){
		SizeCalculatorAdapter sizeCalculatorAdapter = new SizeCalculatorAdapter();
		@SuppressWarnings("unchecked")
		Editor<SizeCalculatorAdapter> sizeCalculatorEditor = 
				(Editor<SizeCalculatorAdapter>)BeanManager.getBean(BeanManager.BeanNames.sizeCalculatorEditor);
		// The calculator is fixed to the addressed admail product and takes the contract id from
		// this DR's settlement details.
		sizeCalculatorAdapter.setValue("productId", MailingConst.ADDR_ADMAIL_PSID);
		sizeCalculatorAdapter.setValue("contractId", getValue("settlementDetails.contractId"));
		sizeCalculatorEditor.setModel(sizeCalculatorAdapter);
		sizeCalculatorEditor.open();
		// A size class is selected only when the editor was confirmed and actually calculated one.
		// Cancelling, or confirming without a result, clears the selection with index -1.
		if(!sizeCalculatorEditor.hasBeenCancelled() && sizeCalculatorAdapter.getCalculatedSizeClass()!=null){
			piecesSizeSelectionInList.setSelection(sizeCalculatorAdapter.getCalculatedSizeClass());		
		} else {
			piecesSizeSelectionInList.setSelectionIndex( -1 );
		}
	}
	
	public ProductCategory getProductCategory(){
		return MailingConst.AA_CATEGORY;
	}
	
	
	@Override
	public void processAdditionalContractChangeHandling(final ContractId contractId){
		super.processAdditionalContractChangeHandling(contractId);
		// Preparation types are refreshed after the parent's contract handling, so they reflect
		// the new contract.
		updatePreparationTypes();
	}
	
	private void showMailigIdMandatoryError(){

		// The warning has a null parent, takes its OK label and title from the AA resources, and
		// shows message M3200 with no arguments.
		BeanManager.getMessageDialog()
		.showLocalizedOptionDialog(null,
				MessageDialog.DialogType.Warning,
				new String[] { getResources().getString("dialog.options.Ok") },
				getResources().getString("dialog.titles.Error"), ApplicationMessages.M3200, new Object[] {});
	}

}
