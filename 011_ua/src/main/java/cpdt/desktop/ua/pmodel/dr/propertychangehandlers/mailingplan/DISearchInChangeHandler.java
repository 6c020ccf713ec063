/*
 * When the searchIn selection changes, resets the four DI search inputs to null, shows the search
 * fields that fit the new SearchField, and disables the export and delete actions for error DIs.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers.mailingplan;

import cpdt.client.ua.dg.SearchField;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanEditAdapter;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanModel;

public class DISearchInChangeHandler extends PropertyChangeHandler<UaMailingPlanModel, UaMailingPlanEditAdapter> {

    public String getPropertyName() { return "searchIn"; }

    @Override
    public void propertyChanged(UaMailingPlanEditAdapter adapter, Object oldValue, Object newValue) {
         // The inputs are cleared before the visibility update, so no value typed for the previous
         // field is carried over to the new one.
         adapter.setValue("diSearchCriteria", null);
         adapter.setValue("diSearchDate", null);
         adapter.setValue("diSearchDateString", null);
         adapter.setValue("diSearchProvince", null);
         // newValue is cast to SearchField, so a null selection is passed on as null.
         adapter.updateSearchFieldVisibility((SearchField) newValue);

        adapter.disableAction("drPanel.reviewTab.exportErrorDIs");
        adapter.disableAction("drPanel.reviewTab.deleteErrorDIs");
    }
}
