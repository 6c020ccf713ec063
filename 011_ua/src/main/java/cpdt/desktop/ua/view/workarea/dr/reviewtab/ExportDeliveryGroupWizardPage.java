/*
 * Wizard page where the user picks the export's target file, chooses whether counts are included,
 * and confirms overwriting. An embedded save-mode file chooser reports selection changes to a
 * property listener. The listener copies the path into a hidden text field, adding ".txt" when the
 * text filter is active and the path lacks it. validateContents and allowNext both read that
 * hidden field: the first decides whether a problem message is shown, and the second checks the
 * file on disk against the overwrite setting. The constructor must run initializeComponents before
 * buildLayout, because the layout places components built there.
 */
package cpdt.desktop.ua.view.workarea.dr.reviewtab;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.util.SaveableUserPreference;
import cpdt.desktop.view.filechooser.BDTFileChooser;
import cpdt.desktop.view.filechooser.BDTFileFilter;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

/**
 * This is a sub panel in the wizard where we select where to save the file
 * and whether or not we want counts.
 */
public class ExportDeliveryGroupWizardPage extends WizardPage {

    public static final String PANEL_ID = "FileChooserPanel";
    
    /**
     * Static so it can be passed to the super constructor, where instance fields are not yet
     * usable, and so getDescription can return it without an instance.
     */
    private static String description = UAResourceHelper.getString("exportwizard.description");
    private String validationMessage = UAResourceHelper.getString("exportwizard.validationmessage");
    private String overwriteMessage = UAResourceHelper.getString("exportwizard.overwritemessage");
    
    public static final String FILE_CHOOSER_NAME = "fileChooserExportFileSelection"; //$NON-NLS-1$
    /**
     * Name given to the hidden text field that mirrors the chosen path.
     */
    public static final String SELECTED_FILE_NAME = "selectedFileName"; //$NON-NLS-1$

    private BDTFileChooser fileChooser;
    private JTextField txtFileName;
    
    /**
     * Matches the checkbox's name; allowNext looks the overwrite choice up in the settings map
     * under this same string.
     */
    public static final String OVERWRITE_EXISTING_FILE = "overwriteexistingfile";
    private JCheckBox chkOverwrite;

    public static final String WITH_COUNTS_RADIO_BUTTON = "withCountsRadioButton";
    public static final String WITHOUT_COUNTS_RADIO_BUTTON = "withoutCountsRadioButton";
    private JRadioButton rbtnWithCounts, rbtnWithoutCounts;
    private ButtonGroup grpCounts;
    
    private JTextField txtDummy;
    
    private JPanel fileChooserPanel;

    public ExportDeliveryGroupWizardPage() {
        super(PANEL_ID, description);
        initializeComponents();
        buildLayout();
    }

    private void initializeComponents() {
        // The chooser is embedded in the page, so its own buttons are hidden. SAVE_DIALOG with
        // setExistingFilesOnly(false) lets the user name a file that does not exist yet. The text
        // filter is both added and made current, so the listener's ".txt" rule applies by default.
        fileChooser = new ExportDeliveryGroupWizardFileChooser();
        fileChooser.setAcceptAllFileFilterUsed(true);
        fileChooser.setName(FILE_CHOOSER_NAME);
        fileChooser.setControlButtonsAreShown(false);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.addChoosableFileFilter(BDTFileFilter.ACCEPT_TXT_FILE_FILTER);
        fileChooser.setFileFilter(BDTFileFilter.ACCEPT_TXT_FILE_FILTER);
        fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
        fileChooser.setExistingFilesOnly(false);
        
        txtFileName = new JTextField();
        txtFileName.setName(SELECTED_FILE_NAME);
        // Hidden; it only holds the mirrored path that validation and allowNext read.
        txtFileName.setVisible(false);
        
        // Add a small change listener to the file picker to refresh the
        // text field
        fileChooser.addPropertyChangeListener(new FileNameChangeListener(txtFileName));
        
        rbtnWithCounts = new JRadioButton();
        rbtnWithCounts.setText(UAResourceHelper.getString("exportwizard.radiowithcounts"));
        rbtnWithCounts.setName(WITH_COUNTS_RADIO_BUTTON);
        rbtnWithoutCounts = new JRadioButton();
        rbtnWithoutCounts.setText(UAResourceHelper.getString("exportwizard.radiowithoutcounts"));
        rbtnWithoutCounts.setName(WITHOUT_COUNTS_RADIO_BUTTON);
        grpCounts = new ButtonGroup();
        grpCounts.add(rbtnWithCounts);
        grpCounts.add(rbtnWithoutCounts);
        
        chkOverwrite = new JCheckBox();
        chkOverwrite.setText(UAResourceHelper.getString("exportwizard.overwriteexistingfile"));
        chkOverwrite.setName(OVERWRITE_EXISTING_FILE);
        
        txtDummy = new JTextField();
        txtDummy.setName("DUMMY");
        txtDummy.setVisible(false);

        // Built only after fileChooser and txtFileName exist, because getFileChooserPanel adds
        // both of them.
        this.fileChooserPanel = getFileChooserPanel();
        
        // Default to with counts
        rbtnWithCounts.setSelected(true);
    }

    private void buildLayout() {
        CellConstraints cc = new CellConstraints();
        
        // One growing column. Five content rows separated by 2dlu gap rows, so cc.xy uses rows 1,
        // 3, 5, 7 and 9; only the chooser's row 7 grows vertically.
        FormLayout layout = new FormLayout(
                "fill:pref:grow",
                "p,2dlu,p,2dlu,p,2dlu,fill:p:grow,2dlu,p");
        
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, UAResourceHelper.getResourceMap(), this);
        builder.setBorder(Borders.DLU7_BORDER);
        builder.addI15dLabel("exportwizard.instructionmessage",cc.xy(1,1));
        builder.add(rbtnWithCounts,cc.xy(1,3));
        builder.add(rbtnWithoutCounts,cc.xy(1,5));
        builder.add(fileChooserPanel,cc.xy(1,7));
        builder.add(chkOverwrite,cc.xy(1,9));
    }
    
    private JPanel getFileChooserPanel(){
        CellConstraints cc = new CellConstraints();
        FormLayout bottomLayout = new FormLayout("left:pref:grow", "p");
        // Wraps a fresh JPanel rather than this page, so the chooser can sit as one cell inside
        // the page layout.
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(bottomLayout, UAResourceHelper.getResourceMap(), new JPanel());
        builder.add(fileChooser,cc.xy(1, 1));
        // The hidden text field shares the chooser's cell
        builder.add(txtFileName,cc.xy(1, 1));
        return builder.getPanel();
    }
    
    public static String getDescription() {
        return description;
    }

    /**
     * Need to "approveSelection" to grab the file so the FileNameChange listener 
     * updates the text fields
     */
    protected String validateContents(Component component, Object event) {
        // Starts from the validation message and clears it only when the hidden field holds
        // non-blank text; a null return lets the wizard continue.
        String message = validationMessage;
        String selectedFileText = txtFileName.getText();
        fileChooser.approveSelection(); // Ensure that the last file is selected
        if ((selectedFileText != null) && (selectedFileText.trim().length() > 0)){
            message = null;
        }
        return message;
    }

    private class FileNameChangeListener implements PropertyChangeListener {
        private JTextField txtSelectedFile;

        public FileNameChangeListener(JTextField txtMirroredSelectedFile) {
            txtSelectedFile = txtMirroredSelectedFile;
        }

        public void propertyChange(PropertyChangeEvent e) {

            // Two event names are accepted: "fileChanged" and the standard selected-file property.
            // Any other property change skips mirroring but still reaches approveSelection.
            boolean acceptEvent = ((e.getPropertyName()).equals("fileChanged") || (e.getPropertyName()).equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY));

            if (acceptEvent == true) {
                // Special handling for .txt extensions
                File f = (File) e.getNewValue();
                if (f != null) {
                    String filename = f.getPath();
                    // For example, "out/report" with the text filter active becomes
                    // "out/report.txt". "out/report.txt.bak" already contains ".txt", so it is
                    // left as is. With the accept-all filter, nothing is appended.
                    if (fileChooser != null && (!filename.contains(".txt") && BDTFileFilter.ACCEPT_TXT_FILE_FILTER.equals(fileChooser.getFileFilter()))) { //$NON-NLS-1$
                        filename += ".txt"; //$NON-NLS-1$
                    }
                    txtSelectedFile.setText(filename);
                } else {
                    // A null new value clears the field, so validateContents returns the
                    // validation message again.
                    txtSelectedFile.setText(null);
                }
            }
            
            // Commit this file to the settings
            fileChooser.approveSelection();
        }
    }

    /**
     * Disallow proceeding if we have an existing file but the overwrite checkbox is not checked
     */
    public WizardPanelNavResult allowNext(String stepName, Map settings, Wizard wizard) {
        // Blank text skips the existence check and proceeds, so only a named, existing file can
        // block navigation.
        String selectedFileText = txtFileName.getText();
        if (selectedFileText.trim().length() > 0){
            File selectedFile = new File(selectedFileText);
            if (selectedFile.exists()){
                // Check if the overwrite checkbox is selected
                Boolean selected = (Boolean)settings.get(OVERWRITE_EXISTING_FILE);
                // Stays on the page when the file exists and the setting is absent or false. For
                // example, an existing "out/report.txt" with the checkbox unchecked shows
                // overwriteMessage.
                if (selected == null || selected == false){
                    setProblem(overwriteMessage);
                    // Overwrite is not checked,
                    // show a message and dont allow the forward
                    return WizardPanelNavResult.REMAIN_ON_PAGE;
                }
            }
        }
        // All is peachy
        return WizardPanelNavResult.PROCEED;
    }
    
    /**
     * Provides the user preference specific to this file chooser
     */
    private class ExportDeliveryGroupWizardFileChooser extends BDTFileChooser {

        public ExportDeliveryGroupWizardFileChooser() {
            // FILE_SAVE matches the save dialog type set in initializeComponents.
            super(BDTFileChooser.CHOOSER_TYPE.FILE_SAVE);
        }

        @Override
        public SaveableUserPreference.UserPreferenceKeys getUserPreferenceKey() {
            return SaveableUserPreference.UserPreferenceKeys.exportMailingPlanFileChooser;
        }
    }
}
