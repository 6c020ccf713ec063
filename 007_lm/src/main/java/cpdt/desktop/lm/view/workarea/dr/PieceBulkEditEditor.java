/*
 * Implements a modal, resizable dialog for editing piece deliveries in bulk. The caller sets a
 * PieceBulkEditAdapter through setModel before the dialog builds its content. Value controls for
 * deposit location, deposit date, cost center and weight per piece sit above a sortable table of
 * the adapter's pieces, and the table uses the adapter's selection model. The OK action follows
 * the adapter's "allowApplyBulkEdit" value. OK commits pending bindings and closes. Cancel or
 * closing the window sets the cancelled flag, which the caller reads through hasBeenCancelled.
 */
package cpdt.desktop.lm.view.workarea.dr;

import ca.odell.glazedlists.SortedList;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.addressed.comparators.BigDecimalRangeComparator;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.addressed.pmodel.ds.bulkedit.PieceBulkEditAdapter;
import cpdt.desktop.addressed.view.renderers.PieceCompletionRenderer;
import cpdt.desktop.addressed.view.renderers.RateRangeRenderer;
import cpdt.desktop.addressed.view.renderers.WeightRangeRenderer;
import cpdt.desktop.lm.LMResourceHelper;
import cpdt.desktop.util.Editor;
import cpdt.desktop.view.renderers.NumberTableCellRenderer;
import cpdt.desktop.view.renderers.OptionSetTableCellRenderer;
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
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Dialog to edit piece deliveries in bulk. Offers a number of fields whose values are applied
 * to the pieces of the current delivery request.
 */
public class PieceBulkEditEditor extends BDTAbstractDialog implements Editor<PieceBulkEditAdapter> {

    /**
     * Set by setModel and required by buildContent; every control and the table are bound to it.
     */
    private PieceBulkEditAdapter adapter;
    /**
     * Starts false and is only ever set to true, by the cancel action or by closing the window; OK
     * leaves it false.
     */
    private boolean cancelled = false;

    private Action okAction;
    private Action cancelAction;

    private JComboBox cbxDepositLocation;
    private JXDatePicker cbxDateOfDeposit;
    private JComboBox cbxCostCenter;
    private JCheckBox chkClearCostCenter;
    private JTextField txtWeightPerPiece;
    private JButton btnEditDepositLocation;
    private JButton btnEditCostCenter;
    private JScrollPane tableScrollPane;

    /**
     * Uses the main frame as owner and the localized title; the final true makes the dialog modal.
     */
    public PieceBulkEditEditor() {
        super(ViewUtils.getMainFrame(),
                AddressedResourceHelper.getString("pieceBulkEdit.title"), true);
    }

    /**
     * True after Cancel or a window close, false after OK or before the dialog is shown.
     */
    public boolean hasBeenCancelled() {
        return cancelled;
    }

    public void setModel(PieceBulkEditAdapter adapter) {
        this.adapter = adapter;
    }

    protected void setResizable() {
        setResizable(true);
    }

    protected JComponent buildContent() {
        // Fails fast because every control and the table read from the adapter; without this check
        // the first factory call would fail with a null model.
        if (adapter == null) {
            throw new IllegalStateException("The model has to be set before opening the dialog");
        }

        JPanel content = new JPanel(new BorderLayout());

        content.add(buildMainPanel(), BorderLayout.CENTER);
        content.add(buildButtonBar(), BorderLayout.SOUTH);

        // Runs after the button bar is built, so the OK action exists and can start disabled.
        initEventHandling();

        return content;

    }

    private void initComponents() {
        // The deposit location and cost center combos draw their choices from selection lists held
        // by the adapter.
        cbxDepositLocation = BDTComponentFactory.createComboBox("depositLocation",
                adapter.getDepositLocationSelectionInList(), new OutletIdListCellRenderer());
        cbxDateOfDeposit = BDTComponentFactory.createDateField("depositOrDeliveryStartDate", adapter);
        cbxCostCenter = BDTComponentFactory.createComboBox("reference.costCentre", adapter.getCostCenterSelectionInList(), null);
        chkClearCostCenter = BDTComponentFactory.createCheckBox("clearCostCenter", adapter,
                "pieceBulkEdit.clearCostCenter", getResourceMap());

        txtWeightPerPiece = BDTComponentFactory.createNumericField("weightPerPiece", adapter, 5, 2);

        btnEditDepositLocation = BDTComponentFactory.createActionButton("editDepositLocations", adapter);
        // Zero margins shrink the edit buttons to their content so they fit beside the combo
        // boxes.
        btnEditDepositLocation.setMargin(new Insets(0, 0, 0, 0));
        btnEditCostCenter = BDTComponentFactory.createActionButton("editCostCenters", adapter);
        btnEditCostCenter.setMargin(new Insets(0, 0, 0, 0));
    }

    /**
     * Initialize the table control around the adapter's list of pieces
     */
    private void initTable() {

        // Parallel to columnNames: the bean property at index i is shown under the header at index
        // i, so both arrays must keep the same 11 entries in the same order.
        String[] columnProperties = {"validationStatus",
                "productSelector",
                "totalNumberOfPieces",
                "weightRange",
                "options",
                "reference.mailingId",
        		"depositSpecification.outletId",
                "depositSpecification.date",
                "depositSpecification.depositNumber",
                "reference.costCentre",
                "meteredRateRange"};

        // A single space serves as the status column's header and as the key used below to find
        // that column, so it must be the same string in both places.
        final String STATUS_COLUMN_IDENTIFIER = " ";
        String[] columnNames = {STATUS_COLUMN_IDENTIFIER,
                LMResourceHelper.getString("panels.piecelist.service"),
                LMResourceHelper.getString("panels.piecelist.numberofpieces"),
                LMResourceHelper.getString("panels.piecelist.weightingrams"),
                LMResourceHelper.getString("panels.piecelist.options"),
                LMResourceHelper.getString("panels.piecelist.mailingid"),
                LMResourceHelper.getString("panels.piecelist.depositlocation"),
                LMResourceHelper.getString("panels.piecelist.dateofdeposit"),
                LMResourceHelper.getString("panels.piecelist.depositnumber"),
                LMResourceHelper.getString("panels.piecelist.costcenter"),
                LMResourceHelper.getString("panels.piecelist.meteredrate")};

        SimpleWrappedBeanTableFormat<DeliverySpecification, DSModel> piecesListFormat =
                new SimpleWrappedBeanTableFormat<DeliverySpecification, DSModel>(DeliverySpecification.class,
                        DSModel.class, columnProperties, columnNames);

        // use special comparator for these columns
        piecesListFormat.setColumnComparator(3, new BigDecimalRangeComparator());
        piecesListFormat.setColumnComparator(10, new BigDecimalRangeComparator());

        //add the sorted event list to the table model
        SortedList<DSModel> eventList = adapter.getPieces();
        BasicSortedEventTableModel<DSModel> tableModel =
                new BasicSortedEventTableModel<DSModel>(eventList, piecesListFormat);

        //and construct the table
        JTable table = new WrappedBeanTable("tblLMPieces", this.getClass(), tableModel);
        // The table uses the adapter's selection model, so rows picked here are the selection the
        // adapter works with.
        table.setSelectionModel(adapter.getPieceSelection());

        // make table horizontally scrollable
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        //configure the renderers
        table.getColumn(STATUS_COLUMN_IDENTIFIER).setCellRenderer(new PieceCompletionRenderer());
        table.getColumn(LMResourceHelper.getString("panels.piecelist.numberofpieces")).setCellRenderer(new NumberTableCellRenderer(0));
        table.getColumn(LMResourceHelper.getString("panels.piecelist.weightingrams")).setCellRenderer(new WeightRangeRenderer());
        table.getColumn(LMResourceHelper.getString("panels.piecelist.depositlocation"))
        		.setCellRenderer(new OutletCellRenderer(7));
        table.getColumn(LMResourceHelper.getString("panels.piecelist.dateofdeposit")).setCellRenderer(new DateCellRenderer());
        table.getColumn(LMResourceHelper.getString("panels.piecelist.meteredrate")).setCellRenderer(new RateRangeRenderer());

        TableColumn optionsColumn = table.getColumn(LMResourceHelper.getString("panels.piecelist.options"));
        // The option order string from the resources is passed to the options renderer along with
        // the column.
        String optionOrder = LMResourceHelper.getString("panels.piecelist.optionorder");
        optionsColumn.setCellRenderer(new OptionSetTableCellRenderer(optionOrder));

        // put all in a JScrollPane to be displayed in the edit panel
        tableScrollPane = new JScrollPane(table);
    }

    private JPanel buildMainPanel() {
        // The controls and the table are created here, just before the layout that places them,
        // because the adapter is only known once the content is built.
        initComponents();
        initTable();

        CellConstraints cc = new CellConstraints();

        // Column 1 holds nothing but the full-width separator, so the labels in column 3 appear
        // indented by the 5dlu gap. Fields sit in column 5, the edit buttons in column 7 and the
        // clear check box in column 9.
        FormLayout valuesLayout = new FormLayout(
                "left:pref, 5dlu, right:pref, 3dlu, pref, 3dlu, pref, 3dlu, pref",
                "pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref");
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

        // The table sits in the growing column 3 under a separator spanning all three columns,
        // indented the same way as the value labels.
        FormLayout tableLayout = new FormLayout("left:pref, 5dlu, fill:pref:grow", "pref, 3dlu, pref");
        I15dPanelBuilder2 tableBuilder = new I15dPanelBuilder2(tableLayout, getResourceMap());
        tableBuilder.addI15dSeparator("pieceBulkEdit.pieceListTitle", cc.xyw(1, 1, 3));
        tableBuilder.add(tableScrollPane, cc.xy(3, 3));

        JPanel tablePanel = tableBuilder.getPanel();

        // Values panel above the table panel with a 7dlu gap, both filling the single growing
        // column.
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
     * @return the resource map for this dialog
     */
    public ResourceMap getResourceMap() {
        return LMResourceHelper.getResourceMap();
    }

    private void initEventHandling() {
        // Enables OK only when the adapter reports Boolean.TRUE; a null or FALSE new value
        // disables it.
        final ValueModel allowApplyBulkEditModel = adapter.getValueModel("allowApplyBulkEdit");
        allowApplyBulkEditModel.addValueChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                Boolean allowApply = (Boolean)evt.getNewValue();
                getOKAction().setEnabled(Boolean.TRUE.equals(allowApply));
            }
        });
        // OK starts disabled and becomes enabled only when the value model fires a change to TRUE
        // after this listener is registered.
        getOKAction().setEnabled(false);
    }

    public Action getOKAction() {
        // Created lazily and then reused, so the listener and every caller of getOKAction work on
        // one action instance and its enabled state.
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

    protected void doCloseWindow() {
        // Closing the window counts as a cancel, so hasBeenCancelled reports true just as with the
        // cancel button.
        cancelled = true;
        doCancel();
    }

    private final class OkAction extends AbstractAction {

        private OkAction() {
            super(getString("sizeCalculator.applyAction"));
        }

        public void actionPerformed(ActionEvent e) {
            // Commits any pending edit held by a buffered binding before closing, so the last
            // typed value reaches the adapter.
            Bindings.commitImmediately();
            close();
        }
    }

    private final class CancelAction extends AbstractAction {

        private CancelAction() {
            super(getString("dialog.options.Cancel"));
        }

        public void actionPerformed(ActionEvent e) {
            // The flag is set before close, so it is already true by the time hasBeenCancelled is
            // read.
            cancelled = true;
            close();
        }
    }

    /**
     * Help identifier for this dialog.
     */
    public String getHelpIdentifier() {
        return "dialogs.pieceBulkEdit";
    }
}
