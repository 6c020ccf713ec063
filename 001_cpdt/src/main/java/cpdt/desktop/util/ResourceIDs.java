/*
 * Holds the string keys the desktop client uses to look up localized text, icons, sizes and action
 * names, grouped into static nested classes by screen or feature. Nearly every key joins a
 * per-class prefix and a suffix, so each nested class's keys share a dotted namespace such as
 * "addressImportWizard.fileChooserWizardPage.description". Nested classes build on an outer prefix
 * by reading the enclosing class's field, and Config and EnumConstants pass shared suffixes and
 * prefixes to their subclasses. The only runtime logic is Dr.Status.getDrStatusID, which builds a
 * key from a status object and keeps it in a static map for later calls. Every other field is a
 * compile-time constant that Java copies into calling classes, so changing a key's text means
 * recompiling those callers.
 */
package cpdt.desktop.util;

import cpdt.domain.dr.DeliveryRequestStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * Resource IDs.
 */
public class ResourceIDs {

    /**
     * Disallow instantiation.
     */
    protected ResourceIDs() {
    }

    /**
     * Application resources.
     */
    public static class Application {

        // prefix
        private static final String PREFIX = "application.";

        /**
         * Resolves to "application.name". Every key in this class uses the "application." prefix
         * except SPLASH_IMAGE and the five button-text keys further down.
         */
        public static final String NAME = PREFIX + "name";
        public static final String TITLE_BI = PREFIX + "title.bi";
        public static final String TITLE = PREFIX + "title";
        public static final String ID = PREFIX + "id";
        public static final String DESCRIPTION = PREFIX + "description";
        public static final String VERSION = PREFIX + "version";
        public static final String FULL_VERSION = PREFIX + "fullVersion";
        public static final String COPYRIGHT = PREFIX + "copyright";
        public static final String VENDOR = PREFIX + "vendor";
        public static final String VENDOR_URL = PREFIX + "vendor.url";
        public static final String VENDOR_MAIL = PREFIX + "vendor.mail";
        public static final String HELP_SET_PATH = PREFIX + "helpSetPath";

        /**
         * ICON and LARGE_ICON are separate entries, "application.icon" and
         * "application.largeIcon", so the small and large images are looked up independently.
         */
        public static final String ICON = PREFIX + "icon";
        public static final String LARGE_ICON = PREFIX + "largeIcon";
        /**
         * NULL_ICON is "application.nullIcon", and the line below builds its large form from
         * NULL_ICON rather than from PREFIX.
         */
        public static final String NULL_ICON = PREFIX + "nullIcon";
        /**
         * Joined with an underscore, not a dot, so this resolves to "application.nullIcon_large".
         * Code that builds icon keys by appending a dotted suffix will not reach this entry.
         */
        public static final String NULL_ICON_LARGE = NULL_ICON + "_large";

        /**
         * Written as a full literal with no PREFIX, so the key is "splash.image". Changing PREFIX
         * does not move it.
         */
        public static final String SPLASH_IMAGE = "splash.image";

        public static final String LICENSE = PREFIX + "license";

        /**
         * These five button keys are plain literals of the form "button.<name>.text". They sit
         * outside the "application." namespace, and changing this class's prefix does not affect
         * them.
         */
        public static final String JGOODIES_APPLY = "button.apply.text";
        public static final String JGOODIES_CANCEL = "button.cancel.text";
        public static final String JGOODIES_CLOSE = "button.close.text";
        public static final String JGOODIES_OK = "button.ok.text";
        public static final String JGOODIES_RESET = "button.reset.text";

        /**
         * Disallow instantiation.
         */
        private Application() {
        }
    }

    /**
     * Common word resources.
     */
    public static class Word {
        // prefix
        private static final String PREFIX = "word.";

        /**
         * The suffixes keep their capital letters, so this is "word.Close". Java string comparison
         * is case-sensitive, so "word.close" would be a different key.
         */
        public static final String CLOSE = PREFIX + "Close";
        public static final String SAVE = PREFIX + "Save";
        public static final String RESET = PREFIX + "Reset";
        public static final String APPLY = PREFIX + "Apply";
        public static final String DELETE = PREFIX + "Delete";
        public static final String PRINT = PREFIX + "Print";
        public static final String REPRINT = PREFIX + "Reprint";
        public static final String CANCEL = PREFIX + "Cancel";
        public static final String YES = PREFIX + "Yes";
        public static final String HIGH = PREFIX + "High";
        public static final String NO = PREFIX + "No";
        public static final String OK = PREFIX + "Ok";
        /**
         * MIXED resolves to "word.Mixed". Like the other Word keys, it is independent of the
         * similarly named Dialogs.Options keys, which live under "dialog.options.".
         */
        public static final String MIXED = PREFIX + "Mixed";

        /**
         * Disallow instantiation.
         */
        private Word() {
        }
    }

    /**
     * Resource IDs related to the Wizard.
     */
    public static class BDTWizard {
        // prefix
        private static final String PREFIX = "BDTWizard" + ".";

        /**
         * Disallow instantiation
         */
        BDTWizard() {

        }

        /**
         *
         *         Progress Wizard Page properties
         */
        public static class ProgressWizardPage {

            /**
             * Reads BDTWizard's private PREFIX. A nested class can read a private field of its
             * enclosing class, so the result is "BDTWizard.progressWizardPage.".
             */
            private static final String PROGRESS_PREFIX = PREFIX + "progressWizardPage" + ".";

            /**
             * Resolves to "BDTWizard.progressWizardPage.description".
             */
            public static final String DESCRIPTION = PROGRESS_PREFIX + "description";

            public static final String BACKGROUND_BUTTON = PROGRESS_PREFIX + "backgroundbutton";
            public static final String CANCEL_BUTTON = PROGRESS_PREFIX + "cancelbutton";
            /**
             * Despite the name, this holds a key like every other field here:
             * "BDTWizard.progressWizardPage.iconresourcelocation". The location itself lives in
             * the bundle entry that this key names.
             */
            public static final String ICON_RESOURCE_LOCATION = PROGRESS_PREFIX + "iconresourcelocation";
            public static final String CANCELLING = PROGRESS_PREFIX + "cancelling";
            public static final String CANCELED = PROGRESS_PREFIX + "canceled";
            public static final String FAILED = PROGRESS_PREFIX + "failed";
            /**
             * The key text is "BDTWizard.progressWizardPage.resultsseperator". Bundle entries must
             * match it character for character.
             */
            public static final String RESULTS_SEPERATOR = PROGRESS_PREFIX + "resultsseperator";

            /**
             * Disallow instantiation.
             */
            private ProgressWizardPage() {
            }
        }
    }


    /**
     * Address import wizard properties.
     */
    public static class AddressImport {
        // prefix
        private static final String PREFIX = "addressImportWizard."; //$NON-NLS-1$

        /**
         * Resolves to "addressImportWizard.title". The trailing NON-NLS markers only tell
         * string-externalization tooling to skip the literal on that line. They do not change the
         * value.
         */
        public static final String TITLE = PREFIX + "title"; //$NON-NLS-1$

        /**
         * Disallow instantiation
         */
        AddressImport() {

        }

        /**
         * *
         * File Chooser WizardPage properties
         */
        public static class FileChooserWizardPage {
            /**
             * Builds "addressImportWizard.fileChooserWizardPage." from the outer AddressImport
             * PREFIX. Every key in this page class starts with it.
             */
            private static final String FILE_CHOOSER_PREFIX = PREFIX + "fileChooserWizardPage" + "."; //$NON-NLS-1$ //$NON-NLS-2$

            public static final String DESCRIPTION = FILE_CHOOSER_PREFIX + "description"; //$NON-NLS-1$
            /**
             * The instruction and validation messages are separate entries:
             * "…fileChooserWizardPage.instructionMessage" and
             * "…fileChooserWizardPage.validationMessage".
             */
            public static final String INSTRUCTION_MESSAGE = FILE_CHOOSER_PREFIX + "instructionMessage"; //$NON-NLS-1$
            public static final String VALIDATION_MESSAGE = FILE_CHOOSER_PREFIX + "validationMessage"; //$NON-NLS-1$
            /**
             * Split across two lines only for length. The value is
             * "addressImportWizard.fileChooserWizardPage.delimiterspecificationseparator".
             */
            public static final String DELIMITER_SPECIFICATION_SEPARATOR =
                    FILE_CHOOSER_PREFIX + "delimiterspecificationseparator";
            /**
             * DELIMITER and the five option keys below share the page prefix and use
             * all-lower-case suffixes, for example
             * "addressImportWizard.fileChooserWizardPage.semicolon".
             */
            public static final String DELIMITER = FILE_CHOOSER_PREFIX + "delimiter";
            public static final String TAB = FILE_CHOOSER_PREFIX + "tab";
            public static final String SEMICOLON = FILE_CHOOSER_PREFIX + "semicolon";
            public static final String COMMA = FILE_CHOOSER_PREFIX + "comma";
            public static final String SPACE = FILE_CHOOSER_PREFIX + "space";
            /**
             * OTHER resolves to "addressImportWizard.fileChooserWizardPage.other". It is separate
             * from the other delimiter option keys above.
             */
            public static final String OTHER = FILE_CHOOSER_PREFIX + "other";

            /**
             * Disallow instantiation.
             */
            private FileChooserWizardPage() {
            }
        }

        /**
         * *
         * Destination WizardPage properties
         */
        public static class DestinationWizardPage {
            /**
             * Builds "addressImportWizard.destinationWizardPage." from the AddressImport prefix.
             */
            private static final String DESTINATION_PREFIX = PREFIX + "destinationWizardPage" + "."; //$NON-NLS-1$ //$NON-NLS-2$

            public static final String DESCRIPTION = DESTINATION_PREFIX + "description"; //$NON-NLS-1$

            /**
             * The two validation keys are "…destinationWizardPage.validationMessageSelectGroup"
             * and "…destinationWizardPage.validationMessageSpecifyGroupName". The same suffixes
             * appear in WorkgroupSelectionWizardPage and CustSelectWizardPage, but under other
             * prefixes, so each has its own entry.
             */
            public static final String VALIDATION_MESSAGE_SELECT_GROUP =
                    DESTINATION_PREFIX + "validationMessageSelectGroup";
            public static final String VALIDATION_MESSAGE_SPECIFY_GROUP_NAME =
                    DESTINATION_PREFIX + "validationMessageSpecifyGroupName";
            public static final String NEW_GROUP = DESTINATION_PREFIX + "newGroup"; //$NON-NLS-1$
            public static final String EXISTING_GROUP = DESTINATION_PREFIX + "existingGroup"; //$NON-NLS-1$
            /**
             * Resolves to "addressImportWizard.destinationWizardPage.addressGroupInFile".
             */
            public static final String ADDRESS_GROUP_IN_FILE = DESTINATION_PREFIX + "addressGroupInFile";

            /**
             * Disallow instantiation.
             */
            private DestinationWizardPage() {
            }
        }

        /**
         *
         *         Progress Wizard Page properties
         */
        public static class ProgressWizardPage {
            /**
             * This class has the same simple name as BDTWizard.ProgressWizardPage. Code outside
             * needs the enclosing class to tell them apart:
             * AddressImport.ProgressWizardPage.DESCRIPTION is
             * "addressImportWizard.progressWizardPage.description", and
             * BDTWizard.ProgressWizardPage.DESCRIPTION is
             * "BDTWizard.progressWizardPage.description".
             */
            private static final String PROGRESS_PREFIX = PREFIX + "progressWizardPage" + "."; //$NON-NLS-1$ //$NON-NLS-2$

            public static final String DESCRIPTION = PROGRESS_PREFIX + "description"; //$NON-NLS-1$

            /**
             * The task and progress keys each come in start, running and finished forms, for six
             * keys in all, for example
             * "addressImportWizard.progressWizardPage.taskRunningMessage".
             */
            public static final String TASK_START_MESSAGE = PROGRESS_PREFIX + "taskStartMessage"; //$NON-NLS-1$
            public static final String TASK_RUNNING_MESSAGE = PROGRESS_PREFIX + "taskRunningMessage"; //$NON-NLS-1$
            public static final String TASK_FINISHED_MESSAGE = PROGRESS_PREFIX + "taskFinishedMessage"; //$NON-NLS-1$
            public static final String PROGRESS_START_MESSAGE = PROGRESS_PREFIX + "progressStartMessage"; //$NON-NLS-1$
            public static final String PROGRESS_RUNNING_MESSAGE = PROGRESS_PREFIX + "progressRunningMessage"; //$NON-NLS-1$
            public static final String PROGRESS_FINISHED_MESSAGE = PROGRESS_PREFIX + "progressFinishedMessage"; //$NON-NLS-1$

            /**
             * VALIDATION_MESSAGE, the two button keys and ICON all share the page prefix. For
             * example, ICON is "addressImportWizard.progressWizardPage.icon".
             */
            public static final String VALIDATION_MESSAGE = PROGRESS_PREFIX + "validationMessage"; //$NON-NLS-1$
            public static final String BACKGROUND_BUTTON = PROGRESS_PREFIX + "backgroundbutton"; //$NON-NLS-1$
            public static final String CANCEL_BUTTON = PROGRESS_PREFIX + "cancelbutton"; //$NON-NLS-1$
            public static final String ICON = PROGRESS_PREFIX + "icon"; //$NON-NLS-1$

            /**
             * These three keys use the same suffixes as BDTWizard.ProgressWizardPage but under
             * this class's prefix, so they are separate bundle entries.
             */
            public static final String RESULTS_SEPERATOR = PROGRESS_PREFIX + "resultsseperator";
            public static final String CANCELLING = PROGRESS_PREFIX + "cancelling";
            public static final String CANCELED = PROGRESS_PREFIX + "canceled";

            /**
             * The three record counters resolve to "…totalrecordsprocessed",
             * "…totalrecordsimported" and "…totalrecordsrejected".
             */
            public static final String TOTAL_RECORDS_PROCESSED = PROGRESS_PREFIX + "totalrecordsprocessed";
            public static final String TOTAL_RECORDS_IMPORTED = PROGRESS_PREFIX + "totalrecordsimported";
            public static final String TOTAL_RECORDS_REJECTED = PROGRESS_PREFIX + "totalrecordsrejected";
            /**
             * Appends "0" directly to the suffix, giving
             * "addressImportWizard.progressWizardPage.totalrecordsrejected0". This is a different
             * key from TOTAL_RECORDS_REJECTED on the line above.
             */
            public static final String TOTAL_RECORDS_REJECTED_0 = PROGRESS_PREFIX + "totalrecordsrejected0";
            /**
             * Resolves to "addressImportWizard.progressWizardPage.importerroraborted".
             */
            public static final String IMPORT_ERROR_ABORTED = PROGRESS_PREFIX + "importerroraborted";

            /**
             * The error title and description keys end in "importerrortitle" and
             * "importerrordescription". MigrateVCD.ProgressPanel uses the same suffixes under its
             * own prefix.
             */
            public static final String IMPORT_ERROR_TITLE = PROGRESS_PREFIX + "importerrortitle";
            public static final String IMPORT_ERROR_DESCRIPTION = PROGRESS_PREFIX + "importerrordescription";
            /**
             * Resolves to "addressImportWizard.progressWizardPage.errorcreatingaddressgroup".
             */
            public static final String ERROR_CREATING_ADDRESSGROUP =
                    PROGRESS_PREFIX + "errorcreatingaddressgroup";

            /**
             * Disallow instantiation.
             */
            private ProgressWizardPage() {
            }
        }

    }

    /**
     * Start Up Task Resources
     */
    public static class Tasks {
        // prefix
        private static final String PREFIX = "tasks."; //$NON-NLS-1$
        /**
         * Resolves to "tasks.running". The nested ProgressDialog and Background classes extend the
         * same "tasks." prefix.
         */
        public static final String RUNNING = PREFIX + "running"; //$NON-NLS-1$

        /**
         * The title key is "tasks.cancel.confirm.title". The message key below ends in
         * "cancel.confirm.msg", not "message", so the constant name and the key text differ.
         */
        public static final String CANCEL_CONFIRM_TITLE = PREFIX + "cancel.confirm.title"; //$NON-NLS-1$
        public static final String CANCEL_CONFIRM_MESSAGE = PREFIX + "cancel.confirm.msg"; //$NON-NLS-1$

        /**
         * Disallow instantiation
         */
        private Tasks() {

        }

        /**
         * *
         * Progress Dialogs properties
         */
        public static class ProgressDialog {
            // values
            private static final String LABEL = ".label";
            /**
             * LABEL and TOOLTIP are private suffixes with a leading dot, so they can be appended
             * to an action key. For example, CANCEL_ACTION + LABEL gives
             * "tasks.progressDlg.cancel.label".
             */
            private static final String TOOLTIP = ".tooltip";

            /**
             * Reads Tasks' private PREFIX through nesting, giving "tasks.progressDlg.".
             */
            private static final String PROGRESS_PREFIX = PREFIX + "progressDlg.";
            /**
             * The base action key "tasks.progressDlg.cancel" is itself a field. The label and
             * tooltip keys are derived from it, so editing its suffix renames all three.
             */
            public static final String CANCEL_ACTION = PROGRESS_PREFIX + "cancel";
            public static final String CANCEL_ACTION_LABEL = CANCEL_ACTION + LABEL;
            public static final String CANCEL_ACTION_TOOLTIP = CANCEL_ACTION + TOOLTIP;
            /**
             * STOP_ACTION follows the same pattern: "tasks.progressDlg.stop",
             * "tasks.progressDlg.stop.label" and "tasks.progressDlg.stop.tooltip".
             */
            public static final String STOP_ACTION = PROGRESS_PREFIX + "stop";
            public static final String STOP_ACTION_LABEL = STOP_ACTION + LABEL;
            public static final String STOP_ACTION_TOOLTIP = STOP_ACTION + TOOLTIP;
            /**
             * BACKGROUND_ACTION resolves to "tasks.progressDlg.background", with ".label" and
             * ".tooltip" forms below.
             */
            public static final String BACKGROUND_ACTION = PROGRESS_PREFIX + "background";
            public static final String BACKGROUND_ACTION_LABEL = BACKGROUND_ACTION + LABEL;
            public static final String BACKGROUND_ACTION_TOOLTIP = BACKGROUND_ACTION + TOOLTIP;

            /**
             * Disallow Instantiation.
             */
            private ProgressDialog() {
            }
        }

        /**
         * Properties for the "Running In Background" dialog.
         */
        public static class Background {
            // values
            private static final String LABEL = ".label";
            /**
             * Background declares its own copies of the suffixes. An unqualified LABEL in this
             * class cannot resolve to the one in the sibling ProgressDialog class.
             */
            private static final String TOOLTIP = ".tooltip";

            /**
             * Resolves to "tasks.background.". TITLE below becomes "tasks.background.title".
             */
            private static final String BACKGROUND_PREFIX = PREFIX + "background.";
            public static final String TITLE = BACKGROUND_PREFIX + "title";
            public static final String ICON = BACKGROUND_PREFIX + "icon";

            /**
             * Same base-plus-suffix pattern as ProgressDialog: "tasks.background.cancel",
             * "tasks.background.cancel.label" and "tasks.background.cancel.tooltip".
             */
            public static final String CANCEL_ACTION = BACKGROUND_PREFIX + "cancel";
            public static final String CANCEL_ACTION_LABEL = CANCEL_ACTION + LABEL;
            public static final String CANCEL_ACTION_TOOLTIP = CANCEL_ACTION + TOOLTIP;

            /**
             * Resolves to "tasks.background.foreground", with label and tooltip forms built from
             * it.
             */
            public static final String FOREGROUND_ACTION = BACKGROUND_PREFIX + "foreground";
            public static final String FOREGROUND_ACTION_LABEL = FOREGROUND_ACTION + LABEL;
            public static final String FOREGROUND_ACTION_TOOLTIP = FOREGROUND_ACTION + TOOLTIP;

            /**
             * Column header keys nest one level deeper under "tasks.background.column.". For
             * example, NAME_COLUMN is "tasks.background.column.name".
             */
            private static final String COLUMN_PREFIX = BACKGROUND_PREFIX + "column.";
            public static final String NAME_COLUMN = COLUMN_PREFIX + "name";
            public static final String DETAILS_COLUMN = COLUMN_PREFIX + "details";
            public static final String STATUS_COLUMN = COLUMN_PREFIX + "status";
            /**
             * FOREGROUND_COLUMN ("tasks.background.column.foreground") is separate from
             * FOREGROUND_ACTION ("tasks.background.foreground"), even though both suffixes mention
             * foreground.
             */
            public static final String FOREGROUND_COLUMN = COLUMN_PREFIX + "foreground";
            public static final String STOP_COLUMN = COLUMN_PREFIX + "stop";

            /**
             * Disallow Instantiation.
             */
            private Background() {
            }
        }
    }

    /**
     * TaskProgressDialog properties
     */
    public static class TaskProgressDialog {
        // prefix
        private static final String PREFIX = "taskprogressdialog" + "."; //$NON-NLS-1$ //$NON-NLS-2$
        /**
         * Resolves to "taskprogressdialog.backgroundbutton". The prefix is all lower case, unlike
         * the class name.
         */
        public static final String BACKGROUND_BUTTON = PREFIX + "backgroundbutton";
        public static final String CANCEL_BUTTON = PREFIX + "cancelbutton";
        public static final String CLOSE_BUTTON = PREFIX + "closebutton";
        /**
         * Shares the "resultsseperator" suffix with the two ProgressWizardPage classes but sits
         * under "taskprogressdialog.", so it is its own bundle entry.
         */
        public static final String RESULTS_SEPERATOR = PREFIX + "resultsseperator";
        public static final String CANCELLING = PREFIX + "cancelling";
        public static final String CANCELED = PREFIX + "canceled";
        /**
         * Resolves to "taskprogressdialog.icon".
         */
        public static final String ICON = PREFIX + "icon";
        /**
         * Three literals are joined, giving "taskprogressdialog.exportToFile.description". The two
         * lines below follow the same pattern with "exportToFolder" and "importFromFile".
         */
        public static final String EXPORT_TO_FILE_DESCRIPTION = PREFIX + "exportToFile" + "." + "description";
        public static final String EXPORT_TO_FOLDER_DESCRIPTION = PREFIX + "exportToFolder" + "." + "description";
        public static final String IMPORT_FROM_FILE_DESCRIPTION = PREFIX + "importFromFile" + "." + "description";

        /**
         * Disallow instantiation
         */
        TaskProgressDialog() {

        }
    }

    /**
     * WorkgroupWizard properties
     */
    public static class WorkgroupWizard {
        // prefix
        private static final String PREFIX = "workgroupwizard" + "."; //$NON-NLS-1$ //$NON-NLS-2$

        /**
         * Resolves to "workgroupwizard.title".
         */
        public static final String TITLE = PREFIX + "title"; //$NON-NLS-1$

        /**
         * Disallow instantiation
         */
        WorkgroupWizard() {

        }

        /**
         * *
         * Workgroup Wizard IntroductionPanel properties
         */
        public static class IntroductionPanel {
            /**
             * Builds "workgroupwizard.introductionPanel." from the outer WorkgroupWizard prefix.
             */
            private static final String INTRODUCTION_PREFIX = PREFIX + "introductionPanel" + "."; //$NON-NLS-1$ //$NON-NLS-2$

            public static final String DESCRIPTION = INTRODUCTION_PREFIX + "description"; //$NON-NLS-1$
            /**
             * Resolves to "workgroupwizard.introductionPanel.welcomeMessage".
             */
            public static final String WELCOME_MESSAGE = INTRODUCTION_PREFIX + "welcomeMessage"; //$NON-NLS-1$
            /**
             * The first instruction key has no number ("…instructionMessage"). The following ones
             * append 2 to 5, so there is no "instructionMessage1" entry.
             */
            public static final String INSTRUCTION_MESSAGE = INTRODUCTION_PREFIX + "instructionMessage"; //$NON-NLS-1$
            public static final String INSTRUCTION_MESSAGE2 = INTRODUCTION_PREFIX + "instructionMessage2"; //$NON-NLS-1$
            public static final String INSTRUCTION_MESSAGE3 = INTRODUCTION_PREFIX + "instructionMessage3"; //$NON-NLS-1$
            public static final String INSTRUCTION_MESSAGE4 = INTRODUCTION_PREFIX + "instructionMessage4"; //$NON-NLS-1$
            public static final String INSTRUCTION_MESSAGE5 = INTRODUCTION_PREFIX + "instructionMessage5"; //$NON-NLS-1$

            /**
             * Disallow instantiation
             */
            private IntroductionPanel() {

            }
        }

        /**
         *
         *         Workgroup Selection Wizard Page properties
         */
        public static class WorkgroupSelectionWizardPage {
            /**
             * Split for length. The value is "workgroupwizard.workgroupselectionwizardpage.".
             */
            private static final String WORKGROUP_SELECTION_PREFIX =
                    PREFIX + "workgroupselectionwizardpage" + ".";

            /**
             * Resolves to "workgroupwizard.workgroupselectionwizardpage.description".
             */
            public static final String DESCRIPTION = WORKGROUP_SELECTION_PREFIX + "description";
            public static final String VALIDATION_MESSAGE_SELECT_GROUP =
                    WORKGROUP_SELECTION_PREFIX + "validationMessageSelectGroup";
            public static final String VALIDATION_MESSAGE_SPECIFY_GROUP_NAME =
                    WORKGROUP_SELECTION_PREFIX + "validationMessageSpecifyGroupName";
            /**
             * NEW_GROUP and EXISTING_GROUP end in "newGroup" and "existingGroup", matching
             * AddressImport.DestinationWizardPage's suffixes under a different prefix.
             */
            public static final String NEW_GROUP = WORKGROUP_SELECTION_PREFIX + "newGroup";
            public static final String EXISTING_GROUP = WORKGROUP_SELECTION_PREFIX + "existingGroup";
            /**
             * The first workgroup instruction key has no number. The next four append 2 to 5, for
             * example "…workgroupInstructionMessage5".
             */
            public static final String WORKGROUP_INSTRUCTION_MESSAGE =
                    WORKGROUP_SELECTION_PREFIX + "workgroupInstructionMessage";
            public static final String WORKGROUP_INSTRUCTION_MESSAGE2 =
                    WORKGROUP_SELECTION_PREFIX + "workgroupInstructionMessage2";
            public static final String WORKGROUP_INSTRUCTION_MESSAGE3 =
                    WORKGROUP_SELECTION_PREFIX + "workgroupInstructionMessage3";
            public static final String WORKGROUP_INSTRUCTION_MESSAGE4 =
                    WORKGROUP_SELECTION_PREFIX + "workgroupInstructionMessage4";
            public static final String WORKGROUP_INSTRUCTION_MESSAGE5 =
                    WORKGROUP_SELECTION_PREFIX + "workgroupInstructionMessage5";

            /**
             * Disallow instantiation.
             */
            private WorkgroupSelectionWizardPage() {
            }
        }
    }

    /**
     * Customer selection wizard properties.
     */
    public static class CustSelectWizard {
        // prefix
        private static final String PREFIX = "custselectwizard" + "."; //$NON-NLS-1$ //$NON-NLS-2$

        /**
         * Resolves to "custselectwizard.title".
         */
        public static final String TITLE = PREFIX + "title"; //$NON-NLS-1$

        /**
         * Disallow instantiation
         */
        CustSelectWizard() {

        }

        /**
         * *
         * Customer Selection Wizard Page properties
         */
        public static class CustSelectWizardPage {
            /**
             * Builds "custselectwizard.custselectwizardpage." from CustSelectWizard's prefix.
             */
            private static final String CUSTSELECT_PREFIX = PREFIX + "custselectwizardpage" + ".";

            public static final String DESCRIPTION = CUSTSELECT_PREFIX + "description";
            /**
             * Shares the "validationMessageSelectGroup" and "validationMessageSpecifyGroupName"
             * suffixes with two other wizard pages, each under its own prefix.
             */
            public static final String VALIDATION_MESSAGE_SELECT_GROUP =
                    CUSTSELECT_PREFIX + "validationMessageSelectGroup";
            public static final String VALIDATION_MESSAGE_SPECIFY_GROUP_NAME =
                    CUSTSELECT_PREFIX + "validationMessageSpecifyGroupName";
            public static final String NEW_GROUP = CUSTSELECT_PREFIX + "newGroup";
            /**
             * These instruction keys are numbered from 1 and use the suffix "instruction", for
             * example "custselectwizard.custselectwizardpage.instruction1". The constant names say
             * INSTRUCTION_MESSAGE, but the key text does not.
             */
            public static final String INSTRUCTION_MESSAGE1 = CUSTSELECT_PREFIX + "instruction1";
            public static final String INSTRUCTION_MESSAGE2 = CUSTSELECT_PREFIX + "instruction2";
            public static final String INSTRUCTION_MESSAGE3 = CUSTSELECT_PREFIX + "instruction3";
            public static final String INSTRUCTION_MESSAGE4 = CUSTSELECT_PREFIX + "instruction4";
            public static final String INSTRUCTION_MESSAGE5 = CUSTSELECT_PREFIX + "instruction5";
            /**
             * The workgroup instruction keys here run from the unnumbered one through 4. Each
             * resolves under "custselectwizard.custselectwizardpage.".
             */
            public static final String WORKGROUP_INSTRUCTION_MESSAGE =
                    CUSTSELECT_PREFIX + "workgroupInstructionMessage";
            public static final String WORKGROUP_INSTRUCTION_MESSAGE2 =
                    CUSTSELECT_PREFIX + "workgroupInstructionMessage2";
            public static final String WORKGROUP_INSTRUCTION_MESSAGE3 =
                    CUSTSELECT_PREFIX + "workgroupInstructionMessage3";
            public static final String WORKGROUP_INSTRUCTION_MESSAGE4 =
                    CUSTSELECT_PREFIX + "workgroupInstructionMessage4";

            /**
             * Disallow instantiation.
             */
            private CustSelectWizardPage() {
            }
        }
    }

    /**
     * AddrBookLocationWizard Properties
     */
    public static class AddrBookLocationWizard {
        // Prefix
        private static final String PREFIX = "addrbooklocationwizard" + "."; //$NON-NLS-1$ //$NON-NLS-2$

        /**
         * Resolves to "addrbooklocationwizard.title".
         */
        public static final String TITLE = PREFIX + "title";

        /**
         * Disallow instantiation.
         */
        private AddrBookLocationWizard() {

        }

        /**
         * *
         * Address Book LocationWizard IntroductionPanel properties
         */
        public static class IntroductionPanel {
            /**
             * Builds "addrbooklocationwizard.introductionPanel.". Four classes in this file are
             * named IntroductionPanel, so an import of one hides the others.
             */
            private static final String INTRODUCTION_PREFIX = PREFIX + "introductionPanel" + ".";

            public static final String DESCRIPTION = INTRODUCTION_PREFIX + "description";
            public static final String WELCOME_MESSAGE = INTRODUCTION_PREFIX + "welcomeMessage";
            /**
             * Resolves to "addrbooklocationwizard.introductionPanel.introMessage". The similar
             * panels use "instructionMessage" instead, so their keys differ.
             */
            public static final String INTRO_MESSAGE = INTRODUCTION_PREFIX + "introMessage";

            /**
             * Disallow instantiation.
             */
            private IntroductionPanel() {

            }
        }

        /**
         * AddrBookLocationWizardPage Constants
         */
        public static class AddrBookLocationWizardPage {
            // Properties
            private static final String ADDR_BOOK_SELECTION_PREFIX =
                    PREFIX + "addrbookLocationWizardpage" + ".";

            /**
             * The page prefix "addrbooklocationwizard.addrbookLocationWizardpage." has mixed case.
             * Because string comparison is case-sensitive, bundle entries must repeat it exactly.
             */
            public static final String VALIDATION_MESSAGE_SELECT_LOCATION =
                    ADDR_BOOK_SELECTION_PREFIX + "validationMessageSelectLocation";
            public static final String VALIDATION_MESSAGE_JDBC_INFO =
                    ADDR_BOOK_SELECTION_PREFIX + "validationMessageJdbcInfo";
            /**
             * Resolves to "addrbooklocationwizard.addrbookLocationWizardpage.seperator".
             */
            public static final String SEPERATOR = ADDR_BOOK_SELECTION_PREFIX + "seperator";
            public static final String DESCRIPTION = ADDR_BOOK_SELECTION_PREFIX + "description";
            /**
             * The suffix for this key is "storeOnCpcServer", which differs in spelling from the
             * constant name. Callers get the key text, not the name.
             */
            public static final String RD_STORE_ON_CP_SERVER =
                    ADDR_BOOK_SELECTION_PREFIX + "storeOnCpcServer";
            /**
             * The two choices below resolve to "…addrbookLocationWizardpage.storeLocally" and
             * "…addrbookLocationWizardpage.altDatabase".
             */
            public static final String RD_STORE_LOCALLY =
                    ADDR_BOOK_SELECTION_PREFIX + "storeLocally";
            public static final String RD_ALT_DATABASE =
                    ADDR_BOOK_SELECTION_PREFIX + "altDatabase";

            /**
             * Disallow instantiation.
             */
            private AddrBookLocationWizardPage() {
            }
        }

        /**
         * AddrBookMigrationSummaryPage Constants
         */
        public static class AddrBookMigrationSummaryPage {
            // Properties
            private static final String ADDR_BOOK_MIGRATION_PREFIX =
                    PREFIX + "addrbookMigrationSummary" + ".";

            /**
             * Resolves to "addrbooklocationwizard.addrbookMigrationSummary.successful".
             */
            public static final String ADDR_BOOK_MIGRATION_SUCCESSFUL =
                    ADDR_BOOK_MIGRATION_PREFIX + "successful";

            /**
             * Disallow instantiation.
             */
            private AddrBookMigrationSummaryPage() {
            }
        }
    }


    /**
     *
     * AddrBookMigrationWizard.
     *
     */
    public static class AddrBookMigrationWizard {
        // Prefix
        private static final String PREFIX = "addrbookmigrationwizard" + "."; //$NON-NLS-1$ //$NON-NLS-2$

        /**
         * Resolves to "addrbookmigrationwizard.title".
         */
        public static final String TITLE = PREFIX + "title";

        /**
         * Disallow instantiation.
         */
        private AddrBookMigrationWizard() {

        }

        /**
         * *
         * Address Book MigrationWizard IntroductionPanel properties
         */
        public static class IntroductionPanel {
            /**
             * Builds "addrbookmigrationwizard.introductionPanel.". The welcome and instruction
             * keys below extend it.
             */
            private static final String INTRODUCTION_PREFIX = PREFIX + "introductionPanel" + ".";

            public static final String WELCOME_MESSAGE = INTRODUCTION_PREFIX + "welcomeMessage";
            /**
             * Resolves to "addrbookmigrationwizard.introductionPanel.instructionMessage".
             */
            public static final String INSTRUCTION_MESSAGE = INTRODUCTION_PREFIX + "instructionMessage";

            /**
             * Disallow instantiation.
             */
            private IntroductionPanel() {

            }
        }
    }

    /**
     * * JDBC Info Panel properties
     */
    public static class JdbcInfoPanel {
        // prefix
        private static final String PREFIX = "jdbcInfoPanel" + "."; //$NON-NLS-1$ //$NON-NLS-2$
        /**
         * Resolves to "jdbcInfoPanel.f1Message". Config.JdbcInfo repeats this whole set of
         * suffixes under "config.jdbcInfo.", so the two groups are independent bundle entries.
         */
        public static final String LBL_F1_MESSAGE = PREFIX + "f1Message"; //$NON-NLS-1$
        public static final String LBL_DATABASE_TYPE = PREFIX + "databaseType"; //$NON-NLS-1$
        public static final String LBL_HOST_IP = PREFIX + "hostIp"; //$NON-NLS-1$
        /**
         * Resolves to "jdbcInfoPanel.port".
         */
        public static final String LBL_PORT = PREFIX + "port"; //$NON-NLS-1$
        public static final String LBL_USER = PREFIX + "user"; //$NON-NLS-1$
        /**
         * Holds the key of the password field's label, "jdbcInfoPanel.password", not any password
         * value.
         */
        public static final String LBL_PASSWORD = PREFIX + "password"; //$NON-NLS-1$
        public static final String LBL_SID = PREFIX + "sid"; //$NON-NLS-1$
        public static final String LBL_DRIVER = PREFIX + "driver"; //$NON-NLS-1$
        public static final String LBL_PROTOCOL = PREFIX + "protocol"; //$NON-NLS-1$
        /**
         * Resolves to "jdbcInfoPanel.testConnection". Action.TEST_JDBC_CONNECTION is the bare
         * string "testConnection", which is a different string.
         */
        public static final String BTN_TEST_CONNECTION = PREFIX + "testConnection"; //$NON-NLS-1$

        /**
         * Disallow instantiation
         */
        private JdbcInfoPanel() {

        }
    }

    /**
     * * MigrateVCD properties
     */
    public static class MigrateVCD {
        // prefix
        private static final String PREFIX = "migrateVCDWizard" + "."; //$NON-NLS-1$ //$NON-NLS-2$
        /**
         * Resolves to "migrateVCDWizard.title". The two lines below add the "importingMessage" and
         * "importingAddressesMessage" keys under the same prefix.
         */
        public static final String TITLE = PREFIX + "title"; //$NON-NLS-1$
        public static final String IMPORTING_MESSAGES = PREFIX + "importingMessage"; //$NON-NLS-1$
        public static final String IMPORTING_ADDRESSES_MESSAGES = PREFIX + "importingAddressesMessage"; //$NON-NLS-1$

        /**
         * Disallow instantiation
         */
        MigrateVCD() {

        }

        /**
         * *
         * Introduction Panel properties
         */
        public static class IntroductionPanel {
            /**
             * Builds "migrateVCDWizard.introductionPanel." from the outer prefix.
             */
            private static final String INTRODUCTION_PREFIX = PREFIX + "introductionPanel" + "."; //$NON-NLS-1$ //$NON-NLS-2$

            public static final String DESCRIPTION = INTRODUCTION_PREFIX + "description"; //$NON-NLS-1$
            public static final String WELCOME_MESSAGE = INTRODUCTION_PREFIX + "welcomeMessage"; //$NON-NLS-1$
            /**
             * The unnumbered instruction key is followed by keys numbered 2 to 5, the same pattern
             * as WorkgroupWizard.IntroductionPanel but under a different prefix.
             */
            public static final String INSTRUCTION_MESSAGE = INTRODUCTION_PREFIX + "instructionMessage"; //$NON-NLS-1$
            public static final String INSTRUCTION_MESSAGE2 = INTRODUCTION_PREFIX + "instructionMessage2"; //$NON-NLS-1$
            public static final String INSTRUCTION_MESSAGE3 = INTRODUCTION_PREFIX + "instructionMessage3"; //$NON-NLS-1$
            public static final String INSTRUCTION_MESSAGE4 = INTRODUCTION_PREFIX + "instructionMessage4"; //$NON-NLS-1$
            public static final String INSTRUCTION_MESSAGE5 = INTRODUCTION_PREFIX + "instructionMessage5"; //$NON-NLS-1$

            /**
             * Disallow instantiation
             */
            private IntroductionPanel() {

            }
        }

        /**
         * *
         * File Chooser Panel properties
         */
        public static class FileChooserPanel {
            /**
             * Builds "migrateVCDWizard.fileChooserPanel.". DESCRIPTION below is
             * "migrateVCDWizard.fileChooserPanel.description".
             */
            private static final String FILE_CHOOSER_PREFIX = PREFIX + "fileChooserPanel" + "."; //$NON-NLS-1$ //$NON-NLS-2$

            public static final String DESCRIPTION = FILE_CHOOSER_PREFIX + "description"; //$NON-NLS-1$
            public static final String WELCOME_MESSAGE = FILE_CHOOSER_PREFIX + "welcomeMessage"; //$NON-NLS-1$
            public static final String INSTRUCTION_MESSAGE = FILE_CHOOSER_PREFIX + "instructionMessage"; //$NON-NLS-1$
            /**
             * Resolves to "migrateVCDWizard.fileChooserPanel.validationMessage".
             */
            public static final String VALIDATION_MESSAGE = FILE_CHOOSER_PREFIX + "validationMessage"; //$NON-NLS-1$

            /**
             * Disallow instantiation
             */
            private FileChooserPanel() {

            }
        }

        /**
         * *
         * Progress Panel properties
         */
        public static class ProgressPanel {
            /**
             * Builds "migrateVCDWizard.progressPanel.". All keys in this panel class extend it.
             */
            private static final String PROGRESS_PREFIX = PREFIX + "progressPanel" + "."; //$NON-NLS-1$ //$NON-NLS-2$

            public static final String DESCRIPTION = PROGRESS_PREFIX + "description"; //$NON-NLS-1$

            /**
             * The six task and progress keys match AddressImport.ProgressWizardPage's suffixes,
             * but the prefix differs, so the texts are maintained separately.
             */
            public static final String TASK_START_MESSAGE = PROGRESS_PREFIX + "taskStartMessage"; //$NON-NLS-1$
            public static final String TASK_RUNNING_MESSAGE = PROGRESS_PREFIX + "taskRunningMessage"; //$NON-NLS-1$
            public static final String TASK_FINISHED_MESSAGE = PROGRESS_PREFIX + "taskFinishedMessage"; //$NON-NLS-1$
            public static final String PROGRESS_START_MESSAGE = PROGRESS_PREFIX + "progressStartMessage"; //$NON-NLS-1$
            public static final String PROGRESS_RUNNING_MESSAGE = PROGRESS_PREFIX + "progressRunningMessage"; //$NON-NLS-1$
            public static final String PROGRESS_FINISHED_MESSAGE = PROGRESS_PREFIX + "progressFinishedMessage"; //$NON-NLS-1$

            /**
             * The suffix is "operationinprogressMessage", lower case up to "Message", so the key
             * is "migrateVCDWizard.progressPanel.operationinprogressMessage".
             */
            public static final String OPERATION_IN_PROGRESS_MESSAGE =
                    PROGRESS_PREFIX + "operationinprogressMessage"; //$NON-NLS-1$
            public static final String VALIDATION_MESSAGE = PROGRESS_PREFIX + "validationMessage"; //$NON-NLS-1$
            public static final String BACKGROUND_BUTTON = PROGRESS_PREFIX + "backgroundbutton"; //$NON-NLS-1$
            public static final String CANCEL_BUTTON = PROGRESS_PREFIX + "cancelbutton"; //$NON-NLS-1$
            /**
             * START_BUTTON exists only in this progress class. It resolves to
             * "migrateVCDWizard.progressPanel.startbutton".
             */
            public static final String START_BUTTON = PROGRESS_PREFIX + "startbutton"; //$NON-NLS-1$
            /**
             * Writing "final static" rather than "static final" makes no difference in Java. This
             * is still a constant: "migrateVCDWizard.progressPanel.icon".
             */
            public final static String ICON = PROGRESS_PREFIX + "icon"; //$NON-NLS-1$

            public final static String RESULTS_SEPERATOR = PROGRESS_PREFIX + "resultsseperator";

            /**
             * Resolves to "migrateVCDWizard.progressPanel.importerrortitle". The description key
             * below ends in "importerrordescription".
             */
            public final static String IMPORT_ERROR_TITLE = PROGRESS_PREFIX + "importerrortitle"; //$NON-NLS-1$
            public final static String IMPORT_ERROR_DESCRIPTION =
                    PROGRESS_PREFIX + "importerrordescription"; //$NON-NLS-1$

            /**
             * Disallow instantiation
             */
            private ProgressPanel() {

            }
        }

        /**
         * *
         * Summary Panel properties
         */
        public static class SummaryPanel {
            /**
             * Builds "migrateVCDWizard.summaryPanel.".
             */
            private static final String SUMMARY_PREFIX = PREFIX + "summaryPanel" + "."; //$NON-NLS-1$ //$NON-NLS-2$

            /**
             * Resolves to "migrateVCDWizard.summaryPanel.importedMessage".
             * MigrateVCD.IMPORTING_MESSAGES is "migrateVCDWizard.importingMessage", a different
             * key.
             */
            public static final String IMPORTED_MESSAGES = SUMMARY_PREFIX + "importedMessage"; //$NON-NLS-1$

            /**
             * Disallow instantiation
             */
            private SummaryPanel() {

            }
        }

        /**
         * *
         * Selection Panel properties
         */
        public static class VCDDataSelectionPanel {
            /**
             * The middle segment keeps its capitals, giving
             * "migrateVCDWizard.VCDDataSelectionPanel.".
             */
            private static final String DATA_SELECTION_PREFIX = PREFIX + "VCDDataSelectionPanel" + "."; //$NON-NLS-1$ //$NON-NLS-2$

            public static final String DESCRIPTION = DATA_SELECTION_PREFIX + "description"; //$NON-NLS-1$
            public static final String WELCOME_MESSAGE = DATA_SELECTION_PREFIX + "welcomeMessage"; //$NON-NLS-1$
            /**
             * The welcome, instruction and validation keys follow the same naming as
             * FileChooserPanel but under the data-selection prefix.
             */
            public static final String INSTRUCTION_MESSAGE = DATA_SELECTION_PREFIX + "instructionMessage"; //$NON-NLS-1$
            public static final String VALIDATION_MESSAGE = DATA_SELECTION_PREFIX + "validationMessage"; //$NON-NLS-1$

            /**
             * Each selectable item below is a lower-case suffix under the data-selection prefix,
             * for example "migrateVCDWizard.VCDDataSelectionPanel.all".
             */
            public final static String ALL = DATA_SELECTION_PREFIX + "all"; //$NON-NLS-1$
            /**
             * The key suffix is "behalfofcustomer". The constant name is spelled differently, but
             * callers only see the key text.
             */
            public final static String BEHALS_OF_CUSTOMER = DATA_SELECTION_PREFIX + "behalfofcustomer"; //$NON-NLS-1$
            public final static String PREFERENCES = DATA_SELECTION_PREFIX + "preferences"; //$NON-NLS-1$
            public final static String ADDRESS_BOOK = DATA_SELECTION_PREFIX + "addressbook"; //$NON-NLS-1$
            /**
             * SERVER and LOCAL resolve to "…VCDDataSelectionPanel.server" and
             * "…VCDDataSelectionPanel.local".
             */
            public final static String SERVER = DATA_SELECTION_PREFIX + "server"; //$NON-NLS-1$
            public final static String LOCAL = DATA_SELECTION_PREFIX + "local"; //$NON-NLS-1$
            /**
             * The suffixes below are single lower-case words, for example
             * "…VCDDataSelectionPanel.costcentres" and
             * "…VCDDataSelectionPanel.favoritepostoffices".
             */
            public final static String COST_CENTRES = DATA_SELECTION_PREFIX + "costcentres"; //$NON-NLS-1$
            public final static String CONTRACT_ALIAS = DATA_SELECTION_PREFIX + "contractalias"; //$NON-NLS-1$
            public final static String CONTAINERS = DATA_SELECTION_PREFIX + "containers"; //$NON-NLS-1$
            public final static String PREDEFINED_GOODS = DATA_SELECTION_PREFIX + "predefinedgoods"; //$NON-NLS-1$
            public final static String FAVORITE_POST_OFFICES = DATA_SELECTION_PREFIX + "favoritepostoffices"; //$NON-NLS-1$
            public final static String PRINTERS = DATA_SELECTION_PREFIX + "printers"; //$NON-NLS-1$
            public final static String SCALES = DATA_SELECTION_PREFIX + "scales"; //$NON-NLS-1$
            /**
             * Resolves to "migrateVCDWizard.VCDDataSelectionPanel.somtemplates".
             */
            public final static String SOM_TEMPLATES = DATA_SELECTION_PREFIX + "somtemplates"; //$NON-NLS-1$

            /**
             * Disallow instantiation
             */
            private VCDDataSelectionPanel() {

            }
        }
    }


    /**
     * About application / bundle resources.
     */
    public static class About {
        // prefix
        private static final String PREFIX = "aboutDialog.";

        public static final String ACKNOWLEDGEMENT_TEXT = PREFIX + "acknowledgements.text";
        public static final String COPYRIGHT_TEXT = PREFIX + "copyright.text";

        public static final String ICON = PREFIX + "icon";
        public static final String TITLE = PREFIX + "title";

        /**
         * The about-tab label is "aboutDialog.abouttab.label". Each property key below shares the
         * "aboutDialog.abouttab." stem, for example "aboutDialog.abouttab.serverbuilddate".
         */
        public static final String ABOUT_TAB_LABEL = PREFIX + "abouttab.label";
        public static final String ABOUT_TAB_PROPERTY_SERVER_BUILD_DATE = PREFIX + "abouttab.serverbuilddate";
        public static final String ABOUT_TAB_PROPERTY_SERVER_BUILD_VERSION = PREFIX + "abouttab.serverbuildversion";
        public static final String ABOUT_TAB_PROPERTY_SERVER_TIME = PREFIX + "abouttab.servertime";
        /**
         * The client build keys mirror the server ones: "aboutDialog.abouttab.clientbuilddate" and
         * "aboutDialog.abouttab.clientbuildversion".
         */
        public static final String ABOUT_TAB_PROPERTY_CLIENT_BUILD_DATE = PREFIX + "abouttab.clientbuilddate";
        public static final String ABOUT_TAB_PROPERTY_CLIENT_BUILD_VERSION = PREFIX + "abouttab.clientbuildversion";
        public static final String ABOUT_TAB_PROPERTY_CLIENT_REGISTRATION_ID = PREFIX + "abouttab.clientregistrationid";
        /**
         * The suffix here is "clientworkgroupdescription", not "workgroupdescription", so the key
         * is "aboutDialog.abouttab.clientworkgroupdescription".
         */
        public static final String ABOUT_TAB_PROPERTY_WORKGROUP_DESCRIPTION = PREFIX + "abouttab.clientworkgroupdescription";
        public static final String ABOUT_TAB_PROPERTY_SERVER_URL = PREFIX + "abouttab.serverurl";

        /**
         * Each of the two extra tabs has a label, a tooltip and a header key, for example
         * "aboutDialog.eula.label", "aboutDialog.eula.tooltip" and "aboutDialog.eula.header".
         */
        public static final String EULA_TAB_LABEL = PREFIX + "eula.label";
        public static final String EULA_TOOLTIP = PREFIX + "eula.tooltip";
        public static final String EULA_TAB_HEADER = PREFIX + "eula.header";

        /**
         * Same three-key pattern as the tab above, under "aboutDialog.casl.".
         */
        public static final String CASL_TAB_LABEL = PREFIX + "casl.label";
        public static final String CASL_TOOLTIP = PREFIX + "casl.tooltip";
        public static final String CASL_TAB_HEADER = PREFIX + "casl.header";

        /**
         * Resolves to "aboutDialog.header.property". The value key below is
         * "aboutDialog.header.value".
         */
        public static final String HEADER_PROPERTY = PREFIX + "header.property";
        public static final String HEADER_VALUE = PREFIX + "header.value";

        public static final String HEADER_TITLE = PREFIX + "header.title";
        /**
         * Resolves to "aboutDialog.header.description.bi", a separate entry alongside
         * HEADER_TITLE's "aboutDialog.header.title".
         */
        public static final String HEADER_DESCRIPTION_BI = PREFIX + "header.description.bi";

        /**
         * Written as a full literal rather than PREFIX plus a suffix. The value equals
         * "aboutDialog." + "license.error.html", but a change to PREFIX would not move this key.
         */
        public static final String LICENSE_ERROR_HTML = "aboutDialog.license.error.html";

        /**
         * Resolves to "aboutDialog.systemtab.label".
         */
        public static final String SYSTEM_TAB_LABEL = PREFIX + "systemtab.label";

        /**
         * Disallow instantiation
         */
        private About() {

        }
    }

    /**
     * System Resources
     */
    public static class System {
        // prefix
        private static final String PREFIX = "system.";

        /**
         * This nested class is named System, so inside ResourceIDs an unqualified System refers to
         * it and not to java.lang.System. Code here needing the platform class must write
         * java.lang.System.
         */
        public static final String ONLINE = PREFIX + "online";
        public static final String OFFLINE = PREFIX + "offline";
        public static final String MODIFIED = PREFIX + "modified";

        /**
         * Built from MODIFIED rather than PREFIX, giving "system.modified.icon". A change to
         * MODIFIED's suffix renames this key too.
         */
        public static final String MODIFIED_ICON = MODIFIED + ".icon";

        /**
         * Resolves to "system.offlineTooltip". The tooltip suffix is joined in camel case, not
         * with a dot.
         */
        public static final String OFFLINE_TOOLTIP = PREFIX + "offlineTooltip";

        /**
         * Disallow instantiation
         */
        protected System() {

        }
    }

    /**
     * CategoryGroup Resources
     */
    public static class CategoryGroup {
        // prefix
        private static final String PREFIX = "categoryGroup.";

        /**
         * Resolves to "categoryGroup.objectname".
         */
        public static final String OBJECT_NAME = PREFIX + "objectname";

        /**
         * Resolves to "categoryGroup.pleaseSelect". The description key below is
         * "categoryGroup.description".
         */
        public static final String PLEASE_SELECT = PREFIX + "pleaseSelect";
        public static final String DESCRIPTION = PREFIX + "description";

        /**
         * Protected but throws, so neither direct construction nor construction through a subclass
         * can finish. Any attempt ends in UnsupportedOperationException.
         */
        protected CategoryGroup() {
            throw new UnsupportedOperationException("Don't instantiate");
        }
    }

    /**
     * Mobo Resources
     */
    public static class Mobo {
        // prefix
        private static final String PREFIX = "mobo.";

        /**
         * Resolves to "mobo.objectname". DataMaintenance.Mobo is a different class whose keys
         * start with "datamaintenance.mobo.", so the two share no entries.
         */
        public static final String OBJECT_NAME = PREFIX + "objectname";

        /**
         * Three literals joined, giving "mobo.search.all". The contract key below is built the
         * same way: "mobo.contract.inactive".
         */
        public static final String SEARCH_ALL = PREFIX + "search" + ".all";

        public static final String CONTRACT_INACTIVE = PREFIX + "contract" + ".inactive";

        /**
         * Throws UnsupportedOperationException on any construction attempt, including one made
         * through a subclass.
         */
        protected Mobo() {
            throw new UnsupportedOperationException("Don't instantiate");
        }
    }

    /**
     * Delivery Request list view properties.
     */
    public static class DrListPanel {
        // prefix
        private static final String PREFIX = "drListPanel.";

        /**
         * Resolves to "drListPanel.title".
         */
        public static final String TITLE = PREFIX + "title";
        public static final String ICON = PREFIX + "icon";
        public static final String REFRESH_MESSAGE = PREFIX + "refreshMessage";
        /**
         * Resolves to "drListPanel.refreshMessageMailing", a separate entry from REFRESH_MESSAGE's
         * "drListPanel.refreshMessage".
         */
        public static final String REFRESH_MESSAGE_MAILING = PREFIX + "refreshMessageMailing";

        // column names
        private static final String COLUMN_PREFIX = PREFIX + "columnName.";
        /**
         * Column keys use the private "drListPanel.columnName." prefix. This is
         * "drListPanel.columnName.status".
         */
        public static final String COL_STATUS = COLUMN_PREFIX + "status";
        public static final String COL_ORDER_ID = COLUMN_PREFIX + "orderId";
        public static final String COL_PIECES = COLUMN_PREFIX + "pieces";
        /**
         * The suffix is "shipperRefNum", so the key is "drListPanel.columnName.shipperRefNum".
         */
        public static final String COL_SHIPPER_REF = COLUMN_PREFIX + "shipperRefNum";
        public static final String COL_FROM = COLUMN_PREFIX + "from";
        public static final String COL_TO = COLUMN_PREFIX + "to";
        public static final String COL_ITEM = COLUMN_PREFIX + "item";
        public static final String COL_SERVICE = COLUMN_PREFIX + "service";
        /**
         * Resolves to "drListPanel.columnName.pinNum".
         */
        public static final String COL_PIN_NUM = COLUMN_PREFIX + "pinNum";
        public static final String COL_OPTIONS = COLUMN_PREFIX + "options";
        /**
         * The suffix is "shared" even though the constant is named COL_STORAGE_STATE. Callers
         * receive "drListPanel.columnName.shared".
         */
        public static final String COL_STORAGE_STATE = COLUMN_PREFIX + "shared";

        /**
         * Disallow instantiation
         */
        private DrListPanel() {

        }
    }

    /**
     * Clear Cache Resources
     */
    public static class ClearCache {
        // prefix
        protected static final String PREFIX = "clearCache.";

        // values
        public static final String LINK = PREFIX + "link";
        /**
         * PREFIX is protected, so subclasses and classes in this package can build further keys
         * under "clearCache.". This one is "clearCache.label".
         */
        public static final String LABEL = PREFIX + "label";
        /**
         * Resolves to "clearCache.msg". The link key above is "clearCache.link".
         */
        public static final String MSG = PREFIX + "msg";

        /**
         * Disallow instantiation
         */
        protected ClearCache() {

        }
    }

    /**
     * Carbon Neutral Resources
     */
    public static class CarbonNeutral {
        // prefix
        protected static final String PREFIX = "carbonNeutral.";

        // values
        public static final String TITTLE = PREFIX + "tittle";

        /**
         * The five info keys are numbered 1 to 5, for example "carbonNeutral.textInfo1" through
         * "carbonNeutral.textInfo5". The title key above uses the suffix "tittle".
         */
        public static final String INFO1 = PREFIX + "textInfo1";
        public static final String INFO2 = PREFIX + "textInfo2";
        public static final String INFO3 = PREFIX + "textInfo3";
        public static final String INFO4 = PREFIX + "textInfo4";
        public static final String INFO5 = PREFIX + "textInfo5";

        /**
         * Resolves to "carbonNeutral.viewButton".
         */
        public static final String VIEW_BUTTON = PREFIX + "viewButton";

        /**
         * Disallow instantiation
         */
        protected CarbonNeutral() {

        }
    }

    /**
     * Job Resources
     */
    public static class Job {
        // prefix
        protected static final String PREFIX = "job.";

        /**
         * Job's PREFIX is protected, so the nested classes below can read it as Job.PREFIX. This
         * key is "job.objectname".
         */
        public static final String OBJECT_NAME = PREFIX + "objectname";
        /**
         * Resolves to "job.objectnamePlural".
         */
        public static final String OBJECT_NAME_PLURAL = PREFIX + "objectnamePlural";
        /**
         * Resolves to "job.smallicon", all lower case.
         */
        public static final String SMALL_ICON = PREFIX + "smallicon";

        /**
         * Like every field here, this is a key, "job.maxnamelength", not the limit itself. The
         * number lives in whichever bundle entry the key names.
         */
        public static final String MAX_NAME_LENGTH = PREFIX + "maxnamelength";

        /**
         * Disallow instantiation
         */
        protected Job() {

        }

        /**
         * Create Job Resources
         */
        public static class Create {
            // prefix
            private static final String PREFIX = Job.PREFIX + "create" + ".";

            /**
             * Create's own private PREFIX hides Job.PREFIX. Its initializer names Job.PREFIX
             * explicitly, because an unqualified PREFIX there would refer to the field being
             * declared and would not compile. TITLE therefore resolves to "job.create.title".
             */
            public static final String TITLE = PREFIX + "title";
            public static final String LABEL = PREFIX + "label";

            /**
             * Create, Edit, Delete, VoidDRs, DeleteDRs, ReprintDRs and PrintDRs all end their
             * action key in "jobAction" under their own prefix. This one is
             * "job.create.jobAction".
             */
            public static final String CREATE_ACTION = PREFIX + "jobAction";

            /**
             * Disallow instantiation
             */
            private Create() {

            }
        }

        /**
         * Edit Job Resources
         */
        public static class Edit {
            // prefix
            private static final String PREFIX = Job.PREFIX + "edit" + ".";

            /**
             * Resolves to "job.edit.title", through Edit's own PREFIX, which hides Job.PREFIX.
             */
            public static final String TITLE = PREFIX + "title";
            public static final String LABEL = PREFIX + "label";

            /**
             * Named RENAME_ACTION, but the key is "job.edit.jobAction".
             */
            public static final String RENAME_ACTION = PREFIX + "jobAction";

            /**
             * Disallow instantiation
             */
            private Edit() {

            }
        }

        /**
         * Delete Job Resources
         */
        public static class Delete {
            // prefix
            private static final String PREFIX = Job.PREFIX + "delete" + ".";

            /**
             * Resolves to "job.delete.title".
             */
            public static final String TITLE = PREFIX + "title";
            public static final String LABEL = PREFIX + "label";

            /**
             * Resolves to "job.delete.jobAction". DeleteDRs uses "job.deleteDRs.jobAction", so the
             * two do not collide.
             */
            public static final String DELETE_ACTION = PREFIX + "jobAction";

            /**
             * Disallow instantiation
             */
            private Delete() {

            }
        }

        /**
         * Void DRs Resources
         */
        public static class VoidDRs {
            // prefix
            private static final String PREFIX = Job.PREFIX + "voidDRs" + ".";

            /**
             * Resolves to "job.voidDRs.title". The prefix segment keeps its capitals.
             */
            public static final String TITLE = PREFIX + "title";
            public static final String LABEL = PREFIX + "label";

            /**
             * Resolves to "job.voidDRs.jobAction".
             */
            public static final String VOID_ACTION = PREFIX + "jobAction";

            /**
             * Disallow instantiation
             */
            private VoidDRs() {

            }
        }

        /**
         * Delete DRs Resources
         */
        public static class DeleteDRs {
            // prefix
            private static final String PREFIX = Job.PREFIX + "deleteDRs" + ".";

            /**
             * Resolves to "job.deleteDRs.title".
             */
            public static final String TITLE = PREFIX + "title";
            public static final String LABEL = PREFIX + "label";

            /**
             * Resolves to "job.deleteDRs.jobAction".
             */
            public static final String DELETE_ACTION = PREFIX + "jobAction";

            /**
             * Disallow instantiation
             */
            private DeleteDRs() {

            }
        }

        /**
         * Reprint DRs Resources
         */
        public static class ReprintDRs {
            // prefix
            private static final String PREFIX = Job.PREFIX + "reprintDRs" + ".";

            /**
             * Resolves to "job.reprintDRs.title".
             */
            public static final String TITLE = PREFIX + "title";
            public static final String LABEL = PREFIX + "label";

            /**
             * Resolves to "job.reprintDRs.jobAction".
             */
            public static final String REPRINT_ACTION = PREFIX + "jobAction";

            /**
             * Disallow instantiation
             */
            private ReprintDRs() {

            }
        }

        /**
         * Print DRs Resources
         */
        public static class PrintDRs {
            // prefix
            private static final String PREFIX = Job.PREFIX + "printDRs" + ".";

            /**
             * Resolves to "job.printDRs.title".
             */
            public static final String TITLE = PREFIX + "title";
            public static final String LABEL = PREFIX + "label";

            /**
             * Resolves to "job.printDRs.jobAction".
             */
            public static final String PRINT_ACTION = PREFIX + "jobAction";

            /**
             * Disallow instantiation
             */
            private PrintDRs() {

            }
        }
    }

    /**
     * Unit related resources
     */
    public static class Units {
        // prefix
        private static final String PREFIX = "units.";

        /**
         * Each unit key is "units." plus a short lower-case suffix. This one is "units.in".
         */
        public static final String IN = PREFIX + "in";
        public static final String MM = PREFIX + "mm";
        public static final String CM = PREFIX + "cm";
        public static final String KG = PREFIX + "kg";
        public static final String LB = PREFIX + "lb";
        /**
         * Resolves to "units.g".
         */
        public static final String G = PREFIX + "g";
        public static final String OZ = PREFIX + "oz";

        /**
         * The system names are separate keys, "units.metric" and "units.imperial", apart from the
         * individual unit keys above.
         */
        public static final String METRIC = PREFIX + "metric";
        public static final String IMPERIAL = PREFIX + "imperial";

        /**
         * Disallow instantiation
         */
        private Units() {

        }
    }

    /**
     * Address Book Address Group Resources
     */
    public static class AddressGroup {
        // prefix
        private static final String PREFIX = "addressGroup.";

        /**
         * Disallow instantiation
         */
        private AddressGroup() {

        }

        /**
         * Create Address Group Resources
         */
        public static class Create {
            // prefix
            private static final String CREATE_PREFIX = PREFIX + "create.";

            /**
             * Uses its own CREATE_PREFIX instead of redeclaring PREFIX, so nothing is hidden. The
             * title key is "addressGroup.create.CreateAddressGroupTitle", and the suffix repeats
             * the operation name.
             */
            public static final String TITLE = CREATE_PREFIX + "CreateAddressGroupTitle";
            /**
             * Resolves to "addressGroup.create.CreateAddressGroupLabel".
             */
            public static final String LABEL = CREATE_PREFIX + "CreateAddressGroupLabel";

            /**
             * Disallow instantiation
             */
            private Create() {

            }
        }

        /**
         * Holds the rename-dialog keys under "addressGroup.update.", read through the outer
         * AddressGroup's private PREFIX. Its private constructor keeps it from being instantiated
         * outside ResourceIDs.
         */
        public static class Update {
            // prefix
            private static final String UPDATE_PREFIX = PREFIX + "update.";

            /**
             * Resolves to "addressGroup.update.UpdateAddressGroupTitle". The label key below ends
             * in "UpdateAddressGroupLabel".
             */
            public static final String TITLE = UPDATE_PREFIX + "UpdateAddressGroupTitle";
            public static final String LABEL = UPDATE_PREFIX + "UpdateAddressGroupLabel";

            /**
             * Disallow instantiation
             */
            private Update() {

            }
        }

        /**
         * Holds the delete keys under "addressGroup.delete.". It has a title key only, with no
         * label key.
         */
        public static class Delete {
            // prefix
            private static final String DELETE_PREFIX = PREFIX + "delete.";

            /**
             * Resolves to "addressGroup.delete.DeleteAddressGroupTitle".
             */
            public static final String TITLE = DELETE_PREFIX + "DeleteAddressGroupTitle";

            /**
             * Disallow instantiation
             */
            private Delete() {

            }
        }

        /**
         * Export Address Group Resources
         */
        public static class Export {
            // prefix
            private static final String EXPORT_PREFIX = PREFIX + "export.";

            /**
             * Resolves to "addressGroup.export.ExportAddressGroupTitle". The success key below
             * ends in "ExportAddressGroupSucceed".
             */
            public static final String TITLE = EXPORT_PREFIX + "ExportAddressGroupTitle";
            public static final String SUCCEED = EXPORT_PREFIX + "ExportAddressGroupSucceed";

            /**
             * Disallow instantiation
             */
            private Export() {

            }
        }
    }

    /**
     * Address Book List View Resources
     */
    public static class AddressListPanel {
        // prefix
        private static final String PREFIX = "addressListPanel.";

        // general
        public static final String TITLE = PREFIX + "title";
        /**
         * Resolves to "addressListPanel.icon".
         */
        public static final String ICON = PREFIX + "icon";
        /**
         * Resolves to "addressListPanel.searchTitle". The count key below is
         * "addressListPanel.addressCount".
         */
        public static final String SEARCH_TITLE= PREFIX + "searchTitle";
        public static final String ADDRESS_COUNT= PREFIX + "addressCount";

        // column names
        private static final String COLUMN_PREFIX = PREFIX + "columnName.";
        /**
         * Column keys sit under "addressListPanel.columnName.", so this is
         * "addressListPanel.columnName.clientId". Dialogs.AddressSearchResults uses the same
         * suffixes under "dialog.addressSearch.column.".
         */
        public static final String COL_CLIENT_ID = COLUMN_PREFIX + "clientId";
        public static final String COL_NAME = COLUMN_PREFIX + "name";
        public static final String COL_COMPANY = COLUMN_PREFIX + "company";
        public static final String COL_ADDRESS_1 = COLUMN_PREFIX + "address1";
        public static final String COL_CITY = COLUMN_PREFIX + "city";
        /**
         * Resolves to "addressListPanel.columnName.provState". This one column key covers both
         * province and state.
         */
        public static final String COL_PROV_STATE = COLUMN_PREFIX + "provState";
        public static final String COL_POSTAL_CODE = COLUMN_PREFIX + "postalCode";
        public static final String COL_COUNTRY = COLUMN_PREFIX + "country";

        /**
         * Disallow instantiation
         */
        private AddressListPanel() {

        }
    }

    /**
     * Address Book Address entry panel resources
     */
    public static class AddressPanel {
        // prefix
        private static final String PREFIX = "addressPanel.";

        // general
        public static final String TITLE = PREFIX + "title";
        /**
         * Resolves to "addressPanel.icon".
         */
        public static final String ICON = PREFIX + "icon";

        // values
        public static final String CLIENT_ID = PREFIX + "clientId";
        /**
         * Field keys are "addressPanel." plus a camel-case name, for example "addressPanel.name".
         */
        public static final String NAME = PREFIX + "name";
        public static final String COMPANY = PREFIX + "company";
        /**
         * Resolves to "addressPanel.addlInfo".
         */
        public static final String ADDL_INFO = PREFIX + "addlInfo";
        public static final String ADDRESS_1 = PREFIX + "address1";
        public static final String ADDRESS_2 = PREFIX + "address2";
        public static final String COUNTRY = PREFIX + "country";
        public static final String CITY = PREFIX + "city";
        /**
         * PROVINCE and STATE are separate keys, "addressPanel.province" and "addressPanel.state".
         * The same split applies to POSTAL_CODE and ZIP below.
         */
        public static final String PROVINCE = PREFIX + "province";
        public static final String STATE = PREFIX + "state";
        public static final String POSTAL_CODE = PREFIX + "postalCode";
        public static final String ZIP = PREFIX + "zip";
        public static final String CONTACT_PHONE = PREFIX + "contactPhone";
        /**
         * Resolves to "addressPanel.taxId".
         */
        public static final String TAX_ID = PREFIX + "taxId";

        /**
         * The two email keys are "addressPanel.primaryEmail" and "addressPanel.secondaryEmail".
         */
        public static final String PRIMARY_EMAIL = PREFIX + "primaryEmail";
        public static final String SECONDARY_EMAIL = PREFIX + "secondaryEmail";

        /**
         * Resolves to "addressPanel.belongsToGroups".
         */
        public static final String BELONGS_TO_GROUPS = PREFIX + "belongsToGroups";

        /**
         * Two literals are joined, giving "addressPanel.dialog.title".
         */
        public static final String SAVE_ADDRESS_DIALOG_TITLE = PREFIX + "dialog" + ".title";

        /**
         * Disallow instantiation
         */
        private AddressPanel() {

        }
    }

    /**
     * Product Configuration related resources
     */
    public static class ApplicationPanel {
        // prefix
        private static final String PREFIX = "applicationPanel.";

        /**
         * Resolves to "applicationPanel.title". The icon key below is "applicationPanel.icon".
         */
        public static final String TITLE = PREFIX + "title";
        public static final String ICON = PREFIX + "icon";

        /**
         * Disallow instantiation
         */
        private ApplicationPanel() {

        }
    }

    /**
     * Delivery Request Resources
     */
    public static class Dr {
        // prefix
        protected static final String PREFIX = "dr.";

        /**
         * Dr's PREFIX is protected, so the nested Status class can extend it as Dr.PREFIX. This
         * key is "dr.objectname".
         */
        public static final String OBJECT_NAME = PREFIX + "objectname";
        public static final String OBJECT_NAME_PLURAL = PREFIX + "objectnamePlural";

        /**
         * Disallow instantiation
         */
        protected Dr() {
            // Throws on every construction attempt, so Dr is used only through its static members
            // and nested Status class.
            throw new UnsupportedOperationException("Don't instantiate");
        }

        /**
         * DR Status Resources
         */
        public static class Status {
            /**
             * Starts empty and is filled only by getDrStatusID, one entry per distinct status key
             * as decided by its equals and hashCode. The 10 is an initial-capacity hint for
             * HashMap, not a limit; the map grows past it.
             */
            private static final Map<DeliveryRequestStatus, String> drStatusMap =
                    new HashMap<DeliveryRequestStatus, String>(10);

            // prefix
            protected static final String PREFIX = Dr.PREFIX + "status.";

            // values
            public static final String IN_PROGRESS = PREFIX + "inProgress";
            /**
             * Built from IN_PROGRESS, giving "dr.status.inProgress.tooltip". Renaming
             * IN_PROGRESS's suffix renames this key too.
             */
            public static final String IN_PROGRESS_TOOOLTIP = IN_PROGRESS + ".tooltip";
            /**
             * The fixed status keys below use lower-camel suffixes, for example "dr.status.new"
             * and "dr.status.submittable". getDrStatusID builds its keys from toString instead, so
             * it returns one of these only when toString yields exactly the same suffix.
             */
            public static final String NEW = PREFIX + "new";
            public static final String DRAFT = PREFIX + "draft";
            public static final String SUBMITTABLE = PREFIX + "submittable";
            public static final String SUBMITTED = PREFIX + "submitted";
            public static final String ACCEPTED = PREFIX + "accepted";
            public static final String REJECTED = PREFIX + "rejected";
            public static final String PRINTED = PREFIX + "printed";
            public static final String PROCESSED = PREFIX + "processed";
            public static final String RECONCILING = PREFIX + "reconciling";
            public static final String RECONCILED = PREFIX + "reconciled";
            public static final String VOIDED = PREFIX + "voided";
            public static final String UNRECONCILABLE = PREFIX + "unreconcilable";

            /**
             * Disallow instantiation
             */
            private Status() {

            }

            /**
             * Returns a resource ID for the given status, caching it on first use.
             */
            public static String getDrStatusID(DeliveryRequestStatus drStatus) {
                // HashMap.get returns null both for an absent status and for a null argument, so a
                // null status goes on to the branch below.
                String id = drStatusMap.get(drStatus);
                // A null here means no key has been built for this status yet. The key is built on
                // the first request and reused after that.
                if (id == null) {
                    // The key is PREFIX plus the status's toString. A status whose toString is "X"
                    // gives "dr.status.X". A null status throws NullPointerException here, because
                    // toString is called on it.
                    id = PREFIX + drStatus.toString();
                    // Stores the new key so that later calls with an equal status return this same
                    // String instance without concatenating again.
                    drStatusMap.put(drStatus, id);
                }
                // Returns either the cached key or the one just built. Every status object yields
                // a key starting with "dr.status.".
                return id;
            }
        }
    }

    /**
     * Login view properties.
     */
    public static class LoginPanel {
        // prefix
        private static final String PREFIX = "loginPanel.";

        // general
        public static final String TITLE = PREFIX + "title";
        /**
         * Resolves to "loginPanel.icon".
         */
        public static final String ICON = PREFIX + "icon";

        // user credentials
        public static final String USER_ID = PREFIX + "userId";
        /**
         * Holds the password field's label key, "loginPanel.password", not any credential.
         */
        public static final String PASSWORD = PREFIX + "password";
        /**
         * The locale keys add a middle segment: "loginPanel.locale.english" and
         * "loginPanel.locale.french".
         */
        public static final String ENGLISH = PREFIX + "locale.english";
        public static final String FRENCH = PREFIX + "locale.french";

        // banner
        public static final String WELCOME_LOGO = PREFIX + "welcomeLogo";

        // news
        public static final String NEWS_TITLE = PREFIX + "news.title";
        /**
         * The news keys share "loginPanel.news.", for example "loginPanel.news.show" and
         * "loginPanel.news.hide".
         */
        public static final String NEWS_SHOW = PREFIX + "news.show";
        public static final String NEWS_HIDE = PREFIX + "news.hide";
        /**
         * Holds the key "loginPanel.news.url". The address itself comes from the bundle entry with
         * that name.
         */
        public static final String NEWS_URL = PREFIX + "news.url";
        /**
         * Resolves to "loginPanel.news.failure".
         */
        public static final String NEWS_FAILURE = PREFIX + "news.failure";

        /**
         * Disallow instantiation
         */
        private LoginPanel() {

        }
    }

    /**
     * Messages view properties.
     */
    public static class MessagesPanel {
        // prefix
        private static final String PREFIX = "messagesPanel.";

        // general
        public static final String TITLE = PREFIX + "title";
        /**
         * Resolves to "messagesPanel.icon". This is the panel icon, separate from the icon column
         * key below.
         */
        public static final String ICON = PREFIX + "icon";

        // column names
        private static final String COLUMN_PREFIX = PREFIX + "columnName.";
        /**
         * Resolves to "messagesPanel.columnName.icon". It is a different entry from ICON
         * ("messagesPanel.icon"), because the column keys take the extra "columnName." segment.
         */
        public static final String COL_ICON = COLUMN_PREFIX + "icon";
        /**
         * Resolves to "messagesPanel.columnName.date". The message column key is
         * "messagesPanel.columnName.message".
         */
        public static final String COL_DATE = COLUMN_PREFIX + "date";
        public static final String COL_MESSAGE = COLUMN_PREFIX + "message";

        /**
         * Disallow instantiation
         */
        private MessagesPanel() {

        }
    }

    /**
     * Navigation tree view properties.
     */
    public static class NavigationTree {
        // prefix
        private static final String PREFIX = "tree.";

        // general
        public static final String TITLE = PREFIX + "title";
        /**
         * The size keys are "tree.minSize" and "tree.prefSize". They hold the names of size
         * entries, not sizes.
         */
        public static final String MIN_SIZE = PREFIX + "minSize";
        public static final String PREF_SIZE = PREFIX + "prefSize";

        /**
         * Disallow instantiation
         */
        protected NavigationTree() {
            // Throws on every construction attempt. The nested node classes have their own private
            // constructors.
            throw new UnsupportedOperationException("Don't instantiate");
        }

        /**
         * Address Group nodes.
         */
        public static class AddressGroup {
            // prefix
            private static final String ADDR_PREFIX = PREFIX + "addressGroup.";

            // values
            public static final String DEFAULT_NAME = ADDR_PREFIX + "defaultName";
            /**
             * This nested AddressGroup has the same simple name as ResourceIDs.AddressGroup.
             * Inside NavigationTree, an unqualified AddressGroup means this class. The key is
             * "tree.addressGroup.defaultIcon".
             */
            public static final String DEFAULT_ICON = ADDR_PREFIX + "defaultIcon";

            /**
             * Resolves to "tree.addressGroup.icon", an entry separate from DEFAULT_ICON's
             * "tree.addressGroup.defaultIcon".
             */
            public static final String ADDRESS_GROUP_ICON = ADDR_PREFIX + "icon";

            /**
             * Disallow instantiation
             */
            private AddressGroup() {

            }
        }

        /**
         * Messages node.
         */
        public static class Messages {
            // prefix
            private static final String MESSAGES_PREFIX = PREFIX + "messages.";

            // values
            public static final String NODE_NAME = MESSAGES_PREFIX + "name";
            /**
             * Resolves to "tree.messages.icon". The name key above is "tree.messages.name".
             */
            public static final String NODE_ICON = MESSAGES_PREFIX + "icon";

            /**
             * Disallow instantiation
             */
            private Messages() {

            }
        }

        /**
         * Background Tasks node.
         */
        public static class BackgroundTasks {
            // prefix
            private static final String MESSAGES_PREFIX = PREFIX + "backgroundTasks.";

            // values
            public static final String NODE_NAME = MESSAGES_PREFIX + "name";
            /**
             * The private prefix field here is named MESSAGES_PREFIX, but its value is
             * "tree.backgroundTasks.", so this key is "tree.backgroundTasks.icon".
             */
            public static final String NODE_ICON = MESSAGES_PREFIX + "icon";

            /**
             * Disallow instantiation
             */
            private BackgroundTasks() {

            }
        }
    }

    /**
     * Application Menus
     */
    public static class Menus {
        // prefix
        protected static final String PREFIX = "menu.";

        // properties
        protected static final String MENU_NAME = "name";
        /**
         * MENU_NAME and MENU_MENMONIC carry no dots. Each menu prefix ends in a dot so the two
         * join, for example "menu.file." + "mnemonic".
         */
        protected static final String MENU_MENMONIC = "mnemonic";

        /**
         * Disallow instantiation
         */
        protected Menus() {

        }

        /**
         * File menu.
         */
        public static class File {
            // prefix
            protected static final String PREFIX = Menus.PREFIX + "file.";

            // values
            public static final String NAME = PREFIX + MENU_NAME;
            /**
             * File.PREFIX hides Menus.PREFIX, which is why its initializer names Menus.PREFIX. It
             * is protected so New and ImportWizard can extend it. This key is
             * "menu.file.mnemonic".
             */
            public static final String MENMONIC = PREFIX + MENU_MENMONIC;

            /**
             * Disallow instantiation
             */
            protected File() {

            }

            /**
             * New menu.
             */
            public static class New {
                // prefix
                private static final String PREFIX = File.PREFIX + "new.";

                // values
                public static final String NAME = PREFIX + MENU_NAME;
                /**
                 * Built on File.PREFIX, giving "menu.file.new.mnemonic". The name key above is
                 * "menu.file.new.name".
                 */
                public static final String MENMONIC = PREFIX + MENU_MENMONIC;

                /**
                 * Disallow instantiation
                 */
                private New() {

                }
            }

            /**
             * Import Address BOOk Wizard menu.
             */
            public static class ImportWizard {

                // prefix
                private static final String PREFIX = File.PREFIX + "importwizard.";
                // values
                public static final String NAME = PREFIX + MENU_NAME;
                /**
                 * Resolves to "menu.file.importwizard.mnemonic".
                 */
                public static final String MENMONIC = PREFIX + MENU_MENMONIC;

                /**
                 * Disallow instantiation
                 */
                private ImportWizard() {

                }
            }
        }


        /**
         * Configuration menu.
         */
        public static class Configuration {
            // prefix
            private static final String PREFIX = Menus.PREFIX + "configuration.";

            // values
            public static final String NAME = PREFIX + MENU_NAME;
            /**
             * Resolves to "menu.configuration.mnemonic". Both this class's keys use Menus.PREFIX
             * directly, not File's.
             */
            public static final String MENMONIC = PREFIX + MENU_MENMONIC;

            /**
             * Disallow instantiation
             */
            private Configuration() {

            }
        }

        /**
         * Tools menu.
         */
        public static class Tools {
            // prefix
            private static final String PREFIX = Menus.PREFIX + "tools.";

            // values
            public static final String NAME = PREFIX + MENU_NAME;
            /**
             * Resolves to "menu.tools.mnemonic".
             */
            public static final String MENMONIC = PREFIX + MENU_MENMONIC;

            /**
             * Disallow instantiation
             */
            private Tools() {

            }
        }

        /**
         * Help menu.
         */
        public static class Help {
            // prefix
            private static final String PREFIX = Menus.PREFIX + "help.";

            // values
            public static final String NAME = PREFIX + MENU_NAME;
            /**
             * Resolves to "menu.help.mnemonic".
             */
            public static final String MENMONIC = PREFIX + MENU_MENMONIC;

            /**
             * Disallow instantiation
             */
            private Help() {

            }
        }
    }

    /**
     * Application actions.
     */
    public static class Action {
        // File menu
        public static final String EXIT = "exitAction";
        /**
         * Action values are bare names with no dotted prefix, for example "exitAppAction".
         * ActionComponents builds icon and tooltip keys by appending suffixes to some of them, so
         * changing a value here also renames those derived keys.
         */
        public static final String EXIT_APP = "exitAppAction";
        public static final String LOGIN = "loginAction";
        public static final String LOGOUT = "logoutAction";
        public static final String ABOUT = "aboutAction";
        public static final String CONTENTS = "contentsAction";
        /**
         * Resolves to "liveChatAction".
         */
        public static final String LIVECHAT = "liveChatAction";

        // Configuration menu
        public static final String PREFERENCE = "preferenceAction";
        /**
         * The configuration-menu action names are plain literals. Most end in "Action", but
         * CLEAR_CACHE below is just "clearCache".
         */
        public static final String DEVICE = "deviceAction";
        public static final String MIGRATE_VCD = "migrateVCDAction";
        public static final String REPORTING = "reportingAction";
        public static final String PROXY = "proxyAction";
        /**
         * The value "clearCache" has no trailing dot, so it never equals ClearCache.PREFIX
         * ("clearCache.").
         */
        public static final String CLEAR_CACHE = "clearCache";
        public static final String DATA_MAINTENANCE = "dataMaintenanceAction";

        // History components actions
        public static final String QUICK_FIND_HISTORY_ITEMS = "quickFindHistoryItem";
        /**
         * ActionComponents reads this value to build "advancedFindHistoryItems.largeIcon" and
         * "advancedFindHistoryItems.tooltip".
         */
        public static final String ADVANCED_FIND_HISTORY_ITEMS = "advancedFindHistoryItems";
        /**
         * ActionComponents derives "hideAdvancedFindHistoryItems.largeIcon" and its tooltip key
         * from this value.
         */
        public static final String HIDE_ADVANCED_FIND_HISTORY_ITEMS = "hideAdvancedFindHistoryItems";
        public static final String EXECUTE_KEYWORD_FIND_HISTORY_ITEMS = "executeKeywordFindHistoryItems";
        public static final String EXECUTE_ADVANCED_FIND_HISTORY_ITEMS = "executeAdvancedFindHistoryItems";
        public static final String CLEAR_ADVANCED_FIND_CRITERIA = "clearAdvancedFindCriteria";
        public static final String OPEN_HISTORY_ITEM = "openHistoryItem";
        public static final String EXPORT_HISTORY_ITEMS = "exportHistoryItem";
        /**
         * Resolves to "trackPackages".
         */
        public static final String TRACK_PACKAGES = "trackPackages";
        /**
         * The value is "reprintISH".
         */
        public static final String REPRINT_ISH = "reprintISH";

        // Address Panel Action Constants
        public static final String ADVANCE_FIND_ADDRESSES = "advanceFindAddresses";
        /**
         * ActionComponents builds "hideAdvanceFindAddresses.largeIcon" and ".tooltip" keys from
         * this value. ADVANCE_FIND_ADDRESSES on the line above feeds the matching pair.
         */
        public static final String HIDE_ADVANCE_FIND_ADDRESSES = "hideAdvanceFindAddresses";
        public static final String QUICK_FIND_ADDRESSES = "quickFindAddresses";
        public static final String NEW_ADDRESS = "newAddress";
        public static final String OPEN_ADDRESS = "openAddress";
        public static final String DELETE_ADDRESS = "deleteAddress";
        public static final String ADD_ADDRESSES_TO_GROUP = "addAddressesToGroup";
        /**
         * The value is "removeAddressFromGroup", with a singular "Address". Callers receive that
         * text regardless of the constant's name.
         */
        public static final String REMOVE_ADDRESSES_FROM_GROUP = "removeAddressFromGroup";
        public static final String SAVE_ADDRESS = "saveAddress";
        public static final String CLOSE_ADDRESS = "closeAddress";
        /**
         * Resolves to "refreshAddressCounts". REFRESH_DR_COUNTS below is "refreshDRCounts".
         */
        public static final String REFRESH_ADDRESS_COUNTS = "refreshAddressCounts";
        public static final String CLEAR_ADVANCED_FIND = "clearAdvancedFind";
        public static final String ADVANCED_FIND_ADDRESS = "advancedFindAddress";
        public static final String NEW_ADDRESS_GROUP = "newAddressGroup";
        public static final String RENAME_ADDRESS_GROUP = "renameAddressGroup";
        public static final String DELETE_ADDRESS_GROUP = "deleteAddressGroup";
        public static final String SAVE_ADDRESS_GROUP = "saveAddressGroup";
        public static final String EXPORT_ADDRESS_GROUP = "exportAddressGroup";
        /**
         * The export actions are "exportAddressGroup" and "exportAddressBook". The two delete-all
         * actions follow below.
         */
        public static final String EXPORT_ADDRESS_BOOK = "exportAddressBook";
        public static final String DELETE_ALL_ADDRESSES_AND_GROUPS = "deleteAllAddressesAndGroups";
        public static final String DELETE_ALL_ADDRESSES_IN_GROUP = "deleteAllAddressesInGroup";


        // Dr Panel Action Constants
        public static final String EDIT_COST_CENTERS = "editCostCenters";
        /**
         * The editing action names are "editPredefinedGoods", "editContainers" and "editOutlets".
         */
        public static final String EDIT_PREDEFINED_GOODS = "editPredefinedGoods";
        public static final String EDIT_CONTAINERS = "editContainers";
        public static final String EDIT_OUTLETS = "editOutlets";
        /**
         * The value "carbonNeutral" has no dot, so it differs from CarbonNeutral.PREFIX
         * ("carbonNeutral.").
         */
        public static final String INFO_CARBON_NEUTRAL_SHIPPING = "carbonNeutral";

        // Navigation tree actions
        public static final String REFRESH_NAVIGATION_TREE = "refreshNavigationTree";

        // Reconcile panel actions
        public static final String RECONCILE = "reconcileAction";
        /**
         * The reconcile panel action names below are all bare camel-case strings, for example
         * "refreshManifests" and "transmitManifests".
         */
        public static final String REFRESH_MANIFESTS = "refreshManifests";
        public static final String TRANSMIT_MANIFESTS = "transmitManifests";
        public static final String LAUNCH_EXCLUSIONS = "launchExclusions";
        /**
         * The exclusion actions are "addExclusion", "doneExclusion" and "clearExclusion".
         */
        public static final String ADD_EXCLUSION = "addExclusion";
        public static final String DONE_EXCLUSION = "doneExclusion";
        public static final String CLEAR_EXCLUSION = "clearExclusion";
        
        //Openparcelpickup actions
        public static final String OPEN_PARCEL_PICKUP  = "openParcelPickup";

        //Refreshing rate
        public static final String SEARCH_SEND_TO = "searchSendTo";
        /**
         * The pricing-related action names are "startPricing", "refreshWeight" and "clearSendTo".
         */
        public static final String START_PRICING = "startPricing";
        public static final String REFRESH_WEIGHT = "refreshWeight";
        public static final String CLEAR_SEND_TO = "clearSendTo";

        // Delivery Request actions
        public static final String OPEN_DR = "openDRAction";
        /**
         * Resolves to "printSelectedDRsAction".
         */
        public static final String PRINT_SELECTED_DRS = "printSelectedDRsAction";
        public static final String QUICK_FIND_DRS = "quickFindDRsAction";
        public static final String NEW_DR = "newDR";
        public static final String COPY_DR = "copyDR";
        public static final String CLOSE_DR = "closeDR";
        public static final String PRINT_DR = "printDR";
        /**
         * Resolves to "printOrReprintDR". DELETE_OR_VOID_DR below is "deleteOrVoidDR".
         */
        public static final String PRINT_OR_REPRINT_DR = "printOrReprintDR";
        public static final String DELETE_OR_VOID_DR = "deleteOrVoidDR";
        public static final String REPRINT_DR = "reprintDR";
        public static final String VOID_DR = "voidDR";
        /**
         * Resolves to "unVoidDR". Dialogs.Titles.UNVOID_DR is a separate key,
         * "dialog.titles.unVoidDR".
         */
        public static final String UN_VOID_DR = "unVoidDR";
        /**
         * Resolves to "saveAsDraft".
         */
        public static final String SAVE_AS_DRAFT= "saveAsDraft";
        public static final String DELETE_DR = "deleteDR";
        /**
         * NEXT_DR and PREVIOUS_DR are "nextDR" and "previousDR".
         */
        public static final String NEXT_DR = "nextDR";
        public static final String PREVIOUS_DR = "previousDR";
        public static final String SAVE_DR = "saveDR";
        /**
         * Resolves to "moveDRs".
         */
        public static final String MOVE_DRS = "moveDRs";
        public static final String REFRESH_DR_COUNTS = "refreshDRCounts";
        /**
         * The by-job variants below are "voidDRByJob", "printDRByJob", "deleteDRByJob" and
         * "reprintDRByJob".
         */
        public static final String VOID_DR_BY_JOB = "voidDRByJob";
        public static final String PRINT_DR_BY_JOB = "printDRByJob";
        public static final String DELETE_DR_BY_JOB = "deleteDRByJob";
        public static final String REPRINT_DR_BY_JOB = "reprintDRByJob";

        // Job actions
        public static final String NEW_JOB = "createJob";
        /**
         * NEW_JOB above has the value "createJob". The other job actions are "deleteJob" and
         * "renameJob".
         */
        public static final String DELETE_JOB = "deleteJob";
        public static final String RENAME_JOB = "renameJob";

        // History select actions
        public static final String GET_DRAFT = "getDraftDRs";
        /**
         * The history filters are named "get" + status + "DRs", for example "getRejectedDRs" and
         * "getUnreconcilableDRs".
         */
        public static final String GET_REJECTED = "getRejectedDRs";
        public static final String GET_ACCEPTED = "getAcceptedDRs";
        public static final String GET_PRINTED = "getPrintedDRs";
        public static final String GET_PROCESSED = "getProcessedDRs";
        public static final String GET_UNRECONCILABLE = "getUnreconcilableDRs";

        // Help menu
        public static final String SEND_LOG = "sendLog";
        /**
         * Resolves to "informationAndResources".
         */
        public static final String INFORMATION_AND_RESOURCES = "informationAndResources";
        /**
         * The value is "houseHolderCounts".
         */
        public static final String HOUSEHOLDERCOUNTS = "houseHolderCounts";
        public static final String NEWS = "news";
        /**
         * SOM_DELETION and MANIFEST_CANCELLATION resolve to "somDeletion" and
         * "manifestCancellation".
         */
        public static final String SOM_DELETION= "somDeletion";
        public static final String MANIFEST_CANCELLATION= "manifestCancellation";
        /**
         * Resolves to "onlineProfile". OPEN_OPINION below is "openOpinion".
         */
        public static final String ONLINE_PROFILE = "onlineProfile";
        public static final String OPEN_OPINION = "openOpinion";

        // Import Wizards
        public static final String IMPORT_SHIPMENT_WIZARD = "importShipmentWizard";
        /**
         * The two wizard launchers are "importShipmentWizard" and "importAddressWizard".
         */
        public static final String IMPORT_ADDRESS_WIZARD = "importAddressWizard";

        // Preference Dialog
        public static final String PREF_RESET_CUSTOMER_ADDRESS = "resetCustomerAddress";

        // Scales
        public static final String TEST_SCALE = "testScale";

        //Search routine for HS Code
        public static final String SEARCH_HS_CODE = "searchHsCode";

        //Save Address On Delivery Request panel
        public static final String SAVE_DR_ADDRESS = "saveDrSendToAddress";

        // JDBC SPECIFIC
        public static final String TEST_JDBC_CONNECTION = "testConnection";

        //OpenParcel Pickup
        public static final String PARCEL_PICKUP = "openParcelPickup";

        // Retail outlets
        public static final String SEARCH_RETAIL_OUTLETS = "searchRetailOutlets";
        /**
         * The retail outlet actions are "searchRetailOutlets" and "selectRetailOutlet".
         */
        public static final String SELECT_RETAIL_OUTLET = "selectRetailOutlet";

        /**
         * Disallow instantiation
         */
        protected Action() {
            // Throws on every construction attempt, so Action is used only for its constants.
            throw new UnsupportedOperationException("Don't instantiate");
        }
    }

    /**
     * Retail outlets resources.
     */
    public static class RetailOutlets {
        // prefix
        private static final String PREFIX = "retailOutlets.";

        /**
         * Disallow instantiation
         */
        protected RetailOutlets() {
            // Throws on any construction attempt. SearchDialog reaches the private PREFIX
            // "retailOutlets." through nesting.
            throw new UnsupportedOperationException("Don't instantiate");
        }

        /**
         * Search dialog related resources.
         */
        public static class SearchDialog {
            // prefix
            private static final String DLG_PREFIX = PREFIX + "searchDialog.";

            // labels
            public static final String DIALOG_TITLE = DLG_PREFIX + "title";
            /**
             * Labels sit under "retailOutlets.searchDialog.", for example
             * "retailOutlets.searchDialog.searchBy". DataMaintenance.FavouriteOutlet has similarly
             * named labels under its own prefix.
             */
            public static final String SEARCH_BY_LBL = DLG_PREFIX + "searchBy";
            public static final String POSTAL_CODE_LBL = DLG_PREFIX + "postalCode";
            public static final String PROVINCE_LBL = DLG_PREFIX + "province";
            public static final String CITY_LBL = DLG_PREFIX + "city";
            public static final String SITE_ID_LBL = DLG_PREFIX + "siteId";
            /**
             * Resolves to "retailOutlets.searchDialog.or".
             */
            public static final String OR_LBL = DLG_PREFIX + "or";
            public static final String SEARCH_RESULTS_LBL = DLG_PREFIX + "searchResults";

            // search results grid column headings
            public static final String ADDRESS_COLUMN = DLG_PREFIX + "column" + ".Address";
            /**
             * Column keys insert a "column" segment and keep a capitalized suffix, giving
             * "retailOutlets.searchDialog.column.City".
             */
            public static final String CITY_COLUMN = DLG_PREFIX + "column" + ".City";
            public static final String PROVINCE_COLUMN = DLG_PREFIX + "column" +".Province";
            public static final String POSTAL_CODE_COLUMN = DLG_PREFIX + "column" +".PostalCode";
            /**
             * Resolves to "retailOutlets.searchDialog.column.Site".
             */
            public static final String SITE_COLUMN = DLG_PREFIX + "column" +".Site";

            /**
             * Disallow instantiation
             */
            protected SearchDialog() {
                // Throws on construction, like its enclosing class.
                throw new UnsupportedOperationException("Don't instantiate");
            }
        }
    }


    /**
     * Action components (buttons with large icons, etc...)
     */
    public static class ActionComponents {

        /**
         * Appends ".largeIcon" to the Action value, giving
         * "hideAdvancedFindHistoryItems.largeIcon". The action name is the root of this key.
         */
        public static final String HIDE_ADVANCED_FIND_HISTORY_ITEMS_ICON = Action.HIDE_ADVANCED_FIND_HISTORY_ITEMS + ".largeIcon";
        /**
         * Resolves to "hideAdvancedFindHistoryItems.tooltip".
         */
        public static final String HIDE_ADVANCED_FIND_HISTORY_ITEMS_TOOLTIP = Action.HIDE_ADVANCED_FIND_HISTORY_ITEMS + ".tooltip";

        /**
         * Resolves to "advancedFindHistoryItems.largeIcon". The tooltip key below follows the same
         * pattern.
         */
        public static final String ADVANCED_FIND_HISTORY_ITEMS_ICON = Action.ADVANCED_FIND_HISTORY_ITEMS + ".largeIcon";
        public static final String ADVANCED_FIND_HISTORY_ITEMS_TOOLTIP = Action.ADVANCED_FIND_HISTORY_ITEMS + ".tooltip";

        /**
         * Resolves to "hideAdvanceFindAddresses.largeIcon".
         */
        public static final String HIDE_ADVANCE_FIND_ADDRESSES_ICON = Action.HIDE_ADVANCE_FIND_ADDRESSES + ".largeIcon";
        public static final String HIDE_ADVANCE_FIND_ADDRESSES_TOOLTIP = Action.HIDE_ADVANCE_FIND_ADDRESSES + ".tooltip";

        /**
         * Resolves to "advanceFindAddresses.largeIcon". The line below adds the ".tooltip" form.
         */
        public static final String ADVANCE_FIND_ADDRESSES_ICON = Action.ADVANCE_FIND_ADDRESSES + ".largeIcon";
        public static final String ADVANCE_FIND_ADDRESSES_TOOLTIP = Action.ADVANCE_FIND_ADDRESSES + ".tooltip";

        /**
         * Throws UnsupportedOperationException on any construction attempt.
         */
        protected ActionComponents() {
            throw new UnsupportedOperationException("Don't instantiate");
        }
    }

    /**
     * Reconcile Exclusions Panel Resources
     */
    public static class ReconExclusionsPanel {
        // prefix
        private final static String prefix = "reconExclusionsPanel.";

        /**
         * The prefix field is named in lower case here, but it works the same way:
         * "reconExclusionsPanel.dialogTitle".
         */
        public final static String DIALOG_TITLE = prefix + "dialogTitle";
        /**
         * Resolves to "reconExclusionsPanel.seperator".
         */
        public final static String SEPERATOR = prefix + "seperator";
        /**
         * The two add labels are numbered: "reconExclusionsPanel.addLabel1" and
         * "reconExclusionsPanel.addLabel2".
         */
        public final static String ADD_LABEL1 = prefix + "addLabel1";
        public final static String ADD_LABEL2 = prefix + "addLabel2";

        /**
         * Disallow instantiation
         */
        private ReconExclusionsPanel() {

        }
    }

    /**
     * Dialog resources.
     */
    public static class Dialogs {
        // prefix
        protected static final String PREFIX = "dialog.";

        /**
         * Disallow instantiation
         */
        protected Dialogs() {
            // Throws on construction. The nested classes build on the protected PREFIX "dialog.".
            throw new UnsupportedOperationException("Don't instantiate");
        }

        /**
         * Validation dialog resources.
         */
        public static class Validation {
            // prefix
            private static final String VALIDATION_PREFIX = PREFIX + "validation.";

            // values
            public static final String TITLE = VALIDATION_PREFIX + "title";
            /**
             * Resolves to "dialog.validation.message". The title key above is
             * "dialog.validation.title".
             */
            public static final String MESSAGE = VALIDATION_PREFIX + "message";
            /**
             * The extra validation keys are "dialog.validation.mailingpiece" and
             * "dialog.validation.weightdetail".
             */
            public static final String MAILING_PIECE = VALIDATION_PREFIX + "mailingpiece";
            public static final String WEIGHT_DETAIL = VALIDATION_PREFIX + "weightdetail";

            /**
             * Disallow instantiation
             */
            private Validation() {

            }
        }

        /**
         * Confirm dialog resources.
         */
        public static class Confirm {
            // prefix
            private static final String CONFIRM_PREFIX = PREFIX + "confirm.";

            // values
            public static final String TITLE = CONFIRM_PREFIX + "title";
            /**
             * Resolves to "dialog.confirm.message".
             */
            public static final String MESSAGE = CONFIRM_PREFIX + "message";

            /**
             * Disallow instantiation
             */
            private Confirm() {

            }
        }
        /**
         * Warning dialog resources.
         */
        public static class Warning {
            // prefix
            private static final String WARNING_PREFIX = PREFIX + "warning.";

            // values
            public static final String TITLE = WARNING_PREFIX + "title";
            /**
             * Resolves to "dialog.warning.message". Titles.Warning is a different key,
             * "dialog.titles.Warning".
             */
            public static final String MESSAGE = WARNING_PREFIX + "message";

            /**
             * Disallow instantiation
             */
            private Warning() {

            }
        }
        /**
         * Dialog options i.e. button names
         */
        public static class Options {
            // prefix
            private static final String PREFIX = Dialogs.PREFIX + "options.";

            /**
             * Options' own PREFIX hides Dialogs.PREFIX, so its initializer names Dialogs.PREFIX.
             * The result is "dialog.options.Close", with the capital letter kept.
             */
            public static final String Close = PREFIX + "Close";
            public static final String Delete = PREFIX + "Delete";
            public static final String Cancel = PREFIX + "Cancel";
            public static final String Save = PREFIX + "Save";
            /**
             * Constant names mix cases here (YES beside Close), but each value is simply
             * "dialog.options." plus a capitalized word, for example "dialog.options.Yes".
             */
            public static final String YES = PREFIX + "Yes";
            public static final String NO = PREFIX + "No";
            public static final String Apply = PREFIX + "Apply";
            public static final String Ok = PREFIX + "Ok";
            /**
             * Resolves to "dialog.options.Print". The reprint key below is
             * "dialog.options.Reprint".
             */
            public static final String PRINT = PREFIX + "Print";
            public static final String REPRINT = PREFIX + "Reprint";

            /**
             * The multi-word options are joined in camel case, for example
             * "dialog.options.DiscardChanges".
             */
            public static final String LOAD = PREFIX + "Load";
            public static final String DISCARD_CHANGES = PREFIX + "DiscardChanges";
            public static final String SAVE_CHANGES = PREFIX + "SaveChanges";
            public static final String CANCEL_ACTION = PREFIX + "CancelAction";
            public static final String REPLACE = PREFIX + "Replace";
            public static final String UPDATE = PREFIX + "Update";
            /**
             * Resolves to "dialog.options.DontShowAgain".
             */
            public static final String DONT_SHOW_AGAIN = PREFIX + "DontShowAgain";

            /**
             * Disallow instantiation
             */
            private Options() {

            }
        }

        /**
         * Titles for dialogs
         */
        public static class Titles {
            // prefix
            private static final String PREFIX = Dialogs.PREFIX + "titles.";

            // messages
            public static final String Error = PREFIX + "Error";
            /**
             * Titles' PREFIX is "dialog.titles.". These generic title keys keep capitalized
             * suffixes, for example "dialog.titles.Warning".
             */
            public static final String Warning = PREFIX + "Warning";
            public static final String Info = PREFIX + "Info";
            public static final String Confirm = PREFIX + "Confirm";
            public static final String Reminder = PREFIX + "Reminder";

            // Address Book
            public static final String DeleteAddress = PREFIX + "DeleteAddress";
            /**
             * Resolves to "dialog.titles.DeleteGroup".
             */
            public static final String DeleteGroup = PREFIX + "DeleteGroup";

            // Delivery Request
            public static final String ReplaceDrWithTemplate = PREFIX + "ReplaceDrWithTemplate";

            /**
             * Resolves to "dialog.titles.DeleteDR". The plural key below is
             * "dialog.titles.DeleteDRs".
             */
            public static final String DELETE_DR = PREFIX + "DeleteDR";
            public static final String DELETE_DRS = PREFIX + "DeleteDRs";
            public static final String DELETE_CUSTOM_DETAIL = PREFIX + "DeleteCustomDetail";

            /**
             * This suffix starts in lower case, "dialog.titles.printDR", unlike the capitalized
             * titles above. Matching is case-sensitive.
             */
            public static final String PRINT_DR = PREFIX + "printDR";
            public static final String REPRINT_DR = PREFIX + "reprintDR";
            public static final String VOID_DR = PREFIX + "voidDR";
            /**
             * Resolves to "dialog.titles.unVoidDR".
             */
            public static final String UNVOID_DR = PREFIX + "unVoidDR";

            /**
             * Disallow instantiation
             */
            protected Titles() {
                // Throws on every construction attempt.
                throw new UnsupportedOperationException("Don't instantiate");
            }
        }

        /**
         * Credit Card dialog resources.
         */
        public static class CreditCard {
            // prefix
            private static final String PREFIX = Dialogs.PREFIX + "creditCard.";

            // values
            public static final String DIALOG_TITLE = PREFIX + "title";
            /**
             * Resolves to "dialog.creditCard.icon".
             */
            public static final String DIALOG_ICON = PREFIX + "icon";
            public static final String TYPE = PREFIX + "type";
            /**
             * Holds the card number field's label key, "dialog.creditCard.number", not a number.
             */
            public static final String NUMBER = PREFIX + "number";
            /**
             * The expiry keys are "dialog.creditCard.expiryMonth" and
             * "dialog.creditCard.expiryYear".
             */
            public static final String EXPIRY_MONTH = PREFIX + "expiryMonth";
            public static final String EXPIRY_YEAR = PREFIX + "expiryYear";
            public static final String OWNER = PREFIX + "owner";
            public static final String CVV = PREFIX + "cvv";
            /**
             * The suffix is spelled "cvvAbbrevation", giving "dialog.creditCard.cvvAbbrevation".
             */
            public static final String CVV_ABBREVATION = PREFIX + "cvvAbbrevation";
            /**
             * Resolves to "dialog.creditCard.consentCheckBox".
             */
            public static final String CONSENT_CHECKBOX_MSG = PREFIX + "consentCheckBox";

            /**
             * Disallow instantiation
             */
            protected CreditCard() {
                // Throws on construction.
                throw new UnsupportedOperationException("Don't instantiate");
            }
        }

        /**
         * Third Party Account dialog resources.
         */
        public static class ThirdPartyAccount {
            // prefix
            private static final String PREFIX = Dialogs.PREFIX + "thirdPartyAccount.";

            // values
            public static final String DIALOG_TITLE = PREFIX + "title";
            /**
             * Resolves to "dialog.thirdPartyAccount.icon".
             */
            public static final String DIALOG_ICON = PREFIX + "icon";
            public static final String VENDOR = PREFIX + "vendor";
            /**
             * Holds the account number label key, "dialog.thirdPartyAccount.number". The vendor
             * key above is "dialog.thirdPartyAccount.vendor".
             */
            public static final String NUMBER = PREFIX + "number";

            /**
             * Disallow instantiation
             */
            protected ThirdPartyAccount() {
                // Throws on construction.
                throw new UnsupportedOperationException("Don't instantiate");
            }
        }

        /**
         * Address Book Search dialog resources.
         */
        public static class AddressSearchResults {
            // prefix
            private static final String PREFIX = Dialogs.PREFIX + "addressSearch.";

            // values
            public static final String DIALOG_TITLE = PREFIX + "title";
            /**
             * Resolves to "dialog.addressSearch.icon".
             */
            public static final String DIALOG_ICON = PREFIX + "icon";
            /**
             * Resolves to "dialog.addressSearch.selectClient".
             */
            public static final String SELECT_CLIENT = PREFIX + "selectClient";

            // column names
            private static final String COLUMN_PREFIX = PREFIX + "column.";
            /**
             * Uses "dialog.addressSearch.column." as the column prefix. The suffixes match
             * AddressListPanel's, but the keys are separate entries.
             */
            public static final String COL_CLIENT_ID = COLUMN_PREFIX + "clientId";
            public static final String COL_NAME = COLUMN_PREFIX + "name";
            public static final String COL_COMPANY = COLUMN_PREFIX + "company";
            public static final String COL_ADDRESS_1 = COLUMN_PREFIX + "address1";
            public static final String COL_CITY = COLUMN_PREFIX + "city";
            public static final String COL_PROV_STATE = COLUMN_PREFIX + "provState";
            public static final String COL_POSTAL_CODE = COLUMN_PREFIX + "postalCode";
            /**
             * Resolves to "dialog.addressSearch.column.country".
             */
            public static final String COL_COUNTRY = COLUMN_PREFIX + "country";

            /**
             * Disallow instantiation
             */
            protected AddressSearchResults() {
                // Throws on construction.
                throw new UnsupportedOperationException("Don't instantiate");
            }
        }
    }

    /**
     *         Alert resources.
     */
    public static class Alerts {

        /**
         * Written as full literals with no prefix field. The keys are "alert.headerIcon" and
         * "alert.closeIcon", using the singular "alert.".
         */
        public static final String HEADER_ICON = "alert.headerIcon";
        public static final String CLOSE_ICON = "alert.closeIcon";
        
        /**
         * Private and empty, so only code inside ResourceIDs can create an Alerts instance.
         */
        private Alerts(){
            
        }

    }

    /**
     * Severity resources.
     */
    public static class Severity {
        // prefix
        private static final String PREFIX = "severity.";

        /**
         * Fields here are named in lower case. This one resolves to "severity.error".
         */
        public static final String error = PREFIX + "error";
        /**
         * Built from the error key, giving "severity.error.smallIcon". Renaming error's suffix
         * renames this key too.
         */
        public static final String errorSmallIcon = error + ".smallIcon";

        public static final String warning = PREFIX + "warning";
        /**
         * Resolves to "severity.warning.smallIcon".
         */
        public static final String warningSmallIcon = warning + ".smallIcon";

        /**
         * The info, debug and trace keys are "severity.info", "severity.debug" and
         * "severity.trace". None of them has a derived smallIcon key.
         */
        public static final String info = PREFIX + "info";
        public static final String debug = PREFIX + "debug";
        public static final String trace = PREFIX + "trace";

        /**
         * Disallow instantiation
         */
        private Severity() {
            
        }
    }

    /**
     * Administration resources.
     */
    public static class DataMaintenance extends Config {
        // prefix
        private static final String PREFIX = "datamaintenance.";
        /**
         * DataMaintenance extends Config, so it inherits the protected suffixes LABEL, TOOLTIP and
         * NAME. Its own DIALOG_TITLE ("datamaintenance.dialog.title") hides Config.DIALOG_TITLE
         * ("config.dialog.title"). It declares no constructor, so the implicit one calls Config's
         * constructor and throws. This prefix is "datamaintenance.action.".
         */
        private static final String ACTION_PREFIX = PREFIX + "action.";

        // values
        public static final String DIALOG_TITLE = PREFIX + "dialog.title";
        /**
         * Resolves to "datamaintenance.confirmDelete.title".
         */
        public static final String CONFIRM_DELETE_TITLE = PREFIX + "confirmDelete.title";

        /**
         * Resolves to "datamaintenance.action.add". The inherited LABEL and TOOLTIP then give
         * "datamaintenance.action.add.label" and "datamaintenance.action.add.tooltip".
         */
        public static final String ADD_ACTION = ACTION_PREFIX + "add";
        public static final String ADD_ACTION_LABEL = ADD_ACTION + LABEL;
        public static final String ADD_ACTION_TOOLTIP = ADD_ACTION + TOOLTIP;

        /**
         * Resolves to "datamaintenance.action.update", with label and tooltip forms built from it.
         */
        public static final String UPDATE_ACTION = ACTION_PREFIX + "update";
        public static final String UPDATE_ACTION_LABEL = UPDATE_ACTION + LABEL;
        public static final String UPDATE_ACTION_TOOLTIP = UPDATE_ACTION + TOOLTIP;

        /**
         * Resolves to "datamaintenance.action.delete".
         */
        public static final String DELETE_ACTION = ACTION_PREFIX + "delete";
        public static final String DELETE_ACTION_LABEL = DELETE_ACTION + LABEL;
        public static final String DELETE_ACTION_TOOLTIP = DELETE_ACTION + TOOLTIP;

        /**
         * Hides Config.CANCEL_ACTION. DataMaintenance.CANCEL_ACTION is
         * "datamaintenance.action.cancel", while Config.CANCEL_ACTION is
         * "config.action.cancelAction".
         */
        public static final String CANCEL_ACTION = ACTION_PREFIX + "cancel";
        public static final String CANCEL_ACTION_LABEL = CANCEL_ACTION + LABEL;
        public static final String CANCEL_ACTION_TOOLTIP = CANCEL_ACTION + TOOLTIP;

        /**
         * Resolves to "datamaintenance.action.import". The Import nested class keeps its
         * file-chooser keys under "datamaintenance.import." instead.
         */
        public static final String IMPORT_ACTION = ACTION_PREFIX + "import";
        public static final String IMPORT_ACTION_LABEL = IMPORT_ACTION + LABEL;
        public static final String IMPORT_ACTION_TOOLTIP = IMPORT_ACTION + TOOLTIP;

        /**
         * Resolves to "datamaintenance.action.search".
         */
        public static final String SEARCH_ACTION = ACTION_PREFIX + "search";
        public static final String SEARCH_ACTION_LABEL = SEARCH_ACTION + LABEL;
        public static final String SEARCH_ACTION_TOOLTIP = SEARCH_ACTION + TOOLTIP;

        /**
         * Import file chooser resources.
         */
        public static class Import {
            // prefix
            private static final String IMPORT_PREFIX = PREFIX + "import.";

            /**
             * IMPORT_PREFIX reads DataMaintenance's private PREFIX through nesting. This key is
             * "datamaintenance.import.approveButtonText".
             */
            public static final String APPROVE_BUTTON_LABEL = IMPORT_PREFIX + "approveButtonText";
            public static final String APPROVE_BUTTON_TOOLTIP = IMPORT_PREFIX + "approveButtonToolTip";

            /**
             * Resolves to "datamaintenance.import.dialog.title". The result key below is
             * "datamaintenance.import.resultText".
             */
            public static final String FILE_DIALOG_TITLE = IMPORT_PREFIX + "dialog.title";
            public static final String RESULT_TEXT = IMPORT_PREFIX + "resultText";
       }

        /**
         * Cost Centre resources.
         */
        public static class CostCentre {
            // prefix
            private static final String CC_PREFIX = PREFIX + "costCentre.";

            /**
             * Resolves to "datamaintenance.costCentre.title".
             */
            public static final String TITLE = CC_PREFIX + "title";
            /**
             * NAME is Config's inherited ".name", reached through the enclosing DataMaintenance,
             * so this resolves to "datamaintenance.costCentre.tree.node.name".
             */
            public static final String NODE_NAME = CC_PREFIX + "tree" + ".node" + NAME;
            /**
             * Resolves to "datamaintenance.costCentre.name", distinct from NODE_NAME's longer key.
             */
            public static final String NAME_LABEL = CC_PREFIX + "name";
            /**
             * A single key, "datamaintenance.costCentre.columnNames", covers all column headers.
             * It is singular COLUMN_NAME here and COLUMN_NAMES in the sibling classes.
             */
            public static final String COLUMN_NAME = CC_PREFIX + "columnNames";
            /**
             * Resolves to "datamaintenance.costCentre.table.prefSize".
             */
            public static final String TABLE_SIZE = CC_PREFIX + "table" + ".prefSize";
        }

        /**
         * Predefined Good resources.
         */
        public static class PredefinedGood {
            // prefix
            private static final String PD_PREFIX = PREFIX + "predefinedGood.";

            // values
            public static final String TITLE = PD_PREFIX + "title";
            /**
             * Resolves to "datamaintenance.predefinedGood.tree.node.name", using the inherited
             * NAME suffix.
             */
            public static final String NODE_NAME = PD_PREFIX + "tree" + ".node" + NAME;
            /**
             * Resolves to "datamaintenance.predefinedGood.columnNames". The size key below is
             * "datamaintenance.predefinedGood.table.prefSize".
             */
            public static final String COLUMN_NAMES = PD_PREFIX + "columnNames";
            public static final String TABLE_SIZE = PD_PREFIX + "table" + ".prefSize";

            // fields
            public static final String SKU_LBL = PD_PREFIX + "sku";

            /**
             * Each of these fields pairs a label key with a tooltip key, for example
             * "datamaintenance.predefinedGood.tariffCode" and
             * "datamaintenance.predefinedGood.tariffCodeToolTip".
             */
            public static final String TARIFF_CODE_LBL = PD_PREFIX + "tariffCode";
            public static final String TARIFF_CODE_TOOLTIP = PD_PREFIX + "tariffCodeToolTip";

            /**
             * Resolves to "datamaintenance.predefinedGood.description". Its tooltip key ends in
             * "descriptionToolTip".
             */
            public static final String DESCRIPTION_LBL = PD_PREFIX + "description";
            public static final String DESCRIPTION_TOOLTIP = PD_PREFIX + "descriptionToolTip";

            /**
             * The unit weight label has a metric and an imperial key:
             * "datamaintenance.predefinedGood.unitWeight.metric" and
             * "datamaintenance.predefinedGood.unitWeight.imperial".
             */
            public static final String UNIT_WEIGHT_METRIC = PD_PREFIX + "unitWeight" + ".metric";
            public static final String UNIT_WEIGHT_IMPERIAL = PD_PREFIX + "unitWeight" + ".imperial";

            public static final String CUSTOM_UNIT_OF_MEASURE = PD_PREFIX + "customUnitOfMeasure";
            /**
             * The suffix is "customsValueToolTip", so this key is
             * "datamaintenance.predefinedGood.customsValueToolTip" even though the constant is
             * named for the unit of measure.
             */
            public static final String CUSTOM_UNIT_TOOLTIP = PD_PREFIX + "customsValueToolTip";

            /**
             * Resolves to "datamaintenance.predefinedGood.customsValue".
             */
            public static final String VALUE_LBL = PD_PREFIX + "customsValue";

            /**
             * Resolves to "datamaintenance.predefinedGood.CAD", with the capitals kept.
             */
            public static final String CAD_LBL = PD_PREFIX + "CAD";

            /**
             * Resolves to "datamaintenance.predefinedGood.country". The region key below is
             * "datamaintenance.predefinedGood.region".
             */
            public static final String COUNTRY_LBL = PD_PREFIX + "country";
            public static final String REGION_LBL = PD_PREFIX + "region";
        }

        /**
         * Mobo resources.
         */
        public static class Mobo {
            // prefix
            private static final String PD_PREFIX = PREFIX + "mobo.";

            // values
            public static final String TITLE = PD_PREFIX + "title";
            /**
             * This Mobo's keys start with "datamaintenance.mobo.", unlike the top-level Mobo's
             * "mobo." keys. This one is "datamaintenance.mobo.tree.node.name".
             */
            public static final String NODE_NAME = PD_PREFIX + "tree" + ".node" + NAME;
            public static final String COLUMN_NAMES = PD_PREFIX + "columnNames";
            /**
             * Resolves to "datamaintenance.mobo.columnNamesNew", a separate entry from
             * COLUMN_NAMES.
             */
            public static final String COLUMN_NAMES_NEW = PD_PREFIX + "columnNamesNew";
            public static final String TABLE_SIZE = PD_PREFIX + "table" + ".prefSize";

            // fields
            public static final String MOBO_NUMBER_LBL = PD_PREFIX + "moboNumber";
            /**
             * Resolves to "datamaintenance.mobo.contractNumber".
             */
            public static final String CONTRACT_NUMBER_LBL = PD_PREFIX + "contractNumber";
            public static final String CONTRACT_ALIAS_LBL = PD_PREFIX + "contractAlias";
            /**
             * The suffix is "deletCustomerData", so the key is
             * "datamaintenance.mobo.deletCustomerData".
             */
            public static final String DELETE_CUSTOMER_DATA = PD_PREFIX + "deletCustomerData";
        }

        /**
         * Container resources.
         */
        public static class Container {
            // prefix
            private static final String CONTAINER_PREFIX = PREFIX + "container.";
            /**
             * METRIC and IMPERIAL are private dotted suffixes for the paired measurement keys
             * below. They are separate from Units.METRIC and Units.IMPERIAL.
             */
            private static final String METRIC = ".metric";
            private static final String IMPERIAL = ".imperial";

            /**
             * Resolves to "datamaintenance.container.title".
             */
            public static final String TITLE = CONTAINER_PREFIX + "title";
            /**
             * Resolves to "datamaintenance.container.tree.node.name".
             */
            public static final String NODE_NAME = CONTAINER_PREFIX + "tree" + ".node" + NAME;
            public static final String TABLE_SIZE = CONTAINER_PREFIX + "table" + ".prefSize";

            /**
             * Resolves to "datamaintenance.container.name". The unit-of-measure key below is
             * "datamaintenance.container.unitOfMeasure".
             */
            public static final String NAME_LBL = CONTAINER_PREFIX + "name";
            public static final String UNIT_OF_MEASURE_LBL = CONTAINER_PREFIX + "unitOfMeasure";

            /**
             * The constant says CM, but the key is "datamaintenance.container.length.metric". The
             * IN partner is "datamaintenance.container.length.imperial".
             */
            public static final String LENGTH_CM_LBL = CONTAINER_PREFIX + "length" + METRIC;
            public static final String LENGTH_IN_LBL = CONTAINER_PREFIX + "length" + IMPERIAL;

            /**
             * Resolves to "datamaintenance.container.width.metric".
             */
            public static final String WIDTH_CM_LBL = CONTAINER_PREFIX + "width" + METRIC;
            public static final String WIDTH_IN_LBL = CONTAINER_PREFIX + "width" + IMPERIAL;

            /**
             * Resolves to "datamaintenance.container.height.metric".
             */
            public static final String HEIGHT_CM_LBL = CONTAINER_PREFIX + "height" + METRIC;
            public static final String HEIGHT_IN_LBL = CONTAINER_PREFIX + "height" + IMPERIAL;

            /**
             * Resolves to "datamaintenance.container.weight.metric". The constant name uses CM,
             * but the key only says metric.
             */
            public static final String WEIGHT_CM_LBL = CONTAINER_PREFIX + "weight" + METRIC;
            public static final String WEIGHT_IN_LBL = CONTAINER_PREFIX + "weight" + IMPERIAL;

            /**
             * Resolves to "datamaintenance.container.units.metric". The imperial key below ends in
             * "units.imperial".
             */
            public static final String METRIC_LBL = CONTAINER_PREFIX + "units" + METRIC;
            public static final String IMPERIAL_LBL = CONTAINER_PREFIX + "units" + IMPERIAL;

            /**
             * Resolves to "datamaintenance.container.columnNames".
             */
            public static final String COLUMN_NAMES = CONTAINER_PREFIX + "columnNames";
        }

        /**
         * Contract Description resources.
         */
        public static class ContractDescription {
            // prefix
            private static final String CD_PREFIX = PREFIX + "contractAlias.";

            // values
            public static final String TITLE = CD_PREFIX + "title";
            /**
             * The prefix text is "contractAlias.", not the class name, so this key is
             * "datamaintenance.contractAlias.tree.node.name".
             */
            public static final String NODE_NAME = CD_PREFIX + "tree" + ".node" + NAME;
            /**
             * Resolves to "datamaintenance.contractAlias.name".
             */
            public static final String NAME_LABEL = CD_PREFIX + "name";
            public static final String COLUMN_NAMES = CD_PREFIX + "columnNames";
            /**
             * Resolves to "datamaintenance.contractAlias.columnNamesNew".
             */
            public static final String COLUMN_NAMES_NEW = CD_PREFIX + "columnNamesNew";
            public static final String TABLE_SIZE = CD_PREFIX + "table" + ".prefSize";
        }

        /**
         * Favourite Outlet resources.
         */
        public static class FavouriteOutlet {
            // prefix
            private static final String FO_PREFIX = PREFIX + "favouriteOutlet.";
            /**
             * Nests one segment deeper for outlet description labels:
             * "datamaintenance.favouriteOutlet.outletdesc.".
             */
            private static final String FO_OUTLET_DESC_PREFIX = FO_PREFIX + "outletdesc.";

            /**
             * Resolves to "datamaintenance.favouriteOutlet.title".
             */
            public static final String TITLE = FO_PREFIX + "title";
            /**
             * Resolves to "datamaintenance.favouriteOutlet.tree.node.name".
             */
            public static final String NODE_NAME = FO_PREFIX + "tree" + ".node" + NAME;
            public static final String COLUMN_NAMES = FO_PREFIX + "columnNames";
            public static final String TABLE_SIZE = FO_PREFIX + "table" + ".prefSize";
            /**
             * Resolves to "datamaintenance.favouriteOutlet.depositVolume.format". It is an entry
             * separate from DEPOSIT_VOLUME_LBL ("…favouriteOutlet.depositVolume"), even though one
             * key starts with the other.
             */
            public static final String VOLUME_FORMAT = FO_PREFIX + "depositVolume" + ".format";
            /**
             * Resolves to "datamaintenance.favouriteOutlet.depositVolume.noLimit".
             */
            public static final String DEPOSIT_VOLUME_NO_LIMIT = FO_PREFIX + "depositVolume" + ".noLimit";

            /**
             * The search labels repeat RetailOutlets.SearchDialog's suffixes under
             * "datamaintenance.favouriteOutlet.", so each set is edited separately.
             */
            public static final String SEARCH_BY_LBL = FO_PREFIX + "searchBy";
            public static final String POSTAL_CODE_LBL = FO_PREFIX + "postalCode";
            public static final String PROVINCE_LBL = FO_PREFIX + "province";
            public static final String CITY_LBL = FO_PREFIX + "city";
            public static final String SITE_ID_LBL = FO_PREFIX + "siteId";
            /**
             * Resolves to "datamaintenance.favouriteOutlet.serviceType".
             */
            public static final String SERVICE_TYPE_LBL = FO_PREFIX + "serviceType";
            public static final String DEPOSIT_VOLUME_LBL = FO_PREFIX + "depositVolume";
            public static final String OR_LBL = FO_PREFIX + "or";
            public static final String SEARCH_RESULTS_LBL = FO_PREFIX + "searchResults";
            /**
             * The suffix is "listOfFavourite", giving
             * "datamaintenance.favouriteOutlet.listOfFavourite".
             */
            public static final String FAVOURITES_LIST_LBL = FO_PREFIX + "listOfFavourite";

            /**
             * Resolves to "datamaintenance.favouriteOutlet.searchHelp.postalCode".
             */
            public static final String SEARCH_HELP_POSTAL_CODE_LBL = FO_PREFIX + "searchHelp.postalCode";

            /**
             * Resolves to "datamaintenance.favouriteOutlet.outletdesc.help".
             */
            public static final String DESC_HELP_LBL = FO_OUTLET_DESC_PREFIX + "help";

            /**
             * The description labels all start with "…favouriteOutlet.outletdesc.", for example
             * "…outletdesc.name" and "…outletdesc.hours".
             */
            public static final String DESC_NAME_LBL = FO_OUTLET_DESC_PREFIX + "name";
            public static final String DESC_HOURS_LBL = FO_OUTLET_DESC_PREFIX + "hours";
            /**
             * The day labels use full lower-case day names, from "…outletdesc.sunday" through
             * "…outletdesc.saturday".
             */
            public static final String DESC_SUN_LBL = FO_OUTLET_DESC_PREFIX + "sunday";
            public static final String DESC_MON_LBL = FO_OUTLET_DESC_PREFIX + "monday";
            public static final String DESC_TUES_LBL = FO_OUTLET_DESC_PREFIX + "tuesday";
            public static final String DESC_WED_LBL = FO_OUTLET_DESC_PREFIX + "wednesday";
            public static final String DESC_THURS_LBL = FO_OUTLET_DESC_PREFIX + "thursday";
            public static final String DESC_FRI_LBL = FO_OUTLET_DESC_PREFIX + "friday";
            public static final String DESC_SAT_LBL = FO_OUTLET_DESC_PREFIX + "saturday";
            /**
             * Resolves to "datamaintenance.favouriteOutlet.outletdesc.serviceUnavailable".
             */
            public static final String DESC_SERVICE_UNAVAILABLE_LBL = FO_OUTLET_DESC_PREFIX + "serviceUnavailable";

            /**
             * Resolves to "…outletdesc.noRestrictions". The note key below is
             * "…outletdesc.noteRestrictions".
             */
            public static final String DESC_NO_RESTRICTIONS_LBL = FO_OUTLET_DESC_PREFIX + "noRestrictions";
            public static final String DESC_NOTE_RESTRICTIONS_LBL = FO_OUTLET_DESC_PREFIX + "noteRestrictions";
            public static final String DESC_TYPE_LBL = FO_OUTLET_DESC_PREFIX + "type";
            public static final String DESC_RESTRICTIONS_LBL = FO_OUTLET_DESC_PREFIX + "restrictions";
            /**
             * Each restriction has a positive key and a "No" key, for example
             * "…outletdesc.restrictionPieces" and "…outletdesc.restrictionNoPieces".
             */
            public static final String DESC_RESTRICTIONS_PIECES = FO_OUTLET_DESC_PREFIX + "restrictionPieces";
            public static final String DESC_RESTRICTIONS_NOPIECES = FO_OUTLET_DESC_PREFIX + "restrictionNoPieces";
            /**
             * Resolves to "…outletdesc.restrictionContainers". Its negative partner below is
             * "…outletdesc.restrictionNoContainers".
             */
            public static final String DESC_RESTRICTIONS_CONTAINERS =
                    FO_OUTLET_DESC_PREFIX + "restrictionContainers";
            public static final String DESC_RESTRICTIONS_NOCONTAINERS =
                    FO_OUTLET_DESC_PREFIX + "restrictionNoContainers";
            /**
             * Resolves to "…outletdesc.restrictionMonoskids".
             */
            public static final String DESC_RESTRICTIONS_MONOSKIDS =
                    FO_OUTLET_DESC_PREFIX + "restrictionMonoskids";
            public static final String DESC_RESTRICTIONS_NOMONOSKIDS =
                    FO_OUTLET_DESC_PREFIX + "restrictionNoMonoskids";
        }

    }

    /**
     * Configuration bundle resources.
     */
    public static class Config {
        // common configurations items
        protected static final String TREE = "tree" + ".";
        /**
         * The shared suffixes carry a leading dot (ICON, NAME, TEXT, LABEL, TOOLTIP), while TREE
         * carries a trailing one, so they join directly: PREFIX + TREE + "folderNode" + ICON gives
         * "config.tree.folderNode.icon". They are protected so DataMaintenance can inherit them.
         */
        protected static final String ICON = "." + "icon";
        protected static final String NAME = "." + "name";
        protected static final String TEXT = "." + "text";
        protected static final String LABEL = "." + "label";
        /**
         * Resolves to ".tooltip". DataMaintenance's action keys append it through inheritance.
         */
        protected static final String TOOLTIP = "." + "tooltip";

        // prefix
        private static final String PREFIX = "config.";

        // values
        public static final String FOLDER_NODE_ICON = PREFIX + TREE + "folderNode" + ICON;
        /**
         * Resolves to "config.tree.childNode.icon".
         */
        public static final String CHILD_NODE_ICON = PREFIX + TREE + "childNode" + ICON;
        /**
         * Resolves to "config.dialog.title". DataMaintenance.DIALOG_TITLE hides this field in the
         * subclass.
         */
        public static final String DIALOG_TITLE = PREFIX + "dialog.title";

        /**
         * Resolves to "config.navigationView.minSize". DialogTreeView and Preferences hold the
         * same suffixes under their own prefixes.
         */
        public static final String NAVIGATION_MIN_SIZE = PREFIX + "navigationView" + "." + "minSize";
        public static final String NAVIGATION_PREF_SIZE = PREFIX + "navigationView" + "." + "prefSize";

        /**
         * Resolves to "config.editorView.minSize". The preferred-size key below ends in
         * "editorView.prefSize".
         */
        public static final String EDITOR_MIN_SIZE = PREFIX + "editorView" + "." + "minSize";
        public static final String EDITOR_PREF_SIZE = PREFIX + "editorView" + "." + "prefSize";

        // configuration panel actions
        public static final String SAVE_ACTION = PREFIX + "action.saveAction";
        /**
         * Resolves to "config.action.saveAction.label". The tooltip key below ends in ".tooltip".
         */
        public static final String SAVE_ACTION_LABEL = SAVE_ACTION + LABEL;
        public static final String SAVE_ACTION_TOOLTIP = SAVE_ACTION + TOOLTIP;

        /**
         * Resolves to "config.action.closeAction", with label and tooltip forms built from it.
         */
        public static final String CLOSE_ACTION = PREFIX + "action.closeAction";
        public static final String CLOSE_ACTION_LABEL = CLOSE_ACTION + LABEL;
        public static final String CLOSE_ACTION_TOOLTIP = CLOSE_ACTION + TOOLTIP;

        /**
         * Resolves to "config.action.cancelAction".
         */
        public static final String CANCEL_ACTION = PREFIX + "action.cancelAction";
        public static final String CANCEL_ACTION_LABEL = CANCEL_ACTION + LABEL;
        public static final String CANCEL_ACTION_TOOLTIP = CANCEL_ACTION + TOOLTIP;

        /**
         * Disallow instantiation
         */
        protected Config() {
            // Throws on every construction attempt. Because DataMaintenance extends Config, its
            // implicit constructor reaches this line and throws too.
            throw new UnsupportedOperationException("Don't instantiate");
        }

        /**
         * Printer configuration resources.
         */
        public static class Printer {

            // prefix
            private static final String PRINTER_PREFIX = PREFIX + "printer" + ".";

            // values
            public static final String TITLE = PRINTER_PREFIX + "title";
            /**
             * PRINTER_PREFIX is "config.printer.", so with TREE and NAME this resolves to
             * "config.printer.tree.node.name".
             */
            public static final String NODE_NAME = PRINTER_PREFIX + TREE + "node" + NAME;

            /**
             * Printer configuration resources.
             */
            public static class DefaultPrinter {
                // prefix
                private static final String DEFAULT_PRINTER_PREFIX = Printer.PRINTER_PREFIX + "defaultPrinter" + ".";

                // section
                public static final String SECTION = DEFAULT_PRINTER_PREFIX + "section";

                // default printer drop-down
                public static final String DEFAULT_PRINTER = DEFAULT_PRINTER_PREFIX + "defaultPrinter";

                // apply button
                public static final String APPLY_ACTION = DEFAULT_PRINTER_PREFIX + "applyAction";
                /**
                 * DefaultPrinter names Printer.PRINTER_PREFIX, which is private but reachable
                 * through nesting, and uses Config's LABEL. The result is
                 * "config.printer.defaultPrinter.applyAction.label".
                 */
                public static final String APPLY_ACTION_LABEL = APPLY_ACTION + LABEL;
                /**
                 * Resolves to "config.printer.defaultPrinter.applyAction.tooltip".
                 */
                public static final String APPLY_ACTION_TOOLTIP = APPLY_ACTION + TOOLTIP;

            }

            /**
             * Printer configuration resources.
             */
            public static class AssignPrinter {
                // prefix
                private static final String ASSIGN_PRINTER_PREFIX = Printer.PRINTER_PREFIX + "assignPrinter" + ".";

                // section
                public static final String SECTION = ASSIGN_PRINTER_PREFIX + "section";

                // document type
                public static final String DOCUMENT_TYPE = ASSIGN_PRINTER_PREFIX + "documentType";

                // printer drop-down
                public static final String PRINTER = ASSIGN_PRINTER_PREFIX + "printer";

                // paper type drop-down
                public static final String PAPER_TYPE = ASSIGN_PRINTER_PREFIX + "paperType";
            }

            /**
             * Printer configuration validation resources.
             */
            public static class Validate {
                // prefix
                private static final String VALIDATE_PREFIX = Printer.PRINTER_PREFIX + "validate" + ".";

                // validation errors
                public static final String ERROR1 = VALIDATE_PREFIX + "error1";

            }

        }

        /**
         * Scale configuration resources.
         */
        public static class Scale {
            // prefix
            private static final String SCALE_PREFIX = PREFIX + "scale" + ".";

            // scale configurations
            public static final String TITLE = SCALE_PREFIX + "title";
            /**
             * Resolves to "config.scale.tree.node.name".
             */
            public static final String NODE_NAME = SCALE_PREFIX + TREE + "node" + NAME;

            // labels
            public static final String SEPERATOR_SCALE = SCALE_PREFIX + "seperator" + "." + "scale";

            /**
             * The three separator keys share "config.scale.seperator.". This one is
             * "config.scale.seperator.parameter".
             */
            public static final String SEPERATOR_PARAMETER = SCALE_PREFIX + "seperator" + "." + "parameter";

            /**
             * Resolves to "config.scale.seperator.test".
             */
            public static final String SEPERATOR_TEST = SCALE_PREFIX + "seperator" + "." + "test";

            //scale manufacturer
            public static final String MENUFACTURER = SCALE_PREFIX + "manufacturer";

            /**
             * Resolves to "config.scale.port". The serial settings below follow the same form, for
             * example "config.scale.baudrate".
             */
            public static final String PORT = SCALE_PREFIX + "port";

            // baud rate
            public static final String BAUD_RATE = SCALE_PREFIX + "baudrate";

            // parity
            public static final String PARITY = SCALE_PREFIX + "parity";

            // data bits
            public static final String DATA_BITS = SCALE_PREFIX + "databits";

            // stop bits
            public static final String STOP_BITS = SCALE_PREFIX + "stopbits";

            /**
             * Resolves to "config.scale.a217".
             */
            public static final String A217 = SCALE_PREFIX + "a217";

            /**
             * Resolves to "config.scale.rts".
             */
            public static final String RTS = SCALE_PREFIX + "rts";

            // Pitney bowes
            public static final String PITNEY_BOWES = SCALE_PREFIX + "pitneybowes";

            // unit
            public static final String UNIT = SCALE_PREFIX + "unit";
        }

        /**
         * Proxy resources.
         */
        public static class Proxy {
            // prefix
            private static final String PROXY_PREFIX = PREFIX + "proxy.";

            // resources
            public static final String TITLE = PROXY_PREFIX + "title";

            /**
             * Resolves to "config.proxy.tree.node.name".
             */
            public static final String NODE_NAME = PROXY_PREFIX + TREE + "node" + NAME;

            /**
             * Resolves to "config.proxy.useProxy".
             */
            public static final String USE_PROXY = PROXY_PREFIX + "useProxy";

            /**
             * Resolves to "config.proxy.setting.sectionTitle".
             */
            public static final String SETTING_SECTION_TITLE = PROXY_PREFIX + "setting" + "." + "sectionTitle";

            /**
             * Resolves to "config.proxy.check.sectionTitle". It shares the "config.proxy.check."
             * stem with the Check class's keys but is a separate entry.
             */
            public static final String TESTING_SECTION_TITLE = PROXY_PREFIX + "check" + "." + "sectionTitle";

            /**
             * SSL Proxy resources.
             */
            public static class SslProxy {
                // prefix
                private static final String SSL_PROXY_PREFIX = Proxy.PROXY_PREFIX + "sslProxy.";

                // resources
                public static final String AUTHENTICATION = SSL_PROXY_PREFIX + "authentication";
                /**
                 * SslProxy names Proxy.PROXY_PREFIX explicitly, giving
                 * "config.proxy.sslProxy.username".
                 */
                public static final String USERNAME = SSL_PROXY_PREFIX + "username";
                public static final String PASSWORD = SSL_PROXY_PREFIX + "password";
                public static final String HOST = SSL_PROXY_PREFIX + "host";
                /**
                 * Resolves to "config.proxy.sslProxy.port". Scale.PORT is "config.scale.port", so
                 * the two do not collide.
                 */
                public static final String PORT = SSL_PROXY_PREFIX + "port";
            }

            /**
             * Check Proxy resources.
             */
            public static class Check {
                // prefix
                private static final String CHECK_PREFIX = Proxy.PROXY_PREFIX + "check" + ".";

                /**
                 * Joins four pieces into "config.proxy.check.action.checkAction".
                 */
                public static final String CHECK_ACTION = CHECK_PREFIX + "action" + "." + "checkAction";
                /**
                 * Resolves to "config.proxy.check.action.checkAction.label", using Config's LABEL.
                 */
                public static final String CHECK_ACTION_LABEL = CHECK_ACTION + LABEL;
                public static final String CHECK_ACTION_TOOLTIP = CHECK_ACTION + TOOLTIP;
                /**
                 * Appends ".succeed" to the action key, giving
                 * "config.proxy.check.action.checkAction.succeed".
                 */
                public static final String CHECK_ACTION_SUCCEED = CHECK_ACTION + ".succeed";
            }
        }

        /**
         * * JDBC Info Panel properties
         */
        public static class JdbcInfo {
            // prefix
            private static final String JDBC_INFO_PREFIX = PREFIX + "jdbcInfo" + "."; //$NON-NLS-1$ //$NON-NLS-2$

            //values
            public static final String TITLE = JDBC_INFO_PREFIX + "title";
            /**
             * Resolves to "config.jdbcInfo.tree.node.name".
             */
            public static final String NODE_NAME = JDBC_INFO_PREFIX + TREE + "node" + NAME;

            /**
             * These labels repeat JdbcInfoPanel's suffixes under "config.jdbcInfo.", for example
             * "config.jdbcInfo.f1Message". A text change in one set does not reach the other.
             */
            public static final String LBL_F1_MESSAGE = JDBC_INFO_PREFIX + "f1Message"; //$NON-NLS-1$
            public static final String LBL_DATABASE_TYPE = JDBC_INFO_PREFIX + "databaseType"; //$NON-NLS-1$
            public static final String LBL_HOST_IP = JDBC_INFO_PREFIX + "hostIp"; //$NON-NLS-1$
            public static final String LBL_PORT = JDBC_INFO_PREFIX + "port"; //$NON-NLS-1$
            public static final String LBL_USER = JDBC_INFO_PREFIX + "user"; //$NON-NLS-1$
            public static final String LBL_PASSWORD = JDBC_INFO_PREFIX + "password"; //$NON-NLS-1$
            public static final String LBL_SID = JDBC_INFO_PREFIX + "sid"; //$NON-NLS-1$
            public static final String LBL_DRIVER = JDBC_INFO_PREFIX + "driver"; //$NON-NLS-1$
            public static final String LBL_PROTOCOL = JDBC_INFO_PREFIX + "protocol"; //$NON-NLS-1$
            /**
             * Resolves to "config.jdbcInfo.testConnection".
             */
            public static final String BTN_TEST_CONNECTION = JDBC_INFO_PREFIX + "testConnection"; //$NON-NLS-1$
        }
    }

    /**
     * DialogTreeView properties
     */
    public static class DialogTreeView {
        // prefix
        private static final String PREFIX = "dialogtreeview" + ".";

        /**
         * Same suffixes as Config's navigation size keys, but under "dialogtreeview.":
         * "dialogtreeview.navigationView.minSize".
         */
        public static final String NAVIGATION_MIN_SIZE = PREFIX + "navigationView" + "." + "minSize";
        public static final String NAVIGATION_PREF_SIZE = PREFIX + "navigationView" + "." + "prefSize";

        /**
         * Resolves to "dialogtreeview.editorView.minSize".
         */
        public static final String EDITOR_MIN_SIZE = PREFIX + "editorView" + "." + "minSize";
        public static final String EDITOR_PREF_SIZE = PREFIX + "editorView" + "." + "prefSize";

        /**
         * Disallow instantiation
         */
        protected DialogTreeView() {
            // Throws on every construction attempt.
            throw new UnsupportedOperationException("Don't instantiate");
        }
    }

    /**
     * Combo Box List entries.
     */
    public static class ComboBoxListValues {
        // prefix
        private static final String COMBO_BOX_PREFIX = "combobox.";
        /**
         * Builds "combobox.currency." from the private combo-box prefix.
         */
        private static final String CURRENCY_COMBO_BOX_PREFIX = COMBO_BOX_PREFIX + "currency" + ".";

        // values
        public static final String CAN_CURRENCY_SELECTION = CURRENCY_COMBO_BOX_PREFIX + "cad";
        /**
         * Resolves to "combobox.currency.usd". The value above is "combobox.currency.cad".
         */
        public static final String US_CURRENCY_SELECTION = CURRENCY_COMBO_BOX_PREFIX + "usd";
        /**
         * Resolves to "combobox.currency.other".
         */
        public static final String OTHER_CURRENCY_SELECTION = CURRENCY_COMBO_BOX_PREFIX + "other";
    }

    /**
     * Localizable application enumerated type constants,
     */
    public static class EnumConstants {
        // ENUM_CONSTANTS_PREFIX
        protected static final String BASE_PREFIX = "enums.";

        /**
         * Disallow instantiation
         */
        protected EnumConstants() {
            // Throws on construction. OrderTypes, CreditCardTypes, ScaleManufacturer, ScaleParity,
            // ScaleStopBits, ReconFilterTypes, FileChooser and CustomsUnitOfMeasure all extend
            // this class, so their constructors' implicit super calls throw as well.
            throw new UnsupportedOperationException("Don't instantiate");
        }
    }

    /**
     * Order Types Enumeration.
     */
    public static class OrderTypes extends EnumConstants {
        // prefix
        public static final String KEYS = BASE_PREFIX + "orderTypes";

        /**
         * Disallow instantiation
         */
        private OrderTypes() {

        }
    }

    /**
     * Credit Card Types Enumeration.
     */
    public static class CreditCardTypes extends EnumConstants {
        // prefix
        public static final String KEYS = BASE_PREFIX + "creditCardTypes";

        /**
         * Disallow instantiation
         */
        private CreditCardTypes() {

        }
    }

    /**
     * Scale manufacturers Enumeration.
     */
    public static class ScaleManufacturer extends EnumConstants {
        // prefix
        public static final String KEYS = BASE_PREFIX + "scale" + "." + "Manufacturer";

        /**
         * Disallow instantiation
         */
        private ScaleManufacturer() {

        }
    }

    /**
     * Scale parity Enumeration.
     */
    public static class ScaleParity extends EnumConstants {
        // prefix
        public static final String KEYS = BASE_PREFIX + "scale" + "." + "Parity";

        /**
         * Disallow instantiation
         */
        private ScaleParity() {

        }
    }

    /**
     * Scale stop bits Enumeration.
     */
    public static class ScaleStopBits extends EnumConstants {
        // prefix
        public static final String KEYS = BASE_PREFIX + "scale" + "." + "StopBits";

        /**
         * Disallow instantiation
         */
        private ScaleStopBits() {

        }

    }

    /**
     * Reconcile panel properties.
     */
    public static class ReconcilePanel {
        // prefix
        protected static final String RECONCILE_PREFIX = "reconcilePanel" + ".";
        /**
         * An alias of RECONCILE_PREFIX: both are "reconcilePanel.". PREFIX is protected, so
         * subclasses and classes in this package can use the common name.
         */
        protected static final String PREFIX = RECONCILE_PREFIX;

        // general
        public final static String DIALOG_TITLE = RECONCILE_PREFIX + "title";
        /**
         * Resolves to "reconcilePanel.icon". The title key above is "reconcilePanel.title".
         */
        public final static String DIALOG_ICON = RECONCILE_PREFIX + "icon";

        // labels
        public final static String SEPERATOR_SELECT_JOBS =
                RECONCILE_PREFIX + "seperatorSelectJobs";

        /**
         * Resolves to "reconcilePanel.seperatorManifests".
         */
        public final static String SEPERATOR_MANIFESTS =
                RECONCILE_PREFIX + "seperatorManifests";

        /**
         * Resolves to "reconcilePanel.outlet".
         */
        public final static String OUTLET =
                RECONCILE_PREFIX + "outlet";

        /**
         * Resolves to "reconcilePanel.ccDetails". CC_DETAILS_PREFIX further down is
         * "reconcilePanel.ccdetails.", in lower case, a different string.
         */
        public final static String CC_DETAILS =
                RECONCILE_PREFIX + "ccDetails";

        public final static String ADD_CREDIT_CARD =
                RECONCILE_PREFIX + "addCreditCard";

        public final static String USE_DEFAULT_CREDIT_CARD =
                RECONCILE_PREFIX + "useDefaultCreditCard";

        /**
         * The suffix is "thirdPartyAccount", giving "reconcilePanel.thirdPartyAccount".
         */
        public final static String TPA_DETAILS =
                RECONCILE_PREFIX + "thirdPartyAccount";

        public final static String ADD_THIRD_PARTY_ACCOUNT =
                RECONCILE_PREFIX + "addThirdPartyAccount";

        /**
         * Resolves to "reconcilePanel.useDefaultThirdPartyAccount".
         */
        public final static String USE_DEFAULT_THIRD_PARTY_ACCOUNT =
                RECONCILE_PREFIX + "useDefaultThirdPartyAccount";

        public final static String FILTER_CRITERIA =
                RECONCILE_PREFIX + "filterCriteria";

        /**
         * Resolves to "reconcilePanel.numShipsSelected".
         */
        public final static String NUM_SHIPS_SELECTED =
                RECONCILE_PREFIX + "numShipsSelected";

        public final static String REPLACE_WITH =
                RECONCILE_PREFIX + "replaceWith";

        /**
         * The suffix is "addressOnManifest", giving "reconcilePanel.addressOnManifest".
         */
        public final static String ADDR_ON_MANIFEST =
                RECONCILE_PREFIX + "addressOnManifest";

        /**
         * Adds a third segment after "title": "reconcilePanel.title.customer". The work panel key
         * below is "reconcilePanel.title.workPanel".
         */
        public final static String CUSTOMER_TITLE =
                RECONCILE_PREFIX + "title" + "." + "customer";

        public final static String WORKPANEL_TITLE =
                RECONCILE_PREFIX + "title" + "." + "workPanel";

        /**
         * Resolves to "reconcilePanel.refreshManifestNotice".
         */
        public final static String REFRESH_MANIFEST_NOTICE =
                RECONCILE_PREFIX + "refreshManifestNotice";

        public final static String CUSTOMER_MESSAGE_LABEL =
                RECONCILE_PREFIX + "customerMessageLabel";

        /**
         * Resolves to "reconcilePanel.pickup".
         */
        public final static String PICKUP =
                RECONCILE_PREFIX + "pickup";

        // column names
        private static final String COLUMN_PREFIX = RECONCILE_PREFIX + "column.";
        /**
         * Column keys use "reconcilePanel.column.", for example "reconcilePanel.column.jobName".
         */
        public static final String COL_JOB_NAME = COLUMN_PREFIX + "jobName";
        public static final String COL_NUM_JOB_ITEMS = COLUMN_PREFIX + "numJobItems";
        public static final String COL_NUM_UNRECON_ITEMS = COLUMN_PREFIX + "numUnreconItems";
        public static final String COL_SELECT = COLUMN_PREFIX + "select";
        /**
         * Resolves to "reconcilePanel.column.manifestType".
         */
        public static final String COL_MANIFEST_TYPE = COLUMN_PREFIX + "manifestType";
        public static final String COL_PREVIEW = COLUMN_PREFIX + "preview";
        public static final String COL_PRODUCT_CATEGORY = COLUMN_PREFIX + "productCategory";
        public static final String COL_NUM_MANIFEST_ITEMS = COLUMN_PREFIX + "numManifestItems";
        public static final String COL_CONTRACT = COLUMN_PREFIX + "contract";
        public static final String COL_PAID_BY = COLUMN_PREFIX + "paidBy";
        /**
         * Resolves to "reconcilePanel.column.mop". The next key is "reconcilePanel.column.cif".
         */
        public static final String COL_MOP = COLUMN_PREFIX + "mop";
        public static final String COL_CIF = COLUMN_PREFIX + "cif";
        public static final String COL_REF_NUM = COLUMN_PREFIX + "refNum";
        public static final String COL_RECEIVING_LOCATION = COLUMN_PREFIX + "receivingLocation";
        /**
         * Resolves to "reconcilePanel.column.manifestDate".
         */
        public static final String COL_MANIFEST_DATE = COLUMN_PREFIX + "manifestDate";
        public static final String COL_MAILING_TYPE = COLUMN_PREFIX + "mailingType";

        // credit card
        private static final String CC_DETAILS_PREFIX = RECONCILE_PREFIX + "ccdetails.";

        /**
         * The card-detail keys use the lower-case "reconcilePanel.ccdetails." prefix. This one is
         * "reconcilePanel.ccdetails.title".
         */
        public final static String CC_DIALOG_TITLE = CC_DETAILS_PREFIX + "title";
        public final static String CC_DIALOG_ICON = CC_DETAILS_PREFIX + "icon";
        public final static String CC_SEPERATOR = CC_DETAILS_PREFIX + "seperator";
        /**
         * Resolves to "reconcilePanel.ccdetails.creditCardType".
         */
        public final static String CC_TYPE = CC_DETAILS_PREFIX + "creditCardType";
        public final static String CC_NUMBER = CC_DETAILS_PREFIX + "creditCardNumber";
        public final static String CC_EXPIRY_MONTH = CC_DETAILS_PREFIX + "ccExpiryMonth";
        public final static String CC_EXPIRY_YEAR = CC_DETAILS_PREFIX + "ccExpiryYear";
        public final static String CC_OWNER = CC_DETAILS_PREFIX + "creditCardOwner";
        /**
         * Resolves to "reconcilePanel.ccdetails.verificationNumber".
         */
        public final static String CC_VERIFICATION_NUM = CC_DETAILS_PREFIX + "verificationNumber";

        // result
        private static final String RESULT_PREFIX = RECONCILE_PREFIX + "result.";

        // credit card confirmation
        public final static String RESULT_TITLE = RESULT_PREFIX + "title";
        /**
         * Result keys use "reconcilePanel.result.". This one is
         * "reconcilePanel.result.confirmationTitle".
         */
        public final static String RESULT_CC_TITLE = RESULT_PREFIX + "confirmationTitle";
        public final static String RESULT_CC_TYPE = RESULT_PREFIX + "ccType";
        public final static String RESULT_CC_NUMBER = RESULT_PREFIX + "ccNumber";
        public final static String RESULT_ORDER_ID = RESULT_PREFIX + "orderId";
        public final static String RESULT_DATE = RESULT_PREFIX + "confirmationDate";
        /**
         * Resolves to "reconcilePanel.result.confirmationAmount".
         */
        public final static String RESULT_AMOUNT = RESULT_PREFIX + "confirmationAmount";
        public final static String RESULT_CONF_NUMBER = RESULT_PREFIX + "confirmationNumber";

        // third party account
        public final static String RESULT_TPA_TITLE = RESULT_PREFIX + "tpaConfirmationTitle";
        /**
         * The account result keys are "reconcilePanel.result.tpaVendor" and
         * "reconcilePanel.result.tpaNumber".
         */
        public final static String RESULT_TPA_VENDOR = RESULT_PREFIX + "tpaVendor";
        public final static String RESULT_TPA_NUMBER = RESULT_PREFIX + "tpaNumber";

        /**
         * Disallow instantiation
         */
        protected ReconcilePanel() {
            // Throws on every construction attempt.
            throw new UnsupportedOperationException("Don't instantiate");
        }
    }

    /**
     * Reconciliation Filter Types Enumeration.
     */
    public static class ReconFilterTypes extends EnumConstants {
        // prefix
        public static final String KEYS = BASE_PREFIX + "reconFilterTypes";

        /**
         * Disallow instantiation
         */
        private ReconFilterTypes() {

        }
    }

    /**
     * FileChooser resources.
     */
    public static class FileChooser extends EnumConstants {
        // prefix
        private static final String PREFIX = "filechooser.";

        // common configurations
        public static final String ICON = PREFIX + "icon";
        /**
         * FileChooser extends EnumConstants but builds its keys from its own "filechooser."
         * prefix, not BASE_PREFIX. This key is "filechooser.title".
         */
        public static final String TITLE = PREFIX + "title";
        /**
         * FileChooser.LABEL is a full key, "filechooser.label". Config.LABEL is only the suffix
         * ".label".
         */
        public static final String LABEL = PREFIX + "label";
        public static final String TOOLTIP = PREFIX + "tooltip";

        /**
         * Disallow instantiation
         */
        private FileChooser() {

        }

        /**
         * Dialog properties.
         */
        public static class Dialog {
            // prefix
            private static final String PREFIX = FileChooser.PREFIX + "dialog.";

            // dialog resources
            public static final String DETAILS_VIEW_ACTION_LABEL_TEXT =
                    PREFIX + "detailsViewActionLabelText";
            /**
             * Dialog's PREFIX hides FileChooser.PREFIX and resolves to "filechooser.dialog.", so
             * this key is "filechooser.dialog.detailsViewButtonAccessibleName".
             */
            public static final String DETAILS_VIEW_BUTTON_ACCESSIBLE_NAME =
                    PREFIX + "detailsViewButtonAccessibleName";
            public static final String DETAILS_VIEW_BUTTON_TOOL_TIP_TEXT =
                    PREFIX + "detailsViewButtonToolTipText";
            /**
             * The file table header keys end in "HeaderText", for example
             * "filechooser.dialog.fileAttrHeaderText".
             */
            public static final String FILE_ATTR_HEADER_TEXT =
                    PREFIX + "fileAttrHeaderText";
            public static final String FILE_DATE_HEADER_TEXT =
                    PREFIX + "fileDateHeaderText";
            public static final String FILE_NAME_HEADER_TEXT =
                    PREFIX + "fileNameHeaderText";
            /**
             * Resolves to "filechooser.dialog.fileNameLabelText", separate from the file name
             * header key above.
             */
            public static final String FILE_NAME_LABEL_TEXT =
                    PREFIX + "fileNameLabelText";
            public static final String FILE_SIZE_HEADER_TEXT =
                    PREFIX + "fileSizeHeaderText";
            public static final String FILE_TYPE_HEADER_TEXT =
                    PREFIX + "fileTypeHeaderText";
            /**
             * Resolves to "filechooser.dialog.filesOfTypeLabelText". The save-mode counterpart
             * below is "saveAsTypeLabelText".
             */
            public static final String FILES_OF_TYPE_LABEL_TEXT =
                    PREFIX + "filesOfTypeLabelText";
            public static final String SAVE_AS_TYPE_LABEL_TEXT =
                    PREFIX + "saveAsTypeLabelText";
            /**
             * Resolves to "filechooser.dialog.homeFolderAccessibleName".
             */
            public static final String HOME_FOLDER_ACCESSIBLE_NAME =
                    PREFIX + "homeFolderAccessibleName";
            public static final String HOME_FOLDER_TOOL_TIP_TEXT =
                    PREFIX + "homeFolderToolTipText";
            public static final String LIST_VIEW_ACTION_LABEL_TEXT =
                    PREFIX + "listViewActionLabelText";
            public static final String LIST_VIEW_BUTTON_ACCESSIBLE_NAME =
                    PREFIX + "listViewButtonAccessibleName";
            public static final String LIST_VIEW_BUTTON_TOOL_TIP_TEXT =
                    PREFIX + "listViewButtonToolTipText";
            /**
             * Resolves to "filechooser.dialog.lookInLabelText". The save-mode key
             * SAVE_IN_LABEL_TEXT below ends in "saveInLabelText".
             */
            public static final String LOOK_IN_LABEL_TEXT =
                    PREFIX + "lookInLabelText";
            public static final String NEW_FOLDER_ACCESSIBLE_NAME =
                    PREFIX + "newFolderAccessibleName";
            /**
             * Resolves to "filechooser.dialog.newFolderActionLabelText".
             */
            public static final String NEW_FOLDER_ACTION_LABEL_TEXT =
                    PREFIX + "newFolderActionLabelText";
            public static final String NEW_FOLDER_TOOL_TIP_TEXT =
                    PREFIX + "newFolderToolTipText";
            public static final String REFRESH_ACTION_LABEL_TEXT =
                    PREFIX + "refreshActionLabelText";
            public static final String SAVE_IN_LABEL_TEXT =
                    PREFIX + "saveInLabelText";
            public static final String UP_FOLDER_ACCESSIBLE_NAME =
                    PREFIX + "upFolderAccessibleName";
            public static final String UP_FOLDER_TOOL_TIP_TEXT =
                    PREFIX + "upFolderToolTipText";
            public static final String VIEW_MENU_LABEL_TEXT =
                    PREFIX + "viewMenuLabelText";
            /**
             * Resolves to "filechooser.dialog.cancelButtonText".
             */
            public static final String CANCEL_BUTTON_TEXT =
                    PREFIX + "cancelButtonText";
            public static final String CANCEL_BUTTON_TOOL_TIP_TEXT =
                    PREFIX + "cancelButtonToolTipText";

            /**
             * The save and open button tooltip keys spell "Tooltip" with a lower-case t, for
             * example "filechooser.dialog.saveButtonTooltipText". The cancel one above uses
             * "ToolTip".
             */
            public static final String SAVE_BUTTON_TEXT =
                    PREFIX + "saveButtonText";
            public static final String SAVE_BUTTON_TOOLTIP_TEXT =
                    PREFIX + "saveButtonTooltipText";
            /**
             * Resolves to "filechooser.dialog.openButtonText".
             */
            public static final String OPEN_BUTTON_TEXT =
                    PREFIX + "openButtonText";
            public static final String OPEN_BUTTON_TOOLTIP_TEXT =
                    PREFIX + "openButtonTooltipText";

            /**
             * Disallow instantiation
             */
            protected Dialog() {

            }
        }

        /**
         * Filter properties.
         */
        public static class Filter {
            // prefix
            private static final String PREFIX = FileChooser.PREFIX + "filter.";

            /**
             * Filter's PREFIX is "filechooser.filter.", so this key is
             * "filechooser.filter.acceptAllFileFilterText".
             */
            public static final String ACCEPT_ALL_FILE_FILTER_TEXT =
                    PREFIX + "acceptAllFileFilterText";
            public static final String ACCEPT_XML_FILE_FILTER_TEXT =
                    PREFIX + "acceptXmlFileFilterText";
            /**
             * Keeps the capitals in "ODB", giving "filechooser.filter.acceptODBFileFilterText".
             * The PDF key below is written the same way.
             */
            public static final String ACCEPT_ODB_FILE_FILTER_TEXT =
                    PREFIX + "acceptODBFileFilterText";
            public static final String ACCEPT_ZIP_FILE_FILTER_TEXT =
                    PREFIX + "acceptZipFileFilterText";
            /**
             * Resolves to "filechooser.filter.acceptCsvFileFilterText".
             */
            public static final String ACCEPT_CSV_FILE_FILTER_TEXT =
                    PREFIX + "acceptCsvFileFilterText";
            public static final String ACCEPT_TXT_FILE_FILTER_TEXT =
                    PREFIX + "acceptTxtFileFilterText";
            public static final String ACCEPT_PDF_FILE_FILTER_TEXT =
                    PREFIX + "acceptPDFFileFilterText";

            /**
             * Disallow instantiation
             */
            protected Filter() {

            }
        }
    }

    /**
     *
     * History List View resources.
     */
    public static class HistoryListPanel {
        // prefix
        private static final String PREFIX = "historyListPanel.";

        /**
         * Resolves to "historyListPanel.title".
         */
        public static final String TITLE = PREFIX + "title";
        public static final String ICON = PREFIX + "icon";

        // Delivery Request column names
        private static final String COLUMN_PREFIX = PREFIX + "drColumnName.";
        /**
         * Column keys use "historyListPanel.drColumnName.". This one is
         * "historyListPanel.drColumnName.orderId".
         */
        public static final String DR_ORDERID = COLUMN_PREFIX + "orderId";
        public static final String DR_FOLDER = COLUMN_PREFIX + "folder";
        public static final String DR_PIN = COLUMN_PREFIX + "pin";
        /**
         * Resolves to "historyListPanel.drColumnName.mobo".
         */
        public static final String DR_MOBO = COLUMN_PREFIX + "mobo";
        /**
         * The reference columns are numbered: "…drColumnName.ref1" and "…drColumnName.ref2".
         */
        public static final String DR_REF1 = COLUMN_PREFIX + "ref1";
        public static final String DR_REF2 = COLUMN_PREFIX + "ref2";

        public static final String DR_TO = COLUMN_PREFIX + "to";
        public static final String DR_ITEM = COLUMN_PREFIX + "item";
        public static final String DR_SERVICE = COLUMN_PREFIX + "service";
        public static final String DR_OPTIONS = COLUMN_PREFIX + "options";

        /**
         * Resolves to "historyListPanel.drColumnName.date". The manifest table's date column is
         * "historyListPanel.mftColumnName.date".
         */
        public static final String DR_DATE = COLUMN_PREFIX + "date";

        /**
         * Resolves to "historyListPanel.drColumnName.paymentMethod".
         */
        public static final String DR_PAYMENT_METHOD = COLUMN_PREFIX + "paymentMethod";
        public static final String DR_ITEM_COUNT = COLUMN_PREFIX + "itemCount";
        public static final String DR_PAYER_ID = COLUMN_PREFIX + "payerId";
        public static final String DR_CONTRACT_ID = COLUMN_PREFIX + "contractId";

        public static final String DR_CC_TYPE = COLUMN_PREFIX + "ccType";
        public static final String DR_CC_NUMBER = COLUMN_PREFIX + "ccNumber";
        /**
         * The suffix is "confirmationAmount", giving
         * "historyListPanel.drColumnName.confirmationAmount".
         */
        public static final String DR_CC_AMOUNT = COLUMN_PREFIX + "confirmationAmount";
        public static final String DR_CC_CONF_NUMBER = COLUMN_PREFIX + "confirmationNumber";

        //
        // keyword search
        private static final String KEYWORD_SEARCH_PREFIX = PREFIX + "keywordSearch.";

        /**
         * Keyword search keys use "historyListPanel.keywordSearch.". This one is
         * "historyListPanel.keywordSearch.title".
         */
        public static final String KS_TITLE = KEYWORD_SEARCH_PREFIX + "title";
        public static final String KS_KEYWORD = KEYWORD_SEARCH_PREFIX + "keyword";

        //
        // advanced search
        private static final String ADVANCED_SEARCH_PREFIX = PREFIX + "advancedSearch.";

        /**
         * Resolves to "historyListPanel.advancedSearch.title".
         */
        public static final String AS_TITLE = ADVANCED_SEARCH_PREFIX + "title";

        /**
         * The start-of-range key is "historyListPanel.advancedSearch.transmissionDateFrom". The
         * end-of-range key below is "historyListPanel.advancedSearch.referenceDateTo".
         */
        public static final String AS_TRANSMISSION_DATE_FROM =
                ADVANCED_SEARCH_PREFIX + "transmissionDateFrom";
        public static final String AS_REFERENCE_DATE_TO =
                ADVANCED_SEARCH_PREFIX + "referenceDateTo";
        /**
         * Resolves to "historyListPanel.advancedSearch.productType".
         */
        public static final String AS_PRODUCT_TYPE =
                ADVANCED_SEARCH_PREFIX + "productType";
        public static final String AS_ORDER_ID =
                ADVANCED_SEARCH_PREFIX + "orderId";
        public static final String AS_NAME =
                ADVANCED_SEARCH_PREFIX + "name";
        public static final String AS_COMPANY =
                ADVANCED_SEARCH_PREFIX + "company";
        public static final String AS_COUNTRY =
                ADVANCED_SEARCH_PREFIX + "country";
        /**
         * Province and state are separate criteria: "…advancedSearch.province" and
         * "…advancedSearch.state".
         */
        public static final String AS_PROVINCE =
                ADVANCED_SEARCH_PREFIX + "province";
        public static final String AS_STATE =
                ADVANCED_SEARCH_PREFIX + "state";
        public static final String AS_SERVICE =
                ADVANCED_SEARCH_PREFIX + "service";
        /**
         * Resolves to "historyListPanel.advancedSearch.costCentre".
         */
        public static final String AS_COST_CENTRE =
                ADVANCED_SEARCH_PREFIX + "costCentre";
        public static final String AS_FOLDER =
                ADVANCED_SEARCH_PREFIX + "folder";

        /**
         * Built directly from PREFIX, so it is "historyListPanel.manifestTitle" and not under any
         * sub-prefix.
         */
        public static final String MFT_TITLE = PREFIX + "manifestTitle";

        // Manifest Detail
        private static final String MFT_DETAIL_PREFIX = PREFIX + "mftDetail.";

        /**
         * Manifest detail keys use "historyListPanel.mftDetail.". This one is
         * "historyListPanel.mftDetail.date".
         */
        public static final String MFT_DETAIL_DATE = MFT_DETAIL_PREFIX + "date";
        public static final String MFT_DETAIL_PO_NUMBER = MFT_DETAIL_PREFIX + "poNumber";
        public static final String MFT_DETAIL_CUST_REF = MFT_DETAIL_PREFIX + "customerReference";
        public static final String MFT_DETAIL_CONTRACT = MFT_DETAIL_PREFIX + "contract";
        public static final String MFT_DETAIL_PAID_BY = MFT_DETAIL_PREFIX + "paidBy";
        /**
         * Resolves to "historyListPanel.mftDetail.methodOfPayment".
         */
        public static final String MFT_DETAIL_MOP = MFT_DETAIL_PREFIX + "methodOfPayment";

        // Manifest credit card details
        public static final String MFT_DETAIL_CC_INFO_SEP = MFT_DETAIL_PREFIX + "ccInfoSeperator";
        /**
         * Resolves to "historyListPanel.mftDetail.ccInfoCardType".
         */
        public static final String MFT_DETAIL_CC_CARD_TYPE = MFT_DETAIL_PREFIX + "ccInfoCardType";
        public static final String MFT_DETAIL_CC_CARD_NUM = MFT_DETAIL_PREFIX + "ccInfoCardNumber";
        public static final String MFT_DETAIL_CC_AMOUNT = MFT_DETAIL_PREFIX + "ccInfoAmount";
        /**
         * Resolves to "historyListPanel.mftDetail.ccInfoAuthCode".
         */
        public static final String MFT_DETAIL_CC_AUTH_CODE = MFT_DETAIL_PREFIX + "ccInfoAuthCode";

        // Manifest third party account ( TPA ) details
        public static final String MFT_DETAIL_TPA_INFO_SEP = MFT_DETAIL_PREFIX + "tpaInfoSeperator";
        /**
         * The account details mirror the card ones with a "tpaInfo" stem, for example
         * "historyListPanel.mftDetail.tpaInfoVendor".
         */
        public static final String MFT_DETAIL_TPA_VENDOR = MFT_DETAIL_PREFIX + "tpaInfoVendor";
        public static final String MFT_DETAIL_TPA_ACCOUNT = MFT_DETAIL_PREFIX + "tpaInfoAccount";
        public static final String MFT_DETAIL_TPA_AMOUNT = MFT_DETAIL_PREFIX + "tpaInfoAmount";
        /**
         * Resolves to "historyListPanel.mftDetail.tpaInfoAuthCode".
         */
        public static final String MFT_DETAIL_TPA_AUTH_CODE = MFT_DETAIL_PREFIX + "tpaInfoAuthCode";

        // Manifest refund request ( third party account ) details
        public static final String MFT_DETAIL_REFUND_REQUEST_SEP = MFT_DETAIL_PREFIX + "refundRequestSeperator";
        /**
         * Resolves to "historyListPanel.mftDetail.refundRequestDetails".
         */
        public static final String MFT_DETAIL_REFUND_REQUEST_DETAILS = MFT_DETAIL_PREFIX + "refundRequestDetails";
        public static final String MFT_DETAIL_REFUND_REQUEST_INSTRUCTIONS = MFT_DETAIL_PREFIX + "refundRequestInstructions";

        /**
         * Resolves to "historyListPanel.mftDetail.refundRequestNote".
         */
        public static final String MFT_DETAIL_REFUND_REQUEST_NOTE = MFT_DETAIL_PREFIX + "refundRequestNote";
        public static final String MFT_DETAIL_REFUND_REQUEST_EMAIL = MFT_DETAIL_PREFIX + "refundRequestEmail";
        /**
         * Resolves to "historyListPanel.mftDetail.refundRequest", a separate entry even though the
         * other refund keys start with the same text.
         */
        public static final String MFT_DETAIL_REFUND_REQUEST = MFT_DETAIL_PREFIX + "refundRequest";

        // Manifest column names
        private static final String MFT_COLUMN_PREFIX = PREFIX + "mftColumnName.";
        /**
         * The manifest table uses "historyListPanel.mftColumnName.", so this is
         * "historyListPanel.mftColumnName.date".
         */
        public static final String MFT_DATE = MFT_COLUMN_PREFIX + "date";
        public static final String MFT_ORDER_ID = MFT_COLUMN_PREFIX + "orderId";
        public static final String MFT_PAYMENT_METHOD = MFT_COLUMN_PREFIX + "paymentMethod";
        public static final String MFT_ITEM_COUNT = MFT_COLUMN_PREFIX + "itemCount";
        public static final String MFT_PAYER_ID = MFT_COLUMN_PREFIX + "payerId";
        public static final String MFT_CONTRACT_ID = MFT_COLUMN_PREFIX + "contractId";

        /**
         * Resolves to "historyListPanel.mftColumnName.ccType".
         */
        public static final String MFT_CC_TYPE = MFT_COLUMN_PREFIX + "ccType";
        public static final String MFT_CC_NUMBER = MFT_COLUMN_PREFIX + "ccNumber";
        public static final String MFT_CC_AMOUNT = MFT_COLUMN_PREFIX + "confirmationAmount";
        public static final String MFT_CC_CONF_NUMBER = MFT_COLUMN_PREFIX + "confirmationNumber";

        /**
         * Resolves to "historyListPanel.mftColumnName.productCategory".
         */
        public static final String MFT_CATEGORY = MFT_COLUMN_PREFIX + "productCategory";
        public static final String MFT_CUSTOMER_REF = MFT_COLUMN_PREFIX + "customerRef";
        public static final String MFT_MAILING_TYPE = MFT_COLUMN_PREFIX + "mailingType";
        public static final String MFT_MAILING_DATE = MFT_COLUMN_PREFIX + "mailingDate";
        public static final String MFT_REC_LOCATION = MFT_COLUMN_PREFIX + "receivingLocation";
        /**
         * Resolves to "historyListPanel.mftColumnName.transmissionDate".
         */
        public static final String MFT_TRANS_DATE = MFT_COLUMN_PREFIX + "transmissionDate";

        /**
         * Disallow instantiation
         */
        private HistoryListPanel() {

        }
    }

    /**
     * History view properties.
     */
    public static class History {
        /**
         * History's private prefix is "history.". Export and Tracking reach it as History.PREFIX.
         */
        private static final String PREFIX = "history.";

        // general
        public static final String TITLE = PREFIX + "title";
        /**
         * Resolves to "history.icon".
         */
        public static final String ICON = PREFIX + "icon";

        /**
         * Disallow instantiation
         */
        private History() {

        }

        //
        // Export Panel history related resources
        public static class Export {

            /**
             * Resolves to "history.export.". History.Export and AddressGroup.Export share a simple
             * name but no keys.
             */
            private static final String EXPORT_PREFIX = History.PREFIX + "export" + ".";

            // values
            public static final String TITLE = EXPORT_PREFIX + "exportHistoryTitle";
            /**
             * Resolves to "history.export.startDate". The end key below is
             * "history.export.endDate".
             */
            public static final String START_DATE = EXPORT_PREFIX + "startDate";
            public static final String END_DATE = EXPORT_PREFIX + "endDate";
            public static final String FORMAT_TITLE = EXPORT_PREFIX + "formatTitle";
            public static final String XML_FORMAT = EXPORT_PREFIX + "xmlFormat";
            /**
             * Resolves to "history.export.csvFormat". The XML key above is
             * "history.export.xmlFormat".
             */
            public static final String CSV_FORMAT = EXPORT_PREFIX + "csvFormat";
            public static final String FILE = EXPORT_PREFIX + "file";
            public static final String FOLDER = EXPORT_PREFIX + "folder";
            /**
             * Resolves to "history.export.suffix".
             */
            public static final String SUFFIX = EXPORT_PREFIX + "suffix";
            /**
             * The success keys are "history.export.exportHistorySucceedXML" and
             * "history.export.exportHistorySucceedCSV".
             */
            public static final String SUCCEED_XML = EXPORT_PREFIX + "exportHistorySucceedXML";
            public static final String SUCCEED_CSV = EXPORT_PREFIX + "exportHistorySucceedCSV";

            /**
             * Disallow instantiation.
             */
            private Export() {

            }
        }

        //
        // Tracking info
        public static class Tracking {
            //
            // Tracking info
            private static final String TRACKING_PREFIX = History.PREFIX + "track" + ".";

            // values
            public static final String SINGLE_ITEM_URL = TRACKING_PREFIX + "single" + "." + "url";
            /**
             * Resolves to "history.track.multi.url". The single-item key above is
             * "history.track.single.url".
             */
            public static final String MULTI_ITEM_URL = TRACKING_PREFIX + "multi" + "." + "url";
            /**
             * Resolves to "history.track.url.param1". The line below is
             * "history.track.url.params".
             */
            public static final String URL_PARAM1 = TRACKING_PREFIX + "url" + "." + "param1";
            public static final String URL_PARAMS = TRACKING_PREFIX + "url" + "." + "params";
        }
    }

    /**
     * Help Desk properties.
     */
    public static class HelpDesk {
        /**
         * HelpDesk's private prefix is "helpDesk.". SendLog reaches it through nesting.
         */
        private static final String PREFIX = "helpDesk" + ".";

        /**
         * Disallow instantiation.
         */
        private HelpDesk() {

        }

        /**
         * Send Log properties.
         */
        public static class SendLog {
            /**
             * Resolves to "helpDesk.sendLog.".
             */
            private static final String SEND_FILE_PREFIX = HelpDesk.PREFIX + "sendLog" + ".";

            // values
            public static final String TITLE = SEND_FILE_PREFIX + "title";
            public static final String MESSAGE = SEND_FILE_PREFIX + "message";
            /**
             * Holds the label key "helpDesk.sendLog.ticketNumber", not a ticket.
             */
            public static final String TICKET_NUMBER = SEND_FILE_PREFIX + "ticketNumber";
            public static final String CONTACT_NAME = SEND_FILE_PREFIX + "contactName";
            public static final String PHONE = SEND_FILE_PREFIX + "phone";
            public static final String EMAIL = SEND_FILE_PREFIX + "email";
            /**
             * Resolves to "helpDesk.sendLog.ccFlag".
             */
            public static final String CC_FLAG = SEND_FILE_PREFIX + "ccFlag";
            /**
             * Resolves to "helpDesk.sendLog.additionInfo".
             */
            public static final String ADDITION_INFO = SEND_FILE_PREFIX + "additionInfo";
        }
    }

    /**
     * Wizard properties.
     */
    public static class Wizard {
        // prefix
        private static final String PREFIX = "wizard" + ".";

        /**
         * The three private dotted suffixes give each wizard button a label, an icon and a tooltip
         * key.
         */
        private static final String ICON_SUFFIX = ".icon";
        private static final String LABEL_SUFFIX = ".label";
        private static final String TOOLTIP_SUFFIX = ".tooltip";

        // values
        public static final String BACK_BUTTON_TEXT = PREFIX + "backButton" + LABEL_SUFFIX;
        /**
         * Resolves to "wizard.backButton.icon". The label key above is "wizard.backButton.label".
         */
        public static final String BACK_BUTTON_ICON = PREFIX + "backButton" + ICON_SUFFIX;
        /**
         * Resolves to "wizard.backButton.tooltip".
         */
        public static final String BACK_BUTTON_TT = PREFIX + "backButton" + TOOLTIP_SUFFIX;

        public static final String NEXT_BUTTON_TEXT = PREFIX + "nextButton" + LABEL_SUFFIX;
        /**
         * Resolves to "wizard.nextButton.icon".
         */
        public static final String NEXT_BUTTON_ICON = PREFIX + "nextButton" + ICON_SUFFIX;
        public static final String NEXT_BUTTON_TT = PREFIX + "nextButton" + TOOLTIP_SUFFIX;

        public static final String CANCEL_BUTTON_TEXT = PREFIX + "cancelButton" + LABEL_SUFFIX;
        /**
         * Resolves to "wizard.cancelButton.icon".
         */
        public static final String CANCEL_BUTTON_ICON = PREFIX + "cancelButton" + ICON_SUFFIX;
        public static final String CANCEL_BUTTON_TT = PREFIX + "cancelButton" + TOOLTIP_SUFFIX;

        public static final String FINISH_BUTTON_TEXT = PREFIX + "finishButton" + LABEL_SUFFIX;
        public static final String FINISH_BUTTON_ICON = PREFIX + "finishButton" + ICON_SUFFIX;
        /**
         * Resolves to "wizard.finishButton.tooltip".
         */
        public static final String FINISH_BUTTON_TT = PREFIX + "finishButton" + TOOLTIP_SUFFIX;

        /**
         * Disallow instantiation.
         */
        private Wizard() {

        }
    }

    /**
     * Address related resources.
     */
    public static class Address {
        /**
         * Address's private prefix is "address.".
         */
        private static final String PREFIX = "address" + ".";

        // value
        public static final String LBL_EMAIL = PREFIX + "email";
        /**
         * Resolves to "address.name". LBL_EMAIL above is "address.email".
         */
        public static final String LBL_NAME = PREFIX + "name";
        public static final String LBL_COMPANY = PREFIX + "company";
        /**
         * The two address lines are "address.addrLine1" and "address.addrLine2".
         */
        public static final String LBL_ADDR_LINE_1 = PREFIX + "addrLine1";
        public static final String LBL_ADDR_LINE_2 = PREFIX + "addrLine2";
        public static final String LBL_ADDITIONAL_INFO = PREFIX + "additionalInfo";
        public static final String LBL_CITY = PREFIX + "city";
        public static final String LBL_COUNTRY = PREFIX + "country";
        /**
         * Province/state and postal code/zip are separate keys, for example "address.province" and
         * "address.state".
         */
        public static final String LBL_PROVINCE = PREFIX + "province";
        public static final String LBL_STATE = PREFIX + "state";
        public static final String LBL_POSTAL_CODE = PREFIX + "postalCode";
        public static final String LBL_ZIP = PREFIX + "zip";
        public static final String LBL_CONTACT_PHONE = PREFIX + "contactPhone";
        /**
         * Resolves to "address.primaryEmail", separate from LBL_EMAIL's "address.email".
         */
        public static final String LBL_PRIMARY_EMAIL = PREFIX + "primaryEmail";
        public static final String LBL_SECONDARY_EMAIL = PREFIX + "secondaryEmail";

        /**
         * The address-choice labels share a "use" stem, for example "address.useCustomerAddress"
         * and "address.useSiteAddress".
         */
        public static final String LBL_USE_CUSTOMER_ADDRESS = PREFIX + "useCustomerAddress";
        public static final String LBL_USE_SITE_ADDRESS = PREFIX + "useSiteAddress";
        public static final String LBL_USE_SPECIFIC_ADDRESS = PREFIX + "useSpecificAddress";
        public static final String LBL_USE_FROM_ADDRESS = PREFIX + "useFromAddress";
        public static final String LBL_USE_MAILER_ADDRESS = PREFIX + "useMailerAddress";
        /**
         * The suffix is "useNotSpecified", giving "address.useNotSpecified".
         */
        public static final String LBL_NOT_SPECIFIED = PREFIX + "useNotSpecified";

        /**
         * Disallow instantiation
         */
        private Address() {
        }
    }

    /**
     * Preferences resources.
     */
    public static class Preferences {
        //prefix
        protected static final String PREFIX = "preferences" + ".";

        //common use minor resources
        protected static final String TREE_NODE = "treeNode";
        /**
         * Unlike Config's suffixes, TREE_NODE and ICON carry no dots, so callers must insert "."
         * themselves, as FOLDER_NODE_ICON does.
         */
        protected static final String ICON = "icon";

        //dialog title name
        public static final String DIALOG_TITLE = PREFIX + "dialog" + ".title";

        // navigation
        public static final String NAVIGATION_MIN_SIZE = PREFIX + "navigationView" + "." + "minSize";
        /**
         * Same suffixes as Config's navigation keys but under "preferences.":
         * "preferences.navigationView.prefSize".
         */
        public static final String NAVIGATION_PREF_SIZE = PREFIX + "navigationView" + "." + "prefSize";
        public static final String EDITOR_MIN_SIZE = PREFIX + "editorView" + "." + "minSize";
        public static final String EDITOR_PREF_SIZE = PREFIX + "editorView" + "." + "prefSize";

        // folder and child node icon
        public static final String FOLDER_NODE_ICON = PREFIX + "folderNode" + "." + ICON;
        /**
         * Resolves to "preferences.childNode.icon". FOLDER_NODE_ICON above is
         * "preferences.folderNode.icon".
         */
        public static final String CHILD_NODE_ICON = PREFIX + "childNode" + "." + ICON;

        // buttons
        public static final String REVERT_BUTTON = PREFIX + "button" + ".revert";
        /**
         * Button keys join "button" and a dotted name, for example "preferences.button.save".
         */
        public static final String SAVE_BUTTON = PREFIX + "button" + ".save";
        public static final String CANCEL_BUTTON = PREFIX + "button" + ".cancel";
        public static final String CLOSE_BUTTON = PREFIX + "button" + ".close";

        /**
         * Resolves to "preferences.dialog.nav.global.title".
         */
        public static final String MSP_GLOBAL_NAV_TITLE = PREFIX + "dialog" + ".nav.global.title";
        public static final String MSP_MAILER_NAV_TITLE = PREFIX + "dialog" + ".nav.mailer.title";

        // general preferences
        private static final String GENERAL_PREFIX = PREFIX + "general" + ".";
        /**
         * GENERAL_PREFIX ends in a dot, so TREE_NODE joins directly:
         * "preferences.general.treeNode".
         */
        public static final String GENERAL_NODE_LABEL = GENERAL_PREFIX + TREE_NODE;

        // general mobo preferences
        private static final String GENERAL_MOBO_PREFIX = PREFIX + "generalMobo" + ".";
        /**
         * Resolves to "preferences.generalMobo.treeNode".
         */
        public static final String GENERAL_MOBO_NODE_LABEL = GENERAL_MOBO_PREFIX + TREE_NODE;

        /**
         * Default Customer Address resources.
         */
        public static class CustomerAddress {
            // prefix
            private static final String CUSTOMER_ADDRESS_PREFIX = PREFIX + "customerAddress" + ".";

            // labels
            public static final String TITLE = CUSTOMER_ADDRESS_PREFIX + "title";
            /**
             * Resolves to "preferences.customerAddress.treeNode". The title key above is
             * "preferences.customerAddress.title".
             */
            public static final String NODE_LABEL = CUSTOMER_ADDRESS_PREFIX + TREE_NODE;

            /**
             * The field labels mirror Address's suffixes under "preferences.customerAddress.", for
             * example "preferences.customerAddress.name".
             */
            public static final String LBL_NAME = CUSTOMER_ADDRESS_PREFIX + "name";
            public static final String LBL_COMPANY = CUSTOMER_ADDRESS_PREFIX + "company";
            public static final String LBL_ADDR_LINE_1 = CUSTOMER_ADDRESS_PREFIX + "addrLine1";
            public static final String LBL_ADDR_LINE_2 = CUSTOMER_ADDRESS_PREFIX + "addrLine2";
            public static final String LBL_ADDITIONAL_INFO = CUSTOMER_ADDRESS_PREFIX + "additionalInfo";
            public static final String LBL_CITY = CUSTOMER_ADDRESS_PREFIX + "city";
            public static final String LBL_COUNTRY = CUSTOMER_ADDRESS_PREFIX + "country";
            public static final String LBL_PROVINCE = CUSTOMER_ADDRESS_PREFIX + "province";
            public static final String LBL_STATE = CUSTOMER_ADDRESS_PREFIX + "state";
            public static final String LBL_POSTAL_CODE = CUSTOMER_ADDRESS_PREFIX + "postalCode";
            public static final String LBL_ZIP = CUSTOMER_ADDRESS_PREFIX + "zip";
            public static final String LBL_CONTACT_PHONE = CUSTOMER_ADDRESS_PREFIX + "contactPhone";
            /**
             * Resolves to "preferences.customerAddress.email".
             */
            public static final String LBL_EMAIL = CUSTOMER_ADDRESS_PREFIX + "email";
        }

        /**
         * Default Site Address resources.
         */
        public static class SiteAddress {
            // prefix
            private static final String SITE_ADDRESS_PREFIX = PREFIX + "siteAddress" + ".";

            /**
             * Resolves to "preferences.siteAddress.title".
             */
            public static final String TITLE = SITE_ADDRESS_PREFIX + "title";
            public static final String NODE_LABEL = SITE_ADDRESS_PREFIX + TREE_NODE;

            // labels
            public static final String LBL_NAME = SITE_ADDRESS_PREFIX + "name";
            public static final String LBL_COMPANY = SITE_ADDRESS_PREFIX + "company";
            public static final String LBL_ADDR_LINE_1 = SITE_ADDRESS_PREFIX + "addrLine1";
            public static final String LBL_ADDR_LINE_2 = SITE_ADDRESS_PREFIX + "addrLine2";
            public static final String LBL_ADDITIONAL_INFO = SITE_ADDRESS_PREFIX + "additionalInfo";
            public static final String LBL_CITY = SITE_ADDRESS_PREFIX + "city";
            public static final String LBL_COUNTRY = SITE_ADDRESS_PREFIX + "country";
            public static final String LBL_PROVINCE = SITE_ADDRESS_PREFIX + "province";
            public static final String LBL_STATE = SITE_ADDRESS_PREFIX + "state";
            public static final String LBL_POSTAL_CODE = SITE_ADDRESS_PREFIX + "postalCode";
            public static final String LBL_ZIP = SITE_ADDRESS_PREFIX + "zip";
            public static final String LBL_CONTACT_PHONE = SITE_ADDRESS_PREFIX + "contactPhone";
            public static final String LBL_EMAIL = SITE_ADDRESS_PREFIX + "email";
            /**
             * SiteAddress has this extra key, "preferences.siteAddress.pickupNote".
             * CustomerAddress has no such key.
             */
            public static final String LBL_PICKUP = SITE_ADDRESS_PREFIX + "pickupNote";
        }

        /**
         * Meter information resources.
         */
        public static class MeterInfo {
            // prefix
            private static final String METER_INFO_PREFIX = PREFIX + "meterInfo" + ".";

            /**
             * Resolves to "preferences.meterInfo.title".
             */
            public static final String TITLE = METER_INFO_PREFIX + "title";
            public static final String NODE_LABEL = METER_INFO_PREFIX + TREE_NODE;

            // labels
            public static final String LBL_METER_NUMBER = METER_INFO_PREFIX + "meterNumber";

            /**
             * Resolves to "preferences.meterInfo.manufacturer".
             */
            public static final String LBL_MANUFACTURER = METER_INFO_PREFIX + "manufacturer";

            /**
             * Resolves to "preferences.meterInfo.note".
             */
            public static final String NOTE = METER_INFO_PREFIX + "note";
        }

        /**
         * Service Types resources.
         */
        public static class ServiceTypes {
            // prefix
            private static final String SERVICE_TYPES_PREFIX = PREFIX + "serviceTypes" + ".";

            /**
             * Resolves to "preferences.serviceTypes.title".
             */
            public static final String TITLE = SERVICE_TYPES_PREFIX + "title";
            public static final String NODE_LABEL = SERVICE_TYPES_PREFIX + TREE_NODE;

            /**
             * Resolves to "preferences.serviceTypes.message".
             */
            public static final String LBL_MESSAGE = SERVICE_TYPES_PREFIX + "message";
        }

        /**
         * Messages resources.
         */
        public static class Messages {
            // prefix
            private static final String MESSAGES_PREFIX = PREFIX + "messages" + ".";

            /**
             * Preferences.Messages and NavigationTree.Messages share a simple name. This one's
             * keys start with "preferences.messages.".
             */
            public static final String TITLE = MESSAGES_PREFIX + "title";
            public static final String NODE_LABEL = MESSAGES_PREFIX + TREE_NODE;

            /**
             * Resolves to "preferences.messages.showValidateOnSave".
             */
            public static final String CHK_SHOW_VALIDATE_ON_SAVE = MESSAGES_PREFIX + "showValidateOnSave";
            /**
             * Resolves to "preferences.messages.hideValidateMoboOnCreateMailing".
             */
            public static final String CHK_HIDE_VALIDATE_MOBO_ON_CREATE_MAILING = MESSAGES_PREFIX + "hideValidateMoboOnCreateMailing";
        }


        /**
         * Billing Information resources.
         */
        public static class BillingInfo {
            // prefix
            private static final String BILLING_INFO_PREFIX = PREFIX + "billingInfo" + ".";

            /**
             * Resolves to "preferences.billingInfo.title".
             */
            public static final String TITLE = BILLING_INFO_PREFIX + "title";
            public static final String NODE_LABEL = BILLING_INFO_PREFIX + TREE_NODE;

            // payment
            public static final String CHK_USE_DEFAULT_CREDIT_CARD = BILLING_INFO_PREFIX + "useDefaultCreditCard";

            // cif
            public static final String CHK_ALLOW_CIF = BILLING_INFO_PREFIX + "allowCif";
            /**
             * Resolves to "preferences.billingInfo.defaultCif". CHK_ALLOW_CIF above is
             * "preferences.billingInfo.allowCif".
             */
            public static final String CHK_DEFAULT_CIF = BILLING_INFO_PREFIX + "defaultCif";

            // general message
            public static final String LBL_MESSAGE_PAYMENT = BILLING_INFO_PREFIX + "messagePayment";
            /**
             * Resolves to "preferences.billingInfo.messageCIF", with capitals kept. The payment
             * message key above is "preferences.billingInfo.messagePayment".
             */
            public static final String LBL_MESSAGE_CIF = BILLING_INFO_PREFIX + "messageCIF";

            // separator
            public static final String LBL_PAYMENT_SEPARATOR = BILLING_INFO_PREFIX + "paymentSeparator";
            /**
             * Resolves to "preferences.billingInfo.cifSeparator".
             */
            public static final String LBL_CIF_SEPARATOR = BILLING_INFO_PREFIX + "cifSeparator";
        }


        /**
         * Manifest resources.
         */
        public static class Manifest {
            // prefix
            private static final String MANIFEST_PREFIX = PREFIX + "manifest" + ".";

            /**
             * Resolves to "preferences.manifest.title".
             */
            public static final String TITLE = MANIFEST_PREFIX + "title";
            public static final String NODE_LABEL = MANIFEST_PREFIX + TREE_NODE;

            public static final String LBL_FOR_MANIFEST_ADDRESS = MANIFEST_PREFIX + "forManifestAddress";
            /**
             * Resolves to "preferences.manifest.alwaysPrintDetailedManifest".
             */
            public static final String CHK_ALWAYS_PRINT_DETAILED = MANIFEST_PREFIX + "alwaysPrintDetailedManifest";
            /**
             * The suffix is "notPrintCustomerCopy", giving
             * "preferences.manifest.notPrintCustomerCopy".
             */
            public static final String CHK_CUSTOMER_COPY = MANIFEST_PREFIX + "notPrintCustomerCopy";
        }
    }

    /**
     * ToolBar resources.
     */
    public static class ToolBar {
        // prefix
        protected static final String PREFIX = "toolbar" + ".";
        // values
        public static final String TEXT_VISIBLE_TRUE = PREFIX + "txtVisibleTrue";
        /**
         * Resolves to "toolbar.txtVisibleFalse". TEXT_VISIBLE_TRUE above is
         * "toolbar.txtVisibleTrue".
         */
        public static final String TEXT_VISIBLE_FALSE = PREFIX + "txtVisibleFalse";
    }


    /**
     * Icons resources.
     */
    public static class Icons {
        // prefix
        private static final String ICONS_PREFIX = "icons" + ".";

        /**
         * Icon keys use "icons.", for example "icons.editableCellIcon".
         */
        public static final String EDITABLE_CELL_ICON = ICONS_PREFIX + "editableCellIcon";
        public static final String PREVIEW_ICON = ICONS_PREFIX + "previewIcon";
        /**
         * The suffix is "inTransit", giving "icons.inTransit".
         */
        public static final String IN_TRANSIT_CELL_ICON = ICONS_PREFIX + "inTransit";

        /**
         * Disallow instantiation
         */
        private Icons() {
        }

    }

    /**
     * Delivery Request panel resources.
     */
    public static class DrPanel {
        // prefix
        protected static final String PREFIX = "drPanel" + ".";
        /**
         * Resolves to "drPanel.fromAddress.". It is protected, so subclasses and classes in this
         * package can add keys under it.
         */
        protected static final String FROM_ADDR_PREFIX = PREFIX + "fromAddress" + ".";
        /**
         * Resolves to "drPanel.fromAddress.addressList.".
         */
        private static final String CBX_PREFIX = FROM_ADDR_PREFIX + "addressList" + ".";
        /**
         * Resolves to "drPanel.fromAddress.addressList.useCustomerAddress".
         */
        public static final String CBX_USE_CUSTOMER_ADDRESS = CBX_PREFIX + "useCustomerAddress";
        public static final String CBX_USE_SITE_ADDRESS = CBX_PREFIX + "useSiteAddress";
        /**
         * Resolves to "drPanel.fromAddress.addressList.useOtherAddress".
         */
        public static final String CBX_USE_OTHER_ADDRESS = CBX_PREFIX + "useOtherAddress";

        /**
         * Disallow instantiation
         */
        protected DrPanel() {
        }
    }

    /**
     * Holds the single key "enums.customUnitOfMeasure", built from EnumConstants' BASE_PREFIX. Its
     * private constructor's implicit super call reaches EnumConstants' throwing constructor, so no
     * instance can be made.
     */
    public static class CustomsUnitOfMeasure extends EnumConstants {
        // prefix
        public static final String KEYS = BASE_PREFIX + "customUnitOfMeasure";

        /**
         * Disallow instantiation
         */
        private CustomsUnitOfMeasure() {

        }
    }


    /**
     * Data Entry Hint Values.
     */
    public static class DataEntryHints {

        // values
        protected static final String PREFIX = "dataEntryHints" + ".";
        /**
         * Resolves to "dataEntryHints.enterAmount". PREFIX is protected, so subclasses and classes
         * in this package can add more hint keys under it.
         */
        public final static String HINT_ENTER_AMOUNT = PREFIX + "enterAmount";

        /**
         * Disallow instantiation
         */
        protected DataEntryHints() {
        }
    }
}
