package cpdt.domain.common;

import java.io.Serializable;

/**
 * A stored credit card as the customer names it: its alias, the code the card is stored under, whether it is the customer's default card, and the CVV entered for a payment.
 */
public class CreditCardAlias implements Serializable {

    private static final long serialVersionUID = 1L;

    private String alias;
    private String code;
    private boolean defaultCard;
    private String cvv;

    public CreditCardAlias(String alias, String code, boolean defaultCard) {
        this.alias = alias;
        this.code = code;
        this.defaultCard = defaultCard;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isDefaultCard() {
        return defaultCard;
    }

    public void setDefaultCard(boolean defaultCard) {
        this.defaultCard = defaultCard;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }
}
