/*
 * Collects the string keys under which values on the shipping delivery-request screens are stored
 * and read through an edit adapter's setValue and getValue, as the handlers do with SHOW_QUANTITY,
 * PROP_VIEW_MODE and PROP_ALLOW_CHANGE_TAX_ID. It extends the common key class, so the inherited
 * keys and the shipping ones can both be reached through this one class name. It declares only
 * static final strings, and the private constructor keeps it from being instantiated. Lookups
 * match the string value and not the constant's name, so changing a value detaches any code that
 * still uses the old text.
 */
package cpdt.desktop.shipping.pmodel.dr;

import cpdt.desktop.fooshi.pmodel.dr.FooshiPModelPropConstants;

public class ShippingPModelPropConstants extends FooshiPModelPropConstants {

    /**
     * Total customs value
     */
    public static final String PROP_TOTAL_CUSTOMS_VALUE = "totalCustomsValue";
    /**
     * The stored key text is totalCustomsWeight, which differs from the constant name; anything
     * that binds by literal string must use that text.
     */
    public static final String PROP_TOTAL_WEIGHT = "totalCustomsWeight";
    public static final String PROP_SELECTED_CURRENCY_VALUE = "selectedCurrencyValue";
    public static final String PROP_ALLOW_CUSTOMS_QUANTITY = "allowCustomsQuantity";

    /**
     * Customs prepaid indicator
     * Flag if the DR has customs prepaid flag on
     */
    public static final String PROP_SELECTED_CUSTOM_PREPAID_IND_VALUE = "selectedCustomPrepaidIndValue";
    /**
     * Allow the user to set the customs "prepaid" indicator
     */
    public static final String PROP_ALLOW_USER_CUSTOMS_PREPAID = "allowUserCustomsPrepaid";
    /**
     * Allow the user to change / update the customs details
     */
    public static final String PROP_ALLOW_USER_CHANGE_CUSTOMS = "allowUserChangeCustoms";
    /**
     * Allow the user to set the currency conversion rate
     */
    public static final String PROP_ALLOW_USER_SET_CURRENCY_CONVERSION_RATE = "allowUserSetCurrencyConversionRate";
    /**
     * Determines if the textbox where the reason is entered is editable or not
     */
    public static final String PROP_ALLOW_CUSTOMS_OTHER_REASON = "allowCustomsOtherReason";

    public static final String PROP_REPAINT_CUSTOMS_TABLE = "repaintCustomsTable";
    public static final String PROP_ENABLE_SCALE_BUTTON = "enableScaleButton";
    public static final String PROP_SKU_PRODUCT_WITH_DETAILS = "skuProductWithDetails";
    public static final String PROP_CUSTOMS_TAB_ENABLED = "customsTabEnabled";

    public static final String PROP_SELECTED_PREDEFINED_GOOD = "selectedPredefinedGood";
    public static final String PROP_PREDEFINED_GOOD_QUANTITY = "predefinedGoodQuantity";

    /**
     * CategoryChangeHandler writes a ViewMode under this key when the current item and label types
     * are not available for the category.
     */
    public static final String PROP_VIEW_MODE = "viewMode";

    // Shipping related property ids
    public static final String ALLOW_RATE_SHOP = "allowRateShop";
    /**
     * From here on most keys drop the PROP_ prefix; the prefix has no effect on lookups, because
     * only the string value is matched.
     */
    public static final String ALLOW_TRACKING_NUMBER = "allowTrackingNumber";
    public static final String SHOW_SERVICE_SELECTION = "showServiceSelection";
    public static final String DISABLE_SERVICE_SELECTION = "disableServiceSelection";
    public static final String ALLOW_QUANTITY = "allowQuantity";
    /**
     * Holds a boolean that CategoryChangeHandler sets to false for the one-step shipping category
     * and to true for any other category.
     */
    public static final String SHOW_QUANTITY = "showQuantity";
    public static final String ALLOW_REGION_AND_POSTAL = "allowRegionAndPostal";
    public static final String ALLOW_ADDRESS_NAME = "allowAddressName";
    public static final String ALLOW_ADDRESS_COMPANY = "allowAddressCompany";
    public static final String ALLOW_ADDRESS_LINE1 = "allowAddressLine1";
    public static final String ALLOW_ADDRESS_CITY = "allowAddressCity";
    public static final String ALLOW_ADDRESS_PHONE = "allowAddressPhone";
    public static final String ALLOW_DELIVERY_NOTIFICATION = "allowDeliveryNotification";
    /**
     * The PARCELINFO_ constants store key text that begins with allowUserSet, so the wording of
     * the constant and the key differ.
     */
    public static final String PARCELINFO_OVERSIZE_USER_ALLOWED_SET = "allowUserSetOversize";
    public static final String PARCELINFO_DOCUMENT_USER_ALLOWED_SET = "allowUserSetDocument";
    public static final String PARCELINFO_MAILING_TUBE_USER_ALLOWED_SET = "allowUserSetMailingTube";
    public static final String PARCELINFO_UNPACKAGED_USER_ALLOWED_SET = "allowUserSetUnpackaged";
    public static final String PARCELINFO_UNPACKAGED_FOR_DEST_USER_ALLOWED_SET = "allowUserSetUnpackagedForDestination";
    public static final String ALLOW_NON_DELIVERY_HANDLING_SELECTION = "allowNonDeliveryHandlingSelection";
    public static final String ALLOW_INTERLINER = "allowInterliner";
    public static final String ALLOW_CIF = "allowCif";
    public static final String PROP_DISPLAY_CIF = "displayCif";
    public static final String ALLOW_CREDIT_CARD_SELECTION = "allowCreditCardSelection";
    public static final String PROP_DISPLAY_CREDIT_CARD = "displayCreditCard";
    public static final String PROP_SELECTED_CREDIT_CARD_ALIAS = "selectedCreditCardAlias";
    public static final String PROP_CVV = "cvv";
    public static final String PROP_SHOW_CVV = "showCVV";
    public static final String ALLOW_THIRD_PARTY_ACCOUNT_SELECTION = "allowThirdPartyAccountSelection";

    public static final String PROP_DISPLAY_THIRD_PARTY_ACCOUNT = "displayThirdPartyAccount";
    public static final String PROP_SELECTED_THIRD_PARTY_ACCOUNT = "selectedThirdPartyAccount";

    /**
     * Any code or binding that names this property directly must spell it exactly as this value
     * does.
     */
    public static final String PROP_INITIAL_EXPAND_BILLING_INFO = "intialExpandBillingInfo";

    //whether or not this screen is part of one step shipping
    public static final String PROP_ONE_STEP_SHIPMENT = "oneStepShipment";

    public static final String OPTION_AVAILABILITY = "optionAvailability";
    public static final String COVERAGE_MESSAGE_AVAILABLE = "coverageMessageAvailable";
    public static final String NON_DELIVERY_HANDLING_APPLICABLE = "nonDeliveryHandlingApplicable";
    public static final String INTERLINER_APPLICABLE = "interlinerApplicable";
    public static final String INTERLINERABLE_PRODUCTS = "interlinerAbleProductIds";
    /**
     * CountryChangeHandler sets this to true only when the destination is not Canada and the
     * request is writable; for Canada it also clears the tax id.
     */
    public static final String PROP_ALLOW_CHANGE_TAX_ID = "allowChangeTaxID";

    /**
     * These four keys store the short forms shown here, without the word selected that appears in
     * the constant names.
     */
    public static final String NOTIF_CLIENT1_SELECTED = "notifClient1";
    public static final String NOTIF_CLIENT2_SELECTED = "notifClient2";
    public static final String NOTIF_MAILED_BY_SELECTED = "notifMailedBy";
    public static final String NOTIF_BEHALF_OF_SELECTED = "notifBehalfOf";

    public static final String PROP_RETURN_OPTION = "returnOption";
    public static final String PROP_ALLOW_USER_CHANGE_RETURN_TO = "allowUserChangeReturnTo";

    public static final String PROP_ALLOW_MAX_COVERAGE = "allowMaxCoverage";

    /**
     * Private, so the class is never instantiated and its members are read only statically.
     */
    private ShippingPModelPropConstants() {
    }
}
