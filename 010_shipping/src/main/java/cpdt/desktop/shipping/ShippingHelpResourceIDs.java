/*
 * Holds the string keys for Shipping UI help, grouped by kind of screen into nested holder
 * classes. Each key is a fixed prefix joined to a lowercase name, so every value is a compile-time
 * constant. None of the classes carries state or is meant to be instantiated.
 */
package cpdt.desktop.shipping;

/**
 * Contains all the resource IDs for the help of the Shipping UI.
 */
public class ShippingHelpResourceIDs {

    private static final String CATEGORY = "shipping";

    /**
     * Top-level key that the two edit sub-keys below extend by plain concatenation, with no
     * separator.
     */
    public static final String DR_EDIT = "dredit";

    /**
     * Resolves to "dreditcustoms", with no dot between the parts.
     */
    public static final String DR_EDIT_CUSTOMS = DR_EDIT + "customs";

    public static final String DR_EDIT_NOTIFICATIONS = DR_EDIT + "notifications";


    /**
     * Not meant to be instantiated directly.
     */
    protected ShippingHelpResourceIDs() {
    }


    /**
     * Resource IDs for panels in the Shipping UI.
     */
    public static class Panels {

        /**
         * Each nested class joins its own PREFIX to a name, so SEND_TO resolves to
         * "panels.sendto".
         */
        private static final String PREFIX = "panels.";

        public static final String SEND_TO = PREFIX + "sendto";

        public static final String FROM_ADDRESS = PREFIX + "fromaddress";

        public static final String RETURN_TO_ADDRESS = PREFIX + "returntoaddress";

        public static final String PARCEL_INFO = PREFIX + "parcelinfo";

        public static final String ENVELOPE_INFORMATION = PREFIX + "envelopeinformation";

        public static final String SERVICE_OPTIONS = PREFIX + "serviceoptions";

        public static final String REQUEST_DELIVERY_UPDATES = PREFIX + "requestdeliveryupdates";

        public static final String ADDRESS_INFORMATION = PREFIX + "addressinformation";

        public static final String BILLING_INFORMATION = PREFIX + "billinginformation";

        public static final String CUSTOMS_INFORMATION = PREFIX + "customsinformation";


        /**
         * Private constructors keep the nested classes as pure constant holders.
         */
        private Panels() {}
    }


    /**
     * Resource IDs for views in the Shipping portion of the UI.
     */
    public static class Views {

        /**
         * View keys follow the same pattern; for example, DR_VIEW becomes "views.drview".
         */
        private static final String PREFIX = "views.";

        public static final String DR_LIST_VIEW = PREFIX + "drlistview";

        public static final String SHIPPING_HISTORY_LIST_VIEW = PREFIX + "shippinghistorylistview";

        public static final String DR_VIEW = PREFIX + "drview";


        private Views() {}
    }


    /**
     * Resource IDs for editors in the Shipping portion of the UI.
     */
    public static class Editors {

        /**
         * Unlike the other groups, editor keys carry a two-part prefix, so SHIPPING_LABEL_EDITOR
         * resolves to "shipping.editors.shippinglabeleditor".
         */
        private static final String PREFIX = "shipping.editors.";

        public static final String COD_REMITTANCE_LABEL_EDITOR = PREFIX + "codremittancelabeleditor";

        public static final String CUSTOMS_VALUES_EDITOR = PREFIX + "customsvalueseditor";

        public static final String ON_CREATE_SHIPMENT_EDITOR = PREFIX + "oncreateshipmenteditor";

        public static final String REQ_DEL_UPDATES_EDITOR = PREFIX + "reqdelupdateseditor";

        public static final String RETURN_LABEL_EDITOR = PREFIX + "returnlabeleditor";

        public static final String SERVIVES_AND_OPTIONS_EDITOR = PREFIX + "servicesandoptionseditor";

        public static final String SHIPPING_LABEL_EDITOR = PREFIX + "shippinglabeleditor";

        public static final String PARCEL_INFORMATION_EDITOR = PREFIX + "parcelinformationeditor";

        public static final String BILLING_INFORMATION_EDITOR = PREFIX + "billinginformationeditor";

        public static final String MANIFEST_EDITOR = PREFIX + "manifesteditor";

        public static final String ON_START_UP_EDITOR = PREFIX + "onstartupeditor";

        public static final String ON_PROCESS_PRINT_EDITOR = PREFIX + "onprocessprinteditor";

        public static final String VALIDATION_EDITOR = PREFIX + "validationeditor";

        public static final String ADDITIONAL_INFORMATION_EDITOR = PREFIX + "additionalinformationeditor";


        private Editors() {}
    }


    /**
     * Resource IDs for dialogs in the Shipping portion of the UI.
     */
    public static class Dialogs {

        /**
         * Dialog keys start with "dialogs.", and some values are shorter than their constant
         * names; CREDIT_CARD_DETAILS, for example, gives "dialogs.ccdetails".
         */
        private static final String PREFIX = "dialogs.";

        public static final String END_OF_DAY = PREFIX + "endofday";

        public static final String CREDIT_CARD_DETAILS = PREFIX + "ccdetails";

        public static final String RECONCILE_EXCLUSION = PREFIX + "reconcileexclusion";

        public static final String PRICING = PREFIX + "pricing";

        public static final String NOTIFICATION_DETAIL = PREFIX + "notificationdetail";

        public static final String EDIT_JOB = PREFIX + "editjob";

        public static final String CUSTOMS_DETAIL = PREFIX + "customsdetail";

        public static final String CREATE_JOB = PREFIX + "createjob";

        public static final String BULK_EDIT = PREFIX + "bulkedit";

        /**
         * Resolves to "dialogs.shipmentsharing", which drops the word preference that the constant
         * name carries.
         */
        public static final String SHIPMENT_SHARING_PREFERENCE = PREFIX + "shipmentsharing";


        private Dialogs() {}
    }


    /**
     * Resource IDs for wizards in the Shipping portion of the UI.
     */
    public static class Wizards {

        /**
         * Only one wizard key exists: BULK_SHIPMENT resolves to "wizards.bulkshipment".
         */
        private static final String PREFIX = "wizards.";

        public static final String BULK_SHIPMENT = PREFIX + "bulkshipment";


        private Wizards() {}
    }
}
