/*
 * Any change to the auto-complete switch, on or off, calls toggleRefreshSelectEnableState(true),
 * and neither value argument is read.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.TargetAreaAdapter;
import cpdt.desktop.ua.pmodel.dr.TargetAreaModel;

/** Handle event when the auto-complete switch changes. */
public class AutoCompletSwChangeHandler extends PropertyChangeHandler<TargetAreaModel, TargetAreaAdapter> {

	public String getPropertyName() { return TargetAreaModel.TA_AUTO_COMPLETE_SW; }

	@Override
	public void propertyChanged(TargetAreaAdapter adapter, Object oldValue, Object newValue) {
		// This is the same call made by the all-POC handler and by the CF and DR delivery mode
		// handlers.
		adapter.toggleRefreshSelectEnableState(true);
	}
}
