package cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.TargetAreaAdapter;
import cpdt.desktop.ua.pmodel.dr.TargetAreaModel;
import cpdt.domain.common.DeliveryModeCode;

/**
 * The allTypes checkbox disables each delivery mode box and, when it is checked, ticks them all.
 */
public class AllDMTypesChangeHandler extends PropertyChangeHandler<TargetAreaModel, TargetAreaAdapter>{

	public String getPropertyName() { return "allTypes"; }
	
	@Override
	public void afterSetBean(TargetAreaAdapter vwr, TargetAreaModel newBean, Object value) {
		// On a new bean only the enabled state is applied, so the stored mode selections are kept.
		Boolean isSelected = (value == null) ? Boolean.FALSE : (Boolean) value;
		doDmControlState(vwr, isSelected);
	}
	
	@Override
	public void propertyChanged(TargetAreaAdapter vwr, Object oldValue, Object newValue) {
		Boolean isSelected = (newValue == null) ? Boolean.FALSE : (Boolean) newValue;
		boolean isLCValid = vwr.checkLimitation(DeliveryModeCode.LC);

		doDmControlState(vwr, isSelected);
	
		// Unchecking leaves the mode values as they were and only re-enables the boxes.
		if (Boolean.TRUE.equals(isSelected)) {
			// lc is ticked only if checkLimitation(LC) allows it.
			if (isLCValid) {
				vwr.setValue("lc", isSelected);
			}
			vwr.setValue("cf", isSelected);
			vwr.setValue("dr", isSelected);
			vwr.setValue("gd", isSelected);
			vwr.setValue("lb", isSelected);
			vwr.setValue("mr", isSelected);
			vwr.setValue("rr", isSelected);
			vwr.setValue("ss", isSelected);
		}
	}
	
	/**
	 * A mode box is enabled only when All is off and isDRWritable is true. lc also needs
	 * checkLimitation(LC), which alone decides lcWarningVisible.
	 */
	private void doDmControlState(TargetAreaAdapter vwr, boolean isAllSelected) {
		boolean isDrWritable = vwr.getDsEditAdapter().getDrEditAdapter().isDRWritable();
		boolean isLCValid = vwr.checkLimitation(DeliveryModeCode.LC);
		
		vwr.setValue("cfEnabled", !isAllSelected && isDrWritable);
		vwr.setValue("drEnabled", !isAllSelected && isDrWritable);
		vwr.setValue("gdEnabled", !isAllSelected && isDrWritable);
		vwr.setValue("lbEnabled", !isAllSelected && isDrWritable);
		vwr.setValue("lcEnabled", isLCValid && !isAllSelected && isDrWritable);
		vwr.setValue("lcWarningVisible", isLCValid);
		vwr.setValue("mrEnabled", !isAllSelected && isDrWritable);
		vwr.setValue("rrEnabled", !isAllSelected && isDrWritable);
		vwr.setValue("ssEnabled", !isAllSelected && isDrWritable);
	}
}
