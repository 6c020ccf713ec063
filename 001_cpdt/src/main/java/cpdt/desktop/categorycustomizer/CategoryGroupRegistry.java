/*
 * Keeps every category group customizer keyed by its group model and switches the application
 * between them for one loaded customer. register fills the maps, init initializes each customizer
 * and starts listening to the selection list, and loadCustomer narrows the groups to those the
 * customer's relationship and preferences allow, sorts them and activates one. Later selection
 * changes, from the UI or from forceCategoryChange, deactivate the current customizer unless it
 * refuses, then activate the new one. Activation loads the customizer into the shared presentation
 * chooser, navigation, menu, tool bar and status bar views, and deactivation unloads it from them.
 * The isChanging flag stops the selection listener from reacting to changes the registry makes
 * itself, and unloadCustomer must succeed before another customer is loaded.
 */
package cpdt.desktop.categorycustomizer;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.product.service.CategoryGroupService;
import cpdt.client.util.ApplicationEventListener;
import cpdt.desktop.HelpResourceHelper;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.CategoryGroupModel;
import cpdt.desktop.pmodel.WorkAreaAssignable;
import cpdt.desktop.pmodel.customer.CustomerModel;
import cpdt.desktop.preference.general.GeneralCategoryGroupCustomizer;
import cpdt.desktop.preference.general.GeneralMoboCategoryGroupCustomizer;
import cpdt.desktop.view.PresentationChooser;
import cpdt.domain.common.CategoryGroupCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.customer.Customer;
import cpdt.domain.customer.CustomerMOBORelationship;
import cpdt.domain.preference.PreferenceSet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Registry of all category group customizers loaded by the application context.
 * The CategoryGroupRegistry should be a managed bean in the application context.
 */
public class CategoryGroupRegistry {
    /**
     * Every registered customizer by its group model, including the null customizer added in the
     * constructor; keys come from each customizer's getCategoryGroup, so equality of
     * CategoryGroupModel decides duplicates.
     */
    private final Map<CategoryGroupModel, CategoryGroupCustomizer> categoryGroupToCustomizerMap;
    /**
     * Registered groups that the loaded customer's relationship covers; filled in loadCustomer and
     * emptied in unloadCustomer. activate treats any group outside it as the null group.
     */
    private final List<CategoryGroupModel> supportedCategoryGroups;
    /**
     * Groups the user may pick: supported groups kept by preference and sorted by relationship
     * order. Its selection is the active group, and its value-change listener, added in init,
     * drives handleCategoryGroupChange.
     */
    private final SelectionInList<CategoryGroupModel> selectableCategoryGroups;
    /**
     * Work area shown when each group was last left; saved before deactivation, restored on the
     * next activate of that group and cleared when the customer is unloaded.
     */
    private final Map<CategoryGroupModel, WorkAreaAssignable> lastAssignedArea;
    /**
     * Maps a group code back to its registered model; the null group is not in it because the
     * constructor puts that group only in the customizer map.
     */
    private final Map<CategoryGroupCode, CategoryGroupModel> categoryGroupToModelMap;
    private CustomerModel moboCustomer;
    private CustomerMOBORelationship relationship;
    /**
     * Customizer currently loaded into the views; null before the first activate and between
     * deactivate and the next activate.
     */
    private CategoryGroupCustomizer activeCustomizer;
    /**
     * Guards init so customizers are initialized and the selection listener is added only once.
     */
    private boolean initialized = false;
    /**
     * Set while the registry itself changes the selection, so handleCategoryGroupChange returns at
     * once instead of starting a second switch.
     */
    private boolean isChanging = false;
    private final CategoryGroupCustomizer nullCustomizer;
    private final CategoryGroupModel nullCategoryGroup;
    /**
     * Listeners told about each activated supported group; held weakly so the registry does not
     * keep them alive, and pruned once collected.
     */
    private final List<WeakReference<ApplicationEventListener>> applicationEventListenerList;
    
    /**
     * Constructor.
     */
    public CategoryGroupRegistry() {
        categoryGroupToCustomizerMap = new HashMap<CategoryGroupModel, CategoryGroupCustomizer>();
        supportedCategoryGroups = new ArrayList<CategoryGroupModel>();
        selectableCategoryGroups = new SelectionInList(new ArrayList());
        lastAssignedArea = new HashMap<CategoryGroupModel, WorkAreaAssignable>();
        categoryGroupToModelMap = new HashMap<CategoryGroupCode, CategoryGroupModel>();
        nullCustomizer = new NullCategoryGroupCustomizer();
        // The null group is registered up front, so getCustomizer on it succeeds and register
        // refuses any customizer whose group equals it.
        nullCategoryGroup = nullCustomizer.getCategoryGroup();
        categoryGroupToCustomizerMap.put(nullCategoryGroup, nullCustomizer);
        applicationEventListenerList = new ArrayList<WeakReference<ApplicationEventListener>>();
    }
   
    /**
     * Registers a category group customizer.
     * @param customizer 
     */
    public void register(CategoryGroupCustomizer customizer) {
        CategoryGroupModel model = customizer.getCategoryGroup();
        // A second customizer for an equal group model is rejected rather than replacing the
        // first.
        if (categoryGroupToCustomizerMap.containsKey(model)) {
            throw new IllegalArgumentException("CategoryGroupRegistry already contains customizer for category group " + model);
        }
        categoryGroupToCustomizerMap.put(model, customizer);
        // Indexing by the code lets code-based lookups reach the same model instance used as the
        // customizer key.
        categoryGroupToModelMap.put(model.getBean(), model);
    }
   
    public String getCategoryGroupDescription(CategoryGroupCode categoryGroup) {
        // The code must belong to a registered customizer; otherwise get returns null and the
        // description call throws NullPointerException.
        return categoryGroupToModelMap.get(categoryGroup).getDescription();        
    }
    
    public String getProductCategoryDescription(ProductCategory productCategory) {
        return getCustomizer(productCategory).getProductCategoryDescription(productCategory);
    }
    
    public CategoryGroupCustomizer getCustomizer(ProductCategory productCategory) {
        CategoryGroupService catGroupSvc = BeanManager.getCategoryGroupService();
        // Goes from product category to group code through the service, then to the registered
        // model, then to its customizer. If the code was never registered the model is null,
        // HashMap.get(null) finds no customizer, and the overload below throws
        // IllegalArgumentException naming null.
        CategoryGroupCode catGroupCode = catGroupSvc.getCategoryGroup(productCategory);
        CategoryGroupModel catGroupModel = categoryGroupToModelMap.get(catGroupCode);
        return getCustomizer(catGroupModel);        
    }
    
    public CategoryGroupCustomizer getCustomizer(CategoryGroupModel categoryGroup) {
    
        CategoryGroupCustomizer customizer = categoryGroupToCustomizerMap.get(categoryGroup);
        // Unknown groups fail with IllegalArgumentException instead of returning null to the
        // caller.
        if (customizer == null) {
            throw new IllegalArgumentException("A customizer for category group '" +
                    categoryGroup + "' was not found");
        }        
        return customizer;
    }
    
    /**
     * Initializes the CategoryGroupRegistry - tells each of the CategoryGroupCustomizers
     * to initialize.
     */
    public void init() {
        // Repeated calls do nothing, which keeps the selection listener from being attached twice.
        if (!initialized) {
            // Includes the null customizer, which only marks itself initialized.
            for (CategoryGroupCustomizer customizer : categoryGroupToCustomizerMap.values()) {
                customizer.initialize();
            }

            // Selection changes made through the list, including those from the UI, are routed to
            // handleCategoryGroupChange.
            selectableCategoryGroups.addValueChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    CategoryGroupRegistry.this.handleCategoryGroupChange(evt);
                }
            });
            
            initialized = true;
         }
    }
    
    public void forceCategoryChange(CategoryGroupModel newCgm) {
        
        CategoryGroupModel oldCgm = selectableCategoryGroups.getSelection();
        
        // Asking for the group already selected is a no-op; a null request with a null selection
        // falls through and activates the null group.
        if (oldCgm != null && oldCgm.equals(newCgm)) {
            return;
        }
        
        // Refuses to start while another switch is already in progress.
        if (isChanging) {
            return;
        }
        
        try {
            // Busy is started inside the try so every early return below still reaches the finally
            // that stops it and clears isChanging.
            BeanManager.getBusy().start();
            isChanging = true;

            // With an empty list, such as after unloadCustomer, there is nothing to switch.
            if (selectableCategoryGroups.isEmpty()) {
                return;
            }

            if (activeCustomizer != null) {
                // If the current customizer refuses, the selection is put back and the current
                // group stays active.
                if (!activeCustomizer.canDeactivate()) {
                    selectableCategoryGroups.setSelection(oldCgm);
                    return;
                } 
                if (oldCgm != null) {
                    // Remembers the current work area under the group being left so a later
                    // activate of that group can restore it.
                    lastAssignedArea.put(oldCgm, BeanManager.getWorkAreaModel().getAssignedModel());
                }
                deactivate();
            }

            try {
                // Setting the selection fires the list's listener, but isChanging makes it return,
                // so activation happens only here. A null request activates the null group.
                selectableCategoryGroups.setSelection(newCgm);
                activate(newCgm == null ? nullCategoryGroup : newCgm);
            } catch (ClientCommonException e) {
                // On failure the user sees the message, then the previous group is activated and
                // selected again so a customizer is back in the views.
                BeanManager.getMessageDialog().showPMessage(null, e);
                activate(oldCgm == null ? nullCategoryGroup : oldCgm);
                selectableCategoryGroups.setSelection(oldCgm);
            }
        } finally {
            isChanging = false;
            BeanManager.getBusy().stop();
        }        
        
    }
    
    /**
     * Handles selection changes not made by the registry; it follows forceCategoryChange but takes
     * the old and new groups from the event, since the list already holds the new selection.
     */
    private void handleCategoryGroupChange(PropertyChangeEvent evt) {
        if (isChanging) {
            return;
        }

        try {
            BeanManager.getBusy().start();
            isChanging = true;

            if (selectableCategoryGroups.isEmpty()) {
                return;
            }
           
            CategoryGroupModel oldValue = (CategoryGroupModel)evt.getOldValue();
            
            if (activeCustomizer != null) {
                if (!activeCustomizer.canDeactivate()) {
                    // Putting the old selection back fires this listener again; isChanging is
                    // already set, so that nested call returns.
                    selectableCategoryGroups.setSelection(oldValue);
                    return;
                }
                
                if (oldValue != null) {
                    lastAssignedArea.put(oldValue, BeanManager.getWorkAreaModel().getAssignedModel());
                }
                deactivate();
            }

            CategoryGroupModel newModel = (CategoryGroupModel)evt.getNewValue();
            try {
                // A null new value activates the null group instead of leaving nothing active.
                activate(newModel == null ? nullCategoryGroup : newModel);
            } catch (ClientCommonException e) {
                BeanManager.getMessageDialog().showPMessage(null, e);
                activate(oldValue == null ? nullCategoryGroup : oldValue);
                selectableCategoryGroups.setSelection(oldValue);
            }
        } finally {
            isChanging = false;
            BeanManager.getBusy().stop();
        }
    }
    
    /**
     * Gets the selectable category groups.  The list of selectable category groups
     * represents a subset of all the category groups which have been loaded.
     * @return 
     */
    public SelectionInList<CategoryGroupModel> getSelectableCategoryGroups() {
        // The registry's own list, not a copy: setting its selection switches the active group
        // through the listener.
        return selectableCategoryGroups;
    }
    
    /**
     * Loads a MOBO customer.  Only one MOBO customer can be loaded at a time.
     * Once a customer is loaded, a single category group is selected
     * and loaded.  getSelectableCategoryGroups().getSelection() determines the
     * active category group.  In practice, the selection may be set by an
     * explicit call on the list, or through the user interface.
     * @param moboCustomer 
     */
    public void loadCustomer(CustomerModel moboCustomer) {
        // Only one customer at a time; unloadCustomer must succeed first.
        if (this.moboCustomer != null) {
            throw new IllegalStateException("Unload the existing customer first by calling unloadCustomer()");
        }
        this.moboCustomer = moboCustomer;
        // The relationship's product categories decide which registered groups the customer may
        // use.
        relationship = BeanManager.getCustomerService().getMOBORelationship(moboCustomer.getBean().getId());
        supportedCategoryGroups.clear();
        // Starts from every registered group, the null group included, then keeps only those equal
        // to a model built from one of the relationship's category group codes.
        supportedCategoryGroups.addAll(categoryGroupToCustomizerMap.keySet()); // All available category groups.
     
        // Remove category groups not assigned to the customer.
        supportedCategoryGroups.retainAll(toCategoryGroupModel(
                relationship.getProductCategories()));
        
         // Initialize and load the general and category group customizers.
        List<CategoryGroupCustomizer> allowedCustomizers = new ArrayList<CategoryGroupCustomizer>();

        // Both general customizers are loaded for the customer alongside the group-specific ones.
        GeneralCategoryGroupCustomizer generalCategoryGroupCustomizer = 
                (GeneralCategoryGroupCustomizer)BeanManager.getBean(BeanManager.BeanNames.generalCategoryGroupCustomizer);
        allowedCustomizers.add(generalCategoryGroupCustomizer);
        
        GeneralMoboCategoryGroupCustomizer generalMoboCategoryGroupCustomizer = 
                (GeneralMoboCategoryGroupCustomizer)BeanManager.getBean(BeanManager.BeanNames.generalMoboCategoryGroupCustomizer);
        allowedCustomizers.add(generalMoboCategoryGroupCustomizer);
        
        for (CategoryGroupModel model : supportedCategoryGroups) {
            allowedCustomizers.add(getCustomizer(model));
        }
        // initPreferences reads supportedCategoryGroups, so it has to follow the filtering above;
        // its result goes to the customer preferences load.
        PreferenceSet prefs = initPreferences();
        
        BeanManager.getCustomerPreferences().loadCustomer(moboCustomer, allowedCustomizers, prefs);

        //------------------
        //Set the selectable category groups.
        //This list represents all the categories available for the customer
        //sorted in order of priority
        updateSelectableCategories();
        
         
        //------------------        
        List<CategoryGroupModel> categories = selectableCategoryGroups.getList();
        CategoryGroupModel categoryGroup = moboCustomer.getActiveCategoryGroup();
        
        try {
            // isChanging keeps the listener from running its own switch when the selection is set;
            // activate is called directly instead.
            isChanging = true;
            // The customer's saved group is reused only when it is not the null group and is still
            // selectable; otherwise the first, highest-priority group is chosen. An empty list
            // makes get(0) throw IndexOutOfBoundsException.
            categoryGroup =  (categoryGroup != nullCategoryGroup) && categories.contains(categoryGroup)? categoryGroup : categories.get(0);
            selectableCategoryGroups.setSelection(categoryGroup);
            activate(categoryGroup);
        } finally {
           isChanging = false;
        }
        
    }
    
    /**
     * Returns a set of CategoryGroupModel 
     * @param pcs product categories
     * @return 
     */
    private Set<CategoryGroupModel> toCategoryGroupModel(Collection<ProductCategory> pcs) {
        Set<CategoryGroupModel> categoryGroups = new HashSet<CategoryGroupModel>();
        // A null collection gives an empty set, which makes retainAll in loadCustomer remove every
        // group.
        if (pcs == null) {
            return categoryGroups;
        }
        
        CategoryGroupService svc = BeanManager.getCategoryGroupService();
        for (ProductCategory pc : pcs) {
            // Builds fresh models from group codes; they match registered models only through
            // equals, and repeated codes collapse in the set.
            categoryGroups.add(new CategoryGroupModel(svc.getCategoryGroup(pc)));
        }
        
        return categoryGroups;
    }
    
    /**
     * Unloads the MOBO customer.
     */
    public boolean unloadCustomer() {

        // If the active customizer refuses to deactivate, nothing is reset and the customer stays
        // loaded.
        if(!deactivate()) {
            return false;
        }
                        
        // Reset all the customizers
        
        PresentationChooser presentationChooser = BeanManager.getPresentationChooser();
        CategoryGroupCustomizable toolBarView = (CategoryGroupCustomizable)  presentationChooser.lookup("MainToolBarView");
        CategoryGroupCustomizable statusBarView = (CategoryGroupCustomizable) presentationChooser.lookup("MainStatusBarView");
        CategoryGroupCustomizable mainMenu = (CategoryGroupCustomizable) presentationChooser.lookup("MainMenuBarView");
        CategoryGroupCustomizable navigationModel = BeanManager.getNavigationModel();
        CategoryGroupCustomizable navigationView = (CategoryGroupCustomizable) presentationChooser.lookup("NavigatorView");
       
        // Views looked up by name may be absent, so each is checked before it is reset.
        if (statusBarView != null) {
            statusBarView.reset();
        } 
        
        if (toolBarView != null) {
            toolBarView.reset();
        }

        if (mainMenu != null) {
            mainMenu.reset();
        }

        if (navigationView != null) {
            navigationView.reset();
        }
        
        navigationModel.reset();
        presentationChooser.reset();

        BeanManager.getAddressGroupListModel().reset();

        // Every registered customizer is reset, not only the one that was active.
        for (CategoryGroupCustomizer customiser : categoryGroupToCustomizerMap.values()) {
            customiser.reset();
        }

        try {
            // Without this, clearing the selection would reach handleCategoryGroupChange while the
            // customer is still set and activate the null group.
            isChanging = true;
 
            selectableCategoryGroups.setSelection(null);
            supportedCategoryGroups.clear();  
            selectableCategoryGroups.getList().clear();
        } finally {
            isChanging = false;
       }   
        
        // Remembered work areas belong to this customer, so they are dropped with it.
        lastAssignedArea.clear();
        moboCustomer = null;
        relationship = null;
        
        return true;
    }
   
    /**
     * Deactivates the current category group. The category group must
     * be deactivated before another category group can be activated.
     * @return true if deactivate succesful. false if unable to deactivate
     * @see CategoryGroupCustomizer
     */
    protected boolean deactivate() {
        // With nothing active, deactivation succeeds without touching any view.
        if (activeCustomizer == null) {
            return true;
        }
        
        // Check whether the currently selected category group may be deactivated.
        if (activeCustomizer != null) {
            if (!activeCustomizer.canDeactivate()) {
               return false;
            } 
        }
        
        PresentationChooser presentationChooser = BeanManager.getPresentationChooser();
        CategoryGroupCustomizable toolBarView = (CategoryGroupCustomizable)  presentationChooser.lookup("MainToolBarView");
        CategoryGroupCustomizable statusBarView = (CategoryGroupCustomizable) presentationChooser.lookup("MainStatusBarView");
        CategoryGroupCustomizable mainMenu = (CategoryGroupCustomizable) presentationChooser.lookup("MainMenuBarView");
        CategoryGroupCustomizable navigationModel = BeanManager.getNavigationModel();
        CategoryGroupCustomizable navigationView = (CategoryGroupCustomizable) presentationChooser.lookup("NavigatorView");
       
        // Views are unloaded in the reverse of the order activate loads them: status bar first,
        // presentation chooser last.
        if (statusBarView != null) {
            statusBarView.unloadCustomizer();
        } 
        
        if (toolBarView != null) {
            toolBarView.unloadCustomizer();
        }

        if (mainMenu != null) {
            mainMenu.unloadCustomizer();
        }

        if (navigationView != null) {
            navigationView.unloadCustomizer();
        }
        
        navigationModel.unloadCustomizer();
        
        presentationChooser.unloadCustomizer();
        
        // The customizer is deactivated only after every view has dropped it, then cleared so
        // activate may run again.
        activeCustomizer.deactivate();
        activeCustomizer = null;
        
        // Client state names no group until the next activate sets one.
        BeanManager.getClientState().setCategoryGroupCode(null);
        return true;
    }
    
    /**
     * Activates the specified category group. The category group must be one
     * of the supported category groups for the loaded MOBO customer.
     * @param categoryGroup 
     * @see CategoryGroupCustomizer
     */
    protected void activate(CategoryGroupModel categoryGroup) {
        // Preconditions: a loaded customer, nothing active (call deactivate first) and a non-null
        // group.
        if (moboCustomer == null) {
            throw new IllegalStateException("A customer has not been loaded yet.  Use loadCustomer first");
        }
        
        if (activeCustomizer != null) {
            throw new IllegalStateException("There is already an active category group. Use deactivate(CategoryGroup) first");
        }
        
        if (categoryGroup == null) {
            throw new NullPointerException("The category group must be supplied");
        }
        
        CategoryGroupCustomizer customizer = null;
        
        // A group outside the supported list falls back to the null customizer and the null group
        // code; event listeners are notified only for supported groups.
        if (supportedCategoryGroups.contains(categoryGroup)) {
            BeanManager.getClientState().setCategoryGroupCode(categoryGroup.getBean());
           
            notifyEventListeners(categoryGroup.getBean());
            customizer = categoryGroupToCustomizerMap.get(categoryGroup);
        } else {
            BeanManager.getClientState().setCategoryGroupCode(nullCategoryGroup.getBean());
            customizer = nullCustomizer;
        }
        
        // The customizer is activated for the customer before any view loads it.
        customizer.activate(moboCustomer);
        
        PresentationChooser presentationChooser = BeanManager.getPresentationChooser();
        
        CategoryGroupCustomizable toolBarView = (CategoryGroupCustomizable)  presentationChooser.lookup("MainToolBarView");
        CategoryGroupCustomizable statusBarView = (CategoryGroupCustomizable) presentationChooser.lookup("MainStatusBarView");
        CategoryGroupCustomizable mainMenu = (CategoryGroupCustomizable) presentationChooser.lookup("MainMenuBarView");
        CategoryGroupCustomizable navigationModel = BeanManager.getNavigationModel();
        CategoryGroupCustomizable navigationView = (CategoryGroupCustomizable) presentationChooser.lookup("NavigatorView");
        
        // Load order is presentation chooser, navigation model, then the optional views;
        // deactivate unloads in reverse.
        presentationChooser.loadCustomizer(customizer);
        navigationModel.loadCustomizer(customizer);

        if (navigationView != null) {
            navigationView.loadCustomizer(customizer);
        }

        if (mainMenu != null) {
            mainMenu.loadCustomizer(customizer);
        }

        if (toolBarView != null) {
            toolBarView.loadCustomizer(customizer);
        }

        if (statusBarView != null) {
            statusBarView.loadCustomizer(customizer);
        }
        
        // Assigned only after every view has loaded the customizer; if an earlier step throws,
        // activeCustomizer stays null, so activate can be called again.
        activeCustomizer = customizer;

        // The requested group is saved as the customer's active one even when the null customizer
        // was used for it.
        moboCustomer.setActiveCategoryGroup(categoryGroup);
        moboCustomer.saveActiveCategoryGroup();
        
        // After the Category group is activated, update help resource map.
        ResourceMap helpResourceMap  = activeCustomizer.getHelpResourceMap();
        // A customizer without help resources leaves the current help map in place.
        if (helpResourceMap != null) {
            HelpResourceHelper.setCategoryInfluencedHelpResourceMap(helpResourceMap);
        }
        
        // activate last assigned work area, if any
        WorkAreaAssignable workArea = lastAssignedArea.get(categoryGroup);
        // A remembered work area is restored only if the presentation chooser still finds a view
        // for it; otherwise the customizer's default work-area action runs.
        if (workArea == null || BeanManager.getPresentationChooser().lookup(workArea) == null) {
            activeCustomizer.getWorkAreaCustomizer().executeDefaultAction();
        } else {
            BeanManager.getWorkAreaModel().setAssignedModel(workArea);
        }
    }
    
    private void notifyEventListeners(CategoryGroupCode categoryGroupCode){
         // An explicit iterator lets listeners that were garbage-collected be removed during the
         // loop.
         Iterator<WeakReference<ApplicationEventListener>> it = applicationEventListenerList.iterator();
        while (it.hasNext()) {
            WeakReference<ApplicationEventListener> entry = it.next();
            ApplicationEventListener listener = entry.get();
            if (listener == null) {
                // the weak reference to the listener is null,
                // it was GC-ed so that we no longer need to keep a trace
                // of the dead listeners.
                it.remove();

                // move on to next listener
                continue;
            }
            listener.onCategoryGroupChanged(categoryGroupCode);
        }
    }
    
    public void refreshWorkArea() {
        // Delegates to whichever customizer is active, so a group must have been activated first.
        activeCustomizer.refreshWorkArea();
    }
    
    /**
     * Returns a list of all supported category groups for the currently loaded customer.
     * @return 
     */
    public List<CategoryGroupModel> getSupportedCategories() {
        // Returns the live list, not a copy; it is empty while no customer is loaded.
        return supportedCategoryGroups;
    }
    
    /**
     * Reads the customer's workgroup preferences and checks whether any preferred service-type
     * code is supported. If none is, each supported group code is appended to the service-type
     * list obtained from prefs and prefs is saved back for the customer.
     */
    private PreferenceSet initPreferences(){
        // load the preferrences.
        PreferenceSet prefs = BeanManager.getWorkgroupService().getPreference( moboCustomer.getBean().getId());
        List<CategoryGroupCode> prefCats = prefs.getGeneralPreference().getServiceTypes().getServiceTypes();  
        List<CategoryGroupCode> selectableCategories = new ArrayList<CategoryGroupCode>();
        // For each preferred code, stops at the first supported group with an equal code.
        for(CategoryGroupCode category: prefCats){
            for(CategoryGroupModel supportedCat: supportedCategoryGroups){
                if(category.equals(supportedCat.getBean())){
                    selectableCategories.add(category);
                    break;
                }
            }
        }
        // default service type preference if empty.
        if(selectableCategories.isEmpty()){          
            for (CategoryGroupModel model : supportedCategoryGroups) {
                prefCats.add(model.getBean());
            }
            BeanManager.getWorkgroupService().updatePreference( moboCustomer.getBean().getId(), prefs);
        }
        return prefs;
    }
    
    /**
     * Needs moboCustomer and relationship set by loadCustomer; it re-reads preferences on every
     * call, so calling it again applies changed preferences.
     */
    public void updateSelectableCategories() {
        // load the preferrences.
        PreferenceSet prefs = BeanManager.getWorkgroupService().getPreference( moboCustomer.getBean().getId());
        List<CategoryGroupCode> prefCats = prefs.getGeneralPreference().getServiceTypes().getServiceTypes();

        // use only categories the user has selected.
        List<CategoryGroupModel> models = new ArrayList<CategoryGroupModel>();
        // Keeps preferred codes that match a supported group, in preference order, using the
        // registered model instances found by indexOf.
        for(CategoryGroupCode category: prefCats){
            CategoryGroupModel model = new CategoryGroupModel(category);
            int idx = supportedCategoryGroups.indexOf(model);
            if(idx>=0){
                models.add( supportedCategoryGroups.get(idx));
            }
        }
        
        List<CategoryGroupCode> categoryGroups = new ArrayList<CategoryGroupCode>();
        CategoryGroupService catGroupSvc = BeanManager.getCategoryGroupService();
        // Collects the relationship's group codes in first-seen order without duplicates; this
        // order is the priority used for sorting.
        if (relationship.getProductCategories() != null) {
            for (ProductCategory productCategory : relationship.getProductCategories()) {
                CategoryGroupCode categoryGroup = catGroupSvc.getCategoryGroup(productCategory);
                if (!categoryGroups.contains(categoryGroup)) {
                    categoryGroups.add(categoryGroup);
                }
            }
        }
      
        //------------------
        //Set the selectable category groups.       
        //This list represents all the categories available for the customer
        //sorted in order of priority
        CategoryGroupSorter sorter = new CategoryGroupSorter(categoryGroups);
        // Example: relationship order [B, A], preferences [A, C, B], supported {A, B}: models
        // start as [A, B], B has index 0 and A index 1, so the list becomes [B, A].
        // Collections.sort is stable, so equal indexes keep preference order.
        Collections.sort(models, sorter);
        
        selectableCategoryGroups.setList(models);
       
    }
    
    /**
     * Orders group models by the position of their code in a fixed code list; a code missing from
     * it gets index -1 and sorts before every listed one.
     */
    private static class CategoryGroupSorter implements Comparator<CategoryGroupModel> {
        private final List<CategoryGroupCode> sortedCustomerCategories;
        
        public CategoryGroupSorter(Collection<CategoryGroupCode> sortedCustomerCategories) {
            // Copies the codes so later changes to the caller's collection do not alter the
            // ordering.
            this.sortedCustomerCategories = new ArrayList<CategoryGroupCode>(sortedCustomerCategories);
        }
        
        public int compare(CategoryGroupModel o1, CategoryGroupModel o2) {
            int idx1 = sortedCustomerCategories.indexOf(o1.getBean());
            int idx2 = sortedCustomerCategories.indexOf(o2.getBean());
            
            // Indexes range from -1 to the list size, so the subtraction cannot overflow.
            return idx1 - idx2;
        }
    }
   
    /**
     * Spring injects the ApplicationEventListener beans here; each is wrapped in a WeakReference,
     * so the registry alone does not keep it alive.
     */
    @Autowired
    public void setApplicationEventListeners(ApplicationEventListener[] applicationEventListeners) {
        for (ApplicationEventListener listener : applicationEventListeners) {
           applicationEventListenerList.add(new WeakReference(listener));
        }
      
    }
    
}
