/*
 * Carries the header data of a customs declaration (currency, export reason, duties, document
 * numbers) together with its ordered list of CustomsDetail lines. It is a mutable bean with no
 * logic: values are stored and returned as given, and the detail list is handed out by reference,
 * so callers add lines straight into it.
 */
package cpdt.domain.dr;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Customs declaration of an item specification.
 */
public class CustomsSummary {

    private String currency;
    private BigDecimal cadConversionRate;
    private String reasonForExport;
    private String reasonForExportCode;
    private String additionalInformation;
    /**
     * Null means no amount was given, which is different from an explicit zero.
     */
    private BigDecimal amountDutiesPrepaid;
    /**
     * Boolean wrapper, so null means unset; unboxing it into a boolean while it is null throws
     * NullPointerException.
     */
    private Boolean dutiesPaidBySender;
    /**
     * Has the same three states as dutiesPaidBySender: true, false or null.
     */
    private Boolean useMaxCoverage;
    private String certificateNumber;
    private String invoiceNumber;
    private String licenceNumber;
    /**
     * Starts as an empty ArrayList, so a new summary reports zero lines rather than null; only
     * setCustomsDetailList can make it null.
     */
    private List<CustomsDetail> customsDetailList = new ArrayList<CustomsDetail>();

    public CustomsSummary() {
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public BigDecimal getCadConversionRate() {
        return cadConversionRate;
    }

    public void setCadConversionRate(BigDecimal cadConversionRate) {
        this.cadConversionRate = cadConversionRate;
    }

    public String getReasonForExport() {
        return reasonForExport;
    }

    public void setReasonForExport(String reasonForExport) {
        this.reasonForExport = reasonForExport;
    }

    public String getReasonForExportCode() {
        return reasonForExportCode;
    }

    public void setReasonForExportCode(String reasonForExportCode) {
        this.reasonForExportCode = reasonForExportCode;
    }

    public String getAdditionalInformation() {
        return additionalInformation;
    }

    public void setAdditionalInformation(String additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public BigDecimal getAmountDutiesPrepaid() {
        return amountDutiesPrepaid;
    }

    public void setAmountDutiesPrepaid(BigDecimal amountDutiesPrepaid) {
        this.amountDutiesPrepaid = amountDutiesPrepaid;
    }

    public Boolean getDutiesPaidBySender() {
        return dutiesPaidBySender;
    }

    public void setDutiesPaidBySender(Boolean dutiesPaidBySender) {
        this.dutiesPaidBySender = dutiesPaidBySender;
    }

    public Boolean getUseMaxCoverage() {
        return useMaxCoverage;
    }

    public void setUseMaxCoverage(Boolean useMaxCoverage) {
        this.useMaxCoverage = useMaxCoverage;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getLicenceNumber() {
        return licenceNumber;
    }

    public void setLicenceNumber(String licenceNumber) {
        this.licenceNumber = licenceNumber;
    }

    /**
     * Returns the live list, not a copy: adding or removing entries changes this summary.
     */
    public List<CustomsDetail> getCustomsDetailList() {
        return customsDetailList;
    }

    /**
     * Stores the caller's list itself, so the caller's later changes to it show here; passing null
     * makes getCustomsDetailList return null.
     */
    public void setCustomsDetailList(List<CustomsDetail> customsDetailList) {
        this.customsDetailList = customsDetailList;
    }
}
