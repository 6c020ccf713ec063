package cpdt.desktop.view.printfiledest;

import javax.swing.JFileChooser;

import cpdt.desktop.util.SaveableUserPreference;
import cpdt.desktop.view.filechooser.BDTFileChooser;
import cpdt.desktop.view.filechooser.BDTFileFilter;

/**
 * Abstract class. Presents user with GUI that allows them to specify a file
 * destination for print output. Must be extended to have a file filter
 * associated with it (e.g., reference to filter in super() method below must
 * happen).
 */
public abstract class AbstractPrintFileDestination extends BDTFileChooser {

	/**
	 * Initialize class. Pass in the dialog title, along with the applicable
	 * file filter.
	 *
	 * @param title        text used as dialog title.
	 * @param fileFilter   file filter. See extensions for more information.
	 */
	public AbstractPrintFileDestination(String title, BDTFileFilter fileFilter) {
		// A save chooser lets the user name a new destination file rather than only pick an
		// existing one.
		super(BDTFileChooser.CHOOSER_TYPE.FILE_SAVE);

		this.setDialogTitle(title);

		this.setFileFilter(fileFilter);
		// Directories cannot be returned as the print destination.
		this.setFileSelectionMode(JFileChooser.FILES_ONLY);
	}

	/**
	 * Every print destination chooser shares this one preference key, whichever file type it
	 * filters.
	 */
	@Override
	public SaveableUserPreference.UserPreferenceKeys getUserPreferenceKey() {
		return SaveableUserPreference.UserPreferenceKeys.uaPrintFileChooser;
	}


}
