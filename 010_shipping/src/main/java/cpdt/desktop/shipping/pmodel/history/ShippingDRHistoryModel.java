/*
 * Supplies the shared history model base with a shipping job edit adapter bound to a new job
 * marked as history, and makes a ShippingDRHistoryListModel as its list.
 */
package cpdt.desktop.shipping.pmodel.history;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.history.AbstractDRHistoryModel;
import cpdt.desktop.pmodel.history.DRHistoryList;
import cpdt.desktop.shipping.pmodel.ShippingMainModel;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;
import cpdt.desktop.shipping.pmodel.job.JobEditAdapter;

public class ShippingDRHistoryModel extends AbstractDRHistoryModel<ShippingDRModel> {
	
	public ShippingDRHistoryModel(ShippingMainModel mainModel) {
		super(mainModel, new HistoryJobEditAdapter(mainModel));
	}
	
	private static class HistoryJobEditAdapter extends JobEditAdapter {
		private static final long serialVersionUID = 1L;
		
		HistoryJobEditAdapter(ShippingMainModel mainModel) {
			// Uses a newly created job, so the history adapter is not tied to any open job.
			super(mainModel, BeanManager.getJobService().newJob());
			setHistoryJob(true);
		}
	}
	
	protected DRHistoryList<ShippingDRModel> createDRHistoryListModel() {
		// Passing this lets the list read the main model and the history job adapter.
		return new ShippingDRHistoryListModel(this);
	}
}
