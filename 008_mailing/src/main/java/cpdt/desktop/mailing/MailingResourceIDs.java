/*
 * Supplies the string keys used by the mailing desktop module, grouped into nested static classes
 * by screen, dialog, wizard, menu or action. Each group builds its keys by concatenating a group
 * prefix with a fixed suffix, and nested groups extend the parent's prefix, so Job.Create.TITLE
 * comes out as "job.mailing.create.title". Several groups extend the matching group of ResourceIDs
 * and read a PREFIX they inherit from it. Keys built only from literals and prefixes declared here
 * are compile-time constants, so the compiler copies their text into the classes that read them,
 * and changing one means recompiling those readers. No class here holds state or needs an
 * instance.
 */
package cpdt.desktop.mailing;

import cpdt.desktop.util.ResourceIDs;

public class MailingResourceIDs extends ResourceIDs {
	/**
	 * Protected, so subclasses could call it, but the body throws once the ResourceIDs constructor
	 * has run. No instance of this class or of any subclass can finish construction, which leaves
	 * the static constants as the only way to use it.
	 */
	protected MailingResourceIDs() {
		super();
		
		throw new IllegalArgumentException("Don't instantiate");
	}

	/**
	 * Keys for mailing jobs, rooted at "job.mailing.". The nested Create, Edit and Delete groups
	 * each chain their own segment onto Job.PREFIX; Preferences does not.
	 */
	public static class Job {
		private static final String PREFIX = "job.mailing.";

		public static final String OBJECT_NAME 		= PREFIX + "objectname";
		public static final String OBJECT_NAME_PLURAL 	= PREFIX + "objectnamePlural";
		public static final String SMALL_ICON		= PREFIX + "smallicon";
		/**
		 * The key text is "job.mailing.inProgressDR.tooltip".
		 */
		public static final String IN_PROGRESS_TOOOLTIP = PREFIX + "inProgressDR.tooltip";

		/**
		 * Private, so only code inside this top-level class could create a Job, and none here
		 * does.
		 */
		private Job() {
			super();
		}

		public static class Create {
			/**
			 * Written as Job.PREFIX because a bare PREFIX in this initializer would name the field
			 * being declared, and the compiler rejects that self-reference. The result is
			 * "job.mailing.create.".
			 */
			private static final String PREFIX = Job.PREFIX + "create.";

			public static final String TITLE	 = PREFIX + "title";
			public static final String LABEL	 = PREFIX + "label";
			/**
			 * Create, Edit and Delete each end their action key in "jobAction", e.g.
			 * "job.mailing.create.jobAction", whereas the Mailing groups further down end theirs
			 * in "action".
			 */
			public static final String CREATE_ACTION = PREFIX + "jobAction";

			private Create() {
				super();
			}
		}

		public static class Edit {
			private static final String PREFIX = Job.PREFIX + "edit.";

			public static final String TITLE	 = PREFIX + "title";
			public static final String LABEL	 = PREFIX + "label";
			/**
			 * The constant is named RENAME_ACTION but its key is the edit group's action key,
			 * "job.mailing.edit.jobAction".
			 */
			public static final String RENAME_ACTION = PREFIX + "jobAction";

			private Edit() {
				super();
			}
		}

		public static class Delete {
			private static final String PREFIX = Job.PREFIX + "delete.";

			public static final String TITLE 	 = PREFIX + "title";
			public static final String LABEL 	 = PREFIX + "label";
			public static final String DELETE_ACTION = PREFIX + "jobAction";

			private Delete() {
				super();
			}
		}
		
		/**
		 * Unlike its siblings this group starts from "jobPreferences." rather than Job.PREFIX, and
		 * its LBL_ keys are full literals that use no prefix at all. So TITLE is
		 * "jobPreferences.title" while LBL_CONTRACT is "preferences.billingInfo.contract".
		 */
		public static class Preferences {
			private static final String PREFIX = "jobPreferences.";
			
			public static final String TITLE = PREFIX + "title";
			public static final String LBL_CONTRACT = "preferences.billingInfo.contract";
			public static final String LBL_PAID_BY_CUST_NUM = "preferences.billingInfo.paidByCustNumber";
			public static final String LBL_METHOD_OF_PAYMENT = "preferences.billingInfo.methodOfPayment";
			public static final String LBL_DEPOSIT_LOCATION = "preferences.billingInfo.defaultDepositLocation";
			public static final String LBL_PICKUP = "preferences.billingInfo.pickup";
			public static final String LBL_DEFAULT_TEMPLATE = "preferences.template";
			
			/**
			 * Resolves to "jobPreferences.jobAction". The Action group's JOB_PREFERENCES is a
			 * separate bare id, "jobPreferences", and the two strings are not equal.
			 */
			public static final String SAVE_ACTION  = PREFIX + "jobAction";
		}
	}

	/**
	 * Holds a single key, "enums.notificationSubject", with no prefix chaining.
	 */
	public static class NotificationEmailSubjects extends EnumConstants {
		public final static String KEYS = "enums.notificationSubject";

		private NotificationEmailSubjects() {
			super();
		}
	}

	/**
	 * Same layout as Job, rooted at "mailing.". The nested groups chain "create.", "edit." and
	 * "delete." and end their action key in "action", giving for example "mailing.delete.action".
	 */
	public static class Mailing {
		private static final String PREFIX = "mailing.";

		public static final String OBJECT_NAME 			= PREFIX + "objectname";
		public static final String OBJECT_NAME_PLURAL 	= PREFIX + "objectnamePlural";
		public static final String SMALL_ICON		= PREFIX + "smallicon";
		public static final String TITLE		= PREFIX + "title";

		private Mailing() {
			super();
		}

		public static class Create {
			private static final String PREFIX = Mailing.PREFIX + "create.";

			public static final String TITLE	 = PREFIX + "title";
			public static final String LABEL	 = PREFIX + "label";
			public static final String CREATE_ACTION = PREFIX + "action";

			private Create() {
				super();
			}
		}

		public static class Edit {
			private static final String PREFIX = Mailing.PREFIX + "edit.";

			public static final String TITLE	 = PREFIX + "title";
			public static final String LABEL	 = PREFIX + "label";
			/**
			 * As in Job.Edit, RENAME_ACTION maps to the edit group's action key, here
			 * "mailing.edit.action".
			 */
			public static final String RENAME_ACTION = PREFIX + "action";

			private Edit() {
				super();
			}
		}

		public static class Delete {
			private static final String PREFIX = Mailing.PREFIX + "delete.";

			public static final String TITLE 	 = PREFIX + "title";
			public static final String LABEL 	 = PREFIX + "label";
			public static final String DELETE_ACTION = PREFIX + "action";

			private Delete() {
				super();
			}
		}
	}
	
	/**
	 * Keys for the DR list panel. Column headings sit under a private column stem, so COL_STATUS
	 * resolves to "drListPanel.columnName.status".
	 */
	public static class DrListPanel {
		private static final String PREFIX = "drListPanel.";
		
		public static final String TITLE = PREFIX + "title";
		public static final String ICON = PREFIX + "icon";
		
		/**
		 * Kept private so that only the finished column keys are exposed. Adding a column means
		 * appending one more suffix to this stem.
		 */
		private final static String COLUMN_PREFIX	= PREFIX + "columnName.";		
		public final static String COL_STATUS = COLUMN_PREFIX + "status";
		public final static String COL_PRODUCT_TYPE = COLUMN_PREFIX + "productType";
		public final static String COL_MAILING_TYPE = COLUMN_PREFIX + "mailingType";
		public final static String COL_MAILING_DATE = COLUMN_PREFIX + "mailingDate";
		public final static String COL_CUSTOMER_REF = COLUMN_PREFIX + "customerRef";
		public final static String COL_CONTRACT = COLUMN_PREFIX + "contract";
		public final static String COL_PAIDBY = COLUMN_PREFIX + "paidby";
		public final static String COL_PAYMENT_METHOD = COLUMN_PREFIX + "paymentMethod";
		public final static String COL_RECEIVING_LOCATION = COLUMN_PREFIX + "reclocation";
		
		private DrListPanel() {
			super();
		}

	}

	/**
	 * Extends the base NavigationTree group but declares its own private "tree." stem. Inside this
	 * class and its nested groups, that field hides any PREFIX inherited from the base.
	 */
	public static class NavigationTree
					extends ResourceIDs.NavigationTree {
		private final static String PREFIX = "tree.";

		private NavigationTree() {
			super();
		}

		public static class Mailings {
			/**
			 * Mailings declares no PREFIX, so the bare name finds NavigationTree's "tree.".
			 * DEFAULT_NAME therefore becomes "tree.mailing.job.defaultname".
			 */
			private final static String JOB			= PREFIX + "mailing.job.";

			public final static String DEFAULT_NAME = JOB + "defaultname";
			public final static String DEFAULT_ICON = JOB + "defaulticon";
			public final static String JOB_ICON		= JOB + "icon";

			private Mailings() {
				super();
			}
		}
		public static class MailingPlans {
			
			/**
			 * Also chains onto NavigationTree's "tree.", giving "tree.mailingPlans.name" and
			 * "tree.mailingPlans.icon".
			 */
			private static final String MAILING_PLANS_PREFIX			= PREFIX + "mailingPlans.";
			
			public static final String NODE_NAME = MAILING_PLANS_PREFIX + "name";
			public static final String NODE_ICON = MAILING_PLANS_PREFIX + "icon";
		
			private MailingPlans(){
				super();
			}
		}

	}

	/**
	 * Action ids are bare names with no prefix, unlike the resource keys elsewhere in this file,
	 * and several differ from their constant names: PREVIEW_SOM is "openSomView" and
	 * REG_LM_PRINT_LABEL is "printLabel". The values declared in this class are all distinct. A
	 * new value that repeated one of them would make the two constants equal and impossible to
	 * tell apart.
	 */
	public static class Action
					extends ResourceIDs.Action {
		public static final String ADD_DA = "addDeliveryArea";
		public static final String ADD_PREVIEWD_DA = "addDeliveryAreaFromPreview";
		public static final String REMOVE_DA = "removeDeliveryArea";
		public static final String START_MAILING_PREVIEW = "startMailingPreview";
		public static final String GENERATE_MAILING_STATEMENT = "generateMailingStatement";
		public static final String GENERATE_NONPARTNER_STATEMENT = "generateNonpartnerStatement";
		
		public static final String CREATE_DR_TEMPLATE = "createDRTemplate";
		public static final String LOAD_DR_TEMPLATE = "loadDRTemplate";
		public static final String QUICK_FIND_TEMPLATE_ITEM = "quickFindTemplateItem";
		public static final String DELETE_TEMPLATE_ITEM = "deleteTemplateItem";
		public static final String EXPORT_TEMPLATE_ITEM = "exportTemplateItem";
		public static final String IMPORT_TEMPLATE_ITEM = "importTemplateItem";
		public static final String CREATE_DR_BY_TEMPLATE = "createDRByTemplate";
		/**
		 * The ACTION_DLG_ pair are ordinary ids as well, "saveDrAsTemplate" and
		 * "loadDrFromTemplate". They are distinct from CREATE_DR_TEMPLATE and LOAD_DR_TEMPLATE.
		 */
		public static final String ACTION_DLG_SAVE_DR_AS_TEMPLATE = "saveDrAsTemplate";
		public static final String ACTION_DLG_LOAD_DR_FROM_TEMPLATE = "loadDrFromTemplate";		
		
		public static final String JOB_PREFERENCES = "jobPreferences";
		
		public static final String TRANSMIT = "transmit";
		public static final String FINALIZE_DR = "finalizeDr";
		public static final String UN_FINALIZE_DR = "unFinalizeDr";
	 	public static final String REG_LM_PRINT_LABEL = "printLabel";
	 	public static final String PRINT_DEPOSIT_SOM = "printDepositSom";
		public static final String PREVIEW_SOM = "openSomView";
		public static final String REPRINT_SOM = "reprintMailingStatement";		
		public static final String REPRINT_ISH = "reprintISH";
		public static final String VOID_SOM = "voidSom";
		public static final String PRINT_DISTRO_PLAN_SUMMARY = "printDistroPlanSummary";
	 	public static final String PRINT_DISTRO_PLAN_DETAILED = "printDistroPlanDetailed";
        public static final String EXPORT_DISTRO_PLAN = "exportDistroPlan";
        public static final String PROCESS_ACTIVE_ISH = "processActiveISH";
        public static final String SKIP_ACTIVE_ISH = "skipActiveISH";
        public static final String CONTINUE_ACTIVE_ISH = "continueActiveISH";
        public static final String CANCEL_ACTIVE_ISH = "cancelActiveISH";
		public final static String LAUNCH_SIZE_CALC = "launchSizeCalc";
		public final static String NEW_AA_DR = "newAADr";
		public final static String NEW_PUBS_DR = "newPubsDr";
		public final static String NEW_LM_DR = "newLmDr";
		public final static String NEW_IILP_DR = "newIilpDr";
		public final static String NEW_UA_DR = "newUADr";
		public final static String NEW_DR_FROM_FOLDER_TEMPL = "newDrFromFolderTempl";
		public final static String NEW_DR_FROM_TEMPL = "newDrFromTempl";
		public final static String NEW_DR_FROM_MP = "newDrFromMp";
		public final static String EDIT_DEPOSIT_LOCATIONS = "editDepositLocations";
		public final static String EDIT_RECEIVING_LOCATIONS = "editReceivingLocations";
		public final static String IMPORT = "import";
		public final static String CALENDAR = "calendar";
		public final static String ADD_PIECE = "addPiece";
		public final static String UPDATE_PIECE = "updatePiece";
		public final static String CANCEL_PIECE_CHANGES = "cancelPieceChanges";
		public final static String DELETE_PIECE = "deletePiece";
		public final static String BULK_EDIT_PIECES = "bulkEditPieces";
		public final static String ADD_DETAIL_ROW = "addDetailRow";
		public final static String DELETE_DETAIL_ROW = "deleteDetailRow";
		public static final String EDIT_PRESORT_DETAILS = "editPresortDetails";
		public static final String ADD_AWD = "addAWD";
		public static final String UPDATE_AWD = "updateAWD";
		public static final String CANCEL_AWD_CHANGES = "cancelAWDChanges";
		public static final String DELETE_AWD = "deleteAWD";
		/**
		 * The menu entry and the panel entry carry different ids, ending "InMenu" and "InPanel". A
		 * lookup by id therefore reaches two separate entries.
		 */
		public final static String UPLOAD_MAILING_PLAN_IN_MENU = "uploadMailingPlanInMenu";
		public final static String UPLOAD_MAILING_PLAN_IN_PANEL = "uploadMailingPlanInPanel";
		public final static String DELETE_MAILING_PLAN = "deleteMailingPlan";
		public final static String QUICK_FIND_MAILING_PLAN = "quickFindMailingPlan";
		public final static String PRINT_RMITEM = "printRMItem";
		public final static String CANCEL_RMITEM = "cancelRMItem";
		public final static String DELETE_RMITEM = "deleteRMItem";
		public final static String SEARCH_RMITEMS = "searchRMItems";
		
		/**
		 * Each of these two tasks has a second id ending in "Done" next to its start id.
		 */
		public final static String GENERATE_MAILING_PLAN = "generateMailingPlan";
		public final static String GENERATE_MAILING_PLAN_DONE = "generateMailingPlanDone";
		public final static String CALCULATE_LABELS = "calculateLabels";
		public final static String CALCULATE_LABELS_DONE = "calculateLabelsDone";
	}
	
	/**
	 * One key, "historyListPanel.manifestTitle".
	 */
	public static class HistoryListPanel {
		private static final String PREFIX = "historyListPanel.";
		
		public final static String MFT_TITLE = PREFIX + "manifestTitle";
		
		private HistoryListPanel(){
			super();
		}
	}
	
	/**
	 * Keys for the bulk piece editor, all under "pieceBulkEdit.". The field keys after the marker
	 * comment follow the same pattern, e.g. "pieceBulkEdit.weightPerPiece".
	 */
	public static class PieceBulkEdit{
		
		private static final String PREFIX = "pieceBulkEdit.";
		
		public final static String PIECE_BULK_EDIT_TITLE = PREFIX + "title";
		/**
		 * Like every other constant here this is a key, "pieceBulkEdit.valuesSeparator", and not
		 * the separator text itself.
		 */
		public final static String VALUES_SEPARATOR = PREFIX + "valuesSeparator";
		public final static String PIECE_LIST_TITLE = PREFIX + "pieceListTitle";
		
		//fields
		public final static String DEPOSIT_LOCATION = PREFIX + "depositLocation";
		public final static String DATE_OF_DEPOSIT = PREFIX + "dateOfDeposit";
		public final static String COST_CENTER = PREFIX + "costCenter";
		public final static String CLEAR_COST_CENTER = PREFIX + "clearCostCenter"; 
		public final static String WEIGHT_PER_PIECE = PREFIX + "weightPerPiece";
		
		private PieceBulkEdit(){
			super();
		}		
	}
	
	/**
	 * Keys for the mailing preview, rooted at "mailingPreview.". The nested groups read this
	 * PREFIX directly, so BillingInfo.PAID_BY is "mailingPreview.billingInfo.paidBy".
	 */
	public static class MailingPreview {
		private static final String PREFIX = "mailingPreview.";

		public static final String OBJECT_NAME 		= PREFIX + "objectname";
		public static final String OBJECT_NAME_PLURAL 	= PREFIX + "objectnamePlural";
		public static final String TITLE 		= PREFIX + "title";
		public static final String TITLE_RECONCILED			= PREFIX + "titleReconciled";
		public static final String ICON 		= PREFIX + "icon";
		public static final String PARTNER_CHECKBOX_LABEL	= PREFIX + "partnerCheckboxLabel";
		public static final String PARTNER_DISCOUNT_DISPLAY	= PREFIX + "partnerDiscountDisplay";

		/**
		 * Protected, unlike most constructors here; AddressedStatementOfMailing below extends this
		 * class and calls it through super().
		 */
		protected MailingPreview() {
			super();
		}

		public static class BillingInfo {
			/**
			 * Each key spells out the "billingInfo." segment by hand instead of going through a
			 * sub-stem the way Charge does.
			 */
			public static final String SEPERATOR_BILLING_DATA = PREFIX + "billingInfo.title";
			public static final String MAILED_ON_BEHALF = PREFIX + "billingInfo.mailedOnBehalf";
			public static final String PAID_BY = PREFIX + "billingInfo.paidBy";
			public static final String CONTRACT = PREFIX + "billingInfo.contract";
			public static final String CUSTOMER_REFERENCE = PREFIX + "billingInfo.customerReference";
			public static final String MAILING_TYPE = PREFIX + "billingInfo.mailingType";
			public static final String CIF = PREFIX + "billingInfo.cif";
		}

		public static class ItemList {
			public static final String SEPERATOR_MAILING_PREVIEW_ITEM = PREFIX + "itemList.title";
		}

		public static class Charge {
			/**
			 * CHARGE_PREFIX is "mailingPreview.charge.", so SUB_TOTAL resolves to
			 * "mailingPreview.charge.subTotal".
			 */
			private static final String CHARGE_PREFIX = PREFIX + "charge.";

			/**
			 * Built as PREFIX plus "charge.title", which equals CHARGE_PREFIX plus "title". Both
			 * spellings give "mailingPreview.charge.title", so the two stems must stay in step.
			 */
			public static final String SEPERATOR_CHARGE = PREFIX + "charge.title";
			public static final String SUB_TOTAL = CHARGE_PREFIX + "subTotal";
			public static final String POSTAGE = CHARGE_PREFIX + "postage";
			public static final String ADJUSTMENT = CHARGE_PREFIX + "adjustment";
			public static final String OPTION_ADJUSTMENT = CHARGE_PREFIX + "optionAdjustment";
			public static final String PHANTOM_ADJUSTMENT = CHARGE_PREFIX + "phantomAdjustment";
			public static final String ADDRESS_ACCURACY_ADJUSTMENT = CHARGE_PREFIX + "addressAccuracyAdjustment";
			public static final String AUTOMATION_INCENTIVE = CHARGE_PREFIX + "automationIncentive";
			public static final String VENTURE_ONE_DISCOUNT = CHARGE_PREFIX + "ventureOneDiscount";
			public static final String GENERIC_PROMOTIONAL_DISCOUNT = CHARGE_PREFIX
							+ "genericPromotionalDiscount";
			public static final String PARTNER_DISCOUNT = CHARGE_PREFIX + "partnerDiscount";
			public static final String LESS_METERED_AMOUNT = CHARGE_PREFIX + "lessMeteredAmount";
			/**
			 * GST_HST_PST is a key of its own, "mailingPreview.charge.gst_hst_pst", separate from
			 * the GST, HST and PST keys that follow.
			 */
			public static final String GST_HST_PST = CHARGE_PREFIX + "gst_hst_pst";
			public static final String GST = CHARGE_PREFIX + "gst";
			public static final String HST = CHARGE_PREFIX + "hst";
			public static final String PST = CHARGE_PREFIX + "pst";
			public static final String NET_AMOUNT_DUE = CHARGE_PREFIX + "netAmountDue";
			public static final String HIGH_DEMAND_PREMIUM = CHARGE_PREFIX + "highDemandPremium";
			public static final String SSDATE_PREMIUM = CHARGE_PREFIX + "ssDatePremium";
			public static final String RURAL_DISCOUNT = CHARGE_PREFIX + "ruralDiscount";
			public static final String TRANSPORT_PRICE_BASE = CHARGE_PREFIX + "transportPriceBase";
			public static final String ADDITIONAL_METER_AMOUNT = CHARGE_PREFIX + "additionalMeterAmount";
		}

		public static class NonChargeTotals {
			/**
			 * Gives "mailingPreview.noncharge.title", "mailingPreview.noncharge.weight" and
			 * "mailingPreview.noncharge.pieces".
			 */
			private static final String TOTALS_PREFIX = PREFIX + "noncharge.";

			public static final String SEPARATOR_NONCHARGE = TOTALS_PREFIX + "title";
			public static final String WEIGHT = TOTALS_PREFIX + "weight";
			public static final String PIECES = TOTALS_PREFIX + "pieces";
		}

		public static class ItemUnit {
			/**
			 * Item keys sit under "mailingPreview.mailingPreviewItem.", e.g. SERVICE is
			 * "mailingPreview.mailingPreviewItem.service". Several constant names repeat ones in
			 * Charge, such as POSTAGE and GST, but the different stem keeps the keys apart.
			 */
			private static final String MAILING_PREVIEW_ITEM_PREFIX = PREFIX + "mailingPreviewItem.";
			public static final String SERVICE = MAILING_PREVIEW_ITEM_PREFIX + "service";
			public static final String DEPOSIT_LOCATION = MAILING_PREVIEW_ITEM_PREFIX + "depositLocation";
			public static final String DEPOSIT_DATE = MAILING_PREVIEW_ITEM_PREFIX + "depositDate";
			public static final String DEPOSIT_NUMBER = MAILING_PREVIEW_ITEM_PREFIX + "depositNumber";
			public static final String COST_CENTRE = MAILING_PREVIEW_ITEM_PREFIX + "costCentre";
			public static final String WEIGHT_PER_PIECE = MAILING_PREVIEW_ITEM_PREFIX + "weightPerPiece";
			public static final String WEIGHT = MAILING_PREVIEW_ITEM_PREFIX + "weight";
			public static final String UNIT_MEASURE = MAILING_PREVIEW_ITEM_PREFIX + "unitMeasure";
			public static final String NUMBER_PIECE = MAILING_PREVIEW_ITEM_PREFIX + "numberPiece";
			public static final String PRICE_PIECE = MAILING_PREVIEW_ITEM_PREFIX + "pricePiece";
			public static final String PRICE_KG = MAILING_PREVIEW_ITEM_PREFIX + "priceKg";
			public static final String HIGH_DEMAND = MAILING_PREVIEW_ITEM_PREFIX + "highDemand";
			public static final String HIGH_DEMAND_PRICE_PER_PIECE = MAILING_PREVIEW_ITEM_PREFIX
							+ "highDemandPricePerPiece";
			public static final String SSDATE = MAILING_PREVIEW_ITEM_PREFIX + "ssDate";
			public static final String RURALDISC = MAILING_PREVIEW_ITEM_PREFIX + "ruralDisc";
			public static final String VENTURE_ONE_DISCOUNT = MAILING_PREVIEW_ITEM_PREFIX
							+ "ventureOneDiscount";
			public static final String GENERIC_PROMOTIONAL_DISCOUNT = MAILING_PREVIEW_ITEM_PREFIX
							+ "genericPromotionalDiscount";
			public static final String PARTNER_DISCOUNT = MAILING_PREVIEW_ITEM_PREFIX
							+ "partnerDiscount";
			public static final String TRANSPORT_PRICE_BASE = MAILING_PREVIEW_ITEM_PREFIX
							+ "transportPriceBase";
			public static final String PRICE_PIECE_TRANSPORTATION = MAILING_PREVIEW_ITEM_PREFIX
							+ "pricePieceTransportation";
			public static final String PRICE_KG_TRANSPORTATION = MAILING_PREVIEW_ITEM_PREFIX
							+ "priceKgTransportation";
			public static final String METERED_RATE = MAILING_PREVIEW_ITEM_PREFIX
							+ "meteredRate";
			public static final String MAILING_ID_REF = MAILING_PREVIEW_ITEM_PREFIX + "mailingIdRef"; 
			public static final String POSTAGE = MAILING_PREVIEW_ITEM_PREFIX + "postage";
			public static final String AUTOMATION_INCENTIVE = MAILING_PREVIEW_ITEM_PREFIX
					+ "automationIncentive";
			public static final String NET_POSTAGE = MAILING_PREVIEW_ITEM_PREFIX + "netPostage";
			public static final String OPTIONS = MAILING_PREVIEW_ITEM_PREFIX + "options";
			public static final String PHANTOM_ADJUSTMENT = MAILING_PREVIEW_ITEM_PREFIX
							+ "phantomAdjustment";
			public static final String ADDRESS_ACCURACY_ADJUSTMENT = MAILING_PREVIEW_ITEM_PREFIX
					+ "addressAccuracyAdjustment";
			public static final String TOTAL_AMOUNT_DUE_TO_CPC = MAILING_PREVIEW_ITEM_PREFIX
					+ "totalAmountDueToCPC";
			public static final String NET_AMOUNT_DUE = MAILING_PREVIEW_ITEM_PREFIX
							+ "netAmountDue";
			public static final String GST = MAILING_PREVIEW_ITEM_PREFIX + "gst";
			public static final String HST = MAILING_PREVIEW_ITEM_PREFIX + "hst";
			public static final String PST = MAILING_PREVIEW_ITEM_PREFIX + "pst";
		}
	}
	
	/**
	 * Column keys here use the "drTemplateColumnName." segment rather than "columnName.", so
	 * COL_DR_TEMPLATE_NAME is "drTemplateList.drTemplateColumnName.name".
	 */
	public static class DRTemplateListPanel {
		private static final String PREFIX = "drTemplateList.";
		
		public final static String TITLE = PREFIX + "title";
		public final static String ICON = PREFIX + "icon";
		
		private final static String COLUMN_PREFIX	= PREFIX + "drTemplateColumnName.";
		
		public final static String COL_DR_TEMPLATE_NAME = COLUMN_PREFIX + "name";
		
		private DRTemplateListPanel() {
			super();
		}
	}
	
	/**
	 * Two keys, "drTemplate.title" and "drTemplate.icon".
	 */
	public static class DRTemplate {
		
		private static final String PREFIX = "drTemplate.";
		
		public final static String TITLE = PREFIX + "title";
		public final static String ICON = PREFIX + "icon";
		
		private DRTemplate(){
			super();
		}		
	}
	
	/**
	 * All keys sit under "createDrFromTemplateDialog.", e.g. CHK_MAKE_DEFAULT is
	 * "createDrFromTemplateDialog.chkMakeDefault".
	 */
	public static class CreateDrFromTemplateDialog {
		private static final String PREFIX = "createDrFromTemplateDialog.";
		
		public final static String TITLE = PREFIX + "title";
		
		public final static String LBL_TEMPLATE = PREFIX + "lblTemplate";
		public final static String LBL_DESTINATION = PREFIX + "lblDestination";
		
		public final static String CHK_MAKE_DEFAULT = PREFIX + "chkMakeDefault";
		
		/**
		 * There is no super() call and no throw here. Private access alone stops code outside the
		 * top-level class from creating an instance.
		 */
		private CreateDrFromTemplateDialog() {
			//Prevent instantiation
		}		
	}
	
	/**
	 * REPLACE_DIALOG_MESSAGE and REPLACE_DIALOG_TITLE resolve to
	 * "saveDrAsTemplateDialog.replaceMessage" and "saveDrAsTemplateDialog.replaceTitle".
	 */
	public static class SaveDrAsTemplateDialog {
		private static final String PREFIX = "saveDrAsTemplateDialog.";
		
		public final static String TITLE = PREFIX + "title";
		public final static String REPLACE_DIALOG_MESSAGE = PREFIX + "replaceMessage";
		public final static String REPLACE_DIALOG_TITLE = PREFIX + "replaceTitle";
		
		public final static String LBL_TEMPLATE_NAME = PREFIX + "lblTemplateName";	
		public final static String CHK_MAKE_DEFAULT = PREFIX + "chkMakeDefault";
		
		private SaveDrAsTemplateDialog() {
			//Prevent instantiation
		}		
	}
	
	/**
	 * Only a title key, "exportDrTemplateDialog.title".
	 */
	public static class ExportDrTemplateDialog {
		private static final String PREFIX = "exportDrTemplateDialog.";
		
		public final static String TITLE = PREFIX + "title";
		
		
		
		private ExportDrTemplateDialog() {
			//Prevent instantiation
		}		
	}
	
	/**
	 * Wizard keys rooted at "importDrTemplateWizard.". The page groups name this private PREFIX
	 * through the class name, which Java allows because all of them sit inside one top-level
	 * class.
	 */
	public static class ImportDrTemplateWizard {
		private final static String PREFIX = "importDrTemplateWizard.";
		
		public final static String TITLE = PREFIX + "title";
		
		private ImportDrTemplateWizard() {
			//Prevent instantiation
		}

		/**
		 * Declared without static, so this is an inner class. Its static fields compile only
		 * because each is a constant String expression; compilers before Java 16 reject any
		 * non-constant static member in an inner class.
		 */
		public class FileChooserPage{
			/**
			 * Inside this class a bare PREFIX would be this field itself, so the outer stem is
			 * named as ImportDrTemplateWizard.PREFIX. The combined stem is
			 * "importDrTemplateWizard.filechooserpage.".
			 */
			private final static String PREFIX = ImportDrTemplateWizard.PREFIX + "filechooserpage.";
			
			public final static String DESCRIPTION = PREFIX + "description";
			public final static String VALIDATION_MESSAGE = PREFIX + "validationmessage";
			public final static String INSTRUCTION_MESSAGE = PREFIX + "instructionmessage";		
			public final static String INVALID_FILE = PREFIX + "invalidfile";
			public final static String TEMPLATE_NAME_SEPARATOR = PREFIX + "templatenameseparator";
			public final static String TEMPLATE_NAME_LABEL = PREFIX + "templatenamelabel";
			
			private FileChooserPage() {
				//Prevent instantiation
			}
		}
		
		public static class ProgressPanel{
			/**
			 * The field is called PROGRESS_PREFIX rather than PREFIX, so it hides nothing. Keys
			 * come out like "importDrTemplateWizard.progresspage.taskStartMessage".
			 */
			private final static String PROGRESS_PREFIX = ImportDrTemplateWizard.PREFIX + "progresspage.";
			
			
			public final static String DESCRIPTION	= PROGRESS_PREFIX + "description";
			public final static String TASK_START_MESSAGE = PROGRESS_PREFIX + "taskStartMessage";
			public final static String TASK_RUNNING_MESSAGE = PROGRESS_PREFIX + "taskRunningMessage";
			public final static String TASK_FINISHED_MESSAGE = PROGRESS_PREFIX + "taskFinishedMessage";	
			public final static String PROGRESS_START_MESSAGE = PROGRESS_PREFIX + "progressStartMessage";
			public final static String PROGRESS_RUNNING_MESSAGE = PROGRESS_PREFIX + "progressRunningMessage";
			public final static String PROGRESS_FINISHED_MESSAGE = PROGRESS_PREFIX + "progressFinishedMessage";
			public final static String ICON = PROGRESS_PREFIX + "icon";
			public final static String UPLOAD_ERROR_TITLE		= PROGRESS_PREFIX + "uploaderrortitle";
			public final static String UPLOAD_ERROR_DESCRIPTION	= PROGRESS_PREFIX + "uploaderrordescription";
			public final static String UPLOAD_SUCCESSFUL		= PROGRESS_PREFIX + "uploadsuccessful";
			public final static String UPLOAD_FAILED			= PROGRESS_PREFIX + "uploadfailed";
			public final static String UPLOAD_STAT_SUCCESSFUL	= PROGRESS_PREFIX + "uploadstatsuccessful";
			public final static String UPLOAD_STAT_FAILED		= PROGRESS_PREFIX + "uploadstatfailed";
			/**
			 * SINGLE_ERROR_FILE_LOCATION and MULTI_ERROR_FILE_LOCATION are two separate keys,
			 * ending "singleerrorfilelocation" and "multierrorfilelocation". The caller chooses
			 * which one to read.
			 */
			public final static String SINGLE_ERROR_FILE_LOCATION	= PROGRESS_PREFIX + "singleerrorfilelocation";
			public final static String MULTI_ERROR_FILE_LOCATION	= PROGRESS_PREFIX + "multierrorfilelocation";
			
			private ProgressPanel() {			
				//Prevent instantiation 
			}
			
		}
	}
	
	/**
	 * The keys start with "mailingPlansPanel.", not the class name, so COL_FILE_NAME is
	 * "mailingPlansPanel.columnName.filename".
	 */
	public static class MailingPlanListPanel {
		
		private static final String PREFIX = "mailingPlansPanel.";
		
		public final static String TITLE = PREFIX + "title";
		public final static String ICON = PREFIX + "icon";
		
		private final static String COLUMN_PREFIX	= PREFIX + "columnName.";
		
		public final static String COL_FILE_NAME = COLUMN_PREFIX + "filename";
		public final static String COL_MAILING_ID = COLUMN_PREFIX + "mailingid";
		public final static String COL_BEHALF_OF_CUST = COLUMN_PREFIX + "behalfOfCust";
		public final static String COL_CUST_REF = COLUMN_PREFIX + "custref";
		public final static String COL_UPLOAD_DATE = COLUMN_PREFIX + "uploaddate";
		public final static String COL_PRODUCT_TYPE = COLUMN_PREFIX + "productType";
		
		private MailingPlanListPanel() {
			super();
		}
	}
	
	/**
	 * Extends the base ReconcilePanel group and uses a PREFIX that it does not declare. Java looks
	 * that name up first among the members ReconcilePanel passes down, then in the enclosing
	 * classes. Every key here begins with that stem, so changing the stem renames all of them.
	 */
	public static class EOD
					extends ResourceIDs.ReconcilePanel {

		//fields
		public final static String VERIFY = PREFIX + "verify";
		/**
		 * Each separator key's text uses the spelling "seperator", e.g. SEPARATOR_NOTIFICATION
		 * ends in "seperatorNotification". Code that reads the key through the constant gets
		 * exactly that text.
		 */
		public final static String SEPERATOR_MANIFEST_DETAIL = PREFIX + "seperatorManifestDetail";
		public final static String SEPARATOR_NOTIFICATION = PREFIX + "seperatorNotification";
		public final static String SEPARATOR_PIECES_DETAIL = PREFIX + "seperatorPiecesDetail";
		public final static String SEPARATOR_TOTAL_CHARGES = PREFIX + "seperatorTotalCharges";
		public final static String SEPARATOR_OTHER_TOTALS = PREFIX + "seperatorOtherTotals";
		public final static String SEPARATOR_FINALIZATION = PREFIX + "seperatorFinalization";
		public static final String SEPARATOR_ADDRESS = PREFIX + "seperatorAddress";
		public static final String SEPARATOR_MONO_SKIDS = PREFIX + "seperatorMonoSkids";
		/**
		 * The "ms.", "creditCard." and "transmitDialog." segments split these keys into sub-areas
		 * under the same stem without separate nested classes.
		 */
		public static final String MS_NUM_MONOS = PREFIX + "ms.numMonos";
		public static final String MS_NUM_SKIDS = PREFIX + "ms.numSkids";
		public static final String MS_FIXED_INSTRUCTIONS = PREFIX + "ms.fixedInstructions";
		public static final String CC_MOP_SELECT = PREFIX + "creditCard.selectCard";
		public static final String PRODUCT_TYPE = PREFIX + "transmitDialog.productType";
		public static final String MAILING_DATE = PREFIX + "transmitDialog.mailingDate";
		public static final String CUSTOMER_REF = PREFIX + "transmitDialog.customerRef";
		public static final String NET_AMOUNT_DUE = PREFIX + "transmitDialog.netAmountDue";
		public static final String NUMBER_PIECES = PREFIX + "transmitDialog.numberPieces";
		public static final String WEIGHT = PREFIX + "transmitDialog.weight";
		public static final String CONTRACT= PREFIX + "transmitDialog.contract";
		public static final String METHODOFPAYMENT = PREFIX + "transmitDialog.methodOfPayment";
		public static final String PAIDBY = PREFIX + "transmitDialog.paidBy";
		public static final String ADDRACCURACY = PREFIX + "transmitDialog.addrAccuracy";
		public static final String EXPIRYDATE = PREFIX + "transmitDialog.expiryDate";
	}

	/**
	 * Extends the base Preferences group and declares no PREFIX of its own. The bare PREFIX in
	 * REGISTERED_MAIL_PREFIX and the explicit ResourceIDs.Preferences.PREFIX used below therefore
	 * name the same inherited field.
	 */
	public static class Preferences
					extends ResourceIDs.Preferences {
		private final static String REGISTERED_MAIL_PREFIX = PREFIX +
			"registeredMail.";
			
		public static final String REGISTERED_MAIL_NODE_LABEL = REGISTERED_MAIL_PREFIX + "treeNode";
	
		//user Preference
		public static final String LBL_DEFAULT_TEMPLATE = ResourceIDs.Preferences.PREFIX
					+ "template";

		/**
		 * Naming ResourceIDs.Preferences.PREFIX in full fixes which stem is used. A bare PREFIX
		 * would be looked up first among the members this class inherits from the base
		 * BillingInfo. The stem here is that prefix followed by "billingInfo.".
		 */
		public static class BillingInfo
						extends ResourceIDs.Preferences.BillingInfo {
			
			private static final String BILLING_INFO_PREFIX = ResourceIDs.Preferences.PREFIX + "billingInfo.";
			
			public final static String TITLE = BILLING_INFO_PREFIX + "title";
			public static final String NODE_LABEL = BILLING_INFO_PREFIX + "treeNode";
			public static final String LBL_CONTRACT = BILLING_INFO_PREFIX + "contract";
			public static final String LBL_PAID_BY_CUST_NUM = BILLING_INFO_PREFIX + "paidByCustNumber";
			public final static String LBL_METHOD_OF_PAYMENT = BILLING_INFO_PREFIX
							+ "methodOfPayment";
			public final static String LBL_DEPOSIT_LOCATION = BILLING_INFO_PREFIX + "defaultDepositLocation";
			public final static String LBL_PICKUP = BILLING_INFO_PREFIX + "pickup";
		}
		
		public static class UaDefaults {
			
			private static final String UA_DEFAULTS_PREFIX = ResourceIDs.Preferences.PREFIX + "uaDefaults.";
			
			public final static String TITLE = UA_DEFAULTS_PREFIX + "title";
			public static final String NODE_LABEL = UA_DEFAULTS_PREFIX + "treeNode";
			public final static String LBL_ALLOW_ALL_POC = UA_DEFAULTS_PREFIX + "allowAllPOC";
			/**
			 * Derived key: appending ".notice" to LBL_ALLOW_ALL_POC gives the stem followed by
			 * "uaDefaults.allowAllPOC.notice". Renaming the base key's suffix therefore renames
			 * its notice key as well, and LBL_RENDER_TO_PDF_NOTICE works the same way.
			 */
			public final static String LBL_ALLOW_ALL_POC_NOTICE = LBL_ALLOW_ALL_POC + ".notice";			
			public final static String LBL_PAPER_CHANGE = UA_DEFAULTS_PREFIX + "paperChange";
			public final static String LBL_PRINT_SEPERATOR = UA_DEFAULTS_PREFIX + "printSeperator";				
			public final static String LBL_PRINT_REMAINING = UA_DEFAULTS_PREFIX + "printRemaining";	
			public final static String LBL_NUM_COPIES = UA_DEFAULTS_PREFIX + "numCopies";
			public final static String LBL_SORT_BY = UA_DEFAULTS_PREFIX + "sortBy";
			public final static String LBL_RENDER_TO_PDF = UA_DEFAULTS_PREFIX + "renderToPDF";
			public final static String LBL_RENDER_TO_PDF_NOTICE = LBL_RENDER_TO_PDF + ".notice";			
			public final static String LBL_USE_REF1 = UA_DEFAULTS_PREFIX + "useRef1"; 		
		}
		
		public static class Printing {
			private static final String PRINTING_PREFIX = ResourceIDs.Preferences.PREFIX + "printing.";
			public static final String LBL_MAILING_SENDER_ADDRESS = PRINTING_PREFIX + "mailingSenderAddress";
			public static final String NOT_PRINT_CUSTOMER_COPY = PRINTING_PREFIX + "notPrintCustomerCopy";				
		}
		
		public static class RegisteredMailDefaults {
			/**
			 * This private field hides the outer Preferences.REGISTERED_MAIL_PREFIX inside this
			 * group. Keys here use "registeredMailDefaults.", while the outer
			 * REGISTERED_MAIL_NODE_LABEL uses "registeredMail.".
			 */
			private static final String REGISTERED_MAIL_PREFIX = ResourceIDs.Preferences.PREFIX + "registeredMailDefaults.";
					
			public final static String TITLE = REGISTERED_MAIL_PREFIX + "title";
			public static final String NODE_LABEL = REGISTERED_MAIL_PREFIX + "treeNode";
			
		
			public final static String LBL_SERVICE_OPTIONS_SEPERATOR = REGISTERED_MAIL_PREFIX + "serviceOptionsLbl";
			public final static String LBL_LABELS_SEPERATOR = REGISTERED_MAIL_PREFIX + "labelSeperator";
			public final static String LBL_SERVICE = REGISTERED_MAIL_PREFIX + "service";
			public final static String LBL_FROM_ADDRESS = REGISTERED_MAIL_PREFIX + "fromAddress";
			public final static String LBL_COVERAGE = REGISTERED_MAIL_PREFIX + "coverage";
		}
		
		public static class RequestDeliveryUpdates {
			/**
			 * Recipient, event and message keys share the "requestDeliveryUpdates." segment.
			 * LBL_ERROR_EVENT's key ends in "exception", not "error".
			 */
			private static final String REQ_DEL_UPDATE_PREFIX = ResourceIDs.Preferences.PREFIX + "requestDeliveryUpdates.";
			
			public final static String TITLE = REQ_DEL_UPDATE_PREFIX + "title";
			public final static String NODE_LABEL = REQ_DEL_UPDATE_PREFIX + "treeNode";
			public final static String SEP_RECIPIENTS = REQ_DEL_UPDATE_PREFIX + "recipientsSeparator";
			public final static String LBL_SHIP_EVENT = REQ_DEL_UPDATE_PREFIX + "ship";
			public final static String LBL_ERROR_EVENT = REQ_DEL_UPDATE_PREFIX + "exception";
			public final static String LBL_DELIVERY_EVENT = REQ_DEL_UPDATE_PREFIX + "delivery";
			public final static String LBL_CLIENT1_EMAIL = REQ_DEL_UPDATE_PREFIX + "client1";
			public final static String LBL_CLIENT2_EMAIL = REQ_DEL_UPDATE_PREFIX + "client2";
			public final static String LBL_MOBO_EMAIL = REQ_DEL_UPDATE_PREFIX + "mobo";
			public final static String LBL_MAILED_BY_EMAIL = REQ_DEL_UPDATE_PREFIX + "mailedBy";
			public final static String LBL_WARNING = REQ_DEL_UPDATE_PREFIX + "warning";
			public final static String SEP_MESSAGE_SETTINGS = REQ_DEL_UPDATE_PREFIX + "messageSeparator";
			public final static String LBL_SUBJECT = REQ_DEL_UPDATE_PREFIX + "subject";
			public final static String LBL_MESSAGE = REQ_DEL_UPDATE_PREFIX + "message";
		}
	}
	
	/**
	 * Unlike most keys here, the suffixes start with a capital letter, e.g.
	 * "printSortIdentifier.Reference1".
	 */
	public static class PrintSortIdentifier {
		private static final String PREFIX = "printSortIdentifier.";
		
		public static final String LBL_DELIVERY_INSTALLATION_POSTAL_CODE = PREFIX + "DeliveryInstallationPostalCode";
		public static final String LBL_REFERENCE_1 = PREFIX + "Reference1";
		public static final String LBL_REFERENCE_2 = PREFIX + "Reference2";
		public static final String LBL_TRANSPORTATION_REQUIRED = PREFIX + "TransportationRequired";
		public static final String LBL_TITLE_OF_MAILING_PIECE = PREFIX + "TitleOfMailPiece";
		public static final String LBL_DATA_ENTRY_SEQUENCE = PREFIX + "DataEntrySequence";		
	}
	
	public static class ProductScope {
		
		private static final String PREFIX = "productscope.";

		public static final String LBL_USA = PREFIX + "lblusa";
		public static final String LBL_INT = PREFIX + "lblint";	
		
		private ProductScope() {
			super();
		}
		
	}
	
	/**
	 * Each key places a code between PREFIX and SUFFIX, so AA_DESCRIPTION is
	 * "productCategory.AA.description". Any further code would follow the same pattern.
	 */
	public static class ProductCategoryNames{
		private static final String PREFIX = "productCategory.";
		private static final String SUFFIX = ".description";
		
		public static final String AA_DESCRIPTION = PREFIX + "AA" + SUFFIX;
		public static final String LM_DESCRIPTION = PREFIX + "LM" + SUFFIX;
		public static final String PUBS_DESCRIPTION = PREFIX + "PUBS" + SUFFIX;
		public static final String IILP_DESCRIPTION = PREFIX + "IILP" + SUFFIX;
		public static final String UA_DESCRIPTION = PREFIX + "UA" + SUFFIX;
		
		private ProductCategoryNames(){
			super();
		}
	}
	
	/**
	 * Extends the base Dialogs group with a private "dialogs." stem that hides any inherited
	 * PREFIX inside this class. Most nested groups chain onto it by writing Dialogs.PREFIX, but
	 * SizeCalculator does not.
	 */
	public static class Dialogs 
				extends ResourceIDs.Dialogs {
		private static final String PREFIX = "dialogs.";

		public static class SizeCalculator {
			/**
			 * A bare "sizeCalculator." stem that is not chained onto "dialogs.", so LBL_LENGTH is
			 * "sizeCalculator.length" and ACTION_APPLY is "sizeCalculator.applyAction".
			 */
			private final static String PREFIX = "sizeCalculator.";

			public static final String LBL_LENGTH = PREFIX + "length";
			public static final String LBL_WIDTH = PREFIX + "width";
			public static final String LBL_HEIGHT = PREFIX + "height";
			public static final String TITLE = PREFIX + "title";
			
			public static final String ACTION_APPLY = PREFIX + "applyAction";
		}

		public static class SizeClassChange {
			/**
			 * Dialogs here resolves to the enclosing class rather than the ResourceIDs one, so the
			 * key is built from its private "dialogs." stem: "dialogs.sizeclasschange.title".
			 */
			private static final String PREFIX = Dialogs.PREFIX + "sizeclasschange.";

			public static final String TITLE = PREFIX + "title";

			private SizeClassChange() {
				super();
			}
		}
		
		public static class DRFromMailingPlan {
			private static final String PREFIX = Dialogs.PREFIX + "drfrommailingplan.";
		
			public static final String TITLE = PREFIX + "title";
			public static final String INSTRUCTIONS = PREFIX + "instructions";
			public static final String MAILING_ID = PREFIX + "mailingid";
			public static final String NAME = PREFIX + "name";
			public static final String CUSTOMER_REFERENCE = PREFIX + "customerreference";
			public static final String UPLOAD_DATE = PREFIX + "uploaddate";
			public static final String PRODUCT_ID = PREFIX + "productid";
			public static final String MAILED_ON_BEHALF_OF = PREFIX + "mailedonbehalfof";
			
			private DRFromMailingPlan() {
				super();
			}
		}
		
		public static class HistoryPrintDepositSOM{
			/**
			 * The stem is "dialogs.historyPrintDepositSOM.", so LBL_DEPOSIT_NUMBER becomes
			 * "dialogs.historyPrintDepositSOM.depositNumber".
			 */
			private static final String PREFIX =  Dialogs.PREFIX + "historyPrintDepositSOM.";
			public static final String TITLE = PREFIX + "title";
			
			public final static String LBL_DEPOSIT_NUMBER = PREFIX + "depositNumber";
			private HistoryPrintDepositSOM(){
				super();
			}
			
		}
		
		/**
		 * SaveMailingPiece and UpdateMailingPiece use the same TITLE and QUESTION suffixes. Only
		 * their stems, "dialogs.savemailingpiece." and "dialogs.updatemailingpiece.", keep the
		 * keys apart.
		 */
		public static class SaveMailingPiece {
			private static final String PREFIX = Dialogs.PREFIX + "savemailingpiece.";
					
			public static final String TITLE = PREFIX + "title";
			public static final String QUESTION = PREFIX + "question";
			
			private SaveMailingPiece(){
				super();
			}
		}
		
		public static class UpdateMailingPiece {
			private static final String PREFIX = Dialogs.PREFIX + "updatemailingpiece.";
					
			public static final String TITLE = PREFIX + "title";
			public static final String QUESTION = PREFIX + "question";
			
			private UpdateMailingPiece(){
				super();
			}
		}
		

	}

	/**
	 * Stem "editors."; PresortEditor chains "presorteditor." onto it.
	 */
	public static class Editors {
		private static final String PREFIX = "editors.";

		private Editors() {
			super();
		}

		public static class PresortEditor {
			private static final String PREFIX = Editors.PREFIX + "presorteditor.";

			public static final String TITLE = PREFIX + "title";
			public static final String REMINDER = PREFIX + "reminder";
			public static final String NUMBER_OF_PIECES = PREFIX + "numberofpieces";
			/**
			 * The key is "editors.presorteditor.meteredRate", whatever the constant's name says.
			 */
			public static final String METERED_DATE = PREFIX + "meteredRate";
			public static final String WEIGHT_PER_PIECE = PREFIX + "weightperpiece";
			public static final String LEVEL_OF_CONSOLIDATION = PREFIX + "levelofconsolidation";

			private PresortEditor() {
				super();
			}
		}
	}
	
	/**
	 * Same layout as the template import wizard, with the stem "importpieceswizard.". Its
	 * ProgressPanel has a single ERROR_FILE_LOCATION key where that wizard has single and multi
	 * variants.
	 */
	public static class ImportPiecesWizard{
		private final static String PREFIX = "importpieceswizard.";
		
		public final static String TITLE = PREFIX + "title";
		
		private ImportPiecesWizard(){
			super();		
		}

		/**
		 * Another inner class without static. As with the other FileChooserPage groups, compilers
		 * before Java 16 accept only constant static fields here.
		 */
		public class FileChooserPage{
			private final static String PREFIX = ImportPiecesWizard.PREFIX + "filechooserpage.";
			
			public final static String DESCRIPTION = PREFIX + "description";
			public final static String VALIDATION_MESSAGE = PREFIX + "validationmessage";
			public final static String INSTRUCTION_MESSAGE = PREFIX + "instructionmessage";		
			public final static String INVALID_MACHINABLE_FILE = PREFIX + "invalidmachinablefile";
			
			private FileChooserPage()
			{
				super();
			}
		}
		
		public static class ProgressPanel{
			private final static String PROGRESS_PREFIX = ImportPiecesWizard.PREFIX + "progresspage.";
			
			
			public final static String DESCRIPTION	= PROGRESS_PREFIX + "description";
			public final static String TASK_START_MESSAGE = PROGRESS_PREFIX + "taskStartMessage";
			public final static String TASK_RUNNING_MESSAGE = PROGRESS_PREFIX + "taskRunningMessage";
			public final static String TASK_FINISHED_MESSAGE = PROGRESS_PREFIX + "taskFinishedMessage";	
			public final static String PROGRESS_START_MESSAGE = PROGRESS_PREFIX + "progressStartMessage";
			public final static String PROGRESS_RUNNING_MESSAGE = PROGRESS_PREFIX + "progressRunningMessage";
			public final static String PROGRESS_FINISHED_MESSAGE = PROGRESS_PREFIX + "progressFinishedMessage";
			public final static String ICON = PROGRESS_PREFIX + "icon";
			public final static String IMPORT_ERROR_TITLE 	= PROGRESS_PREFIX + "importerrortitle";
			public final static String IMPORT_ERROR_DESCRIPTION = PROGRESS_PREFIX + "importerrordescription";
			public final static String IMPORT_SUCCESSFUL	= PROGRESS_PREFIX + "importsuccessful";
			public final static String IMPORT_FAILED 	= PROGRESS_PREFIX + "importfailed";
			public final static String ERROR_FILE_LOCATION	= PROGRESS_PREFIX + "errorfilelocation";
			
			private ProgressPanel() {			
				super();
			}
			
		}
	}
	
	/**
	 * Stem "uploadmailingplanwizard.". Its ProgressPanel carries the same suffix list as
	 * ImportDrTemplateWizard's, so the two key sets differ only by stem.
	 */
	public static class UploadMailingPlanWizard{
		private final static String PREFIX = "uploadmailingplanwizard.";
		
		public final static String TITLE = PREFIX + "title";
		
		private UploadMailingPlanWizard(){
			super();		
		}

		public class FileChooserPage{
			private final static String PREFIX = UploadMailingPlanWizard.PREFIX + "filechooserpage.";
			
			public final static String DESCRIPTION = PREFIX + "description";
			public final static String VALIDATION_MESSAGE = PREFIX + "validationmessage";
			public final static String INSTRUCTION_MESSAGE = PREFIX + "instructionmessage";		
			/**
			 * Key "uploadmailingplanwizard.filechooserpage.invalidserpfile".
			 */
			public final static String INVALID_SERP_FILE = PREFIX + "invalidserpfile";
			
			private FileChooserPage() {
				super();
			}
		}
		
		public static class ProgressPanel{
			private final static String PROGRESS_PREFIX = UploadMailingPlanWizard.PREFIX + "progresspage.";
			
			
			public final static String DESCRIPTION	= PROGRESS_PREFIX + "description";
			public final static String TASK_START_MESSAGE = PROGRESS_PREFIX + "taskStartMessage";
			public final static String TASK_RUNNING_MESSAGE = PROGRESS_PREFIX + "taskRunningMessage";
			public final static String TASK_FINISHED_MESSAGE = PROGRESS_PREFIX + "taskFinishedMessage";	
			public final static String PROGRESS_START_MESSAGE = PROGRESS_PREFIX + "progressStartMessage";
			public final static String PROGRESS_RUNNING_MESSAGE = PROGRESS_PREFIX + "progressRunningMessage";
			public final static String PROGRESS_FINISHED_MESSAGE = PROGRESS_PREFIX + "progressFinishedMessage";
			public final static String ICON = PROGRESS_PREFIX + "icon";
			public final static String UPLOAD_ERROR_TITLE		= PROGRESS_PREFIX + "uploaderrortitle";
			public final static String UPLOAD_ERROR_DESCRIPTION	= PROGRESS_PREFIX + "uploaderrordescription";
			public final static String UPLOAD_SUCCESSFUL		= PROGRESS_PREFIX + "uploadsuccessful";
			public final static String UPLOAD_FAILED			= PROGRESS_PREFIX + "uploadfailed";
			public final static String UPLOAD_STAT_SUCCESSFUL	= PROGRESS_PREFIX + "uploadstatsuccessful";
			public final static String UPLOAD_STAT_FAILED		= PROGRESS_PREFIX + "uploadstatfailed";
			public final static String SINGLE_ERROR_FILE_LOCATION	= PROGRESS_PREFIX + "singleerrorfilelocation";
			public final static String MULTI_ERROR_FILE_LOCATION	= PROGRESS_PREFIX + "multierrorfilelocation";
			
			private ProgressPanel() {			
				super();
			}
			
		}
	}
	
	/**
	 * Stem "importwizard.". A mailing-plan chooser page, a process chooser and a progress page
	 * each add their own segment to it.
	 */
	public static class ImportWizard{
		private final static String PREFIX = "importwizard.";
		
		public final static String TITLE = PREFIX + "title";
		
		private ImportWizard(){
			super();		
		}

		public class MailingPlanChooserPage{
			private final static String PREFIX = ImportWizard.PREFIX + "mailingplanchooserpage.";
			
			public final static String MAILING_ID = PREFIX + "mailingid";
			public final static String NAME = PREFIX + "name";
			public final static String CUSTOMER_REFERENCE = PREFIX + "customerreference";
			public final static String UPLOAD_DATE = PREFIX + "uploaddate";
			public final static String PRODUCT_ID = PREFIX + "productid";
			
			public final static String DESCRIPTION = PREFIX + "description";
			public final static String VALIDATION_MESSAGE = PREFIX + "validationmessage";
			public final static String INSTRUCTION_MESSAGE = PREFIX + "instructionmessage";
			/**
			 * FROM_FILE and FROM_UPLOAD give "importwizard.mailingplanchooserpage.fromfile" and
			 * "importwizard.mailingplanchooserpage.fromupload".
			 */
			public final static String FROM_FILE = PREFIX + "fromfile";
			public final static String FROM_UPLOAD = PREFIX + "fromupload";
			
			private MailingPlanChooserPage(){
				super();
			}
		}
		
		public static class ProcessChooserPanel {
			/**
			 * RBTN_SAVE and RBTN_PRINT resolve to "importwizard.processchooserpanel.save" and
			 * "importwizard.processchooserpanel.print".
			 */
			private final static String PROCESS_CHOOSER_PREFIX = ImportWizard.PREFIX + "processchooserpanel.";
			
			public final static String DESCRIPTION	= PROCESS_CHOOSER_PREFIX + "description";
			public final static String RBTN_SAVE = PROCESS_CHOOSER_PREFIX + "save";
			public final static String RBTN_PRINT = PROCESS_CHOOSER_PREFIX + "print";
			public final static String VALIDATION_MESSAGE = PROCESS_CHOOSER_PREFIX + "validationmessage";
			
			private ProcessChooserPanel() {			
				super();
			}
		}
		
		public static class ProgressPanel{
			private final static String PROGRESS_PREFIX = ImportWizard.PREFIX + "progresspage.";
			
			public final static String DESCRIPTION	= PROGRESS_PREFIX + "description";
			public final static String TASK_START_MESSAGE = PROGRESS_PREFIX + "taskStartMessage";
			public final static String TASK_RUNNING_MESSAGE = PROGRESS_PREFIX + "taskRunningMessage";
			public final static String TASK_FINISHED_MESSAGE = PROGRESS_PREFIX + "taskFinishedMessage";	
			public final static String PROGRESS_START_MESSAGE = PROGRESS_PREFIX + "progressStartMessage";
			public final static String PROGRESS_RUNNING_MESSAGE = PROGRESS_PREFIX + "progressRunningMessage";
			public final static String PROGRESS_FINISHED_MESSAGE = PROGRESS_PREFIX + "progressFinishedMessage";
			public final static String ICON = PROGRESS_PREFIX + "icon";
			public final static String IMPORT_ERROR_TITLE = PROGRESS_PREFIX + "importerrortitle";
			public final static String IMPORT_ERROR_DESCRIPTION = PROGRESS_PREFIX + "importerrordescription";
			public final static String IMPORT_SUCCESSFUL = PROGRESS_PREFIX + "importsuccessful";
			public final static String IMPORT_FAILED = PROGRESS_PREFIX + "importfailed";
			public final static String IMPORT_STAT_SUCCESSFUL = PROGRESS_PREFIX + "importstatsuccessful";
			public final static String IMPORT_STAT_FAILED = PROGRESS_PREFIX + "importstatfailed";
			/**
			 * This progress group ends with its own location key,
			 * "importwizard.progresspage.importerrorlocation".
			 */
			public final static String IMPORT_ERROR_LOCATION	= PROGRESS_PREFIX + "importerrorlocation";
			
			private ProgressPanel() {			
				super();
			}
			
		}
	}
	
	/**
	 * PREFIX is protected here and in DRView, so subclasses of these groups can also build keys on
	 * "panels." and "panels.drView.".
	 */
	public static class Panels {
		protected static final String PREFIX = "panels.";

		public static class DRView {
			/**
			 * This field hides Panels.PREFIX inside DRView, which is why the outer stem is named
			 * with its class. The result is "panels.drView.".
			 */
			protected static final String PREFIX = Panels.PREFIX + "drView.";

			public static final String TITLE = PREFIX + "title";
			public static final String ICON = PREFIX + "icon";

			/**
			 * Billing-info keys sit under "panels.drView.billingInfo.", e.g. BI_MOP is
			 * "panels.drView.billingInfo.mop". The pieces-summary keys below use
			 * "panels.drView.piecesSummary." in the same way.
			 */
			private final static String BI_PREFIX = PREFIX + "billingInfo.";
			
			public final static String BI_SEPERATOR = BI_PREFIX + "seperator";			
			public final static String BI_SHOW = BI_PREFIX + "show";
			public final static String BI_HIDE = BI_PREFIX + "hide";
			public final static String BILLING_HOT_KEY_LIST = BI_PREFIX + "hotkeylist";
			/**
			 * The key suffix is "tooltip", so BI_TOOLTOP resolves to
			 * "panels.drView.billingInfo.tooltip".
			 */
			public final static String BI_TOOLTOP = BI_PREFIX + "tooltip";
			public final static String BI_CONTRACT_OWNER_ALIAS = BI_PREFIX + "contractowneralias"; 
			public final static String BI_CONTRACT = BI_PREFIX + "contract";
			public final static String BI_PAID_BY = BI_PREFIX + "paidBy";
			public final static String BI_MOP = BI_PREFIX + "mop";
			public final static String BI_MOBO = BI_PREFIX + "mobo";
			public final static String BI_REC_LOCATION = BI_PREFIX + "recLocation";	
			public static final String BI_CIF = BI_PREFIX + "cif";
			public static final String BI_CONTRACT_EXPIRY_WARNING = BI_PREFIX + "contractExpiryWarning";
			
			private static final String PS_PREFIX = PREFIX + "piecesSummary.";
			
			public final static String PS_WEIGHT = PS_PREFIX + "weight";
			public final static String PS_NUMBER_PIECES = PS_PREFIX + "numberPieces";

			protected DRView() {
				super();
			}
		}
	}
	
	/**
	 * Extends MailingPreview, so that class's nested groups, such as Charge and ItemUnit, are
	 * reachable through this class as inherited member types. Its own four fields hide the
	 * inherited ones of the same names but hold the same text, so
	 * AddressedStatementOfMailing.TITLE equals MailingPreview.TITLE, "mailingPreview.title".
	 */
	public static class AddressedStatementOfMailing
				extends MailingPreview{
		/**
		 * MailingPreview's PREFIX is private and so is not inherited; this copy repeats its text.
		 * The two must change together for the hidden and hiding keys to stay equal.
		 */
		private static final String PREFIX = "mailingPreview.";

		public static final String OBJECT_NAME 		= PREFIX + "objectname";
		public static final String OBJECT_NAME_PLURAL 	= PREFIX + "objectnamePlural";
		public static final String TITLE 		= PREFIX + "title";
		public static final String ICON 		= PREFIX + "icon";

		protected AddressedStatementOfMailing() {
			super();
		}
		
	}
	
	/**
	 * Neither Menus nor File declares a PREFIX, so Menus.PREFIX in NewDR is the field inherited
	 * through ResourceIDs.Menus.
	 */
	public static class Menus
				extends ResourceIDs.Menus {
		private Menus() {
			super();
		}

		public static class File
					extends ResourceIDs.Menus.File {
			private File() {
				super();
			}

			public static class NewDR {
				/**
				 * The stem is the inherited menu prefix followed by "file.newDR.". NAME, MENMONIC
				 * and ICON add their suffixes, and MENMONIC's key ends in "mnemonic".
				 */
				private static final String PREFIX = Menus.PREFIX + "file.newDR.";

				public static final String NAME = PREFIX + "name";
				public static final String MENMONIC = PREFIX + "mnemonic";
				public static final String ICON = PREFIX + "icon";

				private NewDR() {
					super();
				}
			}
		}
	}
		
	/**
	 * One key, "options.order".
	 */
	public static class Options{
	    private static final String PREFIX = "options.";
	    public static final String OPTION_ORDER = PREFIX + "order";
	    private Options(){
	    	super();
	    }
	}
	
	/**
	 * The stem is "exportwizard.". The page keys sit directly on the wizard class rather than in a
	 * page group, e.g. "exportwizard.radiowithcounts".
	 */
	public static class ExportDistributionPlanWizard{
		private static final String PREFIX = "exportwizard.";
		
		public final static String TITLE = PREFIX + "title";
		
		public final static String DESCRIPTION = PREFIX + "description";
		public final static String VALIDATION_MESSAGE = PREFIX + "validationmessage";
		public final static String INSTRUCTION_MESSAGE = PREFIX + "instructionmessage";
		public final static String RADIO_WITH_COUNTS = PREFIX + "radiowithcounts";
		public final static String RADIO_WITHOUT_COUNTS = PREFIX + "radiowithoutcounts";
		public final static String OVERWRITE_EXISTING_FILE = PREFIX + "overwriteexistingfile";
		public final static String OVERWRITE_MESSAGE = PREFIX + "overwritemessage";
		
		private ExportDistributionPlanWizard() {
			super();
		}

		public static class ProgressPanel {
			
			/**
			 * Gives keys under "exportwizard.progresspage.", e.g. ERROR_FILE_LOCATION is
			 * "exportwizard.progresspage.errorfilelocation".
			 */
			private final static String PROGRESS_PREFIX = ExportDistributionPlanWizard.PREFIX + "progresspage.";
			
			public final static String DESCRIPTION	= PROGRESS_PREFIX + "description";
			public final static String TASK_START_MESSAGE = PROGRESS_PREFIX + "taskStartMessage";
			public final static String TASK_RUNNING_MESSAGE = PROGRESS_PREFIX + "taskRunningMessage";
			public final static String TASK_FINISHED_MESSAGE = PROGRESS_PREFIX + "taskFinishedMessage";	
			public final static String PROGRESS_START_MESSAGE = PROGRESS_PREFIX + "progressStartMessage";
			public final static String PROGRESS_RUNNING_MESSAGE = PROGRESS_PREFIX + "progressRunningMessage";
			public final static String PROGRESS_FINISHED_MESSAGE = PROGRESS_PREFIX + "progressFinishedMessage";
			public final static String ICON = PROGRESS_PREFIX + "icon";
			public final static String EXPORT_ERROR_TITLE 	= PROGRESS_PREFIX + "exporterrortitle";
			public final static String EXPORT_ERROR_DESCRIPTION = PROGRESS_PREFIX + "exporterrordescription";
			public final static String EXPORT_SUCCESSFUL	= PROGRESS_PREFIX + "exportsuccessful";
			public final static String EXPORT_FAILED 	= PROGRESS_PREFIX + "exportfailed";
			public final static String ERROR_FILE_LOCATION	= PROGRESS_PREFIX + "errorfilelocation";
			
			private ProgressPanel() {			
				super();
			}
		}
	}
	
	/**
	 * Dialog title keys under "printToFile.", e.g. NPS_FILE_DLG_TITLE is "printToFile.npsTitle".
	 * PREVIEW_PFD_FILE_TITLE's key is "printToFile.previewTitle".
	 */
	public static class PrintToFile{
		private static final String PREFIX = "printToFile.";
		
		public final static String CONTAINER_FILE_DLG_TITLE = PREFIX + "containerTitle";
		public final static String MONOSKID_FILE_DLG_TITLE = PREFIX + "monoskidTitle";
		public final static String NPS_FILE_DLG_TITLE = PREFIX + "npsTitle";
		public final static String PREVIEW_PFD_FILE_TITLE = PREFIX + "previewTitle";
		
		
		private PrintToFile(){
			super();
		}
	}

}
