/*
 * Groups the mailing help-topic keys into nested holder classes for views, editors, dialogs and
 * wizards. Each key is a prefix joined to a topic name. For example, MAILING_PART_VIEW becomes
 * "mailing.views.mailingpartview" and SOM_VIEW becomes "mailing.editors.somview". The nested
 * holders have private constructors and only expose constants.
 */
package cpdt.desktop.mailing;

/**
 * Holds the help ids for mailing.
 * 
 */
public class MailingHelpResourceIDs {

	/**
	 * Shared first segment of the Views, Editors and Dialogs prefixes. Wizards does not use it.
	 */
	private static final String CATEGORY = "mailing";
	
	/**
	 * Protected rather than private, so subclasses can still call it.
	 */
	protected MailingHelpResourceIDs() {}
	
	public static class Views {
		
		private static final String PREFIX = CATEGORY + ".views.";
		
		public static final String MAIL_HISTORY_LIST_VIEW = PREFIX + "mailhistorylistview";
		public static final String MAILING_LIST_VIEW = PREFIX + "mailinglistview";
		public static final String MAILING_PART_LIST_VIEW = PREFIX + "mailingpartlistview";
		public static final String MAILING_PART_VIEW = PREFIX + "mailingpartview";
		
		private Views() {}
		
	}
	
	public static class Editors {
		
		private static final String PREFIX = CATEGORY + ".editors.";
		
		public static final String SOM_PREVIEW = PREFIX + "sompreview";
		public static final String SOM_VIEW = PREFIX + "somview";
		public static final String BILLING_INFO_PREFERENCE = PREFIX + "billinginfopreference";
		public static final String SOM_PREFERENCE = PREFIX + "sompreference";
		public static final String UA_PRINT_PREFERENCES = PREFIX + "uaprintpreference";
		public static final String REQ_DEL_UPDATES_EDITOR = PREFIX + "reqdelupdateseditor";
        public static final String REGISTER_LETTERMAIL_PREFERENCES = PREFIX + "registerLettermailpreference";
        
		private Editors() {}
		
	}
	
	public static class Dialogs {
		
		private static final String PREFIX = CATEGORY + ".dialogs.";
		
		public static final String EDIT_JOB = PREFIX + "editjob";
		public static final String CREATE_JOB = PREFIX + "createjob";
		public static final String END_OF_DAY = PREFIX + "endofday";
		public static final String CREATE_DR_FROM_TEMPLATE = PREFIX + "createDrFromTemplate";
		public static final String SAVE_DR_AS_TEMPLATE = PREFIX + "saveDrAsTemplate";
		public static final String EXPORT_DR_TEMPLATE = PREFIX + "exportDrTemplate";
		public static final String JOB_PREFERENCE = PREFIX + "jobPreference";
		public static final String RECONCILE_RESULT = PREFIX + "reconcileresult";
		
		private Dialogs() {}
		
	}
	
	public static class Wizards {
		
		/**
		 * This prefix does not start with CATEGORY, so IMPORT_MAILING_PLAN resolves to
		 * "wizards.importmailingplan", with no "mailing." in front.
		 */
		private static final String PREFIX = "wizards.";
		
		public static final String IMPORT_DR_TEMPLATE = PREFIX + "importDrTemplate";
		public static final String IMPORT_MAILING_PLAN = PREFIX + "importmailingplan";
		
		private Wizards() {}
		
	}
	
}
