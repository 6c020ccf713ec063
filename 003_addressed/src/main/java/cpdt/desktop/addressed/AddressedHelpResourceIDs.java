/*
 * Groups the help resource keys for addressed-mail views, editors, dialogs, panels and wizards as
 * string constants in nested holder classes. Each holder has a private constructor, so none of
 * them can be instantiated.
 */
package cpdt.desktop.addressed;

public class AddressedHelpResourceIDs {
    
    private AddressedHelpResourceIDs() {
    }
    
    /**
     * Shared by the editor keys below; it is private, so only the composed keys are visible
     * outside this class.
     */
    private static final String PRE_SORT = "presorteditor";
    
    public static class Views {
        private static final String PREFIX ="addressed.views.";
        /**
         * Each view key is the prefix joined to a name, so DR_VIEW is "addressed.views.drview".
         */
        public static final String DR_HISTORY_LIST_VIEW = PREFIX + "drhistorylistview";
        public static final String DR_LIST_VIEW = PREFIX + "drlistview";
        public static final String DR_VIEW = PREFIX + "drview";
        public static final String DR_TEMPLATE_LIST_VIEW = PREFIX + "drtemplatelistview";
        public static final String MAILING_PLAN_LIST_VIEW = PREFIX + "mailingplanlistview";
    
        private Views() {
        }
    }
    
    public static class Editors {
        private static final String PREFIX ="editors.";
        public static final String PRESORT_EDITOR = PREFIX + AddressedHelpResourceIDs.PRE_SORT;
        
        /**
         * Both keys are built on PRESORT_EDITOR, giving "pubs.editors.presorteditor" and
         * "aa.editors.presorteditor". Changing PRE_SORT or the editor prefix moves all three keys.
         */
        public static final String PUBS_PRESORT_EDITOR = "pubs." + PRESORT_EDITOR;
        public static final String AA_PRESORT_EDITOR = "aa." + PRESORT_EDITOR;
       
        private Editors() {
        }
    }

    public static class Dialogs {
        private static final String PREFIX ="dialogs.";
        public static final String EDIT_JOB = PREFIX + "editjob";
        public static final String CREATE_JOB = PREFIX + "createjob";
        public static final String SIZE_CALCULATOR = PREFIX + "sizeCalculator";
        /**
         * This key and the next one skip PREFIX, so they are the bare names "drfrommailingplan"
         * and "historyPrintDepositSOM". Help resources must use those exact keys.
         */
        public static final String DR_FROM_MAILING_PLAN = "drfrommailingplan";
        public static final String HISTORY_PRINT_DEPOSIT_SOM = "historyPrintDepositSOM";
        public static final String PIECE_BULK_EDIT = PREFIX + "pieceBulkEdit";
    
        private Dialogs() {
        }
    }
    
    public static class Panels {
        private static final String PREFIX ="panels.";
        public static final String BILLING_INFO = PREFIX + "billingInfo";
    
        private Panels() {
        }
    }
    

    
    public static class Wizards {
        
        private static final String PREFIX = "wizards.";
        public static final String IMPORT_PIECES = PREFIX + "importpieces";
        public static final String IMPORT_MAILING_PLAN = PREFIX + "importmailingplan";
        public static final String UPLOAD_MAILING_PLAN = PREFIX + "uploadmailingplan";
        
        private Wizards() {
        }
    }
    
}
