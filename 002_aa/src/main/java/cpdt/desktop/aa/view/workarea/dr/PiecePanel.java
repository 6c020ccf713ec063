/*
 * Builds the Swing panel for the piece section of a delivery record: preparation type, deposit
 * location, date and number of deposit, cost centre, mailing id, the return postage option and a
 * scrolling grid of item specification rows. Fixed controls are created once in the constructor
 * and bound by property path to the DS edit adapter or to selection lists on the DR edit adapter.
 * The grid is rebuilt whenever the item specification list or the metered rate ranges flag
 * changes: unbind drops the old row bindings, new row controls are created, and a fresh details
 * panel replaces the scroll pane's view. A keyboard focus listener and the presort buttons push
 * the selected row index into the DS edit adapter, so row actions work on the row last focused.
 */
package cpdt.desktop.aa.view.workarea.dr;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cpdt.desktop.aa.AAResourceHelper;
import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.addressed.pmodel.ds.DSEditAdapter;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.addressed.view.renderers.PreparationTypeListRenderer;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.renderers.OutletIdListCellRenderer;
import cpdt.desktop.view.util.AlphaNumericCapitalDocumentFilter;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.IconFeedbackPanel;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.dr.DeliverySpecification;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Panel for handling the piece details part of the delivery record.
 */
public class PiecePanel extends JPanel {

    /**
     * Fixed controls, created once in initComponents and placed once in createLayout; only the
     * item specification grid is rebuilt later.
     */
    private JComponent sectionSeparator;
    private JLabel lblPreparation;
    private JLabel lblDepositLocation;
    private JLabel lblMailingId;
    private JLabel lblDateOfDeposit;
    private JLabel lblCostCenter;
    private JLabel lblDepositNumber;
    private JComboBox cbxPreparation;
    private JComboBox cbxDepositLocation;
    private JComboBox cbxCostCenter;
    private JTextField txtMailingId;
    private JTextField txtDepositNumber;
    private JXDatePicker datDateOfDeposit;
    private JButton btnEditCostCenter;
    private JButton btnEditDepositLocation;


    /**
     * Receives the enable-state exceptions for controls whose enabled state comes from adapter
     * properties rather than from the view as a whole.
     */
    private DRView parentView;
    /**
     * Taken from the DR adapter's piece edit adapter; every piece and row field binds its property
     * path against this adapter.
     */
    private DSEditAdapter dsEditAdapter;
    DREditAdapter drEditAdapter;

    // Detail area controls
    private JScrollPane detailScrollPane;
    private JButton btnAddDetailRow;
    private JButton btnDeleteDetailRow;
    /**
     * Number of rows in the current grid; it drives the row specification and every loop in
     * getDetailsPanel. It starts at 0, so the panel built during createLayout has no data rows.
     */
    private int itemSpecificationCount = 0;
    /**
     * Per-row control lists, all indexed by row number and rebuilt together in
     * initializeItemSpecification; they are set to null when there is no bean, which tells unbind
     * there is nothing to remove.
     */
    private ArrayList<JTextField> txtNumberOfPieces;
    private ArrayList<JTextField> txtWeight;
    // Non mandatory metered rate per induction detail
    private ArrayList<JTextField> txtMeteredRate;
    private ArrayList<JCheckBox> chkAverage;
    private ArrayList<JButton> btnEditPresorts;
    /**
     * Components that setContainerEnableState leaves alone when it applies DR writability to the
     * details panel: each row adds its metered rate field, quantity field and presort button.
     */
    private ArrayList<Component> exclusions;

    private JLabel lblNumberOfPieces;
    private JLabel lblWeight;
    private JLabel lblAverage;
    private JLabel lblMeteredRate;
    private JLabel lblItemSpecificationNumber;

    private JCheckBox chkReturnPostageGuaranteed;

    /**
     * Column specification built once from font metrics and shared by the header and every details
     * panel, so header labels line up with the row fields beneath them.
     */
    private String inductionSpecRowLayout;

    /**
     * Column counts for the quantity, weight and metered rate fields; they are used both to size
     * the fields and to measure the grid column widths.
     */
    private static final int PIECE_COL = 9;
    private static final int WEIGHT_COL = 8;
    private static final int RATE_COL = 10;
    /**
     * Closes a pixel-width column, adds a 7dlu gap and opens the next column as centre aligned, so
     * each appended width becomes "Npx, 7dlu, center:".
     */
    private static final String PX_CENTER = "px, 7dlu, center:";

    /**
     * Shared filter for the mailing id field, built with 10, the same count used for that field's
     * columns.
     */
    private AlphaNumericCapitalDocumentFilter mailingIdFilter = new AlphaNumericCapitalDocumentFilter(10);
    /**
     * Constructor.
     * @param parentView The delivery record view that is the parent of this panel
     * @param drEditAdapter The DR edit adapter that contains this panel
     */
    public PiecePanel(DRView parentView, DREditAdapter drEditAdapter) {
        // The order of the calls below matters: column widths read the header labels created in
        // initComponents, and createLayout needs inductionSpecRowLayout to build both the header
        // and the first details panel.
        this.parentView = parentView;
        this.drEditAdapter = drEditAdapter;
        this.dsEditAdapter = drEditAdapter.getPieceEditAdapter();

        initComponents();
        initInductionSpecColumnWidths();
        initEventHandling();
        createLayout();
        HelpUtil.setHelpIdentifier(this, "aa.panels.piece");
    }

    private void initComponents() {

        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();

        sectionSeparator =
                compFactory.createSeparator(AAResourceHelper.getString("panels.piece.mailingpieceseparator")); //$NON-NLS-1$
        lblPreparation = compFactory.createLabel(AAResourceHelper.getString("panels.piece.preparationtype")); //$NON-NLS-1$
        lblDepositLocation = compFactory.createLabel(AAResourceHelper.getString("panels.piece.depositlocation")); //$NON-NLS-1$
        lblMailingId = compFactory.createLabel(AAResourceHelper.getString("panels.piece.mailingid")); //$NON-NLS-1$
        lblDateOfDeposit = compFactory.createLabel(AAResourceHelper.getString("panels.piece.dateofdeposit")); //$NON-NLS-1$
        lblCostCenter = compFactory.createLabel(AAResourceHelper.getString("panels.piece.costcenter")); //$NON-NLS-1$
        lblDepositNumber = compFactory.createLabel(AAResourceHelper.getString("panels.piece.depositnumber")); //$NON-NLS-1$

        // Binds to the "reference.mailingId" path on the DS adapter, with input passed through the
        // mailing id filter.
        txtMailingId = BDTComponentFactory.createTextField("reference.mailingId", dsEditAdapter, false,mailingIdFilter); //$NON-NLS-1$
        txtMailingId.setColumns(10);

        // Deposit number is an integer field that commits immediately; its size argument of 2
        // matches the two display columns set next.
        txtDepositNumber = BDTComponentFactory.createNumericIntFieldImmediateCommit("depositSpecification.depositNumber", //$NON-NLS-1$
                dsEditAdapter, 2, null, false);
        txtDepositNumber.setColumns(2);

        datDateOfDeposit = BDTComponentFactory.createDateField("depositSpecification.date", dsEditAdapter, //$NON-NLS-1$
                "dateOfDepositInterrimValue"); //$NON-NLS-1$

        // Each combo box draws its choices and selection from a selection list held by the DR
        // adapter, with a renderer for display; none accept typed values.
        cbxPreparation =
                BDTComponentFactory.createComboBox("prepDetails.prepType", //$NON-NLS-1$
                        drEditAdapter.getPreparationSelectionInList(), new PreparationTypeListRenderer());
        cbxPreparation.setEditable(false);

        cbxDepositLocation =
                BDTComponentFactory.createComboBox("depositSpecification.outletId", //$NON-NLS-1$
                        drEditAdapter.getDepositLocationSelectionInList(), new OutletIdListCellRenderer());
        cbxDepositLocation.setEditable(false);

        cbxCostCenter =
                BDTComponentFactory.createComboBox("reference.costCentre", //$NON-NLS-1$
                        drEditAdapter.getCostCenterSelectionInList(), null);
        cbxCostCenter.setEditable(false);

        // Action buttons are looked up by action name on their adapter; zero insets keep them as
        // small as their icons beside the combo or grid.
        btnEditDepositLocation = BDTComponentFactory.createActionButton("editDepositLocations", drEditAdapter);
        btnEditDepositLocation.setMargin(new Insets(0, 0, 0, 0));

        btnEditCostCenter = BDTComponentFactory.createActionButton("editCostCenters", drEditAdapter);
        btnEditCostCenter.setMargin(new Insets(0, 0, 0, 0));

        btnAddDetailRow = BDTComponentFactory.createActionButton("addDetailRow", dsEditAdapter);
        btnAddDetailRow.setMargin(new Insets(0, 0, 0, 0));

        btnDeleteDetailRow = BDTComponentFactory.createActionButton("deleteDetailRow", dsEditAdapter);
        btnDeleteDetailRow.setMargin(new Insets(0, 0, 0, 0));

        lblNumberOfPieces = compFactory.createLabel(AAResourceHelper.getString("panels.piecelist.numberofpieces")); //$NON-NLS-1$
        lblWeight = compFactory.createLabel(AAResourceHelper.getString("panels.piecelist.weightingrams")); //$NON-NLS-1$
        lblMeteredRate = compFactory.createLabel(AAResourceHelper.getString("panels.piecelist.meteredrate")); //$NON-NLS-1$
        lblAverage = compFactory.createLabel(AAResourceHelper.getString("panels.piecelist.averageweight")); //$NON-NLS-1$
        // Header for the row number column of the grid.
        lblItemSpecificationNumber = new JLabel("#");
        chkReturnPostageGuaranteed =
                BDTComponentFactory.createCheckBox("returnPostageGuaranteedOption", dsEditAdapter, //$NON-NLS-1$
                        "panels.piece.rpg", AAResourceHelper.getResourceMap()); //$NON-NLS-1$
    }

    private void initEventHandling() {
        // Enabled state of these controls follows boolean properties on the DS adapter rather than
        // the general writability of the record.
        ViewUtils.addBooleanPropControlEnabler(cbxPreparation, dsEditAdapter, "preparationTypeEnabled", true); //$NON-NLS-1$

        ViewUtils.addBooleanPropControlEnabler(txtMailingId, dsEditAdapter, "mailingIDEnabled", true);
        ViewUtils.addBooleanPropControlEnabler(txtDepositNumber, dsEditAdapter, "depositNumberEnabled",  true);

        // Rebuilds the grid: new row controls, a new details panel and a new feedback wrapper,
        // then the enable state is applied with the row exclusions. The scroll pane is validated
        // before scrolling so the maximum reflects the new content, which leaves the last row, for
        // example a row just added, in view.
        PropertyChangeListener itemSpecificationChangeHandler = new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (dsEditAdapter.getBean() != null) {
                    initializeItemSpecification();
                    JComponent detailsPanel = getDetailsPanel();
                    IconFeedbackPanel feedBack =
                            new IconFeedbackPanel(drEditAdapter.getValidationResultModel(), detailsPanel);
                    ViewUtils
                            .setContainerEnableState(detailsPanel, exclusions, drEditAdapter.isDRWritable());
                    detailScrollPane.setViewportView(feedBack);
                    detailScrollPane.validate();
                    detailScrollPane.getVerticalScrollBar().setValue(
                            detailScrollPane.getVerticalScrollBar().getMaximum());
                    drEditAdapter.synchronizeMandatoryProperties();
                }
            }
        };

        // The same rebuild handler runs for changes to the row list and to the metered rate ranges
        // flag.
        dsEditAdapter.getValueModel("itemSpecificationList").addPropertyChangeListener(itemSpecificationChangeHandler);
        dsEditAdapter.getValueModel("useItemSpecMeteredRateRanges").addPropertyChangeListener(
                itemSpecificationChangeHandler);

        PropertyChangeListener unbindHandler = new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                unbind();
            }
        };

        // When the adapter fires "beforeBean", the row bindings for the current bean are removed.
        dsEditAdapter.addPropertyChangeListener("beforeBean", unbindHandler);

        // Track focus to keep the selected item specification row in sync.
        KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();

        // Listens to focus changes across the whole application; only focus owners whose names
        // start with the item specification prefix select a row.
        focusManager.addPropertyChangeListener(new FocusChangeListener());

        ViewUtils.addBooleanPropControlEnabler(chkReturnPostageGuaranteed, dsEditAdapter,
                "returnPostageGuaranteedOptionEnabled", true); //$NON-NLS-1$

        // These fixed controls take their enabled state from the adapter properties wired above,
        // so the parent view leaves them out of its own enabling.
        parentView.addEnableStateExceptions(new Component[] { sectionSeparator, cbxPreparation, txtMailingId,
            txtDepositNumber, btnDeleteDetailRow, chkReturnPostageGuaranteed });
    }


    /**
     * Thirteen columns, content in the odd ones with 3dlu gaps between; rows are content rows 1,
     * 3, 5 … 13 separated by 2dlu gaps. The grid occupies column 11, header in rows 3 to 4 and the
     * scroll pane in rows 5 to 11, with the add and delete buttons in column 13.
     */
    private void createLayout() {
        // set up layout and create builders and cc objects
        CellConstraints cc = new CellConstraints();

        FormLayout layout =
                new FormLayout("right:pref, 3dlu, d, 3dlu, right:pref, 3dlu, d, 3dlu, p:grow,3dlu, pref,3dlu,p", //$NON-NLS-1$
                        "p, 2dlu, p, 2dlu, p, 2dlu, p, 2dlu, p, 2dlu, p, 2dlu, fill:p"); //$NON-NLS-1$

        PanelBuilder builder = new PanelBuilder(layout, this);

        // row one
        builder.add(sectionSeparator, cc.xyw(1, 1, 13));

        // row 2
        builder.add(lblPreparation, cc.xy(1, 3));
        builder.add(cbxPreparation, cc.xyw(3, 3, 7));

        // The first details panel is built while itemSpecificationCount is still 0, so it holds no
        // rows until the rebuild handler fires.
        IconFeedbackPanel feedBack = new IconFeedbackPanel(drEditAdapter.getValidationResultModel(), getDetailsPanel());
        detailScrollPane = new JScrollPane(feedBack);
        // One scroll step equals the label font size plus 12 pixels; with a 12 point font that is
        // 24 pixels per step.
        detailScrollPane.getVerticalScrollBar().setUnitIncrement(lblPreparation.getFont().getSize() + 12);
        JPanel header = getDetailsPanelHeader();
        // Header and the detail panel border should match.
        header.setBorder(detailScrollPane.getBorder());
        // The header sits outside the scroll pane so it stays visible while the rows scroll
        // beneath it.
        builder.add(header, cc.xywh(11, 3, 1, 2));
        builder.add(detailScrollPane, cc.xywh(11, 5, 1, 7));
        builder.add(btnAddDetailRow, cc.xy(13, 5));
        builder.add(btnDeleteDetailRow, cc.xy(13, 7));

        // Row 3
        builder.add(lblDepositLocation, cc.xy(1, 5));
        builder.add(getDepositLocationPanel(), cc.xyw(3, 5, 7));

        // Row 4
        builder.add(lblDateOfDeposit, cc.xy(1, 7));
        builder.add(datDateOfDeposit, cc.xy(3, 7));
        builder.add(lblDepositNumber, cc.xy(5, 7));
        builder.add(txtDepositNumber, cc.xy(7, 7));

        // row 5
        builder.add(lblCostCenter, cc.xy(1, 9));
        builder.add(getCostCenterPanel(), cc.xyw(3, 9, 7));

        // Row 6
        builder.add(lblMailingId, cc.xy(1, 11));
        builder.add(txtMailingId, cc.xy(3, 11));

        // Row 7
        builder.add(chkReturnPostageGuaranteed, cc.xyw(1, 13, 3));
    }

    /**
     * Combo box that grows to fill the cell with its edit button at preferred size beside it;
     * getCostCenterPanel follows the same pattern.
     */
    private JPanel getDepositLocationPanel() {
        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout("fill:pref:grow, 1dlu, p", "p");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.add(cbxDepositLocation, cc.xy(1, 1));
        builder.add(btnEditDepositLocation, cc.xy(3, 1));
        return builder.getPanel();
    }

    private JPanel getCostCenterPanel() {
        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout("fill:pref:grow, 1dlu, p", "p");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.add(cbxCostCenter, cc.xy(1, 1));
        builder.add(btnEditCostCenter, cc.xy(3, 1));
        return builder.getPanel();
    }

    public JComboBox getCbxPreparation() {
        return cbxPreparation;
    }

    /**
     * Initializes the components, behaviour and validation for the item specification part of the delivery record
     * model - for each induction detail in the induction list..
     */
    private void initializeItemSpecification() {
        // Previous row bindings must be dropped before the lists are replaced, since unbind reads
        // the old lists.
        unbind();
        if (dsEditAdapter.getBean() != null) {
            // Row count comes from the item specification list of the bean wrapped by the
            // adapter's bean.
            itemSpecificationCount =
                    dsEditAdapter.getBean().getBean()
                            .getItemSpecificationList().size();
            txtNumberOfPieces = new ArrayList<JTextField>(itemSpecificationCount);
            btnEditPresorts = new ArrayList<JButton>(itemSpecificationCount);
            txtWeight = new ArrayList<JTextField>(itemSpecificationCount);
            txtMeteredRate = new ArrayList<JTextField>(itemSpecificationCount);
            chkAverage = new ArrayList<JCheckBox>(itemSpecificationCount);
            // Should probably dedup and make more of a set!
            exclusions = new ArrayList<Component>(itemSpecificationCount * 2);

            String prefix = null;
            for (int i = 0; i < itemSpecificationCount; i++) {
                // Row fields bind paths such as "itemSpecificationList[2].quantity"; the focus
                // listener reads the row index back from names starting with this prefix.
                prefix = "itemSpecificationList[" + i + "].";
                JCheckBox chkBox =
                        BDTComponentFactory.createCheckBox(prefix + "physicalCharacteristics.averageWeight",
                                dsEditAdapter, null, AAResourceHelper.getResourceMap());
                chkAverage.add(i, chkBox);

                // Metered rate field, enabled through the adapter's itemSpecMeteredRateEnabled
                // property and therefore listed in both the details panel exclusions and the
                // parent view exceptions.
                JTextField txtField =
                        BDTComponentFactory.createNumericField(prefix + "meteredRate", dsEditAdapter, 2, 3, null,
                                false, true);
                txtField.setColumns(RATE_COL);
                ViewUtils.addBooleanPropControlEnabler(txtField, dsEditAdapter,
                        "itemSpecMeteredRateEnabled", true);
                txtMeteredRate.add(i, txtField);
                exclusions.add(txtField);
                parentView.addEnableStateExceptions(new Component[] { txtField });

                txtField =
                        BDTComponentFactory.createNumericField(prefix + "physicalCharacteristics.weight",
                                dsEditAdapter, 5, 2, null, false, true);
                txtField.setColumns(WEIGHT_COL);
                txtWeight.add(i, txtField);
                // Quantity field, enabled through the allowQuantity property and excluded from
                // blanket enabling in the same way as the metered rate field.
                txtField =
                        BDTComponentFactory.createNumericIntField(prefix + "quantity", dsEditAdapter,
                                9, null, false, false);
                txtField.setColumns(PIECE_COL);
                ViewUtils.addBooleanPropControlEnabler(txtField, dsEditAdapter, "allowQuantity", true);
                txtNumberOfPieces.add(i, txtField);
                exclusions.add(txtField);
                parentView.addEnableStateExceptions(new Component[] { txtField });

                JButton btnPresort = new JButton();
                btnPresort.setMargin(new Insets(0, 0, 0, 0));
                btnPresort.setToolTipText(AAResourceHelper.getString("panels.piece.presorttooltip"));
                btnPresort.setIcon(AAResourceHelper.getIcon("panels.piece.presorticon"));
                // The listener keeps its own row index, so the button opens presorts for its row
                // whatever row currently has focus.
                btnPresort.addActionListener(new EditPresortActionListener(i));
                // Presort buttons are shown or hidden through the presortsVisible property instead
                // of being disabled.
                ViewUtils.addBooleanPropVisibilityController(btnPresort, dsEditAdapter, "presortsVisible",
                        true);
                exclusions.add(btnPresort);
                parentView.addEnableStateExceptions(new Component[] { btnPresort });

                btnEditPresorts.add(i, btnPresort);
            }

        } else {
            // itemSpecificationCount keeps its last value here; only the row lists are cleared.
            txtNumberOfPieces = null;
            txtWeight = null;
            txtMeteredRate = null;
            chkAverage = null;
            btnEditPresorts = null;
        }
    }

    /**
     * Pixel widths for the grid columns: each takes the wider of its header label and its field.
     * The quantity column adds 28 pixels for the presort button that shares its cell. For example,
     * a 100 pixel field and an 80 pixel label give a quantity column of 128.
     */
    private void initInductionSpecColumnWidths() {
        FontMetrics labelMetrics = lblNumberOfPieces.getFontMetrics(lblNumberOfPieces.getFont());
        // Reserve space for three digits in the row number label.
        int index = labelMetrics.stringWidth("888");
        int labelWidth = labelMetrics.stringWidth(lblNumberOfPieces.getText());
        int fieldWidth = new JTextField(PIECE_COL).getPreferredSize().width + 28;
        int pieces = fieldWidth > labelWidth ? fieldWidth : labelWidth;

        labelWidth = labelMetrics.stringWidth(lblWeight.getText());
        fieldWidth = new JTextField(WEIGHT_COL).getPreferredSize().width;
        int weight = fieldWidth > labelWidth ? fieldWidth : labelWidth;

        // The average column holds only a check box, so its width comes from the label alone.
        int avg = labelMetrics.stringWidth(lblAverage.getText());

        labelWidth = labelMetrics.stringWidth(lblMeteredRate.getText());
        fieldWidth = new JTextField(RATE_COL).getPreferredSize().width;
        int rate = fieldWidth > labelWidth ? fieldWidth : labelWidth;

        // The result has ten columns: 3dlu, the row number, then a 7dlu gap before each of
        // quantity, weight, average and rate, so fields go in columns 2, 4, 6, 8 and 10. With
        // widths 21, 128, 90, 60 and 80 it reads "3dlu, left:21px, 7dlu, fill:128px, 7dlu,
        // center:90px, 7dlu, center:60px, 7dlu, center:80px".
        inductionSpecRowLayout =
                "3dlu, left:" + index + "px, 7dlu, fill:" + pieces + PX_CENTER + weight + PX_CENTER + avg + PX_CENTER + rate
                        + "px";
    }

    /**
     * @return a panel containing the item specification for the current delivery
     */
    private JPanel getDetailsPanel() {
        // set up for detail panel
        CellConstraints cc = new CellConstraints();

        // One "2dlu,p" pair per row, and always at least one pair. For three rows the
        // specification is "2dlu,p,2dlu,p,2dlu,p" and rows are placed in layout rows 2, 4 and 6,
        // which is row = 2 * i + 2.
        StringBuilder rowSpecification = new StringBuilder("2dlu,p");

        for (int i = 1; i < itemSpecificationCount; i++) {
            rowSpecification.append(",2dlu,p");
        }
        FormLayout layout = new FormLayout(inductionSpecRowLayout, rowSpecification.toString());
        PanelBuilder builder = new PanelBuilder(layout);
        for (int i = 0; i < itemSpecificationCount; i++) {
            int row = 2 * i + 2;
            // Row numbers are shown starting from 1, while the bound paths and the selected index
            // start from 0.
            builder.add(new JLabel(String.valueOf(i + 1)), cc.xy(2, row));
            builder.add(getQuantityandPresortPanel(i), cc.xy(4, row));
            builder.add(txtWeight.get(i), cc.xy(6, row));
            builder.add(chkAverage.get(i), cc.xy(8, row));
            builder.add(txtMeteredRate.get(i), cc.xy(10, row));
        }
        HelpUtil.setHelpIdentifier(builder.getPanel(), "aa.panels.pieceDetails");
        return builder.getPanel();
    }

    private JPanel getDetailsPanelHeader() {
        CellConstraints cc = new CellConstraints();
        // The header uses the shared column specification plus one 24 pixel column at the end; the
        // labels sit in the same columns 2 to 10 as the row fields.
        FormLayout layout = new FormLayout(inductionSpecRowLayout + ", 24px", "2dlu,p");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.add(lblItemSpecificationNumber, cc.xy(2, 2));
        builder.add(lblNumberOfPieces, cc.xy(4, 2));
        builder.add(lblWeight, cc.xy(6, 2));
        builder.add(lblAverage, cc.xy(8, 2));
        builder.add(lblMeteredRate, cc.xy(10, 2));
        return builder.getPanel();
    }

    /**
     * Puts a row's quantity field and presort button together in the single quantity column of the
     * grid.
     */
    private JPanel getQuantityandPresortPanel(int index) {
        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout("d, 1dlu, d", "p");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.add(txtNumberOfPieces.get(index), cc.xy(1, 1));
        builder.add(btnEditPresorts.get(index), cc.xy(3, 1));
        return builder.getPanel();
    }

    /**
     * Keeps the adapter's selected row in step with keyboard focus: focusing a row field selects
     * its row, and focusing any other component sets the selection to -1.
     */
    private class FocusChangeListener implements PropertyChangeListener {

        private static final String ItemSpecificationListPrefix = "itemSpecificationList[";
        // Start of the row index within the names of focused item specification components.
        private int startIndex = ItemSpecificationListPrefix.length();

        @Override
        public void propertyChange(PropertyChangeEvent e) {
            String prop = e.getPropertyName();
            if ("focusOwner".equals(prop)) { //$NON-NLS-1$
                // Starting off assuming no focus
                int rowIndex = -1;
                // Can be null at start up.
                Component comp = (Component) e.getNewValue();

                // A null focus owner leaves the selection unchanged.
                if (comp != null) {
                    String name = comp.getName();
                    if (name != null && name.startsWith(ItemSpecificationListPrefix)) {
                        // Now find the ] and extract the index
                        int endIndex = name.indexOf("]");
                        if (endIndex != -1) {
                            String indexString = name.substring(startIndex, endIndex);
                            int newRowIndex = Integer.parseInt(indexString);
                            // This could be 0 legitimately! i.e. valid index
                            if (newRowIndex != -1) {
                                rowIndex = newRowIndex;
                            }
                        }
                    }
                    // If this newly focused component is the delete button, then we DO NOT set the selected
                    // row index, since the delete needs the current selection.
                    if (comp.equals(btnDeleteDetailRow) == false) {
                        // Focusing the delete button keeps the existing selection, so
                        // deleteDetailRow still sees the row the user was editing.
                        dsEditAdapter.setSelectedItemSpecificationIndex(rowIndex);
                    }
                }
            }

        }
    }

    /**
     * Removes the property adapter behind each row field. Quantity and metered rate fields and the
     * presort buttons are also taken back out of the parent view's enable-state exceptions,
     * matching how they were added.
     */
    private void unbind() {

        // Property adapters are removed by component name, so each removal relies on the field's
        // name matching the path it was bound with.
        if (txtNumberOfPieces != null) {
            for (JTextField txt : txtNumberOfPieces) {
                dsEditAdapter.removePropertyAdapter(txt.getName());
                parentView.removeEnableStateExceptions(new Component[] { txt });
            }
        }

        if (txtWeight != null) {
            for (JTextField txt : txtWeight) {
                dsEditAdapter.removePropertyAdapter(txt.getName());
            }
        }

        if (txtMeteredRate != null) {
            for (JTextField txt : txtMeteredRate) {
                dsEditAdapter.removePropertyAdapter(txt.getName());
                parentView.removeEnableStateExceptions(new Component[] { txt });
            }

            // One metered rate range adapter per row, keyed "itemSpecMeteredRateRanges[i]", is
            // also removed, using the current row count of the metered rate list.
            for (int i = 0; i < txtMeteredRate.size(); i++) {
                String rangeProp = "itemSpecMeteredRateRanges[" + i + "]";
                dsEditAdapter.removePropertyAdapter(rangeProp);
            }
        }

        if (chkAverage != null) {
            for (JCheckBox chk : chkAverage) {
                dsEditAdapter.removePropertyAdapter(chk.getName());
            }
        }

        // Presort buttons have no property adapter, only a parent view exception to take back.
        if (btnEditPresorts != null) {
            for (JButton btn : btnEditPresorts) {
                parentView.removeEnableStateExceptions(new Component[] { btn });
            }
        }
    }

    /**
     * Handles a row's presort button: it selects that row first so editPresortDetails, called
     * next, works on the button's row rather than on the focused one.
     */
    private class EditPresortActionListener implements ActionListener {
        private int index = -1;

        public EditPresortActionListener(int index) {
            this.index = index;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            dsEditAdapter.setSelectedItemSpecificationIndex(index);
            dsEditAdapter.editPresortDetails(null);
        }

    }

}
