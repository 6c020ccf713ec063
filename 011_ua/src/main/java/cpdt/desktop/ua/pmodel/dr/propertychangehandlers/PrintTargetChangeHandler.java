package cpdt.desktop.ua.pmodel.dr.propertychangehandlers;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.UaPrintLabelEditAdapter;
import cpdt.desktop.ua.pmodel.dr.UaPrintLabelModel;

/**
 * Forwards printTarget changes to handlePrintTargetChange. Old and new values are ignored by this
 * handler.
 */
public class PrintTargetChangeHandler extends PropertyChangeHandler<UaPrintLabelModel,
        UaPrintLabelEditAdapter> {
    public String getPropertyName() {
        return "printTarget";
    }

    @Override
    public void propertyChanged(UaPrintLabelEditAdapter aEditAdapter,
            Object oldValue,
            Object newValue) {
        aEditAdapter.handlePrintTargetChange();
    }
}
