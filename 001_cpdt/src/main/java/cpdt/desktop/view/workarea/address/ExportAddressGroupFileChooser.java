/*
 * Configures a save-mode file chooser for exporting an address group, with a localized title, a
 * Save approve button and tooltip, an XML file filter and files-only selection.
 * getUserPreferenceKey names the key the base chooser uses for its saved user preference.
 */
package cpdt.desktop.view.workarea.address;

import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.util.SaveableUserPreference;
import cpdt.desktop.view.filechooser.BDTFileChooser;
import cpdt.desktop.view.filechooser.BDTFileFilter;

import javax.swing.JFileChooser;

/**
 *  This is a custom file chooser dialog to export an address group.
 */
public class ExportAddressGroupFileChooser extends BDTFileChooser{
    public ExportAddressGroupFileChooser(){
        super(BDTFileChooser.CHOOSER_TYPE.FILE_SAVE);
        this.setDialogTitle(ResourceHelper.getString("addressGroup.export.ExportAddressGroupTitle"));
        this.setApproveButtonText(ResourceHelper.getString("dialog.options.Save"));
        this.setApproveButtonToolTipText(ResourceHelper.getString("dialog.options.Save"));
        this.setFileFilter(BDTFileFilter.ACCEPT_XML_FILE_FILTER);
        this.setFileSelectionMode(JFileChooser.FILES_ONLY);
    }
    /**
     * Only delegates, so approval behaves exactly as in the base chooser.
     */
    public void approveSelection(){
        super.approveSelection();
    }

    @Override
    public SaveableUserPreference.UserPreferenceKeys getUserPreferenceKey() {
        return SaveableUserPreference.UserPreferenceKeys.exportAddressGroupFileChooser;
    }
}
