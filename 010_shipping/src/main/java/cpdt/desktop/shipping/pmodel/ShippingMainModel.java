package cpdt.desktop.shipping.pmodel;

import com.jgoodies.uif.application.Action;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.client.address.AddressBookLocationInfo;
import cpdt.client.address.AddressBookSelector;
import cpdt.client.notification.ClientNotificationType;
import cpdt.client.notification.NotificationCategory;
import cpdt.client.operating.mode.OperatingMode;
import cpdt.client.operating.mode.service.OperatingModeService;
import cpdt.client.state.ClientState;
import cpdt.desktop.fooshi.pmodel.FooshiMainModel;
import cpdt.desktop.fooshi.view.reconcile.ReconcileDialog;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.DesktopNotification;
import cpdt.desktop.notification.NotificationSeverity;
import cpdt.desktop.pmodel.address.AddressBookLocationInfoModel;
import cpdt.desktop.pmodel.address.AddressGroupAdapter;
import cpdt.desktop.preference.general.GeneralPreferenceHelper;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.dr.SPReconcileEditAdapter;
import cpdt.desktop.shipping.pmodel.history.ShippingDRHistoryModel;
import cpdt.desktop.shipping.pmodel.job.JobListModel;
import cpdt.desktop.shipping.view.workarea.SPReconcileDialog;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.NoLoginNeededAction;
import cpdt.desktop.util.OfflineAction;
import cpdt.desktop.view.ablwizard.IAddressBookLocationWizard;
import cpdt.desktop.view.util.BrowserLauncher;
import cpdt.domain.common.CategoryGroupCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.customer.Customer;
import cpdt.domain.dr.CustomsSummary;
import cpdt.domain.preference.GeneralMoboPreference;
import cpdt.domain.preference.GeneralPreference;
import cpdt.domain.shipping.ShippingConst;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.List;

/**
 * Main model for the shipping category. It creates its job list and DR history models on first use
 * and is responsible for resetting the job list model.
 */
public class ShippingMainModel extends FooshiMainModel {
	
	/**
	 * Category group.  Always access it through getCategoryGroup().
	 */
	public static final CategoryGroupCode CATEGORY_GROUP = ShippingConst.SHIPPING_CATEGORY_GROUP; 
	
	public static final String ACTION_PICKUP_AVAILABILITY = "publicAvailability";
	public static final String ACTION_ADDRESS_BOOK        = "addressBookAction";
	public static final String ACTION_TOGGLE_LOCAL_MODE   = "toggleLocalModeAction";
    
	private CustomsSummary customs;
	private JobListModel jobListModel;
	private ShippingDRHistoryModel shippingDRHistoryModel;
	
    
	/**
	 * Constructor
	 */
	public ShippingMainModel() {
		// Registers this model with the shared notification sender as soon as it is built, so it
		// receives notifications without any further setup.
		BeanManager.getNotificationSenderService().addNotificationListener(this);
	}
	    
    
    /**
     * Returns the constant, giving callers the single access point that the CATEGORY_GROUP comment
     * asks for.
     */
    public CategoryGroupCode getCategoryGroup() {
    	return CATEGORY_GROUP;
    }

	/**
	 * @return the JobListModel for Shipping
	 */
	@Override
    public JobListModel getJobListModel() {
		// Created lazily on first request and reused after that, so every caller shares the same
		// JobListModel, which is built with this model as its owner.
		if (jobListModel == null) {
			jobListModel = new JobListModel(this);
		}
		return jobListModel;
	}

	/**
	 * Return the shipping reconcile dialog
	 * @param customers 
	 * @return reconcile dialog
	 */
    public ReconcileDialog getReconcileDialog(List<Customer> customers) {
    	// A new adapter and dialog are built on every call from the given customers. Nothing is
    	// cached between calls.
    	SPReconcileEditAdapter model = new SPReconcileEditAdapter(customers);
    	return new SPReconcileDialog(model);
	}
	
    public ResourceMap getResourceMap() {
		return ShippingResourceHelper.getResourceMap();
	}
	
	/**
	 * Reset the model and all models it owns.	If anyone is responsible for resetting jobListModel than 
	 * it is here
	 */
	@Override
    public void reset() {
		// Goes through the getter, so a reset before first use creates the job list model instead
		// of dereferencing null. The owned job list is reset before the superclass reset runs.
		getJobListModel().reset();
		super.reset();
	}
	
	/**
     * smb processing
     * This method enables reconcile button when assigning a workarea, except when the active customer
     * is not on the MSP, is an SMB customer and is its own only payer
	 */
    public void onWorkAreaAssignForSMBStatus() {
		// Reconcile defaults to enabled. Only the single-self-payer SMB case below turns it off.
		boolean reconcileEnabled = true;
		ClientState clientState = BeanManager.getClientState();
		CustomerId mailedByID = clientState.getActiveCustomer();
		// determine whether or not to enable reconcile for shipping
		if (!BeanManager.getCustomers().isMSP()  // not customer on the msp
				&& BeanManager.getCustomerService().isSMBCustomer(mailedByID)) {	// the active customer is an SMB customer
			Customer mailedBy = BeanManager.getCustomers().getMailedByCustomer().getCustomer();
			Collection<CustomerId> payers = mailedBy.getPayerCustomerIds();
			// Disabled only when the payer list holds exactly one id and that id equals the active
			// customer. An empty list, or any second payer, leaves reconcile enabled.
			if (payers.size() == 1 && payers.iterator().next().equals(mailedByID)) reconcileEnabled = false;		
		}
		if (reconcileEnabled) enableAction("reconcileAction");
		else disableAction("reconcileAction");
	}
	
    /**
     * smb processing
     */
    public void onWorkAreaUnassignForSMBStatus() {
		disableAction("reconcileAction");
    }
 
    
    /**
     * @return the shipping DR history model
     */
    @Override
    public ShippingDRHistoryModel getDRHistoryModel() {
    	// Created lazily, like the job list model, and shared by all later callers.
    	if (shippingDRHistoryModel == null) {
    		shippingDRHistoryModel = new ShippingDRHistoryModel(this);
    	}
    	return shippingDRHistoryModel;
    }
  

	/**
	 * Display availability of pickup 
	 * @param e the ActionEvent
	 */
	@EnabledAction
	@Action(name = ACTION_PICKUP_AVAILABILITY)
	public void pickupAvailability(ActionEvent e) {
		// get site postal codes and check public availability
		GeneralPreference preferences = GeneralPreferenceHelper.getPreferences();
		// The whole customer-address chain below is dereferenced even when the site address is the
		// one used, so each object in both chains must be non-null.
		MailingAddress siteAddress = preferences.getSiteAddress().getSiteContactInfo().getMailingAddress();	
		CustomerId customerId = BeanManager.getCustomers().getMailedByCustomerId();
		GeneralMoboPreference moboPreferences = BeanManager.getWorkgroupService().getPreference(customerId).getGeneralMoboPreference();
		MailingAddress customerAddress = moboPreferences.getCustomerAddress().getCustomerContactInfo().getMailingAddress();
		String zipCode = "";
		// The site postal code takes precedence. The customer code is used only when the site
		// address or its code is null. Whitespace is stripped, so "K1A 0B1" becomes "K1A0B1".
		if (siteAddress != null && siteAddress.getPostalZipCode() != null) {
			zipCode = siteAddress.getPostalZipCode().replaceAll("\\s+", "");
		} else if (customerAddress != null && customerAddress.getPostalZipCode() != null) {
			zipCode = customerAddress.getPostalZipCode().replaceAll("\\s+", "");
		}
		// The code is appended directly to the configured base string. If neither address has a
		// code, the base is opened with an empty suffix.
		BrowserLauncher.openURL(BeanManager.getConfigService().getPickupAvailability() + zipCode);
		
	}
	
	/**
	 * Toggle the local mode
	 * @param e the ActionEvent
	 */
	@OfflineAction
    @NoLoginNeededAction
	@EnabledAction
	@Action(name= ACTION_TOGGLE_LOCAL_MODE)
	public void toggleLocalModeAction(ActionEvent e) {
		
		//toggle mode
		OperatingModeService operatingModeService = BeanManager.getOperatingModeService();
		OperatingMode operatingMode = operatingModeService.getOperatingMode();
		
		// Flips between the two known modes. Any other value throws, so a new OperatingMode
		// constant needs its own case here.
		switch (operatingMode) {
		
		case  REMOTE  :	operatingMode = OperatingMode.LOCAL; 
						break;
		
		case  LOCAL   :	operatingMode = OperatingMode.REMOTE;
						break;
		default       :	throw new IllegalStateException("Unknown operating mode:" + operatingMode);
		}
		// The mode is set before either notification goes out, so listeners observe the new mode.
		operatingModeService.setOperatingMode(operatingMode);
		
		//notify the user
        BeanManager.getNotificationManager().send(new DesktopNotification(NotificationCategory.SYSTEM, 
                ClientNotificationType.LOCAL_MODE_CHANGE, 
                NotificationSeverity.INTERNAL));
        
        // notify the listeners that Local Mode was toggled, but keep the category the same
		BeanManager.getOfflineActionNotificationManager().notifyListeners(
				new NotificationCategory[] {NotificationCategory.DR_LOCAL_OFFLINE});
	}
	
	
	/**
	 * Open the Address Book and run through the Address Book Migration wizard.
	 * @param e the ActionEvent
	 */
	@OfflineAction
    @NoLoginNeededAction
	@EnabledAction
	@Action(name=ACTION_ADDRESS_BOOK)
	public void openAddressBookMigration(ActionEvent e) {
		
		AddressBookSelector addressBookSelector = BeanManager.getAddressBookSelector();
		
		// Get the existing information
		AddressBookLocationInfo addrInfoBean = new AddressBookLocationInfo();
		// The wizard edits a fresh bean seeded with the current location, not the selector's own
		// state.
		addrInfoBean.setAddressBookLocation(addressBookSelector.getAddressBookLocation());
		AddressBookLocationInfoModel model = new AddressBookLocationInfoModel(addrInfoBean);
		
		// Get the wizard that modifies the location
		IAddressBookLocationWizard wizard = BeanManager.getAddressBookMigrationWizard();
		wizard.setModel(model);
		wizard.open();
		// On cancel the location is left as it was, and nothing is refreshed or notified.
		if (wizard.hasBeenCancelled() == false) {
			// The order matters: change the location, refresh navigation, reassign the work area
			// from the first address group, then notify listeners. get(0) requires at least one
			// address group.
			addressBookSelector.changeAddressBookLocation(
					wizard.getModel().getBean());
			
			// Refresh the navigation model incase the entries in the address book changed
			BeanManager.getAddressBookNavigation().refreshNavigationModel();
			
			// Refresh the currently selected Address Book 
			// Need to pull the model from the AddressBookNavigationModel - model
			// not the one from the wizard - otherwise the selected buttons no longer
			// work
			BeanManager.getWorkAreaModel().setAssignedModel(
					BeanManager.getAddressGroupListModel().getAddressGroups().get(0).getActiveModel());
			
			// notify the listeners that the Address Book location changed
			// keep the category the same
			BeanManager.getOfflineActionNotificationManager().notifyListeners(
					new NotificationCategory[] {NotificationCategory.ADDRESS_LOCATION_CHANGE});
		}
	
	}	
	
	

	/**
	 * Plain holder. Returns null until setCustoms is called.
	 */
	public CustomsSummary getCustoms() {
		return customs;
	}
	public void setCustoms(CustomsSummary customs) {
		this.customs = customs;
	}
	
}
