/*
 * Collects the summary of one induction set as a mutable bean: its identity and status, who pays
 * and how, the item count and order data, and the billing and mailing results. It holds
 * BillingResult and MailingHeader by reference, so a header and the objects it holds change
 * together. Nothing here checks that fields agree with one another, for example that the payment
 * method matches the card or third-party fields that are set. The bean only stores and returns the
 * values.
 */
package cpdt.domain.recon;

import cpdt.domain.common.ContractId;
import cpdt.domain.common.CreditCardAlias;
import cpdt.domain.common.CreditCardInfo;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.Message;
import cpdt.domain.common.OutletId;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ThirdPartyAccount;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Summary of an induction set: who pays, how, and how many items it holds.
 */
public class InductionSetHeader {

    private InductionSetId inductionSetId;
    private ProductCategory productCategory;
    private InductionStatus status;
    private CustomerId payerNumber;
    private CustomerId behalfNumber;
    private PaymentMethodId paymentMethodId;
    /**
     * creditCardAlias and creditCardInfo are separate fields. Both can be set at once, and
     * choosing between them is left to the code that reads them.
     */
    private CreditCardAlias creditCardAlias;
    private CreditCardInfo creditCardInfo;
    /**
     * itemCount is a primitive int, so a header whose count was never set reports 0 items, not
     * null.
     */
    private int itemCount;
    /**
     * automationDiscount is a BigDecimal with no default, so callers must check it for null before
     * any arithmetic.
     */
    private BigDecimal automationDiscount;
    /**
     * selected is a primitive flag, so a new header starts unselected.
     */
    private boolean selected;
    /**
     * messages has no initial list and stays null until setMessages is called.
     */
    private List<Message> messages;
    /**
     * orderType is typed by the OrderType interface, so any implementation can be stored here,
     * including the OrderTypeValue constants.
     */
    private OrderType orderType;
    private ContractId contractId;
    private OutletId outletId;
    /**
     * pickup is a primitive flag that starts false.
     */
    private boolean pickup;
    private MailingAddress address;
    private String poNumber;
    private String poReference;
    /**
     * reconciliationDate is a mutable Date that is held and returned by reference.
     */
    private Date reconciliationDate;
    /**
     * depositCopyNumber is an Integer, so null means no number was given; unboxing it needs a null
     * check first.
     */
    private Integer depositCopyNumber;
    private ThirdPartyAccount thirdPartyAccount;
    /**
     * billingResult and mailingHeader start null and are shared by reference with whoever set
     * them.
     */
    private BillingResult billingResult;
    private MailingHeader mailingHeader;

    public InductionSetHeader() {
    }

    public InductionSetId getInductionSetId() {
        return inductionSetId;
    }

    public void setInductionSetId(InductionSetId inductionSetId) {
        this.inductionSetId = inductionSetId;
    }

    public ProductCategory getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(ProductCategory productCategory) {
        this.productCategory = productCategory;
    }

    public InductionStatus getStatus() {
        return status;
    }

    public void setStatus(InductionStatus status) {
        this.status = status;
    }

    public CustomerId getPayerNumber() {
        return payerNumber;
    }

    public void setPayerNumber(CustomerId payerNumber) {
        this.payerNumber = payerNumber;
    }

    public CustomerId getBehalfNumber() {
        return behalfNumber;
    }

    public void setBehalfNumber(CustomerId behalfNumber) {
        this.behalfNumber = behalfNumber;
    }

    public PaymentMethodId getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(PaymentMethodId paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public CreditCardAlias getCreditCardAlias() {
        return creditCardAlias;
    }

    public void setCreditCardAlias(CreditCardAlias creditCardAlias) {
        this.creditCardAlias = creditCardAlias;
    }

    public CreditCardInfo getCreditCardInfo() {
        return creditCardInfo;
    }

    public void setCreditCardInfo(CreditCardInfo creditCardInfo) {
        this.creditCardInfo = creditCardInfo;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public BigDecimal getAutomationDiscount() {
        return automationDiscount;
    }

    public void setAutomationDiscount(BigDecimal automationDiscount) {
        this.automationDiscount = automationDiscount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<Message> getMessages() {
        // Returns the stored list itself, so edits made by callers show up in this header.
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(OrderType orderType) {
        this.orderType = orderType;
    }

    public ContractId getContractId() {
        return contractId;
    }

    public void setContractId(ContractId contractId) {
        this.contractId = contractId;
    }

    public OutletId getOutletId() {
        return outletId;
    }

    public void setOutletId(OutletId outletId) {
        this.outletId = outletId;
    }

    public boolean isPickup() {
        return pickup;
    }

    public void setPickup(boolean pickup) {
        this.pickup = pickup;
    }

    public MailingAddress getAddress() {
        return address;
    }

    public void setAddress(MailingAddress address) {
        this.address = address;
    }

    public String getPoNumber() {
        return poNumber;
    }

    public void setPoNumber(String poNumber) {
        this.poNumber = poNumber;
    }

    public String getPoReference() {
        return poReference;
    }

    public void setPoReference(String poReference) {
        this.poReference = poReference;
    }

    public Date getReconciliationDate() {
        return reconciliationDate;
    }

    public void setReconciliationDate(Date reconciliationDate) {
        this.reconciliationDate = reconciliationDate;
    }

    public Integer getDepositCopyNumber() {
        return depositCopyNumber;
    }

    public void setDepositCopyNumber(Integer depositCopyNumber) {
        this.depositCopyNumber = depositCopyNumber;
    }

    public ThirdPartyAccount getThirdPartyAccount() {
        return thirdPartyAccount;
    }

    public void setThirdPartyAccount(ThirdPartyAccount thirdPartyAccount) {
        this.thirdPartyAccount = thirdPartyAccount;
    }

    public BillingResult getBillingResult() {
        return billingResult;
    }

    public void setBillingResult(BillingResult billingResult) {
        this.billingResult = billingResult;
    }

    public MailingHeader getMailingHeader() {
        return mailingHeader;
    }

    public void setMailingHeader(MailingHeader mailingHeader) {
        this.mailingHeader = mailingHeader;
    }
}
