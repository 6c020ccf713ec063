/*
 * Converter that exposes only the payment method id of a Payment subject to the view; choosing a
 * method stores a new Payment built from that id, so each change replaces the subject with a fresh
 * Payment object.
 */
package cpdt.desktop.pmodel.converters;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import cpdt.domain.common.Payment;
import cpdt.domain.common.PaymentMethodId;

public class PaymentConverter extends AbstractConverter {
	private static final long serialVersionUID = 7850273730967782792L;

    public PaymentConverter(ValueModel paymentModel) {
        super(paymentModel);
    }

    /**
     * Convert a Payment object to a PaymentMethodId.
     */
	@Override
	public Object convertFromSubject(Object payment) {
		// A null subject shows as no selection.
		if (payment == null) {
			return null;
		}
		return ((Payment)payment).getMethod();
	}

    /**
     * Convert a PaymentMethodId into a Payment object.
     */
	@Override
	public void setValue(Object methodID) {
		if (methodID == null) {
			subject.setValue(null);
		}else {
			subject.setValue(new Payment((PaymentMethodId) methodID));
		}
	}
}
