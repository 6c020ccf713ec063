package cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.TargetAreaAdapter;
import cpdt.desktop.ua.pmodel.dr.TargetAreaModel;

/** Handle event when 'All' (dwelling type) checkbox is clicked. */

public class AllDwellingTypesChangeHandler extends PropertyChangeHandler<TargetAreaModel, TargetAreaAdapter> {
	
	public String getPropertyName() { return "allDwellings"; }
	
	@Override
	public void afterSetBean(TargetAreaAdapter vwr, TargetAreaModel newBean, Object value) {
		// Setting a bean only applies the enabled state, so the four dwelling boxes keep their
		// stored values.
		Boolean isSelected = (value == null) ? Boolean.FALSE : (Boolean) value;
		doDwellingControlState(vwr, isSelected);
	}
	
	@Override
	public void propertyChanged(TargetAreaAdapter vwr, Object oldValue, Object newValue) {
		Boolean isSelected = (newValue == null) ? Boolean.FALSE : (Boolean) newValue;
		
		doDwellingControlState(vwr, isSelected);
		
		// Unchecking All re-enables the boxes but leaves their values unchanged.
		if (Boolean.TRUE.equals(isSelected)) {
			vwr.setValue("apartments", isSelected);
			vwr.setValue("businesses", isSelected);
			vwr.setValue("farms", isSelected);
			vwr.setValue("houses", isSelected);
		}
	}

	/**
	 * Each dwelling box is enabled only while All is off and the DR edit adapter reports
	 * isDRWritable.
	 */
	private void doDwellingControlState(TargetAreaAdapter vwr, boolean isAllSelected) {
		boolean isDrWritable = vwr.getDsEditAdapter().getDrEditAdapter().isDRWritable();
		
		vwr.setValue("businessesEnabled", !isAllSelected && isDrWritable);
		vwr.setValue("apartmentsEnabled", !isAllSelected && isDrWritable);
		vwr.setValue("farmsEnabled", !isAllSelected && isDrWritable);
		vwr.setValue("housesEnabled", !isAllSelected && isDrWritable);
	}
}
