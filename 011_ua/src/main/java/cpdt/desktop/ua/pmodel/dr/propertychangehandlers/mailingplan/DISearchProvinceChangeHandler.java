/*
 * Any change to the DI search province, including a reset to null, disables the review tab's
 * export and delete actions for error DIs.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers.mailingplan;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanEditAdapter;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanModel;

public class DISearchProvinceChangeHandler extends PropertyChangeHandler<UaMailingPlanModel, UaMailingPlanEditAdapter> {

    public String getPropertyName() { return "diSearchProvince"; }

    @Override
    public void propertyChanged(UaMailingPlanEditAdapter adapter, Object oldValue, Object newValue) {
       // Both actions stay disabled after this handler, which has no path that enables them.
       adapter.disableAction("drPanel.reviewTab.exportErrorDIs");
       adapter.disableAction("drPanel.reviewTab.deleteErrorDIs");
    }
}
