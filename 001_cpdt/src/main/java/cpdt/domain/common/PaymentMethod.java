/*
 * Pairs a payment method id with a description text. It also offers shared instances for credit
 * card and for third-party account.
 */
package cpdt.domain.common;

import java.io.Serializable;

public class PaymentMethod implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant takes its description from the id's toString text. These shared instances keep
     * their setters, so a change to one is seen by every holder of that constant.
     */
    public static final PaymentMethod CREDITCARD = new PaymentMethod(PaymentMethodId.CREDITCARD, PaymentMethodId.CREDITCARD.toString());
    public static final PaymentMethod THIRDPARTYACCT = new PaymentMethod(PaymentMethodId.THIRDPARTYACCT, PaymentMethodId.THIRDPARTYACCT.toString());

    private PaymentMethodId id;
    private String description;

    public PaymentMethod(PaymentMethodId id, String description) {
        this.id = id;
        this.description = description;
    }

    public PaymentMethodId getId() {
        return id;
    }

    public void setId(PaymentMethodId id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
