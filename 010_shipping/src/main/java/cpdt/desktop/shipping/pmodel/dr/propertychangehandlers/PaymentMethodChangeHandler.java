/*
 * Keeps the payment method of a delivery request consistent with its credit-card and
 * third-party-account data. Before a bean is bound, the payment list is rebuilt for that bean's
 * payer and category. After binding, a writable request with no method gets the preferred method
 * or the first available one. Any payment change, and any default chosen after binding, makes the
 * adapter refresh the credit card and the third-party account.
 */
package cpdt.desktop.shipping.pmodel.dr.propertychangehandlers;

import com.jgoodies.binding.list.SelectionInList;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.PreferenceHelper;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.Payment;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.ProductCategory;

/**
 * Event Handler for changes in the payment method.
 */
public class PaymentMethodChangeHandler extends PropertyChangeHandler<ShippingDRModel, ShippingDREditAdapter> {

    public String getPropertyName() {
        return "settlementDetails.payment";
    }

    @Override
    public void beforeSetBean(ShippingDREditAdapter adapter, ShippingDRModel newBean, Object oldValue) {

        // Values come from the incoming bean, so the list matches the request about to be shown.
        CustomerId newPayerId = (CustomerId) newBean.getValue("settlementDetails.paidByCustomer");
        ProductCategory category = (ProductCategory) newBean.getValue("category");
        adapter.updateBillingPaymentListModel(category, newPayerId);
    }

    @Override
    public void propertyChanged(ShippingDREditAdapter adapter, Object oldValue, Object newValue) {
        adapter.updateCreditCard();
        adapter.updateThirdPartyAccount();
    }

    @Override
    public void afterSetBean(ShippingDREditAdapter adapter, ShippingDRModel newBean, Object oldValue) {

        Payment payment = (Payment) oldValue;
        SelectionInList<PaymentMethodId> paymentSelection = adapter.getBillingPaymentSelectionInList();
        boolean choosePayment = false;
        // The passed value is treated as a Payment; a null payment and a payment without a method
        // both count as no method.
        PaymentMethodId paymentMethod = (payment == null) ? null : payment.getMethod();

        // A default is set only for a writable request with no method and a non-empty list. It is
        // the preferred billing method when the list contains it, otherwise index 0.
        if (adapter.isDRWritable() && (paymentMethod == null) && !paymentSelection.isEmpty()) {
            choosePayment = true;
            PaymentMethodId methodOfPayment = PreferenceHelper.getPreferences().getBillingInfo().getMethodOfPayment();
            if (methodOfPayment != null && paymentSelection.getList().contains(methodOfPayment)) {
                paymentSelection.setSelection(methodOfPayment);
            } else
                paymentSelection.setSelectionIndex(0);
        }

        // Dependents are refreshed after binding only when a default was chosen here.
        if (choosePayment) {
            adapter.updateCreditCard();
            adapter.updateThirdPartyAccount();
        }
    }

}
