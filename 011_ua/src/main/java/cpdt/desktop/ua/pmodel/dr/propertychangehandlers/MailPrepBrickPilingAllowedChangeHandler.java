/*
 * Calls handleAllowBrickPilingChange on the print calc-parameter edit adapter both when
 * useBrickPilingWhenAllowed changes and after a UaPrintLabelModel is set.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.UaPrintCalcParamEditAdapter;
import cpdt.desktop.ua.pmodel.dr.UaPrintLabelModel;

public class MailPrepBrickPilingAllowedChangeHandler
        extends
        PropertyChangeHandler<UaPrintLabelModel,
        UaPrintCalcParamEditAdapter> {
    public String getPropertyName() {
        return "useBrickPilingWhenAllowed";
    }

    @Override
    public void propertyChanged(UaPrintCalcParamEditAdapter aEditAdapter,
            Object oldValue,
            Object newValue) {
        aEditAdapter.handleAllowBrickPilingChange();

    }

    @Override
    public void afterSetBean(UaPrintCalcParamEditAdapter aEditAdapter,
            UaPrintLabelModel uaPrintLabelModel,
            Object boolVal) {
        // Running on bean load as well keeps the adapter's derived state in line with the loaded
        // value; the passed value is ignored in both paths.
        aEditAdapter.handleAllowBrickPilingChange();
    }
}
