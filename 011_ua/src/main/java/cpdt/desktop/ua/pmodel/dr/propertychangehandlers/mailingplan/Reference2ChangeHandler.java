/*
 * Keeps clearReference2 in step with reference2: non-blank reference2 text unchecks a checked
 * clearReference2, so the two never disagree.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers.mailingplan;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanEditAdapter;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanModel;

public class Reference2ChangeHandler extends PropertyChangeHandler<UaMailingPlanModel, UaMailingPlanEditAdapter> {

    public String getPropertyName() { return "reference2"; }

    @Override
    public void propertyChanged(UaMailingPlanEditAdapter adapter, Object oldValue, Object newValue) {
        // Null or whitespace-only text, for example "   " trimmed to length 0, changes nothing.
        if (null != newValue && ((String) newValue).trim().length() > 0)
        {
            // The flag is written only when it is TRUE, and a null flag is handled by
            // Boolean.TRUE.equals.
            if (Boolean.TRUE.equals(adapter.getValue("clearReference2")))
            {
                adapter.setValue("clearReference2", false);
            }
        }
    }
}
