/*
 * Handles a change to the 'lookGood' flag on a print label. The new value is stored on the
 * adapter, and when it is true the print target is forced to NOT_PRINTED.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.UaPrintLabelEditAdapter;
import cpdt.desktop.ua.pmodel.dr.UaPrintLabelModel;
import cpdt.desktop.ua.pmodel.dr.printtree.PrintTarget;

/**
 * Defines the property change handler for when the 'lookGood' property is changed.
 *
 *
 */
public class LookGoodChangeHandler extends PropertyChangeHandler<UaPrintLabelModel, UaPrintLabelEditAdapter> {

	public String getPropertyName() {
		return "lookGood";
	}

	@Override
	public void propertyChanged(UaPrintLabelEditAdapter adapter, Object oldValue, Object newValue) {
		boolean lookGood = (Boolean) newValue;
		adapter.setValue("lookGood", newValue);
		// The equals test skips a redundant write when the target is already NOT_PRINTED. A false
		// value leaves the target untouched.
		if (lookGood && !adapter.getPrintTarget().equals(PrintTarget.NOT_PRINTED)) {
			adapter.setValue("printTarget", PrintTarget.NOT_PRINTED);
		}
	}
}
