/*
 * Runs the main window's session: it keeps the bound title, authenticated and online properties
 * that views listen to, and serves the menu actions as annotated methods. loginAction starts a
 * worker whose background step, loginOnCurrentThread, carries the whole login sequence. That
 * sequence is login, user-list refresh, application and database updates, customer and
 * address-book wizards, notifications, printer checks, the recon warning and the feature cache.
 * Steps that touch Swing state are pushed to the event dispatch thread when the sequence runs
 * elsewhere. setClientState must be called before any login, because setAuthenticated(true) reads
 * the active customer from it.
 */
package cpdt.desktop.pmodel;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;

import com.jgoodies.binding.beans.Model;
import com.jgoodies.uif.application.ApplicationContext;
import com.jgoodies.uif.util.SafeWorker;
import com.jgoodies.uif.util.WindowUtils;

import cpdt.client.address.AddressBookLocation;
import cpdt.client.address.AddressBookLocationInfo;
import cpdt.client.address.AddressBookSelector;
import cpdt.client.customer.service.CustomerService;
import cpdt.client.dbupdate.DBUpdater;
import cpdt.client.exception.ClientCommonException;
import cpdt.client.exception.ClientCommonExceptionId;
import cpdt.client.notification.ClientNotification;
import cpdt.client.notification.ClientNotificationType;
import cpdt.client.notification.NotificationCategory;
import cpdt.client.state.ClientState;
import cpdt.client.state.ClientStateData;
import cpdt.desktop.HelpResourceHelper;
import cpdt.desktop.appupdate.ApplicationUpdater;
import cpdt.desktop.bean.User;
import cpdt.desktop.datamaintenance.pmodel.DataMaintenanceModel;
import cpdt.desktop.deviceconfig.device.printer.PrinterConfigHelper;
import cpdt.desktop.deviceconfig.device.proxy.SimpleProxyConfigEditorDialog;
import cpdt.desktop.deviceconfig.pmodel.ConfigCustomerModel;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.DesktopNotification;
import cpdt.desktop.notification.DesktopNotificationListener;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.notification.NotificationManager;
import cpdt.desktop.pmodel.address.AddressBookLocationInfoModel;
import cpdt.desktop.pmodel.helpDesk.SendLog;
import cpdt.desktop.pmodel.helpDesk.SendLogAdapter;
import cpdt.desktop.pmodel.helpDesk.SendLogModel;
import cpdt.desktop.preference.CustomerPreferencesModel;
import cpdt.desktop.preference.general.GeneralPreferenceHelper;
import cpdt.desktop.util.ActionProvider;
import cpdt.desktop.util.ActionRegistry;
import cpdt.desktop.util.Editor;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.util.NoLoginNeededAction;
import cpdt.desktop.util.OfflineAction;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.ablwizard.IAddressBookLocationWizard;
import cpdt.desktop.view.about.AboutDialog;
import cpdt.desktop.view.custselectwizard.CustSelectWizardInterface;
import cpdt.desktop.view.helpDesk.SendLogDialog;
import cpdt.desktop.view.util.BrowserLauncher;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.FeatureActivationService;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ReconCheckResult;
import cpdt.domain.customer.Customer;
import cpdt.domain.preference.GeneralMoboPreference;
import cpdt.domain.preference.GeneralPreference;
import cpdt.domain.shipping.ShippingConst;
import cpdt.rule.util.ApplicationMessages;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.text.StrSubstitutor;

/**
 * Extends the JGoodies bean Model so the setters below can fire property changes. It also listens
 * for desktop notifications, but only after setNotificationManager has registered it.
 */
public final class MainModel extends Model implements ActionProvider, DesktopNotificationListener
{
	public static final String ACTION_LOGIN = "loginAction";
	public static final String ACTION_LOGOUT = "logoutAction";
    public static final String ACTION_EXIT = "exitAction";
	public static final String ACTION_ABOUT = "aboutAction";
	public static final String ACTION_CONTENTS = "contentsAction";
	public static final String ACTION_PREFERENCE = "preferenceAction";
	public static final String ACTION_DATA_MAINTENANCE = "dataMaintenanceAction";
	public static final String ACTION_DEVICE = "deviceAction";
    public static final String ACTION_REPORTING = "reportingAction";
    public static final String ACTION_PROXY = "proxyAction";
	public static final String ACTION_CLEAR_CACHE = "clearCache";
    public static final String ACTION_SEND_LOG = "sendLog";
    public static final String ACTION_INFORMATION_AND_RESOURCES = "informationAndResources";
    public static final String ACTION_NEWS = "news";
    public static final String ACTION_HOUSEHOLDERCOUNTS = "houseHolderCounts";
    public static final String ACTION_SOM_DELETION = "somDeletion";
	public static final String ACTION_MANIFEST_CANCELLATION = "manifestCancellation";
	public static final String ACTION_PARCEL_PICKUP = "openParcelPickup";
	public static final String ACTION_ONLINE_PROFILE = "onlineProfile";
	public static final String ACTION_OPINION = "openOpinion";
	
	/**
	 * Property names passed to firePropertyChange; listeners must bind to these exact strings.
	 */
	public static final String PROP_APPLICATION_TITLE_PREFIX = "applicationTitlePrefix";
	public static final String PROP_APPLICATION_TITLE_SUFFIX = "applicationTitleSuffix";
	public static final String PROP_AUTHENTICATED = "authenticated";
	public static final String PROP_ONLINE = "online";
	private String applicationTitlePrefix = null;
	private String applicationTitleSuffix = null;
	private boolean authenticated = false;
	/**
	 * Starts online; only handleDesktopNotification changes it afterwards.
	 */
	private boolean online = true;
	/**
	 * Created lazily and then refilled in place by updateUserList, so the same list instance is
	 * kept for the model's lifetime.
	 */
	private EventList<String> userSelectionInList;
	/**
	 * Created on first use by getActionRegistry.
	 */
	private ActionRegistry actionRegistry;
	/**
	 * Built on the first aboutAction call and reused for every later one.
	 */
	private AboutDialog aboutDialog = null;
	/**
	 * Must be set before login, since setAuthenticated(true), openPreferences and
	 * cacheFeatureActivationTable read it.
	 */
	private ClientState clientState;
	private CustomerService customerService;
	/**
	 * Fetched once at construction and used only by clearCache; the other methods fetch the dialog
	 * from BeanManager on each call.
	 */
	private final MessageDialog messageDialog;

	/**
	 * The main model for the application.
	 */
	public MainModel()
	{
		// The false branch of setAuthenticated never reads clientState, so this call works before
		// setClientState. It also sets the logged-out titles.
		setAuthenticated(false);
		setOnline(true);
		messageDialog = BeanManager.getMessageDialog();
	}
	
	public void setClientState(ClientState clientState)
	{
		this.clientState = clientState;
	}

	public void setCustomerService(CustomerService customerService)
	{
		this.customerService = customerService;
	}
	
	public String getApplicationTitlePrefix()
	{
		return applicationTitlePrefix;
	}
	
	public String getApplicationTitleSuffix()
	{
		return applicationTitleSuffix;
	}
	
	public void setApplicationTitlePrefix(String applicationTitlePrefix)
	{
		String oldValue = this.applicationTitlePrefix;
		this.applicationTitlePrefix = applicationTitlePrefix;
		// The false flag is the JGoodies checkIdentity argument, so old and new values are
		// compared with equals rather than by reference.
		firePropertyChange(PROP_APPLICATION_TITLE_PREFIX, oldValue, applicationTitlePrefix, false);
	}
	
	public void setApplicationTitleSuffix(String applicationTitleSuffix)
	{
		String oldValue = this.applicationTitleSuffix;
		this.applicationTitleSuffix = applicationTitleSuffix;
		firePropertyChange(PROP_APPLICATION_TITLE_SUFFIX, oldValue, applicationTitleSuffix, false);
	}

	public void setNotificationManager(NotificationManager notificationManager)
	{
		// Only registers this model as a listener; the manager itself is not kept.
		notificationManager.addListener(this);
	}

	public void handleDesktopNotification(DesktopNotification notification)
	{
		// Only the ONLINE and OFFLINE identifiers, compared by reference, change state; any other
		// notification is ignored.
		if(ClientCommonExceptionId.ONLINE == notification.getMessageIdentifier())
		{
			setOnline(true);
		}
		else if(ClientCommonExceptionId.OFFLINE == notification.getMessageIdentifier())
		{
			setOnline(false);
		}
	}
	
	public boolean isAuthenticated()
	{
		return authenticated;
	}
	
	private void setAuthenticated(boolean authenticated)
	{
		if(authenticated)
		{
			// Needs both an active customer in clientState and a user bean in the user model.
			CustomerId customerId = clientState.getActiveCustomer();
			String username = BeanManager.getUserModel().getBean().getUserName();
			// For user "user1" and customer 123 the suffix reads "<application.title> - user1 -
			// 123".
			setApplicationTitleSuffix(ResourceHelper.getString("application.title") + " - " + username + " - " + customerId);
			setApplicationTitlePrefix(ResourceHelper.getString("applicationPanel.title"));
		}
		else
		{
			setApplicationTitleSuffix(ResourceHelper.getString("application.title.bi"));
			setApplicationTitlePrefix(ResourceHelper.getString("loginPanel.title"));
		}
		
		// Titles are set before the flag changes, so listeners on the authenticated property
		// already see the matching titles.
		boolean oldValue = isAuthenticated();
		this.authenticated = authenticated;
		firePropertyChange(PROP_AUTHENTICATED, oldValue, authenticated, false);
	}
	
	public Action getAction(String actionName)
	{
		// Every lookup goes through the lazily built registry, so the first call to any of these
		// three methods creates it.
		return getActionRegistry().getAction(actionName);
	}
	
	public void disableAction(String actionName)
	{
		getActionRegistry().disableAction(actionName);
	}
	
	public void enableAction(String actionName)
	{
		getActionRegistry().enableAction(actionName);
	}

	private ActionRegistry getActionRegistry()
	{
		if(actionRegistry == null)
		{
			// The registry receives this model and the resource map, so it is built against the
			// action methods and labels of this instance.
			actionRegistry = new ActionRegistry(this, ResourceHelper.getResourceMap());
		}
		
		return actionRegistry;
	}

	public boolean isOnline()
	{
		return online;
	}
	
	private void setOnline(boolean online)
	{
		boolean oldValue = isOnline();
		this.online = online;
		firePropertyChange(PROP_ONLINE, oldValue, online, false);
	}	
	
	public EventList<String> getUserSelectionInList()
	{
		if (userSelectionInList == null)
		{
			// The saved IDs are read only once here; later refreshes go through updateUserList.
			List<String> userList = BeanManager.getLoginService().getSavedUserIds();
			userSelectionInList = GlazedLists.eventList(userList);
		}
		
		return userSelectionInList;
	}
	
	private void updateUserList()
	{
		List<String> userList = BeanManager.getLoginService().getSavedUserIds();
		// Clearing and refilling keeps the same EventList instance, so components already bound to
		// it stay attached. If the list did not exist yet, it is created here first and then
		// replaced with the fresh IDs.
		getUserSelectionInList().clear();
		getUserSelectionInList().addAll(userList);
	}
	
	@OfflineAction
	@NoLoginNeededAction
	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_LOGIN)
	public void loginAction()
	{
		// The busy indicator is started before the worker runs; finished() stops it whatever the
		// outcome.
		BeanManager.getBusy().start();

		new SafeWorker<ClientStateData, Object>()
		{

			@Override
			protected ClientStateData doInBackground() throws Exception
			{
				// The whole login sequence runs in the worker's background step; it returns null
				// when the login was refused or a wizard left the state incomplete.
				return loginOnCurrentThread();
			}
			
			// Prints the failure and rethrows it wrapped in a RuntimeException.
			protected void failed(Throwable throwable)
			{
				throwable.printStackTrace();
				throw new RuntimeException(throwable);
			}

			protected void succeeded(ClientStateData result)
			{
				// A null result leaves the client state untouched.
				if (result != null) {
					clientState.setClientStateData(result);
				}
			}			
			
			protected void finished()
			{
				BeanManager.getBusy().stop();
			}
		}.execute();
	}
	
	/**
	 * Can run on any thread: each step that touches Swing-bound state checks isEventDispatchThread
	 * and otherwise uses invokeAndWait, which blocks until the step is done. Returns null when the
	 * login fails or the customer and address-book choices are incomplete. A failed application or
	 * database update ends the process with status 1.
	 */
	public ClientStateData loginOnCurrentThread()
	{
		
		// The chosen locale is saved before it is read back and applied, in order.
		BeanManager.getUserModel().saveLocale();

		Locale locale = BeanManager.getUserModel().getBean().getLocale();
	
		// The locale is applied to both the locale manager and the client state before the login
		// call.
		BeanManager.getLocaleManager().setLocale(locale);
		clientState.setLocale(locale);
		
		try
		{
			User user = BeanManager.getUserModel().getBean();
			BeanManager.getLoginService().login(user.getUserName(), user.getPassword());
		}
		catch (ClientCommonException e)
		{
			// A rejected login shows the error and returns null, so none of the later steps run.
			BeanManager.getMessageDialog().showError(null, e);
			return null;
		}

		// updateUserList mutates the EventList, so it runs on the event dispatch thread. Failures
		// of invokeAndWait are only printed and the login goes on.
		if (SwingUtilities.isEventDispatchThread())
		{
			updateUserList();
		}
		else
		{
			try
			{
				SwingUtilities.invokeAndWait(new Runnable()
				{
					public void run()
					{
						updateUserList();
					}
				});
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		// application update before loading customer data
		ApplicationUpdater applicationUpdater = BeanManager.getApplicationUpdater();
		try
		{
			// Runs before any customer data is loaded; on failure the error is shown and the
			// process exits with status 1.
			applicationUpdater.updateApplication(true);
		}
		catch (ClientCommonException ex)
		{
			BeanManager.getMessageDialog().showError(null, ex);
			System.exit(1);
		}
		
		// update client database before loading customer data
		try
		{
			DBUpdater updater = BeanManager.getDBUpdater();
			// Same rule as the application update: a failure shows the error and exits with status
			// 1.
			updater.updateClientDatabase();
		}
		catch (ClientCommonException ex)
		{
			BeanManager.getMessageDialog().showError(null, ex);
			System.exit(1);
		}

		ClientStateData clientStateData = clientState.getClientStateData();
		
		// The customer selection wizard opens only when the active customer or workgroup is
		// missing; its resulting model replaces the client state data.
		if (clientState.getActiveCustomer() == null || clientState.getWorkgroup() == null) 
		{
			CustSelectWizardInterface wizardCustSelect = BeanManager.getCustSelectWizard();
			wizardCustSelect.setModel(clientStateData);
			wizardCustSelect.open();
			
			clientState.setClientStateData(wizardCustSelect.getModel());
		}
		
		// Checked again after the wizard; if either value is still missing, the login returns
		// null.
		if (clientState.getActiveCustomer() == null || clientState.getWorkgroup() == null) {
			return null;
		}

		AddressBookSelector addressBookSelector = BeanManager.getAddressBookSelector();
		
		// see if address book location has not been determined
		AddressBookLocation addrBookLocation = addressBookSelector.getAddressBookLocation();

		// The wizard is preselected to LOCAL when a local address book exists and to SERVER_HOSTED
		// otherwise.
		if (addrBookLocation == null)
		{
			IAddressBookLocationWizard wizard = BeanManager.getAddressBookLocationWizard();
			AddressBookLocationInfo addrInfoBean = new AddressBookLocationInfo(); 
			
			// see if local address book exists
			if (addressBookSelector.localAddressBookExists())
			{
				addrInfoBean.setAddressBookLocation(AddressBookLocation.LOCAL);
			}
			else
			{
				addrInfoBean.setAddressBookLocation(AddressBookLocation.SERVER_HOSTED);
			}
			
			AddressBookLocationInfoModel model = new AddressBookLocationInfoModel(addrInfoBean);
			wizard.setModel(model);
			wizard.open();
			
			// Only a confirmed wizard writes the connection info; a cancelled one leaves the
			// location null.
			if (!wizard.hasBeenCancelled())
			{
				// reset client state address book location attributes
				addressBookSelector.setAddressBookConnectionInfo(wizard.getModel().getBean());
			}			
		}
		
		// still no location: the user cancelled the wizard, so the login is aborted
		AddressBookLocation location = addressBookSelector.getAddressBookLocation();
		if (location == null)
		{
			return null;
		}
		else
		{
			// apply the client state data on the event dispatch thread
			if (!SwingUtilities.isEventDispatchThread())
			{
				// Read on the current thread and handed to the event dispatch thread, where it is
				// reapplied. On that thread no reapply is needed.
				ClientStateData data = clientState.getClientStateData();
				
			    try
				{
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							clientState.setClientStateData(data);
						}
					});
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		
		// The order matters: listeners hear of the login, then customers log in, then offline
		// listeners are told. The authenticated flag, whose title needs the active customer, comes
		// last.
		BeanManager.getNotificationService().notifyListeners(new ClientNotification(NotificationCategory.LOGIN, ClientNotificationType.LOGIN_SUCCESSFUL));
		
		BeanManager.getCustomers().login();
		
		BeanManager.getOfflineActionNotificationManager().notifyListeners(NotificationCategory.ADDRESS_LOCATION_CHANGE, NotificationCategory.DR_LOCAL_OFFLINE);
		
		setAuthenticated(true);
		
		// Repeats until the printer configuration is valid. Each pass shows the error dialog and
		// either exits or opens the device editor, so cancelling the editor brings the dialog
		// back.
		while (!PrinterConfigHelper.isUserPrintConfigsValide()) {
			if (!SwingUtilities.isEventDispatchThread())
			{
				try {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							configurePrinters();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				configurePrinters();
			}
			
		}
		
		// check for the recon warning
		checkForReconWarning(true);

		cacheFeatureActivationTable();
		
		// loginAction's succeeded applies this returned data to the client state once more.
		return clientState.getClientStateData();
		
	}
 
	private void configurePrinters() {
		// Option index 0 is the device editor and index 1 is exit.
		int result = BeanManager.getMessageDialog().showLocalizedOptionDialog(null, 
				MessageDialog.DialogType.Error, 
				new String[] { ResourceHelper.getString("deviceAction.label"),
				ResourceHelper.getString("exitAppAction.label") }, 
				ResourceHelper.getString("dialog.titles.Error"), 
				ApplicationMessages.INVALID_PRINTER_CONFIG);
		
		// Only index 1 exits; any other returned value leads to the device editor.
		if (result == 1)
		{
			System.exit(1);
		}
		
		openDevice(null);
	}

	
	@OfflineAction
	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_LOGOUT)
	public void logoutAction()
	{
		// The customers object can refuse the logout; the user then stays logged in and the titles
		// are unchanged.
		if (!BeanManager.getCustomers().logout())
		{
			return;
		}

		BeanManager.getUserModel().logout();
		
		// Restores the login titles and fires the authenticated change.
		setAuthenticated(false);
	}
	
	@OfflineAction
	@NoLoginNeededAction
	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_EXIT)
    public void exitAction(ActionEvent e)
    {
		ApplicationContext.getInstance().getApplication().exit(e);
    }
        
	@OfflineAction
    @NoLoginNeededAction
    @EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_ABOUT)
    public void aboutAction(ActionEvent e)
    {
		// The info map is copied into Properties once. Later opens reuse this dialog, including
		// the parent taken from the first event.
		if (aboutDialog == null)
		{
			Properties p = new Properties();
			p.putAll(BeanManager.getInfoService().getInfo());
			aboutDialog = new AboutDialog((Frame) WindowUtils.getParent(e), p);
		}
		
		aboutDialog.open();
	}	
		
	@OfflineAction
	@NoLoginNeededAction
	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_CONTENTS)
	public void contentsAction(ActionEvent e)
	{
		String helpRoot = BeanManager.getConfigService().getContextSensitiveHelpUrl();
		// The URL is the root followed directly by the context target; no separator is added.
		String url = HelpResourceHelper.getContextTarget("applicationtableofcontents");
		
		HelpUtil.showHelp(helpRoot + url);
	}
	
	@OfflineAction
	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_REPORTING)
	public void reportingAction(ActionEvent e)
	{
        BrowserLauncher.openURL(BeanManager.getConfigService().getOnlineReportingUrl());
    }

	@OfflineAction
	@NoLoginNeededAction
	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_PREFERENCE)
	public void openPreferences(ActionEvent e)	{
		try {
			// The cast picks the String overload with a null key, which means the default node.
			// Any exception is printed and swallowed.
			openPreferences((String) null);
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public void openPreferences(String nodeKey)
	{
		CustomerPreferencesModel prefModel = BeanManager.getCustomerPreferences();
		// Preferences are reloaded on each open, so the editor starts from stored values.
		prefModel.reloadPreferences();
		
		if(nodeKey == null)
		{
			// With no key, the default node for the client state's current category group is
			// selected.
			prefModel.selectDefaultNodeForCategoryGroup(clientState.getCategoryGroupCode());
		}
		else {
			prefModel.selectNode(nodeKey);
		}
					
		Editor<CustomerPreferencesModel> editor = BeanManager.getPreferenceEditor();
		editor.setModel(prefModel);
		
		editor.open();
		// Changes are saved only when the editor was not cancelled; a cancelled edit is dropped.
		if (!editor.hasBeenCancelled())
		{
			prefModel.save();
		}
	}
	
	@OfflineAction
	@NoLoginNeededAction
	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_DEVICE)
	public void openDevice(ActionEvent e)
	{
		ConfigCustomerModel configModel = BeanManager.getConfigCustomerModel();
		
		// Reloaded from the service each time and opened on the printer node; configurePrinters
		// depends on this to land on the printer settings.
		configModel.loadConfigFromService();
		configModel.selectNode("config.printer.tree.node.name");
		
		Editor<ConfigCustomerModel> editor = BeanManager.getConfigEditor();
		editor.setModel(configModel);
		
		editor.open();
		if (!editor.hasBeenCancelled())
		{
			configModel.save();
		}
	}
	
	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_SEND_LOG)
	public void sendLog(ActionEvent e)
	{
		// A new model and dialog are built on each call, so nothing is kept between uses.
		SendLogModel sendLogModel = new SendLogModel(new SendLog());
		
		SendLogDialog  sendLogDialog = new SendLogDialog(new SendLogAdapter(sendLogModel));
	    sendLogDialog.open();
	}

	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_INFORMATION_AND_RESOURCES)
	public void InformationAndResources(ActionEvent e)
	{
        BrowserLauncher.openURL(BeanManager.getConfigService().getInfoUrl());
    }
	
	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_NEWS)
	public void news(ActionEvent e)
	{
        BrowserLauncher.openURL(BeanManager.getNewsConfigService().getNewsUrl());
    }
	
	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_HOUSEHOLDERCOUNTS)
	public void houseHolderCounts(ActionEvent e)
	{
        BrowserLauncher.openURL(BeanManager.getConfigService().getHouseholderUrl());
    }
	
	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_SOM_DELETION)
	public void somDeletion(ActionEvent e)
	{
        BrowserLauncher.openURL(BeanManager.getConfigService().getSomDeletionUrl());
    }
	
	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_MANIFEST_CANCELLATION)
	public void manifestCancellation(ActionEvent e)
	{
        BrowserLauncher.openURL(BeanManager.getConfigService().getManifestCancellationUrl());
    }

	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_ONLINE_PROFILE)
	public void onlineProfile(ActionEvent e)
	{
        BrowserLauncher.openURL(BeanManager.getConfigService().getOnlineProfileUrl());
    }

	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_OPINION)
	public void openOpinion(ActionEvent e)
	{
        BrowserLauncher.openURL(BeanManager.getConfigService().getOpinionLabUrl());
    }

    @OfflineAction
    @NoLoginNeededAction
    @EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_PROXY)
    public void openProxyConfig(ActionEvent e)
    {
		// Shares the ConfigCustomerModel with openDevice but loads only the proxy configuration
		// into it.
		ConfigCustomerModel configModel = BeanManager.getConfigCustomerModel();
		
		configModel.loadProxyConfigFromService();
		
		Editor<ConfigCustomerModel> editor = new SimpleProxyConfigEditorDialog();
		editor.setModel(configModel);
		
		editor.open();
		if (!editor.hasBeenCancelled())
		{
			configModel.save();
		}
    }

	@OfflineAction
	@NoLoginNeededAction
	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_CLEAR_CACHE)
	public void clearCache(ActionEvent e)
	{
		final int result = messageDialog.showLocalizedOptionDialog(e, MessageDialog.DialogType.Question,
				new String[] { ResourceHelper.getString("dialog.options.Yes"), ResourceHelper.getString("dialog.options.No") },
				ResourceHelper.getString("clearCache.label"),
				ResourceHelper.getString("clearCache.msg"));
		// Only index 0 (Yes) clears the cache. Any other returned value, including 1 (No), keeps
		// it.
		if (result != 0)
		{
			return;
		}

		// Reached only after the user chose Yes.
		BeanManager.getCacheEntryHandler().clearCache();
	}
	
	@OfflineAction
	@NoLoginNeededAction
	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_DATA_MAINTENANCE)
	public void openDataMaintenance(ActionEvent e)
	{
		// Opens on the cost centre node with no product category.
		openDataMaintenance("datamaintenance.costCentre.tree.node.name", null);
	}
	
	public void openDataMaintenance(String nodeKey, ProductCategory category) {
		DataMaintenanceModel dmModel = BeanManager.getDataMaintenanceModel();
		
		// A null nodeKey keeps whatever node loadBeans left selected.
		dmModel.loadBeans(category);
		if (nodeKey != null)
		{
			dmModel.selectNode(nodeKey);
		}
		
		Editor<DataMaintenanceModel> editor = BeanManager.getDataMaintenanceEditor();
		editor.setModel(dmModel);
		
		editor.open();
		if (!editor.hasBeenCancelled())
		{
			dmModel.save();
		}
	}

	@EnabledAction
	@com.jgoodies.uif.application.Action(name = ACTION_PARCEL_PICKUP)
	public void openParcelPickup(ActionEvent e)
	{
		// The template's ${custId} and ${postalCode} tokens are filled by StrSubstitutor. For
		// example, "...?id=${custId}&pc=${postalCode}" becomes "...?id=123&pc=A1B2C3".
		String url = BeanManager.getConfigService().getParcelPickupUrl();
		
		Map<String, String> tokenMap = new HashMap<String, String>();

		GeneralPreference preferences = GeneralPreferenceHelper.getPreferences();
		MailingAddress siteAddress = preferences.getSiteAddress().getSiteContactInfo().getMailingAddress();
		
		CustomerId customerId = BeanManager.getCustomers().getMailedByCustomerId();
		GeneralMoboPreference mp = BeanManager.getWorkgroupService().getPreference(customerId).getGeneralMoboPreference();
		MailingAddress customerAddress = mp.getCustomerAddress().getCustomerContactInfo().getMailingAddress();
		
		// The site address postal code wins over the customer address; with neither, the token
		// becomes an empty string.
		String zipCode = "";
		if (siteAddress != null && siteAddress.getPostalZipCode() != null) 
		{
			// All whitespace is removed, so "A1B 2C3" becomes "A1B2C3".
			zipCode = siteAddress.getPostalZipCode().replaceAll("\\s+", ""); //remove spaces
		} 
		else if (customerAddress != null && customerAddress.getPostalZipCode() != null) 
		{
			zipCode = customerAddress.getPostalZipCode().replaceAll("\\s+", ""); //remove spaces
		}
		
		tokenMap.put("custId", customerId.toString());
		tokenMap.put("postalCode", zipCode);
		StrSubstitutor ss = new StrSubstitutor(tokenMap);

		BrowserLauncher.openURL(ss.replace(url));
	}
	
	public void checkForReconWarning(boolean isFromLogin)
	{
		final ClientState clientState = BeanManager.getClientState();
		CustomerId mailedByID = clientState.getActiveCustomer();
		// The check is skipped only for a non-MSP SMB customer whose single payer is itself. A
		// payer list of {123} for customer 123 returns here; {123, 456} goes on to the check.
		if (!BeanManager.getCustomers().isMSP()) {

			if (BeanManager.getCustomerService().isSMBCustomer(mailedByID)) {

				Customer mailedBy = BeanManager.getCustomers().getMailedByCustomer().getCustomer();
				Collection<CustomerId> payers = mailedBy.getPayerCustomerIds();
				if (payers.size() == 1 && payers.iterator().next().equals(mailedByID)) {
					return;
				}
			}
		}

		// Calendar.HOUR minus 24 moves the clock back one day. At 15:00, a non-login call whose
		// last check was 16:00 the day before is not before the threshold and returns. A check at
		// 14:00 the day before would proceed.
		final Calendar lastCheckDate = BeanManager.getReconCheckingService().getLastCheckDateTime();
		final Calendar twentyFourHoursBefore = Calendar.getInstance();
		twentyFourHoursBefore.add(Calendar.HOUR, -24);
		if (!isFromLogin && lastCheckDate != null && !lastCheckDate.before(twentyFourHoursBefore))
		{
			return;
		}
		
		final ReconCheckResult messageToDisplay = BeanManager.getReconCheckingService().getReconCheck();
		// The timestamp is recorded before the result is examined, so a null result still counts
		// as a check for the throttle.
		BeanManager.getReconCheckingService().setLastCheckDateTime(Calendar.getInstance());
		
		if (messageToDisplay == null)
		{
			return;
		}

		// The auto-billed message is shown in addition to any reminder or warning that follows.
		if (messageToDisplay.isAutoBilled()) 
		{
			BeanManager.getMessageDialog().showMessage(null, ApplicationMessages.M7297);
		}
		
		final int result;
		// A reminder offers OK and Cancel, while a warning offers only OK. A result that is
		// neither ends here without a dialog.
		if (messageToDisplay.isReminder()) 
		{
			result = BeanManager.getMessageDialog().showLocalizedOptionDialog(null, 
					MessageDialog.DialogType.Warning, 
					new String[] { ResourceHelper.getString("word.Ok"),
					ResourceHelper.getString("word.Cancel") }, 
					ResourceHelper.getString("dialog.titles.Reminder"), 
					ApplicationMessages.EOD_REMINDER);
		}
		else if (messageToDisplay.isWarning()) 
		{
			result = BeanManager.getMessageDialog().showLocalizedOptionDialog(null, 
					MessageDialog.DialogType.Warning, 
					new String[] { ResourceHelper.getString("word.Ok") }, 
					ResourceHelper.getString("dialog.titles.Warning"), 
					ApplicationMessages.EOD_WARNING);
		}
		else 
		{
			return;
		}

		// Only OK, index 0, switches to the shipping category group and notifies listeners to run
		// the recon. Cancel does nothing.
		if (result == 0)
		{
			final CategoryGroupModel cgmShip = BeanManager.getCategoryGroupRegistry().getCustomizer(ShippingConst.CATEGORY).getCategoryGroup();
			BeanManager.getCategoryGroupRegistry().forceCategoryChange(cgmShip);
			BeanManager.getNotificationService().notifyListeners(new DesktopNotification(new ClientNotification(NotificationCategory.RECONCHECK,ClientNotificationType.EXECUTE_RECON)));
		}			
	}
	
	private void cacheFeatureActivationTable()
	{
		// The three lookups are made for the customer, for the system date and for the client
		// registration; their return values are discarded here.
		FeatureActivationService serv = (FeatureActivationService) BeanManager.getBean(BeanManager.BeanNames.featureActivationService);
		
		serv.getActivatedFeatures(clientState.getActiveCustomer());
		serv.getActivatedFeaturesBySysDate();
		serv.getActivatedFeatures(clientState.getClientRegistrationId());
	}
}
