/*
 * Sends an SSD notification through the mailing plan adapter when the deposit date type is set to
 * DELIVERY_START_DATE. Any other type, or null, does nothing.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers.mailingplan;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanEditAdapter;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanModel;
import cpdt.domain.dr.DepositDateType;

public class DepositDateTypeChangeHandler extends PropertyChangeHandler<UaMailingPlanModel, UaMailingPlanEditAdapter> {

    public String getPropertyName() { return "depositSpecDepositDateType"; }

    @Override
    public void propertyChanged(UaMailingPlanEditAdapter adapter, Object oldValue, Object newValue) {
        // By the equals contract, DELIVERY_START_DATE.equals(null) is already false, so only that
        // one constant reaches the notification.
        if (newValue != null && DepositDateType.DELIVERY_START_DATE.equals(newValue))
        {
            adapter.sendSSDNotification();
        }
    }
}
