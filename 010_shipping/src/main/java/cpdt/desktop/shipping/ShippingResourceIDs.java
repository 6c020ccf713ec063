/*
 * Holds the resource keys of the shipping desktop module as string constants, grouped into nested
 * static classes by screen, dialog, wizard, preference page, action and enum. Each group builds
 * its keys by joining a private prefix to a final segment, and nested groups extend the prefix of
 * the group around them, so a key's full text is its chain of prefixes plus the last segment.
 * Several groups extend groups of FooshiResourceIDs or ResourceIDs, so the accessible keys of
 * those parents can also be read through them. The only mutable state and the only methods are in
 * Shipping.Options: a static map from option codes to option-name keys, filled by init and
 * extended on demand by getResourceKey.
 */
package cpdt.desktop.shipping;

import cpdt.desktop.fooshi.FooshiResourceIDs;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.util.ResourceIDs;
import cpdt.domain.common.OptionCode;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves only as a namespace: the private constructor blocks instances. Every key is a static
 * final String built from literals, so each is a compile-time constant that Java copies into the
 * classes that read it; after changing a key's text, rebuild those readers as well as this class.
 * Nested classes named DrPanel, Action and Preferences are the ones declared here, not inherited
 * ones, and they reach the parent keys only through their own extends clauses.
 */
public class ShippingResourceIDs extends FooshiResourceIDs {

    /**
     * Suppress constructor
     */
    private ShippingResourceIDs() {
    }

    /**
     * Inside ShippingResourceIDs and all its nested classes the simple name System now means this
     * class, not java.lang.System, so any code added here that needs the platform class must write
     * java.lang.System in full. Extending ResourceIDs.System lets that group's accessible keys be
     * read through this name as well.
     */
    public static class System extends ResourceIDs.System {
        public final static String LOCAL_MODE_ON = "status.localmode.on.text";

        /**
         * Suppress constructor
         */
        private System() {
        }
    }

    /**
     * Keys follow the pattern productCategory.<code>.description; only the SHP and OSS codes have
     * constants here, so SHP_DESCRIPTION is productCategory.SHP.description and any other category
     * needs a new constant of the same shape.
     */
    public static class ProductCategoryNames {
        private final static String PREFIX = "productCategory.";
        private final static String SUFFIX = ".description";

        public final static String SHP_DESCRIPTION = PREFIX + "SHP" + SUFFIX;
        public final static String OSS_DESCRIPTION = PREFIX + "OSS" + SUFFIX;

        /**
         * Suppress constructor
         */
        private ProductCategoryNames() {
        }
    }

    /**
     * Declares no prefix of its own; Export and Search each keep a private PREFIX, so their keys
     * start job.exportDr. and job.searchDr. rather than sharing a single job prefix.
     */
    public static class Job extends ResourceIDs.Job {

        public static class Export {
            private final static String PREFIX = "job.exportDr.";
            public final static String TITLE = PREFIX + "title";
            public final static String APPROVE_BUTTON_TEXT = PREFIX + "approveButtonText";
            public final static String APPROVE_BUTTON_TOOL_TIP_TEXT = PREFIX + "approveButtonToolTipText";
            /**
             * The segment repeats exportDr, so the full key is job.exportDr.exportDrSucceed and
             * the entry it names must use that whole text.
             */
            public final static String SUCCEED = PREFIX + "exportDrSucceed";

            private Export() {
            }
        }

        public static class Search {
            private final static String PREFIX = "job.searchDr.";
            public final static String SEARCH_SERVER_PRINTED_WHEN_LOCAL = PREFIX + "searchServerPrintedWhenLocal";
            /**
             * The dot inside the segment adds a level, giving job.searchDr.localMode.title, while
             * SEARCH_SERVER_PRINTED_WHEN_LOCAL sits one level higher at
             * job.searchDr.searchServerPrintedWhenLocal.
             */
            public final static String LOCAL_MODE_SEARCHES_TITLE = PREFIX + "localMode.title";

            private Search() {
            }
        }
    }

    /**
     * Tooltip keys under the lower-case prefix customsdetail., which is separate from
     * drPanel.customs. used by DrPanel.Customs, so the same field can have tooltip text in both
     * places without the entries clashing.
     */
    public static class CustomsDetail {
        private final static String PREFIX = "customsdetail.";
        public final static String HS_TARIFF_CODE_TOOLTIP = PREFIX + "hsTariffCodeToolTip";
        public final static String CUSTOMS_DESCRIPTION_TOOLTIP = PREFIX + "customsDescriptionToolTip";
        public final static String CUSTOMS_VALUE_PER_UNIT_TOOLTIP = PREFIX + "customsValuePerUnitToolTip";

        /**
         * Suppress constructor
         */
        private CustomsDetail() {
        }
    }

    public static class Reconcile {
        private final static String PREFIX = "reconcile.";
        /**
         * The segment is all lower case, referencenumbertooltip, so the entry this key names must
         * be written with that same lower-case text.
         */
        public final static String REFERENCE_NUMBER_TOOLTIP = PREFIX + "referencenumbertooltip";

        /**
         * Suppress constructor
         */
        private Reconcile() {
        }
    }

    /**
     * Keys start with lower-case bulkedit.; TASK_NAME and TASK_DESCRIPTION add a further task.
     * level, giving bulkedit.task.name and bulkedit.task.description.
     */
    public static class BulkEdit {
        private final static String PREFIX = "bulkedit.";
        public static final String TITLE = PREFIX + "title";

        /**
         * The segment is just print, so PRINT_AFTER_EDIT resolves to bulkedit.print; the field
         * name and the key text differ.
         */
        public final static String PRINT_AFTER_EDIT = PREFIX + "print";

        public static final String MINIMUM_INFO_TITLE = PREFIX + "minimumInfo";
        public static final String CUSTOMS_TITLE = PREFIX + "customs";
        public static final String OTHER_TITLE = PREFIX + "other";
        public static final String TASK_NAME = PREFIX + "task.name";

        public static final String PREPAID_OPTION = PREFIX + "prepaid";

        public static final String TASK_DESCRIPTION = PREFIX + "task.description";

        private BulkEdit() {
        }
    }

    /**
     * Adds one key, dataEntryHints.selectPO, to the inherited group; a field declared here with
     * the same name as one in ResourceIDs.DataEntryHints would hide that parent field for every
     * reader going through this class.
     */
    public static class DataEntryHints extends ResourceIDs.DataEntryHints {
        public final static String SELECT_PO = "dataEntryHints.selectPO";
    }

    /**
     * Keys for the DrPanel screen: the top group writes some keys out as literals and builds the
     * request-delivery-update and envelope keys from private prefixes, while Customs and
     * Notifications hold their own prefixes. Extending FooshiResourceIDs.DrPanel makes that
     * class's accessible keys readable through this name too.
     */
    public static class DrPanel extends FooshiResourceIDs.DrPanel {
        //DR Operation Mode
        public final static String DR_MODE_DESCRIPTION = "drPanel.drMode.Description";
        /**
         * The capitalised segments are part of the key text, so the three mode keys are
         * drPanel.drMode.Description, drPanel.drMode.HotKeyList and drPanel.drMode.Tooltip.
         */
        public final static String DR_MODE_HOTKEYLIST = "drPanel.drMode.HotKeyList";
        public final static String DR_MODE_TOOLTIP = "drPanel.drMode.Tooltip";

        //Various fields
        public final static String DR_QUANTITY_PREFIX = "drPanel.quantityPrefix";
        /**
         * The quantity prefix and suffix are ordinary keys, drPanel.quantityPrefix and
         * drPanel.quantitySuffix; the words prefix and suffix belong to their text, and neither is
         * joined onto other keys in this class.
         */
        public final static String DR_QUANTITY_SUFFIX = "drPanel.quantitySuffix";

        public final static String GENERAL_TAB_TITLE = "drPanel.generaltab.title";
        public final static String CUSTOMS_TAB_TITLE = "drPanel.customstab.title";

        // Request Delivery Updates
        private final static String REQ_DEL_UPDATE_PREFIX = "drPanel.requestDeliveryUpdate.";
        /**
         * Built from the private drPanel.requestDeliveryUpdate. prefix; the segment is spelled
         * seperator, so this key is drPanel.requestDeliveryUpdate.seperator and its entry must use
         * that spelling.
         */
        public final static String REQ_DEL_UPDATE_SEPARATOR = REQ_DEL_UPDATE_PREFIX + "seperator";
        public final static String CHK_CLIENT = REQ_DEL_UPDATE_PREFIX + "client";
        public final static String CHK_EMAIL = REQ_DEL_UPDATE_PREFIX + "email";
        public final static String CHK_MAILED_BY = REQ_DEL_UPDATE_PREFIX + "mailedBy";
        public final static String CHK_BEHALF_OF = REQ_DEL_UPDATE_PREFIX + "behalfOf";
        public final static String BTN_SET_MODIFY = REQ_DEL_UPDATE_PREFIX + "btnSetModify";
        /**
         * REFRESH_MESSAGE holds setModifyMessage, the same stem as BTN_SET_MODIFY's btnSetModify,
         * so the entry it names is drPanel.requestDeliveryUpdate.setModifyMessage, not anything
         * named refresh.
         */
        public final static String REFRESH_MESSAGE = REQ_DEL_UPDATE_PREFIX + "setModifyMessage";

        // Envelope information
        private final static String ENVELOPE_INFO_PREFIX = "drPanel.envelope.";
        /**
         * Envelope keys share drPanel.envelope.; the domestic and USA titles add a level under
         * title, for example drPanel.envelope.title.usa next to the plain drPanel.envelope.title.
         */
        public final static String ENVELOPE_INFO_TITLE = ENVELOPE_INFO_PREFIX + "title";
        public final static String ENVELOPE_INFO_TITLE_DOMESTIC = ENVELOPE_INFO_PREFIX + "title.domestic";
        public final static String ENVELOPE_INFO_TITLE_USA = ENVELOPE_INFO_PREFIX + "title.usa";
        public final static String ENVELOPE_INFO_PRODUCT_CODE = ENVELOPE_INFO_PREFIX + "productCode";
        public final static String ENVELOPE_INFO_TYPE = ENVELOPE_INFO_PREFIX + "type";
        public final static String ENVELOPE_INFO_SIZE = ENVELOPE_INFO_PREFIX + "size";
        public final static String ENVELOPE_INFO_WEIGHT = ENVELOPE_INFO_PREFIX + "weight";
        /**
         * Like the quantity pair, these are whole keys whose text ends in weightPrefix and
         * weightSuffix, namely drPanel.envelope.weightPrefix and drPanel.envelope.weightSuffix.
         */
        public final static String ENVELOPE_INFO_WEIGHT_PREFIX = ENVELOPE_INFO_PREFIX + "weightPrefix";
        public final static String ENVELOPE_INFO_WEIGHT_SUFFIX = ENVELOPE_INFO_PREFIX + "weightSuffix";

        /**
         * The drPanel.customs. prefix is a literal, not derived from any outer field, and two more
         * private prefixes hang off it: columnName. for table column headers and goods. for the
         * goods dialog.
         */
        public static class Customs {
            private final static String CUSTOMS_PREFIX = "drPanel.customs.";

            /**
             * summaryInfoSeperator here and goodsContentsSeperator below keep that spelling in the
             * key text, so their entries must match it.
             */
            public final static String SUMMARY_INFO_SEPERATOR = CUSTOMS_PREFIX + "summaryInfoSeperator";
            public final static String CURRENCY = CUSTOMS_PREFIX + "currency";
            public final static String REASON_EXPORT = CUSTOMS_PREFIX + "reasonForExport";
            public final static String REASON_EXPORT_TOOLTIP = CUSTOMS_PREFIX + "reasonForExportToolTip";
            public final static String OTHER_REASON = CUSTOMS_PREFIX + "otherReason";
            /**
             * The CAD conversion wording is split over two separate entries,
             * drPanel.customs.conversionFromCad1 and drPanel.customs.conversionFromCad2, rather
             * than one key.
             */
            public final static String CONVER_CAD_1 = CUSTOMS_PREFIX + "conversionFromCad1";
            public final static String CONVER_CAD_2 = CUSTOMS_PREFIX + "conversionFromCad2";
            public final static String GOODS_CONTENTS_SEPERATOR = CUSTOMS_PREFIX + "goodsContentsSeperator";
            public final static String PRE_DEFINED_GOODS = CUSTOMS_PREFIX + "predefGoods";
            public final static String NUM_UNITS = CUSTOMS_PREFIX + "numberOfUnits";
            public final static String TOTAL_VALUE = CUSTOMS_PREFIX + "totalValue";
            public final static String TOTAL_WEIGHT = CUSTOMS_PREFIX + "totalWeight";
            public final static String CERTIFICATE_NO = CUSTOMS_PREFIX + "certificateNo";
            public final static String INVOICE_NO = CUSTOMS_PREFIX + "invoiceNo";
            public final static String LICENCE_NO = CUSTOMS_PREFIX + "licenceNo";
            public final static String DUTIES_AND_TAXES_PREPAID = CUSTOMS_PREFIX + "dutiesAndTaxesPrepaid";
            public final static String AMOUNT_PREPAID = CUSTOMS_PREFIX + "amountPrepaid";
            public final static String LBL_MESSAGE1 = CUSTOMS_PREFIX + "lblMessage1";

            /**
             * Column keys nest one level deeper, so COL_UNITS is drPanel.customs.columnName.units;
             * the unit-weight column has a plain key plus .metric and .imperial variants, for
             * example drPanel.customs.columnName.unitWeight.metric.
             */
            private final static String COLUMN_PREFIX = CUSTOMS_PREFIX + "columnName.";
            public final static String COL_ITEM_PART_SKU = COLUMN_PREFIX + "itemPartSku";
            public final static String COL_UNITS = COLUMN_PREFIX + "units";
            public final static String COL_DESCRIPTION = COLUMN_PREFIX + "description";
            /**
             * The segment is hsTarifCode with a single f, while CustomsDetail uses hsTariffCode,
             * so each key must be matched exactly as written here.
             */
            public final static String COL_HS_TARIF_CODE = COLUMN_PREFIX + "hsTarifCode";
            public final static String COL_ORIGIN = COLUMN_PREFIX + "origin";
            public final static String COL_UNIT_WEIGHT = COLUMN_PREFIX + "unitWeight";
            public final static String COL_UNIT_WEIGHT_METRIC = COLUMN_PREFIX + "unitWeight.metric";
            public final static String COL_UNIT_WEIGHT_IMPERIAL = COLUMN_PREFIX + "unitWeight.imperial";
            public final static String COL_VALUE_PER_UNIT = COLUMN_PREFIX + "valuePerUnit";
            public final static String COL_CUSTOMS_UNIT_OF_MEASURE = COLUMN_PREFIX + "customsUnitOfMeasure";

            /**
             * Goods-dialog keys live under drPanel.customs.goods.; GOODS_DIALOG_ICON is a key like
             * the others, drPanel.customs.goods.icon, and the weight keys again come as .metric
             * and .imperial pairs.
             */
            private final static String GOODS_PREFIX = CUSTOMS_PREFIX + "goods.";

            public final static String GOODS_DIALOG_TITLE = GOODS_PREFIX + "title";
            public final static String GOODS_DIALOG_ICON = GOODS_PREFIX + "icon";

            public final static String GOODS_ITEM_PART_SKU = GOODS_PREFIX + "itemPartSku";
            public final static String GOODS_HS_TARIF_CODE = GOODS_PREFIX + "hsTarifCode";
            public final static String GOODS_DESCRIPTION = GOODS_PREFIX + "description";
            public final static String GOODS_UNIT_WEIGHT_METRIC = GOODS_PREFIX + "unitWeight.metric";
            public final static String GOODS_UNIT_WEIGHT_IMPERIAL = GOODS_PREFIX + "unitWeight.imperial";
            public final static String GOODS_CUSTOMS_VALUE_PER_UNIT = GOODS_PREFIX + "customsValuePerUnit";
            public final static String GOODS_COUNTRY = GOODS_PREFIX + "country";
            public final static String GOODS_PROVINCE = GOODS_PREFIX + "province";
            public final static String GOODS_NUMBER_OF_UNITS = GOODS_PREFIX + "numberOfUnits";
            public final static String GOODS_CAD = GOODS_PREFIX + "cad";
            public final static String GOODS_UNIT_OF_MEASURE = GOODS_PREFIX + "unitOfMeasure";

            /**
             * Suppress constructor
             */
            private Customs() {
            }
        }

        //Notification
        public static class Notifications {
            /**
             * Uses the literal prefix drPanel.notifications., so TITLE here is
             * drPanel.notifications.title and never clashes with the many other TITLE fields in
             * this file, each of which carries its own prefix.
             */
            private final static String NOTIF_PREFIX = "drPanel.notifications.";

            public final static String TITLE = NOTIF_PREFIX + "title";

            //Header Comboboxes
            public final static String RECIPIENTS_SEPARATOR = NOTIF_PREFIX + "recipients.separator";

            /**
             * The three event keys add an event. level, such as drPanel.notifications.event.ship,
             * while the recipient keys sit directly under the prefix, such as
             * drPanel.notifications.client1.
             */
            public final static String SHIP_EVENT = NOTIF_PREFIX + "event.ship";
            public final static String EXCEPTION_EVENT = NOTIF_PREFIX + "event.exception";
            public final static String DELIVERY_EVENT = NOTIF_PREFIX + "event.delivery";
            public final static String CLIENT_EMAIL1 = NOTIF_PREFIX + "client1";
            public final static String CLIENT_EMAIL2 = NOTIF_PREFIX + "client2";
            public final static String MOBO_EMAIL = NOTIF_PREFIX + "mobo";
            public final static String MAILED_BY_EMAIL = NOTIF_PREFIX + "mailedBy";

            public final static String WARNING = NOTIF_PREFIX + "warning";

            //Message Fields
            public final static String MESSAGE_SEPARATOR = NOTIF_PREFIX + "message.separator";
            /**
             * SUBJECT and MESSAGE are drPanel.notifications.subject and
             * drPanel.notifications.message; MESSAGE_SEPARATOR nests as message.separator, so
             * message is both a whole key and the start of another key.
             */
            public final static String SUBJECT = NOTIF_PREFIX + "subject";
            public final static String MESSAGE = NOTIF_PREFIX + "message";

            /**
             * Suppress constructor
             */
            private Notifications() {
            }
        }
    }

    /**
     * The private PREFIX is read by the nested ShippingDRs, which a nested class may do, so its
     * keys come out as tree.shipping.job.defaultname, tree.shipping.job.defaulticon and
     * tree.shipping.job.icon.
     */
    public static class NavigationTree extends ResourceIDs.NavigationTree {
        private static final String PREFIX = "tree.";

        public static class ShippingDRs {
            /**
             * Named JOB but holding a prefix, not a key: it ends with a dot and is only joined
             * onto the three segments below.
             */
            private static final String JOB = PREFIX + "shipping.job.";
            public static final String DEFAULT_NAME = JOB + "defaultname";
            public static final String DEFAULT_ICON = JOB + "defaulticon";
            public static final String JOB_ICON = JOB + "icon";

            private ShippingDRs() {
            }
        }
    }

    /**
     * Action ids are bare strings with no shared prefix, and several values differ from their
     * field names, so callers must use these constants rather than spell an id from the field
     * name. Extending FooshiResourceIDs.Action exposes that group's accessible ids through this
     * name too.
     */
    public static class Action extends FooshiResourceIDs.Action {
        public final static String SET_MODIFY_DELIVERY_UPDATES = "setModifyDeliveryUpdates";

        /**
         * PICKUP_AVAILABILITY holds publicAvailability; that text, not the field name, is what a
         * lookup by this id uses.
         */
        public final static String PICKUP_AVAILABILITY = "publicAvailability";
        public final static String BULK_SHIPMENT = "bulkShipment";

        public final static String BULK_EDIT_SELECTED = "bulkEditSelected";
        public final static String BULK_EDIT_JOB = "bulkEditJob";
        public static final String RESET_BULK_EDIT = "resetBulkEdit";
        public static final String BULK_USE_PREFERENCES = "bulkUsePreferences";

        /**
         * PUBLISH_ALL_JOB holds publishJob, while PUBLISH_SELECTED holds publishSelected, so the
         * two publish ids do not share a common ending.
         */
        public final static String PUBLISH_ALL_JOB = "publishJob";
        public final static String PUBLISH_SELECTED = "publishSelected";

        /**
         * The five customs ids all begin with customs in their text, so DELETE is
         * customsDeleteGood and CLEAR_CUSTOMS is customsClear, whatever their field names suggest.
         */
        public final static String CLEAR_CUSTOMS = "customsClear";
        public final static String ADD_TO_LIST = "customsAddToList";
        public final static String CREATE_GOOD = "customsCreateGood";
        public final static String EDIT_GOOD = "customsEditGood";
        public final static String DELETE = "customsDeleteGood";

        /**
         * Unlike the customs ids above, these two do not start with customs: CD_UPDATE_LIST is
         * updateCustomsList and CD_SEARCH is the bare word search.
         */
        public final static String CD_UPDATE_LIST = "updateCustomsList";
        public final static String CD_SEARCH = "search";

        /**
         * exportDr is also the last segment of Job.Export's prefix job.exportDr., but the two
         * strings are different ids and are looked up separately.
         */
        public static final String EXPORT_DR = "exportDr";
        public static final String IMPORT_DR = "importDr";
        public final static String IMPORT_DR_TO_SERVER = "importDrToServer";

        public final static String ADDRESS_BOOK = "addressBookAction";

        /**
         * Three local-mode ids: toggleLocalModeAction, then LOCAL_MODE and REMOTE_MODE, whose
         * values are localModeOnAction and localModeOffAction, so the remote id is the off form of
         * the local-mode text.
         */
        public final static String TOGGLE_LOCAL_MODE = "toggleLocalModeAction";
        public static final String LOCAL_MODE = "localModeOnAction";
        public static final String REMOTE_MODE = "localModeOffAction";
    }

    /**
     * Holds the private shipping. prefix and the Options group; Options reads that prefix through
     * the qualified name Shipping.PREFIX.
     */
    public static class Shipping {
        private final static String PREFIX = "shipping.";

        /**
         * Suppress constructor
         */
        private Shipping() {
        }

        public static class Options {
            /**
             * Options declares its own PREFIX, which hides Shipping.PREFIX inside Options, so the
             * qualified name is needed here; the result is shipping.options., and every key
             * declared in this class or built by init and getResourceKey starts with it.
             */
            private final static String PREFIX = Shipping.PREFIX + "options.";
            /**
             * NAME is a suffix, not a key: it is appended after the option segment, giving keys of
             * the form shipping.options.<segment>.name.
             */
            private final static String NAME = ".name";

            /**
             * These six are ordinary keys directly under shipping.options., for example
             * shipping.options.order; none ends in .name, so init and getResourceKey can never
             * produce any of them.
             */
            public final static String OPTION_ORDER = PREFIX + "order";
            public final static String OPTION_IGNORE = PREFIX + "ignore";
            public final static String PACKAGING_OPTIONS = PREFIX + "packaging";
            public final static String PROOF_OF_AGE = PREFIX + "proofOfAge";
            public final static String COD_AMOUNT = PREFIX + "codAmount";
            public final static String COVERAGE_AMOUNT = PREFIX + "coverageAmount";

            public final static String MAX_COVERAGE = PREFIX + "maxCoverage";

            /**
             * The option-name constants follow the same pattern as init, so OS_NAME equals the key
             * init registers for the id OS, namely shipping.options.OS.name.
             */
            public final static String OS_NAME = PREFIX + "OS" + NAME;
            public final static String CYL_NAME = PREFIX + "CYL" + NAME;
            public final static String UP_NAME = PREFIX + "UP" + NAME;
            public final static String DC_NAME = PREFIX + "DC" + NAME;
            public final static String COD_NAME = PREFIX + "COD" + NAME;
            /**
             * The segment is COV, not COVERAGE, so the id that yields this key is COV and the key
             * is shipping.options.COV.name.
             */
            public final static String COVERAGE_NAME = PREFIX + "COV" + NAME;
            public final static String D2D_NAME = PREFIX + "D2D" + NAME;
            public final static String D2PB_NAME = PREFIX + "D2PB" + NAME;
            public final static String DNS_NAME = PREFIX + "DNS" + NAME;
            public final static String HFP_NAME = PREFIX + "HFP" + NAME;
            /**
             * The key segment is LAD; the bundle entry and any id passed to init must use that
             * text.
             */
            public final static String LAD_NAME = PREFIX + "LAD" + NAME;
            public final static String PUPO_NAME = PREFIX + "PUPO" + NAME;
            public final static String SI_NAME = PREFIX + "SI" + NAME;
            public final static String SO_NAME = PREFIX + "SO" + NAME;
            public final static String POI_NAME = PREFIX + "POI" + NAME;
            public final static String D2PO_NAME = PREFIX + "D2PO" + NAME;

            private Options() {
            }

            /**
             * Shared static cache from option code to its name key, filled by init and extended on
             * demand by getResourceKey. Lookups rely on OptionCode's equals and hashCode, so a
             * code finds the entry stored for any code equal to it. The capacity of 20 is only a
             * starting size; HashMap grows as more entries are added.
             */
            private static final Map<OptionCode, String> optionNameMap = new HashMap<OptionCode, String>(20);

            /**
             * Registers the resource key of each option code and records proof-of-age options.
             */
            public static void init(String[] ids) {
                String key;
                OptionCode optionCode;
                // Ids are handled in array order; a null array throws NullPointerException at this
                // loop, and an empty array changes nothing. A repeated id, or two ids that give
                // equal OptionCodes, makes the later id's key replace the earlier one.
                for (String id : ids) {
                    // Worked example: the id COD gives shipping.options.COD.name, the same text as
                    // COD_NAME. The key is built from the id string itself, not from the
                    // OptionCode's string form.
                    key = PREFIX + id + NAME;
                    optionCode = OptionCode.getInstance(id);
                    // The entry is stored before the proof-of-age check, so if the service call
                    // below throws, this id and every earlier one stay registered while later ids
                    // are not processed.
                    optionNameMap.put(optionCode, key);

                    // Only codes the proof-of-age service reports as such are passed to
                    // addOptionCode, and BeanManager is asked for the service on each call, twice
                    // per id here. Calling init again with the same ids reaches addOptionCode
                    // again for those codes; how a repeat is handled depends on that service.
                    if (BeanManager.getProofOfAgeOptionService().isProofOfAge(optionCode)) {
                        BeanManager.getProofOfAgeOptionService().addOptionCode(optionCode);
                    }
                }
            }

            /**
             * Returns the name key for code by reading the map first and, on a miss, building
             * PREFIX + code + NAME from code's string form and caching it, so it never returns
             * null and works even before init has run. Keys from init come from the id text, while
             * this fallback uses the OptionCode's string conversion, so the two agree only when
             * that conversion gives back the id.
             */
            public static String getResourceKey(OptionCode code) {
                String key = optionNameMap.get(code);
                // HashMap accepts a null key: for a null code with no entry, the key becomes
                // shipping.options.null.name and is stored under null.
                if (key == null) {
                    key = PREFIX + code + NAME;
                    // Caching the fallback means later calls return the stored String without
                    // rebuilding it; a later init with an equal code replaces this entry with the
                    // key built from that id.
                    optionNameMap.put(code, key);
                }

                return key;
            }
        }

    }

    /**
     * Extends FooshiResourceIDs.Preferences; each preference page below has its own literal prefix
     * under preferences., and six of the eight pages pair a TITLE with a NODE_LABEL whose key ends
     * in treeNode.
     */
    public static class Preferences extends FooshiResourceIDs.Preferences {

        /**
         * Suppress constructor
         */
        private Preferences() {
        }

        public static class ServiceAndOptions {
            /**
             * The key text reads preferences.servicesAndOptions., with servicesAnd, while the
             * class is named ServiceAndOptions; lookups go by the key text.
             */
            private final static String SERVICE_OPTIONS_PREFIX = "preferences.servicesAndOptions.";

            //General
            public final static String TITLE = SERVICE_OPTIONS_PREFIX + "title";
            public final static String NODE_LABEL = SERVICE_OPTIONS_PREFIX + "treeNode";
            public final static String DOMESTIC_TAB = SERVICE_OPTIONS_PREFIX + "domesticTab";
            public final static String USA_TAB = SERVICE_OPTIONS_PREFIX + "usaTab";
            public final static String INTERNATIONAL_TAB = SERVICE_OPTIONS_PREFIX + "internationalTab";
            /**
             * The segment is includeShippingCostInCOD, longer than the field name, so the full key
             * is preferences.servicesAndOptions.includeShippingCostInCOD.
             */
            public final static String INCLUDE_SHIPPING_IN_COD_AMT = SERVICE_OPTIONS_PREFIX + "includeShippingCostInCOD";
        }

        /**
         * These keys share segment names with DrPanel.Notifications, such as client1, mobo and
         * mailedBy, but live under preferences.requestDeliveryUpdates., so the two sets are
         * separate entries; LBL_ERROR_EVENT holds exception, not error.
         */
        public static class RequestDeliveryUpdates {
            private final static String REQ_DEL_UPDATE_PREFIX = "preferences.requestDeliveryUpdates.";

            //General
            public final static String TITLE = REQ_DEL_UPDATE_PREFIX + "title";
            public final static String NODE_LABEL = REQ_DEL_UPDATE_PREFIX + "treeNode";

            //Recipients section
            public final static String SEP_RECIPIENTS = REQ_DEL_UPDATE_PREFIX + "recipientsSeparator";
            public final static String LBL_SHIP_EVENT = REQ_DEL_UPDATE_PREFIX + "ship";
            public final static String LBL_ERROR_EVENT = REQ_DEL_UPDATE_PREFIX + "exception";
            public final static String LBL_DELIVERY_EVENT = REQ_DEL_UPDATE_PREFIX + "delivery";
            public final static String LBL_CLIENT1_EMAIL = REQ_DEL_UPDATE_PREFIX + "client1";
            public final static String LBL_CLIENT2_EMAIL = REQ_DEL_UPDATE_PREFIX + "client2";
            public final static String LBL_MOBO_EMAIL = REQ_DEL_UPDATE_PREFIX + "mobo";
            public final static String LBL_MAILED_BY_EMAIL = REQ_DEL_UPDATE_PREFIX + "mailedBy";
            public final static String LBL_WARNING = REQ_DEL_UPDATE_PREFIX + "warning";

            //Message Section
            public final static String SEP_MESSAGE_SETTINGS = REQ_DEL_UPDATE_PREFIX + "messageSeparator";
            public final static String LBL_SUBJECT = REQ_DEL_UPDATE_PREFIX + "subject";
            public final static String LBL_MESSAGE = REQ_DEL_UPDATE_PREFIX + "message";

        }

        /**
         * LBL_CONVERSION_CAD is preferences.customsValues.cadConversionRate, an entry distinct
         * from the conversionFromCad1 and conversionFromCad2 keys under drPanel.customs.
         */
        public static class CustomsValues {
            private final static String CUSTOMS_VALUES_PREFIX = "preferences.customsValues.";

            //General
            public final static String TITLE = CUSTOMS_VALUES_PREFIX + "title";
            public final static String NODE_LABEL = CUSTOMS_VALUES_PREFIX + "treeNode";

            //Labels
            public static final String LBL_CURRENCY = CUSTOMS_VALUES_PREFIX + "currency";
            public static final String LBL_REASON_FOR_EXP = CUSTOMS_VALUES_PREFIX + "reasonForExport";
            public static final String LBL_OTHER_REASON = CUSTOMS_VALUES_PREFIX + "otherReason";
            public static final String LBL_ADDITIONAL_INFO = CUSTOMS_VALUES_PREFIX + "additionalInfo";
            public static final String LBL_CONVERSION_CAD = CUSTOMS_VALUES_PREFIX + "cadConversionRate";
        }

        /**
         * Extends the inherited ShippingLabel group, so keys declared there stay readable through
         * this name; this class declares no TITLE or NODE_LABEL itself.
         */
        public static class ShippingLabel extends FooshiResourceIDs.Preferences.ShippingLabel {
            private final static String SHIPPING_LABEL_PREFIX = "preferences.shippingLabel.";

            //Options
            public final static String SEP_ALL_LABELS = SHIPPING_LABEL_PREFIX + "allLabelsSeparator";
            public final static String CHK_PRINT_PACKING_INST = SHIPPING_LABEL_PREFIX + "printPackingInstructions";

            /**
             * The separator key keeps the spelling usInternationalSeperator, giving
             * preferences.shippingLabel.usInternationalSeperator.
             */
            public final static String SEP_US_INTERNATIONAL = SHIPPING_LABEL_PREFIX + "usInternationalSeperator";
            public final static String CHK_PRINT_POSTAGE_RATES = SHIPPING_LABEL_PREFIX + "printPostageRates";
            public final static String CHK_PRINT_INSURED_VALUE = SHIPPING_LABEL_PREFIX + "printInsuredValue";
        }

        /**
         * All three separator keys in this group end in Seperator spelled that way, and
         * CHK_PRINT_RETURN_LABEL's segment is printReturnlabel with a lower-case l.
         */
        public static class ReturnLabel {
            private final static String RETURN_LABEL_PREFIX = "preferences.returnLabel.";

            //General
            public final static String TITLE = RETURN_LABEL_PREFIX + "title";
            public final static String NODE_LABEL = RETURN_LABEL_PREFIX + "treeNode";

            public final static String CHK_PRINT_RETURN_LABEL = RETURN_LABEL_PREFIX + "printReturnlabel";
            public final static String LBL_RETURN_SERVICE = RETURN_LABEL_PREFIX + "returnService";

            //Request Delivery Updates by E-Mail section
            public final static String SEP_REQ_DEL_UPDATE = RETURN_LABEL_PREFIX + "requestDeliveryUpdatesByEmailSeperator";
            public final static String SEP_RETURN_ADDRESS = RETURN_LABEL_PREFIX + "returnAddressSeperator";
            public final static String SEP_RETURN_SERVICE = RETURN_LABEL_PREFIX + "returnServiceSeperator";

            /**
             * The address labels repeat the segment names used by CodRemittanceLabel (contact,
             * company, address, addressLine2, city, province, postalCode) under a different
             * prefix, so changing one page's text leaves the other untouched.
             */
            public final static String LBL_EMAIL1 = RETURN_LABEL_PREFIX + "email1";
            public final static String LBL_EMAIL2 = RETURN_LABEL_PREFIX + "email2";
            public final static String LBL_CONTACT = RETURN_LABEL_PREFIX + "contact";
            public final static String LBL_COMPANY = RETURN_LABEL_PREFIX + "company";
            public final static String LBL_ADDRESS = RETURN_LABEL_PREFIX + "address";
            public final static String LBL_ADDRESS_LINE_2 = RETURN_LABEL_PREFIX + "addressLine2";
            public final static String LBL_CITY = RETURN_LABEL_PREFIX + "city";
            public final static String LBL_PROVINCE = RETURN_LABEL_PREFIX + "province";
            public final static String LBL_POSTAL_CODE = RETURN_LABEL_PREFIX + "postalCode";
        }

        /**
         * Uses the prefix preferences.codRemittanceLabel.; its only separator key is
         * remittanceAddressSeperator, with that spelling.
         */
        public static class CodRemittanceLabel {
            private final static String COD_REMITTANCE_PREFIX = "preferences.codRemittanceLabel.";

            //General
            public final static String TITLE = COD_REMITTANCE_PREFIX + "title";
            public final static String NODE_LABEL = COD_REMITTANCE_PREFIX + "treeNode";

            //Remittance Address section
            public final static String SEP_REMITTANCE_ADDRESS = COD_REMITTANCE_PREFIX + "remittanceAddressSeperator";

            public final static String LBL_CONTACT = COD_REMITTANCE_PREFIX + "contact";
            public final static String LBL_COMPANY = COD_REMITTANCE_PREFIX + "company";
            public final static String LBL_ADDRESS = COD_REMITTANCE_PREFIX + "address";
            public final static String LBL_ADDRESS_LINE_2 = COD_REMITTANCE_PREFIX + "addressLine2";
            public final static String LBL_CITY = COD_REMITTANCE_PREFIX + "city";
            public final static String LBL_PROVINCE = COD_REMITTANCE_PREFIX + "province";
            public final static String LBL_POSTAL_CODE = COD_REMITTANCE_PREFIX + "postalCode";
        }

        /**
         * LBL_CREATE_PREFIX and LBL_CREATE_SUFFIX are keys whose text ends in createPrefix and
         * createSuffix; they are labels and are not used to build other keys here.
         */
        public static class OnCreateShipment {
            private final static String ON_CREATE_SHIPMENT_PREFIX = "preferences.onCreateShipment.";

            //General
            public final static String TITLE = ON_CREATE_SHIPMENT_PREFIX + "title";
            public final static String NODE_LABEL = ON_CREATE_SHIPMENT_PREFIX + "treeNode";

            //General Section
            public final static String LBL_DEFAULT_PARCEL_TYPE = ON_CREATE_SHIPMENT_PREFIX + "defaultParcelType";
            public final static String CHK_DISPLAY_ENTRY_FIELD = ON_CREATE_SHIPMENT_PREFIX + "displayEntryField";
            public final static String LBL_CREATE_PREFIX = ON_CREATE_SHIPMENT_PREFIX + "createPrefix";
            public final static String LBL_CREATE_SUFFIX = ON_CREATE_SHIPMENT_PREFIX + "createSuffix";
        }

        /**
         * Adds one key written out in full, preferences.onProcessPrint.retainCustoms, to the
         * inherited OnProcessPrint group; no prefix field is declared here.
         */
        public static class OnProcessPrint extends FooshiResourceIDs.Preferences.OnProcessPrint {
            public final static String CHK_RETAIN_CUSTOMS = "preferences.onProcessPrint.retainCustoms";
        }
    }

    // Used to map between the domain objects' reason for export code and resource message
    public static class ReasonForExport extends ResourceIDs.EnumConstants {
        /**
         * KEYS is the base; the two fixed keys append a dot and a three-letter code, giving
         * enums.reasonForExport.OTH and enums.reasonForExport.DOC.
         */
        public static final String KEYS = "enums.reasonForExport";
        public static final String OTHER_KEY = KEYS + ".OTH";
        public static final String DOCUMENT_KEY = KEYS + ".DOC";

        private ReasonForExport() {
        }
    }

    // Used to map between the domain objects' duties and taxes prepaid code and resource message
    public static class DutiesAndTaxesPrepaid extends ResourceIDs.EnumConstants {
        /**
         * Only the base enums.dutiesAndTaxesPrepaid is declared; this class fixes no per-value
         * keys.
         */
        public static final String KEYS = "enums.dutiesAndTaxesPrepaid";

        private DutiesAndTaxesPrepaid() {
        }
    }

    // Used to map between the domain objects' notification E-Mail subject code and resource message
    public static class NotificationEmailSubjects extends ResourceIDs.EnumConstants {
        /**
         * Only the base is declared, and its text uses the singular notificationSubject although
         * the class name is plural.
         */
        public static final String KEYS = "enums.notificationSubject";

        private NotificationEmailSubjects() {
        }
    }

    // Used to map between the domain objects' return label address code and description resource message
    public static class ReturnLabelAddress extends ResourceIDs.EnumConstants {
        /**
         * The two fixed keys append fromAddress and specificAddress to the base, for example
         * enums.returnLabelAddress.fromAddress.
         */
        public static final String KEYS = "enums.returnLabelAddress";
        public static final String FROM_ADDRESS = KEYS + ".fromAddress";
        public static final String SPECIFIC_ADDRESS = KEYS + ".specificAddress";

        private ReturnLabelAddress() {
        }
    }

    /**
     * Five mode keys under enums.drModes., each camel case after the dot, for example
     * enums.drModes.prepaidWithBarcode.
     */
    public static class DRModes extends ResourceIDs.EnumConstants {
        public static final String KEYS = "enums.drModes";
        public static final String PARCEL_UNLABELLED = KEYS + ".parcelUnlabelled";
        public static final String PARCEL_ADDRESS_NO_BARCODE = KEYS + ".parcelAddressNoBarcode";
        public static final String PARCEL_ADDRESS_BARCODE = KEYS + ".parcelAddressBarcode";
        public static final String PREPAID_NO_BARCODE = KEYS + ".prepaidNoBarcode";
        public static final String PREPAID_WITH_BARCODE = KEYS + ".prepaidWithBarcode";

        private DRModes() {
        }
    }

    /**
     * Seven ordering keys under enums.printOrder.; NAME here is a full public key,
     * enums.printOrder.name, unlike Shipping.Options.NAME, which is a private suffix.
     */
    public static class PrintOrder extends ResourceIDs.EnumConstants {
        public static final String KEYS = "enums.printOrder";
        public static final String ORIGINAL_ORDER = KEYS + ".originalOrder";
        public static final String CUSTOMER_REFERENCE_1 = KEYS + ".customerReference1";
        public static final String CLIENT_ID = KEYS + ".clientId";
        public static final String NAME = KEYS + ".name";
        public static final String COUNTRY = KEYS + ".country";
        public static final String POSTAL_ZIP_CODE = KEYS + ".postalZipCode";
        public static final String RANDOM = KEYS + ".random";

        private PrintOrder() {
        }
    }

    /**
     * Each nested panel reaches the wizard's private prefix through ShippingImportWizard.PREFIX
     * and adds its own segment; CustomFilePanel's groups go one level further, giving keys four
     * segments deep.
     */
    public static class ShippingImportWizard {
        private final static String PREFIX = "shippingImportWizard.";

        /**
         * IMPORTING_MESSAGES holds the singular importingMessage, and IMPORTING_DRS_MESSAGES holds
         * importingDrsMessage.
         */
        public final static String IMPORTING_MESSAGES = PREFIX + "importingMessage";
        public final static String IMPORTING_DRS_MESSAGES = PREFIX + "importingDrsMessage";
        public final static String ERROR_FILE_LOCATION = PREFIX + "errorFileLocation";


        /**
         * Suppress constructor
         */
        private ShippingImportWizard() {
        }

        public static class FileChooserPanel {
            /**
             * Keys come out as shippingImportWizard.fileChooserPanel.description and so on.
             */
            private final static String FILE_CHOOSER_PREFIX = ShippingImportWizard.PREFIX + "fileChooserPanel.";
            public final static String DESCRIPTION = FILE_CHOOSER_PREFIX + "description";
            public final static String WELCOME_MESSAGE = FILE_CHOOSER_PREFIX + "welcomeMessage";
            public final static String INSTRUCTION_MESSAGE = FILE_CHOOSER_PREFIX + "instructionMessage";
            public final static String CHK_CUSTOM_FORMAT = FILE_CHOOSER_PREFIX + "customFormat";
            public final static String VALIDATION_MESSAGE = FILE_CHOOSER_PREFIX + "validationMessage";

            /**
             * Suppress constructor
             */
            private FileChooserPanel() {
            }
        }

        public static class CustomFilePanel {
            /**
             * Redeclares PREFIX, hiding the wizard's, so within CustomFilePanel PREFIX means
             * shippingImportWizard.customFilePanel.; each nested group below redeclares it once
             * more.
             */
            private final static String PREFIX = ShippingImportWizard.PREFIX + "customFilePanel.";

            public final static String DESCRIPTION = PREFIX + "description";
            public final static String DESCRIPTION2 = PREFIX + "description2";
            
            /**
             * Suppress constructor
             */
            private CustomFilePanel() {
            }

            public static class Selection {
                /**
                 * The outer prefix is qualified because this field hides it; an unqualified PREFIX
                 * here would name the field being declared. DO_NOT_SAVE thus becomes
                 * shippingImportWizard.customFilePanel.selection.donotsave.
                 */
                private final static String PREFIX = CustomFilePanel.PREFIX + "selection.";

                public final static String DO_NOT_SAVE = PREFIX + "donotsave";
                public final static String NEW = PREFIX + "new";
                public final static String EXISTING = PREFIX + "existing";
                public final static String FORMAT_SELECTION_SEPARATOR = PREFIX + "formatselectionseparator";
                public final static String SUPPLY_TEMPLATE_NAME = PREFIX + "supplytemplatename";
                public final static String SUPPLY_UNIQUE_TEMPLATE_NAME = PREFIX + "supplyuniquetemplatename";

                /**
                 * Suppress constructor
                 */
                private Selection() {
                }
            }

            public static class Specification {
                /**
                 * Segments after the prefix are all lower case, for example
                 * shippingImportWizard.customFilePanel.specification.textqualifier.
                 */
                private final static String PREFIX = CustomFilePanel.PREFIX + "specification.";

                /**
                 * Each delimiter choice, namely tab, semicolon, comma, space and other, has its
                 * own key, as do NONE and FIELD further down.
                 */
                public final static String DELIMITER = PREFIX + "delimiter";
                public final static String TAB = PREFIX + "tab";
                public final static String SEMICOLON = PREFIX + "semicolon";
                public final static String COMMA = PREFIX + "comma";
                public final static String SPACE = PREFIX + "space";
                public final static String OTHER = PREFIX + "other";

                public final static String TEXT_QUALIFIER = PREFIX + "textqualifier";
                public final static String COMMENT_CHARACTER = PREFIX + "commentcharacter";
                public final static String SKIP_FIRST_ROW = PREFIX + "skipfirstrow";
                public final static String FORMAT_SPECIFICATION_SEPARATOR = PREFIX + "formatspecificationseparator";

                public final static String NONE = PREFIX + "none";
                public final static String FIELD = PREFIX + "field";

                /**
                 * Suppress constructor
                 */
                private Specification() {
                }
            }

            public static class Mappings {
                /**
                 * Same pattern one level down: CLEAR_ALL_MAPPINGS is
                 * shippingImportWizard.customFilePanel.mappings.clearallmappings.
                 */
                private final static String PREFIX = CustomFilePanel.PREFIX + "mappings.";

                public final static String DRAG_INSTRUCTIONS = PREFIX + "draginstructions";
                public final static String DRAG_INSTRUCTIONS2 = PREFIX + "draginstructions2";

                public final static String FROM = PREFIX + "from";
                public final static String TO = PREFIX + "to";
                public final static String LINE = PREFIX + "line";
                public final static String DESKTOP_FIELD = PREFIX + "desktopfield";
                public final static String FIELD_MAPPING = PREFIX + "fieldmapping";
                public final static String FIELD_IDENTIFIER = PREFIX + "fieldidentifier";
                public final static String PREVIOUS_RECORD = PREFIX + "previousrecord";
                public final static String NEXT_RECORD = PREFIX + "nextrecord";
                public final static String MANDATORY_FIELD = PREFIX + "mandatoryfield";
                public final static String MANDATORY_FIELD_TOOLTIP = PREFIX + "mandatoryfieldtooltip";
                public final static String NON_MANDATORY_FIELD_TOOLTIP = PREFIX + "nonmandatoryfieldtooltip";
                public final static String SOURCE_TOOLTIP = PREFIX + "sourcetooltip";
                public static final String CLEAR_MAPPING = PREFIX + "clearmapping";
                public static final String CLEAR_ALL_MAPPINGS = PREFIX + "clearallmappings";

                public final static String SAVE_FORMAT = PREFIX + "saveformat";
                public final static String FORMAT_MAPPINGS_SEPARATOR = PREFIX + "formatmappingsseparator";
                public final static String SAVE_FORMAT_CHANGES_TO_EXISTING = PREFIX + "saveformatchangestoexisting";

                public final static String SAVE_FILE = PREFIX + "savefile";
                public final static String YES = PREFIX + "yes";
                public final static String NO = PREFIX + "no";

                /**
                 * This FIELD is shippingImportWizard.customFilePanel.mappings.field, a different
                 * key from Specification.FIELD at
                 * shippingImportWizard.customFilePanel.specification.field, despite the same field
                 * name.
                 */
                public final static String FIELD = PREFIX + "field";
                public final static String MANDATORY_FIELDS_MUST_BE_MAPPED = PREFIX + "mandatoryfieldsmustbemapped";


                /**
                 * Suppress constructor
                 */
                private Mappings() {
                }
            }
        }

        public static class ImportDestinationPanel {
            /**
             * LBL_ORDER_BY here ends in orderBy, as in ProcessChooserPanel, but each has its own
             * prefix and so its own entry.
             */
            private final static String IMPORT_DEST_PREFIX = ShippingImportWizard.PREFIX + "importDestinationPanel.";
            public final static String DESCRIPTION = IMPORT_DEST_PREFIX + "description";
            public final static String MESSAGE = IMPORT_DEST_PREFIX + "message";
            public final static String VALIDATION_MESSAGE = IMPORT_DEST_PREFIX + "validationMessage";
            public final static String LBL_IMPORT_TO_NEW_FOLDER = IMPORT_DEST_PREFIX + "importToNewFolder";
            public final static String LBL_IMPORT_TO_EXISTING_FOLDER = IMPORT_DEST_PREFIX + "importToExistingFolder";
            public final static String CHK_APPLY_FOLDER_PREFERENCES = IMPORT_DEST_PREFIX + "applyFolderPreferences";
            public final static String LBL_ORDER_BY = IMPORT_DEST_PREFIX + "orderBy";

            /**
             * Suppress constructor
             */
            private ImportDestinationPanel() {
            }
        }

        /**
         * XML_VALIDATION_MESSAGE is a second validation key beside VALIDATION_MESSAGE, at
         * shippingImportWizard.processChooserPanel.xmlValidationMessage.
         */
        public static class ProcessChooserPanel {
            private final static String PROCESS_CHOOSER_PREFIX = ShippingImportWizard.PREFIX + "processChooserPanel.";

            public final static String DESCRIPTION = PROCESS_CHOOSER_PREFIX + "description";
            public final static String MESSAGE = PROCESS_CHOOSER_PREFIX + "message";

            public final static String VALIDATION_MESSAGE = PROCESS_CHOOSER_PREFIX + "validationMessage";
            public static final String XML_VALIDATION_MESSAGE = PROCESS_CHOOSER_PREFIX + "xmlValidationMessage";

            public final static String RBTN_SAVE = PROCESS_CHOOSER_PREFIX + "save";
            public final static String RBTN_PRINT = PROCESS_CHOOSER_PREFIX + "print";
            public static final String BTN_BULK_EDIT = PROCESS_CHOOSER_PREFIX + "bulkEdit";

            public static final String LBL_ORDER_BY = PROCESS_CHOOSER_PREFIX + "orderBy";

            /**
             * Suppress constructor
             */
            private ProcessChooserPanel() {
            }
        }

        public static class ProgressPanel {
            /**
             * Segments mix camel case, as in taskStartMessage, with lower case, as in
             * operationinprogressMessage, backgroundbutton and resultsseperator, so entries must
             * be written exactly as these strings. AddressBulkShipmentWizard also has a
             * ProgressPanel; the two are distinct classes told apart by their outer class.
             */
            private final static String PROGRESS_PREFIX = ShippingImportWizard.PREFIX + "progressPanel.";

            public final static String DESCRIPTION = PROGRESS_PREFIX + "description";
            public final static String TASK_START_MESSAGE = PROGRESS_PREFIX + "taskStartMessage";
            public final static String TASK_RUNNING_MESSAGE = PROGRESS_PREFIX + "taskRunningMessage";
            public final static String TASK_FINISHED_MESSAGE = PROGRESS_PREFIX + "taskFinishedMessage";
            public final static String PROGRESS_START_MESSAGE = PROGRESS_PREFIX + "progressStartMessage";
            public final static String PROGRESS_RUNNING_MESSAGE = PROGRESS_PREFIX + "progressRunningMessage";
            public final static String PROGRESS_FINISHED_MESSAGE = PROGRESS_PREFIX + "progressFinishedMessage";
            public static final String OPERATION_IN_PROGRESS_MESSAGE = PROGRESS_PREFIX + "operationinprogressMessage";
            public final static String VALIDATION_MESSAGE = PROGRESS_PREFIX + "validationMessage";
            public final static String BACKGROUND_BUTTON = PROGRESS_PREFIX + "backgroundbutton";
            public final static String CANCEL_BUTTON = PROGRESS_PREFIX + "cancelbutton";
            public final static String START_BUTTON = PROGRESS_PREFIX + "startbutton";
            public final static String ICON = PROGRESS_PREFIX + "icon";
            public static final String RESULTS_SEPERATOR = PROGRESS_PREFIX + "resultsseperator";
            public static final String RESULTS_TOTAL_COUNT = PROGRESS_PREFIX + "resultsTotalCount";
            public static final String RESULTS_SUCCESS_COUNT = PROGRESS_PREFIX + "resultsSuccessCount";
            public static final String RESULTS_FAIL_COUNT = PROGRESS_PREFIX + "resultsFailCount";
            public static final String RESULTS_UNEXPECTED_ERROR = PROGRESS_PREFIX + "resultsUnexpectedError";
            public static final String SAVE_NEW_TEMPLATE_ERROR = PROGRESS_PREFIX + "savenewtemplateerror";
            public static final String SAVE_EXISTING_TEMPLATE_ERROR = PROGRESS_PREFIX + "saveexistingtemplateerror";

            /**
             * Suppress constructor
             */
            private ProgressPanel() {
            }
        }

        /**
         * Single key: shippingImportWizard.summaryPanel.importedMessage.
         */
        public static class SummaryPanel {
            private final static String SUMMARY_PREFIX = ShippingImportWizard.PREFIX + "summaryPanel.";

            public final static String IMPORTED_MESSAGES = SUMMARY_PREFIX + "importedMessage";

            /**
             * Suppress constructor
             */
            private SummaryPanel() {
            }
        }
    }

    /**
     * Laid out like the import wizard but with its own private prefix, addressBulkShipmentWizard.;
     * nested groups read it as AddressBulkShipmentWizard.PREFIX, except Result, which uses it
     * unqualified.
     */
    public static class AddressBulkShipmentWizard {
        private final static String PREFIX = "addressBulkShipmentWizard.";

        public final static String DESCRIPTION = PREFIX + "description";

        /**
         * Suppress constructor
         */
        private AddressBulkShipmentWizard() {
        }

        public static class WelcomePanel {
            private final static String WELCOME_PREFIX = AddressBulkShipmentWizard.PREFIX + "welcomePanel.";
            public final static String DESCRIPTION = WELCOME_PREFIX + "description";
            public final static String WELCOME_MESSAGE = WELCOME_PREFIX + "welcomeMessage";

            /**
             * Suppress constructor
             */
            private WelcomePanel() {
            }
        }

        public static class DestinationPanel {
            private final static String DEST_PREFIX = AddressBulkShipmentWizard.PREFIX + "destinationPanel.";
            public final static String DESCRIPTION = DEST_PREFIX + "description";
            public final static String MESSAGE = DEST_PREFIX + "message";
            public final static String VALIDATION_MESSAGE = DEST_PREFIX + "validationMessage";
            public final static String LBL_TO_NEW_FOLDER = DEST_PREFIX + "toNewFolder";
            public final static String LBL_TO_EXISTING_FOLDER = DEST_PREFIX + "toExistingFolder";

            /**
             * Suppress constructor
             */
            private DestinationPanel() {
            }
        }

        public static class BulkEditPanel {
            /**
             * The segment is bulkEdit., not bulkEditPanel.; the validation keys add another level,
             * for example addressBulkShipmentWizard.bulkEdit.validationMessage.selectOrder.
             */
            private final static String BULK_PREFIX = AddressBulkShipmentWizard.PREFIX + "bulkEdit.";

            public final static String DESCRIPTION = BULK_PREFIX + "description";
            public final static String BULK_MESSAGE = BULK_PREFIX + "bulkMessage";

            public final static String VALIDATION_MESSAGE_SELECT_OPTION = BULK_PREFIX + "validationMessage.selectOption";
            public final static String VALIDATION_MESSAGE_SELECT_ORDER = BULK_PREFIX + "validationMessage.selectOrder";

            public final static String RBTN_SAVE = BULK_PREFIX + "save";
            public final static String RBTN_PRINT = BULK_PREFIX + "print";
            /**
             * The segment repeats, so BTN_BULK_EDIT is
             * addressBulkShipmentWizard.bulkEdit.bulkEdit.
             */
            public final static String BTN_BULK_EDIT = BULK_PREFIX + "bulkEdit";

            public static final String LBL_ORDER_BY = BULK_PREFIX + "orderBy";

            /**
             * Suppress constructor
             */
            private BulkEditPanel() {
            }
        }

        public static class ProgressPanel {
            /**
             * The segment is progress., not progressPanel. as in the import wizard, giving
             * addressBulkShipmentWizard.progress.description.
             */
            private final static String PROGRESS_PREFIX = AddressBulkShipmentWizard.PREFIX + "progress.";

            public final static String DESCRIPTION = PROGRESS_PREFIX + "description";
            public final static String TASK_START_MESSAGE = PROGRESS_PREFIX + "taskStartMessage";
            public final static String TASK_RUNNING_MESSAGE = PROGRESS_PREFIX + "taskRunningMessage";
            public final static String TASK_FINISHED_MESSAGE = PROGRESS_PREFIX + "taskFinishedMessage";
            public final static String PROGRESS_START_MESSAGE = PROGRESS_PREFIX + "progressStartMessage";
            public final static String PROGRESS_RUNNING_MESSAGE = PROGRESS_PREFIX + "progressRunningMessage";
            public final static String PROGRESS_FINISHED_MESSAGE = PROGRESS_PREFIX + "progressFinishedMessage";
            public final static String ICON = PROGRESS_PREFIX + "icon";

            /**
             * Suppress constructor
             */
            private ProgressPanel() {
            }
        }

        public static class Result {
            /**
             * Result declares no PREFIX of its own, so the unqualified PREFIX resolves to
             * AddressBulkShipmentWizard.PREFIX and SUCCEED is
             * addressBulkShipmentWizard.result.succeed; adding a PREFIX field to Result would hide
             * the outer one and change both keys.
             */
            private final static String RESULT_PREFIX = PREFIX + "result.";

            public final static String TITLE = RESULT_PREFIX + "title";
            public final static String SUCCEED = RESULT_PREFIX + "succeed";

            /**
             * Suppress constructor
             */
            private Result() {
            }
        }

        public static class Task {
            /**
             * Its only key is addressBulkShipmentWizard.task.description.
             */
            private final static String TASK_PREFIX = AddressBulkShipmentWizard.PREFIX + "task.";

            public final static String DESCRIPTION = TASK_PREFIX + "description";

            /**
             * Suppress constructor
             */
            private Task() {
            }
        }
    }

    /**
     * Keys nest under import.; DeliveryRequest reaches it as Import.PREFIX because its own PREFIX
     * hides the outer one.
     */
    public static class Import {
        private final static String PREFIX = "import.";

        public static class DeliveryRequest {

            /**
             * Segments are shorter than the field names: PROVINCE_OR_STATE is
             * import.deliveryrequest.provState and POSTAL_OR_ZIP_CODE is
             * import.deliveryrequest.postalZipCode.
             */
            private final static String PREFIX = Import.PREFIX + "deliveryrequest.";
            public final static String IMPORT_ORDER_ID = PREFIX + "importOrderId";
            public final static String CONTACT_NAME = PREFIX + "contactName";
            public final static String CLIENT_ID = PREFIX + "clientId";
            public final static String ADDITIONAL_ADDRESS_INFO = PREFIX + "additionalAddressInfo";
            public final static String ADDRESS_1 = PREFIX + "address1";
            public final static String ADDRESS_2 = PREFIX + "address2";
            public final static String CITY = PREFIX + "city";
            public final static String PROVINCE_OR_STATE = PREFIX + "provState";
            public final static String POSTAL_OR_ZIP_CODE = PREFIX + "postalZipCode";
            public final static String COUNTRY_CODE = PREFIX + "countryCode";

            /**
             * EMAIL_ADDRESS and CLIENT_EMAIL_ADDRESS are separate keys, emailAddress and
             * clientEmailAddress, under the same prefix.
             */
            public final static String CLIENT_VOICE_NUMBER = PREFIX + "clientVoiceNumber";
            public final static String EMAIL_ADDRESS = PREFIX + "emailAddress";
            public final static String CLIENT_EMAIL_ADDRESS = PREFIX + "clientEmailAddress";
            public final static String WEIGHT = PREFIX + "weight";
            public final static String SERVICE = PREFIX + "service";

            public final static String LENGTH = PREFIX + "length";
            public final static String WIDTH = PREFIX + "width";
            public final static String HEIGHT = PREFIX + "height";
            public final static String COMPANY_NAME = PREFIX + "companyName";

            /**
             * Suppress constructor
             */
            private DeliveryRequest() {
            }
        }
    }

    /**
     * Declares no keys, so every key read through this name comes from ResourceIDs.Dialogs.
     */
    public static class Dialogs extends ResourceIDs.Dialogs {
        /**
         * Unlike the private constructors elsewhere, this one is protected and throws
         * UnsupportedOperationException, so a subclass may be declared, but constructing it,
         * directly or through a subclass's super call, fails at run time.
         */
        protected Dialogs() {
            throw new UnsupportedOperationException("Don't instantiate");
        }
    }

}
