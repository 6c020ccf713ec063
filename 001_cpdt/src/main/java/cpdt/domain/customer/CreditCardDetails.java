/*
 * Carries one flag, whether a stored card needs its CVV entered; it is false until set.
 */
package cpdt.domain.customer;

import java.io.Serializable;

public class CreditCardDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean storedCardCvvRequired;

    public boolean isStoredCardCvvRequired() {
        return storedCardCvvRequired;
    }

    public void setStoredCardCvvRequired(boolean storedCardCvvRequired) {
        this.storedCardCvvRequired = storedCardCvvRequired;
    }
}
