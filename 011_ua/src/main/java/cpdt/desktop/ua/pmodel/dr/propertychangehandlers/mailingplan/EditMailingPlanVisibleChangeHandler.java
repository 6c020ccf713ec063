/*
 * Calls clearAll on the adapter each time editMailingPlanVisible turns true. False or null leaves
 * the state untouched.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers.mailingplan;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanEditAdapter;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanModel;

public class EditMailingPlanVisibleChangeHandler extends PropertyChangeHandler<UaMailingPlanModel, UaMailingPlanEditAdapter> {

    public String getPropertyName() { return "editMailingPlanVisible"; }

    @Override
    public void propertyChanged(UaMailingPlanEditAdapter adapter, Object oldValue, Object newValue) {
        // The cast is unboxed to a boolean, so newValue must be a Boolean.
        if (newValue != null && (Boolean) newValue) {
			adapter.clearAll();
		}
    }
}
