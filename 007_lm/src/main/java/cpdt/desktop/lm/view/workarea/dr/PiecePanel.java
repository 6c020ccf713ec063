/*
 * Builds the piece section of a delivery record view and keeps its Swing widgets bound to
 * properties of the delivery specification edit adapter. The constructor creates the fixed
 * widgets, measures the column widths of the item specification grid, wires listeners and then
 * lays everything out. The grid starts with no rows. Each time the adapter's itemSpecificationList
 * changes while a bean is loaded, a listener creates one row of fields per list entry and swaps a
 * new grid into the scroll pane, after unbind has released the previous rows' adapters, exclusions
 * and enable exceptions. A keyboard focus listener reads the row index from the focused field's
 * name and passes it to the adapter, while value-model listeners toggle the presort disclaimer and
 * switch the mailing id's input filter.
 */
package cpdt.desktop.lm.view.workarea.dr;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.addressed.pmodel.ds.DSEditAdapter;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.addressed.view.workarea.dr.DrView;
import cpdt.desktop.lm.LMResourceHelper;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.renderers.OutletIdListCellRenderer;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.IconFeedbackPanel;
import cpdt.desktop.view.util.LimitedLengthDocumentFilter;
import cpdt.desktop.view.util.NumericDocumentFilter;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.desktop.view.util.WideComboPopupMenu;
import cpdt.domain.dr.DeliverySpecification;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;

import org.jdesktop.swingx.JXDatePicker;

/**
 * PiecePanel class.
 * 
 * This class contains the GUI widgets for the delivery specification edit
 * adapter. The PiecePanel widgets are divided into three major groups: the
 * single line entries, the induction specification details in a tabular format
 * and finally the option widgets.
 * 
 * The itemSpecificationList is traversed and the details fields are bound to
 * their respective model type: Text Field - Checkbox etc. A focus listener
 * passes the row of the focused detail field to the edit adapter so it knows
 * which single item is selected.
 * 
 * The details panel is destroyed and re-created whenever the item
 * specification list changes.
 */
public class PiecePanel extends javax.swing.JPanel
{
    /**
     * Column constants index the ten-column grid built in inductionSpecRowLayout. PIECE_COL - 5 is
     * column 4 (pieces), WEIGHT_COL - 2 is column 6 (weight), WEIGHT_COL is column 8 (average
     * checkbox) and RATE_COL is column 10 (metered rate). Columns 1, 3, 5, 7 and 9 are gaps, and
     * column 2 holds the row number.
     */
    private final static int PIECE_COL = 9;

    private final static int WEIGHT_COL = 8;
    private final static int RATE_COL = 10;

    /**
     * Joins one pixel width to the next column spec in inductionSpecRowLayout. A width ends in px,
     * a 7dlu gap follows, and the next column is centred, so the weight, average and rate columns
     * are all centre-aligned.
     */
    public final static String PX_7DLU_CONST = "px, 7dlu, center:";
    
    // component fields.
    private JComponent sectionSeparator;

    private JLabel lblService;
    private JLabel lblDepositLocation;
    private JLabel lblMailingId;
    private JLabel lblDateOfDeposit;
    private JLabel lblCostCenter;
    private JLabel lblDepositNumber;
    private JLabel lblNumberOfPieces;
    private JLabel lblWeight;
    private JLabel lblAverage;
    private JLabel lblMeteredRate;
    private JLabel lblItemSpecificationNumber;
    /**
     * A text area used as a wrapping label; its visibility follows the adapter's
     * presortDisclaimerVisible value.
     */
    private JTextArea lblPresortDisclaimer;
    // dynamic fields for induction spec
    private int itemSpecificationCount = 0;
    /**
     * Per-row detail fields, indexed by position in the item specification list.
     * initializeItemSpecification rebuilds them, and they are null while no bean is loaded. Their
     * size matches itemSpecificationCount, which stays zero until the list first changes, so
     * getDetailsPanel never reads them before then.
     */
    private ArrayList<JTextField> txtNumberOfPieces;

    private ArrayList<JTextField> txtWeight;

    private ArrayList<JTextField> txtMeteredRate;

    private ArrayList<JCheckBox> chkAverage;

    /**
     * Components handed to ViewUtils.setContainerEnableState as exclusions when the details panel
     * is rebuilt. unbind removes the per-row fields from this list again.
     */
    private ArrayList<Component> exclusions;

    private JComboBox cbxProductSelector;

    private JComboBox cbxDepositLocation;

    private JComboBox cbxCostCenter;

    private JCheckBox chkAdvice;

    private JCheckBox chkRegistered;

    private JCheckBox chkCoverage;

    private JCheckBox chkDoNotForward;

    private JTextField txtCoverageAmount;

    private JTextField txtMailingId;

    private JTextField txtDepositNumber;

    private JXDatePicker datDateOfDeposit;
    private JButton btnEditCostCenter;

    private JButton btnEditDepositLocation;

    private DrView parentView;

    private DSEditAdapter dsEditAdapter;

    DREditAdapter drEditAdapter;

    private JScrollPane detailScrollPane;

    private JButton btnAddDetailRow;

    private JButton btnDeleteDetailRow;

    /**
     * Column spec shared by the header and every details panel so that their columns line up;
     * initInductionSpecColumnWidths fills it in.
     */
    private String inductionSpecRowLayout;

    /**
     * PiecePanel constructor, intializes the Layout of the form that holds all
     * components.
     */
    public PiecePanel(DrView parentView, DREditAdapter drEditAdapter)
    {
        // Order matters: initInductionSpecColumnWidths measures labels that initComponents
        // creates, and createLayout needs both the column spec and the scroll pane's contents.
        this.parentView = parentView;
        this.drEditAdapter = drEditAdapter;
        dsEditAdapter = drEditAdapter.getPieceEditAdapter();
        // itemSpecificationCount is still zero here, so the initial capacity is zero and the list
        // grows as components are added.
        exclusions = new ArrayList<Component>(itemSpecificationCount * 5);
        initComponents();
        initInductionSpecColumnWidths();
        initEventHandling();
        createLayout();
        HelpUtil.setHelpIdentifier(this, "lm.panels.piece");
    }

    /**
     * Will be re-established anytime the item specification list changes to
     * handle the addition of item specifications.
     */
    private void initializeItemSpecification()
    {
        // Releases the previous rows' property adapters and registrations before new fields
        // replace them, so stale bindings to old list indices do not linger.
        unbind();
        // unbind removes these three from the parent view's enable exceptions, so they are
        // registered again on every rebuild.
        parentView.addEnableStateExceptions(new Component[] { cbxCostCenter,
            btnAddDetailRow, btnDeleteDetailRow });
        // With no bean the lists are nulled so that a later unbind skips them and getDetailsPanel
        // is never reached by the change handler, which checks the bean first.
        if (dsEditAdapter.getBean() == null)
        {
            txtNumberOfPieces = null;
            txtWeight = null;
            txtMeteredRate = null;
            chkAverage = null;
            return;
        }
        itemSpecificationCount =
            dsEditAdapter.getBean()
                .getBean().getItemSpecificationList().size();
        txtNumberOfPieces = new ArrayList<JTextField>(itemSpecificationCount);
        txtWeight = new ArrayList<JTextField>(itemSpecificationCount);
        txtMeteredRate = new ArrayList<JTextField>(itemSpecificationCount);
        chkAverage = new ArrayList<JCheckBox>(itemSpecificationCount);

        String prefix = null;
        for (int i = 0; i < itemSpecificationCount; i++)
        {
            // Builds the property path for row i; for example, row 2 gives
            // "itemSpecificationList[2].quantity". FocusChangeListener parses the index back out
            // of names of this form.
            prefix = "itemSpecificationList[" + i + "].";
            JCheckBox checkbox =
                BDTComponentFactory.createCheckBox(prefix
                    + "physicalCharacteristics.averageWeight", dsEditAdapter, null,
                    LMResourceHelper.getResourceMap());
            chkAverage.add(i, checkbox);
            ViewUtils.addBooleanPropControlEnabler(checkbox, dsEditAdapter,
                "disableFieldsForSysgenDs", true);
            // Each row field goes into exclusions and the parent view's enable exceptions, and
            // unbind must undo both when the list is rebuilt.
            exclusions.add(checkbox);
            parentView.addEnableStateExceptions(new Component[] { checkbox });

            JTextField txtField =
                BDTComponentFactory.createNumericField(prefix
                    + "meteredRate", dsEditAdapter, 2, 3,
                    null, false, true);

            // Column counts 10, 8 and 9 match the JTextField sizes used in
            // initInductionSpecColumnWidths, so each field fits its computed grid column.
            txtField.setColumns(10);
            ViewUtils.addBooleanPropControlEnabler(txtField, dsEditAdapter,
                "itemSpecMeteredRateEnabled", true);
            txtMeteredRate.add(i, txtField);
            exclusions.add(txtField);
            parentView.addEnableStateExceptions(new Component[] { txtField });

            // The weight field is enabled by disableFieldsForSysgenDs, like the average checkbox,
            // while metered rate and pieces follow their own adapter flags.
            txtField =
                BDTComponentFactory.createNumericField(prefix
                    + "physicalCharacteristics.weight", dsEditAdapter, 5, 2, null,
                    false, true);
            txtField.setColumns(8);
            txtWeight.add(i, txtField);
            ViewUtils.addBooleanPropControlEnabler(txtField, dsEditAdapter,
                "disableFieldsForSysgenDs", true);
            exclusions.add(txtField);
            parentView.addEnableStateExceptions(new Component[] { txtField });

            txtField =
                BDTComponentFactory.createNumericIntField(prefix
                    + "quantity", dsEditAdapter, 9, null,
                    false, false);

            txtField.setColumns(9);
            ViewUtils.addBooleanPropControlEnabler(txtField, dsEditAdapter,
                "numberOfPiecesEnabled", true);
            txtNumberOfPieces.add(i, txtField);
            exclusions.add(txtField);
            parentView.addEnableStateExceptions(new Component[] { txtField });

        }
    }

    /**
     * Initializes the static GUI widgets found on the panel including labels,
     * textboxes, button, checkboxes and comboBox objects.
     */
    private void initComponents()
    {
        DefaultComponentFactory compFactory =
            DefaultComponentFactory.getInstance();

        // initialize the categorization swings
        sectionSeparator =
            compFactory.createSeparator(LMResourceHelper
                .getString("panels.piece.mailingpieceseparator"));

        lblService =
            compFactory.createLabel(LMResourceHelper
                .getString("panels.piece.service"));

        lblDepositLocation =
            compFactory.createLabel(LMResourceHelper
                .getString("panels.piece.depositlocation"));

        lblMailingId =
            compFactory.createLabel(LMResourceHelper
                .getString("panels.piece.mailingid"));

        lblDateOfDeposit =
            compFactory.createLabel(LMResourceHelper
                .getString("panels.piece.dateofdeposit"));

        lblCostCenter =
            compFactory.createLabel(LMResourceHelper
                .getString("panels.piece.costcenter"));

        lblDepositNumber =
            compFactory.createLabel(LMResourceHelper
                .getString("panels.piece.depositnumber"));

        // The disclaimer is a bold auto-wrapping text area. Its minimum size of 100 by 40 pixels
        // keeps it readable when the main form shrinks.
        lblPresortDisclaimer =
            BDTComponentFactory.createAutoWrappingTextArea(LMResourceHelper
                .getResourceMap(), "panels.piece.presortdisclaimer", false);
        lblPresortDisclaimer.setFont(lblPresortDisclaimer.getFont()
            .deriveFont(Font.BOLD));
        lblPresortDisclaimer.setMinimumSize(new Dimension(100, 40));
        
        // initialize the interactive bean swings
        txtMailingId =
            BDTComponentFactory.createTextField("reference.mailingId",
                dsEditAdapter, false,
                new LimitedLengthDocumentFilter(10));

        // Starts with the 10-character limit filter. The mailingIDEnabled listener in
        // initEventHandling replaces the document filter whenever that flag changes.
        txtMailingId.setColumns(10);
        // Uses the immediate-commit variant, unlike the other numeric fields bound to
        // dsEditAdapter.
        txtDepositNumber =
            BDTComponentFactory
                .createNumericIntFieldImmediateCommit(
                    "depositSpecification.depositNumber", dsEditAdapter, 2,
                    null, false, false);
        txtDepositNumber.setColumns(2);

        // The third argument names an adapter property for the date picker's interim value.
        datDateOfDeposit =
            BDTComponentFactory.createDateField(
                "depositSpecification.date", dsEditAdapter, "dateOfDepositInterrimValue");

        cbxProductSelector =
            BDTComponentFactory.createComboBox(
                "productId", dsEditAdapter
                    .getProductSelectorSelectionInList(), null);

        // let the popup grow wider than the combo box.
        cbxProductSelector.addPopupMenuListener(new WideComboPopupMenu());
        ViewUtils.setMinimumSize(cbxProductSelector);
        cbxProductSelector.setEditable(false);

        // Deposit location and cost center take their selection lists from drEditAdapter, while
        // the product selector uses dsEditAdapter.
        cbxDepositLocation =
            BDTComponentFactory.createComboBox(
                "depositSpecification.outletId", drEditAdapter
                    .getDepositLocationSelectionInList(),
                new OutletIdListCellRenderer());
        cbxDepositLocation.setEditable(false);

        cbxCostCenter =
            BDTComponentFactory.createComboBox(
                "reference.costCentre",
                drEditAdapter.getCostCenterSelectionInList(), null);
        cbxCostCenter.setEditable(false);
        // Like the detail rows, the cost center is enabled by disableFieldsForSysgenDs and is
        // registered in both exclusions and the parent view's exceptions.
        ViewUtils.addBooleanPropControlEnabler(cbxCostCenter, dsEditAdapter,
            "disableFieldsForSysgenDs", true);
        exclusions.add(cbxCostCenter);
        parentView
            .addEnableStateExceptions(new Component[] { cbxCostCenter });

        chkAdvice =
            BDTComponentFactory
                .createCheckBox("adviceOfReceiptOption", dsEditAdapter,
                    "panels.piece.adviceofreceipt", LMResourceHelper.getResourceMap());

        chkRegistered =
            BDTComponentFactory.createCheckBox(
                "registeredOption", dsEditAdapter, "panels.piece.registered",
                LMResourceHelper.getResourceMap());

        chkCoverage =
            BDTComponentFactory.createCheckBox(
                "coverageOption", dsEditAdapter, "panels.piece.coverage",
                LMResourceHelper.getResourceMap());

        chkDoNotForward =
            BDTComponentFactory.createCheckBox(
                "doNotForwardOption", dsEditAdapter,
                "panels.piece.donotforward", LMResourceHelper.getResourceMap());

        txtCoverageAmount =
            BDTComponentFactory.createNumericField(
                "coverageAmountOption", dsEditAdapter, 5, 2,
                null, false, true);
        txtCoverageAmount.setColumns(8);

        // initialize the buttons
        btnEditDepositLocation =
            BDTComponentFactory.createActionButton(
                "editDepositLocations", drEditAdapter);
        // Zero margins keep the small edit buttons no taller than the combo boxes beside them.
        btnEditDepositLocation.setMargin(new Insets(0, 0, 0, 0));

        btnEditCostCenter =
            BDTComponentFactory.createActionButton("editCostCenters", drEditAdapter);
        btnEditCostCenter.setMargin(new Insets(0, 0, 0, 0));

        // The add and delete row actions come from dsEditAdapter. Running them changes
        // itemSpecificationList, which triggers the rebuild handler in initEventHandling.
        btnAddDetailRow =
            BDTComponentFactory.createActionButton(
                "addDetailRow", dsEditAdapter);
        btnAddDetailRow.setMargin(new Insets(0, 0, 0, 0));

        ViewUtils.addBooleanPropControlEnabler(btnAddDetailRow, dsEditAdapter,
            "disableFieldsForSysgenDs", true);
        exclusions.add(btnAddDetailRow);
        parentView
            .addEnableStateExceptions(new Component[] { btnAddDetailRow });

        btnDeleteDetailRow =
            BDTComponentFactory.createActionButton("deleteDetailRow",
                dsEditAdapter);
        btnDeleteDetailRow.setMargin(new Insets(0, 0, 0, 0));
        ViewUtils.addBooleanPropControlEnabler(btnDeleteDetailRow,
            dsEditAdapter, "disableFieldsForSysgenDs", true);
        exclusions.add(btnDeleteDetailRow);
        parentView.addEnableStateExceptions(new Component[] {
            btnDeleteDetailRow });

        // details panel headers
        lblNumberOfPieces =
            compFactory.createLabel(LMResourceHelper
                .getString("panels.piecelist.numberofpieces"));

        lblWeight =
            compFactory.createLabel(LMResourceHelper
                .getString("panels.piecelist.weightingrams"));

        lblMeteredRate =
            compFactory.createLabel(LMResourceHelper
                .getString("panels.piecelist.meteredrate"));

        lblAverage =
            compFactory.createLabel(LMResourceHelper
                .getString("panels.piecelist.averageweight"));

        lblItemSpecificationNumber = new JLabel("#");

        // The disclaimer is exempt from the parent view's enable handling, so it keeps its normal
        // look while the view is disabled.
        parentView
            .addEnableStateExceptions(new Component[] { lblPresortDisclaimer });
    }

    /**
     * Connects event handlers for GUI widget as needed.
     * 
     */
    private void initEventHandling()
    {
        // synchronize widgets with model
        ViewUtils.addBooleanPropControlEnabler(cbxProductSelector,
            dsEditAdapter, "serviceEnabled", true);
        ViewUtils.addBooleanPropControlEnabler(txtMailingId, dsEditAdapter,
            "mailingIDEnabled", true);
        ViewUtils.addBooleanPropControlEnabler(txtDepositNumber,
            dsEditAdapter, "depositNumberEnabled", true);
        ViewUtils.addBooleanPropControlEnabler(chkAdvice, dsEditAdapter,
            "adviceOfReceiptOptionEnabled", true);
        ViewUtils.addBooleanPropControlEnabler(chkRegistered, dsEditAdapter,
            "registeredOptionEnabled", true);
        ViewUtils.addBooleanPropControlEnabler(chkDoNotForward,
            dsEditAdapter, "doNotForwardOptionEnabled", true);
        ViewUtils.addBooleanPropControlEnabler(chkCoverage, dsEditAdapter,
            "coverageOptionEnabled", true);
        ViewUtils.addBooleanPropControlEnabler(txtCoverageAmount,
            dsEditAdapter, "coverageAmountEnabled", true);

        // Shows or hides the disclaimer as presortDisclaimerVisible changes; a null new value
        // leaves it as it is.
        dsEditAdapter.getValueModel("presortDisclaimerVisible")
            .addValueChangeListener(new PropertyChangeListener()
            {
                public void propertyChange(final PropertyChangeEvent evt)
                {
                    Boolean visible = (Boolean) evt.getNewValue();
                    if (visible == null)
                    {
                        return;
                    }
                    setPresortDisclaimerVisibility(visible.booleanValue());
                }
            }
            );
        
        // switch the mailing id filter between numeric and length-limited text
        PropertyChangeListener pcl = new PropertyChangeListener()
        {
            public void propertyChange(final PropertyChangeEvent evt)
            {
                // A null value keeps the current filter. TRUE installs a digits-only numeric
                // filter, and any other value restores the 10-character limit.
                if (evt.getNewValue() != null)
                {
                    if (Boolean.TRUE.equals(evt.getNewValue()))
                    {
                        NumericDocumentFilter numericFilter =
                            new NumericDocumentFilter(4, 0, null, false,
                                new HashSet<>());
                        ((AbstractDocument) txtMailingId.getDocument())
                            .setDocumentFilter(numericFilter);
                    }
                    else
                    {
                        ((AbstractDocument) txtMailingId.getDocument())
                            .setDocumentFilter(new LimitedLengthDocumentFilter(
                                10));
                    }
                }
            }
        };
        dsEditAdapter.getValueModel("mailingIDEnabled")
            .addPropertyChangeListener(pcl);

        // whenever the item specification Changes, regenerate the panel.
        PropertyChangeListener itemSpecificationChangeHandler =
            new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent evt)
                {
                    // Rebuilds only while a bean is loaded. Steps: recreate the row fields, build
                    // a fresh grid wrapped for validation icons, apply the DR's writable state,
                    // then swap it into the scroll pane.
                    if (dsEditAdapter.getBean() != null)
                    {
                        initializeItemSpecification();
                        JComponent detailsPanel = getDetailsPanel();
                        IconFeedbackPanel feedBack =
                            new IconFeedbackPanel(drEditAdapter
                                .getValidationResultModel(), detailsPanel);

                        // Enables or disables the new grid from drEditAdapter.isDRWritable(),
                        // passing exclusions so the row fields keep the state their property
                        // enablers give them.
                        ViewUtils.setContainerEnableState(detailsPanel,
                            exclusions, drEditAdapter.isDRWritable());
                        detailScrollPane.setViewportView(feedBack);
                        // Scrolls to the bottom of the grid, where a newly added last row appears.
                        detailScrollPane.getVerticalScrollBar().setValue(
                            detailScrollPane.getVerticalScrollBar()
                                .getMaximum());
                        // Lets the DR adapter update its mandatory-property state now that fields
                        // exist for the current rows.
                        drEditAdapter.synchronizeMandatoryProperties();
                    }

                }

            };
        dsEditAdapter.getValueModel(
            "itemSpecificationList")
            .addPropertyChangeListener(itemSpecificationChangeHandler);

        // connect handlers.
        PropertyChangeListener unbindHandler = new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                unbind();
            }
        };
        // Runs unbind when the adapter fires beforeBean, so the fields bound to the outgoing bean
        // are released.
        dsEditAdapter.addPropertyChangeListener(
            "beforeBean", unbindHandler);

        KeyboardFocusManager focusManager =
            KeyboardFocusManager.getCurrentKeyboardFocusManager();
        // Registered on the application-wide focus manager, so the listener sees every focus
        // change, not just those inside this panel.
        focusManager.addPropertyChangeListener(new FocusChangeListener());

        parentView.addEnableStateExceptions(new Component[] { sectionSeparator,
                cbxProductSelector, txtMailingId, txtDepositNumber, btnDeleteDetailRow, chkAdvice, chkRegistered, chkDoNotForward,
                chkCoverage, txtCoverageAmount });
    }

    /**
     * Creates the FormLayout layouts and assembles the GUI.
     */

    private void createLayout()
    {
        CellConstraints cc = new CellConstraints();
        // The left form has nine columns: label, field, label, field, and a growing filler. Rows
        // alternate content with 2dlu gaps, so content sits in odd rows 1 to 9.
        FormLayout layout =
            new FormLayout("right:pref, 3dlu, d, 3dlu, right:pref, 3dlu, d, 3dlu, p:grow",
                "p, 2dlu, p, 2dlu, p, 2dlu, p, 2dlu, p");
        PanelBuilder leftBuilder = new PanelBuilder(layout);
        leftBuilder.add(lblService, cc.xy(1, 1));
        // xyw(3, 1, 7) spans columns 3 to 9, so the product selector stretches across the whole
        // field area.
        leftBuilder.add(cbxProductSelector, cc.xyw(3, 1, 7));
        // Builds the initial grid while itemSpecificationCount is still zero, giving an empty
        // two-row layout inside the scroll pane.
        IconFeedbackPanel feedBack =
            new IconFeedbackPanel(drEditAdapter.getValidationResultModel(),
                getDetailsPanel());
        detailScrollPane = new JScrollPane(feedBack);
        // The default scroll amount is substantially smaller
        // than our text's size. Let's make them related:
        detailScrollPane.getVerticalScrollBar().setUnitIncrement(
            lblService.getFont().getSize() + 12);
        leftBuilder.add(lblDepositLocation, cc.xy(1, 3));
        leftBuilder.add(getDepositLocationPanel(), cc.xyw(3, 3, 7));
        leftBuilder.add(lblDateOfDeposit, cc.xy(1, 5));
        leftBuilder.add(datDateOfDeposit, cc.xy(3, 5));
        leftBuilder.add(lblDepositNumber, cc.xy(5, 5));
        leftBuilder.add(txtDepositNumber, cc.xy(7, 5));
        leftBuilder.add(lblCostCenter, cc.xy(1, 7));
        leftBuilder.add(getCostCenterPanel(), cc.xyw(3, 7, 7));
        leftBuilder.add(lblMailingId, cc.xy(1, 9));
        leftBuilder.add(txtMailingId, cc.xy(3, 9));
        leftBuilder.add(chkCoverage, cc.xy(5, 9));

        layout = new FormLayout("f:d:g, 3dlu, p", "p, 3dlu, fill:p:g, 2dlu, fill:p:g");
        PanelBuilder rightBuilder = new PanelBuilder(layout);
        JPanel header = getDetailsPanelHeader();
        // Giving the header the scroll pane's border keeps its columns aligned with the grid
        // inside the scroll pane.
        header.setBorder(detailScrollPane.getBorder());
        rightBuilder.add(header, cc.xy(1, 1));
        // The scroll pane spans rows 3 to 5. The add button is bottom-aligned in row 3 and the
        // delete button top-aligned in row 5, so the two meet around the 2dlu gap.
        rightBuilder.add(detailScrollPane, cc.xywh(1, 3, 1, 3, "f, f"));
        rightBuilder.add(btnAddDetailRow, cc.xy(3, 3, "c, b"));
        rightBuilder.add(btnDeleteDetailRow, cc.xy(3, 5, "c, t"));

        // Main form: a separator across the top, the left form and the detail grid side by side,
        // then the options under the left form and the disclaimer under the grid.
        layout = new FormLayout("f:d:g, 3dlu, f:d:g", "p, 4dlu, f:p, 3dlu, f:p");
        PanelBuilder mainBuilder = new PanelBuilder(layout, this);
        mainBuilder.add(sectionSeparator, cc.xyw(1, 1, 3));
        mainBuilder.add(leftBuilder.getPanel(), cc.xy(1, 3));
        mainBuilder.add(rightBuilder.getPanel(), cc.xy(3, 3));
        mainBuilder.add(getOptionsPanel(), cc.xy(1, 5));
        mainBuilder.add(lblPresortDisclaimer, cc.xy(3, 5));
      }

    /**
     * Creates and formats a panel that will hold the outletId list selectionIn
     * box and a push button used for adding or editing.
     * 
     * @return JPanel formatted panel containing components for outlet
     *         ID(destination) and associated button.
     */
    private JPanel getDepositLocationPanel()
    {
        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout("fill:pref:grow, 1dlu, p", "p");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.add(cbxDepositLocation, cc.xy(1, 1));
        builder.add(btnEditDepositLocation, cc.xy(3, 1));

        return builder.getPanel();
    }

    /**
     * Creates and formats a panel that will hold the cost center selectionIn box
     * and a push button used for adding or editing.
     * 
     * @return JPanel formatted panel containing components for the cost center
     *         and associated button.
     */
    private JPanel getCostCenterPanel()
    {
        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout("fill:pref:grow, 1dlu, p", "p");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.add(cbxCostCenter, cc.xy(1, 1));
        builder.add(btnEditCostCenter, cc.xy(3, 1));
        return builder.getPanel();
    }

    /**
     * Creates and formats a panel that will hold the option checkboxes and
     * the coverage amount field of the delivery specification bean.
     * 
     * @return JPanel formatted panel containing components for options.
     */
    private JPanel getOptionsPanel()
    {
        CellConstraints cc = new CellConstraints();

        // Two rows of option checkboxes. The coverage amount field sits in the growing third
        // column next to the coverage checkbox.
        FormLayout layout =
            new FormLayout("f:p, 3dlu, f:p, 3dlu, f:p:g", "p, 3dlu, p");

        PanelBuilder builder = new PanelBuilder(layout);

        builder.add(chkRegistered, cc.xy(1, 1));
        builder.add(chkCoverage, cc.xy(3, 1));
        builder.add(txtCoverageAmount, cc.xy(5, 1));
        builder.add(chkAdvice, cc.xy(1, 3));
        builder.add(chkDoNotForward, cc.xy(3, 3));

        return builder.getPanel();
    }

    /**
     * Method initInductionSpecColumnWidths
     * 
     * Computes the column widths of the induction specification details from
     * the row number, the pieces, the weight, the average weight header and
     * the metered rate, and builds the column specification from them.
     * 
     */
    private void initInductionSpecColumnWidths()
    {
        // get the row number column width
        FontMetrics labelMetrics =
            lblNumberOfPieces.getFontMetrics(lblNumberOfPieces.getFont());
        // Width of three digits in the label font, enough for row numbers up to 999.
        int index =
            labelMetrics.stringWidth("888");

        // get the pieces column width
        int labelWidth =
            labelMetrics.stringWidth(lblNumberOfPieces.getText());
        // Each column takes the larger of its header text width and the preferred width of a text
        // field with the same column count as the real field. For example, a header of 70 px over
        // a 95 px field gives 95.
        int fieldWidth = (new JTextField(9)).getPreferredSize().width;
        int pieces = fieldWidth > labelWidth ? fieldWidth : labelWidth;

        // get the weight columns width
        labelWidth = labelMetrics.stringWidth(lblWeight.getText());
        fieldWidth = (new JTextField(8)).getPreferredSize().width;
        int weight = fieldWidth > labelWidth ? fieldWidth : labelWidth;

        // get the average weight column width from its header

        int avg = labelMetrics.stringWidth(lblAverage.getText());

        // get the metered rate width

        labelWidth = labelMetrics.stringWidth(lblMeteredRate.getText());
        fieldWidth = (new JTextField(10)).getPreferredSize().width;
        int rate = fieldWidth > labelWidth ? fieldWidth : labelWidth;

        // Produces, for example, "3dlu, left:20px, 7dlu, fill:95px, 7dlu, center:80px, 7dlu,
        // center:60px, 7dlu, center:100px", which is ten columns in the order the constants
        // address.
        inductionSpecRowLayout =
            "3dlu, left:" + index + "px, 7dlu, fill:" + pieces + PX_7DLU_CONST
                + weight + PX_7DLU_CONST + avg + PX_7DLU_CONST + rate + "px";
}

    /**
     * Method getDetailsPanel
     * 
     * This method takes the number of items of the induction list and creates
     * a FormLayout panel. This is just 1-n number of custom generated rows
     * that display detail widgets that make up the details of an induction's
     * specification.
     * 
     * @return JPanel containing the details panel.
     */
    private JPanel getDetailsPanel()
    {

        CellConstraints cc = new CellConstraints();
        // One 2dlu gap plus a pref row per item. For three items that gives six rows, and item i
        // sits in row 2i+2: rows 2, 4 and 6. With zero items the spec still has one gap and one
        // row.
        String rowSpecification = "2dlu,p";
        for (int i = 1; i < itemSpecificationCount; i++)
        {

            rowSpecification += ",2dlu,p";
        }
        FormLayout layout = new FormLayout(inductionSpecRowLayout, rowSpecification);
        PanelBuilder builder = new PanelBuilder(layout);

        for (int i = 0; i < itemSpecificationCount; i++)
        {
            int row = 2*i+2;
            // Row numbers are shown one-based while the lists and property paths are zero-based.
            builder.add(new JLabel(String.valueOf(i + 1)), cc
                .xy(2, row));
            builder.add(txtNumberOfPieces.get(i), cc.xy(PIECE_COL - 5, row));
            builder.add(txtWeight.get(i), cc.xy(WEIGHT_COL - 2, row));
            builder.add(chkAverage.get(i), cc.xy(WEIGHT_COL, row));
            builder.add(txtMeteredRate.get(i), cc.xy(RATE_COL, row));
        }
        HelpUtil.setHelpIdentifier(builder.getPanel(),  "lm.panels.pieceDetails");
        return builder.getPanel();

    }

    /**
     * Method getDetailsPanelHeader
     * 
     * Returns a FormLayout JPanel containing a sparsely populated row. This row
     * has a JLabel containing text describing each column of the details.
     * 
     * @return JPanel containing the column headers.
     */
    private JPanel getDetailsPanelHeader()
    {
        CellConstraints cc = new CellConstraints();
        // Adds a trailing 24 px column after the shared ten columns; the header has a single
        // content row at row 2, as in the grid.
        FormLayout layout = new FormLayout(inductionSpecRowLayout + ", 24px", "2dlu,p");
        PanelBuilder builder = new PanelBuilder(layout);

        builder.add(lblItemSpecificationNumber, cc.xy(2, 2));
        builder.add(lblNumberOfPieces, cc.xy(PIECE_COL - 5, 2));
        builder.add(lblWeight, cc.xy(WEIGHT_COL - 2, 2));
        builder.add(lblAverage, cc.xy(WEIGHT_COL, 2));
        builder.add(lblMeteredRate, cc.xy(RATE_COL, 2));

        return builder.getPanel();
    }

    /**
     * Tracks the focused row within the itemSpecificationList. The selected
     * list position is passed to the edit adapter, thus permitting the button
     * state of the item specification list to change.
     */
    private class FocusChangeListener implements PropertyChangeListener
    {

        /**
         * The prefix is 22 characters long, so startIndex points at the first digit of the index.
         * For "itemSpecificationList[3].quantity", indexOf("]") is 23 and the substring is "3".
         */
        private static final String ItemSpecificationListPrefix =
            "itemSpecificationList[";

        private int startIndex = ItemSpecificationListPrefix.length();

        public void propertyChange(PropertyChangeEvent e)
        {
            String prop = e.getPropertyName();
            if ("focusOwner".equals(prop))
            {
                // Any focused component whose name does not match the row pattern reports -1,
                // which clears the adapter's row selection.
                int rowIndex = -1;
                // A null focus owner, as when focus leaves the window, is skipped, so the
                // selection is left unchanged.
                Component comp = (Component) e.getNewValue();
                if (comp != null)
                {
                    String name = comp.getName();
                    if (name != null
                        && name.startsWith(ItemSpecificationListPrefix))
                    {
                        int endIndex = name.indexOf("]");
                        if (endIndex != -1)
                        {
                            String indexString =
                                name.substring(startIndex, endIndex);

                            int newRowIndex =
                                Integer.parseInt(indexString);
                            if (newRowIndex != -1)
                            {
                                rowIndex = newRowIndex;
                            }
                        }
                    }
                    // Focusing the delete button leaves the selection alone, so the row that had
                    // focus before is still the one its action targets.
                    if (!comp
                        .equals(PiecePanel.this.btnDeleteDetailRow))
                    {
                        dsEditAdapter
                            .setSelectedItemSpecificationIndex(rowIndex);
                    }

                }
            }

        }
    }

    /**
     * Method unbind
     * 
     * This removes the coupling between all the models. This specific model
     * binding approach requires the disconnect upon removing a delivery
     * specification bean.
     * 
     */
    private void unbind()
    {
        // Each row field's name is its property path, which the adapter uses as the key of that
        // field's property adapter. The field is then dropped from both exclusion lists. Null
        // lists, before the first bean or after a null bean, are skipped.
        if (txtNumberOfPieces != null)
        {
            for (JTextField txt : txtNumberOfPieces)
            {
                dsEditAdapter.removePropertyAdapter(txt.getName());
                exclusions.remove(txt);
                parentView
                    .removeEnableStateExceptions(new Component[] { txt });
            }
        }
        if (txtWeight != null)
        {
            for (JTextField txt : txtWeight)
            {
                dsEditAdapter.removePropertyAdapter(txt.getName());
                exclusions.remove(txt);
                parentView
                    .removeEnableStateExceptions(new Component[] { txt });
            }
        }
        if (txtMeteredRate != null)
        {
            for (JTextField txt : txtMeteredRate)
            {
                dsEditAdapter.removePropertyAdapter(txt.getName());
                exclusions.remove(txt);
                parentView
                    .removeEnableStateExceptions(new Component[] { txt });
            }
        }
        if (chkAverage != null)
        {
            for (JCheckBox chk : chkAverage)
            {
                dsEditAdapter.removePropertyAdapter(chk.getName());
                exclusions.remove(chk);
                parentView
                    .removeEnableStateExceptions(new Component[] { chk });
            }
        }
        // The cost center and row buttons are released as well. initializeItemSpecification
        // registers them again as exceptions but leaves them in exclusions, where unbind does not
        // touch them.
        if (cbxCostCenter != null)
        {
            dsEditAdapter.removePropertyAdapter(cbxCostCenter.getName());
            parentView
                .removeEnableStateExceptions(new Component[] { cbxCostCenter });
        }
        if (btnAddDetailRow != null)
        {
            dsEditAdapter.removePropertyAdapter(btnAddDetailRow.getName());
            parentView
                .removeEnableStateExceptions(new Component[] { btnAddDetailRow });
        }

        if (btnDeleteDetailRow != null)
        {
            dsEditAdapter.removePropertyAdapter(btnDeleteDetailRow.getName());
            parentView
                .removeEnableStateExceptions(new Component[] { btnDeleteDetailRow });
      }
    }

    /**
     * Shows or hides the disclaimer and re-lays out the enclosing containers so the space it frees
     * or needs is applied at once.
     */
    public void setPresortDisclaimerVisibility(final boolean visible)
    {
        lblPresortDisclaimer.setVisible(visible);

        // re-layout the parent and the enclosing viewport
        
        Container parent = getParent();
        // Before the panel is added to a container there is nothing to re-layout.
        if (parent == null)
        {
            return;
        }
        if (parent instanceof JComponent)
        {
            ((JComponent) parent).revalidate();
        }
        else
        {
            parent.invalidate();
        }
        
        // Also revalidates the nearest enclosing viewport, then forces its layout and repaint so
        // the scrolled view resizes immediately; with no viewport ancestor the method stops after
        // the parent.
        parent = SwingUtilities.getAncestorOfClass(JViewport.class, this);
        if (parent == null)
        {
            return;
        }
        if (parent instanceof JComponent)
        {
            ((JComponent) parent).revalidate();
        }
        else
        {
            parent.invalidate();
        }
        parent.doLayout();
        parent.repaint();
    }
}
