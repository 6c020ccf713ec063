/*
 * Makes the calc-parameter adapter re-evaluate field enablement through updateFieldEnablement when
 * allowContFixedEntry changes.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.UaPrintCalcParamEditAdapter;
import cpdt.desktop.ua.pmodel.dr.UaPrintLabelModel;

public class MailPrepFixedContChangeHandler
        extends PropertyChangeHandler<UaPrintLabelModel, UaPrintCalcParamEditAdapter> {
    public String getPropertyName() {
        return "allowContFixedEntry";
    }

    @Override
    public void propertyChanged(UaPrintCalcParamEditAdapter uaPrintCalcParamEditAdapter, Object oldValue, Object newValue){
        // Shared with the allowBpFixedEntry and allowConsFixedEntry handlers; the passed values
        // are ignored and the adapter reads its own state.
        uaPrintCalcParamEditAdapter.updateFieldEnablement();
    }


}
