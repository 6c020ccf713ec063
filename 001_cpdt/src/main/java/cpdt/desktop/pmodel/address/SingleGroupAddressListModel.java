/*
 * Backs the work-area list of one address group and carries the actions run on it: quick and
 * advanced find, open, delete, add to or remove from groups, and count refresh. The constructor
 * builds an ActionRegistry over this object's @Action methods, subscribes to desktop notifications
 * and asks the offline notification manager for the starting state. onWorkAreaAssign and
 * onWorkAreaUnassign enable or disable actions both here and on the shared AddressGroupListModel.
 * Searches run in workers whose results pass through populateList, which also updates addressCount
 * and fires its property change.
 */
package cpdt.desktop.pmodel.address;

import com.jgoodies.uif.application.Action;

import cpdt.client.address.AddressBookSelector;
import cpdt.client.address.service.AddressClientService;
import cpdt.client.exception.ClientCommonException;
import cpdt.client.exception.ClientCommonExceptionId;
import cpdt.client.lazylist.LazyList;
import cpdt.client.notification.ClientNotificationType;
import cpdt.client.notification.NotificationCategory;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.lazyeventlist.LazyEventListReloader;
import cpdt.desktop.notification.DesktopNotification;
import cpdt.desktop.notification.DesktopNotificationListener;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.util.ActionProvider;
import cpdt.desktop.util.ActionRegistry;
import cpdt.desktop.util.AuthorizationAction;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.GetAddressFromGroupWorker;
import cpdt.desktop.util.GetAdvancedSearchAddressFromGroupWorker;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.util.WrappedAction;
import cpdt.domain.address.AddressClient;
import cpdt.domain.address.AddressClientId;
import cpdt.domain.address.AddressGroupId;
import cpdt.domain.address.SortCriteria;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Pmodel for when an AddressGroupList is displayed in the worksurface. The
 * list refers to a single group (which is defined in the adapter)
 */

public class SingleGroupAddressListModel extends AddressListModel implements AddressSelection, ActionProvider, DesktopNotificationListener{
	 public static final String ACTION_ADVANCE_FIND_ADDRESSES = "advanceFindAddresses";
	 public static final String ACTION_QUICK_FIND_ADDRESSES = "quickFindAddresses";
	 public static final String ACTION_OPEN_ADDRESS = "openAddress";	 

	 public static final String ACTION_DELETE_ADDRESS = "deleteAddress";	
	 public static final String ACTION_REFRESH_ADDRESS_COUNTS = "refreshAddressCounts";
	 public static final String ACTION_ADD_TO_GROUP = "addAddressesToGroup";
	 public static final String ACTION_REMOVE_ADDRESSES_FROM_GROUP = "removeAddressFromGroup";
	 /**
	  * A property name rather than an action: advancedFindAddresses and quickFindAddresses fire it
	  * when the panel flag flips.
	  */
	 public static final String DISPLAY_ADVANCED_SEARCH = "displayAdvancedSearch";
	 

	 public static final String ACTION_CLEAR_SEARCH = "clearAdvancedFind";
	 public static final String ACTION_ADVANCED_SEARCH = "advancedFindAddress";
	 
	 public static final String PROP_QUICK_SEARCH_CRITERIA = "quickSearchCriteria";
	 public static final String PROP_ADDRESS_COUNT = "addressCount";

	 
	 private final AddressClientService addressClientService;
	 
	 /**
	  * The group adapter is the source of the group id (getBean().getBean().getId()), of the
	  * shared edit and search adapters and of the group's list model.
	  */
	 private final AddressGroupAdapter addressGroupModel;
	 private final MessageDialog messageDialog;
	 private String quickSearchCriteria;
	 /**
	  * Kept as a String and starts at "0"; it is later set either from the size of a loaded list
	  * or from the service's group count.
	  */
	 private String addressCount = "0";
	 private boolean displayAdvancedSearch = false;
	 
	 private final ActionRegistry actionRegistry;

	 /**
	  * Constructor
	  * 
	  * @param addressGroupModel
	  * 		The AddressGroup that this list is a part of
	  * @param multiselect
	  * 		Whether multiselection of addresses is allowed
	  */
	 public SingleGroupAddressListModel(AddressGroupAdapter addressGroupModel, boolean multiselect){
			super(multiselect);
			
			this.addressGroupModel = addressGroupModel;			
			this.messageDialog = BeanManager.getMessageDialog();
			// The registry has to exist before this object is registered as a listener below,
			// because handleDesktopNotification walks its actions.
			this.actionRegistry = new ActionRegistry(this, ResourceHelper.getResourceMap());
			
			addressClientService = BeanManager.getAddressClientService();
			
			BeanManager.getNotificationManager().addListener(this);
			//the initial state of address actions are dicated by the offline notification manager
			BeanManager.getOfflineActionNotificationManager().notify(this, NotificationCategory.ADDRESS_LOCATION_CHANGE);
	 }
			
	
	 /**
	     * Attaches the selected addresses to the selected address group
	     */
	    @Action(name=ACTION_ADD_TO_GROUP)
	    @AuthorizationAction(authorizations = "Address.Update")
	    public void addAddressesToGroup(ActionEvent evt){

	        // The target group id is read from the event's action command, so whatever fires this
	        // action must put the group id there.
	        AddressGroupId selectedGroupId = new AddressGroupId(evt.getActionCommand());
	    	List<AddressClientId> selectedIDs = getSelectedIDs();	    	
	    	if (selectedIDs.isEmpty()) {
	    		messageDialog.showLocalizedInfo(evt, ApplicationMessages.SELECT_AT_LEAST_ONE_ADDRESS_FIRST);
	    	} else {
		    	// Addresses are added one at a time; an exception from addToGroup ends the loop,
		    	// leaving earlier addresses added.
		    	for (AddressClientId id : selectedIDs) {
		    		addressClientService.addToGroup(id, selectedGroupId);
		    	}
	    	}
	    }
	 
		@Action(name=ACTION_REMOVE_ADDRESSES_FROM_GROUP)
		@AuthorizationAction(authorizations = "Address.Update")
		public void removeAddressesFromGroup(ActionEvent evt) {
			List<AddressClientId> selectedIDs = getSelectedIDs();
			if (selectedIDs.isEmpty()) {
				messageDialog.showLocalizedInfo(evt,
						ApplicationMessages.SELECT_AT_LEAST_ONE_ADDRESS_FIRST);
			} else {
								
				// The option array puts Delete first, so a result of 0 means the user chose
				// Delete.
				int result = messageDialog.showLocalizedOptionDialog(
						evt,
						MessageDialog.DialogType.Question,
						new String[] {
								ResourceHelper.getString("dialog.options.Delete"),
								ResourceHelper.getString("dialog.options.Cancel") },
						ResourceHelper.getString("dialog.titles.DeleteAddress"),
						ApplicationMessages.CONFIRM_DELETE_ADDRESS, selectedIDs
								.size());
				// Any other result leaves the group untouched.
				if (result == 0) {
					// Removal always targets the group this list shows, not a group named in the
					// event.
					AddressGroupId selectedGroupId = addressGroupModel.getBean().getBean().getId();
					for (AddressClientId id : selectedIDs) {
						addressClientService.removeFromGroup(id, selectedGroupId);
						// Also drops the id from the group's in-memory list model, so the row goes
						// away without a reload.
						addressGroupModel.getAddressListModel().removeID(id);
					}
				}
			}
		}
	 
	 /**
	     * Opens the selected address and makes it the active address.
	     * 
	     * @param e ActionEvent object
	     */
	    @Action(name=ACTION_OPEN_ADDRESS)
	    @AuthorizationAction(authorizations = "Address.Read")
	    public void openAddress(ActionEvent e) {
	    	// -1 stands for no single selected row, which ends the action with a prompt.
	    	int selIdx = getSingleSelectedRow();
	        if (selIdx == -1) {
	        	messageDialog.showLocalizedInfo(e, ApplicationMessages.SELECT_ONE_ADDRESS_FIRST);
	            return;
	        }
	        AddressClientId id = getIDAtRow(selIdx);
	        
	        AddressClient addrClient = null;
	        // A ClientCommonException, any other exception and a null result each drop the row
	        // from this list and return, so opening never proceeds with a failed fetch.
	        try{
	            addrClient = BeanManager.getAddressClientService().getAddressClient(id);
	        }
	        catch (ClientCommonException x) {
	        	messageDialog.showError(e, x);
	        	removeID(id);
                return;
	        }
	        catch (Exception ex) {
            	// Exceptions that are not ClientCommonException are shown as a
            	// COULD_NOT_UPDATE_ADDRESS_CLIENT error.
            	messageDialog.showError(e, new ClientCommonException(ClientCommonExceptionId.COULD_NOT_UPDATE_ADDRESS_CLIENT));
            	removeID(id);
             	return;
	        }
	        
	        if(addrClient == null){
	        	messageDialog.showLocalizedError(e, ApplicationMessages.NO_ADDRESS_ERROR);
	        	removeID(id);
	        	return;
	        }
	        		      
	        // The fetched client gets a new AddressModel, while the edit adapter is the one shared
	        // by the group.
	        AddressModel addressModel = new AddressModel(addrClient);	      
	        AddressEditAdapter model = addressGroupModel.getAddressEditModel();
	        
	        // Notify the work area
	        if (BeanManager.getWorkAreaModel().setAssignedModel(model)) {
	            // Must first set bean before displaying model's view.
	            model.setBean(addressModel);

	            // Show the address list adapter as inactive model
	            addressGroupModel.setAddressListAsActiveModel(false);
	        }
	    }
	 
	 /**
	     * Deletes the selected addresses after the user confirms.
	     * 
	     * @param e
	     */
	    @Action(name=ACTION_DELETE_ADDRESS)
	    @AuthorizationAction(authorizations = "Address.Delete")	    
	    public void deleteAddress(ActionEvent e) {
	    	
	    	List<AddressClientId> ids = getSelectedIDs();
	        
	        if (ids.isEmpty()) {
	            messageDialog.showLocalizedInfo(e, ApplicationMessages.SELECT_AT_LEAST_ONE_ADDRESS_FIRST);
	            return;
	        }
	        
	    	int result = messageDialog.showLocalizedOptionDialog(e, MessageDialog.DialogType.Question,
	        		new String[] {ResourceHelper.getString("dialog.options.Delete"),ResourceHelper.getString("dialog.options.Cancel")}, 
	                ResourceHelper.getString("dialog.titles.DeleteAddress"), ApplicationMessages.CONFIRM_DELETE_ADDRESS,ids.size());
	        
	        // JOptionPane.YES_OPTION is 0, matching the first option Delete, the same test
	        // removeAddressesFromGroup makes with a literal 0.
	        if(result != JOptionPane.YES_OPTION){
	        	return;
	        }
	                
	        // An address may sit in several groups, so each deleted id is removed from every group
	        // list currently held by the group list model.
	        AddressGroupListModel addressGroupListModel = BeanManager.getAddressGroupListModel();
	        // The try wraps the whole loop: a ClientCommonException stops the deletions left, and
	        // ids deleted before it stay deleted and removed.
	        try {
	            for (AddressClientId id : ids) {
	                addressClientService.deleteAddressClient(id);
	                
	                //Remove address IDs from ALL address groups loaded in memory
					for (AddressGroupAdapter addressGroup : addressGroupListModel.getAddressGroups()) {
						addressGroup.getAddressListModel().removeID(id);
					}
	            }
	        } catch (ClientCommonException cce) {
	            messageDialog.showError(e, cce);
	        }

	    }
	    
	    @Action(name=ACTION_ADVANCE_FIND_ADDRESSES)
	    @AuthorizationAction(authorizations = "Address.Read")
		public void advancedFindAddresses(ActionEvent e){
	    	
	    	// Toggles the panel flag and fires the old and new values, e.g. false then true to
	    	// show the panel.
	    	boolean oldValue = displayAdvancedSearch;
			displayAdvancedSearch = !displayAdvancedSearch;
			firePropertyChange(DISPLAY_ADVANCED_SEARCH, oldValue,
					displayAdvancedSearch);
		}
	    
	    /**
	     * Resets the list of addresses to only include those found in the search or reset the list if no
	     * search criteria is indicated.
	     * 
	     * @param e {@link ActionEvent} This object must not be null, it gets passed down when creating the GetAddressFromGroupWorker class
	     */
	    @Action(name=ACTION_QUICK_FIND_ADDRESSES)
	    @AuthorizationAction(authorizations = "Address.Read")
	    public void quickFindAddresses(ActionEvent e) {

	        //hide the advanced search panel if it is displayed
	    	if (displayAdvancedSearch) {
	    		// Fires only when the panel was shown, with the fixed pair true to false.
	    		displayAdvancedSearch = false;
	    		firePropertyChange(DISPLAY_ADVANCED_SEARCH, true, false);
	    	}

	        // The event is specified because it is used to  create the GetAddressFromGroupWorker class.
	    	GetAddressFromGroupWorker worker = new GetAddressFromGroupWorker(addressGroupModel.getBean().getBean().getId(), getQuickSearchCriteria(), 
	    			BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.GETTING_ADDRESSES), e);

	    	// The list is replaced only when execute returns true; otherwise the current rows
	    	// remain.
	    	if(worker.execute()) {
	    		populateList(worker.getResult(), worker.getReloader());
	    	}
	    	
	    }

	    
	    @Action(name=ACTION_REFRESH_ADDRESS_COUNTS)
	    public void refreshAddressCounts(ActionEvent e){
	    		// Asks the service for the group's count instead of counting the loaded rows, so a
	    		// filtered list does not change it.
	    		int count = BeanManager.getAddressClientService().getAddressCountForGroup(addressGroupModel.getBean().getBean().getId());
	    		setAddressCount(String.valueOf(count));
	    }
	    
	    /**
	     * This method is called through when an action is performed to clear all fields 
	     * in the search panel. 
	     * 
	     * @param e
	     */
	    @Action(name=ACTION_CLEAR_SEARCH)
	    @EnabledAction
	    public void clearAdvanceFind(ActionEvent e) {
	    	// Clearing works by giving the search adapter a fresh address model, so every search
	    	// field starts from the new model's values.
	    	AddressModel addressModel = BeanManager.getAddressGroupListModel().createNewAddressModel();
	    	addressGroupModel.getAddressSearchAdapter().setBean(addressModel);
	    }

	    @Action(name=ACTION_ADVANCED_SEARCH)
	    @EnabledAction
			public void advancedSearchAddress(ActionEvent e) {
		
		// The search criteria are the AddressClient inside the search adapter's current bean.
		GetAdvancedSearchAddressFromGroupWorker work = new GetAdvancedSearchAddressFromGroupWorker(addressGroupModel.getBean().getBean().getId(), 
				addressGroupModel.getAddressSearchAdapter().getBean().getBean(), BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.GETTING_ADDRESSES), e);
		
		if (work.execute()) {
			populateList(work.getResult(), work.getReloader());
		}
		
	}	
	
	    @Override
    	public void populateList(LazyList<AddressClient> addresses, LazyEventListReloader<AddressClient, SortCriteria> reloader) {
    		// The base class loads the rows first; the count then follows the size of the new lazy
    		// list, e.g. 12 addresses give "12".
    		super.populateList(addresses, reloader);
    		
    		/*
    		 * set the group size.
    		 */
    		setAddressCount(String.valueOf(addresses.size()));
    	}
	    
	    @Override
		public boolean canUnassignFromWorkArea() {
			// This list may always leave the work area.
			return true;
		}
					
	 @Override
	public void onWorkAreaAssign() {
		  
		  AddressGroupListModel addressGroupListModel = BeanManager.getAddressGroupListModel();
		  AddressBookSelector addressBookSelector = BeanManager.getAddressBookSelector();
		  // Whether the address book is writable decides every change action below.
		  boolean allowChanges = addressBookSelector.isAddressBookWritable();
		  if (allowChanges) {
			  addressGroupListModel.enableAction("newAddress");
			  addressGroupListModel.enableAction("newAddressGroup");
			  addressGroupListModel.enableAction("deleteAddress");
			  // The default group can't be renamed, deleted or emptied, and addresses can't be
			  // removed from it.
			  if (addressGroupModel.getBean().getBean().isDefaultGroup()) {
				  addressGroupListModel.disableAction("renameAddressGroup");
				  addressGroupListModel.disableAction("deleteAddressGroup");
				  addressGroupListModel.disableAction("deleteAllAddressesInGroup");
				  disableAction(SingleGroupAddressListModel.ACTION_REMOVE_ADDRESSES_FROM_GROUP);
			  } else {
				  addressGroupListModel.enableAction("renameAddressGroup");
				  addressGroupListModel.enableAction("deleteAddressGroup");
				  addressGroupListModel.enableAction("deleteAllAddressesInGroup");
				  enableAction(SingleGroupAddressListModel.ACTION_REMOVE_ADDRESSES_FROM_GROUP);					  
			  }
			  enableAction(SingleGroupAddressListModel.ACTION_ADD_TO_GROUP);
			  addressGroupListModel.enableAction("deleteAllAddressesAndGroups");
		  } else {
			  addressGroupListModel.disableAction("newAddress");
			  addressGroupListModel.disableAction("newAddressGroup");
			  addressGroupListModel.disableAction("deleteAddress");
			  addressGroupListModel.disableAction("renameAddressGroup");
			  addressGroupListModel.disableAction("deleteAddressGroup");
			  addressGroupListModel.disableAction("deleteAllAddressesInGroup");
			  addressGroupListModel.disableAction("deleteAllAddressesAndGroups");
			  disableAction(SingleGroupAddressListModel.ACTION_ADD_TO_GROUP);
			  disableAction(SingleGroupAddressListModel.ACTION_REMOVE_ADDRESSES_FROM_GROUP);
		  }
		 					
		  // Reading and searching are enabled whether or not the book is writable.
		  enableAction(SingleGroupAddressListModel.ACTION_REFRESH_ADDRESS_COUNTS);
		  enableAction(SingleGroupAddressListModel.ACTION_OPEN_ADDRESS);
		  enableAction(SingleGroupAddressListModel.ACTION_QUICK_FIND_ADDRESSES);
		  enableAction(SingleGroupAddressListModel.ACTION_ADVANCE_FIND_ADDRESSES);  
		  // The group adapter gets its own assign call after the actions here are set.
		  addressGroupModel.onWorkAreaAssign();
		  
	    }
	 @Override
		public void onWorkAreaUnassign() {

		  AddressGroupListModel addressGroupListModel = BeanManager.getAddressGroupListModel();
		  
		  // Unassign disables only a subset; newAddress, newAddressGroup,
		  // deleteAllAddressesAndGroups and the add and remove group actions keep whatever state
		  // assign gave them.
		  addressGroupListModel.disableAction("deleteAddress");
		  addressGroupListModel.disableAction("renameAddressGroup");
		  addressGroupListModel.disableAction("deleteAddressGroup");
		  addressGroupListModel.disableAction("deleteAllAddressesInGroup");
		  
		  disableAction(SingleGroupAddressListModel.ACTION_REFRESH_ADDRESS_COUNTS);
		  disableAction(SingleGroupAddressListModel.ACTION_OPEN_ADDRESS);
		  disableAction(SingleGroupAddressListModel.ACTION_QUICK_FIND_ADDRESSES);
		  disableAction(SingleGroupAddressListModel.ACTION_ADVANCE_FIND_ADDRESSES);
		  
		  
	 }

	@Override
	public void disableAction(String actionName) {
		// Actions are looked up in the registry by name, i.e. the ACTION_ constants above.
		actionRegistry.disableAction(actionName);
		
	}

	@Override
	public void enableAction(String actionName) {
		actionRegistry.enableAction(actionName);
		
	}

	@Override
	public javax.swing.Action getAction(String actionName) {
		return actionRegistry.getAction(actionName);
	}
	
	
	/**
	 * @return the quickSearchCriteria
	 */
	public String getQuickSearchCriteria() {
		return quickSearchCriteria;
	}

	/**
	 * @param quickSearchCriteria the quickSearchCriteria to set
	 */
	public void setQuickSearchCriteria(String quickSearchCriteria) {
		this.quickSearchCriteria = quickSearchCriteria;
	}

	/**
	 * @return the addressCount
	 */
	public String getAddressCount() {
		return addressCount;
	}

	/**
	 * @param addressCount the addressCount to set
	 */
	public void setAddressCount(String addressCount) {
		// The old value is read before assignment so the event carries both, e.g. "0" then "12".
		String oldValue = getAddressCount();
		this.addressCount = addressCount;
		firePropertyChange(PROP_ADDRESS_COUNT, oldValue, addressCount);
	}

	
	/**
	 * @return the displayAdvancedSearch
	 */
	public boolean isDisplayAdvancedSearch() {
		return displayAdvancedSearch;
	}

	/**
	 * @param displayAdvancedSearch the displayAdvancedSearch to set
	 */
	public void setDisplayAdvancedSearch(boolean displayAdvancedSearch) {
		// Sets the flag without firing DISPLAY_ADVANCED_SEARCH; the action methods fire it
		// themselves.
		this.displayAdvancedSearch = displayAdvancedSearch;
	}

	@Override
	public void handleDesktopNotification(DesktopNotification notification) {
		// Only ADDRESS_LOCATION_CHANGE is handled; enabled is true only for
		// ENABLED_DURING_OFFLINE, and any other identifier sets false on every action.
		if( NotificationCategory.ADDRESS_LOCATION_CHANGE.equals(notification.getCategory()) ){
			boolean enabled = ClientNotificationType.ENABLED_DURING_OFFLINE.equals(notification.getMessageIdentifier());
			Collection<javax.swing.Action> actions = actionRegistry.getAllActions();
			
			// Every registered action is cast to WrappedAction to set its offline flag.
			for( javax.swing.Action action : actions ){
				((WrappedAction)action).setEnabledDuringOffline(enabled);
			}
		}
	}
	 
	 
}
