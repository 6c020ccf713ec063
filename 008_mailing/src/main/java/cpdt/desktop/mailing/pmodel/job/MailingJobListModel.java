/*
 * Presentation model behind the mailing job list that binds named menu and toolbar actions to
 * delivery request (DR) work on the active job. New DRs are made either blank for one product
 * category or from a stored template. Blank ones are given the job id, mailed-by and on-behalf-of
 * customer ids, and the job's preferences. The template path runs a dirty-DR check and an optional
 * on-behalf-of warning, then instantiates the template, persists and reloads it, and installs it
 * as the active edit model of the job and the work area. Services, dialogs and the active customer
 * all come from the shared BeanManager registry.
 */
package cpdt.desktop.mailing.pmodel.job;

import com.jgoodies.uif.application.Action;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.client.customer.service.CustomerService;
import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.mailing.template.service.DrTemplateService;
import cpdt.client.product.service.CategoryGroupService;
import cpdt.client.state.ClientState;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.mailing.comparators.NewMenuActionComparator;
import cpdt.desktop.mailing.pmodel.MailingMainModel;
import cpdt.desktop.mailing.pmodel.mailing.LoadSaveTemplateEditAdapter;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.mailing.pmodel.mailing.MailingEditAdapter;
import cpdt.desktop.mailing.preference.JobPreferencesAdapter;
import cpdt.desktop.mailing.util.DRUtil;
import cpdt.desktop.mailing.view.workarea.dr.CreateDrFromTemplateDialog;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.CategoryGroupModel;
import cpdt.desktop.pmodel.dr.DREditAdapter;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.pmodel.job.JobListModel;
import cpdt.desktop.pmodel.job.JobModel;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.util.AuthorizationAction;
import cpdt.desktop.util.CustomerUtil;
import cpdt.desktop.util.Editor;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.OfflineAction;
import cpdt.domain.common.CategoryGroupCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.JobId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.customer.Customer;
import cpdt.domain.customer.CustomerMOBORelationship;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.job.Job;
import cpdt.domain.mailing.DrTemplate;
import cpdt.domain.mailing.DrTemplateId;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.mailing.preference.MailingPreference;
import cpdt.domain.preference.PreferenceSet;
import cpdt.domain.ua.UaConst;
import cpdt.entityinitialization.dr.DeliveryRequestInitializer;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataRetrievalFailureException;

/**
 * Subclasses supply the concrete job list behaviour; this class adds the mailing DR actions and
 * the template workflow on top of the generic job list model.
 */
public abstract class MailingJobListModel extends JobListModel<MailingDRModel, MailingJobEditAdapter> {

	public static final String ACTION_SAVE_DR = "saveDR";
	public static final String ACTION_JOB_PREFERENCES = "jobPreferences";
	public static final String ACTION_NEW_AA_DR = "newAADr";
	public static final String ACTION_NEW_PUBS_DR = "newPubsDr";
	public static final String ACTION_NEW_LM_DR = "newLmDr";
	public static final String ACTION_NEW_IILP_DR = "newIilpDr";
	public static final String ACTION_NEW_UA_DR = "newUADr";
	public static final String ACTION_NEW_DR_FROM_FOLDER_TEMPL = "newDrFromFolderTempl";
	public static final String ACTION_NEW_DR_FROM_TEMPL = "newDrFromTempl";
	public final MessageDialog messageDialog;
	private final Logger logger = LoggerFactory.getLogger(MailingJobListModel.class);
	
	// For creating dr menus: map of actions by product category
	public static final Map<ProductCategory, String> prodCatActionMap = new TreeMap<ProductCategory, String>(new NewMenuActionComparator());

	static {
		// The TreeMap sorts by NewMenuActionComparator, so menus built from this map list
		// categories in that comparator's order rather than insertion order; each value names one
		// of the newXxxDr actions declared below.
		prodCatActionMap.put(MailingConst.AA_CATEGORY, ACTION_NEW_AA_DR);
		prodCatActionMap.put(MailingConst.LM_CATEGORY, ACTION_NEW_LM_DR);
		prodCatActionMap.put(MailingConst.PUB_CATEGORY, ACTION_NEW_PUBS_DR);
		prodCatActionMap.put(MailingConst.IILM_CATEGORY, ACTION_NEW_IILP_DR);
		prodCatActionMap.put(MailingConst.UA_CATEGORY, ACTION_NEW_UA_DR);
	}
	
	/**
	 * The message dialog is looked up once here and kept for the model's lifetime.
	 */
	public MailingJobListModel(MailingMainModel mainModel) {
		super(mainModel);
		messageDialog = BeanManager.getMessageDialog();
	}
	
	/**
	 * The constructor passes a MailingMainModel to the superclass, and this cast relies on it.
	 */
	protected MailingMainModel getMailingMainModel() {
		return (MailingMainModel) getMainModel();
	}
	
	protected ResourceMap getResources() {
		return MailingResourceHelper.getResourceMap();
	}
	
	@Override
	public MailingDRModel createNewDrModelFromCopy(MailingDRModel templateDRModel) {		
		// The template DR is fetched again by id from the service rather than taken from the
		// in-memory bean, and the service then derives a fresh DR from that stored copy.
		DeliveryRequest dr = BeanManager.getDeliveryRequestService().getWhenReady(templateDRModel.getBean().getId());
		dr = BeanManager.getDeliveryRequestService().newDeliveryRequestFromTemplate(dr);
		return new MailingDRModel(dr);
	}
	
	@Override
	public MailingDRModel createNewDrModel(DeliveryRequest mailing) {
		// Associate the DR with the active job.
		final JobId jobId = getActiveJob().getBean().getBean().getId();
		// The job id is set before populateDeliveryRequest, so that step already sees the DR as
		// belonging to the active job.
		mailing.setJobId(jobId);
		DRUtil.populateDeliveryRequest(mailing);
		
		// Both customer ids are only written when present, leaving any existing settlement values
		// untouched otherwise.
		CustomerId mailedById = BeanManager.getCustomers().getMailedByCustomerId();
		if (mailedById != null) {
			mailing.getSettlementDetails().setMailedByCustomer(mailedById);
		}
		CustomerId moboId = BeanManager.getCustomers().getActiveOnBehalfOfCustomer().getBean().getId();
		if (moboId != null) {
			mailing.getSettlementDetails().setMailedOnBehalfOfCustomer(moboId);
		}
		
		// The initializer is picked by the DR's category, so the category must already be set on
		// the passed DR; the preferences applied are the ones stored for the active job.
		DeliveryRequestInitializer initializer = BeanManager
				.getDeliveryRequestInitializer(mailing.getCategory());
		PreferenceSet prefs = BeanManager.getJobService().getPreference(jobId);
		initializer.applyPreferences(mailing, prefs);		
		
		return new MailingDRModel(mailing);
	}

	public WrappedBeanAdapter<?> getPreferenceAdapter() {
		return null;
	}
	
	@Action(name = ACTION_SAVE_DR)
	public void saveDRAction(ActionEvent evt) {
		// Saving is delegated to whichever DR edit adapter is active; with none active the action
		// does nothing.
		DREditAdapter activeEditAdapter = getActiveDREditModel();
		
		if (activeEditAdapter != null) {
			activeEditAdapter.saveDR(evt);
		}
	}

	
	@Action(name = ACTION_JOB_PREFERENCES)
	@AuthorizationAction(authorizations = "Job.Update")
	public void openPreferences(ActionEvent evt) {
		logger.debug("Folder preferences");
		// The preferences editor is a shared bean, so its model is replaced on every open with an
		// adapter for the currently active job.
		JobPreferencesAdapter adapter = new JobPreferencesAdapter(getActiveJob().getBean().getBean());
		Editor<JobPreferencesAdapter> editor = (Editor<JobPreferencesAdapter>) BeanManager.getBean(BeanManager.BeanNames.editJobPreferences);
		editor.setModel(adapter);
		editor.open();
	}

	@Action(name = "nextDR")
	public void nextDRAction(ActionEvent evt) {
		// These handlers only expose the inherited navigation, draft, count, delete and move
		// operations under action names, each guarded by its own authorization.
		nextDR(evt);
	}

	@Action(name = "previousDR")
	public void previousDRAction(ActionEvent evt) {
		previousDR(evt);
	}

	@OfflineAction
	@Action(name = "saveAsDraft")
	@AuthorizationAction(authorizations = "DeliveryRequest.Create")
	public void saveAsDraftAction(ActionEvent evt) {
		saveAsDraft(evt);
	}

	@Action(name = "refreshDRCounts")
	public void refreshDRCountsAction(ActionEvent evt) {
		refreshDRCounts(evt);
	}

	@Action(name = "deleteDR")
	@AuthorizationAction(authorizations = "DeliveryRequest.Delete")
	public void deleteDRAction(ActionEvent evt) {
		deleteDR(evt);
	}

	@Action(name = "moveDRs")
	@AuthorizationAction(authorizations = "DeliveryRequest.Update")
	public void moveDRsAction(ActionEvent evt) {
		moveDRs(evt);
	}
	
	@Action(name = "newDR")
	@AuthorizationAction(authorizations = "DeliveryRequest.Create")
	public void newDRAction(ActionEvent evt) {		
		// empty method!
	}

	@Action(name = ACTION_NEW_AA_DR)
	@AuthorizationAction(authorizations = "DeliveryRequest.Create")
	public void newAaDr(ActionEvent evt) {				
		// Each category action calls newDR with the MailingConst category that prodCatActionMap
		// pairs with the same action name.
		newDR(evt, MailingConst.AA_CATEGORY);
	}
	
	@Action(name = ACTION_NEW_PUBS_DR)
	@AuthorizationAction(authorizations = "DeliveryRequest.Create")
	public void newPubsDr(ActionEvent evt) {
		newDR(evt, MailingConst.PUB_CATEGORY);
	}

	@Action(name = ACTION_NEW_LM_DR)
	@AuthorizationAction(authorizations = "DeliveryRequest.Create")
	public void newLmDr(ActionEvent evt) {
		newDR(evt, MailingConst.LM_CATEGORY);
	}

	@Action(name = ACTION_NEW_IILP_DR)
	@AuthorizationAction(authorizations = "DeliveryRequest.Create")
	public void newIilpDr(ActionEvent evt) {		
		newDR(evt, MailingConst.IILM_CATEGORY);
	}
	
	@Action(name = ACTION_NEW_UA_DR)
	@AuthorizationAction(authorizations = "DeliveryRequest.Create")
	public void newUaDr(ActionEvent evt) {
		newDR(evt, MailingConst.UA_CATEGORY);
	}

	@Action(name = ACTION_NEW_DR_FROM_FOLDER_TEMPL)	
	@AuthorizationAction(authorizations = "DeliveryRequest.Create")
	public void newDrFromFolderTemplate(ActionEvent evt) {		

		// Stops before any lookup if the user declines to replace a modified DR.
		if (!createFromTemplatePreCheck(evt)) {
			return;
		}		
		
		JobEditAdapter jobAdapter = getMailingMainModel().getJobListModel().getActiveJob();
		Job currentJob = jobAdapter.getJob().getBean();
		PreferenceSet jobPrefSet = BeanManager.getJobService().getPreference(currentJob.getId());		
		MailingPreference mailPrefs = jobPrefSet.getPreference(MailingConst.PREFERENCE_CATEGORY);
		// The default template comes from the mailing section of the active job's stored
		// preferences; a null id means no default template is set.
		DrTemplateId templateId = mailPrefs.getDrTemplate().getDrTemplateId();		
		
		if (templateId != null) {
			
			DrTemplate template = null;
			// A retrieval failure leaves template null, so it ends in the same M7103 error as a
			// template that the service returns as null.
			try {
				template = getDrTemplateService().getTemplate(templateId);
			} catch (DataRetrievalFailureException drfe) {
				// handled below as a missing template
			}
			
			if (template==null) {
				String message = BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.M7103);
				BeanManager.getMessageDialog().showLocalizedError(evt, message);
				return ;
			}
			
			this.createFromTemplate(evt, template, false);
			
		} else {
			// Without a default template the user only gets the M8052 information message and no
			// DR is created.
			String message = BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.M8052);
			BeanManager.getMessageDialog().showLocalizedInfo(evt, message);			
		}		
	}
	
	@EnabledAction
	@Action(name = ACTION_NEW_DR_FROM_TEMPL)
	@AuthorizationAction(authorizations = "DeliveryRequest.Create")	
	public void newDrFromTemplate(ActionEvent evt) {		
		
		if (!createFromTemplatePreCheck(evt)) {
			return;
		}
		
		// The dialog's selection is read only after open returns and only when it was not
		// cancelled.
		CreateDrFromTemplateDialog dialog = (CreateDrFromTemplateDialog) BeanManager.getBean(BeanManager.BeanNames.createDrFromTemplDialog);
		dialog.setModel(new LoadSaveTemplateEditAdapter());
		dialog.open();
		if (!dialog.hasBeenCancelled()) {
            // Both values are keyed properties of the LoadSaveTemplateEditAdapter set on the
            // dialog; the Boolean is unboxed, so the dialog must have set it.
            DrTemplate template = (DrTemplate)dialog.getModel().getValue("selectedTemplate");
            boolean isDefault = ((Boolean)dialog.getModel().getValue("saveAsMakeDefault")).booleanValue();
			
			createFromTemplate(evt, template, isDefault);
		}		
	}

	public boolean createFromTemplatePreCheck(ActionEvent evt) {	
	
		JobEditAdapter<?> jobAdapter = getMailingMainModel().getJobListModel().getActiveJob();
		
		// Only a dirty active DR triggers the question; with no active DR or an unchanged one,
		// creation proceeds directly.
		DREditAdapter<?> activeModel = jobAdapter.getActiveEditAdapter();		
		
		if (activeModel != null && activeModel.isDirty()) {
			
			ProductCategory category = (ProductCategory) activeModel.getValue("category");
			
			int result = showReplaceWithTemplateDialog(evt, ApplicationMessages.M7115);

			// Index 0 is the Ok option of showReplaceWithTemplateDialog, so Cancel (index 1) or
			// any other result aborts creation.
			if (result != 0) {
				return false;	// Return with no DR created
			}

		}
		return true;		
	}
	
	public void createFromTemplate(ActionEvent evt, DrTemplate template, boolean saveAsDefault) {		
		
		// MSP users are warned about the selected on-behalf-of customer unless they hid the
		// warning; ticking "don't show again" stores that flag in the preferences of the client
		// state's MOBO customer.
		if (BeanManager.getCustomers().isMSP()) {
			PreferenceSet preferences = BeanManager.getCustomerPreferences().getAllPreferences();
			
			if (!preferences.getGeneralPreference().getMessages().isHideValidateMoboOnCreateMailing()) {
				Customer selectedMOBO = BeanManager.getCustomers().getActiveOnBehalfOfCustomer().getBean();
				String moboName = CustomerUtil.getCustomerLabel(selectedMOBO);
				boolean dontShow = BeanManager.getMessageDialog().showWarningWithDontShowAgain(evt, ApplicationMessages.M7287,  new Object[]{moboName});
				
				if (dontShow) {
					// Save the preference
            		preferences.getGeneralPreference().getMessages().setHideValidateMoboOnCreateMailing(true);
            		ClientState clientState = BeanManager.getClientState();
            		BeanManager.getWorkgroupService().updatePreference(clientState.getMoboCustomer(), preferences);
            	}
			}
		}

		JobEditAdapter<?> jobAdapter = getMailingMainModel().getJobListModel().getActiveJob();
		
		// The edit adapter is chosen by the category of the DR built from the template, and it
		// must be a MailingEditAdapter for the cast to hold.
		DeliveryRequest newTemplateDr = getDrTemplateService().newDrInstance(template);
		MailingEditAdapter adapter = (MailingEditAdapter) jobAdapter.getDREditModel(newTemplateDr.getCategory());

		CustomerId moboId = BeanManager.getCustomers().getActiveOnBehalfOfCustomer().getBean().getId();
		if (moboId != null) {
			newTemplateDr.getSettlementDetails().setMailedOnBehalfOfCustomer(moboId);
		}
		
		// Associate the DR with the active job.
		final JobId jobId = getActiveJob().getBean().getBean().getId();		
		// Job preferences are applied to the template DR before it is stored, so preference
		// defaults shape the persisted record.
		DeliveryRequestInitializer initializer = BeanManager
				.getDeliveryRequestInitializer(newTemplateDr.getCategory());
		PreferenceSet prefs = BeanManager.getJobService().getPreference(jobId);
		initializer.applyPreferences(newTemplateDr, prefs);		
		newTemplateDr.setJobId(jobId);

		// Write it to the database - get it again so we have all the latest date/time fields
		DeliveryRequestService deliveryRequestService = (DeliveryRequestService)BeanManager.getBean(BeanManager.BeanNames.deliveryRequestService);		
		// After creation the DR is read back by id so later steps work on the persisted copy with
		// server-set date and time fields, not the local instance.
		deliveryRequestService.createRemoteDeliveryRequest(newTemplateDr);		
		newTemplateDr = deliveryRequestService.getWhenReady(newTemplateDr.getId());
		
		// The target area copy needs the new DR's id, so it can only follow the remote create; it
		// applies only to templates whose DR category equals UaConst.CATEGORY.
		if (template.getDeliveryRequest().getCategory().equals(UaConst.CATEGORY))
		{
			// Copy the target area of the template to the new DR
			getDrTemplateService().copyTargetAreaFromTemplate(template.getId(), newTemplateDr.getId());
		}
		
		// The order matters: wrap and set the bean, run the template-load processing, mark the
		// adapter changed, then make it the active model of the job and the work area.
		MailingDRModel newModel = adapter.wrapDR(newTemplateDr);
		adapter.setBean(newModel);
		
		// Take care of anything that is needed for objects created as part of DR load
		adapter.processDRLoadedFromTemplate();
		
		adapter.forceChanged();
		jobAdapter.setActiveModel(adapter);				
		BeanManager.getWorkAreaModel().setAssignedModel(adapter);				

		updateStatusBar(ApplicationMessages.M1613);
		
		// The template id is written to the job preferences only when the caller asks for it as
		// default.
		if (saveAsDefault) {
			adapter.updateJobPreferences(template.getId());
		}
	}
	
	protected DrTemplateService getDrTemplateService() {
		return (DrTemplateService)BeanManager.getBean(BeanManager.BeanNames.drTemplateService);
	}
	
	/**
	 * Returns the index of the chosen option: 0 for Ok, 1 for Cancel.
	 */
	protected int showReplaceWithTemplateDialog(ActionEvent evt, ApplicationMessages appMessage) {
		
		String message = BeanManager.getNumberedMessages().getLocalizedString(appMessage);
		
		return BeanManager.getMessageDialog().showLocalizedOptionDialog(evt,
					MessageDialog.DialogType.Question, new String[] {
							MailingResourceHelper.getString("dialog.options.Ok"),
							MailingResourceHelper.getString("dialog.options.Cancel") },
					MailingResourceHelper.getString("dialog.titles.ReplaceDrWithTemplate"), message);
	}
	
	/**
	 * Maps the category to its group code and scans the registry's supported groups for an equal
	 * one; an empty list yields false.
	 */
	protected boolean isSupportedCategory(ProductCategory productCategory){
		boolean isSupported = false;

		CategoryGroupService catGroupSvc = BeanManager.getCategoryGroupService();
		CategoryGroupCode catGroupCode = catGroupSvc.getCategoryGroup(productCategory);

		List<CategoryGroupModel> supportedCats = BeanManager.getCategoryGroupRegistry().getSupportedCategories();

		for (CategoryGroupModel model : supportedCats){
			if (model.getBean().equals(catGroupCode)){
				isSupported = true;
				break;
			}
		}

		return isSupported;
	}
	
	/**
	 * True only when the customer's MOBO relationship lists the category; a null category list
	 * counts as not available.
	 */
	protected boolean isAvailableCategory(ProductCategory productCategory, CustomerId customerID)
	{
		boolean returnValue = false;
		// get the categories available for the customer
		CustomerService customerService = BeanManager.getCustomerService();
		CustomerMOBORelationship cmr = customerService.getMOBORelationship(customerID);
		List<ProductCategory> categories = cmr.getProductCategories();
		if (categories != null) {
			returnValue = categories.contains(productCategory);
		}
		return returnValue;
	}	
}
