package cpdt.desktop.shipping.pmodel.dr.propertychangehandlers;

import cpdt.desktop.bean.ViewMode;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;
import cpdt.desktop.shipping.pmodel.job.RetainedDRInfo;
import cpdt.desktop.shipping.util.ViewModeUtil;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CustomerLabelType;
import cpdt.domain.common.ItemType;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.rule.util.ApplicationMessages;

import java.util.List;

/**
 * The view mode decides item type, customer label type, which fields show, and which recipient and
 * size fields are cleared.
 */
public class ViewModeChangeHandler extends PropertyChangeHandler<ShippingDRModel, ShippingDREditAdapter> {
  public String getPropertyName() {
    return "viewMode";
  }

  @Override
  public void beforeSetBean(final ShippingDREditAdapter adapter,
                            final ShippingDRModel newBean,
                            final Object value) {
    // The mode list is filled for one-step or regular shipping, then the mode is derived from the
    // bean's item and label types so it agrees with them.
    boolean oneStepShipping = newBean.isOneStepShipment();
    List<ViewMode> viewModes = ShippingResourceHelper.getDRModes(oneStepShipping);
    adapter.getDRModeSelectionInList().setList(viewModes);

    ItemType itemType = (ItemType) newBean.getValue("deliverySpec.itemSpecification.itemType");
    CustomerLabelType labelType =
               (CustomerLabelType) newBean.getValue("deliverySpec.itemSpecification.customerLabelType");
    ViewMode viewMode = ViewModeUtil.getViewMode(itemType, labelType);
    newBean.setViewMode(viewMode);
  }

  @Override
   public void propertyChanged(final ShippingDREditAdapter adapter,
                               final Object oldValue,
                               final Object newValue) {
     processModeChange(adapter, (ViewMode) newValue);
   }

  @Override
  public void afterSetBean(final ShippingDREditAdapter adapter,
                           final ShippingDRModel newBean,
                           final Object value) {
    processModeChange(adapter, (ViewMode) value);

    DeliveryRequestStatus drStatus = newBean.getBean().getStatus();
    String viewMode = ((ViewMode) value).getKey();
    // Warn when the stored product is not in the current service list
    if (!DeliveryRequestStatus.NEW.equals(drStatus)
        && !DeliveryRequestStatus.RECONCILED.equals(drStatus)
        && !DeliveryRequestStatus.VOIDED.equals(drStatus)
        && !viewMode.equals("enums.drModes.prepaidNoBarcode")
        && !viewMode.equals("enums.drModes.prepaidWithBarcode")
        && adapter.getServiceList().isSelectionEmpty()
        && newBean.getValue("deliverySpec.productId") != null) {
      // Shown only when the status is not NEW, RECONCILED or VOIDED, the mode is not prepaid, and
      // a stored product is set but not selected in the service list.
      BeanManager.getMessageDialog().showMessage(null, ApplicationMessages.PSIDInv);
    }
    /* Disable service field for printed, voided and reconciled items. */
    if (DeliveryRequestStatus.VOIDED.equals(drStatus) ||
        DeliveryRequestStatus.RECONCILED.equals(drStatus) ||
        DeliveryRequestStatus.PRINTED.equals(drStatus)) {
      // Only ever set to true here; other statuses leave the flag as it was.
      adapter.setValue("disableServiceSelection", true);
    }
  }

  private void processModeChange(final ShippingDREditAdapter adapter,
                                 final ViewMode value) {
    // value must not be null, since getKey is called on it before anything else.
    String key = value.getKey();
    // Convert the view mode into item type and customer label type for use within the DR.
    ItemType itemType = ViewModeUtil.getItemType(value);
    CustomerLabelType labelType = ViewModeUtil.getCustomerLabelType(value);

    /* We cache off the item type before setting it on the dr so that we know if its value
       changed. If it changed then we need to clear out the sku and product id
       properties */
    ItemType oldItemType = (ItemType) adapter.getValue("deliverySpec.itemSpecification.itemType");

    adapter.setValue("deliverySpec.itemSpecification.itemType", itemType);
    adapter.setValue("deliverySpec.itemSpecification.customerLabelType", labelType);
    RetainedDRInfo retainedDRInfo = adapter.getJobModel().getRetainedDRInfo();
    retainedDRInfo.setItemType(itemType);
    retainedDRInfo.setCustomerLabelType(labelType);
    // Clears SKU and product only when both old and new item types are known and differ; a first
    // assignment from null keeps them.
    if ((oldItemType != null) && (itemType != null) && (oldItemType != itemType)) {
      adapter.setValue("deliverySpec.sku", null);
      adapter.setValue("deliverySpec.productId", null);
    }

    /* The service (or SKU) selection should be shown only for modes except PrepaidNoBarcode. */
    boolean showServiceSelection = !key.equals("enums.drModes.prepaidNoBarcode");
    adapter.setValue("showServiceSelection", showServiceSelection);

    /* Anytime the DR mode changes, the pricing actions should be recalculated. */
    adapter.updatePricingActions();

    /* The country list depends on item type and customer label type, and
       regions and postal rules depend on the country. So update them all. */
    adapter.updateCountrySelectionInList();
    adapter.updateAllowRegionAndPostal();

    /* If the DR mode changes, we should update the allowQuantity rule. */
    adapter.updateAllowQuantity();

    /* Refresh the envelope SKU list for the new mode. */
    adapter.updateEnvelopeSkuSelectionInList();

    /* Reapply the SKU rules for the new mode. */
    adapter.handleSkuChange();

    /* Finally update the product list and the currently selected product. */
    ContractId contractId = (ContractId) adapter.getValue("settlementDetails.contractId");
    CountryCode countryCode =
                (CountryCode) adapter.getValue("deliverySpec.destination.recipient.country");
    ProductCategory category = (ProductCategory) adapter.getValue("category");

    // Runs after the SKU rules and before recalculateOptions, which then works from the refreshed
    // product list.
    adapter.updateProductList(countryCode, countryCode, contractId, contractId, true, category);

    adapter.recalculateOptions();

    /* Clear the recipient fields, except for unlabelled, prepaid without barcode,
       and address barcode outside Canada modes. */
    if (!"enums.drModes.parcelUnlabelled".equals(key) &&
        !"enums.drModes.prepaidNoBarcode".equals(key) &&
        (!"enums.drModes.parcelAddressBarcode".equals(key) || CountryCode.CANADA.equals(countryCode))) {
      // Clear Recipient Fields...
      adapter.setValue("deliverySpec.destination.recipient.name", null);
      adapter.setValue("deliverySpec.destination.recipient.company", null);
      adapter.setValue("deliverySpec.destination.recipient.address1", null);
      adapter.setValue("deliverySpec.destination.recipient.address2", null);
      adapter.setValue("deliverySpec.destination.recipient.additionalInfo", null);
      adapter.setValue("deliverySpec.destination.recipient.city", null);
    }
    /* Prepaid labels has fixed fields. Nullify user entered values. */
    if ("enums.drModes.prepaidNoBarcode".equals(key) ||
        "enums.drModes.prepaidWithBarcode".equals(key)) {
      // Only the three dimensions are cleared; other physical characteristics are left.
      adapter.setValue("deliverySpec.itemSpecification.physicalCharacteristics.length", null);
      adapter.setValue("deliverySpec.itemSpecification.physicalCharacteristics.height", null);
      adapter.setValue("deliverySpec.itemSpecification.physicalCharacteristics.width", null);
    }

    adapter.updateAllowTrackingNumber();

    /* Must repaint the non delivery instructions so it updates the enabled status
       of the combo box.  */
    ProductId productId =
               (ProductId) adapter.getValue("deliverySpec.productId");

    // Uses the label type just derived, and a product id read after the possible clearing above,
    // so it may be null.
    adapter.updateNonDeliveryInstructions(productId, labelType);

    //update enablement of countryfield and borders of contract field on change of viewmode
    adapter.updatePreLabelledFieldEnablement();
   }
}
