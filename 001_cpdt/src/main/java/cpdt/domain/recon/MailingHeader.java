/*
 * Holds the mailing details of an induction set as a mutable bean, which InductionSetHeader refers
 * to through its mailingHeader field. The amounts are BigDecimal and the container counts are
 * Integer, so each can be null when not given, while the two flags are primitives that start
 * false.
 */
package cpdt.domain.recon;

import cpdt.domain.common.MailingInductionTypeCode;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Mailing data of the induction set of a mailing.
 */
public class MailingHeader {

    /**
     * mailingDate is a mutable Date that is stored and returned by reference, so later changes to
     * that object show up here.
     */
    private Date mailingDate;
    private MailingInductionTypeCode mailingInductionTypeCode;
    /**
     * The discrepancy and extra meter amounts keep exact decimal digits but have no default, so
     * callers must check for null before arithmetic.
     */
    private BigDecimal paymentDiscrepancyAmount;
    private BigDecimal additionalMeterAmount;
    /**
     * monoCount and skidCount are Integer, so null is kept apart from 0, and unboxing a null count
     * throws NullPointerException.
     */
    private Integer monoCount;
    private Integer skidCount;
    /**
     * containerCountsNeeded is only stored here; nothing in this class checks it against monoCount
     * or skidCount.
     */
    private boolean containerCountsNeeded;
    private boolean missingAddressAccuracy;

    public MailingHeader() {
    }

    public Date getMailingDate() {
        return mailingDate;
    }

    public void setMailingDate(Date mailingDate) {
        this.mailingDate = mailingDate;
    }

    public MailingInductionTypeCode getMailingInductionTypeCode() {
        return mailingInductionTypeCode;
    }

    public void setMailingInductionTypeCode(MailingInductionTypeCode mailingInductionTypeCode) {
        this.mailingInductionTypeCode = mailingInductionTypeCode;
    }

    public BigDecimal getPaymentDiscrepancyAmount() {
        return paymentDiscrepancyAmount;
    }

    public void setPaymentDiscrepancyAmount(BigDecimal paymentDiscrepancyAmount) {
        this.paymentDiscrepancyAmount = paymentDiscrepancyAmount;
    }

    public BigDecimal getAdditionalMeterAmount() {
        return additionalMeterAmount;
    }

    public void setAdditionalMeterAmount(BigDecimal additionalMeterAmount) {
        this.additionalMeterAmount = additionalMeterAmount;
    }

    public Integer getMonoCount() {
        return monoCount;
    }

    public void setMonoCount(Integer monoCount) {
        this.monoCount = monoCount;
    }

    public Integer getSkidCount() {
        return skidCount;
    }

    public void setSkidCount(Integer skidCount) {
        this.skidCount = skidCount;
    }

    public boolean isContainerCountsNeeded() {
        return containerCountsNeeded;
    }

    public void setContainerCountsNeeded(boolean containerCountsNeeded) {
        this.containerCountsNeeded = containerCountsNeeded;
    }

    public boolean isMissingAddressAccuracy() {
        return missingAddressAccuracy;
    }

    public void setMissingAddressAccuracy(boolean missingAddressAccuracy) {
        this.missingAddressAccuracy = missingAddressAccuracy;
    }
}
