/*
 * Any change to statusFilterSelection, to whatever value, disables the review tab's export and
 * delete actions for error DIs.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers.mailingplan;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanEditAdapter;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanModel;

public class DIStatusFilterChangeHandler extends PropertyChangeHandler<UaMailingPlanModel, UaMailingPlanEditAdapter> {

    public String getPropertyName() { return "statusFilterSelection"; }

    @Override
    public void propertyChanged(UaMailingPlanEditAdapter adapter, Object oldValue, Object newValue) {
      // Neither oldValue nor newValue is read, so the two actions are disabled on every change.
      adapter.disableAction("drPanel.reviewTab.exportErrorDIs");
      adapter.disableAction("drPanel.reviewTab.deleteErrorDIs");
    }
}
