/*
 * Configures a save-mode file chooser for exporting job data, with localized title and
 * approve-button texts, an XML-only filter and file-only selection. getUserPreferenceKey supplies
 * the key that the chooser's saved preferences are stored under.
 */
package cpdt.desktop.shipping.view.workarea.job;

import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.util.SaveableUserPreference;
import cpdt.desktop.view.filechooser.BDTFileChooser;
import cpdt.desktop.view.filechooser.BDTFileFilter;

import javax.swing.JFileChooser;

@SuppressWarnings("serial")
public class ExportJob extends BDTFileChooser {

    /**
     * Creates a file chooser to select a file to save the Job data to.
     */
    public ExportJob() {
        super(BDTFileChooser.CHOOSER_TYPE.FILE_SAVE);
        setDialogTitle(ShippingResourceHelper.getString("job.exportDr.title"));
        setApproveButtonText(ShippingResourceHelper.getString("job.exportDr.approveButtonText"));
        setApproveButtonToolTipText(ShippingResourceHelper.getString("job.exportDr.approveButtonToolTipText"));
        // Restricts the visible choices to the XML filter.
        setFileFilter(BDTFileFilter.ACCEPT_XML_FILE_FILTER);
        setFileSelectionMode(JFileChooser.FILES_ONLY);
    }

    @Override
    public SaveableUserPreference.UserPreferenceKeys getUserPreferenceKey() {
        // Gives export its own preference key, separate from other choosers.
        return SaveableUserPreference.UserPreferenceKeys.exportJobFileChooser;
    }
}
