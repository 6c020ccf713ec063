package cpdt.domain.customer;

import cpdt.domain.common.CreditCardAlias;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ThirdPartyAccount;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A customer: its number, contact address, the customers allowed to pay for it and its methods
 * of payment per product category, and whether it is a partner.
 */
public class Customer implements Serializable {

    private static final long serialVersionUID = 1L;

    private CustomerId id;
    private MailingAddress contactMailingAddress;
    private List<CustomerId> payerCustomerIds = new ArrayList<CustomerId>();
    private Map<ProductCategory, List<PaymentMethodId>> paymentMethods = new HashMap<ProductCategory, List<PaymentMethodId>>();
    private boolean partner;

    public Customer(CustomerId id) {
        this.id = id;
    }

    public CustomerId getId() {
        return id;
    }

    public void setId(CustomerId id) {
        this.id = id;
    }

    public MailingAddress getContactMailingAddress() {
        return contactMailingAddress;
    }

    public void setContactMailingAddress(MailingAddress contactMailingAddress) {
        this.contactMailingAddress = contactMailingAddress;
    }

    public List<CustomerId> getPayerCustomerIds() {
        return payerCustomerIds;
    }

    public void setPayerCustomerIds(List<CustomerId> payerCustomerIds) {
        this.payerCustomerIds = payerCustomerIds;
    }

    public Map<ProductCategory, List<PaymentMethodId>> getPaymentMethods() {
        return paymentMethods;
    }

    public void setPaymentMethods(Map<ProductCategory, List<PaymentMethodId>> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    /**
     * Whether the customer is a partner of the postal operator.
     */
    public boolean isPartner() {
        return partner;
    }

    public void setPartner(boolean partner) {
        this.partner = partner;
    }

    /**
     * The methods of payment the customer may use for the category; empty when it has none.
     */
    public Collection<PaymentMethodId> getPaymentMethodsByCategory(ProductCategory category) {
        List<PaymentMethodId> methods = paymentMethods == null ? null : paymentMethods.get(category);
        return methods == null ? new ArrayList<PaymentMethodId>() : methods;
    }

    /**
     * The first of the given cards that is the customer's default card, or <code>null</code>
     * when none is.
     */
    public CreditCardAlias getDefaultCreditCard(Collection<CreditCardAlias> creditCards) {
        if (creditCards == null) {
            return null;
        }
        for (CreditCardAlias card : creditCards) {
            if (card.isDefaultCard()) {
                return card;
            }
        }
        return null;
    }

    /**
     * The first of the given accounts that is the customer's default account, or
     * <code>null</code> when none is.
     */
    public ThirdPartyAccount getDefaultThirdPartyAccount(Collection<ThirdPartyAccount> accounts) {
        if (accounts == null) {
            return null;
        }
        for (ThirdPartyAccount account : accounts) {
            if (account.isDefaultAccount()) {
                return account;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return id == null ? "" : id.toString();
    }
}
