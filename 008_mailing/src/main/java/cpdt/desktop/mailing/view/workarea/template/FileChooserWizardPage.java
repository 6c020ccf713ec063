/*
 * Shows an embedded multi-select chooser for XML template files, copies the current selection into
 * a hidden path field and proposes a template name when one file is chosen. A property listener on
 * the chooser keeps the hidden path field and the template name field in step with each selection
 * change, and validateContents judges the page only from that hidden field. When the user moves
 * on, allowNext parses every selected file through the template service. Only if the file count is
 * within the configured bulk limit and every file parses does it store the resulting templates in
 * the wizard settings under MULTI_SELECTED_FILES for the import step.
 */
package cpdt.desktop.mailing.view.workarea.template;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.client.mailing.template.service.DrTemplateService;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.util.SaveableUserPreference;
import cpdt.desktop.validation.ValidationMessageFactory;
import cpdt.desktop.view.filechooser.BDTFileChooser;
import cpdt.desktop.view.filechooser.BDTFileFilter;
import cpdt.desktop.view.util.LimitedLengthDocumentFilter;
import cpdt.domain.mailing.DrTemplate;
import cpdt.rule.util.ApplicationMessages;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

/**
 * Wizard page to select the Template(s) to be imported
 * 
 */
public class FileChooserWizardPage extends WizardPage {
    public static String id = "FileChooserPanel";
    private static String description = MailingResourceHelper.getString("importDrTemplateWizard.filechooserpage.description");
    /**
     * Used by validateContents, and by readSelectedFiles through setProblem when no file reaches
     * it.
     */
    private final String selectFileValidationMessage =
        MailingResourceHelper.getString("importDrTemplateWizard.filechooserpage.validationmessage");
    public static final String FILE_CHOOSER_NAME = "fileChooserImportFileSelection";
    /**
     * Component name of the hidden mirror field that the listener fills and validateContents
     * reads.
     */
    public static final String SELECTED_FILE_NAME = "selectedFileName";
    public static final String MULTI_SELECTED_FILES = "selectedFiles";
    /**
     * Component name of the template name field; ImportDrTemplateWizard reads the template name
     * from the wizard data under this same key, so renaming either side breaks the lookup.
     */
    public static final String TEMPLATE_NAME = "TEMPLATE_NAME";

    private BDTFileChooser fileChooser;
    /**
     * Invisible field holding the path of the current selection, or the marker "dir" when nothing
     * is selected.
     */
    private JTextField txtFileName;
    private JComponent separator;
    private JTextField txtTemplateName;


    /**
     * Both initialize methods must run before buildLayout, because buildLayout and
     * getTemplateNamePanel add the components they create.
     */
    public FileChooserWizardPage() {
        super(id, description);
        initializeComponents();
        initializeTemplateName();
        buildLayout();
    }

    private void initializeComponents() {
        fileChooser = new ImportDrTemplateWizardFileChooser();
        fileChooser.setName(FILE_CHOOSER_NAME);
        // The chooser's own buttons are hidden; the wizard's navigation moves the page on, and
        // allowNext reads the chooser's selection directly.
        fileChooser.setControlButtonsAreShown(false);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.addChoosableFileFilter(BDTFileFilter.ACCEPT_XML_FILE_FILTER);
        // With multi-selection on, the listener receives both single-file "fileChanged" events and
        // selected-files events.
        fileChooser.setMultiSelectionEnabled(true);
        fileChooser.setAcceptAllFileFilterUsed(true);

        txtFileName = new JTextField();
        txtFileName.setName(SELECTED_FILE_NAME);
        txtFileName.setVisible(false);
        // The listener writes into txtTemplateName, which initializeTemplateName creates after
        // this call; that works because no selection event arrives before the constructor
        // finishes.
        fileChooser.addPropertyChangeListener(new FileNameChangeListener(txtFileName));
    }

    private void initializeTemplateName() {
        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
        separator = compFactory.createSeparator(MailingResourceHelper.getString("importDrTemplateWizard.filechooserpage.templatenameseparator"));

        txtTemplateName = new JTextField();
        txtTemplateName.setName(TEMPLATE_NAME);
        txtTemplateName.setColumns(30);
        ((AbstractDocument)txtTemplateName.getDocument()).setDocumentFilter(new LimitedLengthDocumentFilter(50));
    }

    private void buildLayout() {
        CellConstraints cc = new CellConstraints();
        // One column and seven rows: the instruction label in row 1, the chooser in row 3, the
        // name panel in row 5, with 2dlu gap rows between them and row 7 left empty.
        FormLayout bottomLayout = new FormLayout("left:pref:grow", "p,2dlu,p,2dlu,p,2dlu,p");
        
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(bottomLayout, MailingResourceHelper.getResourceMap(), this);
        builder.setBorder(Borders.DLU7_BORDER);

        builder.addI15dLabel("importDrTemplateWizard.filechooserpage.instructionmessage", cc.xy(1, 1));
        builder.add(fileChooser, cc.xy(1, 3));
        builder.add(getTemplateNamePanel(), cc.xy(1, 5));

        // Dummy place holder for fileName
        builder.add(txtFileName, cc.xy(1, 1));
    }
    
    /**
     * Create the panel to collect the template name.
     * 
     * @return panel to collect the template name
     */
    private JPanel getTemplateNamePanel() {
        CellConstraints cc = new CellConstraints();
        JPanel pnlDelimiter = new JPanel();
        // Label column, a 3dlu gap, then a field column that grows; the separator spans all three
        // columns on row 1.
        FormLayout delimiterLayout = new FormLayout("p,3dlu,fill:p:grow", "p,2dlu,p");
        I15dPanelBuilder2 delimiterBuilder = new I15dPanelBuilder2(delimiterLayout,
                                                                   MailingResourceHelper.getResourceMap(),
                                                                   pnlDelimiter);
        delimiterBuilder.add(separator, cc.xyw(1, 1, 3));
        delimiterBuilder.add(
                             DefaultComponentFactory.getInstance().createLabel(MailingResourceHelper.getString("importDrTemplateWizard.filechooserpage.templatenamelabel")),
                             cc.xy(1, 3));
        delimiterBuilder.add(txtTemplateName, cc.xy(3, 3));

        return delimiterBuilder.getPanel();
    }

    /**
     * Get the wizard page description
     * 
     * @return the description
     */
    public static String getDescription() {
        return description;
    }

    /**
     * A non-null return is the problem text shown on the page; null means the page is valid.
     */
    @Override
    protected String validateContents(Component component, Object event) {
        boolean validationFailed = false;
        String selectedFileText = txtFileName.getText().trim();

        // "dir" is the marker the listener writes when the chooser reports no file.
        if (selectedFileText.length() == 0 || selectedFileText.equals("dir")) {
            // nothing selected
            validationFailed = true;
        } else if (!selectedFileText.toLowerCase().endsWith(".xml")) {
            // not an XML file
            validationFailed = true;
        } else {
            // check whether the only one selected is a regular file
            File selectedFile = new File(selectedFileText);

            // A path ending in ".xml" can still name a folder or a file deleted since it was
            // selected; both cases fail.
            if (selectedFile.isDirectory() || !selectedFile.exists()) {
                validationFailed = true;
            }
        }
        return validationFailed ? selectFileValidationMessage : null;
    }

    /**
     * Keeps the hidden path field and the template name field consistent with the chooser's latest
     * selection event.
     */
    private class FileNameChangeListener implements PropertyChangeListener 
    {
        private final JTextField txtSelectedFile;

        public FileNameChangeListener(JTextField txtMirroredSelectedFile) {
            txtSelectedFile = txtMirroredSelectedFile;
        }

        public void propertyChange(PropertyChangeEvent e) {
            // "fileChanged" carries a single File as its new value;
            // SELECTED_FILES_CHANGED_PROPERTY carries a File array.
            boolean acceptEvent = e.getPropertyName().equals("fileChanged") || e.getPropertyName()
                                                                                  .equals(JFileChooser.SELECTED_FILES_CHANGED_PROPERTY);
            if (acceptEvent) {
                if (!e.getPropertyName().equals("fileChanged")) {
                    File[] files = (File[]) e.getNewValue();
                    // With several files the mirrored path takes the first file's path and the
                    // name field is cleared and disabled; a template name applies only to a
                    // single file.
                    if (files != null && files.length == 1) {
                        // Only a single selected file yields a proposed template name.
                        String templateName = files[0].getName();
                        if (templateName.toLowerCase().endsWith(".xml")) {
                            // The name is cut at the first dot, so "orders.v2.xml" becomes
                            // "orders" rather than "orders.v2".
                            templateName = templateName.substring(0, templateName.indexOf('.'));
                            txtTemplateName.setText(templateName);
                            txtTemplateName.setEnabled(true);
                            txtTemplateName.setEditable(true);
                        } else {
                            // A non-XML file leaves no name to propose, so the field is emptied
                            // and locked.
                            txtTemplateName.setText("");
                            txtTemplateName.setEnabled(false);
                            txtTemplateName.setEditable(false);
                        }
                        txtSelectedFile.setText(files[0].getPath());
                    } else {
                        txtTemplateName.setText("");
                        txtTemplateName.setEnabled(false);
                        txtTemplateName.setEditable(false);
                        if (files == null || files.length == 0) {
                            // A null or empty array means no file is selected; the marker makes
                            // validateContents fail.
                            txtSelectedFile.setText("dir");
                        } else {
                            txtSelectedFile.setText(files[0].getPath());
                        }
                    }
                } else {
                    // Single-file event: the same naming rules as the one-file array case above.
                    File f = (File) e.getNewValue();
                    if (f != null) {
                        String templateName = f.getName();
                        if (templateName.toLowerCase().endsWith(".xml")) {
                            templateName = templateName.substring(0, templateName.indexOf('.'));
                            txtTemplateName.setText(templateName);
                            txtTemplateName.setEnabled(true);
                            txtTemplateName.setEditable(true);
                        } else {
                            txtTemplateName.setText("");
                            txtTemplateName.setEnabled(false);
                            txtTemplateName.setEditable(false);
                        }
                        txtSelectedFile.setText(f.getPath());
                    } else {
                        // no file selected
                        txtSelectedFile.setText("dir");
                    }
                }
            }
            // Runs after every property change the chooser fires, including events this listener
            // ignores.
            fileChooser.approveSelection();
        }
    }



    @SuppressWarnings("unchecked")
    @Override
    public WizardPanelNavResult allowNext(String stepName, Map settings, Wizard wizard) {
        // Reads the chooser's selection itself rather than the mirrored path, so every selected
        // file is imported, not only the first.
        List<File> selectedFiles = Arrays.asList(fileChooser.getSelectedFiles());
        List<DrTemplate> templates = null;
        if (selectedFiles.size() > 0) {
            templates = readSelectedFiles(selectedFiles);
        } else {
            // Falls back to the chooser's single file, wrapped in a one-element list, when the
            // multi-selection array is empty.
            List<File> selectedFile = Arrays.asList(fileChooser.getFile());
            templates = readSelectedFiles(selectedFile);
        }
        // A null result means readSelectedFiles has already set a problem message, so the page
        // stays open to show it.
        if (templates == null) {
            return WizardPanelNavResult.REMAIN_ON_PAGE;
        } else {
            // The import step reads this list back under the same key.
            settings.put(MULTI_SELECTED_FILES, templates);

            return WizardPanelNavResult.PROCEED;
        }
    }

    /**
     * Returns the parsed templates in the same order as the files, or null after calling
     * setProblem on an empty list, too many files, or the first file that does not parse.
     */
    private List<DrTemplate> readSelectedFiles(List<File> files) {
        if (files == null || files.isEmpty()) {
            setProblem(selectFileValidationMessage);
            return null;
        } else {

            // check the number of files
            final int limit = BeanManager.getConfigService().getMplanBulkUploadSize();
            // For example, with a limit of 10, eleven files fail here and the limit "10" is
            // inserted into message M7210.
            if (files.size() > limit) {
                setProblem(ValidationMessageFactory.getMessage(ApplicationMessages.M7210,
                                                               null, new String[] { String.valueOf(limit) }).formattedText());
                return null;
            }

            // read each template file
            List<DrTemplate> templates = new ArrayList<DrTemplate>(files.size());
            DrTemplateService dts = (DrTemplateService)BeanManager.getBean(BeanManager.BeanNames.drTemplateService);
            // Stops at the first unreadable file; templates parsed before it are discarded and
            // M7211 names that file.
            for (File file : files) {
                DrTemplate template = dts.readTemplateFile(file);
                if (template != null) {
                    templates.add(template);
                } else {
                    // invalid file
                    setProblem(ValidationMessageFactory.getMessage(ApplicationMessages.M7211,
                                                                   null, new String[] { file.getName() }).formattedText());
                    return null;
                }
            }

            return templates;
        }
    }



    /**
     * File chooser for the import template wizard
     * 
     */
    private static class ImportDrTemplateWizardFileChooser extends BDTFileChooser {
        public ImportDrTemplateWizardFileChooser() {
            super(BDTFileChooser.CHOOSER_TYPE.FILE_OPEN);
        }

        @Override
        public SaveableUserPreference.UserPreferenceKeys getUserPreferenceKey() {
            return SaveableUserPreference.UserPreferenceKeys.importDrTemplateFileChooser;
        }
    }
}
