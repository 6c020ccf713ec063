/*
 * Specializes the shared units converter so its units system comes from the shipping parcel-info
 * preferences, looked up again on every getUnitsSystem call.
 */
package cpdt.desktop.shipping.pmodel.converters;

import com.jgoodies.binding.value.ValueModel;

import cpdt.desktop.shipping.PreferenceHelper;
import cpdt.desktop.util.UnitType;
import cpdt.domain.util.Units;

public class UnitsConverter extends
		cpdt.desktop.pmodel.converters.UnitsConverter {

	public UnitsConverter(ValueModel subject, UnitType unitType, int decimals) {
		super(subject, unitType, decimals);
	}
	
	public Units getUnitsSystem() {
	  return PreferenceHelper.getPreferences().getParcelInfo().getUnits();
	}	
}
