/*
 * Holds the pricing figures for one article of a mailing preview: piece count, weight and
 * per-piece or per-kilogram rates, the deposit outlet and date, postage and option amounts,
 * adjustments, incentives and discounts, three tax amounts, and net and total amounts due. Every
 * figure is stored as given; no getter derives one figure from another, so any consistency between
 * totals and their parts depends on whoever fills the item. Money and weight use BigDecimal to
 * keep decimal values exact, and every field but numberOfPieces starts null until set.
 */
package cpdt.domain.mailing.preview;

import cpdt.domain.common.OutletId;
import cpdt.domain.dr.Option;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

/**
 * One priced unit of a mailing preview: its pieces, weight, deposit location and amounts.
 */
public class MailingPreviewItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String articleId;
    /**
     * Primitive int, so it defaults to 0 rather than null, unlike depositNumber and the BigDecimal
     * figures; the setter accepts any int, zero and negative included.
     */
    private int numberOfPieces;
    /**
     * Total weight of the item; weightPerPiece is its own field and is not computed from this and
     * numberOfPieces.
     */
    private BigDecimal weight;
    /**
     * An OutletId key; outletName holds the display name separately and is not looked up from this
     * id.
     */
    private OutletId depositLocation;
    private String outletName;
    /**
     * The amount fields from here on are nullable BigDecimals, where null means never set, which
     * is not the same as zero; BigDecimal.add(null) throws NullPointerException, so a sum over
     * them must check for null first.
     */
    private BigDecimal postage;
    private BigDecimal optionAmount;
    /**
     * Adjustments, incentives and discounts are stored with whatever sign the caller gives;
     * nothing here forces a discount to be negative or positive.
     */
    private BigDecimal phantomAdjustment;
    private BigDecimal addressAccuracyAdjustment;
    private BigDecimal automationIncentive;
    private BigDecimal ventureOneDiscount;
    private BigDecimal genericPromotionalDiscount;
    private BigDecimal partnerDiscount;
    private BigDecimal meteredRate;
    /**
     * GST, HST and PST are kept as three separate fields; the item holds no combined tax total.
     */
    private BigDecimal gstAmount;
    private BigDecimal hstAmount;
    private BigDecimal pstAmount;
    /**
     * netAmountDue and totalAmountDue are independent fields; neither is computed from postage,
     * options, adjustments or taxes in this class.
     */
    private BigDecimal netAmountDue;
    private BigDecimal totalAmountDue;
    /**
     * highDemand and transportPriceBase have per-piece fields named after them further down, and
     * each of these is set on its own.
     */
    private BigDecimal highDemand;
    private BigDecimal transportPriceBase;
    /**
     * Held as a BigDecimal, like the amount fields around it.
     */
    private BigDecimal ssDate;
    private BigDecimal nlcDiscount;
    /**
     * Free text, not a typed code like the identifiers above.
     */
    private String service;
    /**
     * A mutable java.util.Date, stored and returned without copying.
     */
    private Date depositDate;
    /**
     * Boxed Integer, so null when no deposit number was set.
     */
    private Integer depositNumber;
    /**
     * costCentre and mailingIdRef are free text as given by whoever builds the item.
     */
    private String costCentre;
    private String mailingIdRef;
    /**
     * Per-piece and per-kilogram rates are stored, not derived: with a weight of 50 over 1000
     * pieces, weightPerPiece would be 0.05 only if the caller sets it so, since nothing here
     * divides or checks.
     */
    private BigDecimal weightPerPiece;
    private BigDecimal pricePerPiece;
    private BigDecimal pricePerKg;
    private BigDecimal highDemandPricePerPiece;
    private BigDecimal transportPricePerPiece;
    private BigDecimal netPostage;
    /**
     * optionAmount is a separate figure and is not computed from this set; the set is null until
     * setOptions is called.
     */
    private Set<Option> options;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public int getNumberOfPieces() {
        return numberOfPieces;
    }

    public void setNumberOfPieces(int numberOfPieces) {
        this.numberOfPieces = numberOfPieces;
    }

    public BigDecimal getWeight() {
        return weight;
    }

    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }

    public OutletId getDepositLocation() {
        return depositLocation;
    }

    public void setDepositLocation(OutletId depositLocation) {
        this.depositLocation = depositLocation;
    }

    public String getOutletName() {
        return outletName;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    public BigDecimal getPostage() {
        return postage;
    }

    public void setPostage(BigDecimal postage) {
        this.postage = postage;
    }

    public BigDecimal getOptionAmount() {
        return optionAmount;
    }

    public void setOptionAmount(BigDecimal optionAmount) {
        this.optionAmount = optionAmount;
    }

    public BigDecimal getPhantomAdjustment() {
        return phantomAdjustment;
    }

    public void setPhantomAdjustment(BigDecimal phantomAdjustment) {
        this.phantomAdjustment = phantomAdjustment;
    }

    public BigDecimal getAddressAccuracyAdjustment() {
        return addressAccuracyAdjustment;
    }

    public void setAddressAccuracyAdjustment(BigDecimal addressAccuracyAdjustment) {
        this.addressAccuracyAdjustment = addressAccuracyAdjustment;
    }

    public BigDecimal getAutomationIncentive() {
        return automationIncentive;
    }

    public void setAutomationIncentive(BigDecimal automationIncentive) {
        this.automationIncentive = automationIncentive;
    }

    public BigDecimal getVentureOneDiscount() {
        return ventureOneDiscount;
    }

    public void setVentureOneDiscount(BigDecimal ventureOneDiscount) {
        this.ventureOneDiscount = ventureOneDiscount;
    }

    public BigDecimal getGenericPromotionalDiscount() {
        return genericPromotionalDiscount;
    }

    public void setGenericPromotionalDiscount(BigDecimal genericPromotionalDiscount) {
        this.genericPromotionalDiscount = genericPromotionalDiscount;
    }

    public BigDecimal getPartnerDiscount() {
        return partnerDiscount;
    }

    public void setPartnerDiscount(BigDecimal partnerDiscount) {
        this.partnerDiscount = partnerDiscount;
    }

    public BigDecimal getMeteredRate() {
        return meteredRate;
    }

    public void setMeteredRate(BigDecimal meteredRate) {
        this.meteredRate = meteredRate;
    }

    public BigDecimal getGstAmount() {
        return gstAmount;
    }

    public void setGstAmount(BigDecimal gstAmount) {
        this.gstAmount = gstAmount;
    }

    public BigDecimal getHstAmount() {
        return hstAmount;
    }

    public void setHstAmount(BigDecimal hstAmount) {
        this.hstAmount = hstAmount;
    }

    public BigDecimal getPstAmount() {
        return pstAmount;
    }

    public void setPstAmount(BigDecimal pstAmount) {
        this.pstAmount = pstAmount;
    }

    public BigDecimal getNetAmountDue() {
        return netAmountDue;
    }

    public void setNetAmountDue(BigDecimal netAmountDue) {
        this.netAmountDue = netAmountDue;
    }

    public BigDecimal getHighDemand() {
        return highDemand;
    }

    public void setHighDemand(BigDecimal highDemand) {
        this.highDemand = highDemand;
    }

    public BigDecimal getTransportPriceBase() {
        return transportPriceBase;
    }

    public void setTransportPriceBase(BigDecimal transportPriceBase) {
        this.transportPriceBase = transportPriceBase;
    }

    public BigDecimal getSsDate() {
        return ssDate;
    }

    public void setSsDate(BigDecimal ssDate) {
        this.ssDate = ssDate;
    }

    public BigDecimal getNlcDiscount() {
        return nlcDiscount;
    }

    public void setNlcDiscount(BigDecimal nlcDiscount) {
        this.nlcDiscount = nlcDiscount;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public Date getDepositDate() {
        return depositDate;
    }

    public void setDepositDate(Date depositDate) {
        this.depositDate = depositDate;
    }

    public Integer getDepositNumber() {
        return depositNumber;
    }

    public void setDepositNumber(Integer depositNumber) {
        this.depositNumber = depositNumber;
    }

    public String getCostCentre() {
        return costCentre;
    }

    public void setCostCentre(String costCentre) {
        this.costCentre = costCentre;
    }

    public String getMailingIdRef() {
        return mailingIdRef;
    }

    public void setMailingIdRef(String mailingIdRef) {
        this.mailingIdRef = mailingIdRef;
    }

    public BigDecimal getWeightPerPiece() {
        return weightPerPiece;
    }

    public void setWeightPerPiece(BigDecimal weightPerPiece) {
        this.weightPerPiece = weightPerPiece;
    }

    public BigDecimal getPricePerPiece() {
        return pricePerPiece;
    }

    public void setPricePerPiece(BigDecimal pricePerPiece) {
        this.pricePerPiece = pricePerPiece;
    }

    public BigDecimal getPricePerKg() {
        return pricePerKg;
    }

    public void setPricePerKg(BigDecimal pricePerKg) {
        this.pricePerKg = pricePerKg;
    }

    public BigDecimal getHighDemandPricePerPiece() {
        return highDemandPricePerPiece;
    }

    public void setHighDemandPricePerPiece(BigDecimal highDemandPricePerPiece) {
        this.highDemandPricePerPiece = highDemandPricePerPiece;
    }

    public BigDecimal getTransportPricePerPiece() {
        return transportPricePerPiece;
    }

    public void setTransportPricePerPiece(BigDecimal transportPricePerPiece) {
        this.transportPricePerPiece = transportPricePerPiece;
    }

    public BigDecimal getNetPostage() {
        return netPostage;
    }

    public void setNetPostage(BigDecimal netPostage) {
        this.netPostage = netPostage;
    }

    /**
     * Returns the stored set itself, so changes made through it alter this item.
     */
    public Set<Option> getOptions() {
        return options;
    }

    public void setOptions(Set<Option> options) {
        this.options = options;
    }

    /** The amount due to the post office for the item (postage, options and taxes), before any partner discount. */
    public BigDecimal getTotalAmountDue() {
        return totalAmountDue;
    }

    /**
     * Stores the value as given; BigDecimal is immutable, so the caller cannot change the stored
     * total afterwards through its own reference.
     */
    public void setTotalAmountDue(BigDecimal totalAmountDue) {
        this.totalAmountDue = totalAmountDue;
    }
}
