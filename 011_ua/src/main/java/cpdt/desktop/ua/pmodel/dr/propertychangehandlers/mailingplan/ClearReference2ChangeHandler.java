/*
 * Does for reference2 what the reference1 pair does: a true clearReference2 empties reference2,
 * while null or false leaves it as it is.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers.mailingplan;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanEditAdapter;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanModel;

public class ClearReference2ChangeHandler extends PropertyChangeHandler<UaMailingPlanModel, UaMailingPlanEditAdapter> {

    public String getPropertyName() { return "clearReference2"; }

    @Override
    public void propertyChanged(UaMailingPlanEditAdapter adapter, Object oldValue, Object newValue) {
        // deleting reference2 when clearReference2 is checked
    	if (null != newValue && ((Boolean) newValue).booleanValue())
        {
        	// Reference2ChangeHandler ignores this null, so clearReference2 stays checked after
        	// the clear.
        	adapter.setValue("reference2", null);
        }
    }
}
