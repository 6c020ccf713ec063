/*
 * Backs the shipping delivery-request history list by extending the normal DR list model and
 * forwarding nearly every menu action to a DRHistoryListModelHelper built from the owning history
 * model. The constructor wires three things in order: the base list gets the history model's main
 * model and job adapter, the helper is created, and the helper's list selection drives a listener
 * that works out the manifest for the chosen row. Whenever selection changes or the model is
 * assigned to the work area, action enablement is recomputed through resetActions, which always
 * leaves reconciling disabled.
 */
package cpdt.desktop.shipping.pmodel.history;

import com.jgoodies.uif.application.Action;

import cpdt.client.shipping.service.TrackPackageService;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.InductionSetHeaderModel;
import cpdt.desktop.pmodel.dr.DRModel;
import cpdt.desktop.pmodel.history.AdvancedSearch;
import cpdt.desktop.pmodel.history.AdvancedSearchModel;
import cpdt.desktop.pmodel.history.DRHistoryList;
import cpdt.desktop.pmodel.history.DRHistoryListModelHelper;
import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.desktop.shipping.categorycustomizer.ShippingNavigationTreeCustomizer;
import cpdt.desktop.shipping.pmodel.ShippingMainModel;
import cpdt.desktop.shipping.pmodel.dr.DRListModel;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;
import cpdt.desktop.shipping.pmodel.job.JobEditAdapter;
import cpdt.desktop.util.ActionRegistry;
import cpdt.desktop.util.EnabledAction;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ShippingDRHistoryListModel extends DRListModel implements DRHistoryList<ShippingDRModel> {

	/**
	 * Built with both the history model and this list, and shared with the manifest display
	 * adapter, so search, open, unvoid and reset state live here rather than in this class.
	 */
	private final DRHistoryListModelHelper<ShippingDRModel> historyHelper;
	
	/**
	 * Created lazily on first request and bound to this model and its resources; later calls
	 * return the same registry.
	 */
	private ActionRegistry actionRegistry;
	private boolean advancedFindHistoryItemsVisible;
	
	public ShippingDRHistoryListModel(ShippingDRHistoryModel historyModel) {
		// The casts require the history model to hold a ShippingMainModel and a shipping
		// JobEditAdapter, which ShippingDRHistoryModel supplies; any other pairing fails with
		// ClassCastException.
		super((ShippingMainModel)historyModel.getMainModel(), (JobEditAdapter)historyModel.getJobEditAdapter());
		
		historyHelper = new DRHistoryListModelHelper<ShippingDRModel>(historyModel, this);
		
		// Selection is watched on the list model the helper exposes, so manifest lookup follows
		// the rows the helper manages.
		historyHelper.getDRListModel().getListSelectionModel().addListSelectionListener(new DrHistorySelectionListener());
		
		getManifestDisplayAdapter().setHistoryHelper(historyHelper);
	}

	protected boolean isHistory() {
		return true;
	}
	
	@Override
	public void onWorkAreaAssign() {
		resetActions();
	}
	
	protected ActionRegistry getActionRegistry() {
		if (this.actionRegistry == null) {
			this.actionRegistry = new ActionRegistry(this, getResources());
		}
		return this.actionRegistry ;
	}
	
	@EnabledAction
	@Action(name = "quickFindHistoryItem")
	public void quickFindAction(final ActionEvent e) {
		historyHelper.quickFindAction(e);
	}
	
	@EnabledAction
	@Action(name = "advancedFindHistoryItems")
	public void advancedFindHistoryItems(final ActionEvent e) {
		historyHelper.advancedFindAction(e);
	}
	
	@EnabledAction
	@Action(name = "executeKeywordFindHistoryItems")
	public void executeKeywordFindHistoryItems(final ActionEvent e) {
		historyHelper.executeKeywordFindAction(e);
	}
	
	@EnabledAction
	@Action(name = "executeAdvancedFindHistoryItems")
	public void executAdvancedFindHistoryItems(final ActionEvent e) {
		historyHelper.executeAdvancedFindAction(e);
	}
	
	@EnabledAction
	@Action(name = "clearAdvancedFindCriteria")
	public void clearAdvancedFindCriteria(final ActionEvent e) {
		historyHelper.resetAdvancedFindCriteriaAction(e);
	}
	
	@EnabledAction
	@Action(name = "openHistoryItem")
	public void openAction(final ActionEvent e) {
		historyHelper.openAction(e);
	}
	
	@EnabledAction
	@Action(name = "unVoidDR")
	public void unVoidDr(final ActionEvent e) {
		// After the helper unvoids, the navigation tree is refreshed and the work area switches to
		// the default job's active model, which moves the view away from history.
		historyHelper.unVoidAction(e);
		
		ShippingNavigationTreeCustomizer tree = (ShippingNavigationTreeCustomizer) BeanManager
				.getBean(BeanManager.BeanNames.shippingNavigationTreeCustomizer);
		tree.refreshNodes();
		BeanManager.getWorkAreaModel().setAssignedModel(
				(getMainModel().getJobListModel()
						.getDefaultJob()).getActiveModel());
	}

	@Action(name = "trackPackages")
	public void trackPackages(final ActionEvent e) {
		historyHelper.trackPackages(e);
	}
	
	@Action(name = "reprintISH")
	public void reprintISH(final ActionEvent e) {
		historyHelper.reprintISH(e);
	}
	
	public String getMultiItemURL(List<String> ids){
		// All ids are turned into a single tracking URL by the track-package service bean.
		return ((TrackPackageService)BeanManager.getBean(BeanManager.BeanNames.trackPackageService)).getUrlForIds(ids);
	}
	
	@Override
	public void reset(){
		 super.reset();
		 // The base list is reset first, then the helper's history state.
		 this.historyHelper.reset();
	}
	
	public void resetActions() {
		historyHelper.resetActions();
		
		// Runs after the helper has set its actions, so reconcile stays disabled whatever the
		// helper enabled.
		getMainModel().disableAction("reconcileAction");
	}
	
	private class DrHistorySelectionListener implements ListSelectionListener {

		@Override
		public void valueChanged(ListSelectionEvent e) {
			
			// Intermediate events during a selection gesture are ignored; only the settled
			// selection is processed.
			if (e.getValueIsAdjusting()) {
				return;
			}
			
			final int index = historyHelper.getDRListModel().getSingleSelectedRow();
			InductionSetHeaderModel ishModel;
			// An index of -1 passes null to setSelectedManifest, clearing the shown manifest.
			if (index == -1) {
				ishModel = null;
			} else {
				final DRModel drModel = (DRModel) historyHelper.getDRListModel().getList().get(index);
				ishModel = getIshModelFromDr(drModel);
			}
			setSelectedManifest(ishModel);
			// Recomputed after the manifest changes so enablement matches the new row.
			resetActions();
		}
		
		private InductionSetHeaderModel getIshModelFromDr(DRModel drModel) {
			// The PO number at property path reconcileDetails.poNumber is the key for the
			// induction set header lookup; the value must be a String or the cast fails.
			final String orderId = (String) drModel.getValue("reconcileDetails.poNumber");
			return historyHelper.getInductionSetHeaderForPO(orderId);
		}
	}

	public boolean isAdvancedFindHistoryItemsVisible() {
		return advancedFindHistoryItemsVisible;
	}

	public void setAdvancedFindHistoryItemsVisible(boolean advancedFindHistoryItemsVisible) {
		boolean oldValue = isAdvancedFindHistoryItemsVisible();
		this.advancedFindHistoryItemsVisible = advancedFindHistoryItemsVisible;
		firePropertyChange("advancedFindHistoryItemsVisible", oldValue, advancedFindHistoryItemsVisible);
	}
	
	public void clearAdvancedFindCriteria() {
		// Installs a new empty search bean instead of clearing fields on the existing one.
		getAdvancedSearchAdapter().setBean(
				new AdvancedSearchModel(new AdvancedSearch()));
	}
	
	@Override
	public void resetMoboList() {
		// Both values are null, so listeners get a bare notification and must reread the list
		// themselves.
		firePropertyChange("moboListUpdated", null, null);
	}
}
