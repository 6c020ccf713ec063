/*
 * Lets the user pick an import source for the wizard: either a file chosen in an embedded file
 * chooser or one or more uploaded mailing plans selected in a sortable table. Two radio buttons
 * switch which of the two panels is visible. validateContents gives the page's running problem
 * text from cheap checks. allowNext runs the heavier checks (service-side file validation,
 * selection size limit, mailed-on-behalf-of customer match) and stores the outcome in the wizard
 * settings map. The constructor needs its order: components first, then layout, then listeners.
 */
package cpdt.desktop.addressed.view.importwizard;

import ca.odell.glazedlists.SortedList;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.client.addressed.mach.service.MachImportService;
import cpdt.client.addressed.mach.service.MachImportSpec;
import cpdt.client.exception.ClientCommonException;
import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.addressed.pmodel.mps.MPSModel;
import cpdt.desktop.addressed.pmodel.mps.MailingPlanSummaryUtil;
import cpdt.desktop.addressed.view.renderers.ProductRenderer;
import cpdt.desktop.comparators.ProductComparator;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.util.SaveableUserPreference;
import cpdt.desktop.validation.ValidationMessageFactory;
import cpdt.desktop.view.filechooser.BDTFileChooser;
import cpdt.desktop.view.filechooser.BDTFileFilter;
import cpdt.desktop.view.table.SimpleWrappedBeanTableFormat;
import cpdt.desktop.view.table.WrappedBeanTable;
import cpdt.desktop.view.table.sorting.BasicSortedEventTableModel;
import cpdt.domain.common.CustomerId;
import cpdt.domain.mailing.plan.MailingPlanId;
import cpdt.domain.mailing.preview.MailingPlanSummary;
import cpdt.rule.util.ApplicationMessages;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

/**
 * Also serves as the ActionListener for its own two radio buttons; actionPerformed ignores events
 * from any other source.
 */
@SuppressWarnings("serial")
public class SourceChooserWizardPage extends WizardPage implements ActionListener {

    // Properties and constants
    public static String id = "FileChooserPanel";
    /**
     * Static and resolved once when the class loads, so getDescription can be called before any
     * page instance exists.
     */
    private static String description = AddressedResourceHelper.getString("importwizard.mailingplanchooserpage.description");
    /**
     * Doubles as the default result of validateContents and as the problem text when allowNext
     * finds no mailing plan selected.
     */
    private final String uploadValidationMessage = AddressedResourceHelper.getString("importwizard.mailingplanchooserpage.validationmessage");
    public static final String FILE_CHOOSER_NAME = "fileChooserImportFileSelection";
    public static final String SELECTED_FILE_NAME = "selectedFileName";
    /**
     * Settings key for the MachImportSpec that allowNext stores after a file validates
     * successfully.
     */
    public static final String IMPORT_SOURCE = "importsource";
    public static final String FILE_IMPORT_SELECTED = "fileimportselected";
    private BDTFileChooser fileChooser;
    private JTextField txtFileName;
    public static final String FILE_RADIO_BUTTON = "fileRadioButton";
    public static final String UPLOAD_RADIO_BUTTON = "uploadRadioButton";
    private JRadioButton rbtnFile;
    private JRadioButton rbtnUpload;
    /**
     * Settings key for the List<MailingPlanId> that allowNext stores on the upload path.
     */
    public static final String MAILING_PLAN_SUMMARY_KEY = "mailingplansummary";
    /**
     * Must be created in initializeComponents before getUploadPanel runs, because that panel adds
     * this scroll pane.
     */
    JScrollPane tableScrollPane;
    private final MailingPlanSummaryUtil mpsUtil;
    /**
     * Parallel to columnNames: index 4 is productId, which is why the comparator is set on column
     * 4 and the renderer is found by the productid header text.
     */
    private final String[] columnProperties = {"mailingIdRef", "name", "customerReference", "uploadDate", "productId", "customer"};
    private final String[] columnNames = {AddressedResourceHelper.getString("importwizard.mailingplanchooserpage.mailingid"),
        AddressedResourceHelper.getString("importwizard.mailingplanchooserpage.name"),
        AddressedResourceHelper.getString("importwizard.mailingplanchooserpage.customerreference"),
        AddressedResourceHelper.getString("importwizard.mailingplanchooserpage.uploaddate"),
        AddressedResourceHelper.getString("importwizard.mailingplanchooserpage.productid"),
        AddressedResourceHelper.getString("dialogs.drfrommailingplan.mailedonbehalfof")};
    /**
     * Hidden field whose text the table selection listener flips between "dummy" and "real", so
     * each settled selection change counts as a content change.
     */
    private JTextField txtDummy;
    private JPanel fileChooserPanel, mailingPlanChooserPanel;

    /**
     * Constructs a new file chooser page.
     *
     */
    public SourceChooserWizardPage(MailingPlanSummaryUtil mpsUtil) {
        // initializeComponents must come before buildLayout, which places the panels it creates;
        // listeners are attached last, after the initial radio selection is in place.
        super(id, description);
        this.mpsUtil = mpsUtil;
        initializeComponents();
        buildLayout();
        initEventHandling();
    }

    private void initializeComponents() {
        // File chooser
        fileChooser = new ImportMachinableWizardFileChooser();
        fileChooser.setAcceptAllFileFilterUsed(true);
        fileChooser.setName(FILE_CHOOSER_NAME);
        // The chooser's own approve and cancel buttons are hidden; FileNameChangeListener calls
        // approveSelection instead whenever the chooser fires a property change.
        fileChooser.setControlButtonsAreShown(false);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        // Add CSV, TXT, XML and other supported file filters
        fileChooser.addChoosableFileFilter(BDTFileFilter.ACCEPT_CSV_FILE_FILTER);
        fileChooser.addChoosableFileFilter(BDTFileFilter.ACCEPT_TXT_FILE_FILTER);
        fileChooser.addChoosableFileFilter(BDTFileFilter.ACCEPT_XML_FILE_FILTER);
        fileChooser.addChoosableFileFilter(BDTFileFilter.ACCEPT_ZIP_FILE_FILTER);

        // Default to TXT file filter
        fileChooser.setFileFilter(BDTFileFilter.ACCEPT_TXT_FILE_FILTER);

        // Create text box to hold the selected file name
        txtFileName = new JTextField();
        txtFileName.setName(SELECTED_FILE_NAME);
        // Invisible mirror of the chosen path; validateContents and allowNext read the path from
        // here, not from the chooser.
        txtFileName.setVisible(false);

        // Add property listener that will detect file change and reflect it to txtFileName
        fileChooser.addPropertyChangeListener(new FileNameChangeListener(txtFileName));


        rbtnFile = new JRadioButton();
        rbtnFile.setText(AddressedResourceHelper.getString("importwizard.mailingplanchooserpage.fromfile"));
        rbtnFile.setName(FILE_RADIO_BUTTON);

        rbtnUpload = new JRadioButton();
        rbtnUpload.setText(AddressedResourceHelper.getString("importwizard.mailingplanchooserpage.fromupload"));
        rbtnUpload.setName(UPLOAD_RADIO_BUTTON);

        // The group makes the two buttons mutually exclusive, which lets validateContents treat
        // "not rbtnFile" as the upload choice.
        ButtonGroup grpLocation = new ButtonGroup();
        grpLocation.add(rbtnFile);
        grpLocation.add(rbtnUpload);

        //Create a table of mailingPlansSummaries
        SimpleWrappedBeanTableFormat<MailingPlanSummary, MPSModel> listFormat = new SimpleWrappedBeanTableFormat<MailingPlanSummary, MPSModel>(
                MailingPlanSummary.class, MPSModel.class, columnProperties, columnNames);
        listFormat.setColumnComparator(4, new ProductComparator());
        // The rows come from mpsUtil's sorted list, so the table shows whatever mailing plan
        // summaries that helper holds.
        SortedList<MPSModel> eventList = mpsUtil.getMailingPlanSummaryList();

        JTable table = new WrappedBeanTable("tblUploadedMailingPlans2", this.getClass(),
                new BasicSortedEventTableModel(eventList, listFormat));

        // The table shares mpsUtil's selection model, so rows picked here are visible to mpsUtil,
        // and allowNext and validateContents read the selection through it.
        table.setSelectionModel(mpsUtil.getMPSSelectionModel());
        table.getTableHeader().setReorderingAllowed(false);
        // Auto-resize is off, so columns keep their preferred widths and the scroll pane scrolls
        // horizontally when they are too wide.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // JTable applies this to its current selection model, so the shared model from mpsUtil
        // becomes multiple-interval.
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // The column is found by its header text, so this key must match columnNames[4] or
        // getColumn throws IllegalArgumentException.
        TableColumn productColumn = table.getColumn(AddressedResourceHelper.getString("importwizard.mailingplanchooserpage.productid"));
        productColumn.setCellRenderer(new ProductRenderer());

        //determine the correct height for this table, based on the height needed to display 20 rows
        int height = 0;
        // Sums the height of rows 0 to 19; with uniform 16-pixel rows the viewport becomes 320
        // pixels tall, while the width stays the scroll pane's own preferred width.
        for (int i = 0; i < 20; i++) {
            height += table.getRowHeight(i);
        }
        tableScrollPane = new JScrollPane(table);
        Dimension tableSize = new Dimension(tableScrollPane.getPreferredSize().width, height);
        tableScrollPane.setPreferredSize(new Dimension(tableSize));

        txtDummy = new JTextField();
        txtDummy.setName("DUMMY");
        txtDummy.setVisible(false);


        // Both panels are built here, after tableScrollPane, txtDummy, fileChooser and txtFileName
        // exist, because the panel builders add those components.
        mailingPlanChooserPanel = getUploadPanel();
        fileChooserPanel = getFileChooserPanel();

        // Initial visibility matches the file radio button selected below; setSelected fires no
        // ActionEvent, and listeners are not attached yet anyway.
        mailingPlanChooserPanel.setVisible(false);
        fileChooserPanel.setVisible(true);

        //assume import from file
        rbtnFile.setSelected(true);

    }

    private void buildLayout() {
        CellConstraints cc = new CellConstraints();

        // overall layout is : instruction text on the first row,
        // followed by the radiobuttons and then the component where
        // you make your mailing plan/ file selection
        FormLayout layout = new FormLayout("fill:pref:grow",
        //instruction rdobtns  fileChooser/mailingListChooser
                "p,2dlu,p,2dlu,fill:p,2dlu,fill:p:grow");

        // The builder fills this page itself, unlike the helper panels below, which each get a
        // fresh JPanel.
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, AddressedResourceHelper.getResourceMap(), this);
        builder.setBorder(Borders.DLU7_BORDER);
        builder.addI15dLabel("importwizard.mailingplanchooserpage.instructionmessage", cc.xy(1, 1));
        builder.add(getRadioButtonPanel(), cc.xy(1, 3));
        builder.add(fileChooserPanel, cc.xy(1, 5));
        builder.add(mailingPlanChooserPanel, cc.xy(1, 7));
    }

    private JPanel getRadioButtonPanel() {
        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout("left:p, 3dlu, right:p", "p");
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, AddressedResourceHelper.getResourceMap(), new JPanel());
        builder.add(rbtnFile, cc.xy(1, 1));
        builder.add(rbtnUpload, cc.xy(3, 1));

        return builder.getPanel();
    }

    private JPanel getUploadPanel() {

        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout("fill:pref:grow", "fill:p:grow");
        // The table and the hidden txtDummy share cell (1,1); only the table shows, but txtDummy
        // stays in the page's component tree.
        PanelBuilder builder = new PanelBuilder(layout, new JPanel());
        builder.add(tableScrollPane, cc.xy(1, 1));
        builder.add(txtDummy, cc.xy(1, 1));

        return builder.getPanel();
    }

    private JPanel getFileChooserPanel() {

        CellConstraints cc = new CellConstraints();
        FormLayout bottomLayout = new FormLayout("left:pref:grow", "p");
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(bottomLayout, AddressedResourceHelper.getResourceMap(), new JPanel());
        builder.add(fileChooser, cc.xy(1, 1));
        // The hidden txtFileName shares the chooser's cell, keeping the mirrored path field inside
        // the page without taking space.
        builder.add(txtFileName, cc.xy(1, 1));

        return builder.getPanel();

    }

    private void initEventHandling() {

        // The page's own actionPerformed toggles panel visibility for both buttons.
        rbtnUpload.addActionListener(this);
        rbtnFile.addActionListener(this);

        mpsUtil.getMPSSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                // Skips intermediate events while a mouse drag or shift-selection is still in
                // progress; only the final selection toggles the dummy field.
                if (e.getValueIsAdjusting()) {
                    return;
                }
                // crude - just setting a value to the text field which is a dummy.
                // any value change will fire the completeness validation
                if (txtDummy.getText().equalsIgnoreCase("dummy")) {
                    // Alternating between two values guarantees the text really changes each time,
                    // even for repeated selections.
                    txtDummy.setText("real");
                } else {
                    txtDummy.setText("dummy");
                }
            }
        });

    }

    /**
     * @return the description
     */
    public static String getDescription() {
        return description;
    }

    @Override
    protected String validateContents(Component component, Object event) {
        // Starts as invalid and is cleared only when the chosen source passes its check, so any
        // unmatched case reports the upload message.
        String validationMessage = uploadValidationMessage;
        if (rbtnFile.isSelected()) {
            String selectedFileText = txtFileName.getText();
            // A blank or whitespace-only path such as "   " trims to length 0 and keeps the
            // message.
            if (selectedFileText.trim().length() > 0) {
                File selectedFile = new File(selectedFileText);
                // The path must name an existing file; a directory or missing path stays invalid.
                if (!selectedFile.isDirectory() && selectedFile.exists()) {
                    validationMessage = null; // no validation error - so do not display a validation message
                }
            }
        } else {
            //check if a mailing plan is selected
            if (!mpsUtil.getSelectedMailingPlan().isEmpty()) {
                validationMessage = null; // no validation error - so do not display a validation message
            }
        }

        return validationMessage;
    }

    /**
     * Class which listens to file change property fired by the JFileChooser.
     */
    private class FileNameChangeListener implements PropertyChangeListener {

        /**
         * JTextField to reflect the selected file.
         *
         * Passed in constructor to be updated on file selection.
         */
        private final JTextField txtSelectedFile;

        /**
         * Constructor for our FileNameChangeListener
         *
         * @param txtMirroredSelectedFile
         */
        public FileNameChangeListener(JTextField txtMirroredSelectedFile) {
            // The text field is passed in rather than read from the outer field, so the listener
            // writes to whichever field it was built with.
            this.txtSelectedFile = txtMirroredSelectedFile;
        }

        /**
         * Gets notified when PropertyChangeEvent fires.
         *
         * Updates JTextField with the name of the newly selected file.
         *
         * @param e
         */
        public void propertyChange(PropertyChangeEvent e) {
            // Check property
            boolean acceptEvent = e.getPropertyName().equals("fileChanged")
                    || e.getPropertyName().equals(BDTFileChooser.SELECTED_FILE_CHANGED_PROPERTY);
            // Both the Swing property name and BDTFileChooser's own property update the mirror;
            // other property names skip the update.
            if (acceptEvent) {
                File f = (File) e.getNewValue();
                if (f != null) {
                    txtSelectedFile.setText(f.getPath());
                } else {
                    // A null file clears the field, which validateContents then treats as a blank
                    // path.
                    txtSelectedFile.setText(null);
                }
            }
            // Runs for every property change the chooser fires, not just accepted ones, keeping
            // the chooser's selection approved without its hidden buttons.
            fileChooser.approveSelection();
        }
    }

    /**
     * Step is only complete if the contents is valid.
     *
     * @param stepName
     * @param settings
     * @param wizard
     */
    public WizardPanelNavResult allowNext(String stepName, Map settings, Wizard wizard) {
        // Recorded before any check, so the settings show the chosen source even when the page
        // stays put.
        settings.put(FILE_IMPORT_SELECTED, rbtnFile.isSelected());
        if (rbtnFile.isSelected()) {
            //validate the file and put the resulting import spec in the settings
            MachImportService mpis = (MachImportService) BeanManager.getBean(BeanManager.BeanNames.machImportService);
            MachImportSpec importSpec;
            try {
                // The path comes from the mirrored text field; the service result is stored in
                // settings only when isValid is true.
                importSpec = mpis.validateFile(new File(txtFileName.getText()));
                if (!importSpec.isValid()) {
                    this.setProblem(ValidationMessageFactory.getMessage(ApplicationMessages.M7133, null).formattedText());
                    return WizardPanelNavResult.REMAIN_ON_PAGE;
                } else {
                    settings.put(IMPORT_SOURCE, importSpec);
                }
            } catch (ClientCommonException e) {
                // a file that cannot be validated keeps the user on this page
                this.setProblem(ValidationMessageFactory.getMessage(e, null).formattedText());
                // A ClientCommonException is turned into the page's problem text instead of
                // propagating.
                return WizardPanelNavResult.REMAIN_ON_PAGE;
            }
        } else {

            // make sure a selection is still there, in case the mailing plan list was empty and the
            // "Upload" radio button was selected.
            List<MPSModel> models = mpsUtil.getSelectedMailingPlanSummary();
            // Rechecked here because validateContents only tests for an empty selection, not the
            // size limit or customer.
            if (!validateSelectedMplan(models)) {
                return WizardPanelNavResult.REMAIN_ON_PAGE;
            }
            // Only the plan ids are stored in settings, not the MPSModel rows.
            List<MailingPlanId> mplanIds = mpsUtil.getSelectedMailingPlan();
            settings.put(MAILING_PLAN_SUMMARY_KEY, mplanIds);
        }
        return WizardPanelNavResult.PROCEED;
    }

    private boolean validateSelectedMplan(List<MPSModel> models) {
        if (models == null || models.isEmpty()) {
            this.setProblem(uploadValidationMessage);
            return false;
        }

        // The limit comes from the config service; for example, with a limit of 10, selecting 11
        // plans fails and the message is given "10".
        int limit = BeanManager.getConfigService().getMplanBulkImportSize();
        if (models.size() > limit) {
            this.setProblem(ValidationMessageFactory.getMessage(ApplicationMessages.M7203, null, String.valueOf(limit)).
                    formattedText());
            return false;
        }

        // Each selected plan with a non-null customer must equal the client state's
        // mailed-on-behalf-of customer; plans with a null customer pass, and the first mismatch
        // stops the loop.
        for (MPSModel model : models) {
            CustomerId moboCustomer = model.getBean().getCustomer();
            if (moboCustomer != null && !moboCustomer.equals(BeanManager.getClientState().getMoboCustomer())) {
                this.setProblem(ValidationMessageFactory.getMessage(ApplicationMessages.M7177, null, model.getBean().getCustomer().toString()).
                        formattedText());
                return false;
            }
        }

        return true;
    }

    /**
     * Opens files and ties the chooser to its own saved-preference key, which BDTFileChooser reads
     * through getUserPreferenceKey.
     */
    private static class ImportMachinableWizardFileChooser extends BDTFileChooser {

        public ImportMachinableWizardFileChooser() {
            super(BDTFileChooser.CHOOSER_TYPE.FILE_OPEN);
        }

        public SaveableUserPreference.UserPreferenceKeys getUserPreferenceKey() {
            return SaveableUserPreference.UserPreferenceKeys.importMachinableFileChooser;
        }
    }

    /**
     * Action Performed on radio button selection.
     *
     * @param e
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        // Both buttons share one handler; since they are grouped, checking rbtnFile alone decides
        // which panel shows.
        if (e.getSource().equals(rbtnFile) || e.getSource().equals(rbtnUpload)) {
            if (rbtnFile.isSelected()) {
                fileChooserPanel.setVisible(true);
                mailingPlanChooserPanel.setVisible(false);
            } else {
                fileChooserPanel.setVisible(false);
                mailingPlanChooserPanel.setVisible(true);
            }
        }
    }
}
