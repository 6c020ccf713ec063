/*
 * Binds one address model to the address edit panel and runs its save, delete and close actions.
 * Setting a bean triggers afterSetBean, which rebuilds the validation results from the bean's
 * messages and reloads the address's group memberships into addressGroupMemberList. Group edits
 * made through addRemoveGroup raise groupSelectionChanged, which isChanged combines with the
 * bean's own change state. Saving sends the bean and the member group IDs to the address client
 * service, then wraps the returned client in a new model and prunes group result lists the address
 * no longer belongs to. Closing, deleting and discarding clear the bean and hand the work area
 * back to the group adapter's active model.
 */
package cpdt.desktop.pmodel.address;

import com.jgoodies.binding.list.ArrayListModel;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;

import cpdt.client.address.AddressBookSelector;
import cpdt.client.exception.ClientCommonException;
import cpdt.client.notification.ClientNotificationType;
import cpdt.client.notification.NotificationCategory;
import cpdt.desktop.comparators.I18dDescriptionComparator;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.DesktopNotification;
import cpdt.desktop.notification.DesktopNotificationListener;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.Saveable;
import cpdt.desktop.pmodel.WorkAreaAssignable;
import cpdt.desktop.pmodel.WorkAreaModel;
import cpdt.desktop.pmodel.converters.RegionToStringConverter;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.util.ActionProvider;
import cpdt.desktop.util.ActionRegistry;
import cpdt.desktop.util.AuthorizationAction;
import cpdt.desktop.util.CountryUtil;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.util.WrappedAction;
import cpdt.desktop.validation.CPDTValidationMessage;
import cpdt.desktop.validation.ValidationMessageFactory;
import cpdt.domain.address.AddressClient;
import cpdt.domain.address.AddressGroup;
import cpdt.domain.address.AddressGroupId;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.Message;
import cpdt.domain.geography.Region;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;

/**
 * Adapter class intended to be used for binding the data fields of an
 * address bean to the UI components on the Address edit panel.
 */
public class AddressEditAdapter extends WrappedBeanAdapter<AddressModel> implements AddressSelection, ActionProvider, WorkAreaAssignable, Saveable, DesktopNotificationListener {

    /**
     * Name of the delete address action
     */
    public static final String ACTION_DELETE_ADDRESS = "deleteAddress";
    /**
     * Name of the save address action
     */
    public static final String ACTION_SAVE_ADDRESS = "saveAddress";
    /**
     * Name of the close address action
     */
    public static final String ACTION_CLOSE_ADDRESS = "closeAddress";
    /**
     * Created lazily by getCountrySelectionInList; its selection is bound to the bean's
     * "countryCode" property.
     */
    private SelectionInList<CountryCode> countrySelectionInList;
    /**
     * Created lazily; it holds only the regions of CountryCode.CANADA, sorted by regionSorter, and
     * its selection goes through regionValueModel.
     */
    private SelectionInList<Region> provStateSelectionInList;
    private final I18dDescriptionComparator regionSorter = new I18dDescriptionComparator();
    /**
     * Shared by getRegionValueModel and getProvStateSelectionInList, so whichever runs first
     * creates it and the other reuses the same instance.
     */
    private RegionToStringConverter regionValueModel;
    private final ActionRegistry actionRegistry;
    /**
     * Groups the edited address belongs to; their IDs are what a save sends.
     * refreshGroupMemberList replaces this reference, so a list obtained earlier from
     * getAddressGroupMemberList can become an old instance.
     */
    private List<AddressGroup> addressGroupMemberList = new ArrayList<AddressGroup>();
    /**
     * Raised by addRemoveGroup and folded into isChanged, so group-only edits count as unsaved
     * changes; it is reset after save, close, discard and delete.
     */
    private boolean groupSelectionChanged;
    /**
     * Group adapter the address is edited from; it receives saved addresses and supplies the model
     * the work area returns to when the bean is cleared.
     */
    private final AddressGroupAdapter addressGroupModel;
    /**
     * Created lazily by getValidationResultModel, so it exists even before any bean is set.
     */
    private ValidationResultModel validationResultModel;

    /**
     * Creates a new instance
     * 
     * @param addressGroupModel
     *            {@linkplain AddressGroupAdapter}
     */
    public AddressEditAdapter(AddressGroupAdapter addressGroupModel) {
        // No address is bound at construction; one arrives later through setBean.
        super((AddressModel) null, true);
        // The action names in the constants above are looked up in this registry by getAction,
        // enableAction and disableAction.
        actionRegistry = new ActionRegistry(this, ResourceHelper.getResourceMap());
        this.addressGroupModel = addressGroupModel;
        registerPropertyChangeHandler(new CountryChangeHandler());
        // Registration lets handleDesktopNotification react to offline-state changes.
        BeanManager.getNotificationManager().addListener(this);
        // Requests an ADDRESS_LOCATION_CHANGE notification for this listener, which
        // handleDesktopNotification turns into each action's enabled-during-offline flag.
        BeanManager.getOfflineActionNotificationManager().notify(this, NotificationCategory.ADDRESS_LOCATION_CHANGE);
    }

    @Override
    protected void afterSetBean(AddressModel newBean) {
        // The superclass runs first so getValue reads the new bean's properties in the steps
        // below.
        super.afterSetBean(newBean);
        // If the Address model is null or it contains null bean, do not
        // update the validation results or group member list.
        if (newBean != null && newBean.getBean() != null) {
            updateValidationResults();
            refreshGroupMemberList(newBean);
        }
    }

    /**
     * Retrieves the {@linkplain ValidationResultModel} for the current instance.
     * 
     * @return the {@linkplain ValidationResultModel} for the current instance.
     */
    public ValidationResultModel getValidationResultModel() {
        if (validationResultModel == null) {
            validationResultModel = new DefaultValidationResultModel();
        }
        return validationResultModel;
    }

    public boolean isWritable() {
        AddressBookSelector addressBookSelector = BeanManager.getAddressBookSelector();
        return addressBookSelector.isAddressBookWritable();
    }

    /**
     * Rebuilds the results from the bean's "messages" list and replaces the previous result as a
     * whole, so messages from an earlier bean disappear. Messages without a property association
     * are skipped because they cannot be tied to a field. The list must not be null, since it is
     * iterated directly.
     */
    private void updateValidationResults() {
        ValidationResult results = new ValidationResult();
        @SuppressWarnings("unchecked")
        List<cpdt.domain.common.Message> messages = (List<cpdt.domain.common.Message>) getValue("messages");
        for (cpdt.domain.common.Message msg : messages) {
            String propAssoc = msg.getPropertyAssociation();
            if (propAssoc != null) {
                CPDTValidationMessage valMsg = ValidationMessageFactory.getMessage(msg, propAssoc);
                results.add(valMsg);
            }
        }
        getValidationResultModel().setResult(results);
    }

    /**
     * Retrieves the selection in list for the country.
     * 
     * @return the selection in list for the country.
     */
    public SelectionInList<CountryCode> getCountrySelectionInList() {
        if (countrySelectionInList == null) {
            // The sorted list is fixed once created; later changes to the country set are not
            // picked up.
            List<CountryCode> countryList = CountryUtil.getSortedCountryCodes(false);
            ValueModel countryValueModel = getValueModel("countryCode");
            countrySelectionInList = new SelectionInList<CountryCode>(countryList, countryValueModel);
        }
        return countrySelectionInList;
    }

    /**
     * Retrieves the selection in list for the province and state.
     * 
     * @return the selection in list for the province and state.
     */
    public SelectionInList<Region> getProvStateSelectionInList() {
        if (provStateSelectionInList == null) {
            // Only Canadian regions are offered here, whatever country the bean holds.
            List<Region> regionList = new ArrayListModel<Region>(getRegionList(CountryCode.CANADA));
            regionValueModel = getRegionValueModel();
            provStateSelectionInList = new SelectionInList<Region>(regionList, regionValueModel);
        }
        return provStateSelectionInList;
    }

    /**
     * Retrieves the region value model.
     * 
     * @return the region value model.
     */
    public RegionToStringConverter getRegionValueModel() {
        if (regionValueModel == null) {
            List<Region> regionList = new ArrayListModel<Region>(getRegionList(CountryCode.CANADA));
            // The converter wraps the bean's "provState" value model and is given the same sorted
            // Canadian region list as the selection.
            regionValueModel = new RegionToStringConverter(getValueModel("provState"));
            regionValueModel.setRegions(regionList);
        }
        return regionValueModel;
    }

    private List<Region> getRegionList(CountryCode countryCode) {
        // Copying into a new list lets the sort run without touching the collection returned by
        // the geography service.
        Collection<Region> regions = BeanManager.getGeographyService().getRegions(countryCode);
        List<Region> regionList = new ArrayList<Region>(regions);
        Collections.sort(regionList, regionSorter);
        return regionList;
    }

    @Override
    public void disableAction(String actionName) {
        actionRegistry.disableAction(actionName);
    }

    @Override
    public void enableAction(String actionName) {
        actionRegistry.enableAction(actionName);
    }

    @Override
    public Action getAction(String actionName) {
        return actionRegistry.getAction(actionName);
    }

    @Override
    public boolean canUnassignFromWorkArea() {
        // The edit panel never refuses to leave the work area.
        return true;
    }

    @Override
    public void onWorkAreaAssign() {

        AddressGroupListModel addressGroupListModel = BeanManager.getAddressGroupListModel();
        AddressBookSelector addressBookSelector = BeanManager.getAddressBookSelector();
        // Writability of the address book decides which actions the user gets.
        boolean allowChanges = addressBookSelector.isAddressBookWritable();

        // Always enable "Close Address" action.
        enableAction(ACTION_CLOSE_ADDRESS);

        // Save and delete are only enabled here; with a read-only book they keep their earlier
        // state, such as disabled by onWorkAreaUnassign.
        if (allowChanges) {
            enableAction(ACTION_SAVE_ADDRESS);
            enableAction(ACTION_DELETE_ADDRESS);
        }

        // Renaming and deleting groups is allowed only in a writable book and never for the
        // default group. This needs addressGroupModel to wrap a group.
        if (allowChanges && !addressGroupModel.getBean().getBean().isDefaultGroup()) {
            addressGroupListModel.enableAction("renameAddressGroup");
            addressGroupListModel.enableAction("deleteAddressGroup");
            addressGroupListModel.enableAction("deleteAllAddressesInGroup");
        } else {
            addressGroupListModel.disableAction("renameAddressGroup");
            addressGroupListModel.disableAction("deleteAddressGroup");
            addressGroupListModel.disableAction("deleteAllAddressesInGroup");
        }

        // Passes the assignment on so the group adapter can set up its own state.
        addressGroupModel.onWorkAreaAssign();
    }

    @Override
    public void onWorkAreaUnassign() {
        AddressGroupListModel addressGroupListModel = BeanManager.getAddressGroupListModel();

        // Unlike assignment, unassignment disables close as well.
        disableAction(ACTION_CLOSE_ADDRESS);
        disableAction(ACTION_SAVE_ADDRESS);
        disableAction(ACTION_DELETE_ADDRESS);

        addressGroupListModel.disableAction("renameAddressGroup");
        addressGroupListModel.disableAction("deleteAddressGroup");
        addressGroupListModel.disableAction("deleteAllAddressesInGroup");
    }

    @Override
    public void discardChanges() {

        // Without a bean or without changes nothing happens; the bean stays and the work area is
        // not touched.
        if (!isDirty()) {
            return;
        }

        setBean(null);
        // Group edits live in addressGroupMemberList, not in the bean, so their flag is cleared
        // separately.
        setGroupSelectionChanged(false);
        addressGroupModel.setAddressListAsActiveModel(true);
        WorkAreaModel workAreaModel = BeanManager.getWorkAreaModel();
        // The work area is handed back only if this adapter still owns it.
        if (workAreaModel.getAssignedModel() == this) {
            workAreaModel.setAssignedModel(addressGroupModel.getActiveModel());
        }
    }

    @Override
    public void saveChanges() {
        if (isDirty()) {
            // saveAddress replaces the bean with a new model on success and keeps it on rejection
            // or error, so comparing identity tells whether to stay open.
            AddressModel before = getBean();
            saveAddress(null);
            if (getBean() == before) {
                return;
            }
        }

        // Reached when nothing was dirty or the save succeeded; the bean is then cleared.
        setBean(null);
        addressGroupModel.setAddressListAsActiveModel(true);
        WorkAreaModel workAreaModel = BeanManager.getWorkAreaModel();
        if (workAreaModel.getAssignedModel() == this) {
            workAreaModel.setAssignedModel(addressGroupModel.getActiveModel());
        }
    }

    @Override
    public List<AddressModel> getSelectedModels() {
        // Always a one-element list, which holds null when no bean is set; isSelectionEmpty
        // likewise always answers false.
        List<AddressModel> models = new ArrayList<AddressModel>(1);
        models.add(getBean());
        return models;
    }

    @Override
    public boolean isSelectionEmpty() {
        return false;
    }

    /**
     * Retrieves the {@linkplain AddressGroupAdapter}
     * 
     * @return the {@linkplain AddressGroupAdapter}
     */
    public AddressGroupAdapter getAddressGroupModel() {
        return addressGroupModel;
    }

    /**
     * For each non-default group in the group list, removes the target from that group's address
     * list unless addressGroupMemberList contains a group with the same ID. Example: with groups
     * A, B and the default group, and membership only in A, the address is removed from B's list
     * while A and the default group are untouched.
     */
    private void checkMembershipsInSearchResults(AddressModel targetAddress) {
        AddressGroupListModel addressGroupListModel = BeanManager.getAddressGroupListModel();
        List<AddressGroup> members = null;
        for (AddressGroupAdapter addressGroup : addressGroupListModel.getAddressGroups()) {
            if (addressGroup.getBean().getBean().isDefaultGroup()) {
                continue;
            }
            AddressGroupId id = addressGroup.getBean().getBean().getId();
            members = getAddressGroupMemberList();

            boolean found = false;
            for (AddressGroup addressGroupMember : members) {
                if (addressGroupMember.getId().equals(id)) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                addressGroup.getAddressListModel().remove(targetAddress);
            }
        }
    }

    /**
     * Removes the address from the list of each group in the group list, including the default
     * group.
     */
    private void removeAddressFromAllResultLists(AddressModel targetAddress) {
        AddressGroupListModel addressGroupListModel = BeanManager.getAddressGroupListModel();
        for (AddressGroupAdapter addressGroup : addressGroupListModel.getAddressGroups()) {
            addressGroup.getAddressListModel().remove(targetAddress);
        }
    }

    /**
     * Deletes the current address after confirmation and removes it from all result lists.
     * 
     * @param e
     *            {@linkplain ActionEvent}
     */
    @com.jgoodies.uif.application.Action(name = "deleteAddress")
    @AuthorizationAction(authorizations = "Address.Delete")
    public void deleteAddress(ActionEvent e) {

        AddressModel address = getBean();

        // Option 0 is Delete and option 1 is Cancel; any answer other than 0, such as Cancel,
        // aborts without deleting.
        int result = BeanManager.getMessageDialog().showLocalizedOptionDialog(e, MessageDialog.DialogType.Question,
                new String[] { ResourceHelper.getString("dialog.options.Delete"), ResourceHelper.getString("dialog.options.Cancel") },
                ResourceHelper.getString("dialog.titles.DeleteAddress"), ApplicationMessages.CONFIRM_DELETE_ADDRESS, Integer.valueOf(1));
        if (result != 0) {
            return;
        }
        try {
            // Lists are updated only after the service call succeeds; on ClientCommonException the
            // error is shown and the address stays open.
            BeanManager.getAddressClientService().deleteAddressClient(address.getBean().getId());
            removeAddressFromAllResultLists(address);
        } catch (ClientCommonException cce) {
            BeanManager.getMessageDialog().showError(e, cce);
            return;
        }

        setBean(null);
        // The cleared bean takes its pending group edits with it, so the flag is reset.
        setGroupSelectionChanged(false);
        addressGroupModel.setAddressListAsActiveModel(true);
        // Unlike discardChanges, the work area is reassigned without checking which model owns it.
        BeanManager.getWorkAreaModel().setAssignedModel(addressGroupModel.getActiveModel());
    }

    /**
     * Saves the changes that have been made on the selected address model.
     * 
     * @param e
     *            {@linkplain ActionEvent}
     */
    @com.jgoodies.uif.application.Action(name = "saveAddress")
    @AuthorizationAction(authorizations = "Address.Update")
    public void saveAddress(ActionEvent e) {
        AddressModel theModel = getBean();
        AddressClient updatedAddress = null;
        try {
            // Sends the bean together with the IDs of the groups chosen in the panel.
            updatedAddress = BeanManager.getAddressClientService().saveAddressClient(theModel.getBean(), groupListToIdList(addressGroupMemberList));
            // A non-empty message list on the returned client means the save was refused: the
            // messages are shown in one localized error and the current bean is kept.
            if (!updatedAddress.getMessages().isEmpty()) {
                updateValidationResults();
                String baseMessage = ResourceHelper.getString("dialog.validation.message");
                List<Message> validationMessages = updatedAddress.getMessages();
                String displayValue = BeanManager.getMessageDialog().getLocalizedMessagesAsString(baseMessage, validationMessages);
                BeanManager.getMessageDialog().showLocalizedError(e, displayValue);
                return;
            }
        } catch (ClientCommonException cce) {
            BeanManager.getMessageDialog().showError(e, cce);
            return;
        }
        // The returned client becomes a new model; setBean below runs afterSetBean on it,
        // refreshing validation and memberships again.
        AddressModel newModel = new AddressModel(updatedAddress);
        addressGroupModel.getAddressListModel().addAndSelect(newModel);
        // Memberships are reloaded before pruning so checkMembershipsInSearchResults compares
        // against the stored groups.
        refreshGroupMemberList(newModel);
        checkMembershipsInSearchResults(newModel);
        setBean(newModel);
        setGroupSelectionChanged(false);
    }

    /**
     * Close action to perform. If there are unsaved changes, the user may save or discard them; afterwards the current address is cleared.
     * 
     * @param e
     *            {@linkplain ActionEvent}
     */
    @com.jgoodies.uif.application.Action(name = "closeAddress")
    public void closeAddress(ActionEvent e) {

        // Option indexes follow showUnsavedChangesDialog: 0 saves, 2 cancels, and any other value,
        // including 1 for discard, takes the else branch.
        if (isChanged()) {
            int response = showUnsavedChangesDialog(e);
            if (response == 2) {
                return;
            } else if (response == 0) {
                // Same save steps as saveAddress, except the new model is not set as bean because
                // the bean is cleared below; a refused or failed save returns and keeps the
                // address open.
                AddressModel theModel = getBean();
                AddressClient updatedAddress = null;
                try {
                    updatedAddress = BeanManager.getAddressClientService().saveAddressClient(theModel.getBean(), groupListToIdList(addressGroupMemberList));
                    if (!updatedAddress.getMessages().isEmpty()) {
                        updateValidationResults();
                        String baseMessage = ResourceHelper.getString("dialog.validation.message");
                        List<Message> validationMessages = updatedAddress.getMessages();
                        String displayValue = BeanManager.getMessageDialog().getLocalizedMessagesAsString(baseMessage, validationMessages);
                        BeanManager.getMessageDialog().showLocalizedError(e, displayValue);
                        return;
                    }
                } catch (ClientCommonException cce) {
                    BeanManager.getMessageDialog().showError(e, cce);
                    return;
                }
                AddressModel newModel = new AddressModel(updatedAddress);
                addressGroupModel.getAddressListModel().addAndSelect(newModel);
                refreshGroupMemberList(newModel);
                checkMembershipsInSearchResults(newModel);
            } else {
                // Changes are discarded: reset the changed state of the bean.
                resetChanged();
            }
        }
        // Group flag is reset before the bean is cleared, so isChanged reports nothing pending
        // afterwards.
        setGroupSelectionChanged(false);
        setBean(null);
        addressGroupModel.setAddressListAsActiveModel(true);
        BeanManager.getWorkAreaModel().setAssignedModel(addressGroupModel.getActiveModel());
    }

    /**
     * Updates fields that change based on the country from which the address originates.
     */
    public void updateAllowCountryBasedFields() {
        // The tax ID field is allowed for every country except Canada; a null country is not equal
        // to CANADA, so it also allows the field. Example: CANADA gives allowVat false, which also
        // clears "receiverVatNumber".
        CountryCode country = (CountryCode) getValue("countryCode");
        boolean allowVat = ! CountryCode.CANADA.equals(country);
        setValue("allowTaxId", allowVat);
        if (!allowVat) {
            // Clears any VAT number entered earlier, so a Canadian address does not keep one.
            setValue("receiverVatNumber", null);
        }
        // Region and postal fields are enabled for every country.
        setValue("allowRegionAndPostal", true);
    }

    /**
     * Shows a dialog giving the user the option of saving(store the modified details of the current Address), discarding changes or cancelling(maintaining the unsaved changes in the details
     * panel/view).
     * 
     * @param e
     *            {@linkplain ActionEvent}
     * @return the selected option
     */
    public int showUnsavedChangesDialog(ActionEvent e) {
        // The order of these options fixes the returned indexes: 0 save, 1 discard, 2 cancel, as
        // closeAddress expects.
        String[] dialogOptions = new String[] { ResourceHelper.getString("dialog.options.SaveChanges"), ResourceHelper.getString("dialog.options.DiscardChanges"),
                ResourceHelper.getString("dialog.options.CancelAction") };
        return BeanManager.getMessageDialog().showLocalizedOptionDialog(e, MessageDialog.DialogType.Question, dialogOptions, ResourceHelper.getString("dialog.titles.Confirm"),
                ApplicationMessages.ADDRESS_PANEL_UNSAVED_CHANGES);
    }

    public boolean isGroupSelectionChanged() {
        return groupSelectionChanged;
    }

    public void setGroupSelectionChanged(boolean groupSelectionChanged) {
        this.groupSelectionChanged = groupSelectionChanged;
    }

    public List<AddressGroup> getAllAddressGroups() {

        List<AddressGroup> allGroups = BeanManager.getAddressGroupSource().getAddressGroups();
        // A null answer from the group source becomes an empty list, so callers can iterate
        // without a null check.
        return allGroups == null ? new ArrayList<AddressGroup>() : allGroups;
    }

    /**
     * A null group is ignored and returns false. Removing first keeps at most one equal copy in
     * the list; the result is what List.add returns.
     */
    private boolean addGroupToAddress(AddressGroup group) {
        if (group == null) {
            return false;
        }
        // Remove first to ensure we don't get duplicates.
        removeGroupFromAddress(group);
        return addressGroupMemberList.add(group);
    }

    private boolean removeGroupFromAddress(AddressGroup group) {
        return addressGroupMemberList.remove(group);
    }

    /**
     * Removal is skipped for the default group, so this method never takes an address out of it;
     * the group must be non-null in that branch, since isDefaultGroup is called on it. The flag
     * only ever turns on here: once a change is recorded, a later call that changes nothing keeps
     * it true.
     */
    public synchronized void addRemoveGroup(boolean addGroup, AddressGroup group) {

        boolean changed = false;
        if (addGroup) {
            changed = addGroupToAddress(group);
        }

        else if (!group.isDefaultGroup()) {
            changed = removeGroupFromAddress(group);
        }

        setGroupSelectionChanged(isGroupSelectionChanged() || changed);
    }

    /**
     * Membership is decided by the list's contains, so it relies on AddressGroup equality.
     */
    public boolean isGroupMember(AddressGroup group) {
        return addressGroupMemberList.contains(group);
    }

    /**
     * Loads the groups stored for this address ID from the group source, replacing the current
     * list. A new, unsaved address is also placed in the group it is being edited from. Setting
     * "updateGroups" to true signals that memberships were refreshed.
     */
    public void refreshGroupMemberList(AddressModel newBean) {
        addressGroupMemberList.clear();
        addressGroupMemberList = BeanManager.getAddressGroupSource().getAddressGroups(newBean.getBean().getId());
        if (newBean != null && newBean.getBean().isNew()) {
            addGroupToAddress(addressGroupModel.getBean().getBean());
        }
        // Signals that the group memberships have been refreshed.
        setValue("updateGroups", true);
    }

    /*
     * Converts List<AddressGroup> to List<AddressGroupId>
     */
    private List<AddressGroupId> groupListToIdList(List<AddressGroup> list) {
        // Order of the IDs follows the order of the groups; an empty list gives an empty ID list.
        List<AddressGroupId> returnList = new ArrayList<AddressGroupId>(list.size());
        for (AddressGroup group : list) {
            returnList.add(group.getId());
        }
        return returnList;
    }

    public List<AddressGroup> getAddressGroupMemberList() {
        return addressGroupMemberList;
    }

    /**
     * Returns true if the underlying model is existing AND it is modified.
     * 
     * @return true if changed and modified
     */
    @Override
    public boolean isDirty() {
        // A null bean is never dirty, even with group edits pending.
        return (getBean() != null && isChanged());
    }

    /**
     * Returns true if the model or the group selection changed.
     * 
     * @return true if model changed
     */
    @Override
    public boolean isChanged() {
        // Group membership edits count as changes even when no bean field was modified.
        return super.isChanged() || isGroupSelectionChanged();
    }

    @Override
    public void handleDesktopNotification(DesktopNotification notification) {
        // Only ADDRESS_LOCATION_CHANGE notifications are handled. The flag is true only when the
        // message identifier equals ENABLED_DURING_OFFLINE, and it is applied to each registered
        // action, each of which must be a WrappedAction for the cast to succeed.
        if (NotificationCategory.ADDRESS_LOCATION_CHANGE.equals(notification.getCategory())) {
            boolean enabled = ClientNotificationType.ENABLED_DURING_OFFLINE.equals(notification.getMessageIdentifier());
            Collection<Action> actions = actionRegistry.getAllActions();
            for (Action action : actions) {
                ((WrappedAction) action).setEnabledDuringOffline(enabled);
            }
        }
    }
}
