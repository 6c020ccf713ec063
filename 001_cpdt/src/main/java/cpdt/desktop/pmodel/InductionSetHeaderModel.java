/*
 * Wraps an InductionSetHeader and adds screen state the header does not carry: a selection flag;
 * display strings for contract, payer, payment method, card type and third-party vendor; flags
 * that show or enable the credit card, refund and third-party account parts; an account amount, a
 * delivery request id and a preview row. Each PROP_ name that matches a getter here names one of
 * these fields. The other names have no accessor in this class.
 */
package cpdt.desktop.pmodel;

import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.recon.InductionSetHeader;

import java.math.BigDecimal;

public class InductionSetHeaderModel extends WrappedBeanModel<InductionSetHeader> {    
    public static final String PROP_SELECTED = "selected";
    
    /*
     * Credit Card Fields
     */
    public static final String PROP_CC_INFO = "creditCardInfo";
    /**
     * PROP_CC_ALIAS_STR and PROP_CC_TYPE are built from this value, giving "creditCardAlias.alias"
     * and "creditCardAlias.code", so renaming it changes all three.
     */
    public static final String PROP_CC_ALIAS = "creditCardAlias";
    public static final String PROP_CC_ALIAS_STR = PROP_CC_ALIAS + ".alias";
    public static final String PROP_CC_TYPE = PROP_CC_ALIAS + ".code";
    public static final String PROP_OUTLET_ID = "outletId";
    public static final String PROP_PICKUP = "pickup";
    public static final String PROP_PO_NUMBER = "poNumber";
    public static final String PROP_ADDRESS = "address";
    public static final String PROP_DATE = "reconciliationDate";
    public static final String PROP_PAYER_ID = "payerNumber";
    public static final String PROP_PAYMENT_METHOD_ID = "paymentMethodId";
    public static final String PROP_ORDER_TYPE = "orderType";
    public static final String PROP_ITEM_COUNT = "itemCount";
    public static final String PROP_CONTRACT_ID = "contractId";
    /**
     * Holds the same string as PROP_PAYER_ID, so the two constants name one property.
     */
    public static final String PROP_PAYER_NUMBER = "payerNumber";
    /**
     * Holds the same string as PROP_OUTLET_ID.
     */
    public static final String PROP_RECEIVING_LOCATION = "outletId";
    /**
     * PROP_CUSTOMER_REF below holds this same "poReference" string.
     */
    public static final String PROP_SHIPPER_REFERENCE = "poReference";
    public static final String PROP_PRODUCT_CATEGORY = "productCategory";
    /**
     * The names from here to PROP_CIF carry the billingResult. prefix, and so do
     * PROP_TPA_CONF_VENDOR and PROP_TPA_CONF_ACCOUNT.
     */
    public static final String PROP_CC_CONF_AMOUNT = "billingResult.authAmount";
    public static final String PROP_CC_CONF_DATE = "billingResult.authDate";
    public static final String PROP_CC_CONF_NUMBER = "billingResult.authNumber";
    public static final String PROP_CC_CONF_CCTYPE = "billingResult.ccType";
    public static final String PROP_CC_CONF_CCNUMBER = "billingResult.ccMaskedNumber";
    public static final String PROP_CC_CONF_PAYMENT_METHOD_ID = "billingResult.paymentMethodId";
    public static final String PROP_CC_CONF_PAYER_ID = "billingResult.payerNumber";
    public static final String PROP_CIF = "billingResult.cif";
    public static final String PROP_DEPOSIT_COPY_NUMBER = "depositCopyNumber";
    public static final String PROP_PREVIEW_ROW = "previewRow";

    /**
     * Null until setPreviewRow is called, so callers must check it before unboxing.
     */
    private Integer previewRow = null;

    public static final String PROP_MAILING_DATE = "mailingHeader.mailingDate";
    public static final String PROP_CUSTOMER_REF = "poReference";        
    public static final String PROP_PAYMENT_DISCREPENCY_AMOUNT = "mailingHeader.paymentDiscrepancyAmount";
    public static final String PROP_ADDL_METER_AMOUNT = "mailingHeader.additionalMeterAmount";
    /**
     * Holds the same string as PROP_SELECTED.
     */
    public static final String PROP_COL_IS_SELECTED = "selected";
    /**
     * This value does not match the mailingTypeCode field below, which has no constant of its own.
     */
    public static final String PROP_MAILING_TYPE = "mailingHeader.mailingInductionTypeCode";
    public static final String PROP_ACCOUNT_AMOUNT = "accountAmount";
    public static final String PROP_NUM_MONO = "mailingHeader.monoCount";
    public static final String PROP_NUM_SKIDS = "mailingHeader.skidCount";
    public static final String PROP_CONTAINER_COUNTS_NEEDED = "mailingHeader.containerCountsNeeded";
    public static final String PROP_MISSING_ADDRESS_ACCURACY = "mailingHeader.missingAddressAccuracy";
    /**
     * From here through PROP_TPA_VENDOR_DISPLAY, each name matches a getter in this class, except
     * PROP_THIRD_PARTY_ACCOUNT and its two dotted names.
     */
    public static final String PROP_CONTRACT_ID_DISPLAY = "contractIdDisplay";
    public static final String PROP_PAYER_ID_DISPLAY = "payerIdDisplay";
    public static final String PROP_PAYMENT_METHOD_ID_DISPLAY = "paymentMethodIdDisplay";
    public static final String PROP_CC_TYPE_DISPLAY = "ccTypeDisplay";
    public static final String PROP_SHOW_CREDIT_CARD = "showCreditCard";
    public static final String PROP_SHOW_REFUND_REQUEST = "showRefundRequest";
    public static final String PROP_ENABLE_REFUND_REQUEST = "enableRefundRequest";
    public static final String PROP_DR_ID = "drId";
    /**
     * Spelled exactly like the field and getter below, so all three must be renamed together.
     */
    public static final String PROP_REFUND_REQUEST_TEXT = "refundRequesText";
    public static final String PROP_THIRD_PARTY_ACCOUNT = "thirdPartyAccount";
    public static final String PROP_TPA_VENDOR = "thirdPartyAccount.code";
    public static final String PROP_TPA_NUMBER = "thirdPartyAccount.maskedId";
    public static final String PROP_SHOW_THIRD_PARTY_ACCOUNT = "showThirdPartyAccount";
    public static final String PROP_TPA_VENDOR_DISPLAY = "tpaVendorDisplay";
    public static final String PROP_TPA_CONF_VENDOR = "billingResult.thirdPartyVendorCode";
    public static final String PROP_TPA_CONF_ACCOUNT = "billingResult.thirdPartyAccountNumber";

    private String contractIdDisplay;
    private String payerIdDisplay;
    private String paymentMethodIdDisplay;
    private String ccTypeDisplay;
    private boolean showCreditCard;
    /**
     * New rows start selected. Every other added field starts at its Java default: false, or null.
     */
    private boolean selected = true;
    private MailingInductionTypeCode mailingTypeCode;
    /**
     * Stays null until set, so arithmetic on it must guard against null.
     */
    private BigDecimal accountAmount;
    private DeliveryRequestId drId;
    private String refundRequesText;
    private boolean enableRefundRequest;
    private boolean showRefundRequest;
    private boolean showThirdPartyAccount;
    private String tpaVendorDisplay;
    
    /**
     * Only the wrapped header goes to WrappedBeanModel. The fields added here are not derived from
     * it and stay at their starting values until their setters run.
     */
    public InductionSetHeaderModel(InductionSetHeader idsh) {
        super(idsh);
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Like every setter in this class, this only assigns the field and raises no property change
     * event of its own.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public MailingInductionTypeCode getMailingTypeCode() {
        return mailingTypeCode;
    }

    public void setMailingTypeCode(MailingInductionTypeCode mailingTypeCode) {
        this.mailingTypeCode = mailingTypeCode;
    }

    public BigDecimal getAccountAmount() {
        return accountAmount;
    }

    public void setAccountAmount(BigDecimal accountAmount) {
        this.accountAmount = accountAmount;
    }

    public String getContractIdDisplay() {
        return contractIdDisplay;
    }

    public void setContractIdDisplay(String contractIdDisplay) {
        this.contractIdDisplay = contractIdDisplay;
    }

    public String getPayerIdDisplay() {
        return payerIdDisplay;
    }

    public void setPayerIdDisplay(String payerIdDisplay) {
        this.payerIdDisplay = payerIdDisplay;
    }

    public String getPaymentMethodIdDisplay() {
        return paymentMethodIdDisplay;
    }

    public void setPaymentMethodIdDisplay(String paymentMethodIdDisplay) {
        this.paymentMethodIdDisplay = paymentMethodIdDisplay;
    }

    public String getCcTypeDisplay() {
        return ccTypeDisplay;
    }

    public void setCcTypeDisplay(String ccTypeDisplay) {
        this.ccTypeDisplay = ccTypeDisplay;
    }

    /**
     * False unless set, so the credit card part stays hidden by default.
     */
    public boolean isShowCreditCard() {
        return showCreditCard;
    }

    public void setShowCreditCard(boolean showCreditCard) {
        this.showCreditCard = showCreditCard;
    }

    /**
     * Returns null when no preview row has been assigned.
     */
    public Integer getPreviewRow() {
        return previewRow;
    }

    public void setPreviewRow(Integer previewRow) {
        this.previewRow = previewRow;
    }

    /**
     * Null until setDrId is called.
     */
    public DeliveryRequestId getDrId() {
        return drId;
    }

    public void setDrId(DeliveryRequestId drId) {
        this.drId = drId;
    }

    /**
     * Showing and enabling the refund request are separate flags, and both start false, so a shown
     * request is disabled until setEnableRefundRequest(true).
     */
    public boolean isShowRefundRequest() {
        return showRefundRequest;
    }

    public void setShowRefundRequest(boolean showRefundRequest) {
        this.showRefundRequest = showRefundRequest;
    }

    public boolean isEnableRefundRequest() {
        return enableRefundRequest;
    }

    public void setEnableRefundRequest(boolean enableRefundRequest) {
        this.enableRefundRequest = enableRefundRequest;
    }

    /**
     * The getter keeps the field's spelling, matching PROP_REFUND_REQUEST_TEXT.
     */
    public String getRefundRequesText() {
        return refundRequesText;
    }

    public void setRefundRequesText(String refundRequesText) {
        this.refundRequesText = refundRequesText;
    }

    /**
     * False unless set, so the third-party account part stays hidden by default.
     */
    public boolean isShowThirdPartyAccount() {
        return showThirdPartyAccount;
    }

    public void setShowThirdPartyAccount(boolean showThirdPartyAccount) {
        this.showThirdPartyAccount = showThirdPartyAccount;
    }

    public String getTpaVendorDisplay() {
        return tpaVendorDisplay;
    }

    public void setTpaVendorDisplay(String tpaVendorDisplay) {
        this.tpaVendorDisplay = tpaVendorDisplay;
    }

}
