/*
 * Keeps the address group adapters and their selection for the address book screens, and supplies
 * the actions that create, rename, delete and export groups and addresses. The list loads lazily:
 * the first call to getAddressGroups, getActiveAddressGroup or getActiveAddressGroupModel runs
 * refreshAddressGroupsList. That method fetches the groups from the address group source, puts the
 * default group first and the rest in description order, and reuses adapters it already holds for
 * the same group id. Action methods such as the delete and rename actions ask the user through
 * MessageDialog or an Editor, call the address services from BeanManager, and then update
 * addressGroups, the navigation model and the work area; several of them treat index 0 as the
 * default group. Desktop notifications about address location changes switch offline enablement on
 * or off for every registered action.
 */
package cpdt.desktop.pmodel.address;

import com.jgoodies.binding.list.ArrayListModel;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.notification.ClientNotificationType;
import cpdt.client.notification.NotificationCategory;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.desktop.backgroundtasks.DisplayMessageTaskCompletionActivity;
import cpdt.desktop.backgroundtasks.TaskConfiguration;
import cpdt.desktop.backgroundtasks.TaskDescriptor;
import cpdt.desktop.backgroundtasks.TaskRunner;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.DesktopNotification;
import cpdt.desktop.notification.DesktopNotificationListener;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.notification.NumberedMessages;
import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.desktop.util.ActionProvider;
import cpdt.desktop.util.ActionRegistry;
import cpdt.desktop.util.AuthorizationAction;
import cpdt.desktop.util.Editor;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.util.WrappedAction;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.desktop.view.workarea.address.ExportAddressGroupFileChooser;
import cpdt.domain.address.AddressClient;
import cpdt.domain.address.AddressGroup;
import cpdt.domain.address.AddressGroupId;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.ListModel;

/**
 * Holds all AddressGroupAdapter objects. The default AddressGroup is sorted to index <code>0</code>
 */
public class AddressGroupListModel implements ActionProvider, DesktopNotificationListener
{
	/**
	 * Action name for creating a new address.
	 */
	public static final String ACTION_NEW_ADDRESS = "newAddress";

	public static final String ACTION_DELETE_ADDRESS = "deleteAddress";

	/**
	 * Action name for saving an address.
	 */
	public static final String ACTION_SAVE_ADDRESS = "saveAddress";

	/**
	 * Action name for creating an address group.
	 */
	public static final String ACTION_NEW_ADDRESS_GROUP = "newAddressGroup";

	public static final String ACTION_DELETE_ADDRESS_GROUP = "deleteAddressGroup";

	public static final String ACTION_RENAME_ADDRESS_GROUP = "renameAddressGroup";

	/**
	 * Action name for exporting an address group.
	 */
	public static final String ACTION_EXPORT_ADDRESS_GROUP = "exportAddressGroup";

	/**
	 * Action name for exporting an address book.
	 */
	public static final String ACTION_EXPORT_ADDRESS_BOOK = "exportAddressBook";

	/**
	 * Action name to delete all addresses and groups.
	 */
	public static final String ACTION_DELETE_ALL_ADDRESSES_AND_GROUPS = "deleteAllAddressesAndGroups";

	/**
	 * Action name to delete all addresses in group.
	 */
	public static final String ACTION_DELETE_ALL_ADDRESSES_IN_GROUP = "deleteAllAddressesInGroup";

	/**
	 * Adapters in display order, default group first and then by description;
	 * refreshAddressGroupsList rebuilds it, and the create, delete and rename methods re-sort it
	 * in place after changing it.
	 */
	private final ArrayListModel<AddressGroupAdapter> addressGroups;
	/**
	 * Selection over addressGroups; getActiveAddressGroup reads it, and refreshAddressGroupsList
	 * restores it after rebuilding the list.
	 */
	private final SelectionInList<AddressGroupAdapter> addressGroupSelection;
	/**
	 * False until the first refresh and again after reset; init and getAddressGroups use it so
	 * that the groups are loaded on first access only.
	 */
	private boolean didRefresh;
	/**
	 * Built on first use by getActionRegistry from this object and resourceMap, unless
	 * setActionRegistry supplied one before.
	 */
	private ActionRegistry actionRegistry;
	private ResourceMap resourceMap = ResourceHelper.getResourceMap();
	private final AddressGroupSorter addressGroupSorter = new AddressGroupSorter();
	/**
	 * Set by refreshAddressGroupsList to the adapter whose group reports isDefaultGroup; used as
	 * the fallback selection and by deleteAllAddressesAndGroups to count its addresses.
	 */
	private AddressGroupAdapter defaultAddressGroup;
	/**
	 * Re-sorts adapters by their wrapped groups after a group is added, removed or renamed, so the
	 * order matches a fresh refresh.
	 */
	private final AddressGroupModelSorter addressGroupModelSorter = new AddressGroupModelSorter();

	/**
	 * Constructor
	 */
	public AddressGroupListModel()
	{
		addressGroups = new ArrayListModel<AddressGroupAdapter>();

		// The raw ListModel cast hands the ArrayListModel itself to the SelectionInList, so the
		// selection works on the same contents that the methods below clear, add to and sort.
		addressGroupSelection = new SelectionInList<AddressGroupAdapter>((ListModel) addressGroups);

		// Registers with the notification manager so that handleDesktopNotification receives
		// address location changes.
		BeanManager.getNotificationManager().addListener(this);
	}

	/**
	 * Creates the registry lazily, so a registry injected through setActionRegistry before first
	 * use is kept.
	 */
	private ActionRegistry getActionRegistry()
	{
		if (actionRegistry == null)
		{
			actionRegistry = new ActionRegistry(this, resourceMap);
		}
		return actionRegistry;
	}

	public void setActionRegistry(ActionRegistry actionRegistry)
	{
		this.actionRegistry = actionRegistry;
	}

	/**
	 * @return the resourceMap
	 */
	public ResourceMap getResourceMap()
	{
		return resourceMap;
	}

	/**
	 * @param resourceMap
	 *			the resourceMap to set
	 */
	public void setResourceMap(ResourceMap resourceMap)
	{
		this.resourceMap = resourceMap;
	}

	/**
	 * Returns the active AddressGroupAdapter object, loading the address groups first if needed. May be
	 * <code>null</code> if nothing is selected.
	 */
	public AddressGroupAdapter getActiveAddressGroup()
	{
		// Loads the groups on first call, which also selects the default group when any groups
		// exist.
		init();

		return addressGroupSelection.getSelection();
	}

	public AddressGroupAdapter getDefaultAddressGroup()
	{
		return defaultAddressGroup;
	}

	public AddressEditAdapter getActiveAddressEditModel()
	{
		AddressGroupAdapter adapter = getActiveAddressGroup();

		// Yields null when no group is selected.
		return adapter == null ? null : adapter.getAddressEditModel();
	}

	public AddressGroupAdapter getAddressGroupModel(AddressGroupId addressGroupId)
	{
		AddressGroupAdapter returnGroupModel = null;
		// Goes through getAddressGroups, so this also triggers the first load. The loop does not
		// stop at a hit, so if two adapters share the id the later one is returned; null when none
		// matches.
		List<AddressGroupAdapter> addressGroupModels = getAddressGroups();
		for (AddressGroupAdapter groupModel : addressGroupModels)
		{
			if (groupModel.getBean().getBean().getId().equals(addressGroupId))
			{
				returnGroupModel = groupModel;
			}
		}
		return returnGroupModel;
	}

	/**
	 * Returns a guaranteed not-<code>null</code> ArrayListModel containing initialized and populated AddressGroup
	 * objects.
	 */
	public ArrayListModel<AddressGroupAdapter> getAddressGroups()
	{

		if (!didRefresh)
			refreshAddressGroupsList();

		return addressGroups;
	}

	/**
	 * Selects the given address group.
	 */
	public void setSelectedAddressGroup(AddressGroupAdapter addressGroupModel)
	{
		addressGroupSelection.setSelection(addressGroupModel);

	}

	private void init()
	{
		if (!didRefresh)
			refreshAddressGroupsList();
	}

	/**
	 * Rebuilds the address group models. The active model will be preserved, if possible, and the default model will
	 * be marked.
	 */
	public void refreshAddressGroupsList()
	{
		// The flag is set before loading, so later calls to init and getAddressGroups skip loading
		// even if the load below throws.
		didRefresh = true;
		// Kept so that the same adapter can be selected again once the list has been rebuilt.
		AddressGroupAdapter selectedGroup = addressGroupSelection.getSelection();
		List<AddressGroup> groupsList = BeanManager.getAddressGroupSource().getAddressGroups();
		// Default group first, then the others by description ignoring case; for example default
		// "Zoo", "apple", "Beta".
		Collections.sort(groupsList, addressGroupSorter);
		List<AddressGroupAdapter> newAddressGroupModelList = new ArrayList<AddressGroupAdapter>();
		for (AddressGroup group : groupsList)
		{
			// Reusing the adapter already held for this id keeps the same instance, which lets the
			// contains check below find the previous selection.
			AddressGroupAdapter model = getExistingModel(group);
			if (model != null)
			{
				// Keep the existing model, only refresh its description.
				model.setValue("addressGroupDesc", group.getAddressGroupDesc());
			}
			else
			{
				model = new AddressGroupAdapter(group);
			}

			// If more than one group reports isDefaultGroup, the last one in sorted order becomes
			// the default.
			if (group.isDefaultGroup())
				defaultAddressGroup = model;

			newAddressGroupModelList.add(model);

		}

		// Throws when groups were returned but no default adapter has been recorded; an empty
		// result is accepted and leaves the list empty with the selection untouched.
		if (defaultAddressGroup == null && !groupsList.isEmpty())
			throw new NullPointerException(
					"The default AddressGroup was not found for customer " + BeanManager.getCustomers().getActiveOnBehalfOfCustomerId());

		// The list is cleared and refilled rather than replaced, because addressGroupSelection
		// keeps a reference to this same ArrayListModel.
		addressGroups.clear();
		addressGroups.addAll(newAddressGroupModelList);

		if (!addressGroups.isEmpty())
		{
			// Restores the earlier selection when its adapter survived the rebuild; otherwise, for
			// example when that group no longer exists, the default group is selected.
			if (addressGroups.contains(selectedGroup))
			{
				addressGroupSelection.setSelection(selectedGroup);
			}
			else
			{
				addressGroupSelection.setSelection(defaultAddressGroup);
			}
		}
	}

	/**
	 * Method for clearing out the list of address groups, to force a full rebuild
	 */
	public void reset()
	{
		// Once the list is cleared, getExistingModel finds nothing, so the next lazy access builds
		// new adapters for every group.
		addressGroups.clear();
		didRefresh = false;
	}

	/**
	 * Orders default groups before all others and compares the rest by description ignoring case,
	 * with a null description treated as ""; two default groups compare equal. Example: a default
	 * "Zoo" comes before "apple", and "apple" comes before "Beta".
	 */
	private class AddressGroupSorter implements Comparator<AddressGroup>
	{
		@Override
		public int compare(AddressGroup o1, AddressGroup o2)
		{
			if (o1.isDefaultGroup())
			{
				if (o2.isDefaultGroup())
				{
					return 0;
				}
				else
				{
					return -1;
				}
			}
			else
			{
				if (o2.isDefaultGroup())
				{
					return 1;
				}
				else
				{
					String o1Description = o1.getAddressGroupDesc() == null ? "" : o1.getAddressGroupDesc();
					String o2Description = o2.getAddressGroupDesc() == null ? "" : o2.getAddressGroupDesc();
					return o1Description.compareToIgnoreCase(o2Description);
				}
			}
		}
	}

	/**
	 * Applies the AddressGroupSorter order to adapters by comparing the domain groups they wrap.
	 */
	private class AddressGroupModelSorter implements Comparator<AddressGroupAdapter>
	{
		private final AddressGroupSorter groupSorter = new AddressGroupSorter();

		@Override
		public int compare(AddressGroupAdapter o1, AddressGroupAdapter o2)
		{
			return groupSorter.compare(o1.getBean().getBean(), o2.getBean().getBean());
		}
	}

	/**
	 * Returns the first adapter whose wrapped group has the same id, or null; used by refresh to
	 * keep adapters across reloads.
	 */
	private AddressGroupAdapter getExistingModel(AddressGroup group)
	{
		AddressGroupAdapter model = null;
		for (AddressGroupAdapter groupModel : addressGroups)
		{
			if (groupModel.getBean().getBean().getId().equals(group.getId()))
			{
				model = groupModel;
				break;
			}
		}
		return model;
	}

	/**
	 * Returns the SelectionInList backing this instance.
	 */
	public SelectionInList<AddressGroupAdapter> getAddressGroupsSelectionModel()
	{
		return addressGroupSelection;
	}

	@Override
	public Action getAction(String actionName)
	{
		return getActionRegistry().getAction(actionName);
	}

	public Collection<Action> getAllActions()
	{
		return getActionRegistry().getAllActions();
	}

	@Override
	public void disableAction(String actionName)
	{
		getActionRegistry().disableAction(actionName);
	}

	@Override
	public void enableAction(String actionName)
	{
		getActionRegistry().enableAction(actionName);
	}

	public AddressGroupAdapter getActiveAddressGroupModel()
	{
		// Make sure the address groups are loaded. This may reset the active
		// model if necessary.
		init();
		// Gives the same result as getActiveAddressGroup.
		return addressGroupSelection.getSelection();
	}

	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_NEW_ADDRESS)
	@AuthorizationAction(authorizations = {"Address.Create"})
	public void newAddress(final ActionEvent e)
	{
		// Without a selected group there is no edit model, and the action does nothing.
		AddressEditAdapter activeModel = getActiveAddressEditModel();
		if (activeModel == null)
		{
			return;
		}

		// Asks only when the edit model holds an address with unsaved changes.
		if (activeModel.isChanged() && activeModel.getBean() != null)
		{
			int response = activeModel.showUnsavedChangesDialog(e);

			// Cancel aborts the action, Yes saves through saveAddress first, and any other answer
			// discards the changes via resetChanged.
			if (response == JOptionPane.CANCEL_OPTION)
			{
				return;
			}
			else if (response == JOptionPane.YES_OPTION)
			{
				saveAddress(e);
			}
			else
			{
				activeModel.resetChanged();
			}
		}

		// Only create a new address if the focus can leave the work area.
		if (BeanManager.getWorkAreaModel().setAssignedModel(activeModel))
		{
			// Runs only when the work area accepts the edit model; the group switches from its
			// address list to the edit view, and the editor receives a new address from the client
			// service.
			getActiveAddressGroup().setAddressListAsActiveModel(false);

			activeModel.setBean(createNewAddressModel());
		}
	}

	@com.jgoodies.uif.application.Action(name = ACTION_DELETE_ADDRESS)
	@AuthorizationAction(authorizations = {"Address.Delete"})
	public void deleteAddress(final ActionEvent e)
	{
		// Delegates to the selected group, which carries out the deletion itself.
		getActiveAddressGroup().deleteAddress(e);
	}

	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_DELETE_ALL_ADDRESSES_AND_GROUPS)
	@AuthorizationAction(authorizations = {"Address.Delete"})
	public void deleteAllAddressesAndGroups(final ActionEvent e)
	{
		// The number of addresses in the default group is passed into the M7147 confirmation text.
		AddressGroupId id = defaultAddressGroup.getBean().getBean().getId();
		int count = BeanManager.getAddressClientService().getAddressCountForGroup(id);
		
		MessageDialog messageDialog = BeanManager.getMessageDialog();
		final String[] options = { ResourceHelper.getString("dialog.options.Delete"), ResourceHelper.getString("dialog.options.CancelAction") };

		final int result = messageDialog.showLocalizedOptionDialog(e, MessageDialog.DialogType.Question, options, ResourceHelper.getString("dialog.titles.Confirm"),
				ApplicationMessages.M7147, count);

		// 0 is the first option, Delete; choosing Cancel or closing the dialog leaves everything
		// unchanged.
		if (result != 0)
			return;

		// After all address clients are deleted the groups are reloaded; index 0 below is the
		// default group because the sorter places it first.
		BeanManager.getAddressClientService().deleteAddressClients();
		refreshAddressGroupsList();
		BeanManager.getAddressBookNavigation().refreshNavigationModel();
		// Resets the default group's address list and counts, shows the list view and puts it into
		// the work area.
		addressGroups.get(0).getAddressListModel().reset();
		addressGroups.get(0).getAddressListModel().refreshAddressCounts(e);
		addressGroups.get(0).setAddressListAsActiveModel(true);
		BeanManager.getWorkAreaModel().setAssignedModel(addressGroups.get(0).getActiveModel());
		
	}

	@com.jgoodies.uif.application.Action(name = ACTION_DELETE_ALL_ADDRESSES_IN_GROUP)
	@AuthorizationAction(authorizations = {"Address.Delete"})
	public void deleteAllAddressesInGroup(final ActionEvent e)
	{
		// Delegates to the selected group.
		getActiveAddressGroup().deleteAllAddressesInGroup(e);
	}

	@com.jgoodies.uif.application.Action(name = ACTION_SAVE_ADDRESS)
	@AuthorizationAction(authorizations = {"Address.Update"})
	public void saveAddress(final ActionEvent e)
	{
		// Saves through the selected group's edit model.
		getActiveAddressEditModel().saveAddress(e);
	}

	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_NEW_ADDRESS_GROUP)
	@AuthorizationAction(authorizations = {"Address.Create"})
	public void createAddressGroup(final ActionEvent e)
	{
		// A fresh group with id "0" is edited in the createAddressGroup editor and is added only
		// when the editor was not cancelled.
		final Editor<AddressGroupAdapter> editor = (Editor<AddressGroupAdapter>) BeanManager.getBean(BeanManager.BeanNames.createAddressGroup);
		final AddressGroupAdapter groupModel = new AddressGroupAdapter(new AddressGroup(new AddressGroupId("0")));
		editor.setModel(groupModel);
		editor.open();
		if (!editor.hasBeenCancelled())
		{
			createAddressGroup(groupModel, true);
		}
	}

	public void createAddressGroup(AddressGroupAdapter groupModel, boolean setActive)
	{
		// Adds the adapter and re-sorts so that the default group stays at index 0 and the rest
		// stay in description order.
		addressGroups.add(groupModel);
		Collections.sort(addressGroups, addressGroupModelSorter);
		// Adds a navigation node for the group and, when setActive is true, puts the group's
		// active model into the work area.
		BeanManager.getAddressBookNavigation().addAddressGroupNode(groupModel);
		if (setActive)
		{
			BeanManager.getWorkAreaModel().setAssignedModel(groupModel.getActiveModel());
		}
	}

	@com.jgoodies.uif.application.Action(name = ACTION_DELETE_ADDRESS_GROUP)
	@AuthorizationAction(authorizations = {"Address.Delete"})
	public void deleteAddressGroup(final ActionEvent e)
	{
		AddressGroupAdapter addressGroupModel = getActiveAddressGroupModel();
		String addressGroupName = addressGroupModel.getBean().getBean().getAddressGroupDesc();

		final MessageDialog messageDialog = BeanManager.getMessageDialog();
		final String[] options = { ResourceHelper.getString("dialog.options.Delete"), ResourceHelper.getString("dialog.options.CancelAction") };

		// Confirmation message M7055 names the group; any answer other than the first option,
		// Delete, aborts.
		final int result = messageDialog.showLocalizedOptionDialog(e, MessageDialog.DialogType.Question, options, ResourceHelper.getString("dialog.titles.Confirm"),
				ApplicationMessages.M7055, addressGroupName);

		if (result != 0)
			return;
		try
		{
			// If the service rejects the deletion, the error is shown and the list, the navigation
			// and the work area stay unchanged.
			BeanManager.getAddressGroupService().deleteAddressGroup(addressGroupModel.getBean().getBean());
		}
		catch (ClientCommonException ex)
		{
			messageDialog.showError(e, ex);
			return;
		}

		// The adapter is released and removed only after the service has deleted the group; the
		// work area then shows the group at index 0, which is the default.
		addressGroupModel.release();
		addressGroups.remove(addressGroupModel);
		Collections.sort(addressGroups, addressGroupModelSorter);
		BeanManager.getAddressBookNavigation().refreshNavigationModel();
		BeanManager.getWorkAreaModel().setAssignedModel(addressGroups.get(0).getActiveModel());

	}

	@com.jgoodies.uif.application.Action(name = ACTION_RENAME_ADDRESS_GROUP)
	@AuthorizationAction(authorizations = {"Address.Update"})
	public void renameAddressGroup(final ActionEvent e)
	{
		final AddressGroupAdapter model = getActiveAddressGroup();

		// Editing a clone leaves the original group untouched when the editor is cancelled.
		final AddressGroup addressGroup = BeanManager.getDomainObjectCloner().createClone(model.getBean().getBean());
		final AddressGroupAdapter tmpGroupModel = new AddressGroupAdapter(addressGroup);
		final Editor<AddressGroupAdapter> editor = (Editor<AddressGroupAdapter>) BeanManager.getBean(BeanManager.BeanNames.editAddressGroup);
		editor.setModel(tmpGroupModel);
		editor.open();
		if (!editor.hasBeenCancelled())
		{
			// Swaps in the edited group and re-sorts, since a changed description can move the
			// group to another position.
			getActiveAddressGroup().setBean(tmpGroupModel.getBean());
			Collections.sort(addressGroups, addressGroupModelSorter);
			BeanManager.getNavigationModel().refreshModel();
			BeanManager.getWorkAreaModel().setAssignedModel(model.getActiveModel());
		}
	}

	public AddressModel createNewAddressModel()
	{
		// Wraps a new address client from the service in an AddressModel for the edit view.
		AddressClient newAddress = BeanManager.getAddressClientService().newAddressClient();
		return new AddressModel(newAddress);
	}

	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_EXPORT_ADDRESS_GROUP)
	public void exportAddressGroup(final ActionEvent e)
	{
		// export group...
		exportAddressGroupOrAddressBook(e, false);
	}

	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_EXPORT_ADDRESS_BOOK)
	public void exportAddressBook(final ActionEvent e)
	{
		// export book...
		exportAddressGroupOrAddressBook(e, true);
	}

	/**
	 * Exports one group when entireBook is false and the whole address book when it is true; the
	 * chooser reopens after a declined overwrite, an error or an exception, and only Cancel or a
	 * successful export ends the loop.
	 */
	public void exportAddressGroupOrAddressBook(ActionEvent e, boolean entireBook)
	{
		final AddressGroupAdapter model = getActiveAddressGroup();
		if (model == null)
		{
			return;
		}

		final ExportAddressGroupFileChooser fileChooser = new ExportAddressGroupFileChooser();
		while (true)
		// loop until cancel or success
		{
			final int returnVal = fileChooser.showOpenDialog(ViewUtils.getMainFrame());

			if (returnVal != JFileChooser.APPROVE_OPTION)
			{
				// cancel
				return;
			}
			File file = fileChooser.getSelectedFile();
			// Adds ".xml" when the name lacks it in any letter case; "book" becomes "book.xml",
			// while "BOOK.XML" is kept as is.
			if (file.getName() != null && !file.getName().toLowerCase().endsWith(".xml"))
			{
				file = new File(file.getAbsoluteFile() + ".xml");
				fileChooser.setSelectedFile(file);
			}

			if (file.exists())
			{
				final MessageDialog messageDialog = BeanManager.getMessageDialog();

				int response = messageDialog.showLocalizedOptionDialog(null, MessageDialog.DialogType.Question,
						new String[] { ResourceHelper.getString("dialog.options.Yes"), ResourceHelper.getString("dialog.options.Cancel") },
						ResourceHelper.getString("dialog.titles.Confirm"), ApplicationMessages.M7080, file.getAbsolutePath());

				// Declining the overwrite reopens the chooser so that another name can be picked.
				if (response != JOptionPane.YES_OPTION)
				{
					continue; // reselect the filename
				}
			}
			try
			{
				// A null group id means the whole address book is exported.
				AddressGroupId groupId = null;
				if (!entireBook)
				{
					groupId = model.getBean().getBean().getId();
				}

				Task<TaskResult> addressExporterTask = BeanManager.getAddressExporter().exportAddressBook(file, groupId);

				String name = ResourceHelper.getString("addressGroup.export.ExportAddressGroupTitle");
				String description = ResourceHelper.getString("taskprogressdialog.exportToFile.description", file.getAbsolutePath());
				// Popup progress dialog with the M8555 message and no progress string.
				TaskConfiguration<TaskResult> taskConfig = TaskConfiguration.getInstancePopupProgress(name, description);
				taskConfig.setShowProgressString(Boolean.FALSE);
				taskConfig.setProgressDialogMessage(BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.M8555));

				TaskRunner runner = BeanManager.getTaskRunner();
				// Keeps a reference to the completion activity so its error flag can be read once
				// run returns.
				TaskCompletionActivity taskCompletionActivity = new TaskCompletionActivity(file);
				TaskDescriptor<TaskResult> taskDesc = runner.prepareTask(addressExporterTask, taskCompletionActivity, taskConfig);
				runner.run(taskDesc);

				// If the completion activity recorded an error, the loop continues and the chooser
				// reopens.
				if (!taskCompletionActivity.isError())
				{
					return;
				}
			}
			catch (Exception ex)
			{
				String message = null;
				final NumberedMessages numberedMessages = BeanManager.getNumberedMessages();
				// A ClientCommonException is shown through its own localized message and
				// parameters; any other exception is shown as SERVER_UNREACHABLE, and the loop
				// then continues.
				if (ex instanceof ClientCommonException)
				{
					ClientCommonException cc = (ClientCommonException) ex;
					message = numberedMessages.getLocalizedString(cc, cc.getMessageParameters());
				}
				else
				{
					message = numberedMessages.getLocalizedString(ApplicationMessages.SERVER_UNREACHABLE);
				}
				BeanManager.getMessageDialog().showLocalizedError(null, message);
			}
		}

	}

	/**
	 * Shows the export result and remembers whether the export failed.
	 */
	class TaskCompletionActivity extends DisplayMessageTaskCompletionActivity<TaskResult>
	{
		/**
		 * Path named in the success message.
		 */
		File file;
		/**
		 * Set only by createErrorMessage and read by exportAddressGroupOrAddressBook to decide
		 * whether to ask again.
		 */
		boolean isError = false;

		TaskCompletionActivity(File file)
		{
			this.file = file;
		}

		@Override
		public String createCompleteMessage(TaskDescriptor<TaskResult> taskDescriptor, TaskResult result)
		{
			// Success text built from the result's total count and the export path.
			return ResourceHelper.getString("addressGroup.export.ExportAddressGroupSucceed", result.getTotalCount(), file.getAbsolutePath());
		}

		@Override
		public String createErrorMessage(TaskDescriptor<TaskResult> taskDescriptor, Exception ex)
		{
			// Records the failure before building the usual error text from the parent class.
			isError = true;
			return super.createErrorMessage(taskDescriptor, ex);

		}

		public boolean isError()
		{
			return isError;
		}

	}

	@Override
	public void handleDesktopNotification(DesktopNotification notification)
	{
		// Only address location changes are handled; offline enablement is turned on only when the
		// message identifier is ENABLED_DURING_OFFLINE and turned off for any other identifier.
		if (NotificationCategory.ADDRESS_LOCATION_CHANGE.equals(notification.getCategory()))
		{
			boolean enabled = ClientNotificationType.ENABLED_DURING_OFFLINE.equals(notification.getMessageIdentifier());
			// Casts each registered action to WrappedAction, so every action in the registry must
			// be one.
			Collection<Action> actions = getActionRegistry().getAllActions();
			for (Action action : actions)
			{
				((WrappedAction) action).setEnabledDuringOffline(enabled);
			}
		}
	}

	public void refreshNodes()
	{
		// Rebuilds the navigation and shows the group at index 0, the default group, in the work
		// area.
		BeanManager.getAddressBookNavigation().refreshNavigationModel();
		BeanManager.getWorkAreaModel().setAssignedModel(addressGroups.get(0).getActiveModel());
	}

}
