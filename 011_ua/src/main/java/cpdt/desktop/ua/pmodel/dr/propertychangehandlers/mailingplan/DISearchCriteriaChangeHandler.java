/*
 * Whenever the DI search criteria value changes, to any value including null, disables the review
 * tab's export and delete actions for error DIs.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers.mailingplan;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanEditAdapter;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanModel;

public class DISearchCriteriaChangeHandler extends PropertyChangeHandler<UaMailingPlanModel, UaMailingPlanEditAdapter> {

    public String getPropertyName() { return "diSearchCriteria"; }

    @Override
    public void propertyChanged(UaMailingPlanEditAdapter adapter, Object oldValue, Object newValue) {
        // Neither action is re-enabled in this handler, and neither oldValue nor newValue is read.
        adapter.disableAction("drPanel.reviewTab.exportErrorDIs");
        adapter.disableAction("drPanel.reviewTab.deleteErrorDIs");
    }
}
