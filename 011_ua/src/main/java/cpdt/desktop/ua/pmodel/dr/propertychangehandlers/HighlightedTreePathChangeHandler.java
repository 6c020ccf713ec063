/*
 * Forwards each change of the overrideTreePath property on a UaPrintLabelModel to
 * handleHighlightChange on the UaPrintLabelEditAdapter.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.UaPrintLabelEditAdapter;
import cpdt.desktop.ua.pmodel.dr.UaPrintLabelModel;

public class HighlightedTreePathChangeHandler
        extends
        PropertyChangeHandler<UaPrintLabelModel,
        UaPrintLabelEditAdapter> {
    public String getPropertyName() {
        return "overrideTreePath";
    }

    @Override
    public void propertyChanged(UaPrintLabelEditAdapter aEditAdapter,
            Object oldValue,
            Object newValue) {
        // The old and new paths are not passed on; the adapter reads whatever state it needs
        // itself.
        aEditAdapter.handleHighlightChange();
    }
}
