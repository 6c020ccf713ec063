package cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.TargetAreaAdapter;
import cpdt.desktop.ua.pmodel.dr.TargetAreaModel;
import cpdt.domain.common.DemandTypeCode;

/**
 * The Target Area total batch demand type change handler. This class handles setting the correct values on the model when a Target Area total batch
 * demand type changes and resets values appropriately.
 * 
 * 
 */
public class DemandTypeChangeHandler extends PropertyChangeHandler<TargetAreaModel, TargetAreaAdapter> {
	public String getPropertyName() {
		return TargetAreaModel.TA_FILTER_DEMAND;
	}

	@Override
	public void propertyChanged(TargetAreaAdapter adapter, Object oldValue, Object newValue) {
		// Null passes the cast and is stored as is; a value of any other type throws
		// ClassCastException.
		DemandTypeCode demandTypeCode = (DemandTypeCode) newValue;

		adapter.setValue(TargetAreaModel.TA_FILTER_DEMAND, demandTypeCode);
		// Runs after the new demand type is stored: mark changed, recount, then enable
		// refresh/select.
		adapter.forceChanged();
		adapter.refreshCounts();
		adapter.toggleRefreshSelectEnableState(true);
	}
}
