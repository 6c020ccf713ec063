/*
 * Calls handleConsolidationTypeChange on the print calc-parameter edit adapter both when
 * calculateConsolidation changes and after a UaPrintLabelModel is set.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.UaPrintCalcParamEditAdapter;
import cpdt.desktop.ua.pmodel.dr.UaPrintLabelModel;

public class MailPrepConsolidationCalculationChangeHandler
        extends
        PropertyChangeHandler<UaPrintLabelModel,
        UaPrintCalcParamEditAdapter> {
    public String getPropertyName() {
        return "calculateConsolidation";
    }

    @Override
    public void propertyChanged(UaPrintCalcParamEditAdapter aEditAdapter,
            Object oldValue,
            Object newValue) {
        aEditAdapter.handleConsolidationTypeChange();

    }

    @Override
    public void afterSetBean(UaPrintCalcParamEditAdapter aEditAdapter,
            UaPrintLabelModel uaPrintLabelModel,
            Object consType) {
        // Repeating the call on bean load brings the adapter's state into line with the stored
        // value before any edit; the consType argument is not used.
        aEditAdapter.handleConsolidationTypeChange();
    }
}
