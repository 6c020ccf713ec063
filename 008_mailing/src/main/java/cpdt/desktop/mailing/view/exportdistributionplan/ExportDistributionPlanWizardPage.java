package cpdt.desktop.mailing.view.exportdistributionplan;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.util.SaveableUserPreference;
import cpdt.desktop.view.filechooser.BDTFileChooser;
import cpdt.desktop.view.filechooser.BDTFileFilter;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

public class ExportDistributionPlanWizardPage extends WizardPage {

    public static String id = "FileChooserPanel";
    private static String description = MailingResourceHelper.getString("exportwizard.description");
    private String validationMessage = MailingResourceHelper.getString("exportwizard.validationmessage");
    private String overwriteMessage = MailingResourceHelper.getString("exportwizard.overwritemessage");
    
    // File selection
    public static final String FILE_CHOOSER_NAME            = "fileChooserExportFileSelection";
    /**
     * This name is both the hidden field's component name and the settings key that the export
     * reads the path from.
     */
    public static final String SELECTED_FILE_NAME           = "selectedFileName";
    private BDTFileChooser fileChooser;
    private JTextField txtFileName;

    // Overwrite option
    public static final String OVERWRITE_EXISTING_FILE      = "overwriteexistingfile";
    private JCheckBox chkOverwrite;
    
    private JPanel fileChooserPanel;       
    
    public static final String WITH_COUNTS_RADIO_BUTTON     = "withCountsRadioButton";
    public static final String WITHOUT_COUNTS_RADIO_BUTTON  = "withoutCountsRadioButton";

    public ExportDistributionPlanWizardPage() {
        super(id, description);
        initializeComponents();
        buildLayout();
        initEventHandling();
    }

    private void initializeComponents() {

        // Initialize the file chooser and its controlling elements
        fileChooser = new ExportMailingPlanWizardFileChooser();
        fileChooser.setAcceptAllFileFilterUsed(true);
        fileChooser.setName(FILE_CHOOSER_NAME);
        // Navigation comes from the wizard buttons, so the chooser's own buttons are hidden.
        fileChooser.setControlButtonsAreShown(false);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // The TXT filter is both added and preselected. While it is active, the listener appends
        // ".txt" to names without it.
        fileChooser.addChoosableFileFilter(BDTFileFilter.ACCEPT_TXT_FILE_FILTER);
        fileChooser.setFileFilter(BDTFileFilter.ACCEPT_TXT_FILE_FILTER);        
        fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
        // This is a save target, so names of files that do not exist yet are accepted.
        fileChooser.setExistingFilesOnly(false);

        // This is the hidden text field that mirrors the selected file of the BDTFileChooser
        // instance. It is kept up to date by the property change listener assigned to the BDTFileChooser.
        txtFileName = new JTextField();
        txtFileName.setName(SELECTED_FILE_NAME);
        // The field stays hidden. It only carries the selected path into the wizard settings.
        txtFileName.setVisible(false);
        fileChooser.addPropertyChangeListener(new ExportDistributionPlanWizardPage.FileNameChangeListener(txtFileName));
                
        chkOverwrite = new JCheckBox();
        chkOverwrite.setText(MailingResourceHelper.getString("exportwizard.overwriteexistingfile"));
        chkOverwrite.setName(OVERWRITE_EXISTING_FILE);

        JTextField txtDummy = new JTextField();
        txtDummy.setName("DUMMY");
        txtDummy.setVisible(false);

        fileChooserPanel = getFileChooserPanel();
    }

    private void buildLayout() {
        CellConstraints cc = new CellConstraints();
        // Rows 1, 3, 5, 7 and 9 hold content, with 2dlu gaps between them. Rows 3 and 5 are left
        // empty, and row 7 grows to give the chooser the spare height.
        FormLayout layout = new FormLayout("fill:pref:grow",
                "p,2dlu,p,2dlu,p,2dlu,fill:p:grow,2dlu,p");
        I15dPanelBuilder2 builder =
            new I15dPanelBuilder2(layout, MailingResourceHelper.getResourceMap(), this);
        builder.setBorder(Borders.DLU7_BORDER);

        builder.addI15dLabel("exportwizard.instructionmessage",
                             cc.xy(1, 1));
        
        builder.add(fileChooserPanel, cc.xy(1,7));
        builder.add(chkOverwrite, cc.xy(1,9));
        
    }
    
    
    private JPanel getFileChooserPanel() {

        CellConstraints cc = new CellConstraints();

        FormLayout bottomLayout = new FormLayout("left:pref:grow", "p");
        I15dPanelBuilder2 builder =
            new I15dPanelBuilder2(bottomLayout,
                                 MailingResourceHelper.getResourceMap(),
                                 new JPanel());
        builder.add(fileChooser, cc.xy(1, 1));
        // This shares cell (1,1) with the chooser, which works because the field is invisible.
        builder.add(txtFileName, cc.xy(1,1));
        return builder.getPanel();
 
    }    

    private void initEventHandling() {

    }

    public static String getDescription() {
        return description;
    }

    /**
     * This method is called whenever a value changes inside this panel, and will
     * validate the contained values. In this case, all we need to do is to make 
     * sure that the selected file name is not blank. If it is not selected, then
     * we need to interrupt the flow of the wizard and prompt for a value.
     */

    @Override 
    protected String validateContents(Component component, Object event) {
        String message = validationMessage;
        String selectedFileText = txtFileName.getText();
        // The text is read before this call, so the check uses the value from the last listener
        // update.
        fileChooser.approveSelection(); // This will load the value in the text field
        // A blank or whitespace-only path keeps the validation message, which blocks the wizard.
        if (selectedFileText != null && selectedFileText.trim().length() > 0) {
            message = null;
        }
        return message;
    }    
       

    /**
     * The property change listener that the mirrored text box will use to hook into the
     * selection change event of the BDTFileChooser
     */

    private class FileNameChangeListener implements PropertyChangeListener {
        private JTextField txtSelectedFile;

        public FileNameChangeListener(JTextField txtMirroredSelectedFile) {
            txtSelectedFile = txtMirroredSelectedFile;
        }

        public void propertyChange(PropertyChangeEvent e) {
            // Get the property change event type
            boolean acceptEvent =
                e.getPropertyName().equals("fileChanged") || e.getPropertyName().equals("SelectedFileChangedProperty");
            // Process it only if it is one of the allowed types of property change events
            if (acceptEvent) {
                File f = (File) e.getNewValue();
                if (f != null) {
                    // Get the selected file name
                    String filename = f.getPath();
                    BDTFileChooser fileChooser = (BDTFileChooser) e.getSource();
                    
					// The check is a substring test. For example, "plan" becomes "plan.txt", while
					// "plan.txt.bak" is left unchanged. Nothing is appended when another filter is
					// active.
					if (fileChooser != null && !filename.contains(".txt")
							&& BDTFileFilter.ACCEPT_TXT_FILE_FILTER
									.equals(fileChooser.getFileFilter())) {
						filename += ".txt";
					}
                    // Mirror the selected file name into the text field
                    txtSelectedFile.setText(filename);
                } else {
                    // Clearing the mirror makes validateContents() report the page as incomplete.
                    txtSelectedFile.setText(null);
                }
            }
            // do this to control the behavior of the open/save buttons depending on what is typed into the selected file text box
            fileChooser.approveSelection();
        }        
    }

    @Override
    public WizardPanelNavResult allowNext(String stepName, Map settings, Wizard wizard) {
        String selectedFileText = txtFileName.getText();
        if (selectedFileText.trim().length() > 0) {
            File selectedFile = new File(selectedFileText);
            // An existing file blocks Next unless the overwrite checkbox is ticked. A missing
            // setting counts as not ticked.
            if (selectedFile.exists()) {
                Boolean selected = (Boolean)settings.get(OVERWRITE_EXISTING_FILE);
                if (selected == null || !selected) {
                    setProblem(overwriteMessage);
                    return WizardPanelNavResult.REMAIN_ON_PAGE;
                }
            }
        }
        return WizardPanelNavResult.PROCEED;
    }

    
    private class ExportMailingPlanWizardFileChooser extends BDTFileChooser {

        public ExportMailingPlanWizardFileChooser() {
            super(BDTFileChooser.CHOOSER_TYPE.FILE_SAVE);
        }

        @Override
        public SaveableUserPreference.UserPreferenceKeys getUserPreferenceKey() {
            // This chooser saves its user preference under its own key.
            return SaveableUserPreference.UserPreferenceKeys.exportMailingPlanFileChooser;
        }
    }
    
}
