/*
 * Provides the import-wizard page where the user picks the file to import, a delimiter and whether
 * the file uses a custom format, and writes these choices into the shared
 * DeliveryRequestImportSpec kept in the wizard data under "importSpec". A listener on the embedded
 * file chooser records the chosen file and copies its path into a hidden, named text field, so the
 * path reaches the wizard settings for later pages. Validation accepts only an existing file that
 * is not a directory, and then stores it on the spec. Before the wizard moves on, allowNext sets
 * the custom flag. For standard files it also applies any saved delimiter preference and asks the
 * import service to check the format, staying on the page with a localized message if that fails.
 */
package cpdt.desktop.shipping.view.importwizard;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ApplicationContext;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.shipping.service.DeliveryRequestImportService;
import cpdt.client.shipping.service.DeliveryRequestImportSpec;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.util.SaveableUserPreference;
import cpdt.desktop.view.filechooser.BDTFileChooser;
import cpdt.desktop.view.filechooser.BDTFileFilter;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

public class FileChooserPanel extends WizardPage implements DelimiterChangeListener {

    /**
     * Last file reported by the chooser listener, and null when nothing is selected.
     * isValidFileSelection checks it before validateContents copies it to the spec.
     */
    private File         selectedFile;
    public static String ID                    = "FileChooserPanel";      // NOI18N
    private static String description           = ShippingResourceHelper.getString("shippingImportWizard.fileChooserPanel.description");
    private String        selectFileValidationMessage = ShippingResourceHelper
                                        .getString("shippingImportWizard.fileChooserPanel.validationMessage");

    /**
     * Name of the custom-format check box. allowNext reads the box's value back from the settings
     * under this key, and a missing entry counts as false.
     */
    public static final String IS_CUSTOM_FORMAT = "isCustomFormat";

    /**
     * Name of the hidden path field. ProcessChoicePanel reads the copied path under the literal
     * "selectedFileName", so the two strings must match.
     */
    public static final String SELECTED_FILE_NAME = "selectedFileName";

    private DelimiterSelectionPanel delimiterSelectionPanel;

    private static final Dimension PREFERRED_SIZE = new Dimension(700, 450);

    private BDTFileChooser fileChooser;

    private JCheckBox chkCustomFormat;

    private JTextField txtFileName;

    // Constructors //////////////////////////////////////////////////////////////////

    public FileChooserPanel(DeliveryRequestImportSpec importSpec) {
        super(ID, description);
        setPreferredSize(PREFERRED_SIZE);
        initializeComponents();
        buildLayout();
        // Every method here, and ProcessChoicePanel, fetches the spec under this same "importSpec"
        // key.
        putWizardData("importSpec", importSpec);
    }

    private void initializeComponents() {
        // Passing this panel makes it the DelimiterChangeListener, so delimiterChanged receives
        // the user's delimiter choices.
        delimiterSelectionPanel = new DelimiterSelectionPanel(this);
        
        fileChooser = new DRImportFileChooser();
        fileChooser.setAcceptAllFileFilterUsed(true);
        fileChooser.addChoosableFileFilter(BDTFileFilter.ACCEPT_XML_FILE_FILTER);
        // Both an accept-all filter and an XML filter are offered, and accept-all is preselected
        // so that non-XML files stay visible.
        fileChooser.setFileFilter(fileChooser.getAcceptAllFileFilter());
        // The chooser is embedded in the page, so its own approve and cancel buttons are hidden
        // and wizard navigation is used instead.
        fileChooser.setControlButtonsAreShown(false);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        
        txtFileName = new JTextField();
        txtFileName.setName(SELECTED_FILE_NAME);
        // Kept invisible; it exists only so that the wizard records the selected path under its
        // name.
        txtFileName.setVisible(false);

        fileChooser.addPropertyChangeListener(
                new FileSelectionChangeListener(txtFileName));
        
        chkCustomFormat = new JCheckBox();
        chkCustomFormat.setText(ShippingResourceHelper.getString("shippingImportWizard.fileChooserPanel.customFormat"));
        chkCustomFormat.setName(IS_CUSTOM_FORMAT);

    }

    private void buildLayout() {
        CellConstraints cc = new CellConstraints();
        FormLayout bottomLayout = new FormLayout("left:pref:grow",
                "p,2dlu,p,2dlu,p,2dlu,p");

        I15dPanelBuilder2 builder = new I15dPanelBuilder2(bottomLayout, ShippingResourceHelper.getResourceMap(), this);
        builder.setBorder(Borders.DLU7_BORDER);

        builder.addI15dLabel("shippingImportWizard.fileChooserPanel.instructionMessage", cc.xy(1, 1));
        builder.add(fileChooser, cc.xy(1, 3));
        builder.add(delimiterSelectionPanel, cc.xy(1, 5));
        builder.add(chkCustomFormat, cc.xy(1, 7));
        
        builder.add(this.txtFileName, cc.xy(1, 1));
    }

    // Implementation of DelimiterChangeListener
    public void delimiterChanged(DelimiterChangeEvent delimiterChangeEvent) {
        // User changed the delimiter
        final DeliveryRequestImportSpec spec = (DeliveryRequestImportSpec)getWizardData("importSpec");
        // Writes straight to the shared spec. allowNext keeps this value unless a saved delimiter
        // preference overrides it.
        spec.setStandardDelimiter(delimiterChangeEvent.getDelimiter());
    }

    // Getters and Setters ///////////////////////////////////////////////////////////

    /**
     * Returns the user-consumable description of this panel.
     * 
     * @return the user-consumable description of this panel
     */
    public static String getDescription() {
        return description;
    }

    // Panel Overrides ///////////////////////////////////////////////////////////

    public void initializePage() {        
        final DeliveryRequestImportSpec spec = (DeliveryRequestImportSpec)getWizardData("importSpec");

        // Syncs the delimiter panel with the spec each time the page is initialized, so it shows
        // whatever delimiter the spec currently holds.
        delimiterSelectionPanel.setDelimiter(spec.getStandardDelimiter());
    }

    /**
     * A non-null return is reported as the page's problem, and null means the selection is
     * acceptable. As a side effect, a valid file is copied to the spec here, so the spec's import
     * file follows the latest valid selection.
     */
    protected String validateContents(Component component, Object event) {
        // True means there's been a problem
        boolean validationFailed = !isValidFileSelection();

        if (!validationFailed) {
            final DeliveryRequestImportSpec spec = (DeliveryRequestImportSpec)getWizardData("importSpec");
            spec.setImportFile(selectedFile);
        }
        
        return validationFailed ? selectFileValidationMessage : null;
    }

    private boolean isValidFileSelection() {
        // Example: no selection (null), a folder, or a path that no longer exists all fail; an
        // existing regular file passes.
        return selectedFile != null && !selectedFile.isDirectory() && selectedFile.exists();
    }

    /**
     *  Checks that the import format of the chosen file is recognized before
     *  allowing the user to proceed.
     */
    public WizardPanelNavResult allowNext(String stepName, Map settings, Wizard wizard) {
        try
        { 
            // The spec is taken from the settings map that the wizard passes in, under the same
            // "importSpec" key.
            DeliveryRequestImportSpec spec = (DeliveryRequestImportSpec) settings.get("importSpec");
            
                    
            Boolean isCustom = (Boolean) settings.get(FileChooserPanel.IS_CUSTOM_FORMAT);
            // An unchecked or unrecorded check box yields false, so the standard-format path is
            // the default.
            boolean isCustomMapValue = isCustom == null ? false : isCustom.booleanValue();
            spec.setCustom(isCustomMapValue);
            
            
            if (isCustomMapValue) {
                // Custom imports clear the import source and skip the recognition check entirely.
                spec.setImportSource(null);
                
            }
            else {
            
                // Use the saved delimiter, if there is one
                SaveableUserPreference.UserPreferenceKeys delimiterKey = SaveableUserPreference.UserPreferenceKeys.shippingImportDelimiter;
                String tmpDelimiter = null;
                if (delimiterKey != null) 
                    tmpDelimiter = ApplicationContext.getInstance().getUserPreferences().get(delimiterKey.toString(), null);
                // A saved preference overrides the delimiter picked on this page, and only its
                // first character is used; for example, a saved ";" sets ';'.
                if (tmpDelimiter != null)
                    spec.setStandardDelimiter(tmpDelimiter.charAt(0));
                
                
                DeliveryRequestImportService svc = (DeliveryRequestImportService) BeanManager.getBean(BeanManager.BeanNames.deliveryRequestImportService);
                svc.checkRecognizedImportFormat(spec);
               
            }  
            
        }
        catch (ClientCommonException e) {
            // Any ClientCommonException from the lookups or the format check becomes a localized
            // page problem. The wizard stays on this page so the user can choose another file or
            // mark the format as custom.
            final String message = BeanManager.getNumberedMessages().getLocalizedString(e, e.getMessageParameters());
            setProblem(message);
            return WizardPanelNavResult.REMAIN_ON_PAGE;
        }
      
            
        return WizardPanelNavResult.PROCEED;
    }

    // Inner Classes /////////////////////////////////////////////////////////////

    private class FileSelectionChangeListener implements PropertyChangeListener {

        private JTextField txtSelectedFile;

        public FileSelectionChangeListener(JTextField txtMirroredSelectedFile) {
            this.txtSelectedFile = txtMirroredSelectedFile;
        }

        public void propertyChange(PropertyChangeEvent e) {
            // Accepts both the chooser's "fileChanged" property and the standard selected-file
            // property, so either one updates the selection.
            boolean acceptEvent = e.getPropertyName().equals("fileChanged");
            acceptEvent |= e.getPropertyName().equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY);

            if (acceptEvent) {
                File f = (File) e.getNewValue();

                FileChooserPanel.this.selectedFile = f;

                if (f != null) {                	
                    txtSelectedFile.setText(f.getPath());
                } else {
                    // A cleared selection empties the copied path, so later pages do not see a
                    // stale file name.
                    txtSelectedFile.setText(null);
                }
            }
            FileChooserPanel.this.fileChooser.approveSelection();
        }
    }

    /**
     * File-open chooser for this page; it differs from its BDTFileChooser base only in the
     * preference key it returns.
     */
    private class DRImportFileChooser extends BDTFileChooser {

        // Constructors //////////////////////////////////////////////////////////////

        public DRImportFileChooser() {
            super(BDTFileChooser.CHOOSER_TYPE.FILE_OPEN);
        }

        // Overrides /////////////////////////////////////////////////////////////////

        @Override
        public SaveableUserPreference.UserPreferenceKeys getUserPreferenceKey() {
            return SaveableUserPreference.UserPreferenceKeys.drImportFileChooser;
        }
    }    
}
