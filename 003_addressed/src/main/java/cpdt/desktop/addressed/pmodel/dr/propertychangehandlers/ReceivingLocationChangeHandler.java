/*
 * Sends a newly chosen receiving outlet to the adapter's processReceivingLocationChange.
 */
package cpdt.desktop.addressed.pmodel.dr.propertychangehandlers;

import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.domain.common.OutletId;

public class ReceivingLocationChangeHandler extends PropertyChangeHandler<MailingDRModel, DREditAdapter> {
	public String getPropertyName() {
		return "inductionSpec.outletId";
	}

	@Override
	public void propertyChanged(DREditAdapter adapter, Object oldValue, Object newValue) {
		// A cleared outlet is ignored, and so is any change while the adapter has no bean.
		if (newValue != null && adapter.getBean() != null) {
			adapter.processReceivingLocationChange((OutletId) newValue);
		}
	}
}
