package cpdt.desktop.pmodel.address;

import com.jgoodies.validation.ValidationResult;

import cpdt.client.exception.ClientCommonException;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.ActiveModel;
import cpdt.desktop.pmodel.WorkAreaAssignable;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.util.ResettableValidationResultModel;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.validation.ValidationMessageFactory;
import cpdt.domain.address.AddressGroup;
import cpdt.domain.address.AddressGroupId;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * Presentation model that encapsulates all functionality supported by
 * pages connected with the <code>AddressGroup</code> domain object.
 */
public class AddressGroupAdapter
    extends WrappedBeanAdapter<AddressGroupWrapper>
    implements ActiveModel, AddressSelection, WorkAreaAssignable {

    private AddressEditAdapter addressEditModel;

    private SingleGroupAddressListModel addressListModel;

    private AddressEditAdapter addressSearchAdapter;

    private WorkAreaAssignable activeModel;

    private Set<WorkAreaAssignable> memberModels;

    private final ResettableValidationResultModel validationResultModel = new ResettableValidationResultModel();

    public AddressGroupAdapter(AddressGroup addressGroup) {
        this(new AddressGroupWrapper(addressGroup));
    }

    public AddressGroupAdapter(AddressGroupWrapper addressGroup) {

        super(addressGroup, true);

        // Instantiate nested address editors
        addressEditModel = new AddressEditAdapter(this);
        addressListModel = new SingleGroupAddressListModel(this, true);
        addressSearchAdapter = new AddressEditAdapter(this);

        // Initialize the search address model (stored within addressSearchAdapter).
        AddressModel addressModel = BeanManager.getAddressGroupListModel().createNewAddressModel();
        // The search adapter gets its own new address model from the global list model, separate
        // from the group's addresses.
        addressSearchAdapter.setBean(addressModel);

        // Set address list model to be the initially active model and remember all of
        // the child models.
        activeModel = addressListModel;
        // The set decides which models setActiveModel accepts: this adapter, the edit model and
        // the list model. The search adapter is not a member, so it can never become the active
        // model.
        memberModels = new HashSet<WorkAreaAssignable>();
        // The set holds this adapter by equals and hashCode, which both go through the group id.
        memberModels.add(this);
        memberModels.add(addressEditModel);
        memberModels.add(addressListModel);

    }

    /**
     * @return instance of <code>AddressEditModel</code> adapter.
     */
    public AddressEditAdapter getAddressEditModel() {
        return addressEditModel;
    }

    public AddressEditAdapter getAddressSearchAdapter() {
        return addressSearchAdapter;
    }

    public SingleGroupAddressListModel getAddressListModel() {
        return addressListModel;
    }

    /**
     * Sets <code>addressListModel</code> or <code>addressEditModel</code> as the active model.
     * @param activateAddressList <code>true</code> means that the list
     * should be set as the active model, <code>false</code> means that the
     * <code>AddressEditModel</code> instance should be activated.
     */
    public void setAddressListAsActiveModel(boolean activateAddressList) {

        setActiveModel(activateAddressList ? addressListModel : addressEditModel);
    }

    public WorkAreaAssignable getActiveModel() {
        return activeModel;
    }

    public boolean isAddressListActiveModel() {

        return (activeModel == addressListModel);

    }

    public void setActiveModel(WorkAreaAssignable model) {

        // Only member models may become active; anything else, including null, throws.
        if (!containsModel(model)) throw new IllegalArgumentException("The supplied model does not belong to this object");

        activeModel = model;
    }

    public boolean containsModel(WorkAreaAssignable model) {
        return memberModels.contains(model);
    }

    public final List<AddressModel> getSelectedModels() {
        // Selection always comes from the list model, whichever model is active.
        return getAddressListModel().getSelectedModels();
    }

    public final boolean isSelectionEmpty() {
        return getAddressListModel().isSelectionEmpty();
    }

    /**
     * Initiates deletion of the most pertinent address that is available.
     * This can either be an address from directly in <code>AddressList</code>,
     * or the one that is currently being browsed withing the <code>AddressEditAdapter</code>.
     * @param e actual UI event that initiated the call. It is used when displaying dialogs.
     */
    public void deleteAddress(ActionEvent e) {

        // Delete through whichever model is currently active.

        if (isAddressListActiveModel()) {
            addressListModel.deleteAddress(e);
        }
        else {
            addressEditModel.deleteAddress(e);
        }
    }

    /**
     * Initiates deletion of all addresses in the current address group.
     * @param e action event that is the source of the call.
     */
    public void deleteAllAddressesInGroup(ActionEvent e) {

        AddressGroupId id = getBean().getBean().getId();

        // The count is read before asking, so the confirmation message can show how many addresses
        // would be deleted.
        int count = BeanManager.getAddressClientService().getAddressCountForGroup(id);

        // Get confirmation from the user
        MessageDialog messageDialog = BeanManager.getMessageDialog();
        String[] options = {ResourceHelper.getString("dialog.options.Delete"),
                            ResourceHelper.getString("dialog.options.CancelAction")};
        int result = messageDialog.showLocalizedOptionDialog(e,
                                    MessageDialog.DialogType.Question,
                                    options,
                                    ResourceHelper.getString("dialog.titles.Confirm"),
                                    ApplicationMessages.M7146,
                                    count);
        // Any answer other than YES_OPTION cancels, and nothing is deleted.
        if (result != JOptionPane.YES_OPTION) return;

        // Deletion has been confirmed.
        BeanManager.getAddressClientService().deleteAddressClients(id);

        // Update UI.
        addressListModel.reset();
        addressListModel.refreshAddressCounts(e);

        // Make the address list the active model.
        setAddressListAsActiveModel(true);
        // The list is made active and assigned to the work area, so the edit model is not left
        // showing an address that was just deleted.
        BeanManager.getWorkAreaModel().setAssignedModel(getActiveModel());

    }

    public ResettableValidationResultModel getValidationResultModel() {
        return validationResultModel;
    }

    public boolean canUnassignFromWorkArea() {
        return true;
    }

    public void onWorkAreaAssign() {
        // Inform the global address group list model about the change of selection.
        BeanManager.getAddressGroupListModel().setSelectedAddressGroup(this);
    }

    public void onWorkAreaUnassign() {

    }

    /**
     * Validates and creates a new address group.
     * @return <code>true</code> if the address group was created without validation errors.
     */
    public boolean createAddressGroup() {

        // Trimming before validation makes a whitespace-only description become "" and fail
        // validation.
        trimDescription();

        ValidationResult result = new AddressGroupValidation().validate(this);

        if (result.isEmpty()) {

            try {
                BeanManager.getAddressGroupService().createAddressGroup(getBean().getBean());
            }
            catch (ClientCommonException e) {
                // A service failure is reported as a validation message on the description field
                // instead of being thrown.
                result.add(ValidationMessageFactory.getMessage(e, "addressGroupDesc"));
            }
        }

        // The result is stored on both success and failure, so earlier messages are always
        // replaced.
        validationResultModel.setResult(result);

        return result.isEmpty();
    }

    /**
     * Removes leading and trailing white space characters from the address group description.
     * If the current description is <code>null</code>, this method does nothing.
     * If after trimming the description contains no characters without whitespaces,
     * the method will result in empty ("") string and consequently cause a validation error
     * for the empty address group description.
     */
    private void trimDescription() {

        String name = (String) getValue("addressGroupDesc");
        // A null description is left as it is.
        if (name != null) setValue("addressGroupDesc", name.trim());
    }

    /**
     * Validates and updates the existing address group.
     * On success the address group wrapper instance owned by this model is replaced
     * with a new wrapper containing the reloaded address group object instance.
     * @return <code>true</code> if the address group was updated without validation errors.
     */
    public boolean updateAddressGroup() {

        trimDescription();

        ValidationResult result = new AddressGroupValidation().validate(this);

        if (result.isEmpty()) {

            try {
                
                // The id is read first, so the group can be reloaded after the update.
                AddressGroupId id = getBean().getBean().getId();
                
                BeanManager.getAddressGroupService().updateAddressGroup(getBean().getBean());

                // The group is reloaded after the update so that the new wrapper holds its stored
                // state.
                AddressGroup group = BeanManager.getAddressGroupService().getAddressGroup(id);

                // Create a new address group wrapper instance.
                setBean(new AddressGroupWrapper(group));
            }
            catch (ClientCommonException e) {
                result.add(ValidationMessageFactory.getMessage(e, "addressGroupDesc"));
            }
        }

        validationResultModel.setResult(result);

        return result.isEmpty();
    }

    @Override
    public String toString() {
        return (getBean() == null ? "" : getBean().toString());
    }

    public boolean equals(Object obj) {

        // Only an exact class match can be equal, so a subclass instance is never equal to this
        // class.
        if (obj == null || !obj.getClass().equals(getClass())) return false;

        AddressGroupId id1 = getBean().getBean().getId();
        AddressGroupId id2 = ((AddressGroupAdapter)obj).getBean().getBean().getId();

        // Two adapters are equal when their groups have equal ids, even if they hold different
        // wrapper instances.
        return id1.equals(id2);
    }

    @Override
    public int hashCode() {
        // Hashes the same id that equals compares; -1 is used when there is no wrapper.
        return (getBean() == null ? -1 : getBean().getBean().getId().hashCode());
    }



}
