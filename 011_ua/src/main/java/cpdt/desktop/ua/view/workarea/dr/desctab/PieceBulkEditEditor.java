/*
 * A modal dialog that edits deposit location, deposit date and date type, cost centre, a
 * clear-cost-centre flag and weight per piece in one go. It also shows the adapter's pieces in a
 * table that shares the adapter's selection model. setModel must be called before the base dialog
 * builds its content, or buildContent throws. buildContent builds the components and the table,
 * lays them out, adds the OK/Cancel bar and then wires the OK action to the adapter's
 * allowApplyBulkEdit value. OK commits pending edits and closes. Cancel or closing the window sets
 * the cancelled flag, which callers read through hasBeenCancelled.
 */
package cpdt.desktop.ua.view.workarea.dr.desctab;

import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.TableFormat;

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
import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.pmodel.ds.bulkedit.PieceBulkEditAdapter;
import cpdt.desktop.ua.view.renderers.DepositDateTypeRenderer;
import cpdt.desktop.view.renderers.OutletIdListCellRenderer;
import cpdt.desktop.ua.view.renderers.UaOutletCellRenderer;
import cpdt.desktop.util.Editor;
import cpdt.desktop.view.renderers.NumberTableCellRenderer;
import cpdt.desktop.view.renderers.WeightTableCellRenderer;
import cpdt.desktop.view.renderers.YesNoRenderer;
import cpdt.desktop.view.table.DateCellRenderer;
import cpdt.desktop.view.table.WrappedBeanColumnSpec;
import cpdt.desktop.view.table.WrappedBeanTable;
import cpdt.desktop.view.table.WrappedBeanTableFormat;
import cpdt.desktop.view.table.sorting.BasicSortedEventTableModel;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.util.Units;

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

public class PieceBulkEditEditor extends BDTAbstractDialog implements Editor<PieceBulkEditAdapter> {

    private PieceBulkEditAdapter adapter;
    /**
     * Set to true only by the Cancel action and by closing the window. OK leaves it false, which
     * lets the caller tell an apply from a cancel.
     */
    private boolean cancelled = false;

    private Action okAction, cancelAction;
    private JComboBox cbxDepositLocation, cbxDateType, cbxCostCenter;
    private JTextField txtWeightPerPiece;
    private JXDatePicker cbxDateOfDeposit;
    private JCheckBox chkClearCostCenter;
    private JButton btnEditDepositLocation, btnEditCostCenter;
    private JScrollPane tableScrollPane;

    public PieceBulkEditEditor() {
        // The final true argument makes the dialog modal. The title is read from the
        // addressed-module resources, while everything else uses the UA resource map.
        super(ViewUtils.getMainFrame(), AddressedResourceHelper.getString("pieceBulkEdit.title"), true);
    }

    public boolean hasBeenCancelled() {
        return cancelled;
    }

    public void setModel(PieceBulkEditAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void setResizable() {
        setResizable(true);
    }

    @Override
    protected JComponent buildContent() {
        // All components bind to the adapter, so building without one would fail partway. This
        // check makes it fail early with a clear message instead.
        if (adapter == null) {
            throw new IllegalStateException("The model has to be set before opening the dialog");
        }

        JPanel content = new JPanel(new BorderLayout());
        content.add(buildMainPanel(), BorderLayout.CENTER);
        content.add(buildButtonBar(), BorderLayout.SOUTH);
        // Event handling is wired only after both panels exist. It lazily creates the OK action
        // through getOKAction if nothing has created it yet.
        initEventHandling();
        return content;
    }

    private void initComponents() {
        cbxDepositLocation = BDTComponentFactory.createComboBox("depositLocation",
                adapter.getDepositLocationSelectionInList(),
                new OutletIdListCellRenderer());

        // The date picker binds to the adapter's depositOrDeliveryStartDate property. The date
        // type combo next to it holds its own separate selection.
        cbxDateOfDeposit = BDTComponentFactory.createDateField("depositOrDeliveryStartDate", adapter);

        cbxDateType = BDTComponentFactory.createComboBox("dateType",
                adapter.getDepositDateTypeSelectionInList(),
                new DepositDateTypeRenderer());

        // A null renderer is passed here, unlike the other two combos, which get specific
        // renderers.
        cbxCostCenter = BDTComponentFactory.createComboBox("reference.costCentre",
                adapter.getCostCenterSelectionInList(), null);

        chkClearCostCenter = BDTComponentFactory.createCheckBox("clearCostCenter", adapter, "pieceBulkEdit.clearCostCenter", getResourceMap());
        txtWeightPerPiece = BDTComponentFactory.createNumericField("weightPerPiece", adapter, 5, 2);

        btnEditDepositLocation = BDTComponentFactory.createActionButton("editDepositLocations", adapter);
        // A zero margin keeps the edit button compact beside its combo box. The cost centre button
        // below gets the same treatment.
        btnEditDepositLocation.setMargin(new Insets(0, 0, 0, 0));

        btnEditCostCenter = BDTComponentFactory.createActionButton("editCostCenters", adapter);
        btnEditCostCenter.setMargin(new Insets(0, 0, 0, 0));
    }

    private void initTable() {
        // The status column uses a single space as its identifier, while every other column uses a
        // resource key.
        String STATUS_COLUMN_IDENTIFIER = " ";

        // The longer constructor form adds a width and a cell renderer. The four-argument specs,
        // such as title, cost centre and reference, use only the header key, property path,
        // resource map and false flag.
        WrappedBeanColumnSpec validationColSpec = new WrappedBeanColumnSpec(STATUS_COLUMN_IDENTIFIER,
                "validationStatus", getResourceMap(), false,
                50, new PieceCompletionRenderer(), null);

        WrappedBeanColumnSpec titleMailPieceColSpec = new WrappedBeanColumnSpec(
                "drPanel.describeTab.pieceList.titleMailPiece",
                "reference.description", getResourceMap(), false);

        WrappedBeanColumnSpec versionSpecificColSpec = new WrappedBeanColumnSpec(
                "drPanel.describeTab.pieceList.versionSpecific",
                "versionSpecific", getResourceMap(), false,
                100, new YesNoRenderer(), null);

        WrappedBeanColumnSpec weightColSpec = new WrappedBeanColumnSpec(
                "drPanel.describeTab.pieceList.weight",
                "itemSpecification.physicalCharacteristics.weight", getResourceMap(), false,
                100, new WeightTableCellRenderer(Units.METRIC, true), null);

        WrappedBeanColumnSpec depositLocationColSpec = new WrappedBeanColumnSpec(
                "drPanel.describeTab.pieceList.depositLocation",
                "uaDepositLocation", getResourceMap(), false,
                100, new UaOutletCellRenderer(), null);

        WrappedBeanColumnSpec depositStartDateColSpec = new WrappedBeanColumnSpec(
                "drPanel.describeTab.pieceList.depositStartDate",
                "depositSpecification.date", getResourceMap(), false,
                -1, new DateCellRenderer(), null);

        WrappedBeanColumnSpec piecesColSpec = new WrappedBeanColumnSpec(
                "drPanel.describeTab.pieceList.pieces",
                "itemSpecification.quantity", getResourceMap(), false,
                100, new NumberTableCellRenderer(0), null);

        WrappedBeanColumnSpec costCenterColSpec = new WrappedBeanColumnSpec(
                "drPanel.describeTab.pieceList.costCentre",
                "reference.costCentre", getResourceMap(), false);

        WrappedBeanColumnSpec referenceColSpec = new WrappedBeanColumnSpec(
                "drPanel.describeTab.pieceList.reference1",
                "reference.customerRef1", getResourceMap(), false);

        // The order of this array is the order of the table's columns.
        WrappedBeanColumnSpec[] colSpecs = new WrappedBeanColumnSpec[]{
                    validationColSpec, titleMailPieceColSpec, versionSpecificColSpec,
                    weightColSpec, depositLocationColSpec, depositStartDateColSpec,
                    piecesColSpec, costCenterColSpec, referenceColSpec};

        // The raw cast adapts the wrapped-bean format to TableFormat<DSModel>. Each column's
        // property path is resolved through the DeliverySpecification and DSModel classes given
        // here.
        TableFormat<DSModel> piecesListFormat = (TableFormat) new WrappedBeanTableFormat(
                DeliverySpecification.class, DSModel.class, colSpecs);

        // The table model wraps the adapter's own sorted list rather than a copy. Any change the
        // adapter makes to its pieces shows up in the table.
        SortedList<DSModel> eventList = adapter.getPieces();

        BasicSortedEventTableModel<DSModel> tableModel = new BasicSortedEventTableModel<DSModel>(eventList,
                piecesListFormat);

        JTable table = new WrappedBeanTable("tblUAPieces", getClass(), tableModel);        
        // The table uses the adapter's selection model, so the adapter sees exactly which pieces
        // the user has selected.
        table.setSelectionModel(adapter.getPieceSelection());


        // With auto-resize off, columns keep their set widths, and the scroll pane shows a
        // horizontal scroll bar when they are wider than the view.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tableScrollPane = new JScrollPane(table);
    }

    private JPanel buildMainPanel() {
        // build the UI components
        initComponents();

        initTable();

        CellConstraints cc = new CellConstraints();

        // values panel
        FormLayout valuesLayout = new FormLayout(
                "left:pref, 5dlu, right:pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref", // cols
                "pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref"); // rows		

        I15dPanelBuilder2 valuesBuilder = new I15dPanelBuilder2(valuesLayout, getResourceMap());

        valuesBuilder.addI15dSeparator("pieceBulkEdit.valuesSeparator", cc.xyw(1, 1, 11));

        valuesBuilder.addI15dLabel("pieceBulkEdit.depositLocation", cc.xy(3, 3));
        // Spanning columns 5 to 7 makes the deposit location combo as wide as the date field and
        // date type combo on the row below. The cost centre combo does the same.
        valuesBuilder.add(cbxDepositLocation, cc.xyw(5, 3, 3));
        valuesBuilder.add(btnEditDepositLocation, cc.xy(9, 3));

        valuesBuilder.addI15dLabel("pieceBulkEdit.dateOfDeposit", cc.xy(3, 5));
        valuesBuilder.add(cbxDateOfDeposit, cc.xy(5, 5));
        valuesBuilder.add(cbxDateType, cc.xy(7, 5));

        valuesBuilder.addI15dLabel("pieceBulkEdit.costCenter", cc.xy(3, 7));
        valuesBuilder.add(cbxCostCenter, cc.xyw(5, 7, 3));
        valuesBuilder.add(btnEditCostCenter, cc.xy(9, 7));
        valuesBuilder.add(chkClearCostCenter, cc.xy(11, 7));

        valuesBuilder.addI15dLabel("pieceBulkEdit.weightPerPiece", cc.xy(3, 9));
        valuesBuilder.add(txtWeightPerPiece, cc.xy(5, 9));

        JPanel valuesPanel = valuesBuilder.getPanel();

        // table panel
        FormLayout tableLayout = new FormLayout(
                "left:pref, 5dlu, fill:pref:grow", // cols
                "pref, 3dlu, pref"); // rows		

        I15dPanelBuilder2 tableBuilder = new I15dPanelBuilder2(tableLayout, getResourceMap());

        tableBuilder.addI15dSeparator("pieceBulkEdit.pieceListTitle", cc.xyw(1, 1, 3));
        tableBuilder.add(tableScrollPane, cc.xy(3, 3));

        JPanel tablePanel = tableBuilder.getPanel();

        // main panel
        FormLayout mainLayout = new FormLayout(
                "fill:pref:grow", // cols
                "pref, 7dlu, pref"); // rows		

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

    public ResourceMap getResourceMap() {
        return UAResourceHelper.getResourceMap();
    }

    private void initEventHandling() {
        ValueModel allowApplyBulkEditModel = adapter.getValueModel("allowApplyBulkEdit");
        allowApplyBulkEditModel.addValueChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                // Boolean.TRUE.equals treats a null new value as false, so OK is enabled only when
                // the event carries exactly TRUE.
                Boolean allowApply = (Boolean) evt.getNewValue();
                getOKAction().setEnabled(Boolean.TRUE.equals(allowApply));
            }
        });

        // OK starts disabled whatever the model's current value is. Only a later change event on
        // allowApplyBulkEdit can enable it.
        getOKAction().setEnabled(false);
    }

    /**
     * Created once on first use, so the listener and the button bar work with the same Action
     * instance.
     */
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

    @Override
    protected void doCloseWindow() {
        // Closing the window counts as a cancel: the flag is set before the base class cancel
        // handling runs.
        cancelled = true;
        doCancel();
    }

    private final class OkAction extends AbstractAction {

        private OkAction() {
            super(getString("sizeCalculator.applyAction"));
        }

        public void actionPerformed(ActionEvent e) {
            // Commits any edit still pending in a bound field, such as text typed but not yet
            // committed, so that it reaches the adapter before the dialog closes.
            Bindings.commitImmediately();
            close();
        }
    }

    private final class CancelAction extends AbstractAction {

        private CancelAction() {
            super(getString("dialog.options.Cancel"));
        }

        public void actionPerformed(ActionEvent e) {
            // Only the flag is set before closing. Any edits already committed to the adapter stay
            // there.
            cancelled = true;
            close();
        }
    }

    public String getHelpIdentifier() {
        return "dialogs.pieceBulkEdit";
    }
}
