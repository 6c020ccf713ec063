/*
 * Keeps a mailing DR's method of payment consistent with the customer chosen to pay. When a new
 * bean is loaded, the paid-by list is refreshed first; afterwards the payment is checked and the
 * changed flag is cleared, so loading does not count as an edit. When the user changes the payer,
 * the payment is checked again and the payment list is rebuilt for the new customer.
 */
package cpdt.desktop.addressed.pmodel.dr.propertychangehandlers;

import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.mailing.pmodel.mailing.MailingEditAdapter;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.util.PayerUtil;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.Payment;
import cpdt.domain.common.PaymentMethodId;

import java.util.List;

public class PaidByChangeHandler extends PropertyChangeHandler<MailingDRModel, DREditAdapter> {
	public String getPropertyName() {
		return "settlementDetails.paidByCustomer";
	}

	@Override
	public void beforeSetBean(DREditAdapter adapter, MailingDRModel newBean, Object value) {
		adapter.updateBillingPaidByListModel();
	}

	@Override
	public void afterSetBean(DREditAdapter adapter, MailingDRModel newBean, Object value) {
		// Do not process as change but update methodOfPayment
		updateMethodOfPayment(adapter, value);
		// Runs after updateMethodOfPayment, which may call setValue, so a freshly loaded bean does
		// not show as changed.
		adapter.resetChanged();
	}

	@Override
	public void propertyChanged(DREditAdapter adapter, Object oldValue, Object newValue) {
		// The old payment is checked before the payment list is rebuilt; a null payer reaches both
		// steps.
		updateMethodOfPayment(adapter, newValue);
		CustomerId paidBy = (CustomerId) newValue;
		((MailingEditAdapter) adapter).updateBillingPaymentListModel(adapter.getProductCategory(), paidBy);
	}

	/**
	 * Keeps the selected payment only if a customer is set and the payment's method is among that
	 * customer's active methods; otherwise clears it. Example: payer null gives enableMOP false,
	 * clears the payment and sets mopEnabled false. A payer whose list lacks the selected method
	 * clears the payment, but mopEnabled is true.
	 */
	private void updateMethodOfPayment(DREditAdapter adapter, Object value) {
		CustomerId customerId = (CustomerId) value;

		List<PaymentMethodId> validMops = PayerUtil.getSortedActiveMoboPaymentMethods(adapter.getProductCategory(),
		      customerId, false);
		Payment selectedMop = (Payment) adapter.getValue("settlementDetails.payment");
		// An empty selection counts as valid, so it is cleared only when the payer itself is null.
		boolean isSelectedValid = selectedMop == null || validMops.contains(selectedMop.getMethod());
		boolean enableMOP = value != null && isSelectedValid;
		if (!enableMOP) {
			adapter.setValue("settlementDetails.payment", null);
		}
		adapter.setValue("mopEnabled", value == null ? false : true);
	}
}
