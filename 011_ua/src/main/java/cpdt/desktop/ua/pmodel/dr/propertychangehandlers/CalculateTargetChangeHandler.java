/*
 * Forwards every change of the targetDeliverySpec property on a UaPrintLabelModel to
 * handleCalculateTargetChange on the matching UaPrintLabelEditAdapter.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.UaPrintLabelEditAdapter;
import cpdt.desktop.ua.pmodel.dr.UaPrintLabelModel;

public class CalculateTargetChangeHandler
        extends
        PropertyChangeHandler<UaPrintLabelModel,
        UaPrintLabelEditAdapter> {
    public String getPropertyName() {
        return "targetDeliverySpec";
    }

    @Override
    public void propertyChanged(UaPrintLabelEditAdapter aEditAdapter,
            Object oldValue,
            Object newValue) {
        // The old and new values are dropped here, so the adapter must work from its own current
        // state.
        aEditAdapter.handleCalculateTargetChange();
    }
}
