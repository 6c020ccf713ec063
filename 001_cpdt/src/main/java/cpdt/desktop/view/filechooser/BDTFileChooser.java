/*
 * Shows a localized Swing file chooser that keeps its own record of the file the user has picked
 * or typed, and announces each change as a FILE_CHANGED event. Before the UI is built, init copies
 * localized texts into the global UIManager defaults. The constructor restores the last used
 * directory from user preferences, and approveSelection writes it back. Two sources feed the
 * tracked file: a listener on the standard selected-file property, and processKeyBinding, which
 * rebuilds a file from the typed name after each key binding. When existingFilesOnly is set,
 * processKeyBinding drops names that are missing or are directories.
 */
package cpdt.desktop.view.filechooser;

import com.jgoodies.uif.application.ApplicationContext;

import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.util.SaveableUserPreference;

import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicFileChooserUI;

public class BDTFileChooser extends JFileChooser implements SaveableUserPreference {

	/**
	 * Shared by every instance, so the UI is rebuilt only when the JVM default locale differs from
	 * the one seen by an earlier construction.
	 */
	private static Locale previousLocal;
	/**
	 * Read by init to pick the label for the file-type combo, so it must be assigned before init
	 * runs.
	 */
	private CHOOSER_TYPE chooserType;

	public enum CHOOSER_TYPE {
		FILE_OPEN, FILE_SAVE
	};

	/**
	 * Flag 'existingFilesOnly' shows whenever non existing file can be returned
	 * as a result from selection. Default value is 'true'.
	 */
	private boolean existingFilesOnly = true;

	/**
	 * Property name fired by setFile; listeners receive the old and new tracked file, and either
	 * one can be null.
	 */
	public static final String FILE_CHANGED = "fileChanged";

	/**
	 * Last file chosen or typed; null when the typed name is empty or was rejected.
	 */
	private File file;

	/**
	 * Mirrors the chooser's selected file into the tracked file; a null selection is ignored, so
	 * clearing the selection keeps the previous value. As a field initializer it already exists
	 * when the constructor registers it.
	 */
	private PropertyChangeListener selectedFileChangeListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			File file = (File) evt.getNewValue();
			if (file != null) {
				setFile(file);
			}
		}
	};

	public BDTFileChooser(CHOOSER_TYPE chooserType) {
		super();
		this.chooserType = chooserType;

		init();

		// For example, the first chooser built under en_US stores that locale and calls updateUI,
		// and a second one under en_US skips the call. After the default changes to de_DE, the
		// next chooser rebuilds again.
		if (Locale.getDefault() != null
				&& !Locale.getDefault().equals(previousLocal)) {
			previousLocal = Locale.getDefault();
			updateUI();
		}

		// The key is one constant, so every chooser shares a single remembered directory.
		SaveableUserPreference.UserPreferenceKeys savedDirKey = getUserPreferenceKey();
		if (savedDirKey != null) {
			String previousSelection = ApplicationContext
					.getInstance().getUserPreferences().get(
					savedDirKey.toString(), null);
			if (previousSelection != null) {
				setCurrentDirectory(new File(previousSelection));
			}
		}
		
		addPropertyChangeListener(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY,
				selectedFileChangeListener);
	}

	private void init() {
		// UIManager defaults are global, so these texts apply to every file chooser UI installed
		// afterwards. The files-of-type label keeps whichever variant the most recently
		// constructed chooser wrote.
		UIManager
				.put(
						"FileChooser.detailsViewActionLabelText",
						ResourceHelper
								.getString("filechooser.dialog.detailsViewActionLabelText"));
		UIManager
				.put(
						"FileChooser.detailsViewButtonAccessibleName",
						ResourceHelper
								.getString("filechooser.dialog.detailsViewButtonAccessibleName"));
		UIManager
				.put(
						"FileChooser.detailsViewButtonToolTipText",
						ResourceHelper
								.getString("filechooser.dialog.detailsViewButtonToolTipText"));
		UIManager.put("FileChooser.fileAttrHeaderText", ResourceHelper
				.getString("filechooser.dialog.fileAttrHeaderText"));
		UIManager.put("FileChooser.fileDateHeaderText", ResourceHelper
				.getString("filechooser.dialog.fileDateHeaderText"));
		UIManager.put("FileChooser.fileNameHeaderText", ResourceHelper
				.getString("filechooser.dialog.fileNameHeaderText"));
		UIManager.put("FileChooser.fileNameLabelText", ResourceHelper
				.getString("filechooser.dialog.fileNameLabelText"));
		UIManager.put("FileChooser.fileSizeHeaderText", ResourceHelper
				.getString("filechooser.dialog.fileSizeHeaderText"));
		UIManager.put("FileChooser.fileTypeHeaderText", ResourceHelper
				.getString("filechooser.dialog.fileTypeHeaderText"));
		if (chooserType == CHOOSER_TYPE.FILE_OPEN) {
			UIManager.put("FileChooser.filesOfTypeLabelText", ResourceHelper
					.getString("filechooser.dialog.filesOfTypeLabelText"));
		} else {
			UIManager.put("FileChooser.filesOfTypeLabelText", ResourceHelper
					.getString("filechooser.dialog.saveAsTypeLabelText"));
		}
		UIManager.put("FileChooser.homeFolderAccessibleName", ResourceHelper
				.getString("filechooser.dialog.homeFolderAccessibleName"));
		UIManager.put("FileChooser.homeFolderToolTipText", ResourceHelper
				.getString("filechooser.dialog.homeFolderToolTipText"));
		UIManager.put("FileChooser.listViewActionLabelText", ResourceHelper
				.getString("filechooser.dialog.listViewActionLabelText"));
		UIManager.put("FileChooser.listViewButtonAccessibleName",
				ResourceHelper
						.getString("filechooser.dialog.listViewButtonAccessibleName"));
		UIManager.put("FileChooser.listViewButtonToolTipText", ResourceHelper
				.getString("filechooser.dialog.listViewButtonToolTipText"));
		UIManager.put("FileChooser.lookInLabelText", ResourceHelper
				.getString("filechooser.dialog.lookInLabelText"));
		UIManager.put("FileChooser.newFolderAccessibleName", ResourceHelper
				.getString("filechooser.dialog.newFolderAccessibleName"));
		UIManager.put("FileChooser.newFolderActionLabelText", ResourceHelper
				.getString("filechooser.dialog.newFolderActionLabelText"));
		UIManager.put("FileChooser.newFolderToolTipText", ResourceHelper
				.getString("filechooser.dialog.newFolderToolTipText"));
		UIManager.put("FileChooser.refreshActionLabelText", ResourceHelper
				.getString("filechooser.dialog.refreshActionLabelText"));
		UIManager.put("FileChooser.saveInLabelText", ResourceHelper
				.getString("filechooser.dialog.saveInLabelText"));
		UIManager.put("FileChooser.upFolderAccessibleName", ResourceHelper
				.getString("filechooser.dialog.upFolderAccessibleName"));
		UIManager.put("FileChooser.upFolderToolTipText", ResourceHelper
				.getString("filechooser.dialog.upFolderToolTipText"));
		UIManager.put("FileChooser.viewMenuLabelText", ResourceHelper
				.getString("filechooser.dialog.viewMenuLabelText"));

		UIManager.put("FileChooser.cancelButtonText", ResourceHelper
				.getString("filechooser.dialog.cancelButtonText"));
		UIManager.put("FileChooser.cancelButtonToolTipText", ResourceHelper
				.getString("filechooser.dialog.cancelButtonToolTipText"));
		UIManager.put("FileChooser.saveButtonText", ResourceHelper
				.getString("filechooser.dialog.saveButtonText"));
		UIManager.put("FileChooser.saveButtonToolTipText", ResourceHelper
				.getString("filechooser.dialog.saveButtonTooltipText"));
		UIManager.put("FileChooser.openButtonText", ResourceHelper
				.getString("filechooser.dialog.openButtonText"));
		UIManager.put("FileChooser.openButtonToolTipText", ResourceHelper
				.getString("filechooser.dialog.openButtonTooltipText"));
		UIManager.put("FileChooser.acceptAllFileFilterText", ResourceHelper
				.getString("filechooser.filter.acceptAllFileFilterText"));

		// Reinstalls this chooser's UI so that the texts just put take effect on it.
		SwingUtilities.updateComponentTreeUI(this);
	}

	@Override
	public void approveSelection() {
		// Runs the base approval first; the absolute path of the current directory is then stored
		// for the constructor to read back.
		super.approveSelection();
		
		SaveableUserPreference.UserPreferenceKeys savedDirKey = getUserPreferenceKey();
		if (savedDirKey != null) {
			ApplicationContext.getInstance()
					.getUserPreferences().put(savedDirKey.toString(),
							getCurrentDirectory().getAbsolutePath());
		}
	}

	@Override
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e,
			int condition, boolean pressed) {
		
		// super runs first, so the text read below already includes this key's effect.
		boolean result = super.processKeyBinding(ks, e, condition, pressed);
		
		// The cast requires the installed UI to extend BasicFileChooserUI.
		String fileName = ((BasicFileChooserUI) getUI()).getFileName();
		File fileToSet = null;
		if ((fileName != null) && (fileName.length() > 0)) {
			// For example, with current directory /home/u, typing "a.txt" gives /home/u/a.txt,
			// while "/tmp/a.txt" or "C:\a.txt" is used as typed.
			boolean isDirPathTyped = isFileNameContainPathElements(fileName);
			if (isDirPathTyped) {
				fileToSet = new File(fileName);
			} else {
				fileToSet = new File(getCurrentDirectory(), fileName);
			}
			// This check applies only to typed names; files arriving through the selection
			// listener are kept as they are.
			if (existingFilesOnly) {
				if (!fileToSet.exists() || fileToSet.isDirectory()) {
					fileToSet = null;
				}
			}
		}

		// Runs for every key binding, including empty names, which set null. Listeners are skipped
		// only when the old and new values are equal and non-null.
		setFile(fileToSet);

		return result;
	}

	private void setFile(File newFile) {

		File oldValue = getFile();

		file = newFile;
		firePropertyChange(FILE_CHANGED, oldValue, newFile);
	}

	public File getFile() {
		return file;
	}

	/**
	 * Returns whether the given filename contains backslashes, slashes, or
	 * column (drive delimiter)
	 */
	private boolean isFileNameContainPathElements(String fileName) {
		// Any of '\\', '/' or ':' counts, so "notes:v2" is treated as a path and is not joined
		// with the current directory.
		return (fileName != null)
				&& ((fileName.indexOf('\\') > -1)
						|| (fileName.indexOf('/') > -1) || (fileName
						.indexOf(':') > -1));

	}

	public UserPreferenceKeys getUserPreferenceKey() {
		return UserPreferenceKeys.bdtFileChooser;
	}

	public boolean isExistingFilesOnly() {
		return existingFilesOnly;
	}

	/**
	 * Affects only names typed later; the file already tracked is not rechecked.
	 */
	public void setExistingFilesOnly(boolean existingFilesOnly) {
		this.existingFilesOnly = existingFilesOnly;
	}

}
