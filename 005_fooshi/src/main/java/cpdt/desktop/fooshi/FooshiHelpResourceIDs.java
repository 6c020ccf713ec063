/*
 * Holds help resource ID strings: plain top-level topic IDs, plus nested Editors and Dialogs
 * groups whose IDs take a dotted group prefix.
 */
package cpdt.desktop.fooshi;

/**
 * the Fooshi help resource IDs
 */
public class FooshiHelpResourceIDs
{
    private static final String CATEGORY = "fs";

    public static final String GENERAL = "general";
    public static final String DR_LIST = "drlist";
    public static final String ADDRESS_LISTS_AND_GROUPS =
        "addresslistsandgroups";
    public static final String FOLDERS = "folders";

    /**
     * Protected rather than private, so subclasses can still extend this class while other code
     * outside the package cannot create instances.
     */
    protected FooshiHelpResourceIDs()
    {
    }

    public static class Editors
    {
        /**
         * The trailing dot separates group from name, so ADD_INFO_EDITOR becomes
         * "editors.addinfoeditor".
         */
        private static final String PREFIX = "editors" + ".";

        public static final String ADD_INFO_EDITOR =
            PREFIX + "addinfoeditor";
        public static final String BILLING_INFO_EDITOR =
            PREFIX + "billinginfoeditor";
        public static final String MANIFEST_EDITOR =
            PREFIX + "manifesteditor";
        public static final String ON_PROCESS_PRINT_EDITOR =
            PREFIX + "onprocessprinteditor";
        public static final String ON_STARTUP_EDITOR =
            PREFIX + "onstartupeditor";
        public static final String PARCEL_INFO_EDITOR =
            PREFIX + "parcelinfoeditor";
        public static final String VALIDATIONS_EDITOR =
            PREFIX + "validationseditor";

        /**
         * The private constructor keeps this group a pure holder of constants.
         */
        private Editors()
        {
        }
    }

    public static class Dialogs
    {
        /**
         * Dialog IDs follow the same pattern, so RECONCILE_RESULT becomes
         * "dialogs.reconcileresult".
         */
        private static final String PREFIX = "dialogs" + ".";

        private static final String HISTORY_EXPORT =
            PREFIX + "historyexport";

        public static final String RECONCILE_RESULT =
            PREFIX + "reconcileresult";

        private Dialogs()
        {
        }
    }
}
