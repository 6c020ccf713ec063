/*
 * Watches the credit card alias property of an EODModel. It refreshes the adapter's credit card
 * list before a new bean is set, and passes each alias change on to the adapter's change handling.
 */
package cpdt.desktop.mailing.pmodel.endofday.propertychangehandler;

import cpdt.desktop.mailing.pmodel.endofday.EODAdapter;
import cpdt.desktop.mailing.pmodel.endofday.EODModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;

public class CreditCardChangeListener extends PropertyChangeHandler<EODModel, EODAdapter>{

	public String getPropertyName() {
		return EODModel.PROP_CC_ALIAS;
	}

	@Override
	public void propertyChanged(EODAdapter adapter, Object oldValue, Object newValue) {
		adapter.handleCreditCardChange();
	}

	/**
	 * The list is rebuilt before the new bean is applied.
	 */
	@Override
	public void beforeSetBean(EODAdapter adapter, EODModel newBean, Object value) {
		adapter.updateCreditCardList();
	}
	
}
