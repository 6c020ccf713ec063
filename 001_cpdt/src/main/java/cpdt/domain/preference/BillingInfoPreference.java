/*
 * Holds the billing defaults of a preference: contract, method of payment, the paying customer, a
 * deposit outlet, a pickup flag and two CIF flags. The fields are typed ids and primitive booleans
 * read and replaced through plain accessors, and nothing links one field to another.
 */
package cpdt.domain.preference;

import cpdt.domain.common.ContractId;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.OutletId;
import cpdt.domain.common.PaymentMethodId;

import java.io.Serializable;

/**
 * Billing defaults: contract, method of payment, payer, deposit outlet or pickup, CIF.
 */
public class BillingInfoPreference implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Typed ids keep a contract number, payment method and customer number from being swapped,
     * though each may be null until set.
     */
    private ContractId contractNumber;
    private PaymentMethodId methodOfPayment;
    private CustomerId paidByCustomerNumber;
    private OutletId outlet;
    /**
     * outlet and pickup are stored independently; nothing here clears the outlet when pickup is
     * set true.
     */
    private boolean pickup;
    /**
     * allowCIF and defaultCIFSelected are separate flags; defaultCIFSelected may be true while
     * allowCIF is false, as no setter checks the other.
     */
    private boolean allowCIF;
    private boolean defaultCIFSelected;

    public ContractId getContractNumber() {
        return contractNumber;
    }

    public void setContractNumber(ContractId contractNumber) {
        this.contractNumber = contractNumber;
    }

    public PaymentMethodId getMethodOfPayment() {
        return methodOfPayment;
    }

    public void setMethodOfPayment(PaymentMethodId methodOfPayment) {
        this.methodOfPayment = methodOfPayment;
    }

    public CustomerId getPaidByCustomerNumber() {
        return paidByCustomerNumber;
    }

    public void setPaidByCustomerNumber(CustomerId paidByCustomerNumber) {
        this.paidByCustomerNumber = paidByCustomerNumber;
    }

    public OutletId getOutlet() {
        return outlet;
    }

    public void setOutlet(OutletId outlet) {
        this.outlet = outlet;
    }

    public boolean isPickup() {
        return pickup;
    }

    public void setPickup(boolean pickup) {
        this.pickup = pickup;
    }

    /**
     * Boolean getters use the is prefix, so the JavaBeans property names are allowCIF and
     * defaultCIFSelected.
     */
    public boolean isAllowCIF() {
        return allowCIF;
    }

    public void setAllowCIF(boolean allowCIF) {
        this.allowCIF = allowCIF;
    }

    public boolean isDefaultCIFSelected() {
        return defaultCIFSelected;
    }

    public void setDefaultCIFSelected(boolean defaultCIFSelected) {
        this.defaultCIFSelected = defaultCIFSelected;
    }
}
