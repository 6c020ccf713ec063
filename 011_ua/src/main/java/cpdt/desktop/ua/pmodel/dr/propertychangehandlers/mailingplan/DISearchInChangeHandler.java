package cpdt.desktop.ua.pmodel.dr.propertychangehandlers.mailingplan;

import cpdt.client.ua.dg.SearchField;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanEditAdapter;
import cpdt.desktop.ua.pmodel.dr.UaMailingPlanModel;

public class DISearchInChangeHandler extends PropertyChangeHandler<UaMailingPlanModel, UaMailingPlanEditAdapter> {

    public String getPropertyName() { return "searchIn"; }

    @Override
    public void propertyChanged(UaMailingPlanEditAdapter vwr, Object oldValue, Object newValue) {
         // Changing which field is searched resets all four search inputs, so a value entered for
         // the previous field is not carried over.
         vwr.setValue("diSearchCriteria", null);
         vwr.setValue("diSearchDate", null);
         vwr.setValue("diSearchDateString", null);
         vwr.setValue("diSearchProvince", null);
         // newValue must be a SearchField or null, or the cast throws.
         vwr.updateSearchFieldVisibility((SearchField) newValue);

        vwr.disableAction("drPanel.reviewTab.exportErrorDIs");
        vwr.disableAction("drPanel.reviewTab.deleteErrorDIs");
    }
}
