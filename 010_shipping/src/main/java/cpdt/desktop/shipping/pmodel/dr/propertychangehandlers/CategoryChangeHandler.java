/*
 * Reacts to a change in a delivery request's category, both when the user picks one and after a
 * new bean is loaded, by refreshing the dependent screen state through the edit adapter. Both
 * paths go through processCategory. It first refreshes the CIF, return-label, credit-card and
 * third-party-account state, then resets the view mode if it is not available, and last sets
 * whether quantity is shown. The one-step shipping category hides quantity and selects the
 * one-step list of view modes.
 */
package cpdt.desktop.shipping.pmodel.dr.propertychangehandlers;

import cpdt.desktop.bean.ViewMode;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;
import cpdt.desktop.shipping.pmodel.dr.ShippingPModelPropConstants;
import cpdt.desktop.shipping.util.ViewModeUtil;
import cpdt.domain.common.CustomerLabelType;
import cpdt.domain.common.ItemType;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.shipping.ShippingConst;

import java.util.List;

/**
 * Handles automated actions necessary when the category is selected.
 */
public class CategoryChangeHandler extends PropertyChangeHandler<ShippingDRModel, ShippingDREditAdapter> {

    public String getPropertyName() {
        return "category";
    }

    /**
     * Handler for when a category is changed.
     * The CIF, return label, payment, view mode and quantity settings are
     * initialised again based upon the category
     */
    @Override
    public void propertyChanged(ShippingDREditAdapter adapter, Object oldValue, Object newValue) {
        ProductCategory category = (ProductCategory) newValue;
        processCategory(category, adapter);
    }

    @Override
    public void afterSetBean(ShippingDREditAdapter adapter,
            ShippingDRModel newBean, Object value) {
        // After a bean is set, the category is read back from the new bean instead of taken from
        // value, and then the same steps run as for a user change.
        processCategory((ProductCategory) newBean.getValue("category"), adapter);
    }

    private void processCategory(ProductCategory category, ShippingDREditAdapter adapter) {
        adapter.updateCIF();
        adapter.updateReturnLabelEnablement();
        adapter.updateCreditCard();
        adapter.updateThirdPartyAccount();
        updateViewMode(category, adapter);
        updateQuantity(category, adapter);
    }

    /**
     * Disable the visibility of the quantity for One step shipping
     * @param category The category
     * @param adapter The editAdaptor.
     */
    private void updateQuantity(ProductCategory category, ShippingDREditAdapter adapter) {
        boolean visible = !ShippingConst.ONE_STEP_SHIPPING_CATEGORY.equals(category);
        adapter.setValue(ShippingPModelPropConstants.SHOW_QUANTITY, visible);
        adapter.updateAllowQuantity();
    }

    private void updateViewMode(ProductCategory category, ShippingDREditAdapter adapter) {
        boolean oneStepShipping = ShippingConst.ONE_STEP_SHIPPING_CATEGORY.equals(category);
        ItemType itemType = (ItemType) adapter.getValue("deliverySpec.itemSpecification.itemType");
        CustomerLabelType labelType = (CustomerLabelType) adapter.getValue("deliverySpec.itemSpecification.customerLabelType");
        // If the stored item and label types are not offered for this category, the view mode
        // falls back to the one for USER_SUPPLIED with NO_LABEL; the item fields under
        // deliverySpec are not rewritten here.
        if (!ViewModeUtil.isViewModeAvailable(itemType, labelType, category)) {
            itemType = ItemType.USER_SUPPLIED;
            labelType = CustomerLabelType.NO_LABEL;
            ViewMode viewMode = ViewModeUtil.getViewMode(itemType, labelType);
            adapter.setValue(ShippingPModelPropConstants.PROP_VIEW_MODE, viewMode);
        }
        // The mode list is replaced on every category change, even when the view mode was kept, so
        // it always matches whether the category is one-step shipping.
        List<ViewMode> viewModes = ShippingResourceHelper.getDRModes(oneStepShipping);
        adapter.getDRModeSelectionInList().setList(viewModes);
    }
}
