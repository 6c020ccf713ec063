/*
 * Shows the DREditAdapter's piece list in a sortable table inside a scroll pane sized for about
 * five rows. The table shares the adapter's piece selection model and uses a
 * MailingPiecesColumnSortAllower built on the adapter, and it is repainted whenever the adapter's
 * repaintPiecelistRequired value changes. The table and its scroll pane are registered with the
 * parent DRView as exceptions to its enable-state changes. The constructor builds the components
 * before it wires events and layout, because both of those steps use the table and scroll pane
 * fields.
 */
package cpdt.desktop.aa.view.workarea.dr;

import ca.odell.glazedlists.SortedList;

import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cpdt.desktop.aa.AAResourceHelper;
import cpdt.desktop.addressed.comparators.BigDecimalRangeComparator;
import cpdt.desktop.addressed.comparators.ProductPrepTypeComparator;
import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.addressed.pmodel.dr.MailingPiecesColumnSortAllower;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.addressed.view.renderers.PieceCompletionRenderer;
import cpdt.desktop.addressed.view.renderers.PreparationTypeRenderer;
import cpdt.desktop.addressed.view.renderers.RateRangeRenderer;
import cpdt.desktop.addressed.view.renderers.WeightRangeRenderer;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.renderers.NumberTableCellRenderer;
import cpdt.desktop.view.renderers.OutletCellRenderer;
import cpdt.desktop.view.table.DateCellRenderer;
import cpdt.desktop.view.table.SimpleWrappedBeanTableFormat;
import cpdt.desktop.view.table.WrappedBeanTable;
import cpdt.desktop.view.table.sorting.BasicSortedEventTableModel;
import cpdt.domain.dr.DeliverySpecification;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Panel showing the table of pieces.
 */
public class PieceListPanel
    extends JPanel {
    //===============================================================================
    //	Instance Variables	
    private JTable table;

    /**
     * Property paths read for each row, one per column. Their order sets the column indices, so
     * indices 1, 3 and 9 in the comparator calls are the preparation type, the weight range and
     * the metered rate range.
     */
    private String[] columnProperties = new String[]{"validationStatus",
            "prepDetails.prepType",
            "totalNumberOfPieces",
            "weightRange",
            "reference.mailingId",
            "depositSpecification.outletId",
            "depositSpecification.date",
            "depositSpecification.depositNumber",
            "reference.costCentre",
            "meteredRateRange"
        };
    /**
     * A single space gives the status column a blank header while still serving as the identifier
     * getColumn uses to find it.
     */
    private final static String STATUS_COLUMN_IDENTIFIER = " ";
    /**
     * The header texts double as column identifiers for getColumn, so they must stay distinct and
     * match the lookups in initComponents.
     */
    private String[] columnNames = new String[]{STATUS_COLUMN_IDENTIFIER,
            AAResourceHelper.getString("panels.piecelist.preparationtype"),
            AAResourceHelper.getString("panels.piecelist.numberofpieces"),
            AAResourceHelper.getString("panels.piecelist.weightingrams"),
            AAResourceHelper.getString("panels.piecelist.mailingid"),
            AAResourceHelper.getString("panels.piecelist.depositlocation"),
            AAResourceHelper.getString("panels.piecelist.dateofdeposit"),
            AAResourceHelper.getString("panels.piecelist.depositnumber"),
            AAResourceHelper.getString("panels.piecelist.costcenter"),
            AAResourceHelper.getString("panels.piecelist.meteredrate")
        };

    /**
     * Created in initComponents and used by createLayout and by the repaint listener.
     */
    JScrollPane tableScrollPane;

    private DREditAdapter drEditAdapter;
    private DRView parentView;

    //===============================================================================
    //	Constructor/Factory Methods	
    public PieceListPanel(DRView parentView,
        DREditAdapter drEditAdapter) {

        this.parentView = parentView;
        this.drEditAdapter = drEditAdapter;

        // initComponents must run first, because initEventHandling and createLayout both use table
        // and tableScrollPane.
        initComponents();
        initEventHandling();

        createLayout();

        HelpUtil.setHelpIdentifier(this, "aa.panels.piecelist");
    }

    //===============================================================================
    //  Private Methods
    private void createLayout() {
        CellConstraints cc = new CellConstraints();

        // One column and one row that both fill and grow, so the scroll pane takes all the space
        // the panel is given.
        FormLayout layout = new FormLayout("fill:pref:grow", "fill:p:grow");
        PanelBuilder builder = new PanelBuilder(layout, this);

        builder.add(tableScrollPane, cc.xy(1, 1));
    }

    private void initEventHandling() {

        // repaint the table whenever the repaintPiecelistRequired ValueModel changes
        ValueModel repaintRequired = drEditAdapter.getValueModel("repaintPiecelistRequired");
        repaintRequired.addValueChangeListener(new PropertyChangeListener() {

                public void propertyChange(PropertyChangeEvent evt) {
                    // Repainting the scroll pane also repaints the table inside it.
                    tableScrollPane.repaint();
                }
            });

        // don't allow disabling of table
        parentView.addEnableStateExceptions(new Component[]{table, tableScrollPane});
    }

    private void initComponents() {

        SimpleWrappedBeanTableFormat<DeliverySpecification, DSModel> piecesListFormat =
            new SimpleWrappedBeanTableFormat<DeliverySpecification, DSModel>(DeliverySpecification.class,
                DSModel.class, columnProperties, columnNames);
        piecesListFormat.setColumnComparator(1, new ProductPrepTypeComparator());
        piecesListFormat.setColumnComparator(3, new BigDecimalRangeComparator());
        piecesListFormat.setColumnComparator(9, new BigDecimalRangeComparator());
        SortedList<DSModel> eventList = drEditAdapter.getPieceList();
        BasicSortedEventTableModel<DSModel> tableModel =
            new BasicSortedEventTableModel<DSModel>(eventList, piecesListFormat);
        // The table model gets a MailingPiecesColumnSortAllower built on the adapter, which the
        // bulk edit dialog's table model does not set.
        tableModel.setColumnSortAllower(new MailingPiecesColumnSortAllower(drEditAdapter));
        table = new WrappedBeanTable("tblAAPieces", getClass(), tableModel);


        // Shares the adapter's selection model, so selecting a row here selects that piece in the
        // adapter.
        table.setSelectionModel(drEditAdapter.getPieceSelectionModel());
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        table.getColumn(STATUS_COLUMN_IDENTIFIER).setCellRenderer(new PieceCompletionRenderer());

        // Number of pieces
        table.getColumn(AAResourceHelper.getString("panels.piecelist.numberofpieces")) .setCellRenderer(new NumberTableCellRenderer(0));

        // Weight in grams
        table.getColumn(AAResourceHelper.getString("panels.piecelist.weightingrams")) .setCellRenderer(new WeightRangeRenderer());

        // Preparation type
        table.getColumn(AAResourceHelper.getString("panels.piecelist.preparationtype")) .setCellRenderer(new PreparationTypeRenderer());

        // Deposit location and date of deposit
        table.getColumn(AAResourceHelper.getString("panels.piecelist.depositlocation")) .setCellRenderer(new OutletCellRenderer(6));
        table.getColumn(AAResourceHelper.getString("panels.piecelist.dateofdeposit")) .setCellRenderer(new DateCellRenderer());

        // Metered rate
        table.getColumn(AAResourceHelper.getString("panels.piecelist.meteredrate")) .setCellRenderer(new RateRangeRenderer());

        // preferred height of five rows
        int height = 0;
        // Sums the heights of rows 0 to 4; with uniform rows of 16 pixels, for example, the result
        // is 80.
        for (int i = 0; i < 5; i++) {
            height += table.getRowHeight(i);
        }
        tableScrollPane = new JScrollPane(table);
        // Keeps the scroll pane's own preferred width and replaces only the height, so the panel
        // asks for room for five rows; the header's height is not added.
        Dimension tableSize = new Dimension(tableScrollPane.getPreferredSize().width, height);
        tableScrollPane.setPreferredSize(new Dimension(tableSize));

        // Registers the table with the parent view so that the view's enable-state changes leave
        // it alone.
        parentView.addEnableStateExceptions(new Component[]{table});
    }
}
