/*
 * When the all-POC selection changes, calls toggleRefreshSelectEnableState(true) on the adapter
 * and reads neither value argument.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.TargetAreaAdapter;
import cpdt.desktop.ua.pmodel.dr.TargetAreaModel;

/** Handle event when the 'All POC' selection changes. */
public class AllPocChangeHandler extends PropertyChangeHandler<TargetAreaModel, TargetAreaAdapter> {

	public String getPropertyName() { return TargetAreaModel.TA_ALL_POC; }

	@Override
	public void propertyChanged(TargetAreaAdapter adapter, Object oldValue, Object newValue) {
		// The argument is always true, so turning the selection on and turning it off lead to the
		// same call.
		adapter.toggleRefreshSelectEnableState(true);
	}
}
