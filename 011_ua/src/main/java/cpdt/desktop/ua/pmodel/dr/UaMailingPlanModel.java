/*
 * Holds the screen state for a mailing plan view as plain JavaBeans properties. These cover signal
 * flags for the delivery group list and plan generation, and a deposit outlet, date type and date
 * with a text form. They also cover two reference strings with clear flags, visibility flags, and
 * search criteria for province, text and date. Every field has one getter and one setter that only
 * read or assign it, and each public string constant equals one field's property name. No method
 * reads another field, so any rule linking, say, diSearchDate and diSearchDateString is kept by
 * the callers.
 */
package cpdt.desktop.ua.pmodel.dr;

import cpdt.client.ua.dg.SearchField;
import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.domain.common.OutletId;
import cpdt.domain.dr.DepositDateType;

import java.util.Date;

/**
 * WrappedBeanModel is extended as a raw type, so superclass members typed on its parameter are
 * seen through their erasure. With no constructor declared, Java supplies a no-argument one that
 * calls the superclass's no-argument constructor, which must therefore exist and be accessible.
 */
public class UaMailingPlanModel extends WrappedBeanModel {

	/**
	 * Each constant sits beside or above the field it names, and its string is the property name
	 * derived from the accessors; for example, isRepaintDeliveryGroupListRequired gives
	 * repaintDeliveryGroupListRequired.
	 */
	public static final String REPAINT_DELIVERY_GROUP_LIST_REQUIRED = "repaintDeliveryGroupListRequired";
	private boolean repaintDeliveryGroupListRequired;

	public static final String DELIVERY_GROUP_LIST_RELOADED = "deliveryGroupListReloaded";
	private boolean deliveryGroupListReloaded;
	
	public static final String GENERATE_REQUIRED = "generateRequired";
	/**
	 * The only boolean here that starts true; every other boolean field starts false, so a new
	 * model reports that generation is required before any setter runs.
	 */
	private boolean generateRequired = true;

	public static final String GENERATED_MAILING_PLAN = "generatedMailingPlan";
	/**
	 * The string is the field name lblShowHide, not a form of the constant's own name, so the key
	 * follows the field and its accessors.
	 */
	public static final String LABEL_SHOW_HIDE = "lblShowHide";
	public static final String TOTAL_COUNTS_MESSAGE = "totalCountsMessage";
	public static final String SEARCH_IN = "searchIn";
	
	public static final String DEPOSIT_SPEC_OUTLET_ID = "depositSpecOutletId";
	public static final String DEPOSIT_SPEC_DEPOSIT_DATE_TYPE = "depositSpecDepositDateType";
    /**
     * The constant, field and accessors all keep the spelling Interrim, and the key must match
     * getDateOfDepositInterrimValue letter for letter.
     */
    public static final String DATE_OF_DEPOSIT_INTERRIM_VALUE = "dateOfDepositInterrimValue";
	public static final String DATE_OF_DEPOSIT = "dateOfDeposit";
	public static final String PROP_DEPOSIT_11_AM_AVAILABLE = "deposit11AmAvailable";
	
	public static final String REFERENCE1 = "reference1";
	public static final String REFERENCE2 = "reference2";
	
	/**
	 * Clear flags are separate fields from the references: setting clearReference1 to true leaves
	 * reference1 as it is within this class.
	 */
	public static final String CLEAR_REFERENCE1 = "clearReference1";
	public static final String CLEAR_REFERENCE2 = "clearReference2";

	public static final String GENERATE_MAILING_PLAN_VISIBLE = "generateMailingPlanVisible";
	public static final String EDIT_MAILING_PLAN_VISIBLE = "editMailingPlanVisible";

	public static final String STATUS_FILTER_SELECTION = "statusFilterSelection";
	
	public static final String DI_SEARCH_CRITERIA = "diSearchCriteria";
	public static final String DI_SEARCH_CRITERIA_VISIBLE = "diSearchCriteriaVisible";
	public static final String DI_SEARCH_PROVINCE = "diSearchProvince";
	public static final String DI_SEARCH_PROVINCE_VISIBLE = "diSearchProvinceVisible";
	public static final String DI_SEARCH_DATE = "diSearchDate";
	public static final String DI_SEARCH_DATE_STRING = "diSearchDateString";
	public static final String DI_SEARCH_DATE_VISIBLE = "diSearchDateVisible";
	
	public static final String M1439_VISIBLE = "m1439Visible";
	
	public static final String BEFORE_11_SELECTION = "before11Selection";

	public static final String REVIEW_TAB_ERRORS = "reviewTabErrors"; 

	public static final String PROP_PIECE_INDICATOR = "pieceIndicator";
	
	private boolean reviewTabErrors;
	
    private boolean generatedMailingPlan;
	
	private boolean lblShowHide;
	
	private String totalCountsMessage;
	private SearchField searchIn;
	
	private OutletId depositSpecOutletId;
	private DepositDateType depositSpecDepositDateType;
    /**
     * Text kept beside the Date field dateOfDeposit. Nothing here converts one to the other, so
     * the two can disagree, for example when the text is set while the Date is still null.
     */
    private String dateOfDepositInterrimValue;
	/**
	 * java.util.Date is mutable and getDateOfDeposit returns the stored reference, so changing the
	 * returned object changes this model's value without a setter call; diSearchDate behaves the
	 * same way.
	 */
	private Date dateOfDeposit;
	private boolean deposit11AmAvailable;
	
	private String reference1;
	private String reference2;
	
	private boolean clearReference1;
	private boolean clearReference2;
	
	private boolean m1439Visible;
	
	private boolean generateMailingPlanVisible;
	private boolean editMailingPlanVisible;
	
	private boolean diSearchProvinceVisible;
	private boolean diSearchCriteriaVisible;
	private boolean diSearchDateVisible;
	
	/**
	 * StatusFilter and Before11 are used without an import, so they resolve from this same
	 * package.
	 */
	private StatusFilter statusFilterSelection;
	private String diSearchCriteria;
	
	/**
	 * A plain String, unlike the Region used for the province in the target area model; no value
	 * is checked against a list here.
	 */
	private String diSearchProvince;
	
	private Date diSearchDate;
	/**
	 * The text and Date forms of the search date are separate fields; setting one leaves the other
	 * unchanged.
	 */
	private String diSearchDateString;
	
	private Before11 before11Selection;

	private boolean pieceIndicator;
	
	public boolean isReviewTabErrors() {
		return reviewTabErrors;
	}

	public void setReviewTabErrors(boolean reviewTabErrors) {
		this.reviewTabErrors = reviewTabErrors;
	}

	public String getDiSearchDateString() {
		return diSearchDateString;
	}

	public void setDiSearchDateString(String diSearchDateString) {
		this.diSearchDateString = diSearchDateString;
	}

	public boolean isDiSearchDateVisible() {
		return diSearchDateVisible;
	}

	public void setDiSearchDateVisible(boolean diSearchDateVisible) {
		this.diSearchDateVisible = diSearchDateVisible;
	}

	public Date getDiSearchDate() {
		return diSearchDate;
	}

	public void setDiSearchDate(Date diSearchDate) {
		this.diSearchDate = diSearchDate;
	}

	public String getDiSearchProvince() {
		return diSearchProvince;
	}

	public void setDiSearchProvince(String diSearchProvince) {
		this.diSearchProvince = diSearchProvince;
	}

	public boolean isDiSearchProvinceVisible() {
		return diSearchProvinceVisible;
	}

	public void setDiSearchProvinceVisible(boolean diSearchProvinceVisible) {
		this.diSearchProvinceVisible = diSearchProvinceVisible;
	}

	public boolean isDiSearchCriteriaVisible() {
		return diSearchCriteriaVisible;
	}

	public void setDiSearchCriteriaVisible(boolean diSearchCriteriaVisible) {
		this.diSearchCriteriaVisible = diSearchCriteriaVisible;
	}

	public boolean isDeliveryGroupListReloaded() {
		return deliveryGroupListReloaded;
	}

	public void setDeliveryGroupListReloaded(boolean deliveryGroupListReloaded) {
		this.deliveryGroupListReloaded = deliveryGroupListReloaded;
	}

	public Before11 getBefore11Selection() {
		return before11Selection;
	}

	public void setBefore11Selection(Before11 before11Selection) {
		this.before11Selection = before11Selection;
	}

	public boolean isM1439Visible() {
		return m1439Visible;
	}

	/**
	 * The parameter is named visible; the value goes to m1439Visible, which isM1439Visible
	 * returns.
	 */
	public void setM1439Visible(boolean visible) {
		this.m1439Visible = visible;
	}

	public StatusFilter getStatusFilterSelection() {
		return statusFilterSelection;
	}

	public void setStatusFilterSelection(StatusFilter statusFilterSelection) {
		this.statusFilterSelection = statusFilterSelection;
	}

	public Date getDateOfDeposit() {
		return dateOfDeposit;
	}

	public void setDateOfDeposit(Date dateOfDeposit) {
		this.dateOfDeposit = dateOfDeposit;
	}

	public String getReference2() {
		return reference2;
	}

	public String getReference1() {
		return reference1;
	}

	/**
	 * Both reference setters take a parameter named reference, and each writes only its own field,
	 * so a swapped call would go unnoticed here.
	 */
	public void setReference2(String reference) {
		this.reference2 = reference;
	}

	public void setReference1(String reference) {
		this.reference1 = reference;
	}

	public boolean isClearReference2() {
		return clearReference2;
	}

	public void setClearReference2(boolean clearReference2) {
		this.clearReference2 = clearReference2;
	}

	public boolean isClearReference1() {
		return clearReference1;
	}

	public void setClearReference1(boolean clearReference1) {
		this.clearReference1 = clearReference1;
	}

	public boolean isRepaintDeliveryGroupListRequired() {
		return repaintDeliveryGroupListRequired;
	}

	/**
	 * Stores the flag only; it stays set until a later call writes false, since nothing in this
	 * class resets it.
	 */
	public void setRepaintDeliveryGroupListRequired(
			boolean repaintDeliveryGroupListRequired) {
		this.repaintDeliveryGroupListRequired = repaintDeliveryGroupListRequired;
	}

	public boolean isGeneratedMailingPlan() {
		return generatedMailingPlan;
	}

	public void setGeneratedMailingPlan(boolean generatedMailingPlan) {
		this.generatedMailingPlan = generatedMailingPlan;
	}

	public boolean isLblShowHide() {
		return lblShowHide;
	}

	public void setLblShowHide(boolean lblShowHide) {
		this.lblShowHide = lblShowHide;
	}

	public String getTotalCountsMessage() {
		return totalCountsMessage;
	}

	public void setTotalCountsMessage(String totalCountsMessage) {
		this.totalCountsMessage = totalCountsMessage;
	}

	public SearchField getSearchIn() {
		return searchIn;
	}

	public void setSearchIn(SearchField searchIn) {
		this.searchIn = searchIn;
	}

	public boolean isGenerateRequired() {
		return generateRequired;
	}

	/**
	 * Writing false here is the only way this model's flag leaves its starting value of true.
	 */
	public void setGenerateRequired(boolean generateRequired) {
		this.generateRequired = generateRequired;
	}

	public String getDateOfDepositInterrimValue() {
		return dateOfDepositInterrimValue;
	}

	public void setDateOfDepositInterrimValue(String dateOfDepositInterrimValue) {
		this.dateOfDepositInterrimValue = dateOfDepositInterrimValue;
	}

	public OutletId getDepositSpecOutletId() {
		return depositSpecOutletId;
	}

	public void setDepositSpecOutletId(OutletId depositSpecOutletId) {
		this.depositSpecOutletId = depositSpecOutletId;
	}

	public DepositDateType getDepositSpecDepositDateType() {
		return depositSpecDepositDateType;
	}

	public void setDepositSpecDepositDateType(
			DepositDateType depositSpecDepositDateType) {
		this.depositSpecDepositDateType = depositSpecDepositDateType;
	}

	public boolean isDeposit11AmAvailable() {
		return deposit11AmAvailable;
	}

	public void setDeposit11AmAvailable(boolean deposit11AmAvailable) {
		this.deposit11AmAvailable = deposit11AmAvailable;
	}

	public boolean isGenerateMailingPlanVisible() {
		return generateMailingPlanVisible;
	}

	public void setGenerateMailingPlanVisible(boolean generateMailingPlanVisible) {
		this.generateMailingPlanVisible = generateMailingPlanVisible;
	}

	public boolean isEditMailingPlanVisible() {
		return editMailingPlanVisible;
	}

	public void setEditMailingPlanVisible(boolean editMailingPlanVisible) {
		this.editMailingPlanVisible = editMailingPlanVisible;
	}

	public String getDiSearchCriteria() {
		return diSearchCriteria;
	}

	public void setDiSearchCriteria(String diSearchCriteria) {
		this.diSearchCriteria = diSearchCriteria;
	}

	public boolean isPieceIndicator() {
		return pieceIndicator;
	}

	/**
	 * Like every setter here, stores the value as given and changes no other field.
	 */
	public void setPieceIndicator(boolean pieceIndicator) {
		this.pieceIndicator = pieceIndicator;
	}
}
