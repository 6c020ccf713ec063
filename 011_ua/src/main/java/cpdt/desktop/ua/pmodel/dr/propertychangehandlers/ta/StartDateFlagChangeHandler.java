/*
 * Reacts to the early deposit flag inside the deposit specification. Any change calls
 * setChangesWarrantMpRegen(true) on the DR edit adapter, and turning the flag on also posts
 * message M7124 to the status bar.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta;

import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.DSEditAdapter;
import cpdt.rule.util.ApplicationMessages;

/**
 * Defines the property change handler for when the 'earlyDeposit' flag is changed.
 * 
 * 
 */
public class StartDateFlagChangeHandler extends PropertyChangeHandler<DSModel, DSEditAdapter> {
	public String getPropertyName() {
		return "depositSpecification.earlyDeposit";
	}

	@Override
	public void propertyChanged(DSEditAdapter adapter, Object oldValue, Object newValue) {
		// This runs before the value is checked, so clearing the flag sets it as well.
		adapter.getDrEditAdapter().setChangesWarrantMpRegen(true);

		Boolean selected = (newValue == null) ? Boolean.FALSE : (Boolean) newValue;
		if (Boolean.TRUE.equals(selected)) {
			adapter.updateStatusBar(ApplicationMessages.M7124);
		}
	}
}
