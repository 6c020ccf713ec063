/*
 * Defines the string keys used to look up help documentation for the unaddressed mailing screens.
 * Each key starts with CATEGORY_PREFIX, then a group segment from the nested class (panels,
 * dialogs or wizards), and for most panel keys a tab segment, so keys form a dotted hierarchy. The
 * outer and nested classes hold only static constants and have non-public constructors.
 */
package cpdt.desktop.ua;

/**
 * A static class containing the IDs for the help documentation key words
 * which are used in the applications and are found in the help documentation
 * files.
 * <p><code>.properties</code> key definations should be constants to this
 * class.
 */
public class UAHelpResourceIDs {
    
    // Static Fields ==========================================================
    
    private static final String CATEGORY_PREFIX = "unaddressedAdmail.";
    
    /**
     * Help keys for panels, mostly grouped by work-area tab through a private tab prefix.
     */
    public static class   Panels   {
        
        /**
         * Resolves to "unaddressedAdmail.panels.", the base for every panel key and tab prefix.
         */
        private static final String PREFIX = CATEGORY_PREFIX + "panels.";
        
        /**
         * Sits directly under the panels prefix, with no tab segment.
         */
        public static final String DR_PANEL = PREFIX + "drPanel";


        // Describe Mailing Tab
        private static final String DESC_MAILING_PREFIX = PREFIX + "descMailing.";
        /**
         * DESC_MAILING_PREFIX is "unaddressedAdmail.panels.descMailing.", so this key becomes
         * "unaddressedAdmail.panels.descMailing.describeMailingTab".
         */
        public static final String DESCRIBE_MAILING_TAB = DESC_MAILING_PREFIX + "describeMailingTab";

        public static final String BILLING_INFO             = DESC_MAILING_PREFIX + "billingInfo";
        public static final String MAILING_CHARS            = DESC_MAILING_PREFIX + "mailingChars";
        public static final String PIECE                    = DESC_MAILING_PREFIX + "mailingPiece";
        public static final String PIECE_DESCRIPTION        = DESC_MAILING_PREFIX + "pieceDescription";
        public static final String DEPOSIT_DETAILS          = DESC_MAILING_PREFIX + "depositDetails";
        public static final String REFERENCE                = DESC_MAILING_PREFIX + "reference";
        public static final String DELIVERY_COVERAGE        = DESC_MAILING_PREFIX + "deliveryCoverage";

        /**
         * Key suffixes are compared as exact, case-sensitive text, so this lowercase "piecelist"
         * must match the help files character for character.
         */
        public static final String PIECE_LIST = DESC_MAILING_PREFIX + "piecelist";

        // Print Tab
        private static final String PRINT_PREFIX = PREFIX + "print.";
        /**
         * The print tab and its mail preparation and delivery installation tree keys all share
         * "unaddressedAdmail.panels.print.".
         */
        public static final String PRINT_TAB = PRINT_PREFIX + "printTab";
        public static final String MAIL_PREP                          = PRINT_PREFIX + "mailPrep";
        public static final String MAIL_PREP_PARAMS                   = PRINT_PREFIX + "mailPrepParams";
        public static final String MAIL_PREP_PARAMS_CONTAINERS        = PRINT_PREFIX + "mailPrepParamsContainers";
        public static final String MAIL_PREP_PARAMS_CONSOLIDATION     = PRINT_PREFIX + "mailPrepParamsConsolidation";
        public static final String MAIL_PREP_PARAMS_BRICK_PILE        = PRINT_PREFIX + "mailPrepParamsBrickPile";
        public static final String DELLIVERY_INSTALLATION_TREE_CALCULATE = PRINT_PREFIX + "deliveryInstallationTreeCalculate";
        public static final String DELLIVERY_INSTALLATION_TREE_PRINT     = PRINT_PREFIX + "deliveryInstallationTreePrint";

        // Review Mailing Tab
        private static final String REVIEW_MAILING_PREFIX = PREFIX + "reviewMailing.";
        /**
         * The review mailing tab keys all share "unaddressedAdmail.panels.reviewMailing.".
         */
        public static final String REVIEW_MAILING_TAB                 = REVIEW_MAILING_PREFIX + "reviewMailingTab";
        public static final String MAILING_PLAN                       = REVIEW_MAILING_PREFIX + "mailingPlan";
        public static final String GENERATE_MAILING_PLAN              = REVIEW_MAILING_PREFIX + "generateMailingPlan";
        public static final String DI_VIEW_UPDATE                     = REVIEW_MAILING_PREFIX + "diViewUpdate";
        
        public static final String SELECT_DELIVERY_INSTALLATIONS      = REVIEW_MAILING_PREFIX + "selectDeliveryInstallations";
        public static final String EDIT_SELECTED_DI                   = REVIEW_MAILING_PREFIX + "eidtSelectedDi";
        public static final String DELIVERY_GROUP_LIST                = REVIEW_MAILING_PREFIX + "deliveryGroupList";


        /**
         * Private so the holder is never instantiated; callers use only the constants.
         */
        private Panels() {
        }
        
    }
    
    /**
     * Dialog keys sit directly under "unaddressedAdmail.dialogs." with no tab segment.
     */
    public static class   Dialogs  {

        private static final String PREFIX = CATEGORY_PREFIX + "dialogs.";

        public static final String DELIVERY_COVERAGE = PREFIX + "deliveryCoverage"; 
        public static final String DELIVERY_INSTALLATION = PREFIX + "deliveryInstallation"; 
        public static final String DELIVERY_INSTALLATION_OVERRIDE = PREFIX + "deliveryInstallationOverride";
        public static final String FSA_RESTRUCTURE_ERRORS = PREFIX + "deliveryInstallationOverride";
        public static final String OVERIDE_DI = PREFIX + "overideDi";
        
        private Dialogs() {
        }
        
    }
    
    /**
     * Wizard keys sit under "unaddressedAdmail.wizards.", for example
     * "unaddressedAdmail.wizards.importPieces".
     */
    public static class   Wizards  {
        
        private static final String PREFIX = CATEGORY_PREFIX + "wizards.";
        
        public static final String IMPORT_PIECES = PREFIX + "importPieces";
        
        private Wizards() {
        }
        
    }
    
    // Class Definition =======================================================
    
    /**
     * This class should not be instantiated.
     */
    protected UAHelpResourceIDs() {
        // Intentionally empty
    }

}
