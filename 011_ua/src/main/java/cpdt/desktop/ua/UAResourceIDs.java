/*
 * Defines the lookup keys that the desktop UI passes to a ResourceBundle, grouped into nested
 * holder classes by screen, wizard, dialog or enum. Most keys are built by joining a private
 * per-class prefix that ends in a dot with a suffix, and nested classes extend their enclosing
 * prefix, so a key's full text is the chain of prefixes plus its suffix, for example "drPanel." +
 * "reviewTab." + "title". Every field is a static final String set from literals and other such
 * constants, which makes each a constant variable in the Java sense: callers take in the value
 * when they are built, so a changed key needs its callers rebuilt too. The outer class extends
 * AddressedResourceIDs and Action extends MailingResourceIDs.Action, so their inherited static
 * members can also be named through these classes. Action holds action-command strings written out
 * in full rather than built from a prefix.
 */
package cpdt.desktop.ua;

import cpdt.desktop.addressed.AddressedResourceIDs;
import cpdt.desktop.mailing.MailingResourceIDs;

/**
 * Holds String IDs used for selecting strings from a {@link java.util.ResourceBundle}.
 *
 */
public class UAResourceIDs extends AddressedResourceIDs {
   /**
    * Constructs a UAResourceIDs.
    */
   private UAResourceIDs() {}

   /**
    * Holds constants for the export wizard.
    */
   public static class ExportWizard {
      /**
       * Private, so only this class and its nested classes can build on it; the trailing dot
       * separates it from each suffix, giving keys such as "exportwizard.title".
       */
      private static final String PREFIX = "exportwizard.";

      /**
       * Resolves to "exportwizard.title"; the key text, not the constant name, is what must match
       * a bundle entry, and that match is case-sensitive.
       */
      public static final String TITLE = PREFIX + "title";
      public static final String DESCRIPTION = PREFIX + "description";
      /**
       * Resolves to "exportwizard.validationmessage"; every suffix in this group is lowercase with
       * no separators.
       */
      public static final String VALIDATION_MESSAGE = PREFIX + "validationmessage";
      public static final String INSTRUCTION_MESSAGE = PREFIX + "instructionmessage";
      /**
       * The two radio keys differ only in their suffix, "radiowithcounts" versus
       * "radiowithoutcounts".
       */
      public static final String RADIO_WITH_COUNTS = PREFIX + "radiowithcounts";
      public static final String RADIO_WITHOUT_COUNTS = PREFIX + "radiowithoutcounts";
      /**
       * Resolves to "exportwizard.overwriteexistingfile"; OVERWRITE_MESSAGE below is a separate
       * key, "exportwizard.overwritemessage".
       */
      public static final String OVERWRITE_EXISTING_FILE = PREFIX + "overwriteexistingfile";
      public static final String OVERWRITE_MESSAGE = PREFIX + "overwritemessage";

      /**
       * Holds constants for the export progress panel of the export wizard.
       */
      public static class ProgressPanel {
         /**
          * Reads the enclosing class's private PREFIX, which a nested class may do, so the
          * progress keys live under "exportwizard.progresspage."; ImportPiecesWizard.ProgressPanel
          * uses the same suffixes under its own prefix.
          */
         private static final String PROGRESS_PREFIX = PREFIX + "progresspage.";

         /**
          * Resolves to "exportwizard.progresspage.description".
          */
         public static final String DESCRIPTION = PROGRESS_PREFIX + "description";
         /**
          * Suffixes in this panel keep camel case, giving
          * "exportwizard.progresspage.taskStartMessage"; a bundle entry spelled all lowercase
          * would not match it.
          */
         public static final String TASK_START_MESSAGE = PROGRESS_PREFIX + "taskStartMessage";
         /**
          * The task messages come as a start, running and finished trio; the progress messages
          * below follow the same pattern.
          */
         public static final String TASK_RUNNING_MESSAGE = PROGRESS_PREFIX + "taskRunningMessage";
         public static final String TASK_FINISHED_MESSAGE= PROGRESS_PREFIX + "taskFinishedMessage";
         /**
          * Resolves to "exportwizard.progresspage.progressStartMessage".
          */
         public static final String PROGRESS_START_MESSAGE = PROGRESS_PREFIX + "progressStartMessage";
         public static final String PROGRESS_RUNNING_MESSAGE = PROGRESS_PREFIX + "progressRunningMessage";
         public static final String PROGRESS_FINISHED_MESSAGE= PROGRESS_PREFIX + "progressFinishedMessage";

         /**
          * Resolves to "exportwizard.progresspage.icon"; like every field here it is a key, not
          * the icon itself.
          */
         public static final String ICON = PROGRESS_PREFIX + "icon";

         /**
          * Resolves to "exportwizard.progresspage.exporterrortitle"; the import panel's matching
          * key is "importpieceswizard.progresspage.importerrortitle".
          */
         public static final String EXPORT_ERROR_TITLE = PROGRESS_PREFIX + "exporterrortitle";
         public static final String EXPORT_ERROR_DESCRIPTION = PROGRESS_PREFIX + "exporterrordescription";
         /**
          * The success and failure keys differ only in suffix, "exportsuccessful" versus
          * "exportfailed".
          */
         public static final String EXPORT_SUCCESSFUL = PROGRESS_PREFIX + "exportsuccessful";
         public static final String EXPORT_FAILED = PROGRESS_PREFIX + "exportfailed";
         /**
          * Resolves to "exportwizard.progresspage.errorfilelocation", the same suffix the import
          * progress panel uses under its own prefix.
          */
         public static final String ERROR_FILE_LOCATION = PROGRESS_PREFIX + "errorfilelocation";

         /**
          * Constructs a ProgressPanel. This constructor is private since this class is only used to hold constants.
          */
         private ProgressPanel(){}
      }

   /**
    * Constructs an ExportWizard. This constructor is private since this class is only used to hold constants.
    */
   private ExportWizard(){}
   }

   /**
    * Holds String IDs for the FSA restructure errors.
    */
   public static class FSARestructureErrors {
      /**
       * Unlike the other prefixes this one starts with capital letters; keys built from it, such
       * as "FSARestructureErrors.title", must keep that case in the bundle.
       */
      private static final String PREFIX = "FSARestructureErrors.";

      public static final String TITLE = PREFIX + "title";
      /**
       * The suffix itself contains a dot, so this resolves to
       * "FSARestructureErrors.description.noimport", one level deeper than TITLE.
       */
      public static final String DESCRIPTION_NO_IMPORT = PREFIX + "description.noimport";
      /**
       * Sibling of DESCRIPTION_NO_IMPORT under "FSARestructureErrors.description.", ending in
       * "import".
       */
      public static final String DESCRIPTION_WITH_IMPORT = PREFIX + "description.import";

      /**
       * The constant name and its suffix differ: this resolves to
       * "FSARestructureErrors.removeRestructuredFromCoverage".
       */
      public static final String REMOVE_MISSING_NODES_FROM_COVERAGE = PREFIX + "removeRestructuredFromCoverage";

      /**
       * Constructs a FSARestructureErrors. This constructor is private, as this class contains only static constants.
       */
      private FSARestructureErrors() {}
   }

   /**
    * Holds constants for the import piece description/quantity file portion of the delivery information portion of
    * the wizard.
    */
   public static class ImportPiecesWizard {
      /**
       * Base for all import-pieces keys, including those of the page and panel classes nested
       * below.
       */
      private static final String PREFIX = "importpieceswizard.";

      /**
       * Resolves to "importpieceswizard.title".
       */
      public static final String TITLE = PREFIX + "title";

      /**
       * Holds constants for the file chooser page for the import piece description/quantity file portion of the
       * delivery information portion of the wizard.
       */
      public class FileChooserPage {
         /**
          * The outer PREFIX must be named through ImportPiecesWizard here, because a plain PREFIX
          * in this initializer would mean the field being declared, which Java rejects; the result
          * is "importpieceswizard.filechooserpage.". This is an inner class, and Java lets it
          * declare these static fields because each is a constant variable.
          */
         private static final String PREFIX = ImportPiecesWizard.PREFIX + "filechooserpage.";

         /**
          * Resolves to "importpieceswizard.filechooserpage.description"; within this class the
          * simple name PREFIX now means the local field, not the outer one.
          */
         public static final String DESCRIPTION = PREFIX + "description";
         /**
          * FilterPage declares a key with the same suffix, "validationmessage", told apart only by
          * its page segment.
          */
         public static final String VALIDATION_MESSAGE = PREFIX + "validationmessage";
         public static final String INSTRUCTION_MESSAGE = PREFIX + "instructionmessage";

         /**
          * Resolves to "importpieceswizard.filechooserpage.invalidmachinablefile".
          */
         public static final String INVALID_MACHINABLE_FILE = PREFIX + "invalidmachinablefile";

         /**
          * Resolves to "importpieceswizard.filechooserpage.delimiterspecificationseparator".
          */
         public static final String DELIMITER_SPECIFICATION_SEPARATOR = PREFIX + "delimiterspecificationseparator";
         /**
          * DELIMITER and the choice keys below share one prefix, so the tab choice resolves to
          * "importpieceswizard.filechooserpage.tab".
          */
         public static final String DELIMITER = PREFIX + "delimiter";
         public static final String TAB = PREFIX + "tab";
         public static final String SEMICOLON = PREFIX + "semicolon";
         /**
          * Resolves to "importpieceswizard.filechooserpage.comma".
          */
         public static final String COMMA = PREFIX + "comma";
         public static final String SPACE = PREFIX + "space";
         /**
          * Resolves to "importpieceswizard.filechooserpage.other".
          */
         public static final String OTHER = PREFIX + "other";

         /**
          * Constructs a FileChooserPage. This constructor is private as this class only contains constants and the
          * default constructor is not necessary.
          */
         private FileChooserPage() {}
      }

      /**
       * Holds constants for the filter page for the import piece description/quantity file portion of the
       * delivery information portion of the wizard.
       */
      public class FilterPage {
         /**
          * Qualified for the same reason as in FileChooserPage, yielding
          * "importpieceswizard.filterpage.".
          */
         private static final String PREFIX = ImportPiecesWizard.PREFIX + "filterpage.";

         /**
          * Resolves to "importpieceswizard.filterpage.description".
          */
         public static final String DESCRIPTION = PREFIX + "description";
         public static final String VALIDATION_MESSAGE = PREFIX + "validationmessage";
         public static final String INSTRUCTION_MESSAGE = PREFIX + "instructionmessage";
         /**
          * Resolves to "importpieceswizard.filterpage.instructionmessagetype3", its own bundle
          * entry alongside INSTRUCTION_MESSAGE.
          */
         public static final String INSTRUCTION_MESSAGE_TYPE_3 = PREFIX + "instructionmessagetype3";

         /**
          * Resolves to "importpieceswizard.filterpage.deliverycoveragefilterseparator".
          */
         public static final String DELIVERY_COVERAGE_FILTER_SEPARATOR = PREFIX + "deliverycoveragefilterseparator";
         public static final String IGNORE_ENTRIES = PREFIX + "ignoreentries";

         /**
          * Resolves to "importpieceswizard.filterpage.useactivecounts".
          */
         public static final String USE_ACTIVE_COUNTS = PREFIX +"useactivecounts";
         /**
          * The four count-type keys below share this page prefix; DeliveryCoverageDialog and
          * DeliveryInstallationDialog hold similar keys under their own prefixes, so these are not
          * interchangeable.
          */
         public static final String HOUSES = PREFIX + "houses";
         public static final String APARTMENTS = PREFIX + "apartments";
         public static final String FARMS = PREFIX + "farms";
         public static final String BUSINESSES = PREFIX + "businesses";

         /**
          * Resolves to "importpieceswizard.filterpage.allpointsofcallseparator".
          */
         public static final String ALL_POINTS_OF_CALL_SEPARATOR = PREFIX + "allpointsofcallseparator";
         public static final String CONSUMER_CHOICE = PREFIX + "consumerchoice";
         /**
          * Resolves to "importpieceswizard.filterpage.allpointsofcall";
          * DeliveryCoverageDialog.DCF_ALL_POINTS is a distinct key,
          * "delCoverageDialog.allPointsOfCall".
          */
         public static final String ALL_POINTS_OF_CALL = PREFIX + "allpointsofcall";

         /**
          * Constructs a FilterPage. This constructor is private as this class only contains constants and the
          * default constructor is not necessary.
          */
         private FilterPage() {}
      }

      /**
       * Holds constants for the import progress panel of the import pieces wizard.
       */
      public static class ProgressPanel {
         /**
          * This static nested class declares no PREFIX of its own, so PREFIX here means
          * ImportPiecesWizard.PREFIX, giving "importpieceswizard.progresspage.".
          */
         private static final String PROGRESS_PREFIX = PREFIX + "progresspage.";

         /**
          * Same suffix set as the export wizard's progress panel, so the two panels' keys differ
          * only in their first segment.
          */
         public static final String DESCRIPTION = PROGRESS_PREFIX + "description";
         /**
          * Resolves to "importpieceswizard.progresspage.taskStartMessage", with camel case kept.
          */
         public static final String TASK_START_MESSAGE = PROGRESS_PREFIX + "taskStartMessage";
         public static final String TASK_RUNNING_MESSAGE = PROGRESS_PREFIX + "taskRunningMessage";
         public static final String TASK_FINISHED_MESSAGE= PROGRESS_PREFIX + "taskFinishedMessage";
         /**
          * Resolves to "importpieceswizard.progresspage.progressStartMessage".
          */
         public static final String PROGRESS_START_MESSAGE = PROGRESS_PREFIX + "progressStartMessage";
         public static final String PROGRESS_RUNNING_MESSAGE = PROGRESS_PREFIX + "progressRunningMessage";
         public static final String PROGRESS_FINISHED_MESSAGE= PROGRESS_PREFIX + "progressFinishedMessage";

         /**
          * Resolves to "importpieceswizard.progresspage.icon".
          */
         public static final String ICON = PROGRESS_PREFIX + "icon";

         /**
          * Resolves to "importpieceswizard.progresspage.importerrortitle".
          */
         public static final String IMPORT_ERROR_TITLE = PROGRESS_PREFIX + "importerrortitle";
         public static final String IMPORT_ERROR_DESCRIPTION = PROGRESS_PREFIX + "importerrordescription";
         /**
          * Resolves to "importpieceswizard.progresspage.importsuccessful".
          */
         public static final String IMPORT_SUCCESSFUL = PROGRESS_PREFIX + "importsuccessful";
         public static final String IMPORT_FAILED = PROGRESS_PREFIX + "importfailed";
         /**
          * Resolves to "importpieceswizard.progresspage.errorfilelocation".
          */
         public static final String ERROR_FILE_LOCATION = PROGRESS_PREFIX + "errorfilelocation";

         /**
          * Constructs a ProgressPanel. This constructor is private since this class is only used to hold constants.
          */
         private ProgressPanel(){}
      }

      /**
       * Constructs an ImportPiecesWizard. This constructor is private since this class is only used to hold constants.
       */
      private ImportPiecesWizard(){}
   }

   /**
    * Holds String IDs for action messages.
    */
   public static class Action extends MailingResourceIDs.Action {
      // Delivery Coverage Panel Actions
      /** ActionCommand for add delivery coverage action **/
      public static final String ADD_LAUNCH_DC_DIALOG = "addlaunchDcDialog";
      /** ActionCommand for update delivery coverage action **/
      public static final String UPDATE_LAUNCH_DC_DIALOG = "updatelaunchDcDialog";
      /** ActionCommand for save next delivery coverage dialog **/
      public static final String SAVE_NEXT_DC_DIALOG = "saveNextDcDialog";
      /** ActionCommand for apply delivery coverage def **/
      public static final String APPLY_DC_DIALOG = "applyDcDialog";
      /** ActionCommand for select delivery coverage def **/
      public static final String SELECT_DC_DIALOG = "selectDcDialog";
      /** ActionCommand for refresh delivery coverage def **/
      public static final String REFRESH_DC_DIALOG = "refreshDcDialog";
      /** ActionCommand for exportmailingplan def **/
      public static final String EXPORT_MAILING_PLAN = "exportmailingplan";
      /** ActionCommand for saveRestructureErrors def **/
      public static final String SAVE_RESTRUCTURE_ERRORS = "saveRestructureErrors";


      // Review Tab Actions
      /** ActionCommand for generating mailing plan **/
      public static final String GENERATE_MAILING_PLAN ="drPanel.reviewTab.generateMailingPlan";
      /** ActionCommand for completion of mailing plan generation **/
      public static final String GENERATE_MAILING_PLAN_DONE = "drPanel.reviewTab.generateMailingPlanDone";
      /** ActionCommand for searching mailing plan delivery installations **/
      public static final String SEARCH_MAILING_PLAN = "drPanel.reviewTab.searchDI";
      /** ActionCommand for updating one delivery installation **/
      public static final String EDIT_DI_LOCATION = "drPanel.reviewTab.editDILocation";
      /** ActionCommand for showing and editting pieces in one delivery installation **/
      public static final String EDIT_DI_PIECES = "drPanel.reviewTab.editViewDIPieces";
      /** ActionCommand for saving updated one delivery installation **/
      public static final String UPDATE_DI = "drPanel.reviewTab.updateDI";
      /** ActionCommand for canceling updated one delivery installation **/
      public static final String CANCEL_DI_CHANGES = "drPanel.reviewTab.cancelDIChange";
      /** ActionCommand for delete delivery installations **/
      public static final String DELETE_DI = "drPanel.reviewTab.deleteDI";
      /** ActionCommand for updating all delivery installations **/
      public static final String UPDATE_ALL_DIS = "drPanel.reviewTab.updateAllDIs";
      /** ActionCommand for exporting delivery installations errors **/
      public static final String EXPORT_ERROR_DIS = "drPanel.reviewTab.exportErrorDIs";
      /** ActionCommand for deleteing delivery installations errors **/
      public static final String DELETE_ERROR_DIS = "drPanel.reviewTab.deleteErrorDIs";

      // Packaging Preparation Tab Actions
      /** ActionCommand for starting calculating labels **/
      public static final String CALCULATE_LABELS = "drPanel.printTab.calculateLabels";
      /** ActionCommand for completion of label calculation **/
      public static final String CALCULATE_LABELS_DONE = "drPanel.printTab.calculateLabelsDone";
      /** ActionCommand for starting calculating packaging **/
      public static final String CALCULATE_PACKAGING = "drPanel.printTab.calculate";
      /** ActionCommand for requesting a calculation **/
      public static final String REQUEST_CALCULATE = "drPanel.printTab.requestCalculate";
      /** ActionCommand for cancelling a calculation **/
      public static final String CANCEL_CALCULATE = "drPanel.printTab.cancelCalculate";
      /** ActionCommand for override action**/
      public static final String ACTION_OVERRIDE_COUNTS = "drPanel.printTab.overrideCounts";
      /** ActionCommand for Void printed action**/
      public static final String VOID_PRINTED = "drPanel.printTab.void";
      /** ActionCommand for Printed action**/
      public static final String PRINT = "drPanel.printTab.print";
      /** ActionCommand setting label change**/
      public static final String CHANGE = "drPanel.printTab.change";
      /** ActionCommand for Preview action**/
      public static final String PREVIEW = "drPanel.printTab.preview";
   }

   /**
    * Holds String IDs for use in the Delivery Coverage Information Panel.
    */
   public static class DrPanel {
      /**
       * Root for the DescribeTab, ReviewTab and PrintTab keys, which read it as DrPanel.PREFIX.
       */
      private static final String PREFIX = "drPanel.";

      // Panel Titles
      public static final String TITLE = PREFIX + "title";

      /**
       * Constructs a DrPanel. This constructor is private since this class is only used to hold constants.
       */
      private DrPanel() {}

      // Describe Tab IDs
      public static class DescribeTab {
         /**
          * Gives "drPanel.describeTab."; every key in this class builds on it or on PL_PREFIX,
          * which itself starts with it.
          */
         private static final String DT_PREFIX = DrPanel.PREFIX + "describeTab.";

         /**
          * Resolves to "drPanel.describeTab.title".
          */
         public static final String TITLE = DT_PREFIX + "title";
         // Mailing Characteristics
         public static final String MAIL_CHARS_SEPERATOR = DT_PREFIX + "mcSeperator";
         /**
          * Resolves to "drPanel.describeTab.mcCustomerRef"; the "mc" suffixes group the mailing
          * characteristics keys.
          */
         public static final String MC_CUSTOMER_REF = DT_PREFIX + "mcCustomerRef";
         public static final String MC_SIZE_OF_PIECE = DT_PREFIX + "mcSizeOfPiece";
         /**
          * The suffix drops the "mc" start used by its neighbours: this resolves to
          * "drPanel.describeTab.genericPromotionalCode".
          */
         public static final String MC_GENERIC_PROMOTIONAL_CODE= DT_PREFIX + "genericPromotionalCode";
         public static final String MC_THICKNESS_OF_PIECE = DT_PREFIX + "mcThicknessOfPiece";
         /**
          * Resolves to "drPanel.describeTab.sizeclassdimensionformat", all lowercase unlike the
          * camel-case keys around it.
          */
         public static final String SIZECLASS_DIMENSION_FORMAT= DT_PREFIX + "sizeclassdimensionformat";
         public static final String MC_SAMPLES = DT_PREFIX + "mcSamples";
         /**
          * Resolves to "drPanel.describeTab.piecesBorder".
          */
         public static final String PIECES_BORDER = DT_PREFIX + "piecesBorder";
         /**
          * ReviewTab has constants of the same name; this one resolves to
          * "drPanel.describeTab.mailingPlanInstructions1", the review one to
          * "drPanel.reviewTab.mailingPlanInstructions1".
          */
         public static final String MAILING_PLAN_INSTRUCTIONS_1 = DT_PREFIX + "mailingPlanInstructions1";
         public static final String MAILING_PLAN_INSTRUCTIONS_2 = DT_PREFIX + "mailingPlanInstructions2";
         // Piece Description
         public static final String PIECE_DESC_SEPERATOR = DT_PREFIX + "pieceDescSeperator";
         /**
          * Constant name and suffix differ: this resolves to
          * "drPanel.describeTab.pdTitleOfMailPiece".
          */
         public static final String PD_TITLE_MAIL_PIECE = DT_PREFIX + "pdTitleOfMailPiece";
         public static final String PD_WEIGHT_PER_PIECE = DT_PREFIX + "pdWeightPerPiece";
         /**
          * Resolves to "drPanel.describeTab.pdParliament".
          */
         public static final String PD_PARLIAMENT_MAIL = DT_PREFIX + "pdParliament";
         // Deposit Details
         public static final String DEPOSIT_DETAILS_SEPERATOR = DT_PREFIX + "depositDetailsSeperator";
         /**
          * Resolves to "drPanel.describeTab.ddLocation"; the "dd" suffixes group the deposit
          * details keys.
          */
         public static final String DD_LOCATION = DT_PREFIX + "ddLocation";
         public static final String DD_DATE = DT_PREFIX + "ddDate";
         /**
          * Resolves to "drPanel.describeTab.dd11AM".
          */
         public static final String DD_11_AM = DT_PREFIX + "dd11AM";
         /**
          * Resolves to "drPanel.describeTab.ddDirectToDiDescription".
          */
         public static final String DD_DIRECT_TO_DI_DESCRIPTION =
               DT_PREFIX + "ddDirectToDiDescription";
         // References
         public static final String REFERENCES_SEPERATOR = DT_PREFIX + "referencesSeperator";
         /**
          * Resolves to "drPanel.describeTab.refsCostCenter".
          */
         public static final String REFS_COST_CENTER = DT_PREFIX + "refsCostCenter";
         /**
          * Resolves to "drPanel.describeTab.refsReference1".
          */
         public static final String REFS_REF_1 = DT_PREFIX + "refsReference1";
         // Delivery Coverage
         public static final String DELIV_COVERAGE_SEPERATOR = DT_PREFIX + "delivCoverageSeperator";
         /**
          * Resolves to "drPanel.describeTab.dcNumPieceSelected", with singular "Piece" in the key.
          */
         public static final String DC_NUM_PIECES_SEL = DT_PREFIX + "dcNumPieceSelected";
         // Piece List
         private static final String PL_PREFIX = DT_PREFIX + "pieceList.";
         /**
          * PL_PREFIX adds one more segment, so this resolves to
          * "drPanel.describeTab.pieceList.titleMailPiece".
          */
         public static final String PL_TITLE_MAIL_PIECE = PL_PREFIX + "titleMailPiece";
         /**
          * Resolves to "drPanel.describeTab.pieceList.versionSpecific".
          */
         public static final String PL_VERSION_SPEC = PL_PREFIX + "versionSpecific";
         public static final String PL_WEIGHT = PL_PREFIX + "weight";
         /**
          * Resolves to "drPanel.describeTab.pieceList.depositLocation".
          */
         public static final String PL_DEP_LOCATION = PL_PREFIX + "depositLocation";
         public static final String PL_DEP_START_DATE = PL_PREFIX + "depositStartDate";
         /**
          * Resolves to "drPanel.describeTab.pieceList.pieces".
          */
         public static final String PL_PIECES = PL_PREFIX + "pieces";
         public static final String PL_DEMAND_LEVEL = PL_PREFIX + "demandLevel";
         /**
          * Spelled "costCentre" in this key and "refsCostCenter" in REFS_COST_CENTER; bundle
          * entries must follow each spelling.
          */
         public static final String PL_COST_CENTRE = PL_PREFIX + "costCentre";
         /**
          * Resolves to "drPanel.describeTab.pieceList.reference1".
          */
         public static final String PL_REFERENCE_1 = PL_PREFIX + "reference1";
      }

      // Review Mailing Plan IDs
      public static class ReviewTab {
         /**
          * Gives "drPanel.reviewTab."; the search literals further down spell this same start out
          * instead of using it.
          */
         private static final String RT_PREFIX = DrPanel.PREFIX + "reviewTab.";
         // Panel Titles
         public static final String TITLE = RT_PREFIX + "title";
         // Status Messages
         public static final String STATUS_NOT_YET_GENERATED = RT_PREFIX + "statusNotYetGenerated";
         /**
          * Resolves to "drPanel.reviewTab.statusLongRunningProcess".
          */
         public static final String STATUS_LONG_RUNNING_PROCESS = RT_PREFIX + "statusLongRunningProcess";
         // Mailing Plan
         public static final String MAIL_PLAN_SEPERATOR = RT_PREFIX + "mpSeperator";
         // Mailing Plan View updates
         public static final String DI_VIEW_UPDATE_SEPERATOR = RT_PREFIX + "diViewUpdate";
         /**
          * DI_SHOW and DI_HIDE resolve to "drPanel.reviewTab.diShow" and
          * "drPanel.reviewTab.diHide".
          */
         public static final String DI_SHOW = RT_PREFIX + "diShow";
         public static final String DI_HIDE = RT_PREFIX + "diHide";
         /**
          * Resolves to "drPanel.reviewTab.searchIn", the same text as SEARCH below, so both
          * constants name one bundle entry.
          */
         public static final String SEARCH_IN = RT_PREFIX + "searchIn";
         /**
          * Resolves to "drPanel.reviewTab.searchFor".
          */
         public static final String SEARCH_FOR = RT_PREFIX + "searchFor";
         // DI Editing
         public static final String EDIT_SELECTED_DI_SEPERATOR = RT_PREFIX + "eidtSelectedDi";
         /**
          * Resolves to "drPanel.reviewTab.diLocation".
          */
         public static final String DI_LOCATION = RT_PREFIX + "diLocation";
         /**
          * The two reference keys and their clear keys below pair up by number, for example
          * DI_CLEAR_REFERENCE2 is "drPanel.reviewTab.diClearReference2".
          */
         public static final String DI_REFERENCE1 = RT_PREFIX + "diReference1";
         public static final String DI_REFERENCE2 = RT_PREFIX + "diReference2";
         public static final String DI_CLEAR_REFERENCE1 = RT_PREFIX + "diClearReference1";
         public static final String DI_CLEAR_REFERENCE2 = RT_PREFIX + "diClearReference2";
         /**
          * Constant name and suffix differ: this resolves to "drPanel.reviewTab.diInfoEditPieces".
          */
         public static final String INFO_EDIT_PIECES = RT_PREFIX + "diInfoEditPieces";
         // Generate Mailing Plan
         public static final String GENERATE_MAILING_PLAN_INSTRUCTIONS = RT_PREFIX + "generateMailingPlanInstructions";
         // Mailing Plan Summary
         public static final String MAIL_PLAN__BULK_SEPERATOR = RT_PREFIX + "mpBulkSeperator";
         /**
          * Resolves to "drPanel.reviewTab.mpPiecesSeperator".
          */
         public static final String MAIL_PLAN_PIECES_SEPERATOR = RT_PREFIX + "mpPiecesSeperator";
         /**
          * Resolves to "drPanel.reviewTab.mpTotalCountsMessage".
          */
         public static final String TOTAL_COUNTS_MESSAGE = RT_PREFIX + "mpTotalCountsMessage";
         /**
          * SET_BEFORE_11 and CLEAR_BEFORE_11 resolve to "drPanel.reviewTab.setBefore11" and
          * "drPanel.reviewTab.clearBefore11".
          */
         public static final String SET_BEFORE_11 = RT_PREFIX + "setBefore11";
         public static final String CLEAR_BEFORE_11 = RT_PREFIX + "clearBefore11";
         /**
          * The four abbreviation keys share this prefix, for example
          * "drPanel.reviewTab.housesAbbreviation".
          */
         public static final String HOUSES_ABBREVIATION = RT_PREFIX + "housesAbbreviation";
         public static final String FARMS_ABBREVIATION = RT_PREFIX + "farmsAbbreviation";
         public static final String APARTMENTS_ABBREVIATION = RT_PREFIX + "apartmentsAbbreviation";
         public static final String BUSINESSES_ABBREVIATION = RT_PREFIX + "businessesAbbreviation";
         /**
          * Resolves to "drPanel.reviewTab.uponReceipt"; PrintTab.UPON_RECEIPT_DELIVERY_START_DATE
          * is a separate key.
          */
         public static final String UPON_RECEIPT = RT_PREFIX + "uponReceipt";
         // DI List
         public static final String DI_LIST = RT_PREFIX + "diList";
         /**
          * DI_LIST has no trailing dot, so each child key adds its own: "drPanel.reviewTab.diList"
          * + ".province" gives "drPanel.reviewTab.diList.province", while DI_LIST itself is also a
          * key.
          */
         public static final String PROVINCE = DI_LIST + ".province";
         public static final String DELIVERY_AREA = DI_LIST + ".deliveryArea";
         /**
          * Resolves to "drPanel.reviewTab.diList.postcodeName".
          */
         public static final String POSTCODE_NAME = DI_LIST + ".postcodeName";
         public static final String DI_NAME = DI_LIST + ".diName";
         /**
          * Resolves to "drPanel.reviewTab.diList.numPieces".
          */
         public static final String NUM_PIECES = DI_LIST + ".numPieces";
         public static final String PREMIUM_FEATURES = DI_LIST + ".premiumFeatures";
         /**
          * Resolves to "drPanel.reviewTab.diList.demandLevel"; DeliveryCoverageDialog and
          * DeliveryInstallationDialog each hold a different key named DEMAND_LEVEL.
          */
         public static final String DEMAND_LEVEL = DI_LIST + ".demandLevel";
         public static final String TITLE_PIECES = DI_LIST + ".titlePieces";
         /**
          * Resolves to "drPanel.reviewTab.diList.depositDate"; IN_DEPOSIT_DATE is the search
          * counterpart under "searchIn".
          */
         public static final String DEPOSIT_DATE = DI_LIST + ".depositDate";
         public static final String DELIVERY_START_DATE = DI_LIST + ".deliveryStartDate";
         /**
          * Resolves to "drPanel.reviewTab.diList.depositBefore11".
          */
         public static final String DEPOSIT_BEFORE_11 = DI_LIST + ".depositBefore11";
         public static final String DEPOSIT_LOCATION = DI_LIST + ".depositLocation";
         /**
          * Resolves to "drPanel.reviewTab.diList.trRequired".
          */
         public static final String TR_REQUIRED = DI_LIST + ".trRequired";
         public static final String WEIGHT = DI_LIST + ".weight";
         /**
          * Spelled "costCenter" here and "costCentre" in IN_COST_CENTRE; each key must be matched
          * as spelled.
          */
         public static final String COST_CENTER = DI_LIST + ".costCenter";
         public static final String REFERENCE1 = DI_LIST + ".reference1";
         public static final String REFERENCE2 = DI_LIST + ".reference2";
         /**
          * Resolves to "drPanel.reviewTab.diList.targetArea".
          */
         public static final String TARGET_AREA = DI_LIST + ".targetArea";

         /**
          * Written as a full literal rather than from RT_PREFIX, and equal to SEARCH_IN; a change
          * to RT_PREFIX would not carry into this line or the four after it.
          */
         public static final String SEARCH = "drPanel.reviewTab.searchIn";
         /**
          * The three search-mode keys differ only in their last segment: "searchAll",
          * "searchErrors" and "searchValid".
          */
         public static final String SEARCH_ALL = "drPanel.reviewTab.searchAll";
         public static final String SEARCH_ERRORS = "drPanel.reviewTab.searchErrors";
         public static final String SEARCH_VALID = "drPanel.reviewTab.searchValid";
         /**
          * Also a full literal, so it stays "drPanel.reviewTab.searchStatusLabel" whatever
          * RT_PREFIX holds.
          */
         public static final String SEARCH_STATUS_LABEL = "drPanel.reviewTab.searchStatusLabel";

         /**
          * Built on SEARCH, which has no trailing dot, so this is "drPanel.reviewTab.searchIn" +
          * ".province", a different key from PROVINCE above.
          */
         public static final String IN_PROVINCE = SEARCH + ".province";
         public static final String IN_DELIVERY_AREA = SEARCH + ".deliveryArea";
         /**
          * The suffix is spelled out as "deliveryInstallationName", unlike the "diName" used in
          * the DI list keys.
          */
         public static final String IN_DI_NAME = SEARCH + ".deliveryInstallationName";
         public static final String IN_DEPOSIT_LOC = SEARCH + ".depositLocation";
         public static final String IN_DEPOSIT_DATE = SEARCH + ".depositDate";
         /**
          * Resolves to "drPanel.reviewTab.searchIn.deliveryStartDate".
          */
         public static final String IN_DELIVERY_START_DATE = SEARCH + ".deliveryStartDate"; 
         /**
          * Resolves to "drPanel.reviewTab.searchIn.titleOfMailPiece".
          */
         public static final String IN_TITLE_OF_MAIL_PIECE = SEARCH + ".titleOfMailPiece";
         public static final String IN_REFERENCE1 = SEARCH + ".reference1";
         public static final String IN_REFERENCE2 = SEARCH + ".reference2";
         /**
          * Resolves to "drPanel.reviewTab.searchIn.costCentre".
          */
         public static final String IN_COST_CENTRE = SEARCH + ".costCentre";

         /**
          * Same names as DescribeTab's instruction keys but under "drPanel.reviewTab.", so the two
          * tabs can carry different text.
          */
         public static final String MAILING_PLAN_INSTRUCTIONS_1 = RT_PREFIX + "mailingPlanInstructions1";
         public static final String MAILING_PLAN_INSTRUCTIONS_2 = RT_PREFIX + "mailingPlanInstructions2";
      }


      // Printing and Packaging Preparation IDs
      public static class PrintTab {
         /**
          * Gives "drPanel.printTab."; many keys below put a sub-group and a dot inside their
          * suffix instead of using a second prefix constant.
          */
         private static final String PT_PREFIX = DrPanel.PREFIX + "printTab.";

         /**
          * Resolves to "drPanel.printTab.title".
          */
         public static final String TITLE = PT_PREFIX + "title";


         // Container and Mail String Panel
         public static final String MP_ORG_SEP = PT_PREFIX + "mailPrep.organizationSeperator";
         /**
          * The suffix holds its own sub-group, giving "drPanel.printTab.mailPrep.calcSeperator".
          */
         public static final String MP_CALC_SEP = PT_PREFIX + "mailPrep.calcSeperator";
         /**
          * Two dots inside the suffix give "drPanel.printTab.mailPrep.help.nonPrinted".
          */
         public static final String MP_HELP_NON_PRINTED = PT_PREFIX + "mailPrep.help.nonPrinted";
         // Containers
         public static final String CONT_SEP = PT_PREFIX + "containers.seperator";
         /**
          * Container keys sit under "drPanel.printTab.containers.", for example
          * "drPanel.printTab.containers.piecePerBundle".
          */
         public static final String CONT_PIECES = PT_PREFIX + "containers.piecePerBundle";
         public static final String CONT_BUNDLES = PT_PREFIX + "containers.bundlePerContainer";
         public static final String CONT_TYPE = PT_PREFIX + "containers.containerType";
         /**
          * Resolves to "drPanel.printTab.containers.fixedNumber"; the brick-pile and consolidation
          * groups each have their own fixedNumber key.
          */
         public static final String CONT_FIXEDNUM = PT_PREFIX + "containers.fixedNumber";
         // Bricked Piled Mail Strings
         public static final String BRICK_SEP = PT_PREFIX + "brickPile.seperator";
         /**
          * Resolves to "drPanel.printTab.brickPile.useWhenAllowed".
          */
         public static final String BRICK_ALLOWED = PT_PREFIX + "brickPile.useWhenAllowed";
         public static final String BRICK_PIECES =PT_PREFIX +"brickPile.piecePerBundle";
         /**
          * Resolves to "drPanel.printTab.brickPile.msType".
          */
         public static final String BRICK_TYPE = PT_PREFIX +"brickPile.msType";
         public static final String BRICK_FIXEDNUM =PT_PREFIX+"brickPile.fixedNumber";
         // Mail Strings Consolidation
         public static final String CONSO_SEP = PT_PREFIX +"consolidation.seperator";
         /**
          * Resolves to "drPanel.printTab.consolidation.calculate".
          */
         public static final String CONSO_CALCULATE = PT_PREFIX + "consolidation.calculate";
         /**
          * Resolves to "drPanel.printTab.consolidation.containersPerMS".
          */
         public static final String CONSO_CONT = PT_PREFIX + "consolidation.containersPerMS";
         public static final String CONSO_TYPE =  PT_PREFIX + "consolidation.msType";
         public static final String CONSO_FIXEDNUM = PT_PREFIX+"consolidation.fixedNumber";
         /**
          * Resolves to "drPanel.printTab.lookgood.label", with the group before the item name.
          */
         public static final String LABEL_LOOK_GOOD = PT_PREFIX + "lookgood.label";

         // Print Manager
         public static final String PM_SEP = PT_PREFIX +"printManager.seperator";
         /**
          * Print manager keys sit under "drPanel.printTab.printManager.", for example
          * "drPanel.printTab.printManager.display".
          */
         public static final String PM_DISPLAY = PT_PREFIX +"printManager.display";
         /**
          * The three display filters end in ".notPrinted", ".printed" and ".all" under that group.
          */
         public static final String PM_NOTPRINTED = PT_PREFIX + "printManager.notPrinted";
         public static final String PM_PRINTED = PT_PREFIX + "printManager.printed";
         public static final String PM_ALL = PT_PREFIX + "printManager.all";
         /**
          * Resolves to "drPanel.printTab.printManager.numOfPages".
          */
         public static final String PM_PAGES = PT_PREFIX + "printManager.numOfPages";
         public static final String PM_CONTLABELS = PT_PREFIX + "printManager.containerLabels";
         /**
          * Resolves to "drPanel.printTab.printManager.MSLabels"; PM_MSLABELS_EXCLUDING_NPS below
          * is a separate entry.
          */
         public static final String PM_MSLABELS = PT_PREFIX + "printManager.MSLabels";
         public static final String PM_MSLABELS_EXCLUDING_NPS = PT_PREFIX + "printManager.MSLabelsExcludingNPS";
         public static final String PM_SORT = PT_PREFIX + "printManager.sort";
         /**
          * Despite its PM_ name this key is outside the printManager group:
          * "drPanel.printTab.suppressPrinting.notice".
          */
         public static final String PM_NOTICE = PT_PREFIX + "suppressPrinting.notice";

         //Printing Lists
         public static final String PM_COL_PRINTED = PT_PREFIX + "printManager.col.printed";
         /**
          * Column keys add a further "col." level, for example
          * "drPanel.printTab.printManager.col.transport".
          */
         public static final String PM_COL_TRANSPORT = PT_PREFIX + "printManager.col.transport";
         /**
          * Resolves to "drPanel.printTab.printManager.col.deliveryStartDate".
          */
         public static final String PM_COL_DELIVERYSTARTDATE =
               PT_PREFIX + "printManager.col.deliveryStartDate";
         public static final String PM_COL_CONTAINERS = PT_PREFIX + "printManager.col.containers";
         public static final String PM_COL_MS = PT_PREFIX + "printManager.col.ms";
         /**
          * Resolves to "drPanel.printTab.printManager.col.brickPiled".
          */
         public static final String PM_COL_BRICKPILED = PT_PREFIX + "printManager.col.brickPiled";

         /**
          * Resolves to "drPanel.printTab.allMailingPieces".
          */
         public static final String ALL_MAILING_PIECE = PT_PREFIX + "allMailingPieces";
         public static final String ALL_DELIVERY_INSTALLATIONS =
               PT_PREFIX + "allDeliveryInstallations";
         /**
          * Resolves to "drPanel.printTab.uponReceiptDeliveryStartDate".
          */
         public static final String UPON_RECEIPT_DELIVERY_START_DATE =
               PT_PREFIX + "uponReceiptDeliveryStartDate";
         //Tray Label Calculations
         public static final String LABEL_CALCULATE_CALCULATE =
               PT_PREFIX + "requestCalculate.calculateLabel";
         /**
          * Resolves to "drPanel.printTab.useNPS", directly under the tab prefix.
          */
         public static final String LABEL_USE_NPS = PT_PREFIX + "useNPS";
         // override counts
         public static final String OVER_TITLE = PT_PREFIX + "override";
         /**
          * OVER_USING_FIXED and OVER_USING_CALC resolve to "drPanel.printTab.overrideUsingFixed"
          * and "drPanel.printTab.overrideUsingCalc".
          */
         public static final String OVER_USING_FIXED = PT_PREFIX + "overrideUsingFixed";
         public static final String OVER_USING_CALC = PT_PREFIX +"overrideUsingCalc";

         // Generic Printing Strings
         public static final String PRINT_INFO = PT_PREFIX + "printInfo";
         /**
          * Resolves to "drPanel.printTab.type4mix".
          */
         public static final String TYPE_4_MIX = PT_PREFIX + "type4mix";
         public static final String DIRECT_TO_DI = PT_PREFIX +"directToDi";
         public static final String NOT_CALCULATED = PT_PREFIX +"notCalculated";
         /**
          * Resolves to "drPanel.printTab.overrideDialog.title", a different key from OVER_TITLE,
          * which is "drPanel.printTab.override".
          */
         public static final String OVERRIDE_TITLE = PT_PREFIX +"overrideDialog.title";


         //User instructions
         public static final String BEFORE_CALC_INSTRUCTIONS_1 = PT_PREFIX + "beforeCalculation1";
         /**
          * The two before-calculation keys end in "beforeCalculation1" and "beforeCalculation2".
          */
         public static final String BEFORE_CALC_INSTRUCTIONS_2 = PT_PREFIX + "beforeCalculation2";
         public static final String BEFORE_FINALIZE_INSTRUCTIONS = PT_PREFIX + "beforeFinalize";
         public static final String WEIGHT_INSTRUCTION = PT_PREFIX + "weightInstruction";
         /**
          * Resolves to "drPanel.printTab.afterFinalize".
          */
         public static final String AFTER_FINALIZE_INSTRUCTIONS = PT_PREFIX + "afterFinalize";
      }
   }

   /**
    * Holds String IDs for use in the Delivery Coverage Dialog.
    */
   public static class DeliveryCoverageDialog {
      /**
       * Gives "delCoverageDialog."; every key in this class sits directly under it, with no
       * sub-groups.
       */
      private static final String PREFIX = "delCoverageDialog.";

      /**
       * Resolves to "delCoverageDialog.title".
       */
      public static final String TITLE = PREFIX + "title";

      public static final String DCF_SEPERATOR = PREFIX + "dcfSeperator";
      /**
       * The DCF_ start of the constant names is not in the keys: this resolves to
       * "delCoverageDialog.targetAreas".
       */
      public static final String DCF_TARGET_AREAS = PREFIX + "targetAreas";
      public static final String DCF_DELIVERY_MODES = PREFIX + "deliveryModes";
      /**
       * Resolves to "delCoverageDialog.houses"; DCF_ALL_TYPES below is
       * "delCoverageDialog.allTypes".
       */
      public static final String DCF_HOUSES = PREFIX + "houses";
      public static final String DCF_APTS = PREFIX + "apts";
      public static final String DCF_FARMS = PREFIX + "farms";
      public static final String DCF_BUSINESSES = PREFIX + "businesses";
      public static final String DCF_ALL_TYPES = PREFIX + "allTypes";

      /**
       * The mode keys use two-letter lowercase suffixes, for example "delCoverageDialog.cf".
       */
      public static final String DCF_CF = PREFIX + "cf";
      public static final String DCF_DR = PREFIX + "dr";
      public static final String DCF_GD = PREFIX + "gd";
      public static final String DCF_LB = PREFIX + "lb";
      /**
       * Resolves to "delCoverageDialog.lc"; LC_WARNING below is the separate key
       * "delCoverageDialog.lcWarning".
       */
      public static final String DCF_LC = PREFIX + "lc";
      public static final String DCF_MR = PREFIX + "mr";
      public static final String DCF_RR = PREFIX + "rr";
      /**
       * Resolves to "delCoverageDialog.ss".
       */
      public static final String DCF_SS = PREFIX + "ss";

      /**
       * Resolves to "delCoverageDialog.demandAll".
       */
      public static final String DEMAND_ALL = PREFIX + "demandAll";
      public static final String DEMAND_HIGH = PREFIX + "demandHigh";
      /**
       * Resolves to "delCoverageDialog.demandLevel".
       */
      public static final String DEMAND_LEVEL = PREFIX + "demandLevel";
      public static final String DEMAND_STANDARD = PREFIX + "demandStandard";

      /**
       * Resolves to "delCoverageDialog.autoComplete".
       */
      public static final String DCF_AUTO_COMPLETE = PREFIX + "autoComplete";
      public static final String DCF_ALL_POINTS = PREFIX + "allPointsOfCall";
      /** Warning message for the LC delivery mode **/
      public static final String LC_WARNING = PREFIX + "lcWarning";

      /**
       * Resolves to "delCoverageDialog.gaqsSeperator".
       */
      public static final String GAQS_SEPERATOR =PREFIX + "gaqsSeperator";
      /**
       * The GAQS_ start is not in the key: this resolves to "delCoverageDialog.province".
       */
      public static final String GAQS_PROVINCE =PREFIX + "province";
      /**
       * Resolves to "delCoverageDialog.daorPostalCode".
       */
      public static final String GAQS_DA_OR_POSTAL_CODE = PREFIX + "daorPostalCode";
      /**
       * Resolves to "delCoverageDialog.allProvincesDesc".
       */
      public static final String GAQS_ALL_PROVINCES = PREFIX + "allProvincesDesc";

      /**
       * Unlike the DCF_ and GAQS_ keys, these keep their start in the suffix, for example
       * "delCoverageDialog.gasHouses".
       */
      public static final String GAS_SEPERATOR = PREFIX + "gasSeperator";
      public static final String GAS_HOUSES = PREFIX + "gasHouses";
      public static final String GAS_APARTMENTS = PREFIX + "gasApartments";
      public static final String GAS_FARMS = PREFIX + "gasFarms";
      public static final String GAS_BUSINESSES = PREFIX + "gasBusinesses";
      /**
       * Resolves to "delCoverageDialog.gasDemand".
       */
      public static final String GAS_DEMAND = PREFIX + "gasDemand";

      /**
       * Resolves to "delCoverageDialog.expectedStartDate".
       */
      public static final String EXPECTED_START_DATE = PREFIX + "expectedStartDate";
      public static final String HOUSEHOLDER_COUNTS = PREFIX + "householderCounts";
      /**
       * Resolves to "delCoverageDialog.pocSelected".
       */
      public static final String POC_SELECTED = PREFIX + "pocSelected";
      /**
       * NODE_URBAN and NODE_RURAL resolve to "delCoverageDialog.urban" and
       * "delCoverageDialog.rural".
       */
      public static final String NODE_URBAN = PREFIX + "urban";
      public static final String NODE_RURAL = PREFIX + "rural";

      /**
       * Constructs a DeliveryCoverageDialog. This constructor is private, as this class contains only static constants.
       */
      private DeliveryCoverageDialog() {}
   }

   /**
    * Holds String IDs for use in the Piece Update Dialog.
    */
   public static class PieceUpdateDialog {
      /**
       * Gives "pieceUpdateDialog."; this class holds only two keys.
       */
      private static final String PREFIX = "pieceUpdateDialog.";

      public static final String TITLE = PREFIX + "title";
      /**
       * Resolves to "pieceUpdateDialog.deliveryCoverageMessage".
       */
      public static final String DELIVERY_COVERAGE_MESSAGE = PREFIX + "deliveryCoverageMessage";

      /**
       * Constructs a PieceUpdateDialog. This constructor is private, as this class contains only static constants.
       */
      private PieceUpdateDialog() {}
   }

   /**
    * Holds ResourceBundle IDs for enums.
    */
   public static class Enums {
      /**
       * Base for the enum keys; each nested class adds its own segment, as in
       * "enums.depositDateType.".
       */
      private static final String PREFIX = "enums.";

      /**
       * Holds keys under "enums.depositDateType."; its constant names and suffixes differ, as the
       * two fields show.
       */
      public static class DepositDateType {
         /**
          * Reads the enclosing Enums.PREFIX unqualified, since this class declares no PREFIX of
          * its own.
          */
         private static final String DDT_PREFIX = PREFIX + "depositDateType.";

         /**
          * Constant name and suffix differ: this resolves to "enums.depositDateType.depositDate".
          */
         public static final String DELIVERY_DEPOSIT_DATE = DDT_PREFIX + "depositDate";
         /**
          * Resolves to "enums.depositDateType.deliveryDate", not "deliveryStartDate".
          */
         public static final String DELIVERY_START_DATE = DDT_PREFIX + "deliveryDate";
      }

      /**
       * Holds keys under "enums.consolidationType.", whose suffixes are lowercase with
       * underscores.
       */
      public static class ConsolidationType {
         private static final String CT_PREFIX = PREFIX + "consolidationType.";

         /**
          * Resolves to "enums.consolidationType.di_level".
          */
         public static final String DI_LEVEL = CT_PREFIX + "di_level";
         public static final String NONE_MANUAL = CT_PREFIX + "none_manual";
         /**
          * Resolves to "enums.consolidationType.nps_presort".
          */
         public static final String NPS_PRESORT = CT_PREFIX + "nps_presort";
      }
   }

   /**
    * Holds String IDs for use in the Delivery Installation Dialog.
    */
   public static class DeliveryInstallationDialog {
      /**
       * Gives "delInstallationDialog."; every key in this class sits directly under it.
       */
      private static final String PREFIX = "delInstallationDialog.";

      public static final String TITLE = PREFIX + "title";
      /**
       * The key reads "separator" while the constant name reads SEPERATOR: this resolves to
       * "delInstallationDialog.separator".
       */
      public static final String TITLE_SEPERATOR = PREFIX + "separator";

      /**
       * Resolves to "delInstallationDialog.fsaPc".
       */
      public static final String FSA_PC = PREFIX + "fsaPc";
      public static final String DM_TYPE = PREFIX + "dmType";
      /**
       * DM_TYPE and DM_ID resolve to "delInstallationDialog.dmType" and
       * "delInstallationDialog.dmId".
       */
      public static final String DM_ID = PREFIX + "dmId";
      public static final String DI_NAME = PREFIX + "diName";
      /**
       * Resolves to "delInstallationDialog.demandLevel", distinct from the same-named keys in
       * DeliveryCoverageDialog and ReviewTab.
       */
      public static final String DEMAND_LEVEL = PREFIX + "demandLevel";

      /**
       * The four count keys each have an override counterpart below, for example HOUSES is
       * "delInstallationDialog.houses" and OVERRIDE_HOUSES is
       * "delInstallationDialog.overrideHouses".
       */
      public static final String HOUSES = PREFIX + "houses";
      public static final String APARTMENTS = PREFIX + "apartments";
      public static final String FARMS = PREFIX + "farms";
      public static final String BUSINESSES = PREFIX + "businesses";
      /**
       * Resolves to "delInstallationDialog.total"; TOTAL_PIECES below is the separate
       * "delInstallationDialog.totalPieces".
       */
      public static final String TOTAL = PREFIX + "total";

      public static final String OVERRIDE_HOUSES = PREFIX + "overrideHouses";
      public static final String OVERRIDE_APARTMENTS = PREFIX + "overrideApartments";
      public static final String OVERRIDE_FARMS = PREFIX + "overrideFarms";
      public static final String OVERRIDE_BUSINESSES = PREFIX + "overrideBusinesses";
      /**
       * Resolves to "delInstallationDialog.override".
       */
      public static final String OVERRIDE = PREFIX + "override";
      public static final String TOTAL_PIECES = PREFIX + "totalPieces";
      /**
       * Resolves to "delInstallationDialog.removeWalk".
       */
      public static final String REMOVE_WALK = PREFIX + "removeWalk";
      /**
       * Resolves to "delInstallationDialog.countCorrection".
       */
      public static final String COUNT_CORRECTION = PREFIX +"countCorrection";
      /**
       * Constant name and suffix differ: this resolves to "delInstallationDialog.diPostalAndName".
       */
      public static final String DI_CODE_AND_NAME = PREFIX +"diPostalAndName";
      
      /**
       * Constructs a DeliveryInstallationDialog. This constructor is private, as this class contains only static
       * constants.
       */
      private DeliveryInstallationDialog() {}
   }
}
