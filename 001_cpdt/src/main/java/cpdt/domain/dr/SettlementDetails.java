/*
 * Holds the settlement side of a delivery request. It records the contract, three customer roles
 * (who pays, who mails, on whose behalf), the payment, the mailing date, tax and promotion codes,
 * a full-price metering choice, the address accuracy and the publication mailed. It validates
 * nothing, and every field is null on a new object, so each reader must handle absent values.
 */
package cpdt.domain.dr;

import cpdt.domain.common.AddressAccuracy;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.Payment;
import java.util.Date;

/**
 * Who pays for a delivery request, under which contract and how.
 */
public class SettlementDetails {

    private ContractId contractId;
    /**
     * The three customer fields are independent; nothing here makes them differ or match, so one
     * customer may fill all three roles.
     */
    private CustomerId paidByCustomer;
    private CustomerId mailedByCustomer;
    private CustomerId mailedOnBehalfOfCustomer;
    private Payment payment;
    /**
     * The Date is stored as the object passed, so later changes to that object show here.
     */
    private Date mailingDate;
    private String taxId;
    private String genericPromotionalCode;
    /**
     * Boxed, so null means no choice was made; Boolean.TRUE.equals(getMeterAtFullPrice()) reads
     * null as false without risking NullPointerException.
     */
    private Boolean meterAtFullPrice;
    private AddressAccuracy addressAccuracy;
    /**
     * Nested publication data, null until set.
     */
    private PublicationSpecification publicationSpecification;

    public SettlementDetails() {
    }

    public ContractId getContractId() {
        return contractId;
    }

    public void setContractId(ContractId contractId) {
        this.contractId = contractId;
    }

    public CustomerId getPaidByCustomer() {
        return paidByCustomer;
    }

    public void setPaidByCustomer(CustomerId paidByCustomer) {
        this.paidByCustomer = paidByCustomer;
    }

    public CustomerId getMailedByCustomer() {
        return mailedByCustomer;
    }

    public void setMailedByCustomer(CustomerId mailedByCustomer) {
        this.mailedByCustomer = mailedByCustomer;
    }

    public CustomerId getMailedOnBehalfOfCustomer() {
        return mailedOnBehalfOfCustomer;
    }

    public void setMailedOnBehalfOfCustomer(CustomerId mailedOnBehalfOfCustomer) {
        this.mailedOnBehalfOfCustomer = mailedOnBehalfOfCustomer;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public Date getMailingDate() {
        return mailingDate;
    }

    public void setMailingDate(Date mailingDate) {
        this.mailingDate = mailingDate;
    }

    public String getTaxId() {
        return taxId;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    public String getGenericPromotionalCode() {
        return genericPromotionalCode;
    }

    public void setGenericPromotionalCode(String genericPromotionalCode) {
        this.genericPromotionalCode = genericPromotionalCode;
    }

    public Boolean getMeterAtFullPrice() {
        return meterAtFullPrice;
    }

    public void setMeterAtFullPrice(Boolean meterAtFullPrice) {
        this.meterAtFullPrice = meterAtFullPrice;
    }

    public AddressAccuracy getAddressAccuracy() {
        return addressAccuracy;
    }

    public void setAddressAccuracy(AddressAccuracy addressAccuracy) {
        this.addressAccuracy = addressAccuracy;
    }

    public PublicationSpecification getPublicationSpecification() {
        return publicationSpecification;
    }

    public void setPublicationSpecification(PublicationSpecification publicationSpecification) {
        this.publicationSpecification = publicationSpecification;
    }
}
