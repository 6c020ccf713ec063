/*
 * A wizard page lets the user choose how imported mailing pieces are filtered: ignore entries or
 * use active counts, which delivery coverage types (houses, apartments, farms, businesses) to keep
 * and, when the mailing preferences allow it, consumer choice or all points of call. The
 * constructor reads that preference, builds and lays out the components, and links a mandatory
 * field highlighter to the edit adapter's missing-properties model. processFileTypeSelection
 * resets the labels, radio buttons and check boxes for the chosen import format, and
 * actionPerformed then keeps the check boxes in step with the count radio buttons.
 * validateContents and allowNext guard moving forward, and allowBack drops the stored import task.
 */
package cpdt.desktop.ua.view.importmailingpieces;

import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.ua.drimport.DeliveryRequestImportTask;
import cpdt.client.ua.drimport.MailingPlanImportFormat;
import cpdt.desktop.addressed.PreferenceHelper;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.pmodel.dr.DREditAdapter;
import cpdt.desktop.ua.pmodel.dr.DSEditAdapter;
import cpdt.desktop.view.util.MandatoryFieldHighlighter;
import cpdt.domain.mailing.preference.MailingPreference;
import cpdt.rule.util.ApplicationMessages;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

/**
 * Filter Wizard Panel of the import pieces import wizard.
 */
public class FilterWizardPage extends WizardPage implements ActionListener {

    //
    // Static constants
    //
    private static final String PANEL_ID = "FilterPage";
    /**
     * Passed with PANEL_ID to the WizardPage constructor as the step's description.
     */
    private static final String PANEL_DESCRIPTION =
        UAResourceHelper.getString("importpieceswizard.filterpage.description");

    //
    // Non-static constants
    //
    private String validationMessage =
        UAResourceHelper.getString("importpieceswizard.filterpage.validationmessage");

    //
    // Static properties
    //
    
    // Radio buttons
    public static final String IGNORE_ENTRIES = "IGNORE_ENTRIES";
    /**
     * These strings are set as the component names of the matching radio buttons and check boxes
     * in initializeComponents.
     */
    public static final String USE_COUNTS = "USE_COUNTS";
    
    // Check boxes
    public static final String HOUSES = "HOUESE";
    public static final String APARTMENTS = "APARTMENTS";
    public static final String FARMS = "FARMS";
    public static final String BUSINESSES = "BUSINESSES";
    
    // This option is to work with multiple points of call.
    public static final String CONSUMER_CHOICE = "CONSUMER_CHOICE";
    /**
     * Names for the two points-of-call radio buttons, which exist only when allPointsOfCallAllowed
     * is true.
     */
    public static final String ALL_POINTS_OF_CALL = "ALL_POINTS_OF_CALL";
    
    //
    // Components
    //
    private JRadioButton rbtnIgnoreEntries, rbtnUseCounts;
    private ButtonGroup grpCounts;
    /**
     * Stay null unless allPointsOfCallAllowed is true; processFileTypeSelection checks
     * rbtnAllPointsOfCall for null before touching either button.
     */
    private JRadioButton rbtnConsumerChoice, rbtnAllPointsOfCall;
    private ButtonGroup grpPointsOfCall;
    private JComponent deliveryCoverageFiltersSeparator;
    private JComponent allPointsOfCallSeparator;
    /**
     * Set once in the constructor, before any component is built, and stays false when no
     * preferences are available.
     */
    private boolean allPointsOfCallAllowed = false;
    private JCheckBox chkHouses, chkFarms, chkApartments, chkBusinesses;
    private JLabel lblInstructions;
    private PieceWizardPanel piecePanel;
    
    /**
     * Shared with the piece panel, the mandatory field highlighter and allowNext, which reads the
     * piece values through it.
     */
    private final DREditAdapter drEditAdapter;
    
    /** 
     * Creates the filter page.
     * @param drEditAdapter The delivery request edit adapter.
     */
    public FilterWizardPage(DREditAdapter drEditAdapter)
    {
        super(PANEL_ID, PANEL_DESCRIPTION);
        this.drEditAdapter = drEditAdapter;

        // A null result leaves allPointsOfCallAllowed false, so the points-of-call section is
        // neither created nor shown.
        MailingPreference preferences = PreferenceHelper.getPreferences();
        if (preferences != null)
            allPointsOfCallAllowed = preferences.getUaDefaults().isAllowAllPOC();
        
        // initializeComponents must run before buildLayout, which adds the fields it creates; both
        // branch on allPointsOfCallAllowed, so that flag is read first.
        initializeComponents();
        buildLayout();
        
        // Highlight mandatory properties not yet set.
        MandatoryFieldHighlighter mandatoryFieldHighlighter = 
            new MandatoryFieldHighlighter(this);
        ValueModel missingMandatoryPropsVM = 
            drEditAdapter.getValueModel("missingMandatoryProperties");
        // The listener only reacts to later changes of the missing-properties set.
        missingMandatoryPropsVM.addValueChangeListener(mandatoryFieldHighlighter);
        @SuppressWarnings("unchecked")
        Set<String> missingMandatoryProps = 
            (Set<String>) missingMandatoryPropsVM.getValue();
        // Applies the set as it stands now, because the listener above fires only on later
        // changes.
        mandatoryFieldHighlighter.updateView(missingMandatoryProps);
    }

    /**
     * Instantiates and configures the components for this panel.
     */
    private void initializeComponents()
    {
        // Built with the same edit adapter, so its fields edit the same delivery request.
        piecePanel = new PieceWizardPanel(this.drEditAdapter);
        
        // *** Radio Buttons
        rbtnIgnoreEntries = new JRadioButton(
            UAResourceHelper.getString("importpieceswizard.filterpage.ignoreentries"));
        rbtnIgnoreEntries.setName(IGNORE_ENTRIES);
        // Both count radio buttons send their events to actionPerformed, which enables or disables
        // the check boxes.
        rbtnIgnoreEntries.addActionListener(this);

        rbtnUseCounts = new JRadioButton(
            UAResourceHelper.getString("importpieceswizard.filterpage.useactivecounts"));
        rbtnUseCounts.setName(USE_COUNTS);
        rbtnUseCounts.addActionListener(this);
        
        // The group keeps at most one of the two count options selected at a time.
        grpCounts = new ButtonGroup();
        grpCounts.add(rbtnIgnoreEntries);
        grpCounts.add(rbtnUseCounts);
        
        // *** Delivery Coverage Filters
        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
        deliveryCoverageFiltersSeparator = compFactory.createSeparator(
                UAResourceHelper.getString("importpieceswizard.filterpage.deliverycoveragefilterseparator"));
        
        chkHouses = new JCheckBox(UAResourceHelper.getString("importpieceswizard.filterpage.houses"));
        chkHouses.setName(HOUSES);
        chkFarms = new JCheckBox(UAResourceHelper.getString("importpieceswizard.filterpage.farms"));
        chkFarms.setName(FARMS);
        chkApartments = new JCheckBox(UAResourceHelper.getString("importpieceswizard.filterpage.apartments"));
        chkApartments.setName(APARTMENTS);
        chkBusinesses = new JCheckBox(UAResourceHelper.getString("importpieceswizard.filterpage.businesses"));
        chkBusinesses.setName(BUSINESSES);
        
        // *** All Points of Call
        if (allPointsOfCallAllowed) {
            // Created only here, so buildLayout must skip getAllPointsPanel when the flag is
            // false.
            allPointsOfCallSeparator = compFactory.createSeparator(
                    UAResourceHelper.getString("importpieceswizard.filterpage.allpointsofcallseparator"));

            grpPointsOfCall = new ButtonGroup();
            
            rbtnConsumerChoice = new JRadioButton(UAResourceHelper.getString("importpieceswizard.filterpage.consumerchoice"));
            rbtnConsumerChoice.setName(CONSUMER_CHOICE);
            rbtnConsumerChoice.setEnabled(true);
            rbtnAllPointsOfCall = new JRadioButton(
                    UAResourceHelper.getString("importpieceswizard.filterpage.allpointsofcall"));
            rbtnAllPointsOfCall.setName(ALL_POINTS_OF_CALL);
            rbtnAllPointsOfCall.setEnabled(true);

            grpPointsOfCall.add(rbtnConsumerChoice);
            grpPointsOfCall.add(rbtnAllPointsOfCall);
        }
        
        // *** Standard Labels
        lblInstructions = new JLabel();
        
        // *** Default Appearances
        rbtnIgnoreEntries.setSelected(true);
        // The check boxes start disabled to match the default "ignore entries" choice; setSelected
        // on a radio button fires no ActionEvent, so actionPerformed does not run and their state
        // is set directly.
        chkHouses.setEnabled(false);
        chkApartments.setEnabled(false);
        chkFarms.setEnabled(false);
        chkBusinesses.setEnabled(false);
    }
    
    /**
     * Build the layout of this panel.
     */
    private void buildLayout()
    {
        CellConstraints cc = new CellConstraints();
        // Two columns, with rows at odd indexes 1 to 15 and 2dlu gaps between them; row 1 stays
        // empty and row 15 is filled only when all points of call are allowed.
        FormLayout layout = new FormLayout(
            "p,fill:p:grow", 
            "p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p");
        I15dPanelBuilder2 builder = 
            new I15dPanelBuilder2(layout, UAResourceHelper.getResourceMap(), this);
        builder.setBorder(Borders.DLU7_BORDER);
       
        // Add the components to the panel.
        builder.add(piecePanel, cc.xyw(1, 3, 2));
        builder.add(deliveryCoverageFiltersSeparator, cc.xyw(1, 5, 2));
        // The label starts empty and gets its text in processFileTypeSelection.
        builder.add(lblInstructions, cc.xy(1, 7));
        builder.add(rbtnIgnoreEntries, cc.xy(1, 9));
        builder.add(rbtnUseCounts, cc.xy(1, 11));
        // The check box panel spans only the first column, unlike the piece panel and the
        // separator.
        builder.add(getCheckBoxPanel(), cc.xy(1, 13));
        
        if (allPointsOfCallAllowed) {
            builder.add(getAllPointsPanel(), cc.xyw(1, 15, 2));
        }
    }
    
    /**
     * Get the panel that holds the check boxes.
     * @return A panel with the check boxes.
     */
    private JPanel getCheckBoxPanel()
    {
        CellConstraints cc = new CellConstraints();
        // Check boxes sit in columns 1, 3, 5 and 7 with 12dlu gaps; the first column is
        // right-aligned and at least 35dlu wide, and row 3 is left empty.
        FormLayout layout = new FormLayout("right:[35dlu,p],12dlu,p,12dlu,p,12dlu,p", "p,2dlu,p");
        JPanel panel = new JPanel();
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, UAResourceHelper.getResourceMap(), panel);
        builder.setBorder(Borders.DLU2_BORDER);
        
        builder.add(chkHouses, cc.xy(1, 1));
        builder.add(chkApartments, cc.xy(3, 1));
        builder.add(chkFarms, cc.xy(5, 1));
        builder.add(chkBusinesses, cc.xy(7, 1));
        
        return builder.getPanel();
    }
    
    /**
     * Get the panel that holds all points of call options.
     * @return The panel holding all point of call options.
     */
    private JPanel getAllPointsPanel()
    {
        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout("p,12dlu,fill:p:grow", "p,2dlu,p");
        JPanel panel = new JPanel();
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, UAResourceHelper.getResourceMap(), panel);
        
        // Add the components to the panel.
        builder.add(allPointsOfCallSeparator, cc.xyw(1, 1, 3));
        // Both buttons share row 3, below the separator that spans all three columns.
        builder.add(rbtnConsumerChoice, cc.xy(1, 3));
        builder.add(rbtnAllPointsOfCall, cc.xy(3, 3));
        
        return builder.getPanel();
    }
    
    /**
     * Triggers display changes based on task information gleaned from the type 
     * page.
     * @param task The import task to build off of.
     */
    public void processFileTypeSelection(DeliveryRequestImportTask task)
    {
        // Stays false for formats 1 and 2 and for any other format; an unknown format leaves the
        // label and radio buttons as they were but still clears and disables the check boxes.
        boolean enableCheckBoxes = false;
        
        // Perform initial setup based on format type.
        if (MailingPlanImportFormat.UA_FORMAT1.equals(task.getFormatType()) || 
                MailingPlanImportFormat.UA_FORMAT2.equals(task.getFormatType()))
        {
            lblInstructions.setText(UAResourceHelper.getString("importpieceswizard.filterpage.instructionmessage"));
            rbtnIgnoreEntries.setVisible(true);
            rbtnUseCounts.setVisible(true);
            // Programmatic selection fires no ActionEvent, so the check box state is set
            // explicitly below.
            rbtnIgnoreEntries.setSelected(true);
        }
        else if (MailingPlanImportFormat.UA_FORMAT3.equals(task.getFormatType()))
        {
            lblInstructions.setText(UAResourceHelper.getString("importpieceswizard.filterpage.instructionmessagetype3"));
            // Format 3 always uses counts, so both radio buttons are hidden and the user picks
            // coverage types through the check boxes, which start all ticked.
            rbtnUseCounts.setSelected(true);
            rbtnIgnoreEntries.setVisible(false);
            rbtnUseCounts.setVisible(false);
            enableCheckBoxes = true;
        }
        
        // Perform initial checkbox settings for enabled status and selection.
        chkHouses.setEnabled(enableCheckBoxes);
        chkHouses.setSelected(enableCheckBoxes);
        chkApartments.setEnabled(enableCheckBoxes);
        chkApartments.setSelected(enableCheckBoxes);
        chkFarms.setEnabled(enableCheckBoxes);
        chkFarms.setSelected(enableCheckBoxes);
        chkBusinesses.setEnabled(enableCheckBoxes);
        chkBusinesses.setSelected(enableCheckBoxes);
        
        // Reset the points of call options when they are shown.
        if (rbtnAllPointsOfCall != null)
        {
            // Each call returns the points-of-call choice to consumer choice, with both options
            // enabled.
            rbtnConsumerChoice.setEnabled(true);
            rbtnAllPointsOfCall.setEnabled(true);
            rbtnConsumerChoice.setSelected(true);
            rbtnAllPointsOfCall.setSelected(false);
        }
    }
    
    /**
     * Validate the contents of this panel.
     * @param component The component (ignored here).
     * @param event The event (ignored here).
     * @return The error message (if any) or null if valid.
     */
    @Override
    protected String validateContents(Component component, Object event)
    {
        // Example: with "use counts" selected and all four boxes unticked, the message is
        // returned; with "ignore entries" selected the result is null whatever the boxes show.
        boolean noOptionSelected = !chkHouses.isSelected() &&    
            !chkApartments.isSelected() && !chkFarms.isSelected() && 
            !chkBusinesses.isSelected();
        
        if (rbtnUseCounts.isSelected() && noOptionSelected)
        {
            return validationMessage;
        }
        
        return null;
    }

    @Override
    public WizardPanelNavResult allowNext(String stepName, Map settings, Wizard wizard) {
        // The piece edit adapter must be a DSEditAdapter; the checks below read the piece's values
        // through it.
        DSEditAdapter dsEditAdapter = (DSEditAdapter) this.drEditAdapter.getPieceEditAdapter();
        try {
            // Objects.toString with the "" default counts both a null value and one whose string
            // form is empty as missing; the checks run in order and only the first missing field
            // is reported.
            if (Objects.toString(dsEditAdapter.getValue("reference.description"), "").isEmpty())
                throw new ClientCommonException(ApplicationMessages.M2508);
            if (Objects.toString(dsEditAdapter.getValue("itemSpecification.physicalCharacteristics.weight"), "").isEmpty())
                throw new ClientCommonException(ApplicationMessages.M7157);
            if (Objects.toString(dsEditAdapter.getValue("depositSpecification.date"), "").isEmpty())
                throw new ClientCommonException(ApplicationMessages.M1345);
            // A missing deposit date type reports the same message, M1345, as a missing deposit
            // date.
            if (Objects.toString(dsEditAdapter.getValue("depositSpecification.depositDateType"), "").isEmpty())
                throw new ClientCommonException(ApplicationMessages.M1345);
        }
        catch (ClientCommonException cce) {
            // The numbered message is localized and shown as the page's problem, and navigation
            // stays on this page.
            String message = BeanManager.getNumberedMessages()
                .getLocalizedString(cce);
            this.setProblem(message);
            return WizardPanelNavResult.REMAIN_ON_PAGE;
        }
        return WizardPanelNavResult.PROCEED;
    }
    
    @Override
    public WizardPanelNavResult allowBack(String stepName, Map settings, 
            Wizard wizard)
    {
        // The import task stored in the wizard settings under "importtask" is removed before the
        // default back handling runs.
        settings.remove("importtask");
        return super.allowBack(stepName, settings, wizard);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Only the two count radio buttons register this listener; "ignore entries" clears and
        // disables every coverage box, and "use counts" ticks and enables all four.
        if (e.getSource().equals(rbtnIgnoreEntries))
        {
            chkHouses.setSelected(false);
            chkApartments.setSelected(false);
            chkFarms.setSelected(false);
            chkBusinesses.setSelected(false);
            chkHouses.setEnabled(false);
            chkApartments.setEnabled(false);
            chkFarms.setEnabled(false);
            chkBusinesses.setEnabled(false);
        }
        else if (e.getSource().equals(rbtnUseCounts))
        {
            chkHouses.setSelected(true);
            chkApartments.setSelected(true);
            chkFarms.setSelected(true);
            chkBusinesses.setSelected(true);
            chkHouses.setEnabled(true);
            chkApartments.setEnabled(true);
            chkFarms.setEnabled(true);
            chkBusinesses.setEnabled(true);
        }
    }
}
