/*
 * Holds the view state for a shipping delivery-request screen, built on FooshiDRModel around a
 * DeliveryRequest passed to the constructor. Most members are plain flags and selections stored on
 * the model, which the screen reads to decide which controls are enabled, shown or preselected. A
 * few are preset to true, so those options start permitted until a caller turns them off. The
 * currency, other-currency, duties-prepaid and one-step members are different: they hold no state
 * of their own and read or write the wrapped bean directly. They reach it through getValue
 * property paths or getBean() call chains, so the bean must be populated before they are used.
 */
package cpdt.desktop.shipping.pmodel.dr;

import cpdt.client.dr.service.OptionState;
import cpdt.client.product.service.PrepaidProduct;
import cpdt.desktop.bean.ViewMode;
import cpdt.desktop.fooshi.pmodel.dr.FooshiDRModel;
import cpdt.domain.common.CreditCardAlias;
import cpdt.domain.common.PredefinedGood;
import cpdt.domain.common.ProductId;
import cpdt.domain.common.ThirdPartyAccount;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.shipping.ShippingConst;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ShippingDRModel extends FooshiDRModel {

	/**
	 * Customs totals are stored as given and never computed here; they stay null until a caller
	 * sets them.
	 */
	private BigDecimal totalCustomsValue;
	private BigDecimal totalDutyTax;
	private BigDecimal totalCustomsWeight;
	/**
	 * Plain screen flags from here on default to false unless given an initializer.
	 */
	private boolean customsTabEnabled;	
	private boolean allowUserChangeReturnTo;
	private boolean enableScaleButton;
	
	private String cvv;
	private boolean showCVV;

	/**
	 * Rate shopping starts allowed; it is one of the few flags preset to true.
	 */
	private boolean allowRateShop = true;
	private boolean allowTrackingNumber;
	private boolean disableServiceSelection;
	private boolean showServiceSelection;
	private boolean allowRegionAndPostal;
	private boolean allowQuantity;
	private boolean showQuantity;
	private boolean allowCif;
	private boolean displayCif;
	private boolean allowPromoCode;
	private boolean displayPromoCode;
	private boolean intialExpandBillingInfo;
	/**
	 * Delivery notification also starts allowed, unlike the notification target flags further
	 * down, which start false.
	 */
	private boolean allowDeliveryNotification = true;

	
	//Client view mode
	private ViewMode viewMode;

	/**
	 * These five packaging-permission flags all start true, so every packaging choice is open
	 * until a setter disables it.
	 */
	private boolean allowUserSetOversize = true;
	private boolean allowUserSetDocument = true;
	private boolean allowUserSetMailingTube = true;
	private boolean allowUserSetUnpackaged = true;
	private boolean allowUserSetUnpackagedForDestination = true;

	/**
	 * Explicitly false; the customs "other" reason stays unavailable until enabled.
	 */
	private boolean allowCustomsOtherReason = false;

	/**
	 * Non-delivery handling selection starts allowed. Whether it applies at all is held separately
	 * in nonDeliveryHandlingApplicable, which starts false.
	 */
	private boolean allowNonDeliveryHandlingSelection = true;
	/**
	 * Starts false; a caller sets it to ask for the customs table to be redrawn.
	 */
	private boolean repaintCustomsTable = false;

	private boolean nonDeliveryHandlingApplicable;

	// Interliner
	private boolean allowInterliner;
	private boolean interlinerApplicable;

	/**
	 * Starts as an empty set rather than null. The setter replaces the reference, so callers share
	 * whatever set they pass in.
	 */
	private Set<OptionState> optionAvailability = new HashSet<OptionState>();

	// Coverage Message Available ?
	private String coverageMessageAvailable = null;
	
	// Notification
	private boolean notifClient1;
	private boolean notifClient2;
	private boolean notifMailedBy;
	private boolean notifBehalfOf;
	
	private boolean allowChangeTaxID;
	private boolean printReturnLabel;

	private boolean allowCustomsQuantity;

	private boolean allowUserChangeCustoms;

	private boolean allowUserChangeCustomsOtherCurrency;
	
	private boolean allowUserSetCurrencyConversionRate;

	private boolean allowUserCustomsPrepaid;
	/**
	 * Written by its setter, but getSelectedCustomPrepaidIndValue derives its answer from the
	 * bean's customs summary, not from this field.
	 */
	private String selectedCustomPrepaidIndValue;
	
	private PredefinedGood selectedPredefinedGood;
	/**
	 * A boxed Integer, so null can mean no quantity entered, as distinct from zero.
	 */
	private Integer predefinedGoodQuantity;
	private boolean allowAddressName;
	private boolean allowAddressCompany;
	private boolean allowAddressLine1;
	private boolean allowAddressCity;
	private boolean allowAddressPhone;

	private PrepaidProduct skuProductWithDetails; 
	
	/**
	 * Returns the live set rather than a copy, so callers that add or remove names change the
	 * model's own set.
	 */
	public Set<String> getMissingMandatoryProperties() {
		return missingMandatoryProperties;
	}

	public void setMissingMandatoryProperties(Set<String> missingMandatoryProperties) {
		this.missingMandatoryProperties = missingMandatoryProperties;
	}
	
	/**
	 * The constant is on the left of equals, so a missing or null category yields false instead of
	 * throwing. Only an exact match with ONE_STEP_SHIPPING_CATEGORY counts.
	 */
	public boolean isOneStepShipment(){
		return ShippingConst.ONE_STEP_SHIPPING_CATEGORY.equals(this.getValue("category"));
	}

	public boolean isAllowDeliveryNotification() {
		return allowDeliveryNotification;
	}

	public void setAllowDeliveryNotification(boolean allowDeliveryNotification) {
		this.allowDeliveryNotification = allowDeliveryNotification;
	}

	public ReturnOption getReturnOption() {
		return returnOption;
	}

	public void setReturnOption(ReturnOption returnOption) {
		this.returnOption = returnOption;
	}

	/**
	 * Declared after its accessors; Java field order does not affect their use.
	 */
	private ReturnOption returnOption;
	/**
	 * Starts empty, so getMissingMandatoryProperties never returns null unless a caller sets null.
	 */
	private Set<String> missingMandatoryProperties = new HashSet<String>();
	
	/**
	 * Only forwards the delivery request to the parent. Every shipping flag here takes its field
	 * default, so a caller must set the rest afterwards.
	 */
	public ShippingDRModel(DeliveryRequest deliveryRequest) {
		super(deliveryRequest);		
	}

	public boolean isAllowUserSetCurrencyConversionRate() {
		return allowUserSetCurrencyConversionRate;
	}

	public void setAllowUserSetCurrencyConversionRate(boolean allowUserSetCurrencyConversionRate) {
		this.allowUserSetCurrencyConversionRate = allowUserSetCurrencyConversionRate;
	}

	public boolean isAllowUserChangeCustomsOtherCurrency() {
		return allowUserChangeCustomsOtherCurrency;
	}

	public void setAllowUserChangeCustomsOtherCurrency(boolean allowUserChangeCustomsOtherCurrency) {
		this.allowUserChangeCustomsOtherCurrency = allowUserChangeCustomsOtherCurrency;
	}

	public boolean isAllowUserChangeCustoms() {
		return allowUserChangeCustoms;
	}

	public void setAllowUserChangeCustoms(boolean allowUserChangeCustoms) {
		this.allowUserChangeCustoms = allowUserChangeCustoms;
	}

	public boolean isAllowUserCustomsPrepaid() {
		return allowUserCustomsPrepaid;
	}

	public void setAllowUserCustomsPrepaid(boolean allowUserCustomsPrepaid) {
		this.allowUserCustomsPrepaid = allowUserCustomsPrepaid;
	}

	public PrepaidProduct getSkuProductWithDetails() {
		return skuProductWithDetails;
	}

	public void setSkuProductWithDetails(PrepaidProduct skuProductWithDetails) {
		this.skuProductWithDetails = skuProductWithDetails;
	}

	public boolean isAllowRegionAndPostal() {
		return allowRegionAndPostal;
	}

	public void setAllowRegionAndPostal(boolean allowRegionAndPostal) {
		this.allowRegionAndPostal = allowRegionAndPostal;
	}

	public boolean isAllowQuantity() {
		return allowQuantity;
	}

	public void setAllowQuantity(boolean allowQuantity) {
		this.allowQuantity = allowQuantity;
	}
	
	public boolean isShowQuantity() {
		return showQuantity;
	}

	public void setShowQuantity(boolean showQuantity) {
		this.showQuantity = showQuantity;
	}

	public boolean isAllowCif() {
		return allowCif;
	}

	public void setAllowCif(boolean allowCif) {
		this.allowCif = allowCif;
	}
	
	public boolean isDisplayCif() {
		return displayCif;
	}

	public void setDisplayCif(boolean displayCif) {
		this.displayCif = displayCif;
	}

	public boolean isPrintReturnLabel() {
		return printReturnLabel;
	}

	public void setPrintReturnLabel(boolean printReturnLabel) {
		this.printReturnLabel = printReturnLabel;
	}

	public boolean isAllowChangeTaxID() {
		return allowChangeTaxID;
	}

	public void setAllowChangeTaxID(boolean allowChangeTaxID) {
		this.allowChangeTaxID = allowChangeTaxID;
	}

	public boolean isAllowTrackingNumber() {
		return allowTrackingNumber;
	}

	public void setAllowTrackingNumber(boolean allowTrackingNumber) {
		this.allowTrackingNumber = allowTrackingNumber;
	}

	public boolean isNotifClient1() {
		return notifClient1;
	}

	public void setNotifClient1(boolean notifClient1) {
		this.notifClient1 = notifClient1;
	}

	public boolean isNotifClient2() {
		return notifClient2;
	}

	public void setNotifClient2(boolean notifClient2) {
		this.notifClient2 = notifClient2;
	}

	public boolean isNotifMailedBy() {
		return notifMailedBy;
	}

	public void setNotifMailedBy(boolean notifMailedBy) {
		this.notifMailedBy = notifMailedBy;
	}

	public boolean isNotifBehalfOf() {
		return notifBehalfOf;
	}

	public void setNotifBehalfOf(boolean notifBehalfOf) {
		this.notifBehalfOf = notifBehalfOf;
	}

	public Set<OptionState> getOptionAvailability() {
		return optionAvailability;
	}

	public void setOptionAvailability(Set<OptionState> optionAvailability) {
		this.optionAvailability = optionAvailability;
	}

	public boolean isNonDeliveryHandlingApplicable() {
		return nonDeliveryHandlingApplicable;
	}
	
	public void setNonDeliveryHandlingApplicable(
			boolean nonDeliveryHandlingApplicable) {
		this.nonDeliveryHandlingApplicable = nonDeliveryHandlingApplicable;
	}

	/**
	 * Null until set; the getter returns whatever collection was supplied, with no copy.
	 */
	private Collection<ProductId> interlinerAbleProductIds;
	
	public Collection<ProductId> getInterlinerAbleProductIds() {
		return interlinerAbleProductIds;
	}

	public void setInterlinerAbleProductIds(Collection<ProductId> interlinerAbleProductIds) {
		this.interlinerAbleProductIds = interlinerAbleProductIds;
	}

	public boolean isAllowInterliner() {
		return allowInterliner;
	}

	public void setAllowInterliner(boolean allowInterliner) {
		this.allowInterliner = allowInterliner;
	}

	public boolean isInterlinerApplicable() {
		return interlinerApplicable;
	}

	public void setInterlinerApplicable(boolean interlinerApplicable) {
		this.interlinerApplicable = interlinerApplicable;
	}

	public boolean isAllowUserSetOversize() {
		return allowUserSetOversize;
	}

	public void setAllowUserSetOversize(boolean allowUserSetOversize) {
		this.allowUserSetOversize = allowUserSetOversize;
	}

	
	public boolean isAllowUserSetDocument() {
		return allowUserSetDocument;
	}

	public void setAllowUserSetDocument(boolean allowUserSetDocument) {
		this.allowUserSetDocument = allowUserSetDocument;
	}

	public boolean isAllowUserSetMailingTube() {
		return allowUserSetMailingTube;
	}

	public void setAllowUserSetMailingTube(boolean allowUserSetMailingTube) {
		this.allowUserSetMailingTube = allowUserSetMailingTube;
	}

	public boolean isAllowUserSetUnpackaged() {
		return allowUserSetUnpackaged;
	}

	public void setAllowUserSetUnpackaged(boolean allowUserSetUnpackaged) {
		this.allowUserSetUnpackaged = allowUserSetUnpackaged;
	}

	public boolean isAllowUserSetUnpackagedForDestination() {
		return allowUserSetUnpackagedForDestination;
	}

	public void setAllowUserSetUnpackagedForDestination(
			boolean allowUserSetUnpackagedForDestination) {
		this.allowUserSetUnpackagedForDestination = allowUserSetUnpackagedForDestination;
	}

	public BigDecimal getTotalCustomsValue() {
		return totalCustomsValue;
	}

	public void setTotalCustomsValue(BigDecimal totalCustomsValue) {
		this.totalCustomsValue = totalCustomsValue;
	}

	public BigDecimal getTotalDutyTax() {
		return totalDutyTax;
	}

	public void setTotalDutyTax(BigDecimal totalDutyTax) {
		this.totalDutyTax = totalDutyTax;
	}

	public BigDecimal getTotalCustomsWeight() {
		return totalCustomsWeight;
	}

	public void setTotalCustomsWeight(BigDecimal totalCustomsWeight) {
		this.totalCustomsWeight = totalCustomsWeight;
	}

	public boolean isAllowRateShop() {
		return allowRateShop;
	}

	public void setAllowRateShop(boolean allowRateShop) {
		this.allowRateShop = allowRateShop;
	}

	public ViewMode getViewMode() {
		return viewMode;
	}

	public void setViewMode(ViewMode viewMode) {
		this.viewMode = viewMode;
	}

	/**
	 * Reads the currency through the parent's property-path lookup rather than a chain of getters.
	 * Any non-null value is cast to String, so a non-String value there throws ClassCastException.
	 */
	public String getSelectedCurrencyValue() {
	    Object tmp = this.getValue("deliverySpec.itemSpecification.customsSummary.currency");
	    if(tmp == null){
	    	return null;
	    }else{
	    	return (String)tmp;
	    }
	}

	public void setSelectedCurrencyValue(String selectedCurrencyValue) {
		// Writes straight into the bean through a chain of getters. Delivery spec, item
		// specification and customs summary must all be non-null, or this throws
		// NullPointerException.
		getBean().getDeliverySpec().getItemSpecification().getCustomsSummary().setCurrency(selectedCurrencyValue);
	}

	/**
	 * Reports the currency only when it is outside the two fixed choices, for the screen's free
	 * "other" currency entry. "EUR" returns "EUR", while "USD" or "CAD" return null. The match is
	 * case-sensitive, so "usd" is returned as an other currency.
	 */
	public String getOtherCurrencyValue() {
	    Object tmp = this.getValue("deliverySpec.itemSpecification.customsSummary.currency");
	    if(tmp == null){
	    	return null;
	    }else{
	    	String currency = (String)tmp;
		    // CAD and USD are treated as built-in selections, so they never appear as an other
		    // currency.
		    if("CAD".equals(currency) || "USD".equals(currency)){
		    	return null;
		    }else{
		    	return currency;
		    }	    	
	    }
	}
	
	public boolean isCustomsTabEnabled() {
		return customsTabEnabled;
	}

	public void setCustomsTabEnabled(boolean customsTabEnabled) {
		this.customsTabEnabled = customsTabEnabled;
	}

	public boolean isAllowUserChangeReturnTo() {
		return allowUserChangeReturnTo;
	}

	public void setAllowUserChangeReturnTo(boolean allowUserChangeReturnTo) {
		this.allowUserChangeReturnTo = allowUserChangeReturnTo;
	}

	public String getSelectedCustomPrepaidIndValue() {
		// Turns the bean's three-state Boolean into the "YES"/"NO" strings the screen uses. A
		// missing customs summary or a null indicator both give null, meaning nothing is selected.
		// Only customsSummary is null-checked; delivery spec and item specification are assumed
		// present.
		if(this.getBean().getDeliverySpec().getItemSpecification().getCustomsSummary() == null){
			return null;
		}else{
			if(this.getBean().getDeliverySpec().getItemSpecification().getCustomsSummary().getDutiesPaidBySender() == null){
				return null;
			}else{
				Boolean indicator = this.getBean().getDeliverySpec().getItemSpecification().getCustomsSummary().getDutiesPaidBySender();
				// Boolean.TRUE.equals handles any Boolean instance, so TRUE gives "YES" and FALSE
				// gives "NO".
				return Boolean.TRUE.equals(indicator) ? "YES" : "NO";
			}
		}	
	}

	/**
	 * Maps the screen string back onto dutiesPaidBySender. Null clears it to null. "YES" in any
	 * case ("yes", "Yes") sets true. Any other string, such as "NO" or "N/A", sets false.
	 */
	public void setSelectedCustomPrepaidIndValue(
			String selectedCustomPrepaidIndValue) {
		this.selectedCustomPrepaidIndValue = selectedCustomPrepaidIndValue;
		// Unlike the getter, this path does not check customsSummary, so a null summary throws
		// NullPointerException here.
		if(selectedCustomPrepaidIndValue == null){
			this.getBean().getDeliverySpec().getItemSpecification().getCustomsSummary().setDutiesPaidBySender(null);
		}else{
			// Round trip: setting "yes" stores true, and the getter then returns "YES" in upper
			// case.
			this.getBean().getDeliverySpec().getItemSpecification().getCustomsSummary().setDutiesPaidBySender("YES".equalsIgnoreCase(selectedCustomPrepaidIndValue));
		}
	}

	public Integer getPredefinedGoodQuantity() {
		return predefinedGoodQuantity;
	}

	public void setPredefinedGoodQuantity(Integer predefinedGoodQuantity) {
		this.predefinedGoodQuantity = predefinedGoodQuantity;
	}

	public PredefinedGood getSelectedPredefinedGood() {
		return selectedPredefinedGood;
	}

	/**
	 * Stored only on the model; selecting a good here does not change the bean's customs items.
	 */
	public void setSelectedPredefinedGood(PredefinedGood selectedPredefinedGood) {
		this.selectedPredefinedGood = selectedPredefinedGood;
	}

	public boolean isDisableServiceSelection() {
		return disableServiceSelection;
	}

	public void setDisableServiceSelection(boolean disableServiceSelection) {
		this.disableServiceSelection = disableServiceSelection;
	}

	public boolean isShowServiceSelection() {
		return showServiceSelection;
	}

	public void setShowServiceSelection(boolean showServiceSelection) {
		this.showServiceSelection = showServiceSelection;
	}
	
	public boolean isAllowCustomsQuantity() {
		return allowCustomsQuantity;
	}

	public void setAllowCustomsQuantity(boolean allowCustomsQuantity) {
		this.allowCustomsQuantity = allowCustomsQuantity;
	}

	public boolean isAllowCustomsOtherReason() {
		return allowCustomsOtherReason;
	}

	public void setAllowCustomsOtherReason(boolean allowCustomsOtherReason) {
		this.allowCustomsOtherReason = allowCustomsOtherReason;
	}

	public boolean isRepaintCustomsTable() {
		return repaintCustomsTable;
	}

	public void setRepaintCustomsTable(boolean repaintCustomsTable) {
		this.repaintCustomsTable = repaintCustomsTable;
	}

	public boolean isEnableScaleButton() {
		return enableScaleButton;
	}

	public void setEnableScaleButton(boolean enableScaleButton) {
		this.enableScaleButton = enableScaleButton;
	}

	public boolean isAllowNonDeliveryHandlingSelection() {
		return allowNonDeliveryHandlingSelection;
	}

	public void setAllowNonDeliveryHandlingSelection(
			boolean allowNonDeliveryHandlingSelection) {
		this.allowNonDeliveryHandlingSelection = allowNonDeliveryHandlingSelection;
	}
 
	/**
	 * Null means no coverage message; any other string is the message to show.
	 */
	public String getCoverageMessageAvailable() {
		return coverageMessageAvailable;
	}

	public void setCoverageMessageAvailable(String coverageMessageAvailable) {
		this.coverageMessageAvailable = coverageMessageAvailable;
	}

	public boolean isAllowAddressName() {
		return allowAddressName;
	}

	public void setAllowAddressName(boolean allowAddressName) {
		this.allowAddressName = allowAddressName;
	}

	public boolean isAllowAddressCompany() {
		return allowAddressCompany;
	}

	public void setAllowAddressCompany(boolean allowAddressCompany) {
		this.allowAddressCompany = allowAddressCompany;
	}

	public boolean isAllowAddressLine1() {
		return allowAddressLine1;
	}

	public void setAllowAddressLine1(boolean allowAddressLine1) {
		this.allowAddressLine1 = allowAddressLine1;
	}

	public boolean isAllowAddressCity() {
		return allowAddressCity;
	}

	public void setAllowAddressCity(boolean allowAddressCity) {
		this.allowAddressCity = allowAddressCity;
	}

	public boolean isAllowAddressPhone() {
		return allowAddressPhone;
	}

	public void setAllowAddressPhone(boolean allowAddressPhone) {
		this.allowAddressPhone = allowAddressPhone;
	}

	public boolean isAllowPromoCode() {
		return allowPromoCode;
	}

	public void setAllowPromoCode(boolean allowPromoCode) {
		this.allowPromoCode = allowPromoCode;
	}

	public boolean isDisplayPromoCode() {
		return displayPromoCode;
	}

	public void setDisplayPromoCode(boolean displayPromoCode) {
		this.displayPromoCode = displayPromoCode;
	}

	public boolean isIntialExpandBillingInfo() {
		return intialExpandBillingInfo;
	}

	public void setIntialExpandBillingInfo(boolean intialExpandBillingInfo) {
		this.intialExpandBillingInfo = intialExpandBillingInfo;
	}

	/**
	 * Payment selections and their allow/display flags are held only on the model and never copied
	 * into the bean here. Selections start null and flags start false.
	 */
	private CreditCardAlias selectedCreditCardAlias;
	private boolean allowCreditCardSelection;
	private boolean displayCreditCard;
	private ThirdPartyAccount selectedThirdPartyAccount;
	private boolean allowThirdPartyAccountSelection;
	private boolean displayThirdPartyAccount;
	
	public CreditCardAlias getSelectedCreditCardAlias() {
		return selectedCreditCardAlias;
	}

	public void setSelectedCreditCardAlias(CreditCardAlias selectedCreditCardAlias) {
		this.selectedCreditCardAlias = selectedCreditCardAlias;
	}

	public boolean isAllowCreditCardSelection() {
		return allowCreditCardSelection;
	}

	public void setAllowCreditCardSelection(boolean allowCreditCardSelection) {
		this.allowCreditCardSelection = allowCreditCardSelection;
	}

	public boolean isDisplayCreditCard() {
		return displayCreditCard;
	}

	public void setDisplayCreditCard(boolean displayCreditCard) {
		this.displayCreditCard = displayCreditCard;
	}

	
	public ThirdPartyAccount getSelectedThirdPartyAccount() {
		return selectedThirdPartyAccount;
	}

	public void setSelectedThirdPartyAccount(ThirdPartyAccount selectedThirdPartyAccount) {
		this.selectedThirdPartyAccount = selectedThirdPartyAccount;
	}

	public boolean isAllowThirdPartyAccountSelection() {
		return allowThirdPartyAccountSelection;
	}

	public void setAllowThirdPartyAccountSelection(boolean allowThirdPartyAccountSelection) {
		this.allowThirdPartyAccountSelection = allowThirdPartyAccountSelection;
	}

	public boolean isDisplayThirdPartyAccount() {
		return displayThirdPartyAccount;
	}

	public void setDisplayThirdPartyAccount(boolean displayThirdPartyAccount) {
		this.displayThirdPartyAccount = displayThirdPartyAccount;
	}

	/**
	 * Kept as a plain String on the model, separate from the selected card alias.
	 */
	public String getCvv() {
		return cvv;
	}

	public void setCvv(String cvv) {
		this.cvv = cvv;
	}

	public boolean isShowCVV() {
		return showCVV;
	}

	/**
	 * Controls only whether the CVV field is shown. It does not clear cvv, so a value set earlier
	 * stays when the field is hidden.
	 */
	public void setShowCVV(boolean showCVV) {
		this.showCVV = showCVV;
	}
	
	
}
