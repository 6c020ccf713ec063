package cpdt.desktop.preference;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;

import cpdt.desktop.dialogtreeview.pmodel.AbstractBeanModel;
import cpdt.desktop.pmodel.customer.CustomerModel;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.util.ActionProvider;
import cpdt.desktop.util.ActionRegistry;
import cpdt.desktop.util.AddressIdentifierUtil;
import cpdt.desktop.util.ResourceHelper;
import cpdt.domain.preference.AddressIdentifier;
import cpdt.domain.preference.Preference;
import cpdt.domain.preference.PreferenceCategory;
import cpdt.domain.preference.PreferenceSet;

import javax.swing.Action;

/**
 * A class that holds preferences and a WrappedBeanAdapter that adapts one of
 * the specific preferences. The WrappedBeanAdapter allows editing.
 * The requested preferences can be made active.
 */

public abstract class PreferenceAdapter<T extends AbstractBeanModel>
	extends WrappedBeanAdapter<T>
	implements ActionProvider
{

	/**
	 * Selects which Preference of a PreferenceSet this adapter edits. It is also the prefix of
	 * every node key made by PreferenceNodesAndEditors.getNodeKey.
	 */
	private final PreferenceCategory preferenceCategory;
	/**
	 * Built lazily by getActivePreferenceAdapter. It holds a duplicate of the edited model, so
	 * edits in the editor do not reach the active preferences until makeEditorPreferencesActive
	 * runs.
	 */
	private WrappedBeanAdapter<T> activePreferenceAdapter;

	/**
	 * Used for enabling and disabling actions.
	 */
	private final ActionRegistry actionRegistry;

    /**
     * This is used to enable or disable components based on need-to-set properties.
     */
    private MandatoryPropertyMonitor<T, PreferenceAdapter<T>> mandatoryPropertyMonitor;

	/**
	 * Built once, on first request, so every caller shares one list bound to the same value model.
	 */
	private SelectionInList<AddressIdentifier> manifestAddressSelectionInList;

	/**
	 * The mandatory property monitor is handed this adapter, so it is created after the final
	 * fields are assigned.
	 */
	public PreferenceAdapter(PreferenceCategory preferenceCategory)
	{
		// We pass in null because we do not have a bean to put in, but we
		// need to set the boolean to true to allow the subclasses to call setBean.
		super((T) null, true);
		this.preferenceCategory = preferenceCategory;
		actionRegistry = new ActionRegistry(this, ResourceHelper.getResourceMap());
		initializeMandatoryPropertyMonitor();
	}

	/**
	 * Re-evaluates the mandatory properties whenever a new preference model is set, so enabled
	 * states follow the loaded values.
	 */
	protected void afterSetBean(T newBean) {
		mandatoryPropertyMonitor.updateMandatoryProperties();
	}

    /**
     * Configure the mandatory property monitor.
     */
    private void initializeMandatoryPropertyMonitor() {
        mandatoryPropertyMonitor = new MandatoryPropertyMonitor<T, PreferenceAdapter<T>>(this);
        mandatoryPropertyMonitor.addPropertyChangeListener();
    }

    public void disableAction(String actionName) {
    	actionRegistry.disableAction(actionName);
    }

    public void enableAction(String actionName) {
    	actionRegistry.enableAction(actionName);
    }

    public Action getAction(String actionName) {
    	return actionRegistry.getAction(actionName);
    }

	/**
	 * This method sets the data in the editors.
	 */
	public void loadPreferencesInEditor(PreferenceSet preferenceSet)
	{
		// Get the specific preferences for the category for which we're an editor.
		Preference prefs = preferenceSet.getPreference(preferenceCategory);

		// Put them in a preference model (subclasses)
		T editorModel = putInPreferenceModel(prefs);

		// From here on, getBean returns the model for this category, which
		// getPreferencesFromEditor and makeEditorPreferencesActive require.
		setBean(editorModel);
	}

	/**
	 * Each preference editor has an active adapter that holds the active
	 * preferences.
	 */
	public WrappedBeanAdapter<T> getActivePreferenceAdapter()
	{
		// Like the editing adapter, it starts without a bean and allows setBean later.
		if (activePreferenceAdapter == null)
		{
			activePreferenceAdapter = new WrappedBeanAdapter<T>((T) null, true);
		}
		return activePreferenceAdapter;
	}

	/**
	 * This method puts the given preferences in a preference bean model.
	 * After any editing, call method getPreferencesFromEditor to get the edited
	 * preferences from the preference bean model.
	 *
	 * This method is implemented by the subclass for the specific preference editor.
	 */
	public abstract T putInPreferenceModel(Preference prefs);

	/**
	 * This method sets the data for the specific customer in the preference proxies
	 */
	public abstract void loadCustomer(CustomerModel customer);


	/*================================================================
	==================================================================
	========== Methods that are used for workgroup switching
	==================================================================
	==================================================================
	*/

	/**
	 * Make currently edited preferences active
	 */
	public void makeEditorPreferencesActive()
	{
		// Requires loadPreferencesInEditor to have run first. The active adapter gets a duplicate,
		// so further editing leaves the active preferences unchanged.
		T bm = getBean();
		if (bm != null)
		{
			// Set a copy of the preference bean model as the active one
			getActivePreferenceAdapter().setBean((T) (bm.duplicate()));
		}
		else
		{
			throw new NullPointerException("The preference model has not been set yet");
		}
	}

	/**
	 * Get preferences from editor.
	 * The preference bean model drives the data in the preference editor
	 */
	public Preference getPreferencesFromEditor()
	{
		// Requires loadPreferencesInEditor to have run. Returns the preference held by the edited
		// model.
		T bm = getBean();
		if (bm != null)
		{
			// Get the preference object from the preference bean model
			return (Preference) bm.getBean();
		}
		else
		{
			throw new NullPointerException("The preference model has not been set yet");
		}
	}

	public PreferenceCategory getPreferenceCategory()
	{
		return preferenceCategory;
	}

	/**
	 * Reset the editor with active preferences
	 */
	public void reset()
	{
		// Requires an active model set by makeEditorPreferencesActive. The editor receives a
		// duplicate, so the active copy stays unchanged by later edits.
		setBean((T) ((AbstractBeanModel) getActivePreferenceAdapter().getBean()).duplicate());
	}

	public SelectionInList<AddressIdentifier> getManifestAddressSelectionInList() {
		if (manifestAddressSelectionInList == null) {
			// Selecting an entry writes the chosen AddressIdentifier into the
			// "manifest.addressIdentifier" property of the edited bean.
			ValueModel model = getValueModel("manifest.addressIdentifier");
			manifestAddressSelectionInList = new SelectionInList<AddressIdentifier>(AddressIdentifierUtil.getCustomerSiteAddressIdList(), model);
		}
		return manifestAddressSelectionInList;
	}

}
