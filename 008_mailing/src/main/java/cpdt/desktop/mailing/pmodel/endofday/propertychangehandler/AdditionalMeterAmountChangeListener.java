/*
 * Links the additional meter amount property to InductionSetHeaderAdapter.updateAccountAmount. The
 * account amount is recalculated when a bean is set and again on every change of that property.
 */
package cpdt.desktop.mailing.pmodel.endofday.propertychangehandler;

import cpdt.desktop.mailing.pmodel.endofday.InductionSetHeaderAdapter;
import cpdt.desktop.pmodel.InductionSetHeaderModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;

public class AdditionalMeterAmountChangeListener extends PropertyChangeHandler<InductionSetHeaderModel, InductionSetHeaderAdapter>{

	public String getPropertyName() {
		return "mailingHeader.additionalMeterAmount";
	}

	/**
	 * Recalculating after a bean is set makes a freshly loaded header show the right account
	 * amount without waiting for an edit.
	 */
	@Override
	public void afterSetBean(InductionSetHeaderAdapter adapter,InductionSetHeaderModel newBean, Object value) {
		adapter.updateAccountAmount();
	}

	@Override
	public void propertyChanged(InductionSetHeaderAdapter adapter, Object oldValue, Object newValue) {
		adapter.updateAccountAmount();
	}
}
