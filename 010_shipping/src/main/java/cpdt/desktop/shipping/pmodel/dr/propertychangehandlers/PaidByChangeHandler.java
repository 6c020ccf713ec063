/*
 * Reacts to the paying customer of a delivery request. Before a bean is bound, the paid-by list is
 * reloaded and the billing section is flagged to open expanded. After binding, and on every payer
 * change, the category switches between the one-step and the standard category depending on
 * whether the payer is an SMB customer. After binding, a writable request without a payer also
 * gets a default payer. On a change, the payment list is rebuilt for the new payer.
 */
package cpdt.desktop.shipping.pmodel.dr.propertychangehandlers;

import com.jgoodies.binding.list.SelectionInList;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.PreferenceHelper;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.shipping.ShippingConst;
import cpdt.rule.util.ApplicationMessages;

/**
 * Event Handler for changes in the paid by customer
 */
public class PaidByChangeHandler extends PropertyChangeHandler<ShippingDRModel, ShippingDREditAdapter> {

    public String getPropertyName() {
        return "settlementDetails.paidByCustomer";
    }

    @Override
    public void propertyChanged(ShippingDREditAdapter adapter, Object oldValue, Object newValue) {

        ProductCategory category = (ProductCategory) adapter.getValue("category");
        CustomerId payer = (CustomerId) newValue;

        // The payment list is built with the category as it stands before checkSMB may change it.
        adapter.updateBillingPaymentListModel(category, payer);

        // Check for SMB customer
        checkSMB(payer, adapter);
    }

    @Override
    public void beforeSetBean(ShippingDREditAdapter adapter, ShippingDRModel newBean, Object oldValue) {
        // always use the latest paid-by list
        adapter.updateBillingPaidByListModel();
        // update expansion state
        CustomerId newValue = (CustomerId) oldValue;
        updateBillingExpandState(newValue, newBean);
    }

    @Override
    public void afterSetBean(ShippingDREditAdapter adapter, ShippingDRModel newBean, Object oldValue) {

        CustomerId payer = (CustomerId) newBean.getValue("settlementDetails.paidByCustomer");

        checkSMB(payer, adapter);

        SelectionInList<CustomerId> paidBySelectionInList = adapter.getBillingPaidBySelectionInList();

        // A default is picked only for a writable request whose paid-by list has entries but no
        // selection. It is the preferred customer from the billing preferences when the list
        // contains it, otherwise the first entry. For example, preference C2 with list [C1, C2]
        // selects C2, while preference C3 selects C1.
        if (adapter.isDRWritable() && paidBySelectionInList.isSelectionEmpty() && !paidBySelectionInList.isEmpty()) {
            CustomerId customerId = PreferenceHelper.getPreferences().getBillingInfo().getPaidByCustomerNumber();
            if (customerId != null && paidBySelectionInList.getList().contains(customerId)) {
                paidBySelectionInList.setSelection(customerId);
            } else
                paidBySelectionInList.setSelectionIndex(0);
        }

    }

    public void checkSMB(CustomerId payerID, ShippingDREditAdapter adapter) {

        // Read-only requests and a missing payer leave the category untouched.
        if (!adapter.isDRWritable() || payerID == null) {
            return;
        }

        boolean isSMB = BeanManager.getCustomerService().isSMBCustomer(payerID);

        ProductCategory currentCategory = (ProductCategory) adapter.getValue("category");
        // The SMB result alone decides the target: SMB payers get the one-step category, all
        // others the standard category.
        ProductCategory newCategory = isSMB ? ShippingConst.ONE_STEP_SHIPPING_CATEGORY : ShippingConst.CATEGORY;

        // Only a real switch acts. Outside bulk edit the user sees M7305 when moving to one-step
        // or M7306 when moving back; in bulk edit the category changes without a dialog.
        if (!currentCategory.equals(newCategory)) {
            if (!adapter.isInBulkEdit()) {
                ApplicationMessages message = isSMB ? ApplicationMessages.M7305 : ApplicationMessages.M7306;
                BeanManager.getMessageDialog().showMessage(null, message);
            }
            adapter.setValue("category", newCategory);
        }
    }
    
    private void updateBillingExpandState(CustomerId newPayerId, ShippingDRModel drModel) {
        // The flag is set on the incoming bean rather than the adapter, so each newly bound
        // request opens its billing section expanded.
        drModel.setValue("intialExpandBillingInfo", true);
    }
}
