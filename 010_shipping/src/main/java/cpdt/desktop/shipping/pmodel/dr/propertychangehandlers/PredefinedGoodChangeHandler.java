/*
 * Ties the customs add-to-list action and the quantity field to the selected predefined good. A
 * selection enables the action, resets the quantity to 1 and allows quantity editing; no selection
 * disables both. Binding a new bean clears the selection and disables the action.
 */
package cpdt.desktop.shipping.pmodel.dr.propertychangehandlers;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;
import cpdt.domain.common.PredefinedGood;

/**
 * Predefined Good Change Handler of DR View
 **/
public class PredefinedGoodChangeHandler extends PropertyChangeHandler<ShippingDRModel, ShippingDREditAdapter> {
    public String getPropertyName() {
        return "selectedPredefinedGood";
    }

    @Override
    public void propertyChanged(ShippingDREditAdapter adapter, Object oldValue, Object newValue) {

        PredefinedGood selectedGood = (PredefinedGood) newValue;
        boolean isGoodAvailable = (selectedGood != null);

        if (isGoodAvailable) {
            adapter.enableAction("customsAddToList");
            adapter.setValue("predefinedGoodQuantity", new Integer(1));
        } else {
            adapter.disableAction("customsAddToList");
        }
        // Quantity editing follows availability in both branches, so clearing the selection also
        // locks the field.
        adapter.setValue("allowCustomsQuantity" , isGoodAvailable);
    }

    @Override
    public void afterSetBean(ShippingDREditAdapter adapter, ShippingDRModel newBean, Object oldValue) {
        adapter.disableAction("customsAddToList");
        adapter.setValue("selectedPredefinedGood", null);
    }

}
