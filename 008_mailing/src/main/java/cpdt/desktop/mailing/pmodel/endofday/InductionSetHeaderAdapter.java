/*
 * Wraps an induction set header model. It keeps the account amount equal to the payment
 * discrepancy minus the additional meter amount for meter payments. It also checks the deposit
 * copy number typed into a cloned model.
 */
package cpdt.desktop.mailing.pmodel.endofday;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.endofday.propertychangehandler.AdditionalMeterAmountChangeListener;
import cpdt.desktop.pmodel.InductionSetHeaderModel;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.domain.common.PaymentMethodId;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;

public class InductionSetHeaderAdapter extends WrappedBeanAdapter<InductionSetHeaderModel> {

	/** 
	 * Creates an adapter without a bean that recalculates the account amount
	 * when the additional meter amount changes.
	 */   	
	public InductionSetHeaderAdapter() {
		// The cast picks the model-typed constructor overload for a null bean. The registered
		// listener then recomputes the account amount once a bean is set and whenever the
		// additional meter amount changes.
		super((InductionSetHeaderModel)null, true);
		registerPropertyChangeHandler(new AdditionalMeterAmountChangeListener());
	}
	
	/**
	 * No handler is registered here, so updateAccountAmount runs only when a caller invokes it.
	 */
	public InductionSetHeaderAdapter(InductionSetHeaderModel model) {
		super(model, true);
	}
	
	
	/**
	 * For example, a discrepancy of 10.00 and an additional amount of 2.50 set the account amount
	 * to 7.50. With no additional amount it becomes 10.00 minus 0.00, which is 10.00.
	 */
	public void updateAccountAmount() {
		if (getBean() == null) {
			return;
		}
		
		PaymentMethodId mop = (PaymentMethodId) getValue("paymentMethodId");
		// For any payment method other than meter, the account amount is left untouched.
		if (!mop.equals(PaymentMethodId.METER)) {
			return;
		}
		
		BigDecimal discrepancy = (BigDecimal) getValue("mailingHeader.paymentDiscrepancyAmount");
		if (discrepancy == null) {
			return;
		}
		
		BigDecimal addlMeterAmount = (BigDecimal) getValue("mailingHeader.additionalMeterAmount");
		if (addlMeterAmount == null) {
			// A missing additional amount counts as zero with two decimals.
			addlMeterAmount = BigDecimal.ZERO.setScale(2);
		}
		setValue("accountAmount",discrepancy.subtract(addlMeterAmount));

	}
	
	public boolean validateDepositNumber(ActionEvent e, InductionSetHeaderModel clonedModel) {
		Integer depositValue = (Integer) clonedModel.getValue("depositCopyNumber");
		// Only 2 or more is accepted. A null value or a lower number shows message M1673 and
		// returns false.
		if(depositValue == null || depositValue < 2) {
			BeanManager.getMessageDialog().showLocalizedError(e, ApplicationMessages.M1673);
			return false;
		} 
		return true;
	}
}
