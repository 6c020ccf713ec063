/*
 * A dialog that applies a cost centre and a weight per piece to the pieces held by a
 * PieceBulkEditAdapter, with those pieces listed in a sortable table below the input fields. The
 * caller must pass the adapter through setModel before the dialog builds its content. buildContent
 * then creates the fields, the table and the OK/Cancel bar, and ties the OK action's enabled state
 * to the adapter's "allowApplyBulkEdit" value. OK commits pending bound edits and closes. Cancel
 * or closing the window sets the flag that hasBeenCancelled reports afterwards.
 */
package cpdt.desktop.iilp.view.workarea.dr;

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
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.addressed.view.renderers.PieceCompletionRenderer;
import cpdt.desktop.iilp.IilpResourceHelper;
import cpdt.desktop.iilp.pmodel.ds.bulkedit.PieceBulkEditAdapter;
import cpdt.desktop.iilp.view.renderers.WeightByServiceCellRenderer;
import cpdt.desktop.util.Editor;
import cpdt.desktop.view.renderers.NumberTableCellRenderer;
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

/**
 * Bulk edit dialog for Iilp pieces ("delivery specifications").
 *
 * @see PieceBulkEditAdapter
 */
public class PieceBulkEditEditor extends BDTAbstractDialog implements Editor<PieceBulkEditAdapter> {

    /**
     * Supplied by setModel and used by every builder method, so it has to be non-null before
     * buildContent runs.
     */
    private PieceBulkEditAdapter adapter;

    /**
     * Only Cancel and closing the window set this; OK leaves it false, so the caller can tell an
     * applied edit from an aborted one.
     */
    private boolean cancelled = false;

    // actions and buttons
    private Action okAction;
    private Action cancelAction;

    private JComboBox cbxCostCenter;
    private JCheckBox chkClearCostCenter;
    private JTextField txtWeightPerPiece;
    private JButton btnEditCostCenter;


    private JScrollPane tableScrollPane;


    // Editor Implementation and Lifecycle ***********************
    public PieceBulkEditEditor() {
        // The title comes from the addressed resource helper, while labels and action names
        // elsewhere come from the Iilp resource map returned by getResourceMap.
        super(ViewUtils.getMainFrame(), AddressedResourceHelper.getString("pieceBulkEdit.title"), true);
    }

    @Override
    public boolean hasBeenCancelled() {
        return cancelled;
    }

    @Override
    public void setModel(PieceBulkEditAdapter adapter) {
        this.adapter = adapter;
    }

    protected void setResizable() {
        setResizable(true);
    }


    protected JComponent buildContent() {
        // Fails fast, because initComponents, initTable and initEventHandling all dereference the
        // adapter.
        if (adapter == null) {
            throw new IllegalStateException("The model has to be set before opening the dialog");
        }

        JPanel content = new JPanel(new BorderLayout());

        content.add(buildMainPanel(), BorderLayout.CENTER);
        content.add(buildButtonBar(), BorderLayout.SOUTH);
        // Runs after the button bar exists, so the OK action ends up disabled until the adapter
        // reports that applying is allowed.
        initEventHandling();
        return content;
    }


    // Component Building ****************************************
    private void initComponents() {
        // Cost center related components
        cbxCostCenter = BDTComponentFactory.createComboBox("reference.costCentre", adapter.getCostCenterSelectionInList(), null);
        // Bound to the adapter's "clearCostCenter" property; the label key is resolved in the Iilp
        // resource map.
        chkClearCostCenter = BDTComponentFactory.createCheckBox("clearCostCenter", adapter, "pieceBulkEdit.clearCostCenter", getResourceMap());
        // weight related components
        txtWeightPerPiece = BDTComponentFactory.createNumericField("weightPerPiece", adapter, 5, 2);
        // When weight edits are not allowed, the field is both disabled and made non-editable, so
        // no value can be typed into the bound "weightPerPiece" property.
        if (!adapter.isWeightEditAllowed()) {
            txtWeightPerPiece.setEnabled(false);
            txtWeightPerPiece.setEditable(false);
        }

        // Runs the adapter's "editCostCenters" action.
        btnEditCostCenter = BDTComponentFactory.createActionButton("editCostCenters", adapter);
        // to fit it in the grid
        btnEditCostCenter.setMargin(new Insets(0, 0, 0, 0));
    }

    private void initTable() {
        String[] columnProperties = {
                "validationStatus",
                "productSelector",
                "totalNumberOfPieces",
                "weightPerPiece",
                "totalWeight",
                "reference.costCentre"};
        // A single space serves as the status column header; getColumn finds columns by header
        // value, so this constant must match the first entry of columnNames.
        final String STATUS_COLUMN_IDENTIFIER = " ";
        String[] columnNames = {
                STATUS_COLUMN_IDENTIFIER,
                IilpResourceHelper.getString("panels.piecelist.service"),
                IilpResourceHelper.getString("panels.piecelist.numberofpieces"),
                IilpResourceHelper.getString("panels.piecelist.weightperpiece"),
                IilpResourceHelper.getString("panels.piecelist.totalweight"),
                IilpResourceHelper.getString("panels.piecelist.costcenter")};
        // Pairs each property path with the header at the same index; rows are DSModel wrappers
        // and the properties are those of DeliverySpecification.
        SimpleWrappedBeanTableFormat<DeliverySpecification, DSModel> piecesListFormat =
                new SimpleWrappedBeanTableFormat<>(DeliverySpecification.class, DSModel.class, columnProperties, columnNames);
        // The table model is built on the adapter's own sorted list, so changes to that list
        // appear in the table without copying.
        SortedList<DSModel> eventList = adapter.getPieces();
        BasicSortedEventTableModel<DSModel> tableModel = new BasicSortedEventTableModel<>(eventList, piecesListFormat);
        JTable table = new WrappedBeanTable("tblIilpPieces", getClass(), tableModel);

        // share the selection with the rest
        table.setSelectionModel(adapter.getPieceSelection());

        // With auto-resize off, columns keep their widths and the scroll pane scrolls horizontally
        // when they do not fit.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Renderers are attached by looking columns up by their localized header text, so the
        // headers must stay distinct.
        table.getColumn(STATUS_COLUMN_IDENTIFIER).setCellRenderer(new PieceCompletionRenderer());
        table.getColumn(IilpResourceHelper.getString("panels.piecelist.numberofpieces")).setCellRenderer(new NumberTableCellRenderer(0));
        // The weight renderer is given the adapter's DR edit adapter rather than the bulk-edit
        // adapter itself.
        table.getColumn(IilpResourceHelper.getString("panels.piecelist.weightperpiece")).setCellRenderer(
                new WeightByServiceCellRenderer(adapter.getDrEditAdapter(), 2));
        table.getColumn(IilpResourceHelper.getString("panels.piecelist.totalweight")).setCellRenderer(new NumberTableCellRenderer(3));

        // Kept in a field because buildMainPanel places it after initTable returns.
        tableScrollPane = new JScrollPane(table);
    }

    /**
     * Components and table are created here first, because the layout below adds those fields.
     */
    private JPanel buildMainPanel() {
        initComponents();
        initTable();

        CellConstraints cc = new CellConstraints();

        // values
        FormLayout valuesLayout = new FormLayout("left:pref, 5dlu, right:pref, 3dlu, pref, 3dlu, pref, 3dlu, pref", "pref, 3dlu, pref, 3dlu, pref");

        // Nine-column grid: the separator spans all columns, column 1 stays empty as an indent,
        // labels go in column 3, inputs in column 5, the edit button in column 7 and the clear
        // checkbox in column 9; row 3 holds the cost centre and row 5 the weight.
        I15dPanelBuilder2 valuesBuilder = new I15dPanelBuilder2(valuesLayout, getResourceMap());
        valuesBuilder.addI15dSeparator("pieceBulkEdit.valuesSeparator", cc.xyw(1, 1, 9));
        valuesBuilder.addI15dLabel("pieceBulkEdit.costCenter", cc.xy(3, 3));
        valuesBuilder.add(cbxCostCenter, cc.xy(5, 3));
        valuesBuilder.add(btnEditCostCenter, cc.xy(7, 3));
        valuesBuilder.add(chkClearCostCenter, cc.xy(9, 3));
        valuesBuilder.addI15dLabel("pieceBulkEdit.weightPerPiece", cc.xy(3, 5));
        valuesBuilder.add(txtWeightPerPiece, cc.xy(5, 5));
        JPanel valuesPanel = valuesBuilder.getPanel();

        // table
        FormLayout tableLayout = new FormLayout("left:pref, 5dlu, fill:pref:grow", "pref, 3dlu, pref");
        // The same indent pattern: the separator spans columns 1 to 3 and the table sits in the
        // growing column 3.
        I15dPanelBuilder2 tableBuilder = new I15dPanelBuilder2(tableLayout, getResourceMap());
        tableBuilder.addI15dSeparator("pieceBulkEdit.pieceListTitle", cc.xyw(1, 1, 3));
        tableBuilder.add(tableScrollPane, cc.xy(3, 3));
        JPanel tablePanel = tableBuilder.getPanel();

        // combine
        FormLayout mainLayout = new FormLayout("fill:pref:grow", "pref, 7dlu, pref");
        // Stacks the values section above the table section with a 7dlu gap, both filling the
        // width.
        I15dPanelBuilder2 mainBuilder = new I15dPanelBuilder2(mainLayout, getResourceMap());
        mainBuilder.add(valuesPanel, cc.xy(1, 1));
        mainBuilder.add(tablePanel, cc.xy(1, 3));
        return mainBuilder.getPanel();
    }

    private JComponent buildButtonBar() {
        // The button bar's gap border separates it from the main panel.
        JPanel bar = ButtonBarFactory.buildOKCancelBar(createOKButton(true), createCancelButton());
        bar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
        return bar;
    }

    public ResourceMap getResourceMap() {
        return IilpResourceHelper.getResourceMap();
    }

    // helping *******************************************************
    private void initEventHandling() {
        // enforce the OK button to be enabled only if modifications are allowed
        ValueModel allowApplyBulkEditModel = adapter.getValueModel("allowApplyBulkEdit");
        // A null or false new value disables OK; only Boolean.TRUE enables it.
        allowApplyBulkEditModel.addValueChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                Boolean allowApply = (Boolean) evt.getNewValue();
                getOKAction().setEnabled(Boolean.TRUE.equals(allowApply));
            }
        });

        // initialize state
        getOKAction().setEnabled(false);
    }

    // Actions ***************************************************
    public Action getOKAction() {
        // Created on first request and then reused, so the listener and the button refer to one
        // instance.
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
     * Closing the window counts as cancelling: the flag is set before doCancel runs.
     */
    protected void doCloseWindow() {
        cancelled = true;
        doCancel();
    }

    // Action Classes ***************************************************
    private final class OkAction extends AbstractAction {

        private OkAction() {
            // The label is looked up under the "sizeCalculator.applyAction" key.
            super(getString("sizeCalculator.applyAction"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // commit changes immediately
            Bindings.commitImmediately();
            // Commits first so a value still being edited in a bound field reaches the adapter
            // before the dialog closes.
            close();
        }
    }

    private final class CancelAction extends AbstractAction {

        private CancelAction() {
            super(getString("dialog.options.Cancel"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Marks the dialog as cancelled before closing, so the caller sees the flag as soon as
            // the dialog is gone.
            cancelled = true;
            close();
        }
    }

    /**
     * Identifier the help system uses for this dialog.
     */
    public String getHelpIdentifier() {
        return "dialogs.pieceBulkEdit";
    }

}
