package cpdt.desktop.addressed.pmodel.ds.propertychangehandlers;

import cpdt.desktop.addressed.pmodel.ds.DSEditAdapter;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;

import java.util.Date;

/**
 * This class is responsible for processing changes to the depositSpecification.date property of DSModel.
 * This handler delegates deposit area specific processing to DSEditAdapter.processAdditionalDepositDateChange()
 * unless both the old and the new date are null.
 */
public class DepositDateChangeHandler extends PropertyChangeHandler<DSModel, DSEditAdapter> {

	/** @see cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler#getPropertyName() */
	public String getPropertyName() {
		return "depositSpecification.date";
	}
	
	@Override
	public void propertyChanged(DSEditAdapter adapter, Object oldValue, Object newValue) {
		Date oldDateValue = (Date) oldValue;
		Date newDateValue = (Date) newValue;
		
		// A change is skipped only when both dates are null. Setting, clearing or replacing a date
		// always reaches the adapter.
		if (oldDateValue == null && newDateValue == null)
			return;
		
		adapter.processAdditionalDepositDateChange();
	}
}
