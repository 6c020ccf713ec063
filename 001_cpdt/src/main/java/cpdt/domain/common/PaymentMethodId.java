/*
 * Typed identifier of a payment method over StringEnum. It has six shared constants: account,
 * certified cheque, cheque, credit card, meter and third-party account.
 */
package cpdt.domain.common;

import cpdt.domain.util.StringEnum;

/**
 * Identifies a method of payment.
 */
public class PaymentMethodId extends StringEnum {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant is a plain instance holding its code text, and codes beyond these six can
     * still be built through the public constructor.
     */
    public static final PaymentMethodId ACCOUNT = new PaymentMethodId("ACCOUNT");
    public static final PaymentMethodId CERTIFIEDCHEQUE = new PaymentMethodId("CERTIFIEDCHEQUE");
    public static final PaymentMethodId CHEQUE = new PaymentMethodId("CHEQUE");
    public static final PaymentMethodId CREDITCARD = new PaymentMethodId("CREDITCARD");
    public static final PaymentMethodId METER = new PaymentMethodId("METER");
    public static final PaymentMethodId THIRDPARTYACCT = new PaymentMethodId("THIRDPARTYACCT");

    public PaymentMethodId(String code) {
        super(code);
    }
}
