/*
 * Wraps a list of credit card aliases that is null until set; Customer.getDefaultCreditCard can
 * pick the default card from such a list.
 */
package cpdt.domain.customer;

import cpdt.domain.common.CreditCardAlias;
import java.io.Serializable;
import java.util.List;

public class CreditCards implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<CreditCardAlias> creditCards;

    public List<CreditCardAlias> getCreditCards() {
        return creditCards;
    }

    public void setCreditCards(List<CreditCardAlias> creditCards) {
        this.creditCards = creditCards;
    }
}
