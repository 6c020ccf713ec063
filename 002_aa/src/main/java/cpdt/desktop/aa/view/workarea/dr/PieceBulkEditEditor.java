/*
 * Shows a dialog where the user sets a deposit location, a deposit date, a cost centre (or clears
 * it) and a weight per piece for the pieces listed in a table, all bound to one
 * PieceBulkEditAdapter. The adapter must be passed to setModel before the dialog builds its
 * content. buildContent then creates the fields and the piece table from the adapter, lays them
 * out above an OK/Cancel bar, and ties the OK action to the adapter's allowApplyBulkEdit value. OK
 * commits pending field edits and closes, while Cancel and the window close button set the
 * cancelled flag that callers read through hasBeenCancelled.
 */
package cpdt.desktop.aa.view.workarea.dr;

import ca.odell.glazedlists.SortedList;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.aa.AAResourceHelper;
import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.addressed.comparators.BigDecimalRangeComparator;
import cpdt.desktop.addressed.comparators.ProductPrepTypeComparator;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEditAdapter;
import cpdt.desktop.addressed.view.renderers.PieceCompletionRenderer;
import cpdt.desktop.addressed.view.renderers.PreparationTypeRenderer;
import cpdt.desktop.addressed.view.renderers.RateRangeRenderer;
import cpdt.desktop.addressed.view.renderers.WeightRangeRenderer;
import cpdt.desktop.util.Editor;
import cpdt.desktop.view.renderers.NumberTableCellRenderer;
import cpdt.desktop.view.renderers.OutletCellRenderer;
import cpdt.desktop.view.renderers.OutletIdListCellRenderer;
import cpdt.desktop.view.table.DateCellRenderer;
import cpdt.desktop.view.table.SimpleWrappedBeanTableFormat;
import cpdt.desktop.view.table.WrappedBeanTable;
import cpdt.desktop.view.table.sorting.BasicSortedEventTableModel;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.dr.DeliverySpecification;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Dialog for editing several pieces at once.
 */
public class PieceBulkEditEditor
    extends BDTAbstractDialog
    implements Editor<PieceBulkEditAdapter> {
    //===============================================================================
    //	Instance Variables	
    private PieceBulkEditAdapter adapter;
    /**
     * Stays false when the dialog is closed through OK; CancelAction and doCloseWindow set it to
     * true, so hasBeenCancelled tells the caller whether the adapter's values were accepted.
     */
    private boolean cancelled = false;

    /**
     * Created lazily by getOKAction and getCancelAction, so the listener that enables OK and the
     * buttons all work on the same instance.
     */
    private Action okAction;
    private Action cancelAction;

    /**
     * Components bound to the adapter; initComponents creates them, so they stay null until
     * buildContent has run with an adapter set.
     */
    private JComboBox cbxDepositLocation;
    private JXDatePicker cbxDateOfDeposit;
    private JComboBox cbxCostCenter;
    private JCheckBox chkClearCostCenter;
    private JTextField txtWeightPerPiece;
    private JButton btnEditDepositLocation;
    private JButton btnEditCostCenter;
    private JScrollPane tableScrollPane;

    //===============================================================================
    //	Constructor/Factory Methods	
    public PieceBulkEditEditor() {
        // The parent is the application's main frame. The title comes from
        // AddressedResourceHelper, while the other texts come from AAResourceHelper through
        // getResourceMap.
        super(ViewUtils.getMainFrame(), AddressedResourceHelper.getString("pieceBulkEdit.title"), true);
    }

    //===============================================================================
    //	Query Methods	
    public boolean hasBeenCancelled() {
        return cancelled;
    }

    //===============================================================================
    //	Update Methods	
    public void setModel(PieceBulkEditAdapter adapter) {
        // Must be called before the dialog builds its content, otherwise buildContent throws
        // IllegalStateException; the reference is stored as given, so components bind to the
        // caller's own adapter.
        this.adapter = adapter;
    }

    //===============================================================================
    //  Protected Methods
    protected void setResizable() {
        this.setResizable(true);
    }
    
    /**
     * Builds the main panel first, which also creates every component and the table, then the
     * button bar. Only then does it install the listener that enables OK, because that listener
     * reads the adapter's value model.
     */
    protected JComponent buildContent() {
        if (adapter == null) {
            throw new IllegalStateException("The model has to be set before opening the dialog");
        }
        JPanel content = new JPanel(new BorderLayout());
        content.add(buildMainPanel(), BorderLayout.CENTER);
        content.add(buildButtonBar(), BorderLayout.SOUTH);

        initEventHandling();

        return content;
    }

    //===============================================================================
    //  Private Methods
    private void initComponents() {
        cbxDepositLocation = BDTComponentFactory.createComboBox("depositLocation", adapter.getDepositLocationSelectionInList(), new OutletIdListCellRenderer());
        // Bound to the adapter's depositOrDeliveryStartDate property.
        cbxDateOfDeposit = BDTComponentFactory.createDateField("depositOrDeliveryStartDate", adapter);
        cbxCostCenter = BDTComponentFactory.createComboBox("reference.costCentre", adapter.getCostCenterSelectionInList(), null);
        chkClearCostCenter = BDTComponentFactory.createCheckBox("clearCostCenter", adapter, "pieceBulkEdit.clearCostCenter", getResourceMap());
        txtWeightPerPiece = BDTComponentFactory.createNumericField("weightPerPiece", adapter, 5, 2);
        btnEditDepositLocation = BDTComponentFactory.createActionButton("editDepositLocations", adapter);
        // Zero margins keep the edit buttons narrow beside their combo boxes.
        btnEditDepositLocation.setMargin(new Insets(0, 0, 0, 0));
        btnEditCostCenter = BDTComponentFactory.createActionButton("editCostCenters", adapter);
        btnEditCostCenter.setMargin(new Insets(0, 0, 0, 0));
    }

    private void initTable() {

        // The order of these property paths fixes the column indices used below: 1 is the
        // preparation type, 3 is the weight range and 9 is the metered rate range, so reordering
        // them means moving the comparator indices too.
        String[] columnProperties = new String[]{"validationStatus", "prepDetails.prepType", "totalNumberOfPieces", "weightRange", "reference.mailingId", "depositSpecification.outletId", "depositSpecification.date", "depositSpecification.depositNumber", "reference.costCentre", "meteredRateRange"};
        // A single space serves as both the header text and the column identifier of the status
        // column, so getColumn can find that column even though its header shows nothing.
        String statusColumnIdentifier = " ";
        String[] columnNames = new String[]{statusColumnIdentifier, AAResourceHelper.getString("panels.piecelist.preparationtype"), AAResourceHelper.getString("panels.piecelist.numberofpieces"), AAResourceHelper.getString("panels.piecelist.weightingrams"), AAResourceHelper.getString("panels.piecelist.mailingid"), AAResourceHelper.getString("panels.piecelist.depositlocation"), AAResourceHelper.getString("panels.piecelist.dateofdeposit"), AAResourceHelper.getString("panels.piecelist.depositnumber"), AAResourceHelper.getString("panels.piecelist.costcenter"), AAResourceHelper.getString("panels.piecelist.meteredrate")};

        SimpleWrappedBeanTableFormat<DeliverySpecification, DSModel> piecesListFormat = new SimpleWrappedBeanTableFormat<DeliverySpecification, DSModel>(DeliverySpecification.class, DSModel.class, columnProperties, columnNames);
        // Only the preparation type column and the two range columns get their own comparators
        // here; the other columns keep whatever ordering the table format provides.
        piecesListFormat.setColumnComparator(1, new ProductPrepTypeComparator());
        piecesListFormat.setColumnComparator(3, new BigDecimalRangeComparator());
        piecesListFormat.setColumnComparator(9, new BigDecimalRangeComparator());

        // The table model reads the adapter's sorted piece list directly, so the rows follow that
        // list's contents and order.
        SortedList<DSModel> eventList = adapter.getPieces();
        BasicSortedEventTableModel<DSModel> tableModel = new BasicSortedEventTableModel<DSModel>(eventList, piecesListFormat);

        JTable table = new WrappedBeanTable("tblAAPieces", getClass(), tableModel);
        // Sharing the adapter's selection model means that rows the user selects here are the
        // pieces the adapter sees as selected.
        table.setSelectionModel(adapter.getPieceSelection());
        // With auto resize off, columns keep their widths and the scroll pane scrolls horizontally
        // when the columns are wider than the view.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // getColumn looks a column up by identifier, which here is the header text, so each lookup
        // string has to equal the matching entry of columnNames.
        table.getColumn(statusColumnIdentifier).setCellRenderer(new PieceCompletionRenderer());

        // Number of pieces
        table.getColumn(AAResourceHelper.getString("panels.piecelist.numberofpieces")).setCellRenderer(new NumberTableCellRenderer(0));

        // Weight in grams
        table.getColumn(AAResourceHelper.getString("panels.piecelist.weightingrams")).setCellRenderer(new WeightRangeRenderer());

        // Preparation type
        table.getColumn(AAResourceHelper.getString("panels.piecelist.preparationtype")).setCellRenderer(new PreparationTypeRenderer());

        // Deposit location and date of deposit
        table.getColumn(AAResourceHelper.getString("panels.piecelist.depositlocation")) .setCellRenderer(new OutletCellRenderer(6));
        table.getColumn(AAResourceHelper.getString("panels.piecelist.dateofdeposit")).setCellRenderer(new DateCellRenderer());

        // Metered rate
        table.getColumn(AAResourceHelper.getString("panels.piecelist.meteredrate")).setCellRenderer(new RateRangeRenderer());

        // Kept in a field because buildMainPanel places it in the layout after this method
        // returns.
        tableScrollPane = new JScrollPane(table);
    }

    /**
     * initComponents and initTable must run first, because the layout below adds the fields they
     * create.
     */
    private JPanel buildMainPanel() {
        initComponents();
        initTable();

        CellConstraints cc = new CellConstraints();

        // Labels go in column 3, inputs in column 5, edit buttons in column 7 and the clear
        // checkbox in column 9. Odd rows hold content and even rows are 3dlu gaps, with the
        // separator spanning all nine columns in row 1.
        FormLayout valuesLayout = new FormLayout("left:pref, 5dlu, right:pref, 3dlu, pref, 3dlu, pref, 3dlu, pref", "pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref");
        I15dPanelBuilder2 valuesBuilder = new I15dPanelBuilder2(valuesLayout, getResourceMap());
        valuesBuilder.addI15dSeparator("pieceBulkEdit.valuesSeparator", cc.xyw(1, 1, 9));
        valuesBuilder.addI15dLabel("pieceBulkEdit.depositLocation", cc.xy(3, 3));
        valuesBuilder.add(cbxDepositLocation, cc.xy(5, 3));
        valuesBuilder.add(btnEditDepositLocation, cc.xy(7, 3));
        valuesBuilder.addI15dLabel("pieceBulkEdit.dateOfDeposit", cc.xy(3, 5));
        valuesBuilder.add(cbxDateOfDeposit, cc.xy(5, 5));
        valuesBuilder.addI15dLabel("pieceBulkEdit.costCenter", cc.xy(3, 7));
        valuesBuilder.add(cbxCostCenter, cc.xy(5, 7));
        valuesBuilder.add(btnEditCostCenter, cc.xy(7, 7));
        valuesBuilder.add(chkClearCostCenter, cc.xy(9, 7));
        valuesBuilder.addI15dLabel("pieceBulkEdit.weightPerPiece", cc.xy(3, 9));
        valuesBuilder.add(txtWeightPerPiece, cc.xy(5, 9));
        JPanel valuesPanel = valuesBuilder.getPanel();

        // Column 1 stays empty, so the table is indented under its separator, and column 3 grows
        // to take the remaining width.
        FormLayout tableLayout = new FormLayout("left:pref, 5dlu, fill:pref:grow", "pref, 3dlu, pref");
        I15dPanelBuilder2 tableBuilder = new I15dPanelBuilder2(tableLayout, getResourceMap());
        tableBuilder.addI15dSeparator("pieceBulkEdit.pieceListTitle", cc.xyw(1, 1, 3));
        tableBuilder.add(tableScrollPane, cc.xy(3, 3));
        JPanel tablePanel = tableBuilder.getPanel();

        // Stacks the values panel above the table panel with a 7dlu gap, both stretched to the
        // full width.
        FormLayout mainLayout = new FormLayout("fill:pref:grow", "pref, 7dlu, pref");
        I15dPanelBuilder2 mainBuilder = new I15dPanelBuilder2(mainLayout, getResourceMap());
        mainBuilder.add(valuesPanel, cc.xy(1, 1));
        mainBuilder.add(tablePanel, cc.xy(1, 3));
        return mainBuilder.getPanel();
    }

    private JComponent buildButtonBar() {
        JPanel bar = ButtonBarFactory.buildOKCancelBar(createOKButton(true), createCancelButton());
        bar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
        return bar;
    }

    /**
     * Supplies the AA resource map used by the panel builders for labels and separators, and for
     * the text of the clear checkbox.
     */
    public ResourceMap getResourceMap() {
        return AAResourceHelper.getResourceMap();
    }

    private void initEventHandling() {

        // The listener enables OK only when the new value is Boolean.TRUE; false or null disable
        // it.
        ValueModel allowApplyBulkEditModel = adapter.getValueModel("allowApplyBulkEdit");
        allowApplyBulkEditModel.addValueChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                Boolean allowApply = (Boolean) evt.getNewValue();
                getOKAction().setEnabled(Boolean.TRUE.equals(allowApply));
            }
        });

        // OK starts out disabled and is enabled only by a later change of allowApplyBulkEdit to
        // true.
        getOKAction().setEnabled(false);
    }

    public Action getOKAction() {
        if (okAction == null) {
            okAction = new OkAction();
        }
        return okAction;
    }

    public Action getCancelAction() {
        if (cancelAction == null) {
            cancelAction = new CancelAction();
        }
        return cancelAction;
    }

    /**
     * Closing the window counts as cancelling, so the flag is set before the dialog's cancel
     * handling runs.
     */
    protected void doCloseWindow() {
        cancelled = true;
        doCancel();
    }

    //===============================================================================
    //  Inner Classes
    private final class OkAction
        extends AbstractAction {

        private OkAction() {
            super(PieceBulkEditEditor.this.getString("sizeCalculator.applyAction"));
        }

        public void actionPerformed(ActionEvent e) {
            // Commits any edit still pending in the focused field, such as a weight that has just
            // been typed, to its model, so the value is not lost when the dialog closes; the
            // cancelled flag stays false.
            Bindings.commitImmediately();
            PieceBulkEditEditor.this.close();
        }
    }

    private final class CancelAction
        extends AbstractAction {

        private CancelAction() {
            super(PieceBulkEditEditor.this.getString("dialog.options.Cancel"));
        }

        public void actionPerformed(ActionEvent e) {
            // Set before close so that hasBeenCancelled already returns true once the dialog has
            // closed.
            PieceBulkEditEditor.this.cancelled = true;
            PieceBulkEditEditor.this.close();
        }
    }

    public String getHelpIdentifier() {
        return "dialogs.pieceBulkEdit";
    }
}
