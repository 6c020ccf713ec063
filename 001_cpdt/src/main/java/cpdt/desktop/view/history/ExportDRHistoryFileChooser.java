/*
 * A save-mode chooser for history export, titled like the export dialog, whose selection mode is
 * set by the format flag given to the constructor.
 */
package cpdt.desktop.view.history;

import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.util.SaveableUserPreference;
import cpdt.desktop.view.filechooser.BDTFileChooser;
import cpdt.desktop.view.filechooser.BDTFileFilter;

import javax.swing.JFileChooser;

public class ExportDRHistoryFileChooser extends BDTFileChooser {


	public ExportDRHistoryFileChooser(boolean csv) {
		super(BDTFileChooser.CHOOSER_TYPE.FILE_SAVE);
		this.setDialogTitle(ResourceHelper.getString("history.export.exportHistoryTitle"));
		// CSV exports pick a folder; XML exports pick one file, with the XML filter preselected
		// and the all-files filter still offered.
		if (csv) {
			setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		} else {
			setAcceptAllFileFilterUsed(true);
			setFileFilter(BDTFileFilter.ACCEPT_XML_FILE_FILTER);
			setFileSelectionMode(JFileChooser.FILES_ONLY);
		}
	}

	public SaveableUserPreference.UserPreferenceKeys getUserPreferenceKey() {
		return null;
	}

}
