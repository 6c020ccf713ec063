/*
 * Extends DRModel, which wraps a DeliveryRequest, with extra view state kept outside the request:
 * piece and weight totals, enable and visibility flags, "ForEntireDR" values, default values, and
 * mailing-plan and label status. Each field declared here has a plain getter and setter and is
 * paired with a public string constant holding its bean property name for binding. Setters only
 * assign, except setPickupForEntireDR, which maps null to FALSE, and setRefreshPieceDetail, which
 * toggles.
 */
package cpdt.desktop.mailing.pmodel.mailing;

import cpdt.desktop.pmodel.dr.DRModel;
import cpdt.domain.common.CostCentreId;
import cpdt.domain.common.OutletId;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DepositDateType;

import java.math.BigDecimal;
import java.util.Date;

public class MailingDRModel extends DRModel {
    public MailingDRModel(DeliveryRequest deliveryRequest) {
        // Java runs this class's field initializers, including the explicit false for allowCif,
        // cifVisible and bagContainerTypeVisible, only after this call returns, so any value given
        // to those fields during DRModel construction is replaced.
        super(deliveryRequest);
    }

    /**
     * Starts at 0, and totalWeight starts at null; both are stored as given and are never computed
     * from the request in this class.
     */
    private int totalPieces;
    public static final String PROP_TOTAL_PIECES = "totalPieces";

    private BigDecimal totalWeight;
    public static final String PROP_TOTAL_WEIGHT = "totalWeight";

    public static final String PROP_MOBO_VALUE = "moboValue";
    /**
     * Free-form String with no format check here; null until set.
     */
    private String moboValue;

    public static final String PROP_ALLOW_CIF = "allowCif";
    /**
     * The explicit false equals the default for a boolean field; its only effect is the
     * initializer timing noted at the constructor.
     */
    private boolean allowCif = false;

    public static final String CIF_VISIBLE = "cifVisible";
    private boolean cifVisible = false;

    public static final String BAG_CONTAINER_TYPE_VISIBLE = "bagContainerTypeVisible";
    private boolean bagContainerTypeVisible = false;

    public static final String UP_KEY_AA_CHECK_ALL = "AACheckAllItems";    

    public static final String REPAINT_PIECELIST_REQUIRED = "repaintPiecelistRequired";
    /**
     * Unlike refreshPieceDetail, both repaint flags store the given value, so setting true twice
     * gives no change between the calls.
     */
    private boolean repaintPiecelistRequired;

    public static final String REPAINT_CONTAINERS_REQUIRED = "repaintContainersRequired";
    private boolean repaintContainersRequired;

    public static final String SIZECLASSCODE_FOR_ENTIRE_DR = "sizeClassCodeForEntireDR";
    /**
     * This code and its enabled flag below are independent fields; setting one does not change the
     * other here.
     */
    private SizeClassCode sizeClassCodeForEntireDR;

    public static final String THICKNESSCODE_FOR_ENTIRE_DR = "thicknessCodeForEntireDR";
    /**
     * Holds a boolean, even though the field beside it holds a SizeClassCode.
     */
    private boolean thicknessCodeForEntireDR;

    public static final String SIZECLASSCODE_FOR_ENTIRE_DR_ENABLED = "sizeClassCodeForEntireDREnabled";
    private boolean sizeClassCodeForEntireDREnabled;

    public static final String SAMPLES_FOR_ENTIRE_DR = "samplesForEntireDR";
    private boolean samplesForEntireDR;

    public static final String PROP_FINALIZED = "finalized";
    /**
     * Stored only; setting it to true does not block any other setter in this class, and they keep
     * accepting writes.
     */
    private boolean finalized;

    public static final String PROP_MOP_ENABLED = "mopEnabled";
    private boolean mopEnabled;

    /**
     * The string value, not the constant's name, matches the accessors: PROP_METER_FP_ENABLED
     * holds "mfpEnabled" for isMfpEnabled and setMfpEnabled.
     */
    public static final String PROP_METER_FP_ENABLED = "mfpEnabled";
    private boolean mfpEnabled;

    public static final String PROP_CONTAINERS_ENABLED = "containersEnabled";
    private boolean containersEnabled;

    /**
     * Its true or false value has no fixed meaning, because the setter flips it: false at first,
     * true after one call, false again after two.
     */
    public static final String PROP_REFRESH_PIECE_DETAIL = "refreshPieceDetail";
    private boolean refreshPieceDetail;

    public static final String DEPOSIT_LOCATION_FOR_ENTIRE_DR = "depositLocationForEntireDR";
    private OutletId depositLocationForEntireDR;

    public static final String PICKUP_FOR_ENTIRE_DR = "pickupForEntireDR";
    /**
     * A boxed Boolean, unlike the other flags: it is null until the first setter call and never
     * null after it, because the setter maps null to FALSE.
     */
    private Boolean pickupForEntireDR;

    public static final String DEPOSIT_LOCATION_ENABLED = "depositLocationEnabled";
    /**
     * Stored apart from depositLocationForEntireDR; nothing in this class links the flag to the
     * location.
     */
    private boolean depositLocationEnabled;

    public static final String DEPOSIT_DATE_FOR_ENTIRE_DR = "depositDateForEntireDR";
    /**
     * A Date is mutable, and this one is stored and returned as the same object, so a caller that
     * changes it also changes this model's value.
     */
    private Date depositDateForEntireDR;

    public static final String PUBLICATION_TITLE_ENABLED = "publicationTitleEnabled";
    private boolean publicationTitleEnabled;

    public static final String DEFAULT_DEPOSIT_LOCATION = "defaultDepositLocation";
    /**
     * The default fields are stored independently of the DeliveryRequest held by DRModel; nothing
     * in this class copies them into it or reads them from it.
     */
    private OutletId defaultDepositLocation;

    public static final String DEFAULT_DEPOSIT_DATE = "defaultDepositDate";
    private Date defaultDepositDate;

    public static final String DEFAULT_COST_CENTER = "defaultCostCenter";
    private CostCentreId defaultCostCenter;

    public static final String DEFAULT_DIRECT_TO_DI = "defaultDirectToDi";
    private boolean defaultDirectToDi;

    public static final String DEFAULT_PICKUP = "defaultPickup";
    private boolean defaultPickup;

    public static final String DEFAULT_DATE_TYPE = "defaultDateType";
    private DepositDateType defaultDateType;

    public static final String DEFAULT_BEFORE_11_AM = "defaultBefore11Am";
    private boolean defaultBefore11Am;

    /**
     * The four status flags from here down are independent; for example, setting
     * mailingPlanInvalidated to true leaves mailingPlanGenerated unchanged.
     */
    private boolean mailingPlanInvalidated;
    public static final String PROP_MAILING_PLAN_INVALIDATED = "mailingPlanInvalidated";

    private boolean parliamentEnabled;
    public static final String PROP_PARLIAMENT_ENABLED = "parliamentEnabled";

    private boolean mailingPlanGenerated;
    public static final String PROP_MAILING_PLAN_GENERATED = "mailingPlanGenerated";

    private boolean labelsCalculated;
    public static final String PROP_LABELS_CALCULATED = "labelsCalculated";

    public int getTotalPieces() {
        return totalPieces;
    }

    /**
     * Any int is accepted, negatives included; nothing here ties it to the pieces in the request.
     */
    public void setTotalPieces(int totalPieces) {
        this.totalPieces = totalPieces;
    }

    public BigDecimal getTotalWeight() {
        return totalWeight;
    }

    public void setTotalWeight(BigDecimal totalWeight) {
        this.totalWeight = totalWeight;
    }

    public boolean isSizeClassCodeForEntireDREnabled() {
        return sizeClassCodeForEntireDREnabled;
    }

    public void setSizeClassCodeForEntireDREnabled(boolean sizeClassCodeForEntireDREnabled) {
        this.sizeClassCodeForEntireDREnabled = sizeClassCodeForEntireDREnabled;
    }

    /**
     * Uses a get prefix on a boolean; JavaBeans introspection accepts that, so the property name
     * is still defaultDirectToDi.
     */
    public boolean getDefaultDirectToDi() {
        return defaultDirectToDi;
    }

    public void setDefaultDirectToDi(boolean defaultDirectToDi) {
        this.defaultDirectToDi = defaultDirectToDi;
    }

    public boolean isDefaultPickup() {
        return defaultPickup;
    }

    public void setDefaultPickup(boolean defaultPickup) {
        this.defaultPickup = defaultPickup;
    }

    public OutletId getDefaultDepositLocation() {
        return defaultDepositLocation;
    }

    public void setDefaultDepositLocation(OutletId defaultDepositLocation) {
        this.defaultDepositLocation = defaultDepositLocation;
    }

    public Date getDefaultDepositDate() {
        return defaultDepositDate;
    }

    /**
     * Same shared-object rule as depositDateForEntireDR: the Date passed in is kept, not copied.
     */
    public void setDefaultDepositDate(Date defaultDepositDate) {
        this.defaultDepositDate = defaultDepositDate;
    }

    public CostCentreId getDefaultCostCenter() {
        return defaultCostCenter;
    }

    public void setDefaultCostCenter(CostCentreId defaultCostCenter) {
        this.defaultCostCenter = defaultCostCenter;
    }

    public DepositDateType getDefaultDateType() {
        return defaultDateType;
    }

    public void setDefaultDateType(DepositDateType defaultDateType) {
        this.defaultDateType = defaultDateType;
    }

    public boolean isDefaultBefore11Am() {
        return defaultBefore11Am;
    }

    public void setDefaultBefore11Am(boolean defaultBefore11Am) {
        this.defaultBefore11Am = defaultBefore11Am;
    }

    public boolean isPublicationTitleEnabled() {
        return publicationTitleEnabled;
    }

    public void setPublicationTitleEnabled(boolean publicationTitleEnabled) {
        this.publicationTitleEnabled = publicationTitleEnabled;
    }

    public boolean isRepaintPiecelistRequired() {
        return repaintPiecelistRequired;
    }

    public void setRepaintPiecelistRequired(boolean repaintPiecelistRequired) {
        this.repaintPiecelistRequired = repaintPiecelistRequired;
    }

    public boolean isRepaintContainersRequired() {
        return repaintContainersRequired;
    }

    public void setRepaintContainersRequired(boolean repaintViewRequired) {
        this.repaintContainersRequired = repaintViewRequired;
    }

    public boolean isAllowCif() {
        return allowCif;
    }

    public void setAllowCif(boolean allowCif) {
        this.allowCif = allowCif;
    }

    public String getMoboValue() {
        return moboValue;
    }

    public void setMoboValue(String moboValue) {
        this.moboValue = moboValue;
    }

    public SizeClassCode getSizeClassCodeForEntireDR() {
        return sizeClassCodeForEntireDR;
    }

    public void setSizeClassCodeForEntireDR(SizeClassCode sizeClassCodeForEntireDR) {
        this.sizeClassCodeForEntireDR = sizeClassCodeForEntireDR;
    }

    public boolean isThicknessCodeForEntireDR() {
        return thicknessCodeForEntireDR;
    }

    public void setThicknessCodeForEntireDR(boolean thicknessCodeForEntireDR) {
        this.thicknessCodeForEntireDR = thicknessCodeForEntireDR;
    }

    public boolean isSamplesForEntireDR() {
        return samplesForEntireDR;
    }

    public void setSamplesForEntireDR(boolean samplesForEntireDR) {
        this.samplesForEntireDR = samplesForEntireDR;
    }

    public boolean isFinalized() {
        return finalized;
    }

    public void setFinalized(boolean finalized) {
        this.finalized = finalized;
    }

    public boolean isMopEnabled() {
        return mopEnabled;
    }

    public void setMopEnabled(boolean mopEnabled) {
        this.mopEnabled = mopEnabled;
    }

    public boolean isMfpEnabled() {
        return mfpEnabled;
    }

    public void setMfpEnabled(boolean mfpEnabled) {
        this.mfpEnabled = mfpEnabled;
    }

    public boolean isContainersEnabled() {
        return containersEnabled;
    }

    public void setContainersEnabled(boolean containersEnabled) {
        this.containersEnabled = containersEnabled;
    }

    public boolean isRefreshPieceDetail() {
        return refreshPieceDetail;
    }

    // Ignores the argument and toggles the flag, so every call signals a refresh
    public void setRefreshPieceDetail(boolean refreshPieceDetail) {
        this.refreshPieceDetail = !this.refreshPieceDetail;
    }

    public boolean isCifVisible() {
        return cifVisible;
    }

    public void setCifVisible(boolean cifVisible) {
        this.cifVisible = cifVisible;
    }

    public boolean isBagContainerTypeVisible() {
        return bagContainerTypeVisible;
    }

    public void setBagContainerTypeVisible(boolean bagContainerTypeVisible) {
        this.bagContainerTypeVisible = bagContainerTypeVisible;
    }

    public OutletId getDepositLocationForEntireDR() {
        return depositLocationForEntireDR;
    }

    public void setDepositLocationForEntireDR(OutletId depositLocationForEntireDR) {
        this.depositLocationForEntireDR = depositLocationForEntireDR;
    }

    public Boolean getPickupForEntireDR() {
        return pickupForEntireDR;
    }

    public void setPickupForEntireDR(Boolean pickupForEntireDR) {
        // The parameter is reassigned before it is stored, so setPickupForEntireDR(null) leaves
        // getPickupForEntireDR() returning Boolean.FALSE.
        if (pickupForEntireDR == null) {
            pickupForEntireDR = Boolean.FALSE;
        }
        this.pickupForEntireDR = pickupForEntireDR;
    }

    public boolean isDepositLocationEnabled() {
        return depositLocationEnabled;
    }

    public void setDepositLocationEnabled(boolean depositLocationEnabled) {
        this.depositLocationEnabled = depositLocationEnabled;
    }

    public Date getDepositDateForEntireDR() {
        return depositDateForEntireDR;
    }

    public void setDepositDateForEntireDR(Date depositDateForEntireDR) {
        this.depositDateForEntireDR = depositDateForEntireDR;
    }

    public boolean isMailingPlanInvalidated() {
        return mailingPlanInvalidated;
    }

    public void setMailingPlanInvalidated(boolean isMailingPlanInvalidated) {
        this.mailingPlanInvalidated = isMailingPlanInvalidated;
    }

    public boolean isParliamentEnabled() {
        return parliamentEnabled;
    }

    public void setParliamentEnabled(boolean isMailingPlanAvailable) {
        this.parliamentEnabled = isMailingPlanAvailable;
    }

    public boolean isMailingPlanGenerated() {
        return mailingPlanGenerated;
    }

    public void setMailingPlanGenerated(boolean mailingPlanGenerated) {
        this.mailingPlanGenerated = mailingPlanGenerated;
    }

    public boolean isLabelsCalculated() {
        return labelsCalculated;
    }

    public void setLabelsCalculated(boolean labelsCalculated) {
        this.labelsCalculated = labelsCalculated;
    }

}
