/*
 * Edits a UA delivery request (DR) together with its pieces, its mailing plan and its label
 * printing, on top of the addressed-mail DR adapter it extends. It owns a piece editor
 * (dsEditAdapter) and two child adapters, one for the mailing plan and one for print labels.
 * setActiveAdapter moves between these three by deactivating the current one first; for the DR
 * side, deactivating saves any pending changes. Piece edits that affect the plan go through
 * confirmMailingPlanDeletion, which marks the plan invalidated, and the next saveDR or
 * saveDrAfterMPDelete then deletes the stored delivery groups. generateMailingPlan saves the DR,
 * runs generation on a background worker behind a progress dialog, reloads the DR and updates both
 * child adapters. The bean properties mailingPlanGenerated, mailingPlanInvalidated and
 * labelsCalculated are recomputed by refreshButtonIcons after saves and reloads.
 */
package cpdt.desktop.ua.pmodel.dr;

import ca.odell.glazedlists.swing.DefaultEventComboBoxModel;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.uif.application.Action;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.util.SafeWorker;
import com.jgoodies.uif.util.WindowUtils;

import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.dr.service.StorageState;
import cpdt.client.exception.ClientCommonException;
import cpdt.client.product.service.SizeClassService;
import cpdt.client.ua.dg.DeliveryGroupService;
import cpdt.client.ua.poc.service.PointsOfCallService;
import cpdt.client.ua.restructure.service.FSARestructureService;
import cpdt.desktop.addressed.PreferenceHelper;
import cpdt.desktop.addressed.pmodel.AddressedMainModel;
import cpdt.desktop.addressed.pmodel.dr.propertychangehandlers.PieceSizeChangeHandler;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEdit;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEditModel;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.global.BeanManager.BeanNames;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.mailing.util.Selections;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.DRSamplesChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.PieceThicknessChangeHanlder;
import cpdt.desktop.ua.pmodel.ds.bulkedit.PieceBulkEditAdapter;
import cpdt.desktop.ua.util.ImportUtil;
import cpdt.desktop.ua.view.exportmailingplan.ExportMailingPlanWizard;
import cpdt.desktop.ua.view.importmailingpieces.ImportPiecesWizard;
import cpdt.desktop.ua.view.workarea.dr.UnaddressMailingPreviewDialog;
import cpdt.desktop.util.Editor;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.OfflineAction;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.ProgressDialog;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.DemandTypeCode;
import cpdt.domain.common.DwellingTypeCode;
import cpdt.domain.common.FeatureActivationService;
import cpdt.domain.common.GeoNode;
import cpdt.domain.common.GeoNodeId;
import cpdt.domain.common.GeoSpecification;
import cpdt.domain.common.Message;
import cpdt.domain.common.OutletId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.common.mailing.DeliverySpecId;
import cpdt.domain.dr.BrickPileMailPrepInfo;
import cpdt.domain.dr.ConsolidationMailPrepInfo;
import cpdt.domain.dr.ContainerMailPrepInfo;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.DeliverySpecificationType;
import cpdt.domain.dr.DepositDateType;
import cpdt.domain.dr.GeoFilter;
import cpdt.domain.dr.MailPrepInfo;
import cpdt.domain.mailing.DeliveryGroupId;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.preference.PreferenceSet;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;
import cpdt.domain.ua.deliverygroup.DeliveryGroupStatus;
import cpdt.domain.ua.deliverygroup.PremiumType;
import cpdt.domain.ua.restructure.FSARestructureMissingGeoNodes;
import cpdt.domain.ua.restructure.NodeDescription;
import cpdt.entityinitialization.dr.DeliveryRequestInitializer;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Main Glue interface for GUI to Model for the UA Mailing Job
 */
public class DREditAdapter extends cpdt.desktop.addressed.pmodel.dr.DREditAdapter implements ActivatableAdapter {
    /**
     * Identifies: activeAdapterChange
     */
	public static final String ACTIVE_ADAPTER_CHANGE = "activeAdapterChange";
    /**
     * Action name: drPanel.reviewTab.generateMailingPlan
     */
	public static final String ACTION_GENERATE_MAILPLAN = "drPanel.reviewTab.generateMailingPlan";
    /**
     * Action name: drPanel.printTab.calculateLabels
     */
	public static final String ACTION_CALCULATE_LABELS = "drPanel.printTab.calculateLabels";

	/**
	 * Action for Export Mailing plan
	 */
	public static final String ACTION_EXPORT_MAILING_PLAN = "exportmailingplan";
	private static final long serialVersionUID = 2338621603187079986L;
	/**
	 * Child adapter for the mailing plan tab. It is built once in the constructor and gets a fresh
	 * model in afterSetBean, except when a save or reload from another adapter is running.
	 */
	private final UaMailingPlanEditAdapter uaMailingPlanEditAdapter;
	/**
	 * Child adapter for the print label tab, with the same lifecycle as the mailing plan adapter.
	 */
	private final UaPrintLabelEditAdapter uaPrintLabelEditAdapter;
    /**
     * Built once, on the first call to getMailingPieceComboModel, over the piece list.
     */
    private DefaultEventComboBoxModel<DSModel> mailingPieceComboModel;

	/* Contains the list of adapters that implement the ActivatableAdapter
	 * interface.
	 */
	public static enum ACTIVATABLE_ADAPTERS {
		/**
		 * The DR adapter itself. It is the initial value and the one afterSetBean activates when a
		 * DR is opened fresh.
		 */
		DR,
		MAILING_PLAN,
		PRINT
	}

	/**
	 * Stores the active adapter
	 */
	private ACTIVATABLE_ADAPTERS activeAdapter = ACTIVATABLE_ADAPTERS.DR;

	/**
	 * While true, afterSetBean keeps the existing plan and print models and the active adapter.
	 * Only saveDrFromOtherAdapter and reloadDR set it, and both clear it in a finally block so an
	 * exception cannot leave it set.
	 */
	private boolean savingFromOtherAdapter = false;

	/**
	 * When true, updating a piece asks the user
	 * whether it is ok to destroy the mailing plan.
	 */
	private boolean changesWarrantMpRegen = false;

	/**
	 * Makes the premium message appear at most once per loaded DR. afterSetBean resets it.
	 */
	private boolean premiumNotificationSent = false;

	/**
	 * Makes the SSD message appear at most once per loaded DR. afterSetBean resets it.
	 */
	private boolean ssdNotificationSent = false;

	public DREditAdapter(AddressedMainModel mainModel, JobEditAdapter<MailingDRModel> jobModel) {
		super(mainModel, jobModel);
		// The piece editor is the UA DSEditAdapter. createFSARestructureMissingNodesDialog later
		// casts to that type.
		this.dsEditAdapter = new DSEditAdapter(mainModel, this);
		this.uaMailingPlanEditAdapter = new UaMailingPlanEditAdapter(this);
		// The print label adapter gets null as its first argument and this adapter as its parent.
		this.uaPrintLabelEditAdapter = new UaPrintLabelEditAdapter(null, this);
	}


	/**
	 * Writes the samples flag to the piece in the editor and to each listed piece. It then
	 * recomputes the premium flags, because that check is done on the piece specifications it just
	 * changed.
	 */
	public void propagateSamplesValueToPieces(boolean samplesValue) {
		dsEditAdapter.getBean().getBean()
		.getItemSpecification().setSampleIncluded(samplesValue);

		for (DSModel model : pieceList) {
			model.setValue("itemSpecification.sampleIncluded", samplesValue);
		}
        refreshPremiumFeatures();
	}


	/**
	 * Sets the version-specific flag on the editor piece and on every listed piece, then redraws
	 * the list. doVersionSpecific calls this on every piece add or update.
	 */
	public void propagateVersionSpecificValueToPieces(boolean isVersionSpecific) {
		dsEditAdapter.getBean().getBean().setVersionSpecific(isVersionSpecific);

		for (DSModel model : pieceList) {
			model.setValue("versionSpecific", isVersionSpecific);
		}
		refreshPieces();
	}

	protected void registerPropertyChangeHandlers() {
		super.registerPropertyChangeHandlers();

		// The size handler comes from the addressed package and is cast to PropertyChangeHandler.
		// The UA handlers are added after the inherited ones.
		registerPropertyChangeHandler((PropertyChangeHandler) new PieceSizeChangeHandler());
		registerPropertyChangeHandler(new PieceThicknessChangeHanlder());
		registerPropertyChangeHandler(new DRSamplesChangeHandler());
	}


	/**
	 * Shows M1780 once. Later calls do nothing until afterSetBean clears the flag.
	 */
	public void sendPremiumNotification() {
		if(!premiumNotificationSent){
			sendNotification(ApplicationMessages.M1780);
			premiumNotificationSent = true;
		}
	}


	/**
	 * The labour check runs on every call. The SSD message M1781 is shown only once per loaded DR.
	 */
	public void sendSSDNotification() {
		sendCpcLabourNotification();

		if(!ssdNotificationSent){
			sendNotification(ApplicationMessages.M1781);
			ssdNotificationSent = true;
		}
	}


	/**
	 * The feature service is looked up on every call. The info dialog appears only when the
	 * features active for the system date include "LABOUR_RELATIONS".
	 */
	private void sendCpcLabourNotification() {
		FeatureActivationService featureActivationService =
				(FeatureActivationService) BeanManager.getBean(BeanNames.featureActivationService);

		boolean displayLabourDisruptionMsg = featureActivationService.getActivatedFeaturesBySysDate()
				.contains("LABOUR_RELATIONS");

		if (displayLabourDisruptionMsg) {
			BeanManager.getMessageDialog().showLocalizedInfo(null, ApplicationMessages.POTENTIAL_SERVICE_UNAVAILABLE);
		}
	}

    @Override
	public void processThicknessChange(boolean oldValue, boolean newValue) {
		for (DSModel piece : pieceList) {
			piece.getBean().setThicknessCode(newValue);
		}
		// the piece in the editor (the DR's list holds only it, or all pieces or none once synchronised for a save)
		dsEditAdapter.getBean().getBean().setThicknessCode(newValue);
	}


	/**
	 * Unlike a thickness change, a size class change also re-evaluates mandatory properties. It
	 * also marks the plan as needing regeneration and recomputes the premium flags.
	 */
	public void processSizeClassChange(SizeClassCode oldValue, SizeClassCode newValue) {
		for (DSModel piece : pieceList) {
			piece.getBean().setSizeClassCode(newValue);
		}

		dsEditAdapter.getBean().getBean().setSizeClassCode(newValue);

		updateMandatoryProperties();
		setChangesWarrantMpRegen(true);
		refreshPremiumFeatures();
	}

    @Override
	public UnaddressMailingPreviewDialog getMailingPreviewDialog() {
		return new UnaddressMailingPreviewDialog();
	}


	/**
	 * An unsaved edit in the piece editor is committed into the list first, so that
	 * synchPiecesToDR copies it onto the DR. After that, the job's output preferences are applied
	 * to the DR through the UA initializer.
	 */
	protected void prepareForSave(ActionEvent evt) {
		if ((dsEditAdapter != null) && dsEditAdapter.isChanged()) {
			updatePiece(evt);
		}
		synchPiecesToDR();

		// Apply inherited default output preferences
		DeliveryRequest dr = getBean().getBean();
		DeliveryRequestInitializer initializer = BeanManager.getDeliveryRequestInitializer(MailingConst.UA_CATEGORY);
		PreferenceSet prefs = BeanManager.getJobService().getPreference(dr.getJobId());
		initializer.applyOutputPreferences(dr, prefs);
	}

	/**
	 * Runs an ordinary save under the savingFromOtherAdapter flag. Any setBean during the save
	 * then leaves the child models and the active adapter in place.
	 */
	protected void saveDrFromOtherAdapter(ActionEvent evt) {
		try {
			savingFromOtherAdapter = true;

			saveDR(evt);
		} finally {
			savingFromOtherAdapter = false;
		}
	}

	public boolean saveDR(ActionEvent evt) {
		// Decided before super.saveDR, from the state the user left. A NEW DR never triggers a
		// deletion, because mailingPlanExists returns false for it.
		boolean deletePlan = isMailingPlanInvalidated() && mailingPlanExists();

		boolean saved = super.saveDR(evt);
		refreshButtonIcons();

		// A failed save returns early, so the stored plan is kept and no reload happens.
		if (!saved) {
			return false;
		}

		/*
		 * Delete mailing plan data only if it exists
		 */
		if (deletePlan) {
			try {

				// A failure here only shows the Unexpected error. The DR is still reloaded below.
				getDeliveryGroupService().deleteAll(getBean().getBean().getId());

				// Keeps the plan marked invalidated after its groups are gone, so the plan and
				// label icons stay off.
				setMailingPlanInvalidated(true);


			} catch (Exception e) {
				BeanManager.getMessageDialog().showLocalizedError(evt, ApplicationMessages.Unexpected);
			}

			// reload DR
			reloadDR();

			// Shows the generate button again on the mailing plan tab, because the plan no longer
			// exists.
			uaMailingPlanEditAdapter.setValue("generateMailingPlanVisible", true);
		}

		return true;
	}

	/**
	 * Deletes the invalidated mailing plan, if any, and then saves the DR.
	 *
	 * @param evt
	 * @return true if the DR was saved
	 */
	public boolean saveDrAfterMPDelete(ActionEvent evt) {

		// This is the reverse order of saveDR: the groups are deleted before the save and no
		// reload follows. A failed deletion still shows its error and then saves.
		boolean deletePlan = isMailingPlanInvalidated() && mailingPlanExists();

		/*
		 * Delete mailing plan data only if it exists
		 */
		if (deletePlan) {

			try {
				// Cleared before the deletion, so the flag is off even when deleteAll throws.
				setMailingPlanGenerated(false);

				getDeliveryGroupService().deleteAll(getBean().getBean().getId());

				setMailingPlanInvalidated(true);

			} catch (Exception e) {
				BeanManager.getMessageDialog().showLocalizedError(evt, ApplicationMessages.Unexpected);
			}
			uaMailingPlanEditAdapter.setValue("generateMailingPlanVisible", true);

		}

		boolean saved = super.saveDR(evt);

		// Recomputes the plan and label flags from the service after the save.
		refreshButtonIcons();

		return saved;
	}

	/**
	 * Reloading under this flag keeps afterSetBean from recreating the child beans or resetting
	 * the active adapter. The reloaded model's plan and label flags are set again, as after a save.
	 */
	public void reloadDR() {
		try {
			savingFromOtherAdapter = true;
			super.reloadDR();
		} finally {
			savingFromOtherAdapter = false;
		}
		// Runs after the flag is cleared. It recomputes the plan and label flags from the service
		// against the reloaded DR.
		refreshButtonIcons();
	}

	@EnabledAction
	@Action(name = ACTION_EXPORT_MAILING_PLAN)
	public void exportMailingPlan(ActionEvent e) {
		// Does nothing when no DR is loaded.
		if(getBean()==null || getBean().getBean()==null){
			return;
		}

		// Only PROCESSED or RECONCILED DRs can be exported. Any other status gets a warning dialog
		// with a single OK option.
		if (!DeliveryRequestStatus.PROCESSED.equals(getBean().getBean().getStatus()) && !
			DeliveryRequestStatus.RECONCILED.equals(getBean().getBean().getStatus())) {

			BeanManager.getMessageDialog().showLocalizedOptionDialog(
					null,
					MessageDialog.DialogType.Warning,
					new String[] { getResources().getString("dialog.options.Ok") },
					getResources().getString("dialog.titles.Warning"),
					ApplicationMessages.PRINT_FINALIZED_OR_RECONCILED_DR_CONFIRMATION);
		} else {
			ExportMailingPlanWizard wizard = new ExportMailingPlanWizard(this);
			wizard.showWizard();
		}
	}

	/**
	 * Validates every delivery group of the DR through the service, and returns false to stop the
	 * transmit when validation throws.
	 */
	protected boolean doPreTransmitActions(ActionEvent evt) {
		DeliveryRequest dr = getBean().getBean();
		DeliveryRequestId drId = dr.getId();
		try {
			DeliveryGroupService deliveryGroupService = (DeliveryGroupService) (BeanManager.getBean(BeanNames.deliveryGroupService));
			// Validate all delivery groups of the DR
			deliveryGroupService.validateAll(drId, null, null);
		} catch (ClientCommonException cce) {
			// Display all message returned with the exception
			DeliveryRequestService deliveryRequestService =
					(DeliveryRequestService) (BeanManager.getBean(BeanNames.deliveryRequestService));
			// The DR is fetched again from the service. Its messages and those of its delivery
			// specification are shown together, prefixed with the mailed-on-behalf-of customer. If
			// there are no messages, the exception itself is shown.
			DeliveryRequest deliveryRequest = deliveryRequestService.getDeliveryRequest(drId);
			List<Message> messages = deliveryRequest.getMessages();
			List<Message> messagesDS = deliveryRequest.getDeliverySpec().getMessages();
			messages.addAll(messagesDS);
			if (!messages.isEmpty()) {
				String customerLabel = ResourceHelper.getString("reconcilePanel.customerMessageLabel");
				String mobo = deliveryRequest.getSettlementDetails().getMailedOnBehalfOfCustomer().toString();
				String formattedMessages = BeanManager.getMessageDialog().
						getLocalizedMessagesAsString(customerLabel + ": " + mobo, messages);

				BeanManager.getMessageDialog().showLocalizedError(evt, formattedMessages);
			} else {
				BeanManager.getMessageDialog().showPMessage(evt, cce);
			}
			return false;
		}
		return true;
	}

	/**
	 * Runs after a transmit and prints any groups not yet printed, either straight away or after
	 * the user confirms.
	 */
	protected void doPostTransmitActions(ActionEvent evt) {
		DeliveryRequest dr = getBean().getBean();
		DeliveryRequestId drId = dr.getId();
		boolean printRemainingPref = PreferenceHelper.getPreferences().getUaDefaults().isPrintRemaining();

		//check if there are any DGs that have not been printed
		boolean hasUnprinted = hasUnprinted();

		if (hasUnprinted) {
			// When the print-remaining preference is set, the M7128 question is skipped because of
			// the short-circuit.
			boolean doPrint = printRemainingPref || showConfirmation(ApplicationMessages.M7128);
			if (doPrint) {
				List<DeliveryGroupId> dgIds = getUnprintedDeliveryGroups(drId);

				// The selection holds only the ids of CALCULATED groups. It is handed to the print
				// adapter, with false as the last argument.
				Selections selections = new Selections();
				selections.addDeliveryGroupIds(dgIds);
				getUaPrintLabelEditAdapter().doPrint(evt, selections, false);
			}
		}
	}

	/**
	 * Counts a group as unprinted only when its status is CALCULATED. Returns an empty list when
	 * there are none.
	 */
	private List<DeliveryGroupId> getUnprintedDeliveryGroups(DeliveryRequestId drId) {
		DeliveryGroupService dgService =
				(DeliveryGroupService) BeanManager.getBean(BeanNames.deliveryGroupService);

		List<DeliveryGroup> dgs = dgService.find(drId);

		List<DeliveryGroupId> calcedDgs = new ArrayList<>();

		for (DeliveryGroup dg : dgs) {
			if (DeliveryGroupStatus.CALCULATED.equals(dg.getStatus())) {
				calcedDgs.add(dg.getId());
			}
		}
		return calcedDgs;
	}

	//	GUI status methods
	/*
	 * Returns true if the property has a value, false otherwise.
	 */
	private boolean checkPropertyValue(WrappedBeanAdapter<?> adapter, String propertyKey) {
		Object value = adapter.getValue(propertyKey);
		return value == null ? false : true;
	}

	/**
	 * The size class is the DR-wide property sizeClassCodeForEntireDR. Import refuses to start
	 * without it.
	 */
	public boolean isValidSizeClassCode() {
		return checkPropertyValue(this, "sizeClassCodeForEntireDR");
	}

	@EnabledAction
	@Action(name = "import")
	public void importAction(ActionEvent evt) {
		if (checkMailingPieceEditor()) {
			if (confirmMailingPlanDeletion(evt)) {
				if (!isValidSizeClassCode()) // if sizeclasscode is null, error message
				{
					String message = BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.M7330);
					BeanManager.getMessageDialog().showLocalizedError(evt, message);
					return;
				}

				//do operations without triggering change
				preImportMailingPieces(evt);

				ImportUtil importUtil = new ImportUtil();
				importUtil.setDeliveryRequest(getBean().getBean());

				ImportPiecesWizard wizard = new ImportPiecesWizard(this, importUtil);

				// get import status importAttempted true/false
				boolean importAttempted = wizard.showWizard();
				// deletePiece calls confirmMailingPlanDeletion again. It does not prompt this
				// time, because the plan was already invalidated above or does not exist.
				if (!importAttempted) {
					//undo
					deletePiece(evt);

					// Resets the DR's specification list so that it holds only the piece now in
					// the editor.
					getBean().getBean().setDeliverySpecList(null);
					//restore DR Details pane on a cancel from import dialog
					List<DeliverySpecification> dsList = new ArrayList<>();
					dsList.add(dsEditAdapter.getBean().getBean());
					getBean().getBean().setDeliverySpecList(dsList);
					return;
				}

				// Replaces the DR model with the imported one.
				postImportMailingPieces(importUtil);
			}
		}

	}

	/**
	 * 1. Cancel any changes.
	 * 2. Add a new piece and select it
	 * 3. Set Piece editor state to selected
	 * 4. Synchronize active piece with DR
	 *
	 * @param evt
	 */
	private void preImportMailingPieces(ActionEvent evt) {
		cancelPieceChanges(evt);

		DREditAdapter.this.doAddPiece(evt);

		// Selects the last entry in the list and makes it the active piece, with the editor in
		// Selected state.
		setSelectedPiece(getPieceList().size() - 1);

		DSModel selectedModel = getSelectedPiece();
		setActivePiece(selectedModel);

		pieceEditorState = PieceEditorState.Selected;

		synchPiecesToDR();
	}

	/**
	 * Rebuilds the DR model after an import and fills in the DR-wide size class, thickness and
	 * samples values where the imported specifications lack them.
	 */
	private void postImportMailingPieces(ImportUtil importUtil) {
		// keep the values currently set on the DR
		boolean isSamples = ((Boolean) DREditAdapter.this.getValue("samplesForEntireDR")).booleanValue();
		SizeClassCode scCode = (SizeClassCode) DREditAdapter.this.getValue("sizeClassCodeForEntireDR");
		boolean thicknessCode = ((Boolean) DREditAdapter.this.getValue("thicknessCodeForEntireDR")).booleanValue();

		// set DR (SC, THICK, SAMPLES)
		MailingDRModel newDrModel;

		// avoid async errors: 1) if no import or 2) if standalone importer
		if (importUtil.getDeliveryRequest() != null) {
			newDrModel = new MailingDRModel(importUtil.getDeliveryRequest());
		} else {
			//normal import
			DeliveryRequest dr = BeanManager.getDeliveryRequestService()
					.getWhenReady(getBean().getBean().getId());
			newDrModel = wrapDR(dr);
		}

		List<DeliverySpecification> dsList = newDrModel.getBean().getDeliverySpecList();

		if (dsList != null && !dsList.isEmpty()) {
			DeliverySpecification spec = dsList.get(0);
			// Only the first specification is examined. If its size class is null, the saved size
			// class and thickness are written to the model and to every specification.
			if (spec.getSizeClassCode() == null) {
				// standalone importer scenario, or a scenario where SC setting failed
				newDrModel.setValue("sizeClassCodeForEntireDR", scCode);
				newDrModel.setValue("thicknessCodeForEntireDR", thicknessCode);

				for (DeliverySpecification ds : dsList) {
					// propagate SC value to all pieces
					ds.setSizeClassCode(scCode);
					ds.setThicknessCode(thicknessCode);

					// remove the "Missing Size class code" error
					List<Message> messages = new ArrayList<Message>(ds.getMessages());
					// The copy is filtered and then set back, so the specification's original list
					// is not changed in place. Messages whose id equals "1698" are dropped.
					messages.removeIf(x -> x.getMessageId().equals("1698"));
					ds.setMessages(messages);
				}
			}

			// If the first specification has no samples, the saved DR value is applied to all
			// specifications. For example, with a DR value of true every imported specification
			// becomes true. With false, nothing changes.
			if (!spec.getItemSpecification().isSampleIncluded()) {
				// standalone importer scenario, or a scenario where SC setting failed
				newDrModel.setValue("samplesForEntireDR", isSamples);
				for (DeliverySpecification ds : dsList) {
					ds.getItemSpecification().setSampleIncluded(isSamples);
				}
			}
		}
		DREditAdapter.this.setBean(newDrModel);
		// Only a DR taken from importUtil is marked changed. A DR fetched from the service is left
		// as fetched.
		if (importUtil.getDeliveryRequest() != null) {
			forceChanged();
		}
	}


	/**
	 * Looked up from BeanManager on every call, not cached.
	 */
	public DeliveryGroupService getDeliveryGroupService() {
		return (DeliveryGroupService) BeanManager.getBean(BeanNames.deliveryGroupService);
	}


    @EnabledAction
	@Action(name = "drPanel.reviewTab.generateMailingPlan")
    public void generateMailingPlan(ActionEvent evt) {

		// A DR in NEW status is always saved first, even without edits. Any changed DR is saved
		// after its invalidated plan is deleted, and a failed save aborts generation.
		if (!isChanged()&& !
				DeliveryRequestStatus.NEW.equals(getBean().getBean().getStatus())) {
			// Nothing to save
		} else {
			// Delete the invalidated mailing plan, then save the DR
			if (!saveDrAfterMPDelete(null))
				return;
		}

		boolean alreadyExistsAndIsModified = false;
		boolean success = false;

		// 1st attempt - do not force regen
		GenerateWorker worker = new GenerateWorker(getBean().getBean().getId(), false, evt);
		// start runs generation in the background and then opens the progress dialog, which
		// finished closes. The worker's results are read after start returns and the DR is
		// reloaded.
		worker.start();

		// get replace with latest status from DB
		reloadDR();

		// Once the mailing plan has been generated reload the DR to see what the status is, because
		// if it's a REJECTED status the user might need to correct the DR errors before
		// they can finalize.
		DeliveryRequest dr = getBean().getBean();
		// compare the messages.
		if (DeliveryRequestStatus.REJECTED.equals(dr.getStatus())) {
			List<Message> messages = dr.getMessages();
			boolean isEDSSMessage = false;
			boolean isPromoMessage = false;
			for(Message message : messages) {
				if (message.getPropertyAssociation().equals("someoutlet")) {
					isEDSSMessage = true;
				} else if (message.getPropertyAssociation().equals("settlementDetails.genericPromotionalCode")) {
					isPromoMessage = true;
				}
			}

			//only if user forgot to add EDSS or Promo Code should we not fall back onto the regular message box
			if (isEDSSMessage || isPromoMessage) {
				setMailingPlanInvalidated(true);
				setMailingPlanGenerated(false);
				setLabelsCalculation(false);
				saveDR(evt);
				return;
			}
		}

		// Outcomes: generated tells the print adapter. An M7021 id leads to a forced retry. "7214"
		// fetches the missing nodes and shows them. Any other id is rethrown. If neither result is
		// set, nothing further happens.
		if (worker.isGenerated()) {
			uaPrintLabelEditAdapter.generatePerformed();
			success = true;
		} else if (worker.getCce() != null) {
			ClientCommonException cce = worker.getCce();

			if (cce.getMessageId().equals(ApplicationMessages.M7021.getMessageId())) {
				alreadyExistsAndIsModified = true;
			} else if(cce.getMessageId().equals("7214")) {
				// No longer valid geo nodes
				MissingGeoNodeWorker missingGeoNodeWorker = new MissingGeoNodeWorker(getBean().getBean().getId());
				missingGeoNodeWorker.execute();
				showFSARestructureErrors(missingGeoNodeWorker.getMissingNodes());
			} else {
				throw cce;
			}
		}
		if (alreadyExistsAndIsModified) {
			// 2nd attempt - with confirmed force regen
			int result = BeanManager.getMessageDialog().showLocalizedOptionDialog(
							null,
							MessageDialog.DialogType.Question,
							new String[]{ResourceHelper.getString("dialog.options.Ok"), ResourceHelper.getString("dialog.options.Cancel")},
							ResourceHelper.getString("dialog.titles.Warning"),
							ApplicationMessages.M7021);
			// Any answer other than index 0, the OK option, cancels without regenerating.
			if (result != 0) {
				return;
			}
			// The second attempt forces regeneration. Any exception from it is rethrown as is.
			worker = new GenerateWorker(getBean().getBean().getId(), true, evt);
			worker.start();

			reloadDR();

			if (worker.isGenerated()) {
				uaPrintLabelEditAdapter.generatePerformed();
				success = true;
			} else if (worker.getCce() != null) {
				throw worker.getCce();
			}
		}

		// After a successful generation, the outOfDate flag is cleared on each piece, the plan
		// flags are set, and the status filter is set to ERRORS if any group has errors, otherwise
		// to ALL.
		if (success) {
			List<DSModel> pieceList = getPieceList();
			for(DSModel piece : pieceList) {
				piece.setValue("destination.targetArea.outOfDate", false);
			}

			setMailingPlanGenerated(true);
        	setMailingPlanInvalidated(false);
			setChangesWarrantMpRegen(false);

			uaMailingPlanEditAdapter.mailingPlanRegenerated();


			if (getDeliveryGroupService().getDeliveryGroupWithErrorsCount(getBean().getBean().getId()) > 0) {
				uaMailingPlanEditAdapter.setValue("statusFilterSelection", StatusFilter.ERRORS);
			} else {
				uaMailingPlanEditAdapter.setValue("statusFilterSelection", StatusFilter.ALL);
			}

			// Runs the plan tab's searchDI action with an event from this adapter. The anonymous
			// subclass only adds a serialVersionUID.
			uaMailingPlanEditAdapter.getAction("drPanel.reviewTab.searchDI").actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null) {
				private static final long serialVersionUID = -5959475598613804962L;
			});
		}

    }


    @EnabledAction
	@Action(name = "drPanel.printTab.calculateLabels")
    public void calculateLabels(ActionEvent evt) {
    	// Switches to the print tab before checking the plan, so the switch happens even when
    	// M7117 is shown.
    	setActiveAdapter(ACTIVATABLE_ADAPTERS.PRINT);
    	if (!mailingPlanExists() || isMailingPlanInvalidated()) {
    		BeanManager.getMessageDialog().showLocalizedError(evt, ApplicationMessages.M7117);
		} else {
			// With a valid plan, the work is delegated to the print adapter's calculate action.
			uaPrintLabelEditAdapter.getAction("drPanel.printTab.calculate").actionPerformed(evt);
		}
    }

	/**
	 * Generates the delivery groups of a DR in the background while a progress dialog is shown.
	 */
	private class GenerateWorker extends SafeWorker<Object, Object> {
		private final DeliveryRequestId drId;
		private final boolean force;
		private ProgressDialog progressDialog;
		private final ActionEvent evt;
		/**
		 * Set only when the service returned normally. Any other exception leaves both result
		 * fields unset.
		 */
		private boolean generated;
		/**
		 * Holds the service's ClientCommonException for generateMailingPlan to inspect.
		 */
		private ClientCommonException cce;

		public GenerateWorker(DeliveryRequestId drId, boolean force, ActionEvent evt) {
			this.drId = drId;
			this.force = force;
			this.evt = evt;
		}

		public void start() {
			progressDialog = BeanManager.getProgressDialog();
			// The dialog's parent is the window of the triggering event.
			progressDialog.init(WindowUtils.getParent(evt),
					BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.PLEASE_WAIT));
			execute();
			progressDialog.open(true);
		}

		@Override
		protected Object doInBackground() throws Exception {
			try {
				DREditAdapter.this.getDeliveryGroupService().generateDeliveryGroups(drId, force);
				generated = true;
			} catch (ClientCommonException e) {
				cce = e;
			}
			return null;
		}

		protected void interrupted(InterruptedException e) {
			// Restores the interrupt status instead of clearing it.
			Thread.currentThread().interrupt();
		}

		public boolean isGenerated() {
			return generated;
		}

		public ClientCommonException getCce() {
			return cce;
		}

		protected void finished() {
			// Closes the progress dialog, which ends the wait in start.
			progressDialog.close(true);
		}
	}

	/**
	 * Retrieves the geo nodes of a DR that no longer exist while a progress dialog is shown.
	 */
	private class MissingGeoNodeWorker {
		private final SafeWorker<Boolean, Boolean> worker;
		private final ProgressDialog progressDialog;
		private final DeliveryRequestId drId;
		private FSARestructureMissingGeoNodes missingNodes;

		/**
		 * The dialog is parented to the main frame. execute starts the background lookup before
		 * opening it.
		 */
		public MissingGeoNodeWorker(DeliveryRequestId drId) {
			this.drId = drId;
			this.worker = new Worker();
			this.progressDialog = BeanManager.getProgressDialog();
			this.progressDialog.init(ViewUtils.getMainFrame(),
					BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.PLEASE_WAIT));
		}

		public void execute() {
			worker.execute();
			progressDialog.open(true);
		}

		public FSARestructureMissingGeoNodes getMissingNodes() {
			return missingNodes;
		}

		private class Worker extends SafeWorker<Boolean, Boolean> {
			@Override
			protected Boolean doInBackground() throws Exception {
				FSARestructureService fsaRestructureService =
						(FSARestructureService) BeanManager.getBean(BeanNames.fsaRestructureService);
				// Written on the background thread and read through getMissingNodes after execute
				// returns.
				MissingGeoNodeWorker.this.missingNodes = fsaRestructureService.getMissingGeoNodes(MissingGeoNodeWorker.this.drId);
				return Boolean.TRUE;
			}

			protected void failed(Throwable throwable) {
				// Wraps any failure of the lookup in a RuntimeException.
				throw new RuntimeException("Error while retrieving missing geo nodes", throwable);
			}

			protected void finished() {
				MissingGeoNodeWorker.this.progressDialog.close(true);
			}

			protected void interrupted(InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	@Override
	@OfflineAction
	@Action(name = "cancelPieceChanges")
	public void cancelPieceChanges(ActionEvent evt) {
		// Discarded edits no longer require a new plan, so the regeneration flag is cleared.
		super.cancelPieceChanges(evt);
		setChangesWarrantMpRegen(false);
	}

	@Override
	@OfflineAction
	@Action(name = "addPiece")
	public void addPiece(ActionEvent evt) {
		// If the user declines to invalidate a valid plan, nothing is added.
		if (!confirmMailingPlanDeletion(evt)) {
			return;
		}
		doAddPiece(evt);
	}

	/**
	 * Adds a piece without the plan prompt and updates the indicators.
	 */
	private void doAddPiece(ActionEvent evt) {
		// The editor's piece is read before super.addPiece, and that same piece is the one checked
		// for version differences afterwards.
		DSModel piece = dsEditAdapter.getBean();
		super.addPiece(evt);
		doVersionSpecific(piece);
		refreshPremiumFeatures();
		refreshHighDemandIndicator();
		setChangesWarrantMpRegen(true);
		// The plan tab's piece indicator is true when at least one piece exists.
		getUaMailingPlanEditAdapter().setValue("pieceIndicator", !getPieceList().isEmpty());
	}

	@OfflineAction
	@Action(name = "updatePiece")
	public void updatePiece(ActionEvent evt) {
		// The version check runs before anything else, even if the update is later abandoned.
		DSModel piece = dsEditAdapter.getBean();
		doVersionSpecific(piece);

		// The plan prompt appears only when a change has flagged regeneration. Declining clears
		// the flag and leaves the piece in the editor unsaved.
		if (isChangesWarrantMpRegen() && !confirmMailingPlanDeletion(evt)) {
			setChangesWarrantMpRegen(false);
			return;
		}

		refreshDcCounts(piece);

		// The deposit date check runs first, and the location check only if the date check passes.
		// Either failing clears the regeneration flag and leaves the list unchanged.
		boolean continueChange = checkDepositDateChanged(piece, false);
		if (continueChange) {
			continueChange = checkDepositLocChanged(piece, false);
		} else {
			setChangesWarrantMpRegen(false);
		}

		if (continueChange) {
			// On success, the piece is committed with add and its values become the defaults. The
			// editor is then reset to a new piece in Add state, and the indicators and totals are
			// recomputed.
			updatePropogatedDrValues(piece);
			piece.updateItemSummaryInfo();
			add(piece);
			updateMailingPieceDefaults();
			pieceEditorState = PieceEditorState.Add;
			clearSelectedPiece();
			setActivePiece(createNewMailingPieceModel());
			refreshPremiumFeatures();
			refreshHighDemandIndicator();
			updatePieceCountAndWeightTotals();
		} else {
			setChangesWarrantMpRegen(false);
		}
	}

	/*
	 * Asks the user to confirm the deletion of an existing, valid mailing plan and
	 * invalidates it on confirmation. Returns false if the user declined.
	 */
	private boolean confirmMailingPlanDeletion(ActionEvent evt) {
		if (mailingPlanExists() && !isMailingPlanInvalidated()) {
			boolean responseOk = showConfirmation(ApplicationMessages.M7145);
			if (!responseOk) {
				return false;
			}
			// Printed groups only produce the M1358 error. The plan is still invalidated and true
			// is returned.
			if (printedDgsExists()) {
				BeanManager.getMessageDialog().showLocalizedError(evt, ApplicationMessages.M1358);
			}
			setMailingPlanInvalidated(true);
			setMailingPlanGenerated(false);
			setLabelsCalculation(false);
			return true;
		}
		// With no plan, or a plan already invalidated, nothing is asked. A repeated call after one
		// confirmation therefore passes silently.
		return true;
	}

	/**
	 * Copies deposit origin, direct-to-DI and start-date mode onto the piece's GeoFilter object.
	 * It recomputes the total count only for a MANUAL piece with a deposit date and no stored
	 * total.
	 */
	public void refreshDcCounts(DSModel piece) {
		Integer totalCount = (Integer) piece.getValue("destination.targetArea.totalCount");
		Date depositSpecDate = (Date) piece.getValue("depositSpecification.date");
		GeoFilter filter = (GeoFilter) piece.getValue("destination.targetArea.geoFilter");
		if (piece.getUaDepositLocation() != null) {
			filter.setOrigin(piece.getUaDepositLocation().toString());
		}
		Boolean isDirectToDI = (Boolean) piece.getValue("depositSpecification.directToDI");
		Boolean isSpecificStartDate = DepositDateType.DELIVERY_START_DATE.equals(piece.getValue("depositSpecification.depositDateType"));
		filter.setDirectToDI(isDirectToDI);
		filter.setSpecificStartDate(isSpecificStartDate);

		// recalculate the total count of manually selected nodes if it is missing
		if (totalCount == null && depositSpecDate != null) {
			PointsOfCallService service = (PointsOfCallService) BeanManager.getBean(BeanNames.pocService);
			filter = (GeoFilter) piece.getValue("destination.targetArea.geoFilter");
			filter.setSearchDate(depositSpecDate);
			GeoSpecification geoSpec = (GeoSpecification) piece.getValue("destination.targetArea.geoSpec");
			int newTotalCount = 0;
			if (piece.getBean().getType().equals(DeliverySpecificationType.MANUAL)) {
				List<GeoNodeId> geoNodeKeys = geoSpec.getGeonodeKeys();
				for (GeoNodeId gid : geoNodeKeys) {
					GeoNode node = service.getNode(filter, gid);
					if (node != null) {
						newTotalCount += getNodeCount(filter, node);
					}
				}
				piece.setValue("destination.targetArea.totalCount", newTotalCount);
			}
		}
	}

	/*
	 * Sums the counts of the node for the dwelling types selected in the filter.
	 */
	private int getNodeCount(GeoFilter filter, GeoNode node) {
		boolean inclHouses = filter.getDwellingTypes().contains(DwellingTypeCode.HOUSES);
		boolean inclApts = filter.getDwellingTypes().contains(DwellingTypeCode.APARTMENTS);
		boolean inclFarms = filter.getDwellingTypes().contains(DwellingTypeCode.FARMS);
		boolean inclBus = filter.getDwellingTypes().contains(DwellingTypeCode.BUSINESSES);
		int nodeCount = 0;
		if (inclHouses) {
			nodeCount += node.getHouseCount().intValue();
		}
		if (inclApts) {
			nodeCount += node.getApartmentCount().intValue();
		}
		if (inclFarms) {
			nodeCount += node.getFarmCount().intValue();
		}
		if (inclBus) {
			nodeCount += node.getBusinessCount().intValue();
		}
		return nodeCount;
	}

	/**
	 * Unlike the premium and SSD messages, M7139 is sent on every call that finds version
	 * differences.
	 */
	private void doVersionSpecific(DSModel model) {
		boolean isVersionSpecific = isVersionSpecific(model);
		propagateVersionSpecificValueToPieces(isVersionSpecific);
		if (isVersionSpecific) {
			sendNotification(ApplicationMessages.M7139);
		}
	}

	@Action(name = "deletePiece")
	public void deletePiece(ActionEvent evt) {
		if (!confirmMailingPlanDeletion(evt)) {
			return;
		}
		// Removes the selected piece, resets the editor to a new piece, and marks the DR changed
		// so a save follows.
		pieceList.remove(getSelectedPiece());
		pieceEditorState = PieceEditorState.Add;
		setActivePiece(createNewMailingPieceModel());
		clearSelectedPiece();
		setChangesWarrantMpRegen(true);
		forceChanged();
		updatePieceCountAndWeightTotals();
		getUaMailingPlanEditAdapter().setValue("pieceIndicator", !getPieceList().isEmpty());
	}

	@Override
	@Action(name = "startMailingPreview")
	public void startMailingPreview(ActionEvent evt) {
		// A preview needs an existing plan that is not invalidated. Otherwise M7117 is shown as
		// info.
		if (mailingPlanExists() && !isMailingPlanInvalidated()) {
			super.startMailingPreview(evt);
			return;
		}
		BeanManager.getMessageDialog().showLocalizedInfo(evt, ApplicationMessages.M7117);
	}

	private boolean hasPrintedAdgs(DSModel model) {
		DeliveryRequestId drId = model.getDRModel().getBean().getId();
		// A piece not yet saved has no id, so it reports false without calling the service.
		if (model.getBean().getId() == null) {
			return false;
		}
		return getDeliveryGroupService().hasPrinted(drId, model.getBean().getId());
	}

	private boolean hasUnprinted() {
		DeliveryRequest dr = getBean().getBean();
		// Asks the service whether the DR has unprinted groups.
		return getDeliveryGroupService().hasUnprinted(dr.getId());
	}

	/*
	 * A piece is version specific when its title or weight differs from another piece.
	 */
	private boolean isVersionSpecific(DSModel pieceModel) {
		boolean isVersionSpecific = false;
		String currentPieceTitle = pieceModel.getBean().getReference().getDescription();
		BigDecimal currentPieceWeight = pieceModel.getBean().getItemSpecification()
				.getPhysicalCharacteristics().getWeight();
		List<DSModel> pieceList = getPieceList();
		for (DSModel otherModel : pieceList) {
			// Skips the piece itself. With a single piece the result is false.
			if (pieceModel.getId() == otherModel.getId()) {
				continue;
			}
			String otherPieceTitle = otherModel.getBean().getReference().getDescription();
			BigDecimal otherPieceWeight = otherModel.getBean().getItemSpecification()
					.getPhysicalCharacteristics().getWeight();
			// Titles are compared only when both are non-null, and weights likewise. One
			// difference with any other piece is enough. Weights use BigDecimal.equals, so 12.5
			// and 12.50 count as different.
			if (currentPieceTitle != null && otherPieceTitle != null && !currentPieceTitle.equals(otherPieceTitle)
					|| currentPieceWeight != null && otherPieceWeight != null && !currentPieceWeight.equals(otherPieceWeight)) {
				isVersionSpecific = true;
				break;
			}
		}
		return isVersionSpecific;
	}

	@Override
	public AddressedMainModel getMainModel() {
		return (AddressedMainModel) super.getMainModel();
	}


	protected ResourceMap getResources() {

		// UA resource map, used here for dialog option and title strings in exportMailingPlan.
		return UAResourceHelper.getResourceMap();
	}


	public ProductCategory getProductCategory() {
		// Also used as the category for the size class lookup in getPiecesSizeSelectionInList.
		return MailingConst.UA_CATEGORY;
	}


	public DefaultEventComboBoxModel<DSModel> getMailingPieceComboModel() {
        if (mailingPieceComboModel == null) {
            mailingPieceComboModel = new DefaultEventComboBoxModel<DSModel>(getPieceList());
        }
        return mailingPieceComboModel;
    }

    @Override
	protected void afterSetBean(MailingDRModel newBean) {
		super.afterSetBean(newBean);

		// The DR-wide samples value is taken from the first piece, or false when there are no
		// pieces.
		setValue("samplesForEntireDR", isSamples());
		this.updateDSModelProps(newBean);

		// if this is initial open of this job, then setup and activate
		// required child edit adapters
		if (!savingFromOtherAdapter) {
			// Only a fresh open creates new plan and print models and activates the DR. If the
			// plan or print adapter was active, it is deactivated first.
			uaMailingPlanEditAdapter.setBean(createNewUaMailingPlanModel());
			uaPrintLabelEditAdapter.setBean(createNewUaMailingPrepModel());
			setActiveAdapter(ACTIVATABLE_ADAPTERS.DR);
		}

        refreshPremiumFeatures();
        refreshHighDemandIndicator();

		// reset notification flags
        premiumNotificationSent=false;
        ssdNotificationSent = false;


	}

	/**
	 * Sets uaDepositLocation on each piece. Direct-to-DI pieces get the shared directToDIOutletId,
	 * and others get their own outlet id.
	 */
	private void updateDSModelProps(MailingDRModel newBean) {
		// update DSModel properties
		if (newBean != null) {
			if (pieceList != null) {
				for (DSModel model : pieceList) {
					OutletId outletId = (OutletId) model.getValue("depositSpecification.outletId");
					boolean isDirect = ((Boolean) model.getValue("depositSpecification.directToDI"))
							.booleanValue();

					OutletId idToSet = (isDirect ? cpdt.desktop.addressed.pmodel.ds.DSEditAdapter.directToDIOutletId : outletId);
					model.setValue("uaDepositLocation", idToSet);
				}
			}
		}
	}


    @Override
	protected void updateMailingPieceDefaults() {

		super.updateMailingPieceDefaults();

		DSModel model = dsEditAdapter.getBean();
		if (model != null) {
			setValue("defaultDateType", model.getValue("depositSpecification.depositDateType"));
			setValue("defaultBefore11Am", model.getValue("depositSpecification.earlyDeposit"));
		}
	}

	/**
	 * Only the first piece is read. A null or empty list gives false.
	 */
	private boolean isSamples() {
		boolean isSamples = false;
		if (pieceList != null) {
			if (!pieceList.isEmpty()) {
				DSModel dsmodel = pieceList.get(0);
				isSamples = ((Boolean) dsmodel.getValue("itemSpecification.sampleIncluded")).booleanValue();
			}
		}
		return isSamples;

	}

	public UaMailingPlanModel createNewUaMailingPlanModel() {
		return new UaMailingPlanModel();
	}

	/**
	 * Returns null when no DR is loaded. Otherwise it returns a model over a MailPrepInfo with
	 * new, empty brick pile, consolidation and container parts.
	 */
	public UaPrintLabelModel createNewUaMailingPrepModel() {
		UaPrintLabelModel model = null;
		if (getBean() != null) {
			MailPrepInfo mailPrepInfo = new MailPrepInfo();
			mailPrepInfo.setBrickPileInfo(new BrickPileMailPrepInfo());
			mailPrepInfo.setConsolidationInfo(new ConsolidationMailPrepInfo());
			mailPrepInfo.setContainerInfo(new ContainerMailPrepInfo());
			model = new UaPrintLabelModel(mailPrepInfo);
		}

		return model;
	}


	public UaMailingPlanEditAdapter getUaMailingPlanEditAdapter() {
		return uaMailingPlanEditAdapter;

	}


	public UaPrintLabelEditAdapter getUaPrintLabelEditAdapter() {
		return uaPrintLabelEditAdapter;

	}

	@Override
	public boolean activateAdapter() {
		// The DR side never refuses activation.
		return true;
	}

	@Override
	public boolean deactivateAdapter() {
		// Pending bound field edits are committed first, so isChanged sees them.
		Bindings.commitImmediately();

		boolean response = true;

		if (isChanged()) {

			// With changes, the piece editor check can refuse. Otherwise the DR is saved after the
			// plan deletion.
			if (!checkMailingPieceEditor()) {
				return false;
			}

			response = saveDrAfterMPDelete(null);
			boolean hasMessages = !getBean().getBean().getMessages().isEmpty();
			// A DR that still carries messages after the save refuses deactivation, which keeps
			// the user on the DR tab.
			response = response && !hasMessages;
		}
		return response;
	}


	public ACTIVATABLE_ADAPTERS getActiveAdapter() {
		return this.activeAdapter;
	}


	/**
	 * Returns true without changing anything when no DR is loaded or when the target is already
	 * active.
	 */
	public boolean setActiveAdapter(ACTIVATABLE_ADAPTERS newActiveAdapter) {
		ACTIVATABLE_ADAPTERS oldActiveAdapter = this.activeAdapter;
		if (getBean() != null) {
			if (newActiveAdapter == oldActiveAdapter) {
				return true;
			}

			// First deactivate the active adapter
			boolean deactivated = true;
			switch (oldActiveAdapter) {
			case DR:
				deactivated = deactivateAdapter();
				break;
			case MAILING_PLAN:
				deactivated = this.uaMailingPlanEditAdapter.deactivateAdapter();
				break;
			case PRINT:
				deactivated = this.uaPrintLabelEditAdapter.deactivateAdapter();
				break;
			default:
				throw new IllegalStateException("The currently active adapter should never be null");
			}

			// On refusal the field keeps the old adapter, and the event is fired from new to old
			// so listeners can switch back. For example, going from DR to PRINT when the save
			// leaves messages fires (PRINT, DR) and returns false.
			if (!deactivated) {
				firePropertyChange(ACTIVE_ADAPTER_CHANGE, newActiveAdapter, oldActiveAdapter);
				return false;
			}

			// Then activate the new one
			boolean activated = true;
			switch (newActiveAdapter) {
			case DR:
				activated = activateAdapter();
				break;
			case MAILING_PLAN:
				activated = this.uaMailingPlanEditAdapter.activateAdapter();
				break;
			case PRINT:
				activated = this.uaPrintLabelEditAdapter.activateAdapter();
				break;
			default:
				throw new IllegalStateException("The new active adapter should never be null");
			}

			if (activated) {
				// The field changes only after both steps succeed.
				this.activeAdapter = newActiveAdapter;
				firePropertyChange(ACTIVE_ADAPTER_CHANGE, oldActiveAdapter, newActiveAdapter);
				return true;
			} else {
				firePropertyChange(ACTIVE_ADAPTER_CHANGE, newActiveAdapter, oldActiveAdapter);
				return false;
			}
		}
		return true;
	}

    public boolean isMailingPlanInvalidated(){
    	// Unboxes the bean property, so the result follows whatever setMailingPlanInvalidated last
    	// stored.
    	return ((Boolean)getValue("mailingPlanInvalidated")).booleanValue();
    }

    public void setMailingPlanInvalidated(boolean value){
    	setValue("mailingPlanInvalidated", value);
    }

	public void setMailingPlanGenerated(boolean value) {
		setValue("mailingPlanGenerated", value);
	}

	public void setLabelsCalculation(boolean value) {
		setValue("labelsCalculated", value);
	}


	public boolean mailingPlanExists() {
		DeliveryRequestId id = getBean().getBean().getId();
		DeliveryRequestStatus status = getBean().getBean().getStatus();
		// NEW is checked first, so an unsaved DR never reaches the service. Any other status
		// queries the service on each call.
		if (DeliveryRequestStatus.NEW.equals(status)) {
			// No mailing plan ever exists until a DR is created and saved
			return false;
		}
		return getDeliveryGroupService().hasDeliveryGroups(id);
	}

	public boolean printedDgsExists() {
		DeliveryRequestId id = getBean().getBean().getId();
		DeliveryRequestStatus status = getBean().getBean().getStatus();

		if (DeliveryRequestStatus.NEW.equals(status)) {
			// No mailing plan ever exists until a DR is created and saved
			return false;
		}

		// Like mailingPlanExists, this asks the service on each call.
		return getDeliveryGroupService().hasPrinted(id);
	}

	public DSModel getDSModelByDeliverySpecificationId(DeliverySpecId id) {
		DSModel model = null;

		// A null id gives null. Otherwise the first piece whose specification id is equal is
		// returned.
		if (id != null) {
			for (DSModel dm : getPieceList()) {
				if (id.equals(dm.getBean().getId())) {
					model = dm;
					break;
				}
			}
		}
		return model;
	}

    @Override
    protected void updateActionEnablement() {
        super.updateActionEnablement();
		// The plan adapter is refreshed too. With no DR, generate and export are disabled and
		// calculate is left as it was.
		uaMailingPlanEditAdapter.updateActionEnablement();
		if(getBean()==null || getBean().getBean()==null ){
			getAction(ACTION_GENERATE_MAILPLAN).setEnabled(false);
			getAction(ACTION_EXPORT_MAILING_PLAN).setEnabled(false);
			return;
		}

        boolean isInTransit = StorageState.IN_TRANSIT.equals(getBean().getStorageState());

		// Generate and calculate follow isDRWritable. Export is disabled only for VOIDED,
		// UNRECONCILABLE or in-transit DRs and is otherwise enabled.
		getAction(ACTION_GENERATE_MAILPLAN).setEnabled(isDRWritable());
		getAction(ACTION_CALCULATE_LABELS).setEnabled(isDRWritable());
		Object status = getValue("status");
		if (DeliveryRequestStatus.VOIDED.equals(status)
				|| DeliveryRequestStatus.UNRECONCILABLE.equals(status)
				|| isInTransit
				) {
			getAction(ACTION_EXPORT_MAILING_PLAN).setEnabled(false);
		} else {
			getAction(ACTION_EXPORT_MAILING_PLAN).setEnabled(true);
		}

    }

    public SelectionInList<SizeClassCode> getPiecesSizeSelectionInList() {
		// Built once, from the contract id present at the first call. The selection is bound to
		// sizeClassCodeForEntireDR, so choosing a size writes that DR property.
		if (piecesSizeSelectionInList == null) {
			ContractId contractId = (ContractId) this.getValue("settlementDetails.contractId");
			List<SizeClassCode> sizeClassCodes =
					((SizeClassService) BeanManager.getBean(BeanNames.sizeClassService)).getSizeClassCodes(
							MailingConst.UA_PRODUCT_ID, this.getProductCategory(), contractId);
			piecesSizeSelectionInList = new SelectionInList<SizeClassCode>(sizeClassCodes,
					this.getValueModel("sizeClassCodeForEntireDR"));
		}

		return piecesSizeSelectionInList;
	}

	private boolean isPremiumFeatures(DSModel dsModel) {
		DeliverySpecification ds = dsModel.getBean();

		// Without a loaded DR, the service receives a null DR id.
		DeliveryRequestId drId = null;
		if (getBean() != null && getBean().getBean() != null) {
			drId = getBean().getBean().getId();
		}

		PremiumType premiumType = getDeliveryGroupService().isPremiumFeature(ds, drId);

		// Both ALL and YES count as premium.
		return PremiumType.ALL.equals(premiumType) || PremiumType.YES.equals(premiumType);
	}

    private boolean isHighDemand(DSModel dsModel) {
		DeliverySpecification ds = dsModel.getBean();

		DeliveryRequestId drId = null;
		if (getBean() != null && getBean().getBean() != null) {
			drId = getBean().getBean().getId();
		}

		DemandTypeCode demandType = getDeliveryGroupService().isHighDemand(ds, drId);

		// Both ALL and HD count as high demand.
		return DemandTypeCode.ALL.equals(demandType) || DemandTypeCode.HD.equals(demandType);
    }

    /**
     * Refreshes the premium features flag of the piece being edited and of all pieces.
     */
    public void refreshPremiumFeatures() {

        // Makes one service call for the editor piece plus one per listed piece, then redraws the
        // list.
        boolean isThisPremium = isPremiumFeatures(dsEditAdapter.getBean());
        dsEditAdapter.setValue("premiumFeatures", isThisPremium);

        for (DSModel model : pieceList) {
            boolean isPremium = isPremiumFeatures(model);
            model.setValue("premiumFeatures", isPremium);
        }

        refreshPieces();
    }

 // Refreshes H badge
    public void refreshHighDemandIndicator() {

        // Same pattern as refreshPremiumFeatures, for the highDemand flag.
        boolean isThisHighDemand = isHighDemand(dsEditAdapter.getBean());
        dsEditAdapter.setValue("highDemand", isThisHighDemand);

        for (DSModel model : pieceList) {
            boolean isHighDemand = isHighDemand(model);
            model.setValue("highDemand", isHighDemand);
        }

        refreshPieces();
    }


	public boolean isChangesWarrantMpRegen() {
		return changesWarrantMpRegen;
	}

	public void setChangesWarrantMpRegen(boolean changesWarrantMpRegen) {
		// Set by a size class change, by adding a piece and by deleting one. Cleared on cancel, on
		// a declined or failed update, and after a successful generation.
		this.changesWarrantMpRegen = changesWarrantMpRegen;
	}


	@Override
	protected void finalizeDrAction(ActionEvent evt) {

		// The active adapter is saved, and reset once finalizing is complete.
		ACTIVATABLE_ADAPTERS adapter = getActiveAdapter();

		try {
			super.finalizeDrAction(evt);

			// For a PROCESSED DR, M7216 is sent when the geo restructure check says the DR is no
			// longer valid. A null result shows nothing.
			if (getBean().getBean().getStatus().equals(DeliveryRequestStatus.PROCESSED)) {
				FSARestructureService fsaRestructureService =
						(FSARestructureService) (BeanManager.getBean(BeanNames.fsaRestructureService));
				FSARestructureMissingGeoNodes missingNodes =
						fsaRestructureService.isDrValid(getBean().getBean().getId());
				if (missingNodes != null) {
					if (!missingNodes.isDrValid()) {
						sendNotification(ApplicationMessages.M7216);
					}
				}
			}

		} finally {
			setActiveAdapter(adapter);

			refreshButtonIcons();
		}

	}

	@Override
	public void transmitDrAction(ActionEvent evt) {
		super.transmitDrAction(evt);
	}


	private void refreshButtonIcons() {

		// A stored plan that is not invalidated turns the plan icon on. The label icon follows
		// isCalculationDone. Otherwise both are off.
		if (mailingPlanExists() && !isMailingPlanInvalidated()) {
			setMailingPlanGenerated(true);

			if (isCalculationDone()) {
				setLabelsCalculation(true);
			} else {
				setLabelsCalculation(false);
			}

		} else {
			setMailingPlanGenerated(false);
			setLabelsCalculation(false);
		}

	}


	/**
	 * Piece Bulk Editor.
	 */
	@OfflineAction
	@Action(name = "bulkEditPieces")
	public void bulkEditPieces(ActionEvent evt) {
		PieceBulkEdit pieceBulkEdit = new PieceBulkEdit();
		PieceBulkEditAdapter bulkEditPieceAdapter = new PieceBulkEditAdapter(new PieceBulkEditModel(pieceBulkEdit), this);
		@SuppressWarnings("unchecked")
		Editor<PieceBulkEditAdapter> bulkEditEditor = (Editor<PieceBulkEditAdapter>) BeanManager
				.getBean(BeanNames.uaPieceBulkEditor);
		bulkEditEditor.setModel(bulkEditPieceAdapter);
		bulkEditEditor.open();

		// Changes are applied only when the editor was not cancelled, and only if no regeneration
		// is needed or the user agrees to invalidate the plan.
		if (!bulkEditEditor.hasBeenCancelled()) {
			if (!bulkEditPieceAdapter.isMailingPlanRegenerationRequired()
					|| confirmMailingPlanDeletion(evt)) {
				bulkEditPieceAdapter.applyToPieces();
			}
		}
	}


	/**
	 * On confirmation, each piece loses its own missing node ids from its geo specification's key
	 * list, and the DR is marked changed. The plan is invalidated whether or not anything was
	 * removed.
	 */
	public void showFSARestructureErrors(FSARestructureMissingGeoNodes missingNodes) {
		FSARestructureMissingNodesAdapter adapter = new FSARestructureMissingNodesAdapter(new FSARestructureMissingNodesModel(missingNodes), this);
		@SuppressWarnings("unchecked")
		Editor<FSARestructureMissingNodesAdapter> editor = (Editor<FSARestructureMissingNodesAdapter>) BeanManager
				.getBean(BeanNames.uaFSARestructureErrorsEditor);

		editor.setModel(adapter);
		editor.open();

		if (!editor.hasBeenCancelled()) {
			for (DSModel piece : getPieceList()) {
				DeliverySpecId dsID = piece.getBean().getId();
				Set<GeoNodeId> nodeIDs = missingNodes.getMissingNodesForPiece(dsID);
				if (!nodeIDs.isEmpty()) {
					GeoSpecification geoSpec = (GeoSpecification) piece.getValue("destination.targetArea.geoSpec");
					geoSpec.getGeonodeKeys().removeAll(nodeIDs);
					forceChanged();
				}
			}
			setMailingPlanGenerated(false);
			setLabelsCalculation(false);
			setMailingPlanInvalidated(true);

		}
	}

	/**
	 * Unlike the other overload, this one removes every missing node in the result from the given
	 * piece only.
	 */
	public void showFSARestructureErrors(FSARestructureMissingGeoNodes missingNodes, DSModel dsModel) {
        FSARestructureMissingNodesAdapter adapter = new FSARestructureMissingNodesAdapter(new FSARestructureMissingNodesModel(missingNodes), this);
        @SuppressWarnings("unchecked")
        Editor<FSARestructureMissingNodesAdapter> editor = (Editor<FSARestructureMissingNodesAdapter>) BeanManager
                .getBean(BeanNames.uaFSARestructureErrorsEditor);

        editor.setModel(adapter);
        editor.open();
        if (!editor.hasBeenCancelled()) {
            Set<GeoNodeId> geoNodeIds = new HashSet<GeoNodeId>();
            for (NodeDescription nodeDescription : missingNodes.getMissingNodes()) {
                geoNodeIds.add(nodeDescription.getNodeID());
            }
            if (!geoNodeIds.isEmpty()) {
                GeoSpecification geoSpec = (GeoSpecification) dsModel
                        .getValue("destination.targetArea.geoSpec");
                geoSpec.getGeonodeKeys().removeAll(geoNodeIds);
                forceChanged();
            }
            setMailingPlanGenerated(false);
            setLabelsCalculation(false);
            setMailingPlanInvalidated(true);
		}
    }

    public void createFSARestructureMissingNodesDialog() {
        // The cast relies on the UA DSEditAdapter assigned in the constructor.
        DSEditAdapter dsEditAdapter = (DSEditAdapter) getPieceEditAdapter();
        dsEditAdapter.createDCDialog();
    }

    @Override
	public void updatePieceActionEnablement() {
		super.updatePieceActionEnablement();

		// The add-dialog action follows DR writability. The update-dialog action mirrors the
		// updatePiece action.
		dsEditAdapter.getAction("addlaunchDcDialog").setEnabled(isDRWritable());
		dsEditAdapter.getAction("updatelaunchDcDialog").setEnabled(getAction("updatePiece").isEnabled());
		//enable buttons according to piece list status
		getUaMailingPlanEditAdapter().setValue("pieceIndicator", !getPieceList().isEmpty());
	}


	public boolean isCalculationDone() {
		// True only when the print adapter exists, there is at least one piece, and every piece
		// has labels calculated. An empty list gives false.
		if (uaPrintLabelEditAdapter != null && !getPieceList().isEmpty()) {
			// if labels not calculated for even one piece, return false
			for (DSModel dsModel : pieceList) {
				if (!uaPrintLabelEditAdapter.isCalculated(dsModel.getBean().getId())) {
					return false;
				}
			}
			return true;
		}

		return false;
	}
}
