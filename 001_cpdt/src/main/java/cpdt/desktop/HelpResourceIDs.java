/*
 * Holds help-context key strings as public constants. Two keys sit at the top level, and the rest
 * are grouped into the nested classes Views, Editors, Dialogs and Wizards, whose values start with
 * "views.", "editors.", "dialogs." and "wizards." respectively. HelpResourceHelper builds its
 * default ResourceMap from this class, and its getContextTarget turns a key into a help target,
 * returning null when the key is missing. None of these classes holds state; each only groups
 * strings.
 */
package cpdt.desktop;

public class HelpResourceIDs {

	private static final String CATEGORY = "co";
	
	/**
	 * These two keys carry no group prefix.
	 */
	public static final String APPLICATION_TABLE_OF_CONTENTS = "applicationtableofcontents";
	public static final String GENERAL = "general";

	/**
	 * Protected, so subclasses may exist; the nested groups have private constructors and cannot
	 * be created outside this top-level class.
	 */
	protected HelpResourceIDs() {
	}

	public static class Views {

		private Views() {
		}

		/**
		 * PREFIX and each concatenation are compile-time constants, so callers copy values such as
		 * "views.loginview" into their own class files when compiled and must be recompiled after
		 * a value changes.
		 */
		private static final String PREFIX = "views.";

		/**
		 * Example: the prefix and suffix combine to "views.toolbarview".
		 */
		public static final String TOOL_BAR_VIEW = PREFIX + "toolbarview";
		public static final String STATUS_ONLINE_OFFLINE_VIEW = PREFIX + "statusonlineofflineview";
		public static final String STATUS_MESSAGE_VIEW = PREFIX + "statusmessageview";
		public static final String STATUS_BAR_VIEW = PREFIX + "statusbarview";
		public static final String NAVIGATION_VIEW = PREFIX + "navigationview";
		public static final String DIALOG_TREE_NAVIGATION_VIEW = PREFIX + "dialogtreenavigationview";
		public static final String LOGIN_VIEW = PREFIX + "loginview";
		public static final String DIRTY_INDICATOR = PREFIX + "dirtyIndicator";
		public static final String APPLICATION_VIEW = PREFIX + "applicationview";
		public static final String PREFERENCE_EDITOR_VIEW = PREFIX + "preferenceeditorview";
		public static final String DIALOG_TREE_EDITOR_VIEW = PREFIX + "dialogtreeeditorview";
		public static final String TASK_LIST_VIEW = PREFIX + "tasklistview";
		public static final String MESSAGE_WORK_AREA_VIEW = PREFIX + "messageworkareaview";
		public static final String MESSAGE_VIEW = PREFIX + "messageview";
		public static final String ADDRESS_EDIT_VIEW = PREFIX + "addresseditview";
		public static final String ADDRESS_LIST_VIEW = PREFIX + "addresslistview";



	}

	public static class Editors {

		private static final String PREFIX = "editors.";

		private Editors() {
		}

		public static final String CONTAINER_EDITOR = PREFIX + "containereditor";
		public static final String CONTRACT_DESCRIPTION_EDITOR = PREFIX + "contractdescriptioneditor";
		public static final String COST_CENTRE_EDITOR = PREFIX + "costcentreeditor";
		public static final String PREDEFINED_GOODS_EDITOR = PREFIX + "predefinedgoodseditor";
		public static final String MOBO_EDITOR = PREFIX + "moboeditor";
		/**
		 * Lookups use the string value, not the constant name, so the resource entry must carry
		 * exactly this text.
		 */
		public static final String FAVOURITE_OUTLET_EDITOR = PREFIX + "favoutiteoutleteditor";
		public static final String PRINTER_CONFIG_EDITOR = PREFIX + "printerconfigeditor";
		public static final String BASE_PROXY_CONFIG_EDITOR = PREFIX + "baseproxyconfigeditor";
		public static final String SCALE_CONFIG_EDITOR = PREFIX + "scaleconfigeditor";
		/**
		 * Same suffix as Views.DIALOG_TREE_EDITOR_VIEW, but the prefix makes this
		 * "editors.dialogtreeeditorview", a separate key.
		 */
		public static final String DIALOG_TREE_EDITOR_VIEW = PREFIX + "dialogtreeeditorview";
		public static final String PREFERENCES_EDITOR_VIEW = PREFIX + "preferenceseditorview";
		public static final String BILLING_INFO_EDITOR = PREFIX + "billinginfoeditor";
		public static final String CUSTOMER_ADDRESS_EDITOR = PREFIX + "customeraddresseditor";
		public static final String MESSAGES_EDITOR = PREFIX + "messageseditor";
		public static final String METER_INFORMATION_EDITOR = PREFIX + "meterinformationeditor";

		public static final String SERVICE_TYPES_EDITOR = PREFIX + "servicetypeseditor";
		public static final String SITE_ADDRESS_EDITOR = PREFIX + "siteaddresseditor";
		public static final String JDBC_INFO_EDITOR = PREFIX + "jdbcinfoeditor";

	}

	public static class Dialogs {

		private static final String PREFIX = "dialogs.";

		private Dialogs() {
		}

		public static final String PREFERENCES = PREFIX + "preferences";
		public static final String DATA_MAINTANANCE = PREFIX + "datamaintanance";
		public static final String DEVICE_CONFIG = PREFIX + "deviceconfig";
		public static final String ABOUT = PREFIX + "about";
		public static final String UPDATE_ADDRESS_GROUP = PREFIX + "updateaddressgroup";
		/**
		 * This is "dialogs.workgroup", a different key from Wizards.WORKGROUP, which is
		 * "wizards.workgroup".
		 */
		public static final String WORK_GROUP = PREFIX + "workgroup";

		public static final String SEND_LOG = PREFIX + "sendlog";
		public static final String SIMPLE_PROXY_CONFIG = PREFIX + "simpleproxyconfig";
		public static final String OUTLET_SEARCH = PREFIX + "outletsearch";
		public static final String EXPORT_DR_HISTORY = PREFIX + "exportdrhistory";
		public static final String CREDIT_CARD = PREFIX + "creditcard";
		public static final String THIRD_PARTY_ACCOUNT = PREFIX + "thirdpartyaccount";
		public static final String CREATE_ADDRESS_GROUP = PREFIX + "creeateaddressgroup";

		public static final String CONFIG = PREFIX + "config";
		public static final String ADDRESS_SEARCH_RESULT = PREFIX + "addresssearchresult";
	}

	/**
	 * Each wizard key starts with "wizards.", so it cannot clash with a view, editor or dialog key
	 * that has the same suffix.
	 */
	public static class Wizards {

		private static final String PREFIX = "wizards.";

		private Wizards() {
		}

		public static final String MIGRATE_VCD = PREFIX + "migratevcd";
		public static final String ADDRESS_IMPORT = PREFIX + "addressimport";
		public static final String DR_IMPORT = PREFIX + "drimport";
		public static final String WORKGROUP = PREFIX + "workgroup";
		public static final String ADDRESS_BOOK_LOCATION = PREFIX + "addressbooklocation";
		public static final String ADDRESS_BOOK_MIGRATION = PREFIX + "addressbookmigration";

	}

}
