/*
 * When the clearReference1 flag becomes true, empties reference1. Reference1ChangeHandler does
 * nothing for a null value, so clearing reference1 here leaves the flag checked.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers.mailingplan;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanEditAdapter;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanModel;

public class ClearReference1ChangeHandler extends PropertyChangeHandler<UaMailingPlanModel, UaMailingPlanEditAdapter> {

    public String getPropertyName() { return "clearReference1"; }

    @Override
    public void propertyChanged(UaMailingPlanEditAdapter adapter, Object oldValue, Object newValue) {
        // Null and false are ignored, and only true clears. The value must be a Boolean for the
        // cast to succeed.
        if (null != newValue && ((Boolean) newValue).booleanValue())
        {
        	// deleting reference1 when clearReference1 is checked
        	adapter.setValue("reference1", null);
        }
    }
}
