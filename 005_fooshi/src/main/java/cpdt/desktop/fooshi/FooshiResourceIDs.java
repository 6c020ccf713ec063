/*
 * Holds string constants in nested classes that mirror nested classes of ResourceIDs, and each one
 * extends its counterpart, so one qualified name such as FooshiResourceIDs.DrPanel reaches both
 * the inherited constants and the ones declared here. Most values append a suffix to a dotted
 * section prefix, so every key in a section shares a root: "drPanel.parcelInfo." + "container"
 * gives "drPanel.parcelInfo.container". Each field is static final and is set only from literals
 * and other such constants, so each value is a compile-time constant that Java copies into the
 * code that reads it, and classes using a changed value must be recompiled to see the new text. No
 * state is held and no call order applies.
 */
package cpdt.desktop.fooshi;

import cpdt.desktop.util.ResourceIDs;

/**
 * Static members declared in ResourceIDs are also reachable through this class's name. A nested
 * class or field here with the same name as one in ResourceIDs hides that member when it is
 * reached through FooshiResourceIDs.
 */
public class FooshiResourceIDs extends ResourceIDs
{
   /**
    * Keys are grouped by section prefix: sendTo, fromAddress, returnTo, parcelInfo,
    * servicesAndOptions, additionalInfo and billingInfo. The class declares no constructor, so
    * Java gives it a public default one.
    */
   public static class DrPanel extends ResourceIDs.DrPanel
   {
      /**
       * TITLE and ICON sit directly under the "drPanel." root with no section segment, giving
       * "drPanel.title" and "drPanel.icon".
       */
      public static final String TITLE = "drPanel.title";
      public static final String ICON = "drPanel.icon";
      
      /**
       * Private, but still readable anywhere inside FooshiResourceIDs, because Java lets a
       * top-level class reach the private members of its nested classes. Outside code sees only
       * the finished keys, for example SEND_TO_SEPARATOR, which is "drPanel.sendTo.seperator"
       * spelled exactly as written.
       */
      private static final String SEND_TO_PREFIX = "drPanel.sendTo.";
      public static final String SEND_TO_SEPARATOR = SEND_TO_PREFIX + "seperator";
      public static final String LBL_ORDER_ID_REF = SEND_TO_PREFIX + "orderIdRef";
      public static final String LBL_NAME = SEND_TO_PREFIX + "name";
      /**
       * Each tooltip key adds "ToolTip" to the suffix of the label key above it, so
       * "drPanel.sendTo.name" pairs with "drPanel.sendTo.nameToolTip".
       */
      public static final String TOOLTIP_NAME = SEND_TO_PREFIX + "nameToolTip";
      public static final String LBL_COMPANY = SEND_TO_PREFIX + "company";
      public static final String LBL_ADDL_INFO = SEND_TO_PREFIX + "addlInfo";
      public static final String LBL_ADDR_LINE_1 = SEND_TO_PREFIX + "addrLine1";
      public static final String TOOLTIP_ADDR_LINE_1 = SEND_TO_PREFIX + "addrLine1ToolTip";
      public static final String LBL_ADDR_LINE_2 = SEND_TO_PREFIX + "addrLine2";
      public static final String TOOLTIP_ADDR_LINE_2 = SEND_TO_PREFIX + "addrLine2ToolTip";
      public static final String LBL_CITY = SEND_TO_PREFIX + "city";
      public static final String LBL_COUNTRY = SEND_TO_PREFIX + "country";
      public static final String LBL_PROVINCE = SEND_TO_PREFIX + "province";
      /**
       * LBL_PROVINCE and LBL_STATE, like LBL_POSTAL_CODE and LBL_ZIP below, are distinct keys in
       * the same sendTo section that differ only in their last segment.
       */
      public static final String LBL_STATE = SEND_TO_PREFIX + "state";
      public static final String LBL_POSTAL_CODE = SEND_TO_PREFIX + "postalCode";
      public static final String TOOLTIP_POSTAL_CODE = SEND_TO_PREFIX + "postalCodeToolTip";
      public static final String LBL_ZIP = SEND_TO_PREFIX + "zip";
      public static final String LBL_CONTACT_PHONE = SEND_TO_PREFIX + "contactPhone";
      public static final String TOOLTIP_CONTACT_PHONE = SEND_TO_PREFIX + "contactPhoneToolTip";
      public static final String LBL_TAX_ID = SEND_TO_PREFIX + "taxId";
      /**
       * The search keys share the sendTo prefix with the address labels, so each search option
       * reads "drPanel.sendTo.searchIn...", for example "drPanel.sendTo.searchInOrderId".
       */
      public static final String LBL_SEARCH_IN = SEND_TO_PREFIX + "searchIn";
      public static final String LBL_SEARCH = SEND_TO_PREFIX + "search";
      public static final String IN_CLIENT_ID = SEND_TO_PREFIX + "searchInClientId";
      public static final String IN_NAME = SEND_TO_PREFIX + "searchInName";
      public static final String IN_COMPANY = SEND_TO_PREFIX + "searchInCompany";
      public static final String IN_ALL_ADDRESS = SEND_TO_PREFIX + "searchInAllAddress";
      public static final String IN_ORDER_ID = SEND_TO_PREFIX + "searchInOrderId";

      /**
       * Written as one full literal with no prefix constant. It is the only key under
       * "drPanel.fromAddress.".
       */
      public static final String FROM_ADDR_SEPARATOR = "drPanel.fromAddress.seperator";
      
      private static final String RETURN_TO_PREFIX = "drPanel.returnTo.";
      public static final String RETURN_TO_SEPARATOR = RETURN_TO_PREFIX + "seperator";
      public static final String CHK_RETURN_TO = RETURN_TO_PREFIX + "checkBox";
      
      private static final String PARCEL_INFO_PREFIX = "drPanel.parcelInfo.";
      public static final String PARCEL_INFO_SEPARATOR = PARCEL_INFO_PREFIX + "seperator";
      public static final String LBL_CONTAINER = PARCEL_INFO_PREFIX + "container";
      /**
       * Each measurement has a metric key and an imperial key that differ only in the final
       * segment, for example "drPanel.parcelInfo.weight.metric" and
       * "drPanel.parcelInfo.weight.imperial". The extra dot makes these two-level keys under the
       * parcelInfo prefix.
       */
      public static final String LBL_WEIGHT_METRIC = PARCEL_INFO_PREFIX + "weight.metric";
      public static final String LBL_WEIGHT_IMPERIAL = PARCEL_INFO_PREFIX + "weight.imperial";
      public static final String LBL_LENGTH_METRIC = PARCEL_INFO_PREFIX + "length.metric";
      public static final String LBL_LENGTH_IMPERIAL = PARCEL_INFO_PREFIX + "length.imperial";
      public static final String LBL_WIDTH_METRIC = PARCEL_INFO_PREFIX + "width.metric";
      public static final String LBL_WIDTH_IMPERIAL = PARCEL_INFO_PREFIX + "width.imperial";
      public static final String LBL_HEIGHT_METRIC = PARCEL_INFO_PREFIX + "height.metric";
      public static final String LBL_HEIGHT_IMPERIAL = PARCEL_INFO_PREFIX + "height.imperial";
      public static final String LBL_PIECES = PARCEL_INFO_PREFIX + "pieces";
      public static final String LBL_TYPE = PARCEL_INFO_PREFIX + "type";
      public static final String LBL_UNITS = PARCEL_INFO_PREFIX + "units";
      public static final String CHK_UNPACKAGED = PARCEL_INFO_PREFIX + "unpackaged";
      public static final String CHK_OVERSIZED = PARCEL_INFO_PREFIX + "oversized";
      public static final String CHK_DOCUMENT = PARCEL_INFO_PREFIX + "document";
      public static final String CHK_MAILING_TUBE = PARCEL_INFO_PREFIX + "mailingTube";
      /**
       * These end in plain "metric" and "imperial", giving "drPanel.parcelInfo.metric" and
       * "drPanel.parcelInfo.imperial". They are distinct from the dimension keys that end in
       * ".metric" or ".imperial".
       */
      public static final String RBTN_METRIC = PARCEL_INFO_PREFIX + "metric";
      public static final String RBTN_IMPERIAL = PARCEL_INFO_PREFIX + "imperial";
      
      /**
       * Protected rather than private, so code in the same package and subclasses of DrPanel can
       * also read this prefix and build further keys from it.
       */
      protected static final String SERVICES_AND_OPTIONS_PREFIX = "drPanel.servicesAndOptions.";
      public static final String SERVICES_AND_OPTIONS_SEPARATOR = SERVICES_AND_OPTIONS_PREFIX + "seperator";
      /**
       * The three region keys extend the value of SERVICES_AND_OPTIONS_SEPARATOR. So
       * "drPanel.servicesAndOptions.seperator" is itself the start of
       * "drPanel.servicesAndOptions.seperator.domestic", ".usa" and ".intl".
       */
      public static final String SERVICES_AND_OPTIONS_SEPARATOR_DOMESTIC = SERVICES_AND_OPTIONS_PREFIX + "seperator.domestic";
      public static final String SERVICES_AND_OPTIONS_SEPARATOR_USA = SERVICES_AND_OPTIONS_PREFIX + "seperator.usa";
      public static final String SERVICES_AND_OPTIONS_SEPARATOR_INTL = SERVICES_AND_OPTIONS_PREFIX + "seperator.intl";
      public static final String LBL_SERVICE = SERVICES_AND_OPTIONS_PREFIX + "service";
      public static final String LBL_NON_DELIVERY_HANDLING = SERVICES_AND_OPTIONS_PREFIX + "nonDeliveryHandling";
      public static final String LBL_INTERLINER = SERVICES_AND_OPTIONS_PREFIX + "interliner";
      public static final String LBL_CARBON_NEUTRAL_SHIPPING = SERVICES_AND_OPTIONS_PREFIX + "carbonNeutralShipping";
      /**
       * Adds ".icon" to the carbonNeutralShipping label key, giving
       * "drPanel.servicesAndOptions.carbonNeutralShipping.icon".
       */
      public static final String LBL_CARBON_NEUTRAL_SHIPPING_LEAF_ICON = SERVICES_AND_OPTIONS_PREFIX + "carbonNeutralShipping.icon";
      
      private static final String ADDL_INFO_PREFIX = "drPanel.additionalInfo.";
      public static final String ADDL_INFO_SEPARATOR = ADDL_INFO_PREFIX + "seperator";
      public static final String LBL_DEPOT_LOCATION = ADDL_INFO_PREFIX + "depotLocation";
      public static final String LBL_METHOD_OF_PAYMENT = ADDL_INFO_PREFIX + "methodOfPayment";
      /**
       * The suffix here is "costCenter", while Preferences.AdditionalInfo uses "costCentre", so
       * the two keys are different strings.
       */
      public static final String LBL_COST_CENTER = ADDL_INFO_PREFIX + "costCenter";
      public static final String LBL_CIF = ADDL_INFO_PREFIX + "cif";
      public static final String LBL_ITEM_REFERENCE = ADDL_INFO_PREFIX + "itemReference";
      public static final String LBL_TRACKING_NUMBER = ADDL_INFO_PREFIX + "trackingNumber";
      public static final String LBL_AIRPORT_CODE = ADDL_INFO_PREFIX + "airportCode";
      public static final String LBL_SHIPPER_REFERENCE = ADDL_INFO_PREFIX + "shipperReference";
      
      /**
       * In this section every constant name except CVV_ABBREVATION carries its own BILLING_
       * prefix. That keeps its names apart from similar names in other sections, such as
       * LBL_METHOD_OF_PAYMENT under additionalInfo.
       */
      private static final String BILLING_INFO_PREFIX = "drPanel.billingInfo.";
      public static final String BILLING_INFO_SEPARATOR = BILLING_INFO_PREFIX + "seperator";
      public static final String BILLING_LBL_CONTRACT = BILLING_INFO_PREFIX + "contract";
      /**
       * The suffix is all lower case, giving "drPanel.billingInfo.contractowneralias".
       */
      public static final String BILLING_LBL_CONTRACT_OWNER_ALIAS = BILLING_INFO_PREFIX + "contractowneralias";
      public static final String BILLING_LBL_PAID_BY = BILLING_INFO_PREFIX + "paidBy";
      public static final String BILLING_LBL_METHOD_OF_PAY = BILLING_INFO_PREFIX + "mop";
      public static final String BILLING_CHK_CONT_INBOUND = BILLING_INFO_PREFIX + "contInbound";
      public static final String BILLING_CREDIT_CARD = BILLING_INFO_PREFIX + "creditCard";
      public static final String CVV_ABBREVATION = BILLING_INFO_PREFIX + "cvvAbbrevation";
      public static final String BILLING_THIRD_PARTY_ACCOUNT = BILLING_INFO_PREFIX + "thirdPartyAccount";
      public static final String BILLING_SHOW = BILLING_INFO_PREFIX + "show";
      public static final String BILLING_HIDE = BILLING_INFO_PREFIX + "hide";
      public static final String BILLING_GENERIC_PROMO_CODE = BILLING_INFO_PREFIX + "genericPromoCode";
      public static final String BILLING_LBL_DEPOSIT_LOCATION = BILLING_INFO_PREFIX + "depositLocation";
      public static final String BILLING_HOT_KEY_LIST = BILLING_INFO_PREFIX + "hotKeyList";
      /**
       * The suffix starts with a capital T, giving "drPanel.billingInfo.Tooltip". This is a
       * separate string from the "...ToolTip" keys in the sendTo section.
       */
      public static final String BILLING_TOOLTIP = BILLING_INFO_PREFIX + "Tooltip";
   }

   /**
    * Each nested class here has its own prefix plus a TITLE and a NODE_LABEL ending in ".title"
    * and ".treeNode". The three node label constants declared directly in Preferences have only a
    * ".treeNode" key and no title.
    */
   public static class Preferences extends ResourceIDs.Preferences
   {
      
      private final static String NEW_SHIPMENT_DEFAULTS_PREFIX = "preferences.newShipmentDefaults.";
      
      public final static String NEW_SHIPMENT_DEFAULTS_NODE_LABEL = NEW_SHIPMENT_DEFAULTS_PREFIX + "treeNode";
      
      /**
       * The prefix starts with "preferences." rather than "drPanel.", so suffixes that repeat
       * DrPanel's still give different values: "preferences.parcelInfo.container" against
       * "drPanel.parcelInfo.container". Unlike the outer classes, this nested class and its
       * siblings extend nothing, so they hold only the constants shown.
       */
      public static class ParcelInformation
      {
         
         private final static String PARCEL_INFO_PREFIX = "preferences.parcelInfo.";
         
         public final static String TITLE = PARCEL_INFO_PREFIX + "title";
         public final static String NODE_LABEL = PARCEL_INFO_PREFIX + "treeNode";
         public final static String LBL_MEASURE_UNITS = PARCEL_INFO_PREFIX + "measureUnits";
         public final static String LBL_CONTAINER = PARCEL_INFO_PREFIX + "container";
         /**
          * The suffix is "overSized" with a capital S, while DrPanel.CHK_OVERSIZED uses
          * "oversized".
          */
         public final static String CHK_OVERSIZED = PARCEL_INFO_PREFIX + "overSized";
         public final static String CHK_MAILING_TUBE = PARCEL_INFO_PREFIX + "mailingTube";
         public final static String CHK_UNPACKAGED = PARCEL_INFO_PREFIX + "unpackaged";
      }
      
      public static class AdditionalInfo
      {
         
         private final static String ADDITIONAL_INFO_PREFIX = "preferences.additionalInfo.";
         
         public final static String TITLE = ADDITIONAL_INFO_PREFIX + "title";
         public final static String NODE_LABEL = ADDITIONAL_INFO_PREFIX + "treeNode";
         public final static String LBL_COST_CENTRE = ADDITIONAL_INFO_PREFIX + "costCentre";
         /**
          * Built on the same "preferences.additionalInfo." root as LBL_COST_CENTRE, giving
          * "preferences.additionalInfo.costCentreAsItemRef".
          */
         public final static String CHK_CC_AS_ITEM_REF = ADDITIONAL_INFO_PREFIX + "costCentreAsItemRef";
         public final static String LBL_ITEM_REF = ADDITIONAL_INFO_PREFIX + "itemRef";
      }

      public static class BillingInformation
      {
         
         private final static String BILLING_INFO_PREFIX = "preferences.billingInfo.";
         
         public final static String TITLE = BILLING_INFO_PREFIX + "title";
         public final static String NODE_LABEL = BILLING_INFO_PREFIX + "treeNode";
         public final static String LBL_CONTRACT = BILLING_INFO_PREFIX + "contract";
         public final static String LBL_PAID_BY_CUST_NUM = BILLING_INFO_PREFIX + "paidByCustNumber";
         public final static String LBL_METHOD_OF_PAYMENT = BILLING_INFO_PREFIX + "methodOfPayment";
         /**
          * The suffix is "defaultDepositLocation", so the value is
          * "preferences.billingInfo.defaultDepositLocation" even though the constant name has no
          * DEFAULT in it.
          */
         public final static String LBL_DEPOSIT_LOCATION = BILLING_INFO_PREFIX + "defaultDepositLocation";
         public final static String LBL_PICKUP = BILLING_INFO_PREFIX + "pickup";
         public final static String LBL_PICKUPNOTE = BILLING_INFO_PREFIX + "pickupNote";
      }

      public static class ShippingLabel
      {
         /**
          * From ShippingLabel through Validations the section prefixes are protected instead of
          * private, so same-package code and subclasses can read them too.
          */
         protected final static String SHIPPING_LABEL_PREFIX = "preferences.shippingLabel.";
         public final static String TITLE = SHIPPING_LABEL_PREFIX + "title";
         public final static String NODE_LABEL = SHIPPING_LABEL_PREFIX + "treeNode";

         public final static String LBL_FOR_FROM_ADDR = SHIPPING_LABEL_PREFIX + "forFromAddress";
      }

      public static class OnStartUp
      {
         protected final static String ON_START_UP_PREFIX = "preferences.onStartUp.";
         public final static String TITLE = ON_START_UP_PREFIX + "title";
         public final static String NODE_LABEL = ON_START_UP_PREFIX + "treeNode";

         public final static String CHK_OPEN_NEW_SHIP_WINDOW = ON_START_UP_PREFIX + "openNewShippingWindow";
      }

      public static class OnProcessPrint
      {
         protected final static String ON_PROCESS_PRINT_PREFIX = "preferences.onProcessPrint.";
         public final static String TITLE = ON_PROCESS_PRINT_PREFIX + "title";
         public final static String NODE_LABEL = ON_PROCESS_PRINT_PREFIX + "treeNode";

         public final static String RBTN_GO_BACK = ON_PROCESS_PRINT_PREFIX + "goBackToShipments";
         public final static String RBTN_OPEN_NEW_SHIPMENT = ON_PROCESS_PRINT_PREFIX + "openNewShipment";

         /**
          * The constant name ends in DATE, but callers get the value as written:
          * "preferences.onProcessPrint.clearShippingData".
          */
         public final static String CHK_CLEAR_SHIPPING_DATE = ON_PROCESS_PRINT_PREFIX + "clearShippingData";
         public final static String CHK_RETAIN_COST_CENTRE = ON_PROCESS_PRINT_PREFIX + "retainCostCentre";
         public final static String CHK_CLEAR_SERVICES = ON_PROCESS_PRINT_PREFIX + "clearServicesAndOptions";
         public final static String CHK_CLEAR_CUSTOMS_DATA = ON_PROCESS_PRINT_PREFIX + "clearCustomsData";
      }

      public static class Validations
      {
         /**
          * Each CHK_ key below ends in "Required", for example
          * "preferences.validations.costCentreRequired".
          */
         protected final static String VALIDATIONS_PREFIX = "preferences.validations.";
         public final static String TITLE = VALIDATIONS_PREFIX + "title";
         public final static String NODE_LABEL = VALIDATIONS_PREFIX + "treeNode";

         public final static String CHK_ORDER_ID_REF_NUM_REQ = VALIDATIONS_PREFIX + "orderIdRefNumRequired";
         public final static String CHK_COST_CENTRE_REQ = VALIDATIONS_PREFIX + "costCentreRequired";
         public final static String CHK_ADDL_ADDR_INFO_REQ = VALIDATIONS_PREFIX + "addlAddrInfoRequired";
      }

      /**
       * These two prefixes sit directly in Preferences and carry one node label key each, in the
       * same way as NEW_SHIPMENT_DEFAULTS_NODE_LABEL.
       */
      private final static String DEFAULTS_FOR_OUTPUT_PREFIX = "preferences.defaultsForOutput.";
      public final static String DEFAULTS_FOR_OUTPUT_NODE_LABEL = DEFAULTS_FOR_OUTPUT_PREFIX + "treeNode";

      private final static String DEFAULTS_FOR_SYSTEM_ACTIONS_PREFIX = "preferences.defaultsForSystemActions.";
      public final static String DEFAULTS_FOR_SYSTEM_ACTIONS_NODE_LABEL = DEFAULTS_FOR_SYSTEM_ACTIONS_PREFIX + "treeNode";
      
   }
   
   /**
    * Pricing and BulkOperations sit beside whatever ResourceIDs.Dr declares. Their keys start with
    * "dr." rather than "drPanel.".
    */
   public static class Dr extends ResourceIDs.Dr
   {
      public static class Pricing
      {
         /**
          * Protected PREFIX "dr.pricing.". In the BulkOperations classes below, each level
          * declares its own PREFIX, which hides the one in its enclosing class.
          */
         protected final static String PREFIX = "dr.pricing.";
         public final static String LBL_SEPARATOR = PREFIX + "separator";

         public final static String LBL_RATE_SHOP = PREFIX + "rateShop";
         public final static String LBL_PRICE_QUOTE = PREFIX + "priceQuote";
         public final static String DIALOG_TITLE = PREFIX + "dialogTitle";

         public final static String BEHALF_OF = PREFIX + "behalfOf";
         public final static String CONTRACT = PREFIX + "contract";
         /**
          * This gives "dr.pricing.weight.metric", a different key from DrPanel's
          * "drPanel.parcelInfo.weight.metric".
          */
         public final static String WEIGHT_METRIC = PREFIX + "weight.metric";
         public final static String WEIGHT_IMPERIAL = PREFIX + "weight.imperial";
         public final static String DIMENSIONS = PREFIX + "dimensions";
         public final static String FROM = PREFIX + "from";
         public final static String PICKUP = PREFIX + "pickup";
         public final static String TO = PREFIX + "to";
         public final static String ESTIMATE_GENERATED_ON = PREFIX + "estimateGeneratedOn";

         public final static String SERVICE = PREFIX + "service";
         /**
          * The value "dr.pricing.serviceStandard" is also the start of every SS_ key built from
          * SERVICESTANDARD_PREFIX, for example "dr.pricing.serviceStandard.days". The trailing dot
          * in that prefix makes them separate strings.
          */
         public final static String SERVICE_STANDARD = PREFIX + "serviceStandard";
         public final static String BASE_PRICE = PREFIX + "basePrice";
         public final static String VENTURE_ONE_DISCOUNT = PREFIX + "ventureOneDiscount";
         public final static String PLATFORM_DISCOUNT = PREFIX + "platformDiscount";
         public final static String NEW_REG_DISCOUNT = PREFIX + "newRegDiscount";
         public final static String GENERIC_PROMOTIONAL_DISCOUNT = PREFIX + "genericPromotionalDiscount";
         public final static String PARTNER_DISCOUNT = PREFIX + "partnerDiscount";
         public final static String AUTOMATION_DISCOUNT = PREFIX + "automationDiscount";
         public final static String FUEL_SURCHARGE = PREFIX + "fuelSurcharge";
         public final static String DELIVERED_TONIGHT_ADJ = PREFIX + "deliveredTonightAdjustment";
         public final static String SERVICE_AREA_ORIG_ADJ = PREFIX + "serviceAreaOrigSurcharge";
         public final static String NON_CONTINUOUS = PREFIX + "nonContinuous";
         public final static String BEFORE_TAX = PREFIX + "beforeTax";
         public final static String GST = PREFIX + "gst";
         public final static String PST_HST = PREFIX + "pstHst";
         public final static String TOTAL_DUE = PREFIX + "totalDue";
         public final static String OPTION_NOT_ALLOWED = PREFIX + "optionNotAllowed";
         public final static String VARIANCE_ERR = PREFIX + "variance";
         public final static String SERVICE_STD_LINK = PREFIX + "serviceStdLink";

         public final static String RECALCULATE_LABEL = PREFIX + "recalculate.label";
         public final static String RECALCULATE_TOOLTIP = PREFIX + "recalculate.tooltip";

         public final static String PRINT_LABEL = PREFIX + "print.label";
         public final static String PRINT_TOOLTIP = PREFIX + "print.tooltip";

         private final static String SERVICESTANDARD_PREFIX = PREFIX + "serviceStandard.";
         public final static String SS_NEXTDAYAM = SERVICESTANDARD_PREFIX + "nextDayAM";
         public final static String SS_DAYS = SERVICESTANDARD_PREFIX + "days";
         /**
          * The suffixes are spelled "Garantee", so the values are exactly
          * "dr.pricing.serviceStandard.onTimeGarantee", "...notOnTimeGarantee" and so on.
          */
         public final static String SS_ONTIME = SERVICESTANDARD_PREFIX + "onTimeGarantee";
         public final static String SS_NOT_ONTIME = SERVICESTANDARD_PREFIX + "notOnTimeGarantee";
         public final static String SS_ONTIME_DEL = SERVICESTANDARD_PREFIX + "onTimeGaranteeDel";
         public final static String SS_NOT_ONTIME_DEL = SERVICESTANDARD_PREFIX + "notOnTimeGaranteeDel";

         public final static String PREPAID = PREFIX + "prepaid";
         public final static String OVERSIZE_OPTION = PREFIX + "oversize";
         public final static String UNEXPECTED_ADJUSTMENT = PREFIX + "unexpectedAdjustment";
         public final static String UNEXPECTED_OPTION = PREFIX + "unexpectedOption";

         /**
          * This is the only constructor and it is private, so Pricing can only be instantiated or
          * subclassed from code inside FooshiResourceIDs.
          */
         private Pricing()
         {
         }
      }

      /**
       * Keys are built in three levels. PREFIX is "dr.bulkoperations.", Job adds "job.", and Print
       * or Reprint adds "print." or "reprint.", so Print.TASK_ICON is
       * "dr.bulkoperations.job.print.taskicon".
       */
      public static class BulkOperations
      {
         protected final static String PREFIX = "dr.bulkoperations.";

         private BulkOperations()
         {
         }

         public static class Job
         {
            /**
             * The initializer has to name the outer field as BulkOperations.PREFIX. An unqualified
             * PREFIX here would mean this field itself, and Java rejects that self-reference at
             * compile time.
             */
            protected final static String PREFIX = BulkOperations.PREFIX + "job.";

            private Job()
            {
            }

            public static class Print
            {
               /**
                * Job.PREFIX here selects the parent level. Within Print, an unqualified PREFIX in
                * the lines below means this field, "dr.bulkoperations.job.print.".
                */
               protected final static String PREFIX = Job.PREFIX + "print.";

               /**
                * The constant names read OPERTION, but the values use the suffix as written, for
                * example "dr.bulkoperations.job.print.operationdescription".
                */
               public final static String OPERTION_DESCRIPTION = PREFIX + "operationdescription";
               public final static String OPERTION_DETAILED_DESCRIPTION = PREFIX + "operationdetaileddescription";

               /**
                * The task keys and the progress keys each come in start, running and finished
                * forms, and each form differs only in that word of the suffix.
                */
               public final static String TASK_START_MESSAGE = PREFIX + "taskstartmessage";
               public final static String TASK_RUNNING_MESSAGE = PREFIX + "taskrunningmessage";
               public final static String TASK_FINISHED_MESSAGE = PREFIX + "taskfinishedmessage";
               public final static String TASK_ICON = PREFIX + "taskicon";

               public final static String PROGRESS_START_MESSAGE = PREFIX + "progressstartmessage";
               public final static String PROGRESS_RUNNING_MESSAGE = PREFIX + "progressrunningmessage";
               public final static String PROGRESS_FINISHED_MESSAGE = PREFIX + "progressfinishedmessage";

               public final static String TOTAL_RECORDS_PROCESSED = PREFIX + "totalrecordsprocessed";
               public final static String TOTAL_RECORDS_PRINTED = PREFIX + "totalrecordsprinted";
               /**
                * Unlike its neighbours, this suffix has no "totalrecords" part:
                * "dr.bulkoperations.job.print.incompatible". Reprint has no matching key.
                */
               public final static String TOTAL_RECORDS_INCOMPATIBLE = PREFIX + "incompatible";
               public final static String TOTAL_RECORDS_REJECTED = PREFIX + "totalrecordsrejected";
               /**
                * The "0" form is a separate key that appends 0 to "totalrecordsrejected", giving
                * "dr.bulkoperations.job.print.totalrecordsrejected0".
                */
               public final static String TOTAL_RECORDS_REJECTED_0 = PREFIX + "totalrecordsrejected0";

               private Print()
               {
               }
            }

            /**
             * Repeats Print's suffixes apart from "incompatible", so each matching pair differs
             * only in the "print." or "reprint." segment, for example
             * "dr.bulkoperations.job.reprint.taskicon".
             */
            public static class Reprint
            {
               protected final static String PREFIX = Job.PREFIX + "reprint.";

               public final static String OPERTION_DESCRIPTION = PREFIX + "operationdescription";
               public final static String OPERTION_DETAILED_DESCRIPTION = PREFIX + "operationdetaileddescription";

               public final static String TASK_START_MESSAGE = PREFIX + "taskstartmessage";
               public final static String TASK_RUNNING_MESSAGE = PREFIX + "taskrunningmessage";
               public final static String TASK_FINISHED_MESSAGE = PREFIX + "taskfinishedmessage";
               public final static String TASK_ICON = PREFIX + "taskicon";

               public final static String PROGRESS_START_MESSAGE = PREFIX + "progressstartmessage";
               public final static String PROGRESS_RUNNING_MESSAGE = PREFIX + "progressrunningmessage";
               public final static String PROGRESS_FINISHED_MESSAGE = PREFIX + "progressfinishedmessage";

               public final static String TOTAL_RECORDS_PROCESSED = PREFIX + "totalrecordsprocessed";
               public final static String TOTAL_RECORDS_PRINTED = PREFIX + "totalrecordsprinted";
               public final static String TOTAL_RECORDS_REJECTED = PREFIX + "totalrecordsrejected";
               public final static String TOTAL_RECORDS_REJECTED_0 = PREFIX + "totalrecordsrejected0";

               private Reprint()
               {
               }
            }
         }
      }
   }
   
   /**
    * PREVIEW_MANIFEST is the bare "previewManifest" with no dotted prefix, unlike the other keys
    * in this file.
    */
   public static class Action extends ResourceIDs.Action
   {
      public final static String PREVIEW_MANIFEST = "previewManifest";
   }

   /**
    * KEYS has no trailing dot, so each option supplies its own leading dot: KEYS + ".clientId"
    * gives "enums.printOrder.clientId". KEYS itself is public and is the common root of all seven
    * option keys.
    */
   public static class PrintOrder extends ResourceIDs.EnumConstants
   {
      public final static String KEYS = "enums.printOrder";
      public final static String ORIGINAL_ORDER = KEYS + ".originalOrder";
      public final static String CUSTOMER_REFERENCE_1 = KEYS + ".customerReference1";
      public final static String CLIENT_ID = KEYS + ".clientId";
      public final static String NAME = KEYS + ".name";
      public final static String COUNTRY = KEYS + ".country";
      public final static String POSTAL_ZIP_CODE = KEYS + ".postalZipCode";
      public final static String RANDOM = KEYS + ".random";

      /**
       * As in the Dr classes, the only constructor is private, so PrintOrder can only be
       * instantiated or extended within FooshiResourceIDs.
       */
      private PrintOrder()
      {
      }
   }
}
