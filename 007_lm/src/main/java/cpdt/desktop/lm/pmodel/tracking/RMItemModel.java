package cpdt.desktop.lm.pmodel.tracking;

import cpdt.client.addressed.product.service.ProductSelectorService;
import cpdt.client.mailing.product.service.ProductSelector;
import cpdt.client.product.service.ProductService;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.dr.DRModel;
import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.domain.addressed.lettermail.RegisteredMailItem;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductId;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.product.ProductDetails;
import cpdt.domain.product.ProductScope;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Presentation Model for a Registered Mail item.
 */
public class RMItemModel extends WrappedBeanModel<RegisteredMailItem> {

  /**
   * Missing mandatory properties for a RM.
   */
  private Set<String> missingMandatoryProperties = new HashSet<String>();

  /**
   * DR model.
   */
  private final DRModel drModel;

  /**
   * Properties that never result in change of the bean.
   */
  private static final String[] nonBeanChangingProperties = new String[] {
  // No non bean changing properties exist for RM Item.
  };

  /**
   * Bean Access for Product Selector.
   */
  public static final String PRODUCT_SELECTOR = "productSelector";

  /**
   * Bean access for Search Criteria search criteria.
   */
  public static final String SEARCH_CRITERIA = "searchCriteria";

  /**
   * Bean access for coverage option enabled indicator.
   */
  public static final String COVERAGE_OPTION_ENABLED = "coverageOptionEnabled";

  /**
   * Bean access for Coverage amount enabled indicator.
   */
  public static final String COVERAGE_AMOUNT_ENABLED = "coverageAmountEnabled";

  /**
   * Bean access for quickship fields enabled indicator.
   */
  public static final String QUICKSHIP_FIELDS_ENABLED = "quickshipFieldsEnabled";

  /**
   * The selected Product.
   */
  private ProductSelector productSelector;

  /**
   * Defines criteria for search of shippers.
   */
  private String searchCriteria;

  /**
   * Indicates whether the coverage options can be added.
   */
  private boolean coverageOptionEnabled;

  /**
   * Indicates whether the coverage amount is enabled.
   */
  private boolean coverageAmountEnabled;

  /**
   * Indicates whether quickship fields can be modified.
   */
  private boolean quickshipFieldsEnabled;

  public RMItemModel(RegisteredMailItem bean, DRModel drModel) {

    super(bean);
    // This must be assigned before initServiceInfo(), which reads the delivery request from
    // drModel.
    this.drModel = drModel;

    // drModel's bean must be a DeliveryRequest with settlement details and an induction spec,
    // because they are cast and dereferenced without checks.
    initServiceInfo();
  }

  /**
   * Initializes the product selector for the registered mail item.
   */
  private void initServiceInfo() {

    // productId and sizeClass come from the wrapped bean and may be null.
    ProductId productId = (ProductId) getValue("productId");
    SizeClassCode sizeClassCode = (SizeClassCode) getValue("sizeClass");
    // search criteria values must be initialized.
    ProductSelector productSelection = new ProductSelector(productId,
        sizeClassCode, null, null, null);

    ProductSelectorService pss = (ProductSelectorService) BeanManager.getBean(BeanManager.BeanNames.productSelectorService);

    ProductCategory category = drModel.getBean().getCategory();
    ContractId contractId = drModel.getBean().getSettlementDetails().getContractId();
    MailingInductionTypeCode mitCode = drModel.getBean().getInductionSpec().getMailingInductionTypeCode();

    ProductScope productScope = null;

    // For the IILM category a product scope is required. Without a product id or product details,
    // the method returns early and productSelector stays null.
    if (MailingConst.IILM_CATEGORY.equals(category)) {
      // Product Scope need to be passed if the category is IILM

      if (productId != null) {
        ProductService ps = BeanManager.getProductService();
        ProductDetails productDetails = ps.getProductDetails(productId);

        if (productDetails != null) {
          productScope = productDetails.getScope();
        }
      }

      // If product Scope has not been initialized return.
      if (productScope == null) {
        return;
      }
    }

    // For categories other than IILM, productScope is passed as null.
    List<ProductSelector> prodSelList = pss.getProductSelectors(category,
        mitCode, contractId, productScope);

    // The first selector equal to the one built from productId and sizeClass is taken. If none
    // matches, productSelector stays null.
    for (ProductSelector selector : prodSelList) {

      if (selector.equals(productSelection)) {
        setProductSelector(selector);
        break;
      }
    }
  }

  public ProductSelector getProductSelector() {

    return productSelector;
  }

  /**
   * A null selector clears the field but leaves productId unchanged. A non-null one also writes
   * its product id into the wrapped bean.
   */
  public void setProductSelector(ProductSelector productSelector) {

    this.productSelector = productSelector;
    if (productSelector != null) {
      setValue("productId",
          productSelector.getProductId());
    }
  }

  /**
   * Gets whether coverage amount is enabled.
   */
  public boolean isCoverageAmountEnabled() {

    return coverageAmountEnabled;
  }

  /**
   * Sets whether coverage amount is enabled.
   */
  public void setCoverageAmountEnabled(boolean coverageAmountEnabled) {

    this.coverageAmountEnabled = coverageAmountEnabled;
  }

  /**
   * Gets whether coverage option is enabled.
   */
  public boolean isCoverageOptionEnabled() {

    return coverageOptionEnabled;
  }

  /**
   * Sets whether coverage option is enabled.
   */
  public void setCoverageOptionEnabled(boolean coverageOptionEnabled) {

    this.coverageOptionEnabled = coverageOptionEnabled;
  }

  /**
   * Gets whether quickship fields are enabled.
   */
  public boolean isQuickshipFieldsEnabled() {

    return quickshipFieldsEnabled;
  }

  /**
   * Sets whether quickship fields are enabled.
   */
  public void setQuickshipFieldsEnabled(boolean quickshipFieldsEnabled) {

    this.quickshipFieldsEnabled = quickshipFieldsEnabled;
  }

  /**
   * Gets the selected shipper search criteria.
   */
  public String getSearchCriteria() {

    return searchCriteria;
  }

  /**
   * Sets the selected shipper search criteria.
   */
  public void setSearchCriteria(String searchCriteria) {

    this.searchCriteria = searchCriteria;
  }

  /**
   * Determines if a particular property will always actually change the
   * underlying bean.
   * 
   * @param value The name of the property.
   * @return false if the property never changes the underlying bean. This
   *         implementation errs toward assuming the bean is always changing so
   *         as to avoid unexpected "Enable" or "Disable" effects to controls
   *         that are bound to the adapter.
   */
  public boolean isPropertyBeanChanging(String value) {

    // Returns false only for names listed in nonBeanChangingProperties. That array is empty, so
    // this always returns true, including for a null name.
    boolean returnValue = true; // Assume true

    for (String propertyName : nonBeanChangingProperties) {
      if (propertyName.equals(value)) {

        returnValue = false;
        break;
      }
    }

    return returnValue;
  }

  /**
   * The missing mandatory properties. For the time being only the missing
   * properties in {@link RegisteredMailItem} bean can be returned.
   * 
   * @return Names of missing mandatory properties in a set.
   */
  public Set<String> getMissingMandatoryProperties() {

    // The held set itself is returned, so changes made by the caller change this model's state.
    return missingMandatoryProperties;
  }

  /**
   * sets the missing mandatory properties to the given values.
   * 
   * @param missingMandatoryProperties
   */
  public void setMissingMandatoryProperties(Set<String> missingMandatoryProperties) {

    // The reference is stored as given and null is accepted. MandatoryPropertyMonitor sets this
    // through the adapter property of the same name.
    this.missingMandatoryProperties = missingMandatoryProperties;
  }
}
