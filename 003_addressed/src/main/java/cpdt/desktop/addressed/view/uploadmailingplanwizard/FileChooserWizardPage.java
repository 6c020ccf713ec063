/*
 * Wizard page where the user picks one or more mailing plan import files in an embedded chooser,
 * then has them checked before the wizard may move on. A property change listener on the chooser
 * copies the current single selection as a path into a hidden text field and approves the
 * selection each time it fires. validateContents checks that mirrored path while the user browses.
 * allowNext takes the chooser's multi-selection, or the mirrored path when nothing is selected. It
 * validates the file count against configuration and each file through the mailing plan service,
 * and stores the list in the settings map under MULTI_SELECTED_FILES.
 */
package cpdt.desktop.addressed.view.uploadmailingplanwizard;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.client.addressed.mailingplan.service.MailingPlanService;
import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.util.SaveableUserPreference;
import cpdt.desktop.validation.ValidationMessageFactory;
import cpdt.desktop.view.filechooser.BDTFileChooser;
import cpdt.desktop.view.filechooser.BDTFileFilter;
import cpdt.rule.util.ApplicationMessages;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

public class FileChooserWizardPage extends WizardPage{
    
    /**
     * Page id handed to the WizardPage constructor.
     */
    public static String id = "FileChooserPanel";
    private static String description = AddressedResourceHelper
            .getString("uploadmailingplanwizard.filechooserpage.description");

    /**
     * Shown by validateContents for a bad path and by validateSelectedFiles for an empty list.
     */
    private final String selectFileValidationMessage = AddressedResourceHelper.
                    getString("uploadmailingplanwizard.filechooserpage.validationmessage");
    
    public static final String FILE_CHOOSER_NAME = "fileChooserImportFileSelection";
    public static final String SELECTED_FILE_NAME = "selectedFileName";
    /**
     * Settings key under which allowNext stores the validated List<File>.
     */
    public static final String MULTI_SELECTED_FILES = "selectedFiles";
    public static final String IMPORT_SOURCE = "importsource";
    
    private BDTFileChooser fileChooser;
    /**
     * Hidden holder of the last path reported by the chooser, or the literal text "null" after the
     * selection was cleared.
     */
    private JTextField txtFileName;
    
    
    public FileChooserWizardPage() {
        super(id, description);
        initializeComponents();
        buildLayout();
    }
    
    private void initializeComponents()
    {
        fileChooser = new UploadMailingPlanWizardFileChooser();
        fileChooser.setName(FILE_CHOOSER_NAME);
        // No own approve or cancel buttons; the listener calls approveSelection instead.
        fileChooser.setControlButtonsAreShown(false);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.addChoosableFileFilter(BDTFileFilter.ACCEPT_XML_FILE_FILTER);
        fileChooser.addChoosableFileFilter(BDTFileFilter.ACCEPT_ZIP_FILE_FILTER);
        // Lets getSelectedFiles in allowNext return several files at once.
        fileChooser.setMultiSelectionEnabled(true);
        fileChooser.setAcceptAllFileFilterUsed(true);
            
        txtFileName = new JTextField();
        txtFileName.setName(SELECTED_FILE_NAME);
        txtFileName.setVisible(false);

        // Must be registered after txtFileName exists, since the listener writes into it.
        fileChooser.addPropertyChangeListener(
                new FileNameChangeListener(txtFileName));
    }
    
    private void buildLayout()
    {
        CellConstraints cc = new CellConstraints();
        FormLayout bottomLayout =new FormLayout("left:pref:grow", "p,2dlu,p,2dlu,p,2dlu,p");
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(bottomLayout, 
                    AddressedResourceHelper.getResourceMap(),this);
        builder.setBorder(Borders.DLU7_BORDER);
            
        builder.addI15dLabel("uploadmailingplanwizard.filechooserpage.instructionmessage",
                cc.xy(1,1));
        builder.add(fileChooser, cc.xy(1,3));
        // Placed in the label's cell but invisible, so it only carries data for validation.
        builder.add(txtFileName, cc.xy(1,1));
    }
    public static String getDescription() {
        return description;
    }
    
    /**
     * An empty or "null" field yields no problem, so the page starts valid. A path naming a
     * directory, e.g. a folder chosen by typing, or a missing file returns the message.
     */
    protected String validateContents(Component component, Object event) {
        boolean validationFailed = false;
        String selectedFileText = txtFileName.getText().trim();
            
        // The "null" literal comes from the listener when the chooser reports no file.
        if (selectedFileText.length() > 0 && !selectedFileText.equals("null"))
        {
            File selectedFile = new File(selectedFileText);
            if (selectedFile.isDirectory() || !selectedFile.exists())
            {
                validationFailed = true;
            }
        }
        return validationFailed ? selectFileValidationMessage : null;
    }
    
    
   private class FileNameChangeListener implements PropertyChangeListener
    {
        private final JTextField txtSelectedFile;
        
        public FileNameChangeListener(JTextField txtMirroredSelectedFile)
        {
            txtSelectedFile = txtMirroredSelectedFile;
        }
        
        public void propertyChange(final PropertyChangeEvent e) 
        {
            // Only file change events update the text, but approveSelection below runs for every
            // property change.
            boolean acceptEvent = e.getPropertyName().equals("fileChanged")
                    || e.getPropertyName().equals(BDTFileChooser.SELECTED_FILE_CHANGED_PROPERTY);
            if (acceptEvent)
            {
                File f = (File) e.getNewValue();
                if (f != null) {
                    txtSelectedFile.setText(f.getPath());
                } else {
                    // Writes the literal "null" rather than an empty string; validateContents
                    // treats both as no selection.
                    txtSelectedFile.setText("null");
                }
            }
            // so the selection will be approved, too.
            fileChooser.approveSelection();
        }
    }
   
   public WizardPanelNavResult allowNext(String stepName, Map settings, Wizard wizard) {
            List<File> selectedFiles = null;
            
            selectedFiles = Arrays.asList(fileChooser.getSelectedFiles());
            // With no multi-selection, the mirrored single path is used. An empty field gives one
            // File with an empty path, which the eligibility check then judges.
            if (selectedFiles.isEmpty()){
                // Treat this as FileOpen
                selectedFiles = Arrays.asList(new File[] {new File(txtFileName.getText())});
            }
            
            if(validateSelectedFiles(selectedFiles)){
                // Stored only on success, so later steps never see an unchecked list.
                settings.put(MULTI_SELECTED_FILES, selectedFiles);
                return WizardPanelNavResult.PROCEED;
            } else {
                return WizardPanelNavResult.REMAIN_ON_PAGE;
            }
   }
   
   /**
    * Checks run in order: empty list, count over the configured limit, then each file's
    * eligibility. The first failure sets the page problem and returns false. Example: with a limit
    * of 5 and 6 files, M7203 is shown with "5".
    */
   private boolean validateSelectedFiles(List<File> files){
       if ((files == null) || (files.isEmpty())){
           setProblem(selectFileValidationMessage);
           return false;
       }
       
       int limit = 
               BeanManager.getConfigService().getMplanBulkUploadSize();
       if (files.size() > limit){
           setProblem(ValidationMessageFactory.getMessage(ApplicationMessages.M7203, 
                  null, new String[] {String.valueOf(limit)}).formattedText());
           return false;
       }
       
       MailingPlanService mps = 
               (MailingPlanService) BeanManager.getBean(BeanManager.BeanNames.mailingPlanService);
       // Stops at the first ineligible file, so the message names only that one file even if
       // others would fail too.
       for (File file : files){
           if (!mps.checkFileEligibility(file)){
               setProblem(ValidationMessageFactory.getMessage(ApplicationMessages.M7152, 
                  null, new String[] {file.getName()}).formattedText());
               return false;
           }
       }
       
       return true;
   }
   
   
   /**
     * the extension to BDTFileChooser for this page
     */
    private static class UploadMailingPlanWizardFileChooser extends BDTFileChooser {

        public UploadMailingPlanWizardFileChooser() {
            // Opens the chooser in file-open mode.
            super(BDTFileChooser.CHOOSER_TYPE.FILE_OPEN);
        }
        
        /**
         * Gives this chooser its own user preference key, separate from other BDTFileChooser uses.
         */
        @Override
        public SaveableUserPreference.UserPreferenceKeys getUserPreferenceKey(){
            return SaveableUserPreference.UserPreferenceKeys.uploadSerpFileChooser;
        }
    }
}
