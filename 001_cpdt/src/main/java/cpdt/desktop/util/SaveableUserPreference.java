package cpdt.desktop.util;

/**
 * <pre>
 * SaveableUserPreference
 *      The SaveableUserPreference interface marks an implementing
 *      class as participating in saving user preferences on exit
 *      of the application and retrieval on initialization of application.
 * </pre>
 */
public interface SaveableUserPreference {
	// Enum used to map the requests of the preference
	public enum UserPreferenceKeys {
		/**
		 * Each implementing item reports one of these through getUserPreferenceKey. Their
		 * declaration order fixes ordinal().
		 */
		bdtFileChooser, uploadSerpFileChooser, importMachinableFileChooser, addressImportFileChooser, addressImportDelimiter, shippingImportDelimiter, uaImportDelimiter, dataMaintenanceFileChooser, drImportFileChooser, exportAddressGroupFileChooser, exportJobFileChooser, vcdImportFileChooser, exportMailingPlanFileChooser, uaImportFileChooser, uaPrintFileChooser, importDrTemplateFileChooser;
	}

	/**
	 * Retrieve the UserPreferenceKeys identifying this item.
	 * 
	 * @return the assigned key
	 */
	public UserPreferenceKeys getUserPreferenceKey();
}
