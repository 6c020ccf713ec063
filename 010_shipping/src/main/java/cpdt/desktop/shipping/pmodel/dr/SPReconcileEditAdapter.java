/*
 * Shipping-specific edit adapter for the reconcile screen: on top of ReconcileEditAdapter it
 * supplies the shipping resource map, extra property change handlers, and lazily built selection
 * lists for filter type and receiving outlet. It creates the exclusions dialog on demand and
 * clears the excluded item ids that the dialog's edit model adds to. handleExclusionTypeChange
 * clears all exclusions and toggles allowDrExclusion. Outlet choices come from the favourite
 * outlet service and are reloaded after the outlet maintenance screen is opened.
 */
package cpdt.desktop.shipping.pmodel.dr;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.uif.application.Action;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.fooshi.pmodel.reconcile.ReconcileEditAdapter;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.ReconcileOutletChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.ReconcilePickupChangeHandler;
import cpdt.desktop.shipping.pmodel.reconcile.FilterTypeChangeHandler;
import cpdt.desktop.shipping.view.workarea.ReconExclusionDialog;
import cpdt.desktop.util.EnabledAction;
import cpdt.domain.common.FeatureActivationService;
import cpdt.domain.common.Outlet;
import cpdt.domain.customer.Customer;
import cpdt.domain.preference.AddressIdentifier;
import cpdt.domain.preference.PreferenceSet;
import cpdt.domain.recon.ReconFilterType;
import cpdt.domain.shipping.ShippingConst;
import cpdt.domain.shipping.preference.ShippingPreference;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public class SPReconcileEditAdapter extends ReconcileEditAdapter {

	public  static final String ACTION_LAUNCH_EXCLUSIONS 		= "launchExclusions";
	public  static final String ACTION_EDIT_OUTLETS 			= "editOutlets";
	
	private SelectionInList<ReconFilterType> filterSelection;
	private List<ReconFilterType> filterList;
	private ReconExclusionDialog exclusionsDialog;
	private SelectionInList<Outlet> outletSelection;

	public SPReconcileEditAdapter(List<Customer> customers) {
		super(customers, ShippingConst.CATEGORY);
	}
	
	@Override
	protected void registerChangeListeners() {
		// Calls super first so the base handlers stay registered, then adds the outlet, filter
		// type and pickup handlers.
		super.registerChangeListeners();
		registerPropertyChangeHandler(new ReconcileOutletChangeHandler());
		registerPropertyChangeHandler(new FilterTypeChangeHandler());
		registerPropertyChangeHandler(new ReconcilePickupChangeHandler());
	}
	
    public ResourceMap getResourceMap() {
    	return ShippingResourceHelper.getResourceMap();
    }
    
	/**
	 * @return the filterSelection
	 */
	public SelectionInList<ReconFilterType> getFilterSelection() {
		// Built once and bound to the filterType value model, so choosing a list entry writes the
		// filter type and a new filter type moves the selection.
		if (filterSelection == null) {
			filterSelection = new SelectionInList<ReconFilterType>(getFilterList(), getValueModel("filterType"));
		}
		return filterSelection;
	}
	
	public List<ReconFilterType> getFilterList() {
		// Holds every ReconFilterType constant in declaration order; the list is cached, and the
		// same instance backs filterSelection.
		if (filterList == null) {
			filterList = new ArrayList<ReconFilterType>();
			for (ReconFilterType type : ReconFilterType.values()) {
				filterList.add(type);
			}
		}
		return filterList;
	}
	
	public AddressIdentifier getManifestAddressOptions() {		
		PreferenceSet prefSet = getPreferencesForSelectedMobo();
		ShippingPreference prefs = prefSet.getPreference(ShippingConst.PREFERENCE_CATEGORY);
		// Throws NullPointerException if the preference set, its shipping preference or its
		// manifest is null.
		return prefs.getManifest().getAddressIdentifier();
	}
    
	public void updateOutletListModel() {
		// The prior selection is read before the list is replaced, so it can be kept if it is
		// still offered.
		Outlet selected = getOutletSelection().getSelection();
		
    	List<Outlet> outlets = BeanManager.getFavoriteOutletService().getFavoriteOutlets();
    	getOutletSelection().setList(outlets);
    	// With outlets [X, Y] and a previous selection Z, Z is missing, so X becomes the receiving
    	// location; if the previous selection was Y, it stays. An empty list leaves the value
    	// untouched.
    	if (outlets.size() > 0) {
	    	if (selected == null || !outlets.contains(selected)) {
	    		getValueModel("receivingLocationDetails").setValue(outlets.get(0));
	    	}
    	}
    	
    	// Notifies views that the selected outlet's contents may have changed, even when the
    	// selection object is the same.
    	getOutletSelection().fireSelectedContentsChanged();
	}
	
	/**
	 * @return the outletSelection
	 */
	public SelectionInList<Outlet> getOutletSelection() {
		if (outletSelection == null) {
			// Starts with an empty list, which updateOutletListModel fills; the selection is held
			// in the receivingLocationDetails value model.
			outletSelection = new SelectionInList<Outlet>(new ArrayList<Outlet>(), getValueModel("receivingLocationDetails"));
		}
		return outletSelection;
	}
	
    /**
     * Launches Exclusions dialog 
     */
    @Action(name = ACTION_LAUNCH_EXCLUSIONS)
    public void launchExclusions(ActionEvent e) {
    	// Created on the first launch only, so later calls reopen the same dialog instance.
    	if (exclusionsDialog == null) {
    		exclusionsDialog = new ReconExclusionDialog(this);
    	}
    	exclusionsDialog.open();
    }
	
	@Action(name = ACTION_EDIT_OUTLETS)
	@EnabledAction
	public void editOutlets(ActionEvent e) {
		// Reloads the favourite outlets after the maintenance screen is opened, so the list can
		// reflect edits made there.
		BeanManager.getMainModel().openDataMaintenance("datamaintenance.favouriteOutlet.tree.node.name", ShippingConst.CATEGORY);
		updateOutletListModel();
	}
	
	/**
	 * Clears all item numbers from recon grid
	 */
	public void clearExclusions () {
		// If the dialog was never launched, there is no display to reset, and only the shared list
		// is cleared.
		if (exclusionsDialog != null) {
			exclusionsDialog.getEditModel().clearExclusionsDisplay();
		}
		getExcludedItemIds().clear();
		// Refreshes the grid so it reflects the emptied exclusion list.
		forceRefreshGridData();
	}

	public void handleExclusionTypeChange() {

		// Each call drops the existing exclusions before the filter-dependent flag is recomputed.
		clearExclusions();
		
		ReconFilterType selectedFilter = (ReconFilterType) getValue("filterType");
		// allowDrExclusion becomes true only for EXCLUDE_ITEM; a null filter gives false.
		setValue("allowDrExclusion",
				ReconFilterType.EXCLUDE_ITEM.equals(selectedFilter));
	}
	
	public boolean isCpcSpecialMessagingRequired() {
		FeatureActivationService featureActivationService = (FeatureActivationService) BeanManager
				.getBean(BeanManager.BeanNames.featureActivationService);

		// True when the feature service lists LABOUR_RELATIONS among the features active on the
		// system date.
		return featureActivationService.getActivatedFeaturesBySysDate()
				.contains("LABOUR_RELATIONS");
	}

	/**
	 * The special message notifying CPCs to expect delays in service. This is
	 * generally only displayed when the labour activation is set. <br>
	 */
	public String getCpcSpecialMessageText() {
		return BeanManager.getNumberedMessages().getLocalizedString(
				ApplicationMessages.POTENTIAL_SERVICE_DELAYS);
	}
}
