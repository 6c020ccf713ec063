/*
 * Keeps a delivery request consistent with its selected service, which is the product id at
 * "deliverySpec.productId". On a change, propertyChanged recalculates options, applies the
 * oversize rule, copies packaging defaults from the user's preferences when a product is first
 * chosen, and sets the document flag and its editability from the product's document declaration
 * for the destination country. It also turns off delivery notification for three small-packet
 * products and refreshes the non-delivery instructions and tracking-number permission.
 * beforeSetBean rebuilds the product list from the incoming bean's country, contract and category.
 * afterSetBean repeats the option, oversize, document and delivery steps but not the packaging
 * defaults.
 */
package cpdt.desktop.shipping.pmodel.dr.propertychangehandlers;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.PreferenceHelper;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;
import cpdt.desktop.shipping.preference.ShippingPreferenceModel;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CustomerLabelType;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductId;
import cpdt.domain.product.ProductDetails;
import cpdt.domain.product.ProductDocumentDeclaration;

public class ServiceChangeHandler extends PropertyChangeHandler<ShippingDRModel, ShippingDREditAdapter> {
  /**
   * Compared by exact text in processDeliveryUpdates, and a match on any of these three disables
   * delivery notification.
   */
  private static final String INT_SMALL_AIR = "INT.SP.AIR";
  private static final String INT_SMALL_SURFACE = "INT.SP.SURF";
  private static final String USA_SMALL_AIR = "USA.SP.AIR";

  /**
   * Static, so one instance is shared by every ServiceChangeHandler; WidthChangeHandler holds its
   * own separate instance.
   */
  private static OversizeRule oversizeRule = new OversizeRule();

  public String getPropertyName() {
    return "deliverySpec.productId";
  }

  @Override
  public void propertyChanged(final ShippingDREditAdapter adapter,
                              final Object oldValue,
                              final Object newValue) {
    // Both casts assume a ProductId or null; any other type throws ClassCastException.
    ProductId oldProductID = (ProductId)oldValue;
    ProductId newProductID = (ProductId)newValue;

    adapter.recalculateOptions();
    oversizeRule.process(adapter);

    // Packaging defaults are applied only on a live change, never from afterSetBean, so loading a
    // bean keeps its stored packaging flags.
    processPackagingOptions(adapter, oldProductID, newProductID);
    processDocumentIndicator(adapter, newProductID);
    processDeliveryUpdates(adapter, newProductID);

    // The label type is read from the adapter after the updates above, then passed with the new
    // product id.
    CustomerLabelType customerLabelType =
               (CustomerLabelType) adapter.getValue("deliverySpec.itemSpecification.customerLabelType");

    adapter.updateNonDeliveryInstructions(newProductID, customerLabelType);

    adapter.updateAllowTrackingNumber();
  }

  @Override
  public void beforeSetBean(ShippingDREditAdapter adapter,
                            ShippingDRModel newBean,
                            Object value) {
    CountryCode countryCode = (CountryCode) newBean.getValue("deliverySpec.destination.recipient.country");
    ContractId contractId = (ContractId) newBean.getValue("settlementDetails.contractId");
    ProductCategory category = (ProductCategory) newBean.getValue("category");

    // The first and third arguments are null and the boolean is false here, unlike the call made
    // when the view mode changes.
    adapter.updateProductList(null, countryCode, null, contractId, false, category);

    CustomerLabelType customerLabelType =
               (CustomerLabelType) newBean.getValue("deliverySpec.itemSpecification.customerLabelType");

    // The incoming value is cast to ProductId, so it must be a ProductId or null.
    adapter.updateNonDeliveryInstructions((ProductId) value, customerLabelType);
  }

  @Override
  public void afterSetBean(ShippingDREditAdapter adapter, ShippingDRModel newBean, Object value) {
    ProductId newProductID = (ProductId)value;

    // Unlike propertyChanged, this path skips packaging defaults, non-delivery instructions and
    // the tracking-number update.
    adapter.recalculateOptions();
    oversizeRule.process(adapter);
    processDocumentIndicator(adapter, newProductID);
    processDeliveryUpdates(adapter, newProductID);
  }

  private void processPackagingOptions(final ShippingDREditAdapter adapter,
                                       final ProductId oldProductID,
                                       final ProductId newProductID) {
    // Runs only on a transition from no product to a product. For example, null to any id copies
    // preferences, while one id to another, or clearing, leaves the packaging flags unchanged.
    if (oldProductID == null && newProductID != null) {
      ShippingPreferenceModel prefs = PreferenceHelper.getPreferenceModel();
      // Boolean.TRUE.equals treats a null or absent flag as false, so the preference is copied
      // only when the flag is explicitly true.
      if (Boolean.TRUE.equals(adapter.getValue("allowUserSetMailingTube"))) {
        adapter.setValue("deliverySpec.itemSpecification.physicalCharacteristics.mailingTube",
                         prefs.getValue("parcelInfo.mailingTube"));
      }
      if (Boolean.TRUE.equals(adapter.getValue("allowUserSetUnpackaged"))) {
        adapter.setValue("deliverySpec.itemSpecification.physicalCharacteristics.unpackaged",
                         prefs.getValue("parcelInfo.unpackaged"));
      }
      if (Boolean.TRUE.equals(adapter.getValue("allowUserSetOversize"))) {
        adapter.setValue("deliverySpec.itemSpecification.physicalCharacteristics.oversized",
                         prefs.getValue("parcelInfo.oversized"));
      }
    }
  }

  private void processDocumentIndicator(final ShippingDREditAdapter bean,
                                        final ProductId productID) {
    if (productID == null) {
      /* The product ID is being cleared.  So default the document
         indicator to no and make the indicator read-only.  */
      bean.setValue("deliverySpec.itemSpecification.physicalCharacteristics.document",
                    false);
      bean.setValue("allowUserSetDocument", false);
    } else {
      /* Set the document default according to the declaration and user selection.  */
      ProductDocumentDeclaration docDecl = null;

      CountryCode countryCode = (CountryCode)bean.getValue("deliverySpec.destination.recipient.country");
      // Details depend on both product and recipient country, so the same product can give
      // different declarations per destination.
      ProductDetails prodDetails = BeanManager.getProductService().getProductDetails(productID, countryCode);

      //If details are null then assume not applic.
      if (prodDetails != null) {
        docDecl = prodDetails.getDocumentDeclaration();
      }

      //Permanently ensure documents are not enabled if document declaration is null.
      if (docDecl == null) {
        bean.setValue("deliverySpec.itemSpecification.physicalCharacteristics.document",
                      false);
        bean.setValue("allowUserSetDocument", false);
      } else {
        // A declaration not listed below falls to the empty default and changes neither the
        // document value nor its editability.
        switch (docDecl) {
          case DOCONLY:
            // If a "document required" product is selected, force the document flag
            // to checked and make it read-only.
            bean.setValue("deliverySpec.itemSpecification.physicalCharacteristics.document",
                          true);
             bean.setValue("allowUserSetDocument", false);
             break;
          case NOTAPPLIC:
            //Automatically de-select the document checkbox.  Country does not allow documents.
            bean.setValue("deliverySpec.itemSpecification.physicalCharacteristics.document",
                      false);
            bean.setValue("allowUserSetDocument", false);
            break;
          case REQUEST:
            //Normal enable/disable behavior here, following whether the DR is writable.
            bean.setValue("allowUserSetDocument", bean.isDRWritable());
            break;
          default:
        }
      }
    }
  }

  private void processDeliveryUpdates(final ShippingDREditAdapter bean,
                                      final ProductId productID) {
    // A cleared product re-enables delivery notification.
    if (productID == null) {
     bean.setValue("allowDeliveryNotification", true);
    } else if (productID.toString().equals(USA_SMALL_AIR)
            || productID.toString().equals(INT_SMALL_AIR)
            || productID.toString().equals(INT_SMALL_SURFACE)) {
     bean.setValue("allowDeliveryNotification", false);
    } else {
     bean.setValue("allowDeliveryNotification", true);
    }
  }
}
