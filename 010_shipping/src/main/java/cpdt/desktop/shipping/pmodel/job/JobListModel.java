/*
 * Shipping job list model that turns user actions into job, delivery request and publish
 * operations, all centred on the active job returned by the inherited getActiveJob(). Create,
 * delete and rename change the job list and then update the shipping work area customizer, refresh
 * the navigation tree and reassign the work area model, in that order. New delivery requests are
 * built from the delivery request service and then filled from shipping preferences, any retained
 * info on the active job, and the cost centre and customs held by the main model. Desktop
 * notifications switch whether two of the actions stay enabled while offline.
 */
package cpdt.desktop.shipping.pmodel.job;

import com.jgoodies.uif.application.Action;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.client.dr.service.DROptionProcessor;
import cpdt.client.exception.ClientCommonException;
import cpdt.client.notification.ClientNotification;
import cpdt.client.notification.ClientNotificationType;
import cpdt.client.notification.NotificationCategory;
import cpdt.client.operating.mode.OperatingMode;
import cpdt.desktop.fooshi.pmodel.dr.DRUtil;
import cpdt.desktop.fooshi.pmodel.job.FooshiJobEditAdapter;
import cpdt.desktop.fooshi.pmodel.job.FooshiJobListModel;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.DesktopNotification;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.job.JobModel;
import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.desktop.shipping.PreferenceHelper;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.categorycustomizer.ShippingNavigationTreeCustomizer;
import cpdt.desktop.shipping.categorycustomizer.ShippingWorkAreaCustomizer;
import cpdt.desktop.shipping.pmodel.ShippingMainModel;
import cpdt.desktop.shipping.pmodel.dr.DRListModel;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;
import cpdt.desktop.shipping.util.ViewModeUtil;
import cpdt.desktop.shipping.view.importwizard.ShippingImportWizard;
import cpdt.desktop.shipping.view.workarea.job.ExportJob;
import cpdt.desktop.util.AuthorizationAction;
import cpdt.desktop.util.Editor;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.OfflineAction;
import cpdt.desktop.util.WrappedAction;
import cpdt.desktop.validation.ValidationMessageFactory;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.CostCentreId;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.CustomerLabelType;
import cpdt.domain.common.ItemType;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.customer.Customer;
import cpdt.domain.dr.CustomsSummary;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.ItemSpecification;
import cpdt.domain.dr.Option;
import cpdt.domain.job.Job;
import cpdt.domain.preference.PreferenceSet;
import cpdt.domain.preference.distribution.OnProcessPrintDefaults;
import cpdt.domain.preference.shipping.OnCreateShipmentDefaults;
import cpdt.domain.shipping.ShippingConst;
import cpdt.domain.shipping.preference.ShippingPreference;
import cpdt.entityinitialization.dr.DeliveryRequestInitializer;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JFileChooser;

/**
 * Binds the generic list model to shipping types, so active DR models are ShippingDRModel and
 * wrapped jobs are JobEditAdapter.
 */
public class JobListModel extends FooshiJobListModel<ShippingDRModel, JobEditAdapter> {
	public static final String ACTION_EXPORT_DR = "exportDr";
	public static final String ACTION_IMPORT_SHIPMENT_WIZARD = "importShipmentWizard";
	public static final String ACTION_BULK_EDIT = "bulkEditJob";
	public static final String ACTION_PUBLISH = "publishJob";

	public JobListModel(ShippingMainModel mainModel) {
		super(mainModel);
	}

	/**
	 * Used in deleteJob to supply the category group description inside the
	 * job-has-delivery-requests error.
	 */
	protected ResourceMap getResources() {
		return ShippingResourceHelper.getResourceMap();
	}

	@Override
	public JobEditAdapter wrapJob(Job job) {
		// Each Job is wrapped against the shipping main model; createJob and renameJob both build
		// their editor models through this method.
		return new JobEditAdapter((ShippingMainModel)getMainModel(), job);
	}

	@Override
	public DRListModel getActiveDRListModel() {
		// Assumes an active job exists; the DR list comes from that job's adapter.
		return getActiveJob().getDRListModel();
	}

	@Override
	public ShippingDREditAdapter getActiveDREditModel() {
		// The cast assumes the active job's edit adapter is always a ShippingDREditAdapter.
		return (ShippingDREditAdapter)getActiveJob().getActiveEditAdapter();
	}

	@OfflineAction
	@EnabledAction
	@Action(name = "createJob")
	@AuthorizationAction(authorizations={"Job.Create"})
	public void createJob(ActionEvent e) {
		// The service creates a new job, but it only joins the list if the editor is not
		// cancelled.
		final Editor<JobEditAdapter> editor = (Editor<JobEditAdapter>)BeanManager.getBean(BeanManager.BeanNames.createShippingJob);
		final JobEditAdapter jobModel = wrapJob(BeanManager.getJobService().newJob());
		editor.setModel(jobModel);
		editor.open();

		// Order matters: the job is added to the list and the work area before the tree refresh,
		// so the refreshed nodes include it.
		if (! editor.hasBeenCancelled()) {
			addJob(jobModel);

			final ShippingWorkAreaCustomizer workAreaCustomizer = (ShippingWorkAreaCustomizer)BeanManager.getBean(BeanManager.BeanNames.shippingWorkAreaCustomizer);
			workAreaCustomizer.addJob(jobModel);

			final ShippingNavigationTreeCustomizer tree = (ShippingNavigationTreeCustomizer)BeanManager.getBean(BeanManager.BeanNames.shippingNavigationTreeCustomizer);
			tree.refreshNodes();
			// The DR list is made the job's active model first, so the work area is then assigned
			// the new job's DR list.
			jobModel.setDRListAsActiveModel();
			BeanManager.getWorkAreaModel().setAssignedModel(jobModel.getDRListModel());
		}
	}

	@OfflineAction
	@Action(name = "deleteJob")
	@AuthorizationAction(authorizations={"Job.Delete"})
	public void deleteJob(ActionEvent e) {
		// The active job is captured before the dialog opens and is the one deleted, whatever
		// happens to the selection afterwards.
		final JobEditAdapter jobModel = getActiveJob();

        final MessageDialog messageDialog = BeanManager.getMessageDialog();
        final int result = messageDialog.showLocalizedOptionDialog(e, MessageDialog.DialogType.Question,
        	new String[]{
    			ShippingResourceHelper.getString("job.delete.jobAction"),
    			ShippingResourceHelper.getString("dialog.options.Cancel")
        	},
        	ShippingResourceHelper.getString("job.delete.title"),
        	ShippingResourceHelper.getString("job.delete.label", jobModel.getBean().getBean().getName()));
        // Index 0 is the delete option; any other result, including closing the dialog, leaves the
        // job untouched.
        if (0!=result) { // User canceled
        	return;
        }
        try {
        	// The server delete runs first; if it throws, the method returns and the job stays in
        	// the list, work area and tree.
        	BeanManager.getJobService().delete(jobModel.getBean().getBean().getId());
        } catch (ClientCommonException ex) {
			// The job-has-DR error is rebuilt with the localized category group description as its
			// argument; any other error is shown unchanged.
			if (ApplicationMessages.JOB_HAS_DR.getMessageId().equals(ex.getMessageId())) {
				messageDialog.showError(e, new ClientCommonException(ApplicationMessages.JOB_HAS_DR, new Object[] {
					getResources().getString("categoryGroup.description")
				}));
			} else {
				messageDialog.showError(e, ex);
			}
			return;
		}
        // Local cleanup happens only after a successful delete: release the adapter, then remove
        // it from the list and the work area.
        jobModel.release();
        removeJob(jobModel);
		final ShippingWorkAreaCustomizer workAreaCustomizer = (ShippingWorkAreaCustomizer)BeanManager.getBean(BeanManager.BeanNames.shippingWorkAreaCustomizer);
		workAreaCustomizer.removeJob(jobModel);

		final ShippingNavigationTreeCustomizer tree = (ShippingNavigationTreeCustomizer)BeanManager.getBean(BeanManager.BeanNames.shippingNavigationTreeCustomizer);
		tree.refreshNodes();
		
		// With the active job gone, the work area falls back to the default job's active model.
		BeanManager.getWorkAreaModel().setAssignedModel(getDefaultJob().getActiveModel());
	}

	@OfflineAction
	@Action(name = "renameJob")
	@AuthorizationAction(authorizations={"Job.Update"})
	public void renameJob(ActionEvent e) {
		final JobEditAdapter model = getActiveJob();
		// The editor works on a cloned job, so cancelling leaves the original untouched; on accept
		// the clone's wrapped bean replaces the active job's bean.
		final Job job = BeanManager.getDomainObjectCloner().createClone(model.getBean().getBean());
		final JobEditAdapter tmpJobModel = wrapJob(job);
		final Editor<JobEditAdapter> editor = (Editor<JobEditAdapter>)BeanManager.getBean(BeanManager.BeanNames.editShippingJob);
		editor.setModel(tmpJobModel);
		editor.open();

		if (! editor.hasBeenCancelled()) {
			((FooshiJobEditAdapter)getActiveJob()).setBean((WrappedBeanModel)tmpJobModel.getBean());
			// Resorting is needed because a new name can change the job's position in the list.
			resort();
			final ShippingNavigationTreeCustomizer tree = (ShippingNavigationTreeCustomizer)BeanManager.getBean(BeanManager.BeanNames.shippingNavigationTreeCustomizer);
			tree.refreshNodes();
			BeanManager.getWorkAreaModel().setAssignedModel(model.getActiveModel());
		}
	}
	
	@Override
	public ShippingDRModel createNewDrModelFromCopy(ShippingDRModel templateDRModel) {
		// The DR comes from the template through the service. Its quantity is then replaced by the
		// preferred quantity unless the item is CPC_PREPAID with FULL_LABEL_292; for that pair the
		// template's quantity is kept.
		final DeliveryRequest dr = BeanManager.getDeliveryRequestService().newDeliveryRequestFromTemplate(templateDRModel.getBean());
		final ItemSpecification itemSpecification = dr.getDeliverySpec().getItemSpecification();
		final ItemType itemType = itemSpecification.getItemType();
		final CustomerLabelType customerLabelType = itemSpecification.getCustomerLabelType();

		// The double cast unboxes the preference value, so it must be a non-null Boolean.
		boolean prefAllowed = (boolean) (Boolean)PreferenceHelper.getPreferenceModel().getValue("onCreateShipment.allowQuantity");
		boolean isMode5 = (itemType == ItemType.CPC_PREPAID) && (customerLabelType == CustomerLabelType.FULL_LABEL_292);

		if (prefAllowed && !isMode5) {
			int quantity = PreferenceHelper.getPreferences().getOnCreateShipment().getQuantity();
			itemSpecification.setQuantity(quantity);
		}
		
		return new ShippingDRModel(dr);
	}

	@Override
	public ShippingDRModel createNewDrModel(ProductCategory productCategory) {
		// Builds a DR for the active job: the category defaults from the service, then the job id,
		// the mailed-by customer and the active on-behalf-of customer.
		final DeliveryRequest dr = BeanManager.getDeliveryRequestService().newDeliveryRequest(productCategory);
		DRUtil.populateDeliveryRequest(dr);
		dr.setJobId(getActiveJob().getBean().getBean().getId());
		dr.getSettlementDetails().setMailedByCustomer(BeanManager.getCustomers().getMailedByCustomerId());
		dr.getSettlementDetails().setMailedOnBehalfOfCustomer(BeanManager.getCustomers().getActiveOnBehalfOfCustomer().getBean().getId());

		ItemType prefItemType = PreferenceHelper.getPreferences().getOnCreateShipment().getItemtype();
		CustomerLabelType prefLabelType = PreferenceHelper.getPreferences().getOnCreateShipment().getCustomerLabelType();
		// When both preferred values are set but their combination is not offered for this product
		// category, they are reset to USER_SUPPLIED/NO_LABEL and the reset is written back to the
		// workgroup preferences of the MOBO customer.
		if ((prefItemType != null) && (prefLabelType != null) &&
			!ViewModeUtil.isViewModeAvailable(prefItemType, prefLabelType, productCategory)) { // this is a default preference that doesn't match with the product category configuration so change it
			prefItemType = ItemType.USER_SUPPLIED;
			prefLabelType = CustomerLabelType.NO_LABEL;

			CustomerId customerId = BeanManager.getClientState().getMoboCustomer();
			PreferenceSet allPrefs = BeanManager.getWorkgroupService().getPreference(customerId); 
			OnCreateShipmentDefaults onCreateShipmentDefaults = ((ShippingPreference)allPrefs.getPreference(ShippingConst.PREFERENCE_CATEGORY)).getOnCreateShipment();
			onCreateShipmentDefaults.setItemtype(prefItemType);
			onCreateShipmentDefaults.setCustomerLabelType(prefLabelType);
			BeanManager.getWorkgroupService().updatePreference(customerId, allPrefs);
		}
		// Each value falls back on its own, so a null item type with a set label type keeps that
		// label type.
		ItemType itemType = (prefItemType == null) ? ItemType.USER_SUPPLIED : prefItemType;
		CustomerLabelType customerLabelType = (prefLabelType == null) ? CustomerLabelType.NO_LABEL : prefLabelType;

		// Populated retained info on the active job replaces the item type, label type and
		// recipient country before preferences are applied.
		final RetainedDRInfo retainedDRInfo = getActiveJob().getRetainedDRInfo();
		if ((retainedDRInfo != null) && retainedDRInfo.isPopulated()){
			itemType = retainedDRInfo.getItemType();
			customerLabelType = retainedDRInfo.getCustomerLabelType();
			MailingAddress receiver = dr.getDeliverySpec().getDestination().getRecipient();
			receiver.setCountry(retainedDRInfo.getCountry());
		}

		// Set the item type and customer label type in the delivery request
		dr.getDeliverySpec().getItemSpecification().setItemType(itemType);
		dr.getDeliverySpec().getItemSpecification().setCustomerLabelType(customerLabelType);

		// The initializer is chosen by the DR's category and applies all customer preferences,
		// after the item type and label type have been set.
		final DeliveryRequestInitializer initializer = BeanManager.getDeliveryRequestInitializer(dr.getCategory());
		final ShippingPreference preferences = PreferenceHelper.getPreferences();
		final OnProcessPrintDefaults printPrefs = preferences.getOnProcessPrint();
		initializer.applyPreferences(dr, BeanManager.getCustomerPreferences().getAllPreferences());

		if ((retainedDRInfo != null) && retainedDRInfo.isPopulated()) {
			// These fields are written after applyPreferences, so retained values override
			// whatever the preferences filled in.
			if (!printPrefs.isClearShippingData()) {
				MailingAddress receiver = dr.getDeliverySpec().getDestination().getRecipient();
				receiver.setName(retainedDRInfo.getName());
				receiver.setCompany(retainedDRInfo.getCompany());
				receiver.setAdditionalInfo(retainedDRInfo.getAdditionalInfo());
				receiver.setAddress1(retainedDRInfo.getAddress1());
				receiver.setAddress2(retainedDRInfo.getAddress2());
				receiver.setCity(retainedDRInfo.getCity());
				receiver.setProvState(retainedDRInfo.getProvState());
				receiver.setPostalZipCode(retainedDRInfo.getPostalZipCode());
				receiver.setPhoneNumber(retainedDRInfo.getPhoneNumber());
				dr.getDeliverySpec().getReference().setCustomerRef2(retainedDRInfo.getItemReference2());
			}
			// When service data is cleared but a product with options is still set, the options
			// are reprocessed against product, country, contract, label type and item type, except
			// for the USER_SUPPLIED/NO_LABEL pair.
			if (!printPrefs.isClearShippingServiceData()) {
				dr.getDeliverySpec().setSku(retainedDRInfo.getEnvelopeCode());
				dr.getDeliverySpec().setProductId(retainedDRInfo.getService());
				dr.getDeliverySpec().setOptions(retainedDRInfo.getOptions());
				dr.getDeliverySpec().setNonDelivInstructions(retainedDRInfo.getNonDelivInstructions());
			} else if ((dr.getDeliverySpec().getProductId() != null) && (!dr.getDeliverySpec().getOptions().isEmpty())) {
				if ((itemType != ItemType.USER_SUPPLIED) || (customerLabelType != CustomerLabelType.NO_LABEL)) {
					final DROptionProcessor optionProcessor = (DROptionProcessor)BeanManager.getBean(BeanManager.BeanNames.shippingOptionsProcessor);

					final Set<Option> options = dr.getDeliverySpec().getOptions();
					optionProcessor.processOptions(
						options,
						null,
						dr.getDeliverySpec().getProductId(),
						dr.getDeliverySpec().getDestination().getRecipient().getCountry(),
						dr.getSettlementDetails().getContractId(),
						customerLabelType,
						itemType,
						dr.getCategory());
					// The processor is handed this same set, and the set is written back after
					// processing.
					dr.getDeliverySpec().setOptions(options);
				}
			}
			// Retained customs are copied only when they exist and the preference does not clear
			// customs data.
			if (retainedDRInfo.getCustoms() != null){
				if (!printPrefs.isClearCustomsData()) {
					dr.getDeliverySpec().getItemSpecification().setCustomsSummary(retainedDRInfo.getCustoms());
				}
			}
			// The retained info is cleared once it has been applied to this DR.
			retainedDRInfo.clear();
		}

		// The quantity rule from createNewDrModelFromCopy, checked on the final item and label
		// type, which retained info may have changed.
		boolean prefAllowed = (boolean) (Boolean)PreferenceHelper.getPreferenceModel().getValue("onCreateShipment.allowQuantity");
		boolean isMode5 = (itemType == ItemType.CPC_PREPAID) && (customerLabelType == CustomerLabelType.FULL_LABEL_292);

		if (prefAllowed && !isMode5) {
			int quantity = PreferenceHelper.getPreferences().getOnCreateShipment().getQuantity();
			dr.getDeliverySpec().getItemSpecification().setQuantity(quantity);
		}

		final ShippingMainModel mainModel = (ShippingMainModel)getMainModel();
		// The cost centre is set only when both the preference and the main model ask for it. If
		// it is non-null and is also used as the item reference, its string overwrites
		// customerRef2, including a retained item reference 2.
		if (printPrefs.isRetainCostCentre() && mainModel.isRetainingCostCentre()) {
			final CostCentreId costCentreId = mainModel.getCostCentreId();
			dr.getDeliverySpec().getReference().setCostCentre(costCentreId);
			if (preferences.getAdditionalInfo().isUseCostCenterAsItemRef() && (costCentreId != null)) {
				dr.getDeliverySpec().getReference().setCustomerRef2(costCentreId.toString());
			}
		}
		// The main model's customs are cloned, so each DR owns its copy; when non-null they
		// override any customs copied from retained info.
		if (printPrefs.isRetainCustoms()) {
			CustomsSummary customs = mainModel.getCustoms();
			if (customs != null) {
				customs = BeanManager.getDomainObjectCloner().createClone(customs);
				dr.getDeliverySpec().getItemSpecification().setCustomsSummary(customs);
			}
		}
		return new ShippingDRModel(dr);
	}

	@EnabledAction
	@Action(name = JobListModel.ACTION_EXPORT_DR)
	public void exportDrJob(ActionEvent e) {
		JobEditAdapter jobModel = getActiveJob();
		final ExportJob fileChooser = (ExportJob)BeanManager.getBean(BeanManager.BeanNames.exportJob);
		// The export bean is shown with showOpenDialog on the main frame, and only APPROVE_OPTION
		// leads to an export.
		int returnVal = fileChooser.showOpenDialog(ViewUtils.getMainFrame());

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fileChooser.getSelectedFile();
			// The extension check ignores case: "orders" becomes "orders.xml", while "orders.XML"
			// is kept as is.
			if (file.getName() != null && !file.getName().toLowerCase().endsWith(".xml")) {
				file = new File(file.getAbsoluteFile() + ".xml");
			}
			jobModel.exportDr(file);
		}
	}

	@EnabledAction
	@Action(name = JobListModel.ACTION_IMPORT_SHIPMENT_WIZARD)
@AuthorizationAction(authorizations={"DeliveryRequest.Create"})
	public void importShipmentWizard(ActionEvent e) {
	     // A new wizard is built and shown on each call.
	     ShippingImportWizard wizard = new ShippingImportWizard();
	     wizard.showWizard();
	}

	@Action(name = JobListModel.ACTION_BULK_EDIT)
	@AuthorizationAction(authorizations={"DeliveryRequest.Update"})
	public void bulkEdit(ActionEvent evt) {
		final JobEditAdapter jobModel = getActiveJob();
		// Bulk edit is delegated to the active job's DR list, passing the triggering event.
		jobModel.getDRListModel().bulkEdit(evt, true);
	}

	/**
	 * Publish all DR's for current job
	 */
	@Action(name = JobListModel.ACTION_PUBLISH)
	@AuthorizationAction(authorizations={"DeliveryRequest.Create"})
	public void publishAll(ActionEvent evt) {
		final MessageDialog messageDialog = BeanManager.getMessageDialog();

		// Is there anything to publish?
		if (getActiveJob().getDRListModel().getList().isEmpty()) {
			messageDialog.showLocalizedInfo(evt, ValidationMessageFactory.getMessage(ApplicationMessages.M7089, null).formattedText());
			return;
		}

		// Request publish
		final int publishedCount = BeanManager.getPublishRequestService().requestPublish(getActiveJob().getBean().getBean().getId());

		// Did the job publish OK?
		if (publishedCount == 0) {
			messageDialog.showLocalizedInfo(evt, ApplicationMessages.M7222);
		} else {
			// Outside remote mode, notify listeners of the share request
			if (BeanManager.getOperatingModeService().getOperatingMode() != OperatingMode.REMOTE) {
				BeanManager.getNotificationService().notifyListeners(
					new ClientNotification(NotificationCategory.SHARE_REQUEST, ApplicationMessages.M7221, (String)null, null));
			}
		}
	}

	@Override
	public void handleDesktopNotification(DesktopNotification notification) {
		// The superclass handles the notification first; only DR_LOCAL_OFFLINE adds actions here,
		// so other categories change nothing.
		super.handleDesktopNotification(notification);

		List<javax.swing.Action> actions = new ArrayList<javax.swing.Action>();
		// The actions stay enabled offline only if the notification's message identifier equals
		// ENABLED_DURING_OFFLINE; any other identifier disables them. For example, a
		// DR_LOCAL_OFFLINE notification with that identifier enables both the import wizard and
		// bulk edit.
		boolean enabled = ClientNotificationType.ENABLED_DURING_OFFLINE.equals(notification.getMessageIdentifier());
		switch(notification.getCategory()) {
	        case DR_LOCAL_OFFLINE:
	        	actions.add(getAction(ACTION_IMPORT_SHIPMENT_WIZARD));
	        	actions.add(getAction(ACTION_BULK_EDIT));
	        	break;
	    }
		for (javax.swing.Action action : actions) {
			// getAction may return null for a name; actions that are found are assumed to be
			// WrappedAction instances.
			if (action != null) {
				((WrappedAction)action).setEnabledDuringOffline(enabled);
			}
		}
	}
}
