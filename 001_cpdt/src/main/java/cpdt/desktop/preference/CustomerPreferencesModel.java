package cpdt.desktop.preference;

import cpdt.client.state.ClientState;
import cpdt.desktop.categorycustomizer.CategoryGroupCustomizer;
import cpdt.desktop.categorycustomizer.PreferenceCustomizer;
import cpdt.desktop.dialogtreeview.node.FolderNode;
import cpdt.desktop.dialogtreeview.pmodel.AbstractNavigationModel;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.customer.CustomerModel;
import cpdt.desktop.pmodel.navigation.AbstractTreeNode;
import cpdt.desktop.preference.general.GeneralPreferenceHelper;
import cpdt.desktop.util.NavigationUtils;
import cpdt.domain.common.CategoryGroupCode;
import cpdt.domain.customer.Customer;
import cpdt.domain.mapper.xstream.XStreamJavaXMLMapper;
import cpdt.domain.preference.GeneralMoboPreference;
import cpdt.domain.preference.GeneralPreference;
import cpdt.domain.preference.Preference;
import cpdt.domain.preference.PreferenceCategory;
import cpdt.domain.preference.PreferenceSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The model which will be used to open the customer preferences dialog
 *
 */
public class CustomerPreferencesModel extends AbstractNavigationModel {
    private XStreamJavaXMLMapper javaXmlMapper = new XStreamJavaXMLMapper();
    private List<PreferenceCustomizer> prefCustomizers; // Holds all the preference customizers which modify the navigation tree view and selection
    private Map<CategoryGroupCode, PreferenceCustomizer> catToPrefCustomizer; // Maps the category to a specific preference customizer
    private CustomerModel moboCustomer;
    /**
     * Base for save(): the saved set is an empty copy of it. Replaced on load, on both reloads and
     * after every save.
     */
    private PreferenceSet originalPrefs;

    /**
     * Constructor
     */
    public CustomerPreferencesModel() {
        prefCustomizers = new ArrayList<PreferenceCustomizer>();
        catToPrefCustomizer = new HashMap<CategoryGroupCode, PreferenceCustomizer>();
    }

    /**
     * Loads preferences for a customer.
     *
     * @param moboCustomer The customer for which to load the preferences
     * @param customizers The customizers which generates the navigation tree
     * @param prefs The customer's preferences
     */
    public void loadCustomer(CustomerModel moboCustomer, List<CategoryGroupCustomizer> customizers, PreferenceSet prefs) {
        this.moboCustomer = moboCustomer;

        // A null set becomes an empty one so save() can still call newEmptyCopy. The customizers
        // below still receive the null prefs.
        if (prefs == null) {
            this.originalPrefs = new PreferenceSet();
        }
        else {
            this.originalPrefs = javaXmlMapper.createClone(prefs);
        }
        // Store the customizers
        PreferenceCustomizer prefCustomizer = null;
        // Both collections are cleared so that loading another customer keeps no customizer from
        // the previous load.
        prefCustomizers.clear();
        catToPrefCustomizer.clear();
        for (Iterator<CategoryGroupCustomizer> iter = customizers.iterator(); iter.hasNext();) {
            CategoryGroupCustomizer customizer = iter.next();
            prefCustomizer = customizer.getPreferenceCustomizer();
            prefCustomizers.add(prefCustomizer);
            // Keyed by category group. A later customizer for the same group replaces the mapping,
            // while both stay in prefCustomizers.
            catToPrefCustomizer.put(customizer.getCategoryGroup().getBean(), prefCustomizer);
            // Customizers get the prefs as passed in; originalPrefs only ever holds a clone made
            // by createClone.
            prefCustomizer.loadCustomer(moboCustomer, prefs);
        }
        // Runs after the maps are filled, because building the tree looks customizers up in
        // catToPrefCustomizer.
        refreshNavigationTreeModel();
    }

    /**
     * Returns the live list, not a copy. EditorView.init iterates it to register editors.
     */
    public List<PreferenceCustomizer> getCustomizers() {
        return prefCustomizers;
    }

    /**
     * Retrieves the preferences of the customer in the client state
     *
     * @return The preferences of the customer
     */
    public PreferenceSet getAllPreferences() {
        // Uses the customer held in the client state, not the moboCustomer given to loadCustomer.
        ClientState clientState = BeanManager.getClientState();
        return BeanManager.getWorkgroupService().getPreference(clientState.getMoboCustomer());
    }

    /**
     * Reload preferences from the workgroup
     */
    public void reloadPreferences() {
        PreferenceSet prefs = getAllPreferences();
        originalPrefs = javaXmlMapper.createClone(prefs);
        // Store the customizers
        for (PreferenceCustomizer customizer : prefCustomizers) {
            // Customizers without a customer preference adapter have no editor. Every loop in this
            // class skips them.
            if (customizer.getCustomerPreferenceAdapter() == null) {
                continue; // Skip situation where the editor is not conrete
            }
            // Loading everything as editor preferences and make them active
            customizer.getCustomerPreferenceAdapter().loadPreferencesInEditor(prefs);
            // Loading comes before activation so that the freshly loaded values are the ones made
            // active.
            customizer.getCustomerPreferenceAdapter().makeEditorPreferencesActive();
        }
        refreshNavigationTreeModel();
    }

    /**
     * Reload preferences from the workgroup, but do not modify the navigation tree
     */
    public void reloadPreferencesWithoutTreeChange() {
        // Same steps as reloadPreferences, but the navigation tree and its selection are left
        // untouched.
        PreferenceSet prefs = getAllPreferences();
        originalPrefs = javaXmlMapper.createClone(prefs);
        // Store the customizers
        for (PreferenceCustomizer customizer : prefCustomizers) {
            if (customizer.getCustomerPreferenceAdapter() == null) {
                continue; // Skip situation where the editor is not conrete
            }
            // Loading everything as editor preferences and make them active
            customizer.getCustomerPreferenceAdapter().loadPreferencesInEditor(prefs);
            customizer.getCustomerPreferenceAdapter().makeEditorPreferencesActive();
        }
    }

    public String getTitleSuffix() {
        // Requires loadCustomer to have been called; moboCustomer is unset before that.
        return moboCustomer.getBean().getId().toString();
    }

    /**
     * Save the customer preferences
     * Saves the preferences modified in the preference editor view
     * Updates the selectable categories
     */
    public void save() {
        PreferenceCategory preferenceCategory = null;
        Preference pref = null;

        // Create a new clear PreferenceSet base on the original one, which has been modified in the preference editor view
        PreferenceSet newPrefs = originalPrefs.newEmptyCopy();
        // One entry per preference category. If two customizers share a category, the later one in
        // the list wins.
        for (PreferenceCustomizer customizer : prefCustomizers) {
            if (customizer.getCustomerPreferenceAdapter() == null) {
                continue; // Skip situation where the editor is not conrete
            }
            preferenceCategory = customizer.getCustomerPreferenceAdapter().getPreferenceCategory();
            pref = customizer.getCustomerPreferenceAdapter().getPreferencesFromEditor();
            newPrefs.getPreferences().put(preferenceCategory, pref);
        }

        ClientState state = BeanManager.getClientState();
        // Persisted before the editors are activated, so if updatePreference throws, the editors
        // stay changed and originalPrefs keeps the old set.
        BeanManager.getWorkgroupService().updatePreference(state.getMoboCustomer(), newPrefs);

        //make new preferences active and reset changed
        for (PreferenceCustomizer customizer : prefCustomizers) {
            if (customizer.getCustomerPreferenceAdapter() == null) {
                continue; // Skip situation where the editor is not concrete
            }
            customizer.getCustomerPreferenceAdapter().makeEditorPreferencesActive();
            customizer.getCustomerPreferenceAdapter().resetChanged();
        }

        // The new snapshot is taken from the set just sent, so the next save starts from it.
        originalPrefs = javaXmlMapper.createClone(newPrefs);

        // Runs last so that the selectable categories are computed from the saved preferences.
        BeanManager.getCategoryGroupRegistry().updateSelectableCategories();
    }

    /**
     * Resets the models back to their original state
     */
    public void reset() {
        for (PreferenceCustomizer customizer : prefCustomizers) {
            if (customizer.getCustomerPreferenceAdapter() == null) {
                continue; // Skip situation where the editor is not conrete
            }
            customizer.getCustomerPreferenceAdapter().reset();
        }
    }

    /**
     * Checks if one of the editor adapters are changed
     *
     * @return true if one adapter has been changed, otherwise false
     */
    public boolean isChanged() {
        // The loop does not stop at the first change, so isChanged is called on every adapter.
        boolean changed = false;
        for (PreferenceCustomizer customizer : prefCustomizers) {
            if (customizer.getCustomerPreferenceAdapter() == null) {
                continue;
            }
            if (customizer.getCustomerPreferenceAdapter().isChanged()) {changed = true;}
        }
        return changed;
    }

    public void selectNode(String nodeIdentifier) {
        // The group comes from the client state. A customizer must be registered for it, or the
        // next line has nothing to work on.
        CategoryGroupCode category = BeanManager.getClientState().getCategoryGroupCode();
        PreferenceCustomizer prefCustomizer = catToPrefCustomizer.get(category);
        PreferenceCategory prefCategory = prefCustomizer.getPreferenceCategory();
        String nodeKey = PreferenceNodesAndEditors.getNodeKey(prefCategory, nodeIdentifier);
        boolean found = NavigationUtils.selectNode(nodeKey, getNavigationTreeModel(), getNavigationTreeSelectionModel());
        // If the category-prefixed key is not in the tree, the raw identifier is tried. That
        // identifier may be null when called from selectDefaultNodeForCategoryGroup.
        if (!found) {
            // Try without the prefix
            NavigationUtils.selectNode(nodeIdentifier, getNavigationTreeModel(), getNavigationTreeSelectionModel());
        }
    }

    /**
     * Select the default node for a category group. This is used to show the preferences for the passed in category group.
     * Selects a null node if there is no category group passed or no customizer for it.
     *
     * @param category The category group
     */
    public void selectDefaultNodeForCategoryGroup(CategoryGroupCode category) {
        // A null category or an unmapped one leads to selectNode(null).
        if ((category != null) && (catToPrefCustomizer.get(category) != null)) {
            selectNode(catToPrefCustomizer.get(category).getDefaultNodeKey());
        }
        else {
            selectNode(null);
        }
    }

    /**
     * Generate the tree based on customizers and navigation capabilities
     */
    public void refreshNavigationTreeModel() {
        // The tree is rebuilt from scratch on each call, starting from an emptied root.
        FolderNode rootNode = (FolderNode) getNavigationTreeModel().getRoot();
        rootNode.clearChildren();
        // Filter for selected service types
        Set<PreferenceCategory> prefCats = new HashSet<PreferenceCategory>();
        // Only service types selected in the general preferences let a customizer add nodes in the
        // loop below. The two general categories are added regardless.
        for (CategoryGroupCode categoryGroup : GeneralPreferenceHelper.getPreferences().getServiceTypes().getServiceTypes()) {
            PreferenceCustomizer prefCustomizer = catToPrefCustomizer.get(categoryGroup);
            if (prefCustomizer != null) {
                prefCats.add(prefCustomizer.getPreferenceCategory());
            }
        }
        // Add the general node to the view before any other customizer
        addMailedByNodes(GeneralPreference.PREFERENCE_CATEGORY, rootNode);
        FolderNode rootMailedByNode = null;
        // The first root child after adding the general nodes becomes the parent of every other
        // customizer's mailed-by nodes. Any further general nodes get none.
        if (rootNode.getChildCount() > 0) {rootMailedByNode = (FolderNode) rootNode.getChildAt(0);}
        // Add the general mobo node to the view before any other customizer
        addMailedByNodes(GeneralMoboPreference.PREFERENCE_CATEGORY, rootNode);
        FolderNode rootMoboNode = null;
        // The last root child becomes the mobo parent. If the general mobo customizer added
        // nothing, this is the same node as rootMailedByNode. If the root has no children, both
        // fall back to the root itself.
        if (rootNode.getChildCount() > 0) {rootMoboNode = (FolderNode) rootNode.getChildAt(rootNode.getChildCount()-1);}
        else {rootMoboNode = rootNode; rootMailedByNode = rootNode;}
        // Add nodes
        List<AbstractTreeNode> nodes;
        for (PreferenceCustomizer customizer : prefCustomizers) {
            // Add mailedby nodes to mailedby node
            nodes = customizer.getMailedByNodes();
            if (rootMailedByNode != null && nodes != null && prefCats.contains(customizer.getPreferenceCategory())) {
                for (Iterator<AbstractTreeNode> iter = nodes.iterator(); iter.hasNext();) {
                    AbstractTreeNode node = iter.next();
                    // The child is added and its parent is also set explicitly, both here and in
                    // the mobo loop below.
                    rootMailedByNode.add(node);
                    node.setParent(rootMailedByNode);
                }
            }
            // Add mobo nodes to mobo node
            nodes = customizer.getMoboNodes();
            if (nodes != null && prefCats.contains(customizer.getPreferenceCategory())) {
                for (Iterator<AbstractTreeNode> iter = nodes.iterator(); iter.hasNext();) {
                    AbstractTreeNode node = iter.next();
                    rootMoboNode.add(node);
                    node.setParent(rootMoboNode);
                }
            }
        }
        // Force reload of the model
        getNavigationTreeModel().reload();
    }

    private void addMailedByNodes(PreferenceCategory preferenceCategory, AbstractTreeNode parentNode) {
        if (prefCustomizers == null) {return;}
        for (PreferenceCustomizer customizer : prefCustomizers) {
            if (customizer.getPreferenceCategory().equals(preferenceCategory)) {
                List<AbstractTreeNode> nodes = customizer.getMailedByNodes();
                if (nodes != null) {
                    for (Iterator<AbstractTreeNode> iter = nodes.iterator(); iter.hasNext();) {
                        AbstractTreeNode node = iter.next();
                        parentNode.add(node);
                        node.setParent(parentNode);
                    }
                }
            }
        }
    }
}
