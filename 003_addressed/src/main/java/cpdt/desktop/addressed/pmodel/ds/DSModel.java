package cpdt.desktop.addressed.pmodel.ds;

import cpdt.client.addressed.product.service.ProductSelectorService;
import cpdt.client.mailing.product.service.ProductSelector;
import cpdt.client.product.service.ProductService;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.dr.DRModel;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.common.OutletId;
import cpdt.domain.common.PrepTypeCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductId;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.common.WeightUnitOfMeasure;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.ItemSpecification;
import cpdt.domain.dr.PreSortSpecification;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.product.PriceMethod;
import cpdt.domain.product.ProductDetails;
import cpdt.domain.product.ProductScope;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Presentation model for a Delivery Specification. Adds the properties used by
 * the Delivery Specification panel, such as field enablement flags, options
 * and the computed item summary.
 */
public class DSModel extends cpdt.desktop.mailing.pmodel.mailpiece.DSModel {
  public static final String PREPARATION_TYPE_ENABLED = "preparationTypeEnabled";
  public static final String NUMBER_OF_PIECES_ENABLED = "numberOfPiecesEnabled";
  public static final String DEPOSIT_NUMBER_ENABLED = "depositNumberEnabled";
  public static final String ITEM_SPEC_METERED_RATE_ENABLED = "itemSpecMeteredRateEnabled";
  public static final String PRESORT_METERED_RATE_ENABLED = "presortMeteredRateEnabled";
  public static final String MAILING_ID_ENABLED = "mailingIDEnabled";
  public static final String DISABLE_FIELDS_FOR_SYSGEN_DS = "disableFieldsForSysgenDs";
  public static final String METERED_RATE_RANGE = "meteredRateRange";
  public static final String WEIGHT_RANGE = "weightRange";
  public static final String TOTAL_NUMBER_OF_PIECES = "totalNumberOfPieces";
  public static final String ALL_PIECES_WEIGHT = "allPiecesWeight";
  public static final String OPTIONS_STRING = "optionsString";
  /**
   * Spelled "Interrim" to match getDateOfDepositInterrimValue and its setter.
   */
  public static final String DATE_OF_DEPOSIT_INTERRIM_VALUE = "dateOfDepositInterrimValue";
  /**
   * An indexed path for the first entry only. This is the form listed as non-bean-changing, so
   * other indexes such as "itemSpecMeteredRateRanges[1]" are not matched by
   * isPropertyBeanChanging.
   */
  public static final String ITEM_SPEC_METERED_RATE_RANGE = "itemSpecMeteredRateRanges[0]";

  public static final String PROP_DEPOSIT_11_AM_ENABLED = "deposit11AmEnabled";
  private boolean deposit11AmEnabled;

  
  public static final String PROP_UA_DEPOSIT_LOCATION = "uaDepositLocation";
  private OutletId uaDepositLocation;
  
  private boolean preparationTypeEnabled;
  private boolean numberOfPiecesEnabled;
  private boolean depositNumberEnabled;
  private boolean depositLocationEnabled;
  private boolean itemSpecMeteredRateEnabled;
  private boolean presortMeteredRateEnabled;
  private boolean mailingIDEnabled;
  private boolean disableFieldsForSysgenDs;
  /**
   * Null, or two elements: minimum then maximum item spec weight.
   */
  private BigDecimal weightRange[];
  private BigDecimal meteredRateRange[];
  private int totalNumberOfPieces;
  /**
   * Sum of weight times quantity, or the first item spec's weight for IILM priced by all pieces.
   */
  private BigDecimal allPiecesWeight;
  private String optionsString;

  /**
   * Interim text value of the date of deposit.
   */
  private String dateOfDepositInterrimValue;

  public static final String ADVICE_OF_RECEIPT_OPTION = "adviceOfReceiptOption";
  public static final String REGISTERED_OPTION = "registeredOption";
  public static final String COVERAGE_OPTION = "coverageOption";
  public static final String COVERAGE_AMOUNT_OPTION = "coverageAmountOption";
  public static final String DO_NOT_FORWARD_OPTION = "doNotForwardOption";
  /**
   * The value spells out the full name so it matches isReturnPostageGuaranteedOption and its
   * setter; RPG_OPTION_ENABLED below does the same.
   */
  public static final String RPG_OPTION = "returnPostageGuaranteedOption";
  public static final String ADVICE_OF_RECEIPT_OPTION_ENABLED = "adviceOfReceiptOptionEnabled";
  public static final String REGISTERED_OPTION_ENABLED = "registeredOptionEnabled";
  public static final String DO_NOT_FORWARD_OPTION_ENABLED = "doNotForwardOptionEnabled";
  public static final String RPG_OPTION_ENABLED = "returnPostageGuaranteedOptionEnabled";
  public static final String COVERAGE_OPTION_ENABLED = "coverageOptionEnabled";
  public static final String COVERAGE_AMOUNT_ENABLED = "coverageAmountEnabled";
  public static final String SERVICE_ENABLED = "serviceEnabled";
  public static final String PRESORT_DISCLAIMER_VISIBLE = "presortDisclaimerVisible";
  /**
   * The value is "presortsVisible" with an s, matching isPresortsVisible and setPresortsVisible
   * rather than the constant's name.
   */
  public static final String PRESORT_VISIBLE = "presortsVisible";
  public static final String ALLOW_QUANTITY = "allowQuantity";

  private boolean adviceOfReceiptOption;
  private boolean registeredOption;
  private boolean doNotForwardOption;
  private boolean returnPostageGuaranteedOption;
  private boolean coverageOption;
  private BigDecimal coverageAmountOption;
  private boolean adviceOfReceiptOptionEnabled;
  private boolean registeredOptionEnabled;
  private boolean doNotForwardOptionEnabled;
  private boolean returnPostageGuaranteedOptionEnabled;
  private boolean coverageOptionEnabled;
  private boolean coverageAmountEnabled;
  private boolean serviceEnabled;

  private boolean presortDisclaimerVisible;
  private boolean presortsVisible;
  private boolean allowQuantity;
  public static final String PRODUCT_SELECTOR = "productSelector";

  private ProductSelector productSelector;
  
  public static final String PROP_IS_PREMIUM_FEATURES = "premiumFeatures";
  /**
   * The value "ssDate" matches isSsDate and setSsDate.
   */
  public static final String PROP_IS_SSD              = "ssDate";
  public static final String PROP_IS_HIGH_DEMAND      = "highDemand";
  private boolean            premiumFeatures;
  private boolean            ssDate;
  private boolean            highDemand;
  
  public static final String WEIGHT_UNIT_OF_MEASURE = "weightUnitOfMeasure";

  private WeightUnitOfMeasure weightUnitOfMeasure;

  /**
   * Used to store the computed range of values for metered rate per item spec
   * that are rendered in the item spec table
   */
  public static final String ITEM_SPEC_METERED_RATE_RANGES = "itemSpecMeteredRateRanges";
  /**
   * Rebuilt by updateItemSummaryInfo, which clears and refills whatever list is held here rather
   * than creating a new one.
   */
  private List<String>       itemSpecMeteredRateRanges     = new ArrayList<String>();

  /**
   * Whether the per item spec metered rate ranges are used
   */
  public static final String USE_ITEM_SPEC_METERED_RATE_RANGES = "useItemSpecMeteredRateRanges";
  private boolean useItemSpecMeteredRateRanges;
  
  public static final String WEIGHT_PER_PIECE_ENABLED = "weightPerPieceEnabled";
  public static final String TOTAL_WEIGHT_ENABLED = "totalWeightEnabled";
  public static final String TOTAL_WEIGHT = "totalWeight";
  public static final String WEIGHT_PER_PIECE = "weightPerPiece";
  public static final String PRODUCT_SCOPE = "productScope";


  private ProductScope productScope;

  /**
   * True if the weight per piece field should be displayed.
   */
  private boolean weightPerPieceEnabled;

  /**
   * True if the total weight field should be displayed.
   */
  private boolean totalWeightEnabled;
  
  /**
   * total weight of a mailing.
   */
  private BigDecimal totalWeight;
  
  /**
   * weight per piece.
   */
  private BigDecimal weightPerPiece;

  /**
   * Properties whose changes are not treated as changes of the bean.
   */
  private static final String[] nonBeanChangingProperties = new String[] { DISABLE_FIELDS_FOR_SYSGEN_DS,
    PREPARATION_TYPE_ENABLED, NUMBER_OF_PIECES_ENABLED, DEPOSIT_NUMBER_ENABLED,
    ITEM_SPEC_METERED_RATE_ENABLED, MAILING_ID_ENABLED, ADVICE_OF_RECEIPT_OPTION_ENABLED,
    REGISTERED_OPTION_ENABLED, DO_NOT_FORWARD_OPTION_ENABLED, COVERAGE_OPTION_ENABLED, SERVICE_ENABLED,
    ALLOW_QUANTITY, PRESORT_DISCLAIMER_VISIBLE, PRESORT_VISIBLE, PRODUCT_SCOPE, PROP_DEPOSIT_11_AM_ENABLED,
    PROP_IS_PREMIUM_FEATURES, PROP_IS_SSD, PROP_IS_HIGH_DEMAND, WEIGHT_UNIT_OF_MEASURE, PRESORT_METERED_RATE_ENABLED,
    METERED_RATE_RANGE, ITEM_SPEC_METERED_RATE_RANGE, RPG_OPTION_ENABLED };

  /**
   * Derives the product selector and the item summary from the bean straight away, so the DRModel
   * must already hold a delivery request with its category, settlement details and induction spec.
   */
  public DSModel(DeliverySpecification bean, DRModel drModel, int id) {
    super(bean, drModel, id);
    if (MailingConst.UA_CATEGORY.equals(drModel.getBean().getCategory()) && bean.getProductId() == null) {
      // the unaddressed piece editor offers only "parliamentary mail": a piece without it is unaddressed admail
      bean.setProductId(MailingConst.UA_PRODUCT_ID);
    }

    // initServiceInfo must run before updateItemSummaryInfo, because the IILM all-pieces weight
    // rule there reads the product selector that initServiceInfo sets.
    initServiceInfo();
    updateItemSummaryInfo();
  }

  
  /**
   * Walks the list of eligible product selectors until it finds the one that
   * matches the product, size class and prep type of this specification.
   */
  private void initServiceInfo() {
    // These casts require the bean values at these paths to be of these types, otherwise a
    // ClassCastException is thrown.
    PrepTypeCode prepType = (PrepTypeCode) getValue("prepDetails.prepType");
    ProductId productId = (ProductId) getValue("productId");
    SizeClassCode sizeCode = (SizeClassCode) getValue("sizeClassCode");
    ProductSelector productSelection = new ProductSelector(productId, sizeCode, prepType, null, null);
    ProductSelectorService pss = (ProductSelectorService) BeanManager.getBean(BeanManager.BeanNames.productSelectorService);
    // The delivery request must have settlement details and an induction spec, otherwise these
    // chained calls throw a NullPointerException.
    ProductCategory productCategory = getDRModel().getBean().getCategory();
    ContractId contractId = getDRModel().getBean().getSettlementDetails().getContractId();
    MailingInductionTypeCode mitCode = getDRModel().getBean().getInductionSpec().getMailingInductionTypeCode();
    ProductScope productScope = null;
    
    /*
     * For IILM the selectors are further refined by the product scope
     */
    if (MailingConst.IILM_CATEGORY.equals(productCategory)) {
        if (productId != null) {
            ProductService ps = BeanManager.getProductService();
            // A null result is treated like no product: the scope stays unset and the method
            // returns below.
            ProductDetails productDetails = ps.getProductDetails(productId); 
            if (productDetails != null) {
                productScope = productDetails.getScope();
                /*
                 * only set the product scope if the product details were found
                 */
                setProductScope(productScope);
            }
        }
        // Returning here leaves the product selector as it was, so for IILM it stays null until a
        // product with details is set; getProductSelectors is not called.
        if (productScope == null) {
            /*
             * this is an indicator that we either have not
             * set a product yet OR we have an invalid product
             */
            return;
        }
    }
    // Outside IILM the scope is passed as null.
    List<ProductSelector> prodSelList = pss.getProductSelectors(productCategory, mitCode, contractId, productScope);
    // The first selector equal to the probe built from product id, size class and prep type wins.
    // If none matches, the current selector is left unchanged.
    for (ProductSelector selector : prodSelList){
      if (selector.equals(productSelection)) {
        setProductSelector(selector);
        break;
      }
    }
  }

  /**
   * Updates the derived properties that are used to dislay the Item Summary in
   * the Delivery Specification panel.
   */
  public void updateItemSummaryInfo() {
    // All totals are recomputed from scratch on each call, so calling it again after any item spec
    // or presort edit is enough to refresh the summary.
    int tmpTotalNumberOfPieces = 0;
    BigDecimal minWeight = null;
    BigDecimal maxWeight = null;
    // This local shadows the totalWeight field, which this method never updates; the result goes
    // to ALL_PIECES_WEIGHT instead.
    BigDecimal totalWeight = BigDecimal.ZERO;
    BigDecimal firstWeight = null;
    BigDecimal minRate = null;
    BigDecimal maxRate = null;
    itemSpecMeteredRateRanges.clear();
    int i = 0;
    List<ItemSpecification> itemSpecifications = getBean().getItemSpecificationList();
    if (MailingConst.UA_CATEGORY.equals(getDRModel().getBean().getCategory())) {
      // an unaddressed piece keeps its quantity and weight on its one item specification
      itemSpecifications = Collections.singletonList(getBean().getItemSpecification());
    }
    for (ItemSpecification itemSpecification : itemSpecifications) {
      // A placeholder is added for every item spec so the list index matches the item spec index
      // used by set(i) below. It stays null for specs without presorts or whose presorts give no
      // usable rate.
      itemSpecMeteredRateRanges.add(null);

      // update number of pieces and weight range. If any item spec is missing
      // the quantity or phystical characteristics, still use the others
      Integer quantity = itemSpecification.getQuantity();
      // A null quantity counts as zero; any other value, including a negative one, is added as it
      // is.
      if (quantity != null) {
        tmpTotalNumberOfPieces += quantity;
      }
      BigDecimal weight = null;
      if ((itemSpecification.getPhysicalCharacteristics() != null)
          && (itemSpecification.getPhysicalCharacteristics().getWeight() != null)) {
        weight = itemSpecification.getPhysicalCharacteristics().getWeight();
        // compareTo ignores scale, so 2.5 and 2.50 are equal and the first one seen is kept; the
        // same holds for the rate minimums and maximums below.
        if (minWeight == null) {
          minWeight = weight;
        }
        else if (minWeight.compareTo(weight) > 0) {
          minWeight = weight;
        }
        if (maxWeight == null) {
          maxWeight = weight;
        }
        else if (maxWeight.compareTo(weight) < 0) {
          maxWeight = weight;
        }
      }
      // Taken from the first item spec only, even when its weight is null; a weight on a later
      // spec never fills it.
      if (i == 0) {
        firstWeight = weight;
      }
      
      // Only specs with both a quantity and a weight add to the total. Weight 2.5 with quantity 4
      // adds 10.0, and a spec with a weight but no quantity adds nothing, although it still counts
      // in the weight range.
      if ((quantity != null) && (weight != null)) {
        BigDecimal entryWeight = weight.multiply(new BigDecimal(quantity));
        totalWeight = totalWeight.add(entryWeight);
      }
      // if an item spec has any presorts, the rate range is created by looking
      // at those, other wise use the spec value. Presorts with a quantity of
      // zero or no metered rate are skipped.
      if ((itemSpecification.getPreSortSpecificationList() != null)
          && (!itemSpecification.getPreSortSpecificationList().isEmpty())) {
        BigDecimal itemMinRate = null;
        BigDecimal itemMaxRate = null;
        BigDecimal itemRate = null;
        String itemMeterRange = null;
        for (PreSortSpecification spec : itemSpecification.getPreSortSpecificationList()) {

          // Presorts with quantity zero are left out of the range even when they carry a rate.
          if (spec.getQuantity() == 0) {
            continue;
          }
          itemRate = spec.getMeteredRate();
          if (itemRate != null) {
            if (itemMinRate == null) {
              itemMinRate = itemRate;
            }
            else if (itemMinRate.compareTo(itemRate) > 0) {
              itemMinRate = itemRate;
            }
            if (itemMaxRate == null) {
              itemMaxRate = itemRate;
            }
            else if (itemMaxRate.compareTo(itemRate) < 0) {
              itemMaxRate = itemRate;
            }
          }
        }
        // Rounding is only for display and happens after comparing. So rates 0.4821 and 0.4824
        // show as "0.482 - 0.482", while 0.5 and 0.50 compare equal and show as "0.500".
        // itemMaxRate is non-null whenever itemMinRate is, since both are set from the same rate.
        if (itemMinRate != null) {
          itemMeterRange = itemMinRate.setScale(3, RoundingMode.HALF_UP).toPlainString();
          if (itemMinRate.compareTo(itemMaxRate) != 0) {
            itemMeterRange += " - " + itemMaxRate.setScale(3, RoundingMode.HALF_UP).toPlainString();
          }
        }
        itemSpecMeteredRateRanges.set(i, itemMeterRange);

        // An item whose presorts give no rate leaves itemMinRate null. That only matters while
        // minRate is still null, and a later item or spec with a rate replaces it; a null never
        // overwrites a found rate.
        if (minRate == null) {
          minRate = itemMinRate;
        }
        else if ((itemMinRate != null)) {
          if (minRate.compareTo(itemMinRate) > 0) {
            minRate = itemMinRate;
          }
        }
        if (maxRate == null) {
          maxRate = itemMaxRate;
        }
        else if ((itemMaxRate != null)) {
          if (maxRate.compareTo(itemMaxRate) < 0) {
            maxRate = itemMaxRate;
          }
        }
      }
      else {
        BigDecimal rate = itemSpecification.getMeteredRate();
        if (rate != null) {
          if (minRate == null) {
            minRate = rate;
          }
          else if (minRate.compareTo(rate) > 0) {
            minRate = rate;
          }
          if (maxRate == null) {
            maxRate = rate;
          }
          else if (maxRate.compareTo(rate) < 0) {
            maxRate = rate;
          }
        }
      }
      i++;
    }


    // Each range is either null, when no value was found, or two elements: minimum then maximum.
    // The minimum is null exactly when the maximum is.
    BigDecimal[] weightRange = (minWeight == null) ? null : new BigDecimal[] { minWeight, maxWeight };
    BigDecimal[] rateRange = (minRate == null) ? null : new BigDecimal[] { minRate, maxRate };
    
    // For IILM with a price-all-pieces selector, the all-pieces weight is the first item spec's
    // weight, not the sum. With weights 2.5 and 3 and quantities 4 and 1, the sum would be 13, but
    // 2.5 is shown. Without a selector the sum is kept.
    if (MailingConst.IILM_CATEGORY.equals(getDRModel().getBean().getCategory())) {
        ProductSelector productSelector = getProductSelector();
        if ((productSelector != null)
                && (PriceMethod.PRICE_ALL_PIECES.equals(productSelector.getPriceMethod()))) {
            totalWeight = firstWeight;
            if (totalWeight == null) {
                totalWeight = BigDecimal.ZERO;
            }
        }
    }
    setValue(TOTAL_NUMBER_OF_PIECES, tmpTotalNumberOfPieces);
    setValue(METERED_RATE_RANGE, rateRange);
    setValue(WEIGHT_RANGE, weightRange);
    setValue(ALL_PIECES_WEIGHT, totalWeight);
  }

  /**
   * Checks to see if the property is NOT in the list of nonBeanChangingProperties. We
   * use this not to ask what changes the bean, but what doesn't change the bean.
   * 
   * @param value The property to check.
   * @return true if the property is not in the list
   */
  public boolean isPropertyBeanChanging(String value) {
    // Matching is exact and case-sensitive. A null name is not in the list, so it counts as
    // bean-changing.
    boolean returnValue = true;
    for (String propertyName : nonBeanChangingProperties) {
      if (propertyName.equals(value)) {
        returnValue = false;
        break;
      }
    }

    return returnValue;
  }

  /**
   * @return the weightUnitOfMeasure
   */
  public WeightUnitOfMeasure getWeightUnitOfMeasure() {
    return weightUnitOfMeasure;
  }

  /**
   * @param weightUnitOfMeasure the weightUnitOfMeasure to set
   */
  public void setWeightUnitOfMeasure(WeightUnitOfMeasure weightUnitOfMeasure) {
    this.weightUnitOfMeasure = weightUnitOfMeasure;
  }

  /**
   * @return the dateOfDepositInterrimValue
   */
  public String getDateOfDepositInterrimValue() {
    return dateOfDepositInterrimValue;
  }

  /**
   * @param dateOfDepositInterrimValue the dateOfDepositInterrimValue to set
   */
  public void setDateOfDepositInterrimValue(String dateOfDepositInterrimValue) {
    this.dateOfDepositInterrimValue = dateOfDepositInterrimValue;
  }

  public void fireItemSpecificationListChange() {
    // fire a change event without old or new values.
    firePropertyChange("itemSpecificationList", null, null);
  }

  /**
   * Whether the unaddressed piece goes as parliamentary mail, that is, has the parliamentary mail product.
   */
  public boolean isParliament() {
    return MailingConst.PARLIAMENT_MAIL_ID.equals(getBean().getProductId());
  }

  /**
   * Gives the unaddressed piece the parliamentary mail product, or back the unaddressed mail product.
   */
  public void setParliament(boolean parliament) {
    boolean old = isParliament();
    if (old == parliament) {
      return;
    }
    ProductId oldProductId = getBean().getProductId();
    ProductId productId = parliament ? MailingConst.PARLIAMENT_MAIL_ID : MailingConst.UA_PRODUCT_ID;
    getBean().setProductId(productId);
    firePropertyChange("productId", oldProductId, productId);
    firePropertyChange("parliament", old, parliament);
  }

  /**
   * @return the preparationTypeEnabled
   */
  public boolean isPreparationTypeEnabled() {
    return preparationTypeEnabled;
  }

  /**
   * @param preparationTypeEnabled <code>true</code> if the value of the
   *            'Preparation Type' field should be selectable, <code>false</code>
   *            if the value should be displayed, but not changeable.
   */
  public void setPreparationTypeEnabled(boolean preparationTypeEnabled) {
    this.preparationTypeEnabled = preparationTypeEnabled;
  }

  /**
   * @return the numberOfPiecesEnabled
   */
  public boolean isNumberOfPiecesEnabled() {
    return numberOfPiecesEnabled;
  }

  /**
   * @param numberOfPiecesEnabled <code>true</code> if the value of the 'Number
   *            of Pieces' field should be selectable, <code>false</code> if the
   *            value should be displayed, but not changeable.
   */
  public void setNumberOfPiecesEnabled(boolean numberOfPiecesEnabled) {
    this.numberOfPiecesEnabled = numberOfPiecesEnabled;
  }

  /**
   * @param disableFieldsForSysgenDs the disableFieldsForSysgenDs to set
   */
  public void setDisableFieldsForSysgenDs(boolean disableFieldsForSysgenDs) {
    this.disableFieldsForSysgenDs = disableFieldsForSysgenDs;
  }

  /**
   * @return the disableFieldsForSysgenDs
   */
  public boolean isDisableFieldsForSysgenDs() {
    return disableFieldsForSysgenDs;
  }

  /**
   * @return the depositNumberEnabled
   */
  public boolean isDepositNumberEnabled() {
    return depositNumberEnabled;
  }

  /**
   * @param depositNumberEnabled <code>true</code> if the 'Deposit Number' field in the delivery spec panel is to be 
   * enabled and <code>false</code> if this field should be disabled.
   */
  public void setDepositNumberEnabled(boolean depositNumberEnabled) {
    this.depositNumberEnabled = depositNumberEnabled;
  }

  /**
   * @return the depositLocationEnabled
   */
  public boolean isDepositLocationEnabled() {
    return depositLocationEnabled;
  }

  /**
   * @param depositLocationEnabled <code>true</code> if the 'Deposit Location' field in the delivery spec panel is to be 
   * enabled and <code>false</code> if this field should be disabled.
   */
  public void setDepositLocationEnabled(boolean depositLocationEnabled) {
    this.depositLocationEnabled = depositLocationEnabled;
  }

  /**
   * @return the itemSpecMeteredRateEnabled
   */
  public boolean isItemSpecMeteredRateEnabled() {
    return itemSpecMeteredRateEnabled;
  }

  /**
   * @param itemSpecMeteredRateEnabled <code>true</code> if the item spec 'Metered Rate' 
   * field should be enabled, <code>false</code> if it should be disabled. 
   */
  public void setItemSpecMeteredRateEnabled(boolean itemSpecMeteredRateEnabled) {
    this.itemSpecMeteredRateEnabled = itemSpecMeteredRateEnabled;
  }

  /**
   * @return the presortMeteredRateEnabled
   */
  public boolean isPresortMeteredRateEnabled() {
    return presortMeteredRateEnabled;
  }
  
  /**
   * @param presortMeteredRateEnabled <code>true</code> if the presort 'Metered Rate' 
   * field should be enabled, <code>false</code> if it should be disabled. 
   */
  public void setPresortMeteredRateEnabled(boolean presortMeteredRateEnabled) {
    this.presortMeteredRateEnabled = presortMeteredRateEnabled;
  }
  /**
   * @return the mailingIDEnabled
   */
  public boolean isMailingIDEnabled() {
    return mailingIDEnabled;
  }

  /**
   * @param mailingIDEnabled <code>true</code> if the 'Mailing ID' 
   * field should be enabled, <code>false</code> if it should be disabled. 
   */
  public void setMailingIDEnabled(boolean mailingIDEnabled) {
    this.mailingIDEnabled = mailingIDEnabled;
  }

  /**
   * @param meteredRateRange the meteredRateRange to set
   */
  public void setMeteredRateRange(BigDecimal[] meteredRateRange) {
    // The array is stored as given, and getMeteredRateRange returns this same array.
    this.meteredRateRange = meteredRateRange;
  }

  /**
   * @return the meteredRateRange, computed from the item spec list
   */
  public BigDecimal[] getMeteredRateRange() {
    return meteredRateRange;
  }

  /**
   * @param weightRange the weightRange to set
   */
  public void setWeightRange(BigDecimal[] weightRange) {
    this.weightRange = weightRange;
  }

  /**
   * @return the weightRange
   */
  public BigDecimal[] getWeightRange() {
    return weightRange;
  }

  /**
   * @param itemSpecMeteredRateRanges the itemSpecMeteredRateRanges to set
   */
  public void setItemSpecMeteredRateRanges(List<String> itemSpecMeteredRateRanges) {
    // The list passed in is kept, not copied, and the next updateItemSummaryInfo clears and
    // refills it.
    this.itemSpecMeteredRateRanges = itemSpecMeteredRateRanges;
  }

  /**
   * The range of metered rates of the presort specs under each item spec.
   * @return the itemSpecMeteredRateRanges
   */
  public List<String> getItemSpecMeteredRateRanges() {
    // Returns the held list itself, whose contents change on every updateItemSummaryInfo.
    return itemSpecMeteredRateRanges;
  }

  /**
   * @param useItemSpecMeteredRateRanges the useItemSpecMeteredRateRanges to set
   */
  public void setUseItemSpecMeteredRateRanges(boolean useItemSpecMeteredRateRanges) {
    this.useItemSpecMeteredRateRanges = useItemSpecMeteredRateRanges;
  }
  
  /**
   * @return the useItemSpecMeteredRateRanges
   */
  public boolean isUseItemSpecMeteredRateRanges(){
    return useItemSpecMeteredRateRanges;
  }

  /**
   * Computed from the item spec list for display in delivery spec panel tables.
   * @return the totalNumberOfPieces
   */
  public int getTotalNumberOfPieces() {
    return totalNumberOfPieces;
  }

  /**
   * Computed from the item spec list for display in delivery spec panel tables.
   * @param totalNumberOfPieces the totalNumberOfPieces to set
   */
  public void setTotalNumberOfPieces(int totalNumberOfPieces) {
    this.totalNumberOfPieces = totalNumberOfPieces;
  }

  /**
   * @return the allPiecesWeight
   */
  public BigDecimal getAllPiecesWeight() {
    return allPiecesWeight;
  }

  /**
   * @param allPiecesWeight the allPiecesWeight to set
   */
  public void setAllPiecesWeight(BigDecimal allPiecesWeight) {
    this.allPiecesWeight = allPiecesWeight;
  }

  /**
   * @param optionsString the optionsString to set
   */
  public void setOptionsString(String optionsString) {
    this.optionsString = optionsString;
  }

  /**
   * @return the optionsString
   */
  public String getOptionsString() {
    return optionsString;
  }

  /**
   * @return Returns the adviceOfReceiptOption.
   */
  public boolean isAdviceOfReceiptOption() {
    return adviceOfReceiptOption;
  }

  /**
   * @param adviceOfReceiptOption
   *          The adviceOfReceiptOption to set.
   */
  public void setAdviceOfReceiptOption(boolean adviceOfReceiptOption) {
    this.adviceOfReceiptOption = adviceOfReceiptOption;
  }

  /**
   * @return Returns the registeredOption.
   */
  public boolean isRegisteredOption() {
    return registeredOption;
  }

  /**
   * @param registeredOption
   *          The registeredOption to set.
   */
  public void setRegisteredOption(boolean registeredOption) {
    this.registeredOption = registeredOption;
  }

  /**
   * @return Returns the doNotForwardOption.
   */
  public boolean isDoNotForwardOption() {
    return doNotForwardOption;
  }

  /**
   * @param doNotForwardOption
   *          The doNotForwardOption to set.
   */
  public void setDoNotForwardOption(boolean doNotForwardOption) {
    this.doNotForwardOption = doNotForwardOption;
  }

  /**
   * @return the returnPostageGuaranteedOption
   */
  public boolean isReturnPostageGuaranteedOption() {
    return returnPostageGuaranteedOption;
  }

  /**
   * @param returnPostageGuaranteedOption the returnPostageGuaranteedOption to set
   */
  public void setReturnPostageGuaranteedOption(boolean returnPostageGuaranteedOption) {
    this.returnPostageGuaranteedOption = returnPostageGuaranteedOption;
  }

  /**
   * @return Returns the coverageOption.
   */
  public boolean isCoverageOption() {
    return coverageOption;
  }

  /**
   * @param coverageOption
   *          The coverageOption to set.
   */
  public void setCoverageOption(boolean coverageOption) {
    this.coverageOption = coverageOption;
  }

  /**
   * @return Returns the coverageAmountOption.
   */
  public BigDecimal getCoverageAmountOption() {
    return coverageAmountOption;
  }

  /**
   * @param coverageAmountOption
   *          The coverageAmountOption to set.
   */
  public void setCoverageAmountOption(BigDecimal coverageAmountOption) {
    this.coverageAmountOption = coverageAmountOption;
  }

  /**
   * @return Returns the adviceOfReceiptOptionEnabled.
   */
  public boolean isAdviceOfReceiptOptionEnabled() {
    return adviceOfReceiptOptionEnabled;
  }

  /**
   * @param adviceOfReceiptOptionEnabled
   *          The adviceOfReceiptOptionEnabled to set.
   */
  public void setAdviceOfReceiptOptionEnabled(boolean adviceOfReceiptOptionEnabled) {
    this.adviceOfReceiptOptionEnabled = adviceOfReceiptOptionEnabled;
  }

  /**
   * @return Returns the registeredOptionEnabled.
   */
  public boolean isRegisteredOptionEnabled() {
    return registeredOptionEnabled;
  }

  /**
   * @param registeredOptionEnabled
   *          The registeredOptionEnabled to set.
   */
  public void setRegisteredOptionEnabled(boolean registeredOptionEnabled) {
    this.registeredOptionEnabled = registeredOptionEnabled;
  }

  /**
   * @return Returns the doNotForwardOptionEnabled.
   */
  public boolean isDoNotForwardOptionEnabled() {
    return doNotForwardOptionEnabled;
  }

  /**
   * @param doNotForwardOptionEnabled
   *          The doNotForwardOptionEnabled to set.
   */
  public void setDoNotForwardOptionEnabled(boolean doNotForwardOptionEnabled) {
    this.doNotForwardOptionEnabled = doNotForwardOptionEnabled;
  }

  /**
   * @return the returnPostageGuaranteedOptionEnabled
   */
  public boolean isReturnPostageGuaranteedOptionEnabled() {
    return returnPostageGuaranteedOptionEnabled;
  }

  /**
   * @param returnPostageGuaranteedOptionEnabled the returnPostageGuaranteedOptionEnabled to set
   */
  public void setReturnPostageGuaranteedOptionEnabled(boolean returnPostageGuaranteedOptionEnabled) {
    this.returnPostageGuaranteedOptionEnabled = returnPostageGuaranteedOptionEnabled;
  }

  /**
   * @return Returns the coverageOptionEnabled.
   */
  public boolean isCoverageOptionEnabled() {
    return coverageOptionEnabled;
  }

  /**
   * @param coverageOptionEnabled
   *          The coverageOptionEnabled to set.
   */
  public void setCoverageOptionEnabled(boolean coverageOptionEnabled) {
    this.coverageOptionEnabled = coverageOptionEnabled;
  }

  public ProductSelector getProductSelector() {
    return productSelector;
  }

  public void setProductSelector(ProductSelector productSelector) {
    this.productSelector = productSelector;
  }

  public boolean isServiceEnabled() {
    return serviceEnabled;
  }

  public void setServiceEnabled(boolean serviceEnabled) {
    this.serviceEnabled = serviceEnabled;
  }

  public boolean isPresortDisclaimerVisible() {
    return presortDisclaimerVisible;
  }

  public void setPresortDisclaimerVisible(boolean presortDisclaimerVisible) {
    this.presortDisclaimerVisible = presortDisclaimerVisible;
  }

  public boolean isPresortsVisible() {
    return presortsVisible;
  }

  public void setPresortsVisible(boolean isVisible) {
    this.presortsVisible = isVisible;
  }
  
  public boolean isAllowQuantity() {
    return allowQuantity;
  }

  public void setAllowQuantity(boolean allowQuantity) {
    this.allowQuantity = allowQuantity;
  }

  public boolean isWeightPerPieceEnabled() {
    return weightPerPieceEnabled;
  }

  public void setWeightPerPieceEnabled(boolean weightPerPieceEnabled) {
    this.weightPerPieceEnabled = weightPerPieceEnabled;
  }

  public boolean isTotalWeightEnabled() {
    return totalWeightEnabled;
  }

  public void setTotalWeightEnabled(boolean totalWeightEnabled) {
    this.totalWeightEnabled = totalWeightEnabled;
  }

  public ProductScope getProductScope() {
    return productScope;
  }

  public void setProductScope(ProductScope productScope) {
    this.productScope = productScope;
  }

  public boolean isPremiumFeatures() {
    return premiumFeatures;
  }

  public void setPremiumFeatures(boolean premiumFeatures) {
    this.premiumFeatures = premiumFeatures;
  }
  
  public boolean isSsDate() {
    return ssDate;
  }

  public void setSsDate(boolean ssDate) {
    this.ssDate = ssDate;
  }

  /**
   * @return the totalWeight
   */
  public BigDecimal getTotalWeight() {
    return totalWeight;
  }

  /**
   * @param totalWeight the totalWeight to set
   */
  public void setTotalWeight(BigDecimal totalWeight) {
    this.totalWeight = totalWeight;
  }

  /**
   * @return the weightPerPiece
   */
  public BigDecimal getWeightPerPiece() {
    return weightPerPiece;
  }

  /**
   * @param weightPerPiece the weightPerPiece to set
   */
  public void setWeightPerPiece(BigDecimal weightPerPiece) {
    this.weightPerPiece = weightPerPiece;
  }

  public boolean isDeposit11AmEnabled() {
    return deposit11AmEnabled;
  }

  public void setDeposit11AmEnabled(boolean deposit11AmAvailable) {
    this.deposit11AmEnabled = deposit11AmAvailable;
  }
  
  public OutletId getUaDepositLocation() {
    return uaDepositLocation;
  }

  public void setUaDepositLocation(OutletId uaDepositLocation) {
    this.uaDepositLocation = uaDepositLocation;
  }

  public boolean isCoverageAmountEnabled() {
      return coverageAmountEnabled;
  }

  public void setCoverageAmountEnabled(boolean coverageAmountEnabled) {
      this.coverageAmountEnabled = coverageAmountEnabled;
  }

  public boolean isHighDemand() {
      return highDemand;
  }
  
  public void setHighDemand(boolean value) {
      this.highDemand = value;
  }

}
