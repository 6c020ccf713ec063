/*
 * Extends the shared delivery specification edit adapter with the edit screen's own handlers,
 * actions and checks, and hands most work to the owning DREditAdapter. The two add and update
 * actions validate the size class first. Manual specifications then get an edited copy of the
 * target area in the delivery coverage dialog, and other types get the piece update dialog. Only
 * after that does the DR's addPiece or updatePiece action run. After coverage edits, the adapter
 * compares the old and new target areas to decide whether the mailing plan must be regenerated. It
 * then recomputes the premium, same-day and high-demand flags through the delivery group service.
 * The optional TargetAreaAdapter must be set through its setter before checkForSelectedLC can
 * update the LC values; until then that method changes nothing.
 */
package cpdt.desktop.ua.pmodel.dr;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.uif.application.Action;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.addressed.rule.util.MailingValidationUtil;
import cpdt.client.ua.dg.DeliveryGroupService;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.addressed.pmodel.ds.propertychangehandlers.TotalWeightChangeHandler;
import cpdt.desktop.addressed.pmodel.ds.propertychangehandlers.WeightPerPieceChangeHandler;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.MailingMainModel;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.CostCentreChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.DRReference1ChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.DSSizeClassChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.DepositDateChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.DepositDateTypeChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.DepositLocationChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.DescriptionChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ModelDepositLocationChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.NumberOfPiecesChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.SamplesChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.WeightChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta.StartDateFlagChangeHandler;
import cpdt.desktop.ua.util.DepositDateTypeUtil;
import cpdt.desktop.ua.view.workarea.dr.desctab.DeliveryCoverageDialog;
import cpdt.desktop.ua.view.workarea.dr.desctab.PieceUpdateDialog;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.OutletUtil;
import cpdt.domain.common.DeliveryModeCode;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.DemandTypeCode;
import cpdt.domain.common.DwellingTypeCode;
import cpdt.domain.common.FeatureActivationService;
import cpdt.domain.common.GeoNodeId;
import cpdt.domain.common.Outlet;
import cpdt.domain.common.OutletId;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.DeliverySpecificationType;
import cpdt.domain.dr.DepositDateType;
import cpdt.domain.dr.GeoFilter;
import cpdt.domain.dr.TargetArea;
import cpdt.domain.ua.DeliveryModeLimitationsSource;
import cpdt.domain.ua.deliverygroup.PremiumType;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class DSEditAdapter extends cpdt.desktop.addressed.pmodel.ds.DSEditAdapter{
	
	
	/**
	 * Owning DR adapter, kept with its specific type so DR-level actions, values and notifications
	 * can be reached without casts.
	 */
	private DREditAdapter drEditAdapter;
	
	/**
	 * Null until setTargetAreaAdapter is called; checkForSelectedLC tests for null before each
	 * use.
	 */
	private TargetAreaAdapter targetAreaAdapter;
	
	
	public static final String ADD_ACTION_LAUNCH_DC_DIALOG="addlaunchDcDialog";
	public static final String UPDATE_ACTION_LAUNCH_DC_DIALOG="updatelaunchDcDialog";
	
	
	/**
	 * Created lazily by getDepositDateTypeSelectionInList and reused after that.
	 */
	private SelectionInList<DepositDateType> depositDateTypeSelectionInList;
	
	
	
	public DSEditAdapter(MailingMainModel model, DREditAdapter adapter){
		super(model, adapter);
		drEditAdapter = adapter;

		// Only the id and a localized description are filled in, which is enough for this outlet
		// to be shown as a deposit location choice beside the real outlets.
		directToDIOutlet = new Outlet(
				directToDIOutletId,
				null,
				UAResourceHelper.getString("drPanel.describeTab.ddDirectToDiDescription"),
				null, null, null, null, null, null, null, null);

	}
	
	/**
	 * Looked up on every call rather than cached, so each refresh uses whatever bean BeanManager
	 * currently provides.
	 */
	private DeliveryGroupService getDeliveryGroupService() {
		return (DeliveryGroupService)BeanManager.getBean(BeanManager.BeanNames.deliveryGroupService);
	}
	
	/**
	 * Register additional handler specific to UA
	 * 
	 */
	@Override
	protected void registerPropertyChangeHandlers() {
		
		// The two handlers from the shared addressed package are cast to PropertyChangeHandler so
		// they can be registered beside the handlers specific to this screen.
		registerPropertyChangeHandler((PropertyChangeHandler)new TotalWeightChangeHandler());
		registerPropertyChangeHandler((PropertyChangeHandler)new WeightPerPieceChangeHandler());
		registerPropertyChangeHandler(new DepositDateTypeChangeHandler());
		registerPropertyChangeHandler(new DepositDateChangeHandler());
		registerPropertyChangeHandler(new DepositLocationChangeHandler());
		registerPropertyChangeHandler(new ModelDepositLocationChangeHandler());
		registerPropertyChangeHandler(new DSSizeClassChangeHandler());
		registerPropertyChangeHandler(new SamplesChangeHandler());
		registerPropertyChangeHandler(new WeightChangeHandler());
		registerPropertyChangeHandler(new DescriptionChangeHandler());
		registerPropertyChangeHandler(new DRReference1ChangeHandler());
		registerPropertyChangeHandler(new CostCentreChangeHandler());
		registerPropertyChangeHandler(new StartDateFlagChangeHandler());
		registerPropertyChangeHandler(new NumberOfPiecesChangeHandler());
		
	}
	
	public boolean mailingPlanExists(){
		return drEditAdapter.mailingPlanExists();
	}
	
	public boolean isDrWritable(){
		return drEditAdapter.isDRWritable();
	}
	
	public void updateStatusBar(ApplicationMessages messageId){
		drEditAdapter.sendNotification(messageId);
	}

	public void refreshPieces(){
		// Flipping the boolean guarantees the value changes on every call, so listeners on
		// repaintPiecelistRequired always see an event, whichever state the flag was in.
		boolean isRepaint = (Boolean)drEditAdapter.getValue("repaintPiecelistRequired");
		drEditAdapter.setValue("repaintPiecelistRequired", !isRepaint);
	}


    @Override
    protected ResourceMap getResources() {
        return UAResourceHelper.getResourceMap();
    }

    @EnabledAction
    @Action(name = ADD_ACTION_LAUNCH_DC_DIALOG) 
    public void addAndlaunchDCDialog(ActionEvent evt){
    	
    	// Pending piece edits are discarded first so the dialog and the following addPiece start
    	// from a clean piece state.
    	drEditAdapter.getAction("cancelPieceChanges")
    		.actionPerformed(evt);
     	// addPiece runs only when the dialog path returned true, meaning the size class was valid
     	// and no dialog was cancelled.
     	boolean dialogNotCancelled =launchDeliveryCoverageDialog(evt); 
    	if ( dialogNotCancelled )
    	   	drEditAdapter.getAction("addPiece")
    		.actionPerformed(evt);
    }
    
    @EnabledAction
    @Action(name = UPDATE_ACTION_LAUNCH_DC_DIALOG) 
    public void launchDCDialogForUpdate(ActionEvent evt){
    	
     	// Unlike the add action, pending piece changes are kept, because updatePiece works on them
     	// after the dialog.
     	boolean dialogNotCancelled =launchDeliveryCoverageDialog(evt); 
    	if ( dialogNotCancelled )
    	   	drEditAdapter.getAction("updatePiece")
    		.actionPerformed(evt);
    }

	private boolean launchDeliveryCoverageDialog(ActionEvent evt){
    	
		// Without a size class for the whole DR, message M7330 is shown and false is returned
		// before any dialog opens.
		if ( !isValidSizeClassCode() ){
			String message = BeanManager.getNumberedMessages().getLocalizedString(
					ApplicationMessages.M7330);
			BeanManager.getMessageDialog().showLocalizedError(evt,
					message);
			return false;
		}
		
		// the DC dialog is only shown for manually entered specifications
       	DeliverySpecificationType dsType = (DeliverySpecificationType)getValue("type");
    	// Every type other than MANUAL, including null, takes the piece update dialog branch.
    	boolean isImport = !DeliverySpecificationType.MANUAL.equals(dsType);
    	if (!isImport){
    		DeliveryCoverageDialog dcDialog  ;
        	do{
        		dcDialog =	new DeliveryCoverageDialog(drEditAdapter, this);
        		// The original target area is reread on each pass so every round of the loop
        		// compares against the current bean state.
        		TargetArea originalTa = getBean().getBean().getDestination().getTargetArea();
        		// created a clone of targetArea and pass it to model
        		TargetArea clonedTa = BeanManager.getDomainObjectCloner().createClone(originalTa);
        		TargetAreaModel clonedTaModel = new TargetAreaModel(clonedTa);
        		dcDialog.setModel(clonedTaModel);
        		dcDialog.open();
        		if ( dcDialog.hasBeenCancelled() ){
        			return false;
        		}
        		// When the user asks for another entry, a piece is added and the loop opens a
        		// fresh dialog with a new clone.
        		if ( dcDialog.isNextEntryRequired() ){
        			 // add piece                                                                   
          	    	 drEditAdapter.getAction("addPiece").actionPerformed(evt) ;
        		}
        		// Each accepted round that changes geonodes, filters or total count marks the DR
        		// as needing mailing plan regeneration.
        		boolean isTaInfoChanged = isTaInfoChanged(originalTa,clonedTa);
        		if ( isTaInfoChanged )
        			drEditAdapter.setChangesWarrantMpRegen(true);
        		refreshPremiumFeatures();
        		refreshHighDemand();
        	}while ( dcDialog.isNextEntryRequired() );
        	return true;
    	}else{
    		// for imported specifications, pops up the piece update dialog instead
    		PieceUpdateDialog pieceUpdateDialog = new PieceUpdateDialog(drEditAdapter,this);
    		pieceUpdateDialog.open();
    		// Returns true unless the piece update dialog was cancelled.
    		if (!pieceUpdateDialog.hasBeenCanceled())
    			return true;
    		else 
    			return false;
    		
    	}
	}
	
	/**
	 * Checks for target area changes that require mail plan regeneration
	 */
	private boolean isTaInfoChanged(TargetArea originalTa, TargetArea clonedTa ){
		// If both geonode lists are empty, the method returns false without comparing filters or
		// counts.
		List<GeoNodeId> originalGns = originalTa.getGeoSpec().getGeonodeKeys();
		List<GeoNodeId> newGns=clonedTa.getGeoSpec().getGeonodeKeys();
		if ( originalGns.isEmpty() && newGns.isEmpty() ){
			return false;
		}
		boolean geoNodesChanged= this.isListChanged(originalGns,newGns);
		
		List<DwellingTypeCode> originalDts=originalTa.getGeoFilter().getDwellingTypes();
		List<DwellingTypeCode> newDts=clonedTa.getGeoFilter().getDwellingTypes();
		boolean dtsChanged= this.isListChanged(originalDts,newDts);

		List<DeliveryModeCode> originalDms=originalTa.getGeoFilter().getDeliveryModes();
		List<DeliveryModeCode> newDms=clonedTa.getGeoFilter().getDeliveryModes();
		boolean dmsChanged= this.isListChanged(originalDms,newDms);

		Integer originalCount=originalTa.getTotalCount();
		Integer newCount=clonedTa.getTotalCount();
		// A null original count never counts as a change, so the count only matters once one has
		// been set. For example, an original of 120 and a new count of 150 gives true.
		boolean countsChanged = originalCount != null && (!originalCount.equals(newCount));

		return geoNodesChanged || countsChanged || dtsChanged || dmsChanged;
	}

	/**
	 * Compares as sets of members: order is ignored, but sizes must match. [A,B] against [B,A]
	 * gives false. [A,A] against [A,B] gives true because B is missing from the original list.
	 */
	private boolean isListChanged(List<?> originalList, List<?> newList){
		boolean changed=false;

		if ( originalList.size() != newList.size() ){
			changed=true;
		}else{
			// Both directions are checked because same-sized lists can still differ when one holds
			// duplicates.
			for (Object originalId : originalList){
				if (!newList.contains(originalId)) {
					changed=true;
				}
			}

			for (Object newId : newList){
				if (!originalList.contains(newId)) {
					changed=true;
				}
			}

		}
		return changed;
	}

	/**
	 * The coverage dialog needs all of these: a non-blank title, a DR-wide piece size, a weight
	 * above zero, either an outlet or the Direct to DI flag, a deposit date and a deposit date
	 * type.
	 */
	public boolean isValidForDcDialog(){
		boolean hasTitle = checkStringPropertyValue(this, "reference.description");
		boolean hasPieceSize = checkPropertyValue(drEditAdapter, "sizeClassCodeForEntireDR");
		boolean hasWeight = checkNumericPropertyValue(this, "itemSpecification.physicalCharacteristics.weight");
		boolean hasOutlet = checkPropertyValue(this, "depositSpecification.outletId");
		Boolean ddiValue = (Boolean)this.getValue("depositSpecification.directToDI");
		boolean hasDDiFlag = Boolean.TRUE.equals(ddiValue);
		boolean hasDepLocation = hasOutlet || hasDDiFlag;
		boolean hasDate = checkPropertyValue(this, "depositSpecification.date");
		boolean hasDateType = checkPropertyValue(this, "depositSpecification.depositDateType");

		return hasTitle && hasPieceSize && hasWeight && hasDepLocation && hasDate && hasDateType;
	}
	
	/**
	 * Reads the deposit date from this adapter and leaves the comparison with today to
	 * MailingValidationUtil.
	 */
	public boolean isDateGreaterThanEqualToday(){
		return MailingValidationUtil.dateGreaterThanEqualToday((Date)this.getValue("depositSpecification.date"));
	}

    public boolean isValidSizeClassCode(){
    	return checkPropertyValue(drEditAdapter, "sizeClassCodeForEntireDR");
	}
	
	/**
	 * Asks the delivery mode limitations source whether the mode is allowed for this
	 * specification's size class and weight per piece.
	 */
	public boolean checkLimitation(DeliveryModeCode delModeCode){
		
		DeliveryModeLimitationsSource dSource = (DeliveryModeLimitationsSource)BeanManager.getBean(
				BeanManager.BeanNames.deliveryModeLimitationsSource);
		SizeClassCode scCode = (SizeClassCode)this.getValue("sizeClassCode");
		BigDecimal weight = (BigDecimal)this.getValue("itemSpecification.physicalCharacteristics.weight");
		return dSource.isValid(delModeCode, scCode, weight);
	}
	
	/**
	 * When LC is not allowed for the current size class and weight, LC is removed from the geo
	 * filter, a status message appears if LC had been chosen, and the three LC values are set to
	 * false. When LC is allowed, lc follows the all-types selection and can be changed only when
	 * not all types are selected and the DR is writable.
	 */
	public void checkForSelectedLC(){		
		boolean isLcValid = this.checkLimitation(DeliveryModeCode.LC);
		
		boolean isDrWritable = this.getDrEditAdapter().isDRWritable();
		// A missing adapter or a null allTypes value is treated as not selected.
		boolean isAllSelected =  this.targetAreaAdapter == null || this.targetAreaAdapter.getValue("allTypes") == null ? 
				false : (Boolean)this.targetAreaAdapter.getValue("allTypes");
		
		if(!isLcValid){
			if(this.targetAreaAdapter != null){
				
				GeoFilter filter = (GeoFilter)this.targetAreaAdapter.getValue(TargetAreaModel.TA_GEO_FILTER);	 
				List<DeliveryModeCode> dms = filter.getDeliveryModes();
				if( dms.contains(DeliveryModeCode.LC)){
					String message = BeanManager.getNumberedMessages().getLocalizedString(
							ApplicationMessages.M8812);
					this.targetAreaAdapter.setValue("statusLabel", message);
			    	// This removes LC from the list object returned by the filter, so the change
			    	// applies to that filter's delivery modes directly.
			    	dms.remove(DeliveryModeCode.LC);
				}
				
				this.targetAreaAdapter.setValue("lc",false);
				this.targetAreaAdapter.setValue("lcEnabled", false);
				this.targetAreaAdapter.setValue("lcWarningVisible", false);
			
			}
			
		}else if (this.targetAreaAdapter != null){
			
			this.targetAreaAdapter.setValue("lc", isAllSelected );
			this.targetAreaAdapter.setValue("lcEnabled",( !isAllSelected && isDrWritable) );
			this.targetAreaAdapter.setValue("lcWarningVisible", true);
					
		} 
	}
	

	private boolean checkPropertyValue(WrappedBeanAdapter<?> adapter, String propertyKey){
		Object value = adapter.getValue(propertyKey);
		return value != null; 
	}
	
	/**
	 * Whitespace-only text counts as empty.
	 */
	private boolean checkStringPropertyValue(WrappedBeanAdapter<?> adapter, String propertyKey){
		String value = (String)adapter.getValue(propertyKey);
		return (value != null) && (!value.trim().equals(""));
	}
	
	/**
	 * Zero and negative weights both fail, as does null.
	 */
	private boolean checkNumericPropertyValue(WrappedBeanAdapter<?> adapter, String propertyKey){
		BigDecimal value = (BigDecimal)adapter.getValue(propertyKey);
		return (value != null) && (value.doubleValue() > 0);
	}
	
	public SelectionInList<DepositDateType> getDepositDateTypeSelectionInList() {
		if (depositDateTypeSelectionInList == null) {
			// Binding to the value model makes a selection in the list write the deposit date type
			// straight into the specification.
			ValueModel model = getValueModel("depositSpecification.depositDateType");
			 depositDateTypeSelectionInList = new SelectionInList<DepositDateType>(DepositDateTypeUtil.getDepositDateTypeList(),model);
		}
		return depositDateTypeSelectionInList;
	}
	
	/**
	 * Rebuilds the deposit location list from the sorted active outlets. The bean's current
	 * deposit location is kept in the list even if it is not among the active outlets, and
	 * the Direct to DI outlet is appended. The outlet list models of the DR are then refreshed.
	 */
	public void updateDepositLocationSelectionInList(DSModel newBean){
		// Nothing changes for a null bean, and the current list stays as it is.
		if ( newBean == null )
			return;
		// populate the depositLocation outlet list
		List<OutletId> outletIds = OutletUtil.getSortedActiveMoboOutletIds(true);
		OutletId beanOutletId = (OutletId) newBean.getValue("uaDepositLocation");
		if ( (beanOutletId != null ) && (! outletIds.contains(beanOutletId) )){
			outletIds.add(beanOutletId);
		}
		// The Direct to DI outlet is always last, after the active outlets and any retained
		// current location.
		outletIds.add(directToDIOutletId); // add the Direct to DI outlet
		getDepositLocationSelectionInList().setList(outletIds);
		// The DR's own outlet list models are refreshed so they match the new deposit location
		// list.
		drEditAdapter.updateOutletListModels(drEditAdapter.getBean(), true);
	}
	
	public DeliveryRequestStatus getDrStatus(){
		return (DeliveryRequestStatus)drEditAdapter.getValue("status");
	}
	
	/**
	 * Any extra deposit date change marks the mailing plan for regeneration.
	 */
	public void processAdditionalDepositDateChange(){
		drEditAdapter.setChangesWarrantMpRegen(true);
	}
	
	public void refreshPremiumFeatures(){
		  DeliverySpecification ds = getBean().getBean();
		  DeliveryRequestId drId = drEditAdapter.getBean().getBean().getId();
		  PremiumType premiumType = getDeliveryGroupService().isPremiumFeature(ds, drId);
		  // Both ALL and YES count as premium, and any other result, including null, does not.
		  boolean isPremium=PremiumType.ALL.equals(premiumType) || PremiumType.YES.equals(premiumType);
		  boolean isSSD = getDeliveryGroupService().isSSD(ds, drId);
		  boolean wasPremium = (Boolean) this.getValue("premiumFeatures");
		  boolean wasSSD = (Boolean) this.getValue("ssDate");
		  setValue("premiumFeatures", isPremium);
		  setValue("ssDate", isSSD);
		  // Notifications fire only on a change from false to true. Staying premium, or going from
		  // premium to not premium, sends nothing.
		  if ( (!wasPremium) && isPremium ){
			  drEditAdapter.sendPremiumNotification();
		  }
		  if ( (! wasSSD) && isSSD ){
			  drEditAdapter.sendSSDNotification();
		  }
		  // The piece list repaint is triggered whether or not either flag changed.
		  this.refreshPieces();
	}
	
	// Refreshes the HighDemand values in the DR Model of the DS Edit panel
	
	public void refreshHighDemand(){
		// only when the high demand feature is active
		FeatureActivationService serv = (FeatureActivationService)BeanManager.getBean(
				BeanManager.BeanNames.featureActivationService);
		// When the HIGH_DEMAND_ACTIVE feature is not active today, the highDemand value and the
		// piece list are left alone.
		if (serv.getActivatedFeaturesBySysDate().contains("HIGH_DEMAND_ACTIVE")) {
			  DeliverySpecification ds = getBean().getBean();
			  DeliveryRequestId drId = drEditAdapter.getBean().getBean().getId();
			  DemandTypeCode demandType = getDeliveryGroupService().isHighDemand(ds, drId);
			  // ALL and HD both mean high demand.
			  boolean isHighDemand=DemandTypeCode.ALL.equals(demandType) || DemandTypeCode.HD.equals(demandType);
			  boolean wasHighDemand = (Boolean) this.getValue("highDemand");
			  setValue("highDemand", isHighDemand);
			  if ( (!wasHighDemand) && isHighDemand ){
				  // A false-to-true change in high demand sends the same notification that premium
				  // features use.
				  drEditAdapter.sendPremiumNotification();
			  }
			  this.refreshPieces();
		}
	}
	
	@Override
	public DREditAdapter getDrEditAdapter(){
		return drEditAdapter;
	}
	
	
	/**
	 * Opens the coverage dialog once on a clone. If it is accepted, the clone becomes the target
	 * area and its currentPocCount sets both the total count and the item quantity; no pieces are
	 * added. If it is cancelled, the bean is left unchanged.
	 */
	public void createDCDialog(){
		DeliveryCoverageDialog dcDialog =	new DeliveryCoverageDialog(drEditAdapter, this);
		TargetArea originalTa = getBean().getBean().getDestination().getTargetArea();
		// created a clone of targetArea and pass it to model
		TargetArea clonedTa = BeanManager.getDomainObjectCloner().createClone(originalTa);
		TargetAreaModel clonedTaModel = new TargetAreaModel(clonedTa);
		dcDialog.setModel(clonedTaModel);
		dcDialog.open();
		if ( ! dcDialog.hasBeenCancelled() ){
			this.setValue("destination.targetArea",clonedTa);
			this.setValue("destination.targetArea.totalCount",clonedTaModel.getValue("currentPocCount"));
			this.setValue("itemSpecification.quantity", clonedTaModel.getValue("currentPocCount"));
			// This comparison runs after the clone has been written back, but it uses the original
			// object taken before the dialog opened.
			boolean isTaInfoChanged = isTaInfoChanged(originalTa,clonedTa);
			if ( isTaInfoChanged )
				drEditAdapter.setChangesWarrantMpRegen(true);
		}
	}
	
	public void setTargetAreaAdapter(TargetAreaAdapter targetAreaAdapter) {
		this.targetAreaAdapter = targetAreaAdapter;
	}
	
	public TargetAreaAdapter getTargetAreaAdapter() {
		return targetAreaAdapter;
	}  
	
}
