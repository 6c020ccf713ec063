/*
 * Any change to the DI search date text, including a reset to null, disables the review tab's
 * export and delete actions for error DIs.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers.mailingplan;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanEditAdapter;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanModel;

public class DISearchDateStringChangeHandler extends PropertyChangeHandler<UaMailingPlanModel, UaMailingPlanEditAdapter> {

    public String getPropertyName() { return "diSearchDateString"; }

    @Override
    public void propertyChanged(UaMailingPlanEditAdapter adapter, Object oldValue, Object newValue) {
        // The value arguments are not read, so every edit disables both actions the same way.
        adapter.disableAction("drPanel.reviewTab.exportErrorDIs");
        adapter.disableAction("drPanel.reviewTab.deleteErrorDIs");
    }
}
