/*
 * Base edit adapter for a single delivery request (DR) in the shipping module. It keeps the
 * cost-centre, container and sender-address choice lists in step with the bean being edited, and
 * it turns DR status into the enabled state of its own actions and of the job list's actions. It
 * runs the print, reprint, void, delete and address-save flows through confirmation dialogs and
 * the delivery request service. Searches by order id or by address go through background workers,
 * and desktop notifications switch selected actions for offline use. Subclasses supply printing,
 * container-driven physical characteristics, preferred container and outlet, retained values and
 * address population.
 */
package cpdt.desktop.fooshi.pmodel.dr;

import com.jgoodies.binding.BindingUtils;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueHolder;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.uif.application.Action;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;

import cpdt.client.dr.service.StorageState;
import cpdt.client.exception.ClientCommonException;
import cpdt.client.lazylist.LazyList;
import cpdt.client.notification.ClientNotificationType;
import cpdt.client.notification.NotificationCategory;
import cpdt.desktop.comparators.ContainerComparator;
import cpdt.desktop.fooshi.pmodel.FooshiMainModel;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.lazyeventlist.LazyEventListReloader;
import cpdt.desktop.notification.DesktopNotification;
import cpdt.desktop.notification.DesktopNotificationListener;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.address.AddressListModel;
import cpdt.desktop.pmodel.address.AddressModel;
import cpdt.desktop.pmodel.converters.NullItemConverter;
import cpdt.desktop.pmodel.dr.DREditAdapter;
import cpdt.desktop.pmodel.dr.DRListModel;
import cpdt.desktop.pmodel.dr.DRModel;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.pmodel.job.JobListModel;
import cpdt.desktop.pmodel.job.JobModel;
import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.desktop.preference.general.GeneralMoboPreferenceHelper;
import cpdt.desktop.preference.general.GeneralPreferenceHelper;
import cpdt.desktop.util.CostCenterUtil;
import cpdt.desktop.util.Editor;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.GetAddressFromGroupWorker;
import cpdt.desktop.util.GetDRFromJobWorker;
import cpdt.desktop.util.OfflineAction;
import cpdt.desktop.util.WrappedAction;
import cpdt.desktop.validation.CPDTValidationMessage;
import cpdt.desktop.validation.ValidationMessageFactory;
import cpdt.desktop.view.carbonneutral.CarbonNeutralInfoDialog;
import cpdt.desktop.view.workarea.address.AddressSearchResultsDialog;
import cpdt.domain.address.AddressClient;
import cpdt.domain.address.AddressGroup;
import cpdt.domain.address.SortCriteria;
import cpdt.domain.common.Container;
import cpdt.domain.common.ContainerId;
import cpdt.domain.common.CostCentreId;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.Message;
import cpdt.domain.common.Outlet;
import cpdt.domain.common.OutletId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.dr.util.SearchField;
import cpdt.domain.job.Job;
import cpdt.domain.preference.GeneralMoboPreference;
import cpdt.domain.preference.GeneralPreference;
import cpdt.domain.preference.PreferenceSet;
import cpdt.domain.shipping.ShippingConst;
import cpdt.rule.util.ApplicationMessages;
import cpdt.rule.util.MailingAddressUtil;
import cpdt.util.MessageIdentifier;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class FooshiDREditAdapter<B extends FooshiDRModel> extends
	DREditAdapter<B> implements DesktopNotificationListener {

    /**
     * Logs under this base class's name, but the messages include getClass().getName() so the
     * concrete subclass shows in the output.
     */
    private final Logger logger = LoggerFactory
	    .getLogger(FooshiDREditAdapter.class);

    public static final String ACTION_CLOSE_DR = "closeDR";
    public static final String ACTION_CLEAR_SEND_TO = "clearSendTo";
    public static final String ACTION_SEARCH_SEND_TO = "searchSendTo";
    public static final String ACTION_START_PRICING = "startPricing";
    public static final String ACTION_REFRESH_WEIGHT = "refreshWeight";
    public static final String ACTION_EDIT_CONTAINERS = "editContainers";
    public static final String ACTION_EDIT_COST_CENTERS = "editCostCenters";
    public static final String ACTION_INFO_CARBON_NEUTRAL_SHIPPING = "carbonNeutral";
    public static final String ACTION_DELETE_OR_VOID_DR = "deleteOrVoidDR";
    public static final String ACTION_PRINT_OR_REPRINT_DR = "printOrReprintDR";
    public static final String ACTION_SAVE_DR_ADDRESS = "saveDrSendToAddress";

    /**
     * Placeholder entry handed to the cost-centre NullItemConverter so the combo can offer an
     * empty choice.
     */
    protected static final CostCentreId NULL_COST_CENTER_ID = new CostCentreId(
	    "");
    /**
     * Placeholder container that updateContainerListModel always puts at index 0, ahead of the
     * sorted real containers.
     */
    protected static final Container NULL_CONTAINER = new Container();

    static {
	NULL_CONTAINER.setId(new ContainerId("-3"));
    }

    /**
     * The three selection lists below are created lazily by their getters. beforeSetBean refills
     * them for each incoming bean.
     */
    private SelectionInList<CostCentreId> costCenterSelectionInList;
    private SelectionInList<Container> containerSelectionInList;
    private SelectionInList<MailingAddress> fromAddressSelectionInList;
    private ValidationResultModel validationResultModel;
    private ValueModel searchValueModel;

    /**
     * Kept separately from the superclass copy so that getJobModel callers and this class work
     * against the same job adapter passed in.
     */
    private final JobEditAdapter<B> jobModel;

    public FooshiDREditAdapter(FooshiMainModel mainModel,
	    JobEditAdapter<B> jobModel) {
	super(mainModel, jobModel);
	this.jobModel = jobModel;
	// Registering with the notification manager is what routes handleDesktopNotification calls
	// here. The offline manager is asked only for the two categories that
	// handleDesktopNotification switches on.
	BeanManager.getNotificationManager().addListener(this);
	BeanManager.getOfflineActionNotificationManager().notify(
		this,
		NotificationCategory.ADDRESS_LOCATION_CHANGE,
		NotificationCategory.DR_LOCAL_OFFLINE);
    }

    @OfflineAction
    @Action(name = ACTION_DELETE_OR_VOID_DR)
    public void deleteOrVoidDRAction(ActionEvent evt) {
	// Printed or unreconcilable DRs are voided through the service. Any other status goes to
	// deleteDR, so a new or draft DR is deleted rather than voided.
	DeliveryRequestStatus status = getBean().getBean()
		.getStatus();
	boolean isPrinted = DeliveryRequestStatus.PRINTED.equals(status)
		|| DeliveryRequestStatus.UNRECONCILABLE.equals(status);
	if (isPrinted) {
	    voidDR(evt);
	} else {
	    deleteDR(evt);
	}
    }

    /**
     * Prints the DR, or reprints it if it has already been printed.
     */
    @Action(name = ACTION_PRINT_OR_REPRINT_DR)
    public void printOrReprintDRAction(ActionEvent evt) {
	DeliveryRequestStatus status = getBean().getBean()
		.getStatus();
	// This status test differs from the one in deleteOrVoidDRAction: here RECONCILED counts as
	// already printed and UNRECONCILABLE does not.
	boolean isPrinted = DeliveryRequestStatus.PRINTED.equals(status)
		|| DeliveryRequestStatus.RECONCILED.equals(status);
	if (isPrinted) {
	    reprintDR(evt);
	} else {
	    doPrintDR(evt);
	}
    }

    public abstract void doPrintDR(ActionEvent evt);

    /**
     * Reprints the DR after confirmation by the user.
     */
    public void reprintDR(ActionEvent evt) {

	MessageDialog messageDialog = BeanManager.getMessageDialog();
	String reprintTitle = getResources().getString(
		"dialog.titles.reprintDR");
	String reprintConfirmMessage = ValidationMessageFactory.getMessage(
		ApplicationMessages.M7092, null, "1").formattedText();
	// Option 0 is Reprint. Cancel, or closing the dialog, gives a non-zero result and leaves
	// without touching the DR.
	int result = messageDialog.showLocalizedOptionDialog(evt,
		MessageDialog.DialogType.Question, new String[] {
			getResources().getString("dialog.options.Reprint"),
			getResources().getString("dialog.options.Cancel") },
		reprintTitle, reprintConfirmMessage);
	if (result != 0) {
	    return;
	}

	try {
	    BeanManager.getDeliveryRequestService().reprintDeliveryRequest(
		    getBean().getBean().getId());
	    // After a successful reprint the label count goes up by one, for example from 2 to 3.
	    // resetChanged is called right after that update.
	    int count = (Integer) getValue("deliverySpec.labelCount");
	    count++;
	    setValue("deliverySpec.labelCount", count);
	    resetChanged();
	} catch (ClientCommonException ex) {
	    BeanManager.getMessageDialog().showError(null, ex);
	}
	// Reached after confirmation whether the service call succeeded or raised an error, so the DR
	// is closed in both cases.
	closeDR(evt);
    }

    public void voidDR(ActionEvent evt) {

	MessageDialog messageDialog = BeanManager.getMessageDialog();

	// An in-transit DR cannot be voided. The user gets an info message and nothing else happens,
	// not even the close.
	if (getBean().getStorageState() == StorageState.IN_TRANSIT) {
	    messageDialog.showLocalizedInfo(evt, ApplicationMessages.M8064);
	    return;
	}

	String deleteTitle = getResources().getString(
		"dialog.titles.DeleteDR");
	String deleteConfirmMessage = ValidationMessageFactory.getMessage(
		ApplicationMessages.M7090, null, "1").formattedText();
	int result = messageDialog.showLocalizedOptionDialog(evt,
		MessageDialog.DialogType.Question, new String[] {
			getResources().getString("dialog.options.Delete"),
			getResources().getString("dialog.options.Cancel") },
		deleteTitle, deleteConfirmMessage);

	// Option 0 is Delete. Any other answer aborts before the service is called.
	if (result != 0) {
	    return;
	}

	try {
	    BeanManager.getDeliveryRequestService().voidDeliveryRequest(
		    getBean().getBean().getId());
	    // The bean is removed from the job's DR list only after the void call returns without an
	    // exception. closeDR below runs either way.
	    getJobModel().getDRListModel().remove(getBean());
	} catch (ClientCommonException ex) {
	    BeanManager.getMessageDialog().showError(null, ex);
	}
	closeDR(evt);
    }

    @Action(name = ACTION_SAVE_DR_ADDRESS)
    public void saveDrAddress(ActionEvent evt) {

	// A DR without a recipient has nothing to save, so the action does nothing.
	MailingAddress drAddress = (MailingAddress) getValue("deliverySpec.destination.recipient");

	if (drAddress == null) {
	    return;
	}

	// The new address-book entry is pre-filled from the recipient plus the tax id and both
	// notification emails, so the user starts from the DR's data.
	AddressModel addressModel = BeanManager.getAddressGroupListModel()
		.createNewAddressModel();
	AddressClient ac = addressModel.getBean();
	ac.setContactName(drAddress.getName());
	ac.setCompanyName(drAddress.getCompany());
	ac.setAdditionalInfo(drAddress.getAdditionalInfo());
	ac.setAddress1(drAddress.getAddress1());
	ac.setAddress2(drAddress.getAddress2());
	ac.setCity(drAddress.getCity());
	ac.setCountryCode(drAddress.getCountry());
	ac.setProvState(drAddress.getProvState());
	ac.setPostalZipCode(drAddress.getPostalZipCode());
	ac.setContactNumber(drAddress.getPhoneNumber());
	ac.setReceiverVatNumber((String) getValue("settlementDetails.taxId"));
	ac.setPrimaryEmailAddress((String) getValue("deliverySpec.notification.clientNotifEmail.email"));
	ac.setSecondaryEmailAddress((String) getValue("deliverySpec.notification.clientNotifEmail2.email"));

	Editor<AddressModel> editor = (Editor<AddressModel>) BeanManager
		.getAddressEditDialog();
	editor.setModel(addressModel);
	editor.open();
	// Values are copied back only when the editor was not cancelled and the DR is still writable.
	// customerClientId is read from the edited entry, never from the DR, so the DR picks up the id
	// of the saved address.
	if ((!editor.hasBeenCancelled()) && isDRWritable()) {
	    setValue("deliverySpec.destination.recipient.name",
		    ac.getContactName());
	    setValue("deliverySpec.destination.recipient.customerClientId",
		    ac.getCustomerClientId());
	    setValue("deliverySpec.destination.recipient.company",
		    ac.getCompanyName());
	    setValue("deliverySpec.destination.recipient.additionalInfo",
		    ac.getAdditionalInfo());
	    setValue("deliverySpec.destination.recipient.address1",
		    ac.getAddress1());
	    setValue("deliverySpec.destination.recipient.address2",
		    ac.getAddress2());
	    setValue("deliverySpec.destination.recipient.city", ac.getCity());
	    setValue("deliverySpec.destination.recipient.country",
		    ac.getCountryCode());
	    setValue("deliverySpec.destination.recipient.provState",
		    ac.getProvState());
	    setValue("deliverySpec.destination.recipient.postalZipCode",
		    ac.getPostalZipCode());
	    setValue("deliverySpec.destination.recipient.phoneNumber",
		    ac.getContactNumber());
	    setValue("settlementDetails.taxId", ac.getReceiverVatNumber());
	    setValue("deliverySpec.notification.clientNotifEmail.email",
		    ac.getPrimaryEmailAddress());
	    setValue("deliverySpec.notification.clientNotifEmail2.email",
		    ac.getSecondaryEmailAddress());
	}
    }

    @OfflineAction
    @Action(name = ACTION_CLOSE_DR)
    public void closeDRAction(ActionEvent evt) {
	closeDR(evt);
    }

    public void deleteDRAction(ActionEvent evt) {
	deleteDR(evt);
    }

    /**
     * Saving as draft is not supported here.
     */
    public void saveAsDraftAction(ActionEvent evt) {
	// Any call fails fast with an exception, which also keeps the superclass draft path from
	// running.
	throw new IllegalStateException("save as draft disabled");
    }

    @Override
    public void saveDRAction(ActionEvent evt) {
	saveDR(evt);
    }

    @Override
    protected void beforeSetBean(B newBean) {
	// The lists are refreshed before the new bean becomes current, so its own cost centre and
	// sender are already entries when the bound selections read them. A null bean leaves the lists
	// as they were.
	super.beforeSetBean(newBean);
	if (newBean != null) {
	    updateCostCenters(newBean);
	    updateContainerListModel();
	    updateFromAddressListModel(newBean);
	}
    }

    public SelectionInList<CostCentreId> getCostCenterSelectionInList() {
	// The selection is bound to the DR's cost-centre property through the converter. The list
	// starts empty and is filled by updateCostCenters.
	if (costCenterSelectionInList == null) {
	    // allow empty costCenter in DR config
	    NullItemConverter<CostCentreId> converter = new NullItemConverter<CostCentreId>(
		    getValueModel("deliverySpec.reference.costCentre"));
	    converter.setNullItem(NULL_COST_CENTER_ID);
	    costCenterSelectionInList = new SelectionInList<CostCentreId>(
		    new ArrayList<CostCentreId>(), converter);
	}
	return costCenterSelectionInList;
    }

    protected void updateCostCenters(DRModel newBean) {
	// The active cost centres come back sorted.
	List<CostCentreId> costCenterIdList = CostCenterUtil
		.getSortedActiveMoboCostCenters(true);

	// if cost center id is not in active list, then add to list
	if (newBean != null) {
	    CostCentreId ccId = newBean.getBean()
		    .getDeliverySpec().getReference().getCostCentre();
	    if (ccId != null) {
		// An inactive cost centre stored on the DR is appended at the end, after the sorted
		// entries, so the combo can still show the DR's current value.
		if (!costCenterIdList.contains(ccId)) {
		    costCenterIdList.add(ccId);
		}
	    }
	}

	// The whole list is replaced on every call. It goes through the getter so the lazy list exists
	// first.
	getCostCenterSelectionInList().setList(costCenterIdList);
    }

    public void updateContainerListModel() {
	// Sorting a new list keeps the container source's own list order untouched.
	List<Container> containers = new ArrayList<Container>();
	containers.addAll(BeanManager.getContainerSource().getContainers());
	Collections.sort(containers, new ContainerComparator());
	// Inserted after sorting so the placeholder stays first no matter how the comparator orders
	// containers.
	containers.add(0, NULL_CONTAINER);
	getContainerSelectionInList().setList(containers);
    }

    public SelectionInList<Container> getContainerSelectionInList() {
	if (containerSelectionInList == null) {
	    containerSelectionInList = new SelectionInList<Container>(
		    new ArrayList<Container>());
	    // Every selection change, including one caused by setList or setSelectionIndex, triggers
	    // ContainerListener and so updatePhysicalCharacteristics.
	    containerSelectionInList.getSelectionHolder()
		    .addValueChangeListener(new ContainerListener());
	}
	return containerSelectionInList;
    }

    protected abstract void updatePhysicalCharacteristics(
	    Container selectedContainer);

    private class ContainerListener implements PropertyChangeListener {
	/**
	 * When the selected container changes, the physical characteristics
	 * are updated from it.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
	    // The subclass receives whatever is selected, which may be NULL_CONTAINER or null when the
	    // selection is cleared. It must handle both.
	    updatePhysicalCharacteristics(getContainerSelectionInList()
		    .getSelection());

	    if (evt.getNewValue() == null) {
		logger.debug("{}: clearing the container related fields",
			getClass().getName());
	    } else {

		logger.debug(
			"{}: updating container related fields {}", getClass()
				.getName(), evt.getNewValue().toString());
	    }
	}
    }

    protected void updateActionEnablement() {
	// With no bean loaded there is no status to go by, so the enabled states stay as they are.
	if (getBean() == null) {
	    return;
	}

	JobListModel jobListModel = getMainModel().getJobListModel();
	DeliveryRequestStatus status = getBean().getBean()
		.getStatus();
	boolean isDraft = DeliveryRequestStatus.DRAFT.equals(status);
	boolean isNew = DeliveryRequestStatus.NEW.equals(status);
	boolean isHistory = DeliveryRequestStatus.RECONCILED.equals(status);
	boolean isVoided = DeliveryRequestStatus.VOIDED.equals(status);
	boolean isUnreconcilable = DeliveryRequestStatus.UNRECONCILABLE
		.equals(status);
	boolean isInTransit = StorageState.IN_TRANSIT.equals(getBean()
		.getStorageState());

	// check One Step Shipping status of shipment
	ProductCategory drCategory = (ProductCategory) getValue("category");
	boolean isOSS = ShippingConst.ONE_STEP_SHIPPING_CATEGORY
		.equals(drCategory);

	// check customer paying the shipment
	CustomerId paidBy = (CustomerId) getValue("settlementDetails.paidByCustomer");
	// The SMB check applies only to non-OSS shipments, and only when a paying customer is set.
	// With a null payer the flag is false.
	boolean isNonOSSWithSMBPaidBy = !isOSS
		&& paidBy != null
		&& BeanManager.getCustomerService().isSMBCustomer(paidBy);

	// Print/Reprint DR action enabled only if not historic or OSS,
	// and not in the following statuses:
	// unreconcilable, in transit, voided, and non-OSS w/ SMB payer
	boolean isPrintReprintEnabled = ((!isHistory) || isOSS)
		&& !isUnreconcilable && !isInTransit && !isVoided
		&& !isNonOSSWithSMBPaidBy;

	boolean hasPreviousDR = false;
	boolean hasNextDR = false;
	// A NEW DR is not in the job list yet, so both navigation flags stay false. Otherwise, index 0
	// means there is no previous DR and the last index (size - 1) means there is no next DR. With
	// 3 DRs, index 2 gives previous only.
	if (!isNew) {
	    DRListModel drList = jobListModel.getActiveDRListModel();
	    int selectedDRIndex = drList.indexOf(getBean());
	    hasPreviousDR = selectedDRIndex > 0;
	    hasNextDR = selectedDRIndex < drList.size() - 1;
	}

	// Java evaluates && before ||, so this is ((not new and not history) or draft) and not in
	// transit. Example: a DRAFT DR is deletable unless it is in transit, and a RECONCILED one
	// never is.
	getAction(ACTION_DELETE_OR_VOID_DR).setEnabled(
		(!isNew && !isHistory || isDraft) && !isInTransit);

	getAction(ACTION_PRINT_OR_REPRINT_DR).setEnabled(isPrintReprintEnabled);
	getAction(ACTION_CLEAR_SEND_TO).setEnabled(isNew);
	getAction(ACTION_SEARCH_SEND_TO).setEnabled(isDRWritable());
	// The job list's shared actions are switched here as well, because they act on this DR.
	jobListModel.getAction("saveDR").setEnabled(
		isDRWritable());
	jobListModel.getAction("nextDR").setEnabled(
		!isNew && hasNextDR);
	jobListModel.getAction("previousDR").setEnabled(
		!isNew && hasPreviousDR);
	jobListModel.getAction("printDR").setEnabled(isPrintReprintEnabled);
    }

    protected void updateValidationResults() {
	// A new result is built on each call and replaces the previous one in full, so stale messages
	// disappear.
	ValidationResult results = new ValidationResult();

	List<Message> messages = (List<Message>) getValue("messages");
	for (Message msg : messages) {
	    String propAssoc = msg.getPropertyAssociation();
	    // Messages without a property association are skipped, so they never show in this
	    // validation result.
	    if (propAssoc != null) {
		CPDTValidationMessage valMsg = ValidationMessageFactory
			.getMessage(msg, propAssoc);
		results.add(valMsg);
	    }
	}

	List<Message> delSpecMessages = (List<Message>) getValue("deliverySpec.messages");
	for (Message msg : delSpecMessages) {
	    String propAssoc = msg.getPropertyAssociation();
	    if (propAssoc != null) {
		// Delivery-spec messages carry paths relative to deliverySpec. The prefix makes them match
		// the DR-rooted property names, so "weight" becomes "deliverySpec.weight".
		propAssoc = "deliverySpec." + propAssoc;
		CPDTValidationMessage valMsg = ValidationMessageFactory
			.getMessage(msg, propAssoc);
		results.add(valMsg);
	    }
	}
	getValidationResultModel().setResult(results);
    }

    public ValidationResultModel getValidationResultModel() {
	if (validationResultModel == null) {
	    validationResultModel = new DefaultValidationResultModel();
	}
	return validationResultModel;
    }

    /**
     * Returns the preferred container id, or null if there is none.
     * 
     * @return container id
     */
    protected abstract ContainerId getPreferredContainerId();

    public void updateContainerSelection() {
	ContainerId containerId = getPreferredContainerId();

	logger.debug("{} Preferred Container Id= {}", getClass().getName(),
		containerId);
	// Index 0 is the default, which is the NULL_CONTAINER placeholder once
	// updateContainerListModel has run. A missing or unmatched preferred id therefore selects the
	// empty entry.
	int idx = 0;
	if (containerId != null) {
	    // got some ContainerId to pull out container list, find its related
	    // Index
	    for (int i = 0; i < getContainerSelectionInList().getList().size(); i++) {
		if (getContainerSelectionInList().getList().get(i).getId()
			.equals(containerId)) {
		    idx = i;
		    break;
		}
	    }
	}
	getContainerSelectionInList().setSelectionIndex(idx);
	logger.debug("{} Preferred Container Description= {}", getClass()
		.getName(), getContainerSelectionInList().getSelection()
		.getDescription());
    }

    protected abstract boolean useCostCenterAsItemRef2();

    protected void updateItemRef2Flags() {
	boolean prefValue = useCostCenterAsItemRef2();

	Object costCenter = getValue("deliverySpec.reference.costCentre");
	// The cost centre is compared by its string form, because the item reference holds plain text.
	String costCenterId = costCenter == null ? null : costCenter.toString();

	Object itemRef = getValue("deliverySpec.reference.customerRef2");

	// BindingUtils.equals treats two nulls as equal. Example: preference on, cost centre "CC1" and
	// reference 2 "CC1" gives copy true and enable false. Preference off always gives enable true
	// on a writable DR.
	boolean copy = isDRWritable() && prefValue
		&& (BindingUtils.equals(costCenterId, itemRef));
	boolean enable = isDRWritable()
		&& (!prefValue || !BindingUtils.equals(costCenterId, itemRef));
	setValue("copyCostCenterToItemRef2", copy);
	setValue("allowChangingOfItemRef2", enable);
    }

    @EnabledAction
    @Action(name = ACTION_REFRESH_WEIGHT)
    public void refreshWeight(ActionEvent e) {
	// Starts at zero, and zero is what gets written if either catch branch runs.
	BigDecimal weight = new BigDecimal(0);
	try {
	    weight = BeanManager.getScaleAccessService().getWeight();
	} catch (ClientCommonException ex1) {
	    // Client errors show their own message. Any other failure shows a generic localized error,
	    // and the order of the catches keeps the specific one first.
	    BeanManager.getMessageDialog().showError(null, ex1);
	} catch (Exception ex2) {
	    BeanManager.getMessageDialog().showLocalizedError(null,
		    ApplicationMessages.M1401);
	}
	setValue("deliverySpec.itemSpecification.physicalCharacteristics.weight",
		weight);
	// Fires true to false so listeners always see a change, even when the weight value is the same
	// as before.
	firePropertyChange("REFRESH_WEIGHT", true,
		false);
    }

    /**
     * This is a functional notification that the WorkArea will be unassigned.
     * The module should perform any actions that are needed before the
     * WorkArea's content is unassigned/hidden.
     */
    public void onWorkAreaUnassign() {
	getMainModel().getJobListModel().disableAction(
		"newDR");
	getMainModel().getJobListModel().disableAction(
		"copyDR");
	disableAction(ACTION_SAVE_DR_ADDRESS);
	getMainModel().getJobListModel().disableAction(
		"renameJob");
	getMainModel().getJobListModel().disableAction(
		"deleteJob");
	// The search text is cleared so a stale query does not carry over when the work area is
	// assigned again.
	getSearchValueModel().setValue(null);
	disableAction(ACTION_CLOSE_DR);
	JobListModel jobListModel = getMainModel().getJobListModel();
	jobListModel.getAction("printDR").setEnabled(false);
    }

    /**
     * This is a functional notification that the WorkArea will be assigned. The
     * module should perform any actions necessary when/after the WorkArea's
     * content is assigned/unhidden.
     */
    public void onWorkAreaAssign() {
	// History jobs cannot get new or copied DRs. The default job can never be renamed or deleted.
	if (!getJobModel().isHistoryJob()) {
	    getMainModel().getJobListModel().enableAction(
		    "newDR");
	    getMainModel().getJobListModel().enableAction(
		    "copyDR");
	}
	if (BeanManager.getAddressBookSelector().isAddressBookWritable()) {
	    enableAction(ACTION_SAVE_DR_ADDRESS);
	}
	if (!getJobModel().getBean().getBean().isDefaultJob()
		&& !getJobModel().isHistoryJob()) {
	    getMainModel().getJobListModel().enableAction(
		    "renameJob");
	    getMainModel().getJobListModel().enableAction(
		    "deleteJob");
	}
	enableAction(ACTION_CLOSE_DR);
	// The status-dependent states are set last here. They cover actions that the fixed rules above
	// do not, such as next, previous and save.
	updateActionEnablement();

	// The job model is notified after this adapter has set its own actions.
	getJobModel().onWorkAreaAssign();
    }

    public ValueModel getSearchValueModel() {
	// Plain holder for the search text. It is not bound to the DR, so changing beans keeps the
	// text.
	if (searchValueModel == null) {
	    searchValueModel = new ValueHolder();
	}
	return searchValueModel;
    }

    @Action(name = ACTION_SEARCH_SEND_TO)
    public void searchSendTo(ActionEvent e) {
	SearchField searchField = (SearchField) getValue("searchIn");
	String searchText = (String) getSearchValueModel().getValue();

	if (searchField == SearchField.orderId) {
	    DeliveryRequest match = searchByOrderID(searchText, e);
	    if (match != null) {
		boolean needShow = true;
		// Responses: 0 saves the current DR and then shows the match. 2 or -1 (dialog closed)
		// keeps the current DR. Any other answer shows the match without saving.
		if (isDirty()) {
		    int response = showUnsavedChangesDialog(e);
		    if (response == 0) {
			saveDRAction(e);
		    } else if (response == 2
			    || response == -1) {
			needShow = false;
		    }
		}
		if (needShow) {
		    setBean(wrapDR(match));
		    // copyRetainedValues runs after setBean so it works on the newly shown DR.
		    copyRetainedValues();
		    // searchIn belongs to the bean, so it is set again on the new DR to keep the search
		    // mode on order id.
		    setValue("searchIn", SearchField.orderId);
		}
	    }
	} else {
	    // Address searches always run against the default address group. When execute returns
	    // false, or no address matches, nothing changes.
	    AddressGroup defaultGroup = BeanManager.getAddressGroupService()
		    .getDefaultGroup();
	    GetAddressFromGroupWorker worker = new GetAddressFromGroupWorker(
		    defaultGroup.getId(), searchText, searchField,
		    BeanManager.getNumberedMessages().getLocalizedString(
			    ApplicationMessages.GETTING_ADDRESSES), e);
	    if (worker.execute()) {
		LazyList<AddressClient> results = worker.getResult();
		LazyEventListReloader<AddressClient, SortCriteria> reloader = worker
			.getReloader();
		int numResults = results.size();
		if (numResults == 1) {
		    // Populate the address
		    populateMailingAddress(results.get(0));
		} else if (numResults > 1) {
		    // Display dialog to choose from multiple addresses
		    AddressClient selectedClient = displayAddressResultsDialog(
			    results, reloader);
		    if (selectedClient != null) {
			populateMailingAddress(selectedClient);
		    }
		}

	    }
	}
    }

    public abstract void copyRetainedValues();

    /**
     * Saves the retained values after the print action.
     */
    protected void saveRetainedValuesAfterPrint() {
	// The cost centre of the printed DR is stored on the main model so it can be reused later.
	DeliveryRequest dr = getBean().getBean();
	CostCentreId costCentreId = dr.getDeliverySpec().getReference()
		.getCostCentre();
	// need to save cost center
	FooshiMainModel mainModel = (FooshiMainModel) getMainModel();
	mainModel.setCostCentreId(costCentreId);
    }

    protected DeliveryRequest searchByOrderID(String orderID, ActionEvent evt) {
	// The search is limited to this DR's job. The local-mode flag from the job's DR list decides
	// whether server post-accepted statuses are included.
	GetDRFromJobWorker worker = new GetDRFromJobWorker(
		getBean().getBean().getJobId(), orderID,
		BeanManager.getNumberedMessages().getLocalizedString(
			ApplicationMessages.GETTING_SHIPMENTS),
		ApplicationMessages.M7013,
		getJobModel().getDRListModel().getLocalModeSearchBehaviour()
			.isForceIncludeServerPostAcceptedStatus(), evt);

	if (worker.execute()) {
	    List<DeliveryRequest> results = worker.getResult();
	    // Only the first match is used. A failed or empty search returns null, and searchSendTo
	    // then does nothing.
	    if (!results.isEmpty()) {
		return results.get(0);
	    }
	}
	return null;
    }

    protected abstract void populateMailingAddress(AddressClient address);

    private AddressClient displayAddressResultsDialog(
	    LazyList<AddressClient> searchResults,
	    LazyEventListReloader<AddressClient, SortCriteria> reloader) {
	// The shared dialog bean is fetched through the Editor type and then cast to the concrete
	// dialog class, which exposes getSelectedAddress.
	Editor<AddressListModel> editor = (Editor<AddressListModel>) BeanManager
		.getBean(BeanManager.BeanNames.addressSearchResults);
	AddressSearchResultsDialog dialog = (AddressSearchResultsDialog) editor;
	AddressListModel results = new AddressListModel(false);
	results.populateList(searchResults, reloader);
	dialog.setModel(results);
	dialog.open();
	AddressClient selectedAddress = null;
	// A cancelled dialog returns null, so the caller leaves the recipient unchanged.
	if (!dialog.hasBeenCancelled()) {
	    selectedAddress = dialog.getSelectedAddress();
	}
	return selectedAddress;
    }

    /**
     * Opens the cost centre Data Maintenance and refreshes the cost centers
     * afterwards.
     */
    @Action(name = ACTION_EDIT_COST_CENTERS)
    public void editCostCenters(ActionEvent e) {
	BeanManager.getMainModel().openDataMaintenance(
		"datamaintenance.costCentre.tree.node.name",
		ShippingConst.CATEGORY);
	// The cost-centre list is rebuilt after the data-maintenance screen returns, so its edits show
	// in the combo.
	updateCostCenters((DRModel) getBean());
    }

    /**
     * Opens the carbon neutral shipping information dialog.
     * 
     * @param e the action event
     */
    @Action(name = ACTION_INFO_CARBON_NEUTRAL_SHIPPING)
    public void infoCarbonNeutralShipping(ActionEvent e) {
	CarbonNeutralInfoDialog carbonNeutralInfoDialog = new CarbonNeutralInfoDialog();
	carbonNeutralInfoDialog.open();
    }

    /**
     * Opens the container Data Maintenance and refreshes the container list
     * afterwards.
     */
    @Action(name = ACTION_EDIT_CONTAINERS)
    public void editContainers(ActionEvent e) {
	BeanManager
		.getMainModel()
		.openDataMaintenance(
			"datamaintenance.container.tree.node.name",
			ShippingConst.CATEGORY);
	// The container list is rebuilt the same way after container maintenance.
	updateContainerListModel();
    }

    public SelectionInList<MailingAddress> getFromAddressSelectionInList() {
	if (fromAddressSelectionInList == null) {
	    // Bound to deliverySpec.sender, so picking an entry writes the address straight into the
	    // DR.
	    fromAddressSelectionInList = new SelectionInList<MailingAddress>(
		    new ArrayList<MailingAddress>(),
		    getValueModel("deliverySpec.sender"));
	}
	return fromAddressSelectionInList;
    }

    public void updateFromAddressListModel(DRModel newBean) {

	// get preferences
	GeneralPreference preferences = GeneralPreferenceHelper
		.getPreferences();
	GeneralMoboPreference moboPreferences = GeneralMoboPreferenceHelper
		.getPreferences();

	// create combo list
	List<MailingAddress> fromList = new ArrayList<MailingAddress>();

	// add customer address
	MailingAddress customerAddress = moboPreferences.getCustomerAddress()
		.getCustomerContactInfo().getMailingAddress();
	// The customer address is always the first entry.
	fromList.add(customerAddress);

	// add site address (if compatible)
	MailingAddress siteAddress = preferences.getSiteAddress()
		.getSiteContactInfo().getMailingAddress();
	// The site address is added only when it is usable as a sender and is in Canada. Otherwise the
	// list has just the customer address plus any DR value added below.
	if (MailingAddressUtil.isUsableAsFromAddress(siteAddress)) {
	    if (CountryCode.CANADA.equals(siteAddress.getCountry())) {
		fromList.add(siteAddress);
	    }
	}

	// check if the new bean has a value that is not in the list
	if (newBean != null) {
	    MailingAddress currentDrValue = (MailingAddress) newBean
		    .getValue("deliverySpec.sender");
	    if (currentDrValue != null) {
		// contains relies on MailingAddress equality. A DR sender that matches neither default is
		// appended so the current value stays selectable.
		if (!fromList.contains(currentDrValue)) {
		    fromList.add(currentDrValue);
		}
	    }
	}

	// update list with new values (if necessary)
	getFromAddressSelectionInList().setList(fromList);
    }

    public String getPricingPostalCode() {
	// Boolean.TRUE.equals treats a null pickup flag as false, which sends it to the outlet branch.
	boolean pickup = Boolean.TRUE.equals(getValue("deliverySpec.depositSpecification.pickup"));
	if (pickup) {
	    // Using Mailed by Customer of the DR to get pickup info
	    CustomerId mailedBy = (CustomerId) getValue("settlementDetails.mailedByCustomer");
	    PreferenceSet prefs = BeanManager.getWorkgroupService().getPreference(mailedBy);
            // For pickup, the postal code comes from the preferences of the mailed-by customer,
            // not from an outlet.
            return BeanManager.getPickupUtil().getPickupPostalCode(prefs, mailedBy);
	} else {
	    // Getting outlet id based on 'Outlet' value in DR, or on the preferred outlet
	    OutletId outletId = (OutletId) getValue("inductionSpec.outletId");
	    // The DR's own outlet wins, and the preferred outlet is only a fallback.
	    if (outletId == null) {
		outletId = getPreferredOutletId();
	    }

	    if (outletId == null) {
		// With no outlet on the DR or in the preferences there is no postal code to price with, so
		// the caller gets an exception that names both sources.
		throw new NullPointerException(
			"The preferred outlet must be defined either in the DR or in the preferences");
	    }

	    Outlet outlet = BeanManager.getOutletService().getOutletById(outletId);
	    if (outlet == null) {
		// An unknown outlet id is reported with the id in the message rather than failing later on
		// a null outlet.
		throw new IllegalStateException("The outlet with id '" + outletId + "' cannot be found");
	    }
	    return outlet.getMailingAddress().getPostalZipCode();
	}
    }

    abstract public OutletId getPreferredOutletId();

    /**
     * Override to add additional information prior to the saving of the
     * delivery request.
     */
    protected void preSave() {
	// Nothing to add.
    }

    /**
     * @return the message to show if there are unsaved changes to the shipment
     *         when leaving the Shipping module.
     */
    protected MessageIdentifier getUnsavedChangesDialogMessage() {
	return ApplicationMessages.SHP_DR_PANEL_UNSAVED_CHANGES;
    }

    public void handleDesktopNotification(DesktopNotification notification) {
	List<javax.swing.Action> actions = new ArrayList<javax.swing.Action>();
	// Only the ENABLED_DURING_OFFLINE identifier turns offline use on. Any other identifier in
	// these categories turns it off.
	boolean enabled = ClientNotificationType.ENABLED_DURING_OFFLINE
		.equals(notification.getMessageIdentifier());
	switch (notification.getCategory()) {
	case ADDRESS_LOCATION_CHANGE:
	    actions.add(getAction(ACTION_SEARCH_SEND_TO));
	    actions.add(getAction(ACTION_SAVE_DR_ADDRESS));
	    break;
	case DR_LOCAL_OFFLINE:
	    actions.add(getAction(ACTION_PRINT_OR_REPRINT_DR));
	    break;
	default:
	    break;
	}
	// Actions that getAction could not find are skipped. The rest are cast to WrappedAction to set
	// the offline flag.
	for (javax.swing.Action action : actions) {
	    if (action != null) {
		((WrappedAction) action).setEnabledDuringOffline(enabled);
	    }
	}
    }
}
