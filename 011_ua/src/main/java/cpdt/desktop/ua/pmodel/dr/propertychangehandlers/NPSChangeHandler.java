/*
 * Calls handleNPSChange on the print calc-parameter edit adapter both when useNPS changes and
 * after a UaPrintLabelModel is set, so loaded and edited values go through the same path.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.UaPrintCalcParamEditAdapter;
import cpdt.desktop.ua.pmodel.dr.UaPrintLabelModel;

public class NPSChangeHandler
        extends
        PropertyChangeHandler<UaPrintLabelModel,
        UaPrintCalcParamEditAdapter> {
    public String getPropertyName() {
        return "useNPS";
    }

    @Override
    public void propertyChanged(UaPrintCalcParamEditAdapter aEditAdapter,
            Object oldValue,
            Object newValue) {
        aEditAdapter.handleNPSChange();
    }

    @Override
    public void afterSetBean(UaPrintCalcParamEditAdapter aEditAdapter,
            UaPrintLabelModel uaPrintLabelModel,
            Object useNps) {
        // The useNps argument is ignored; the adapter reads the current value itself.
        aEditAdapter.handleNPSChange();
    }
}
