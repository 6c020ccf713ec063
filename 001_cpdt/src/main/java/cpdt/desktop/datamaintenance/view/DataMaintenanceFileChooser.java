/*
 * Open-file chooser for data maintenance imports. It offers only XML, text and CSV filters, with
 * no accept-all option, and shows its own approve button text and tooltip. Its own user preference
 * key keeps this chooser's preference separate from other choosers.
 */
package cpdt.desktop.datamaintenance.view;

import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.util.SaveableUserPreference;
import cpdt.desktop.view.filechooser.BDTFileChooser;
import cpdt.desktop.view.filechooser.BDTFileFilter;

public class DataMaintenanceFileChooser extends BDTFileChooser {

    public DataMaintenanceFileChooser() {
        super(CHOOSER_TYPE.FILE_OPEN);
        setApproveButtonText(ResourceHelper.getString("datamaintenance.import.approveButtonText"));
        setApproveButtonToolTipText(ResourceHelper.getString("datamaintenance.import.approveButtonToolTip"));
        setAcceptAllFileFilterUsed(false);
        addChoosableFileFilter(BDTFileFilter.ACCEPT_XML_FILE_FILTER);
        addChoosableFileFilter(BDTFileFilter.ACCEPT_TXT_FILE_FILTER);
        addChoosableFileFilter(BDTFileFilter.ACCEPT_CSV_FILE_FILTER);
    }

    @Override
    public SaveableUserPreference.UserPreferenceKeys getUserPreferenceKey() {
        return SaveableUserPreference.UserPreferenceKeys.dataMaintenanceFileChooser;
    }
}
