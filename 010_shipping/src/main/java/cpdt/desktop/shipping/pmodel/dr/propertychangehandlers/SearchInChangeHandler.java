/*
 * Remembers the search-in field of the delivery request view across sessions in the user
 * preferences. Each selection stores its list index. After a bean is bound, the stored index
 * restores the field, with clientId as the default.
 */
package cpdt.desktop.shipping.pmodel.dr.propertychangehandlers;

import com.jgoodies.uif.application.ApplicationContext;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;
import cpdt.domain.dr.util.SearchField;

import java.util.prefs.Preferences;

public class SearchInChangeHandler extends PropertyChangeHandler<ShippingDRModel, ShippingDREditAdapter> {

    public String getPropertyName() {
        return "searchIn";
    }

    @Override
    public void afterSetBean(ShippingDREditAdapter adapter, ShippingDRModel newBean, Object oldValue) {
        super.afterSetBean(adapter, newBean, oldValue);
        SearchField selectedSearchInSearchField = SearchField.clientId;
        // -1 means nothing was stored. A stored index is looked up in the current list, and
        // clientId stays if that yields null.
        int reconcileSearchIn = prefs.getInt("shipping.drview.searchin", -1);
        if (reconcileSearchIn != -1) {
            SearchField objSearchField = adapter.getSearchInSelectionInList().getElementAt(reconcileSearchIn);
            if (objSearchField != null) {
                selectedSearchInSearchField = objSearchField;
            }
        }
        adapter.setValue("searchIn", selectedSearchInSearchField);
    }

    /**
     * Instance field initializers run before any method, so prefs is ready even though it is
     * declared below afterSetBean.
     */
    private Preferences prefs = ApplicationContext.getInstance().getUserPreferences();

    @Override
    public void propertyChanged(ShippingDREditAdapter adapter, Object oldValue, Object newValue) {
        int changedIndex = adapter.getSearchInSelectionInList().getSelectionIndex();
        // -1 means no selection; it is not stored, so clearing the selection keeps the last saved
        // index.
        if (changedIndex != -1) {
            prefs.putInt("shipping.drview.searchin", changedIndex);
        }
    }

}
