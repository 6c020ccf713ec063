package cpdt.desktop.categorycustomizer;

import cpdt.desktop.pmodel.customer.CustomerModel;
import cpdt.desktop.pmodel.navigation.AbstractTreeNode;
import cpdt.desktop.preference.AbstractPreferenceEditor;
import cpdt.desktop.preference.PreferenceAdapter;
import cpdt.desktop.preference.PreferenceNodesAndEditors;
import cpdt.domain.preference.PreferenceCategory;
import cpdt.domain.preference.PreferenceSet;

import java.util.List;
import java.util.Map;

/**
 * Manages UI aspects of a customer's preferences
 */
public abstract class PreferenceCustomizer<T extends PreferenceAdapter, N extends PreferenceNodesAndEditors<T>>
{
	/**
	 * Returns the adapter for the customer that handles their unique details.
	 * @return the adapter for the customer's unique details
	 */
	public abstract T getCustomerPreferenceAdapter(); 

	/**
	 * Return the nodes and editors for the customer. 
	 * @return the nodes and editors for the customer.
	 */
	public abstract N getPreferenceNodesAndEditors();
	
	public PreferenceCategory getPreferenceCategory() {
		// Throws NullPointerException if the subclass returns a null adapter, because there is no
		// guard here as there is in loadCustomer.
		return getCustomerPreferenceAdapter().getPreferenceCategory();
	}

	/**
	 * Loads customer data into a customer's preferences editors.
	 * @param customer the customer to show preferences for
	 * @param preferences the customer's current preferences
	 */
	public void loadCustomer(CustomerModel customer, PreferenceSet preferences) {
        // A subclass may return a null adapter, and loading is then skipped entirely.
        if (getCustomerPreferenceAdapter() == null) {
            return;
        }

		// The customer is set on the adapter first. The preferences are then loaded into the
		// editors, and then the editor values are made active.
		getCustomerPreferenceAdapter().loadCustomer(customer);
		getCustomerPreferenceAdapter().loadPreferencesInEditor(preferences);
		getCustomerPreferenceAdapter().makeEditorPreferencesActive();
	}

	/**
	 * Gets the default node to use when showing a customer's preferences.
	 * @return the default node to use when showing a customer's preference
	 */
	public String getDefaultNodeKey() {
		// These getters pass the helper's results through unchanged. NullPreferenceNodesAndEditors
		// returns null for the default key and for both node lists.
		return getPreferenceNodesAndEditors().getDefaultNodeKey();
	}

	/**
	 * @return a map from the model to the view in the Preferences screen
	 */
	public Map<Object, AbstractPreferenceEditor> getModelViewMap() {
		return getPreferenceNodesAndEditors().getModelViewMap();
	}

	/**
	 * Return the nodes to display for the Mobo preferences.
	 * @return the nodes for the Mobo preferences
	 */
	public List<AbstractTreeNode> getMoboNodes() {
		return getPreferenceNodesAndEditors().getMoboNodes();
	}

	/**
	 * Return the nodes to display for the MailedBy preferences.
	 * @return the nodes for the MailedBy preferences
	 */
	public List<AbstractTreeNode> getMailedByNodes() {
		return getPreferenceNodesAndEditors().getMailedByNodes();
	}
}
