/*
 * Carries the result of billing an induction set as a mutable bean with a no-argument constructor
 * and one getter and setter per field. InductionSetHeader refers to it through its billingResult
 * field. No field is set or checked here, so any of them may be null, and the card fields and
 * third-party fields can be filled at the same time.
 */
package cpdt.domain.recon;

import cpdt.domain.common.CustomerId;
import cpdt.domain.common.PaymentMethodId;
import java.math.BigDecimal;
import java.util.Date;

/**
 * How an induction set was paid: the card or third-party account authorization.
 */
public class BillingResult {

    private PaymentMethodId paymentMethodId;
    private CustomerId payerNumber;
    private String ccType;
    private String ccMaskedNumber;
    private String authNumber;
    /**
     * authAmount is a BigDecimal, so the authorized amount keeps its exact decimal digits, but it
     * is null until set.
     */
    private BigDecimal authAmount;
    /**
     * authDate is a mutable java.util.Date that is stored and returned by reference, so changing
     * it outside also changes this result.
     */
    private Date authDate;
    /**
     * cif is a Boolean object rather than a boolean, so null is kept apart from false, and callers
     * that unbox it must check for null first.
     */
    private Boolean cif;
    private String thirdPartyVendorCode;
    private String thirdPartyAccountNumber;

    public BillingResult() {
    }

    public PaymentMethodId getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(PaymentMethodId paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public CustomerId getPayerNumber() {
        return payerNumber;
    }

    public void setPayerNumber(CustomerId payerNumber) {
        this.payerNumber = payerNumber;
    }

    public String getCcType() {
        return ccType;
    }

    public void setCcType(String ccType) {
        this.ccType = ccType;
    }

    public String getCcMaskedNumber() {
        return ccMaskedNumber;
    }

    public void setCcMaskedNumber(String ccMaskedNumber) {
        this.ccMaskedNumber = ccMaskedNumber;
    }

    public String getAuthNumber() {
        return authNumber;
    }

    public void setAuthNumber(String authNumber) {
        this.authNumber = authNumber;
    }

    public BigDecimal getAuthAmount() {
        return authAmount;
    }

    public void setAuthAmount(BigDecimal authAmount) {
        this.authAmount = authAmount;
    }

    public Date getAuthDate() {
        return authDate;
    }

    public void setAuthDate(Date authDate) {
        this.authDate = authDate;
    }

    public Boolean getCif() {
        return cif;
    }

    public void setCif(Boolean cif) {
        this.cif = cif;
    }

    public String getThirdPartyVendorCode() {
        return thirdPartyVendorCode;
    }

    public void setThirdPartyVendorCode(String thirdPartyVendorCode) {
        this.thirdPartyVendorCode = thirdPartyVendorCode;
    }

    public String getThirdPartyAccountNumber() {
        return thirdPartyAccountNumber;
    }

    public void setThirdPartyAccountNumber(String thirdPartyAccountNumber) {
        this.thirdPartyAccountNumber = thirdPartyAccountNumber;
    }
}
