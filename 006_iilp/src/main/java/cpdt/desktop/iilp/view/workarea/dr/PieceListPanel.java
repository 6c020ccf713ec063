/*
 * Shows the DREditAdapter's piece list in a table within a scroll pane whose preferred height fits
 * five rows, using the same columns and renderers as the bulk-edit dialog. The table shares the
 * adapter's piece selection model, and a MailingPiecesColumnSortAllower decides which columns may
 * be sorted. A value listener repaints the scroll pane whenever "repaintPiecelistRequired"
 * changes. Table and scroll pane are registered as enable-state exceptions with the parent view.
 */
package cpdt.desktop.iilp.view.workarea.dr;

import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.TableFormat;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.addressed.pmodel.dr.MailingPiecesColumnSortAllower;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.addressed.view.renderers.PieceCompletionRenderer;
import cpdt.desktop.addressed.view.workarea.dr.DrView;
import cpdt.desktop.iilp.IilpResourceHelper;
import cpdt.desktop.iilp.view.renderers.WeightByServiceCellRenderer;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.renderers.NumberTableCellRenderer;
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

public class PieceListPanel extends JPanel {
    private JTable table;
    private String[] columnProperties = {
            "validationStatus",
            "productSelector",
            "totalNumberOfPieces",
            "weightPerPiece",
            "totalWeight",
            "reference.costCentre"};

    /**
     * Static, so the columnNames initializer can use it; getColumn later finds the status column
     * through this same value.
     */
    private static final String STATUS_COLUMN_IDENTIFIER = " ";
    private String[] columnNames = {
            STATUS_COLUMN_IDENTIFIER,
            IilpResourceHelper.getString("panels.piecelist.service"),
            IilpResourceHelper.getString("panels.piecelist.numberofpieces"),
            IilpResourceHelper.getString("panels.piecelist.weightperpiece"),
            IilpResourceHelper.getString("panels.piecelist.totalweight"),
            IilpResourceHelper.getString("panels.piecelist.costcenter")};
    /**
     * Assigned in initComponents and used by the layout and by the repaint listener.
     */
    JScrollPane tableScrollPane;

    private DREditAdapter drEditAdapter;
    private DrView parentView;

    public PieceListPanel(DrView parentView, DREditAdapter drEditAdapter) {
        this.drEditAdapter = drEditAdapter;
        this.parentView = parentView;
        // The order matters: initEventHandling and createLayout both dereference table and
        // tableScrollPane, which only initComponents assigns.
        initComponents();
        initEventHandling();
        createLayout();
        HelpUtil.setHelpIdentifier(this, "iilp.panels.piecelist");
    }

    private void createLayout() {
        CellConstraints cc = new CellConstraints();
        // The row grows and fills, so the scroll pane can take more height than its five-row
        // preferred size when the panel is enlarged.
        FormLayout layout = new FormLayout("fill:pref:grow", "fill:p:grow");
        PanelBuilder builder = new PanelBuilder(layout, this);

        builder.add(tableScrollPane, cc.xy(1, 1));
    }

    private void initEventHandling() {
        drEditAdapter.getValueModel("repaintPiecelistRequired").addValueChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Repaints only; rows and sorting are not rebuilt here.
                tableScrollPane.repaint();
            }
        });

        // The table and scroll pane are listed as exceptions to the parent view's enable-state
        // handling.
        parentView.addEnableStateExceptions(new Component[]{table, tableScrollPane});
    }

    private void initComponents() {
        TableFormat<DSModel> piecesListFormat =
                new SimpleWrappedBeanTableFormat<>(
                        DeliverySpecification.class, DSModel.class, columnProperties, columnNames);
        // The model wraps the adapter's sorted list directly, so list changes show up in the
        // table.
        SortedList<DSModel> eventList = drEditAdapter.getPieceList();
        BasicSortedEventTableModel tableModel = new BasicSortedEventTableModel(eventList, piecesListFormat);
        table = new WrappedBeanTable("tblIilpPieces", getClass(), tableModel);
        // set the column allower for sorting the pieces
        tableModel.setColumnSortAllower(new MailingPiecesColumnSortAllower(drEditAdapter));

        // Shares the adapter's selection model, so a row selected here is the piece the adapter
        // treats as selected.
        table.setSelectionModel(drEditAdapter.getPieceSelectionModel());

        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Renderers are attached by header lookup, so each localized header must be unique.
        table.getColumn(STATUS_COLUMN_IDENTIFIER).setCellRenderer(new PieceCompletionRenderer());
        table.getColumn(IilpResourceHelper.getString("panels.piecelist.numberofpieces")).setCellRenderer(new NumberTableCellRenderer(0));
        table.getColumn(IilpResourceHelper.getString("panels.piecelist.weightperpiece")).setCellRenderer(
                new WeightByServiceCellRenderer(drEditAdapter, 2));
        table.getColumn(IilpResourceHelper.getString("panels.piecelist.totalweight")).setCellRenderer(new NumberTableCellRenderer(3));
        // preferred height of the scroll pane: the height of five rows
        int height = 0;
        // Sums the heights of rows 0 to 4; with a uniform row height of 16, height becomes 80.
        for (int i = 0; i < 5; i++) {
            height += table.getRowHeight(i);
        }
        tableScrollPane = new JScrollPane(table);
        // Keeps the scroll pane's own preferred width and replaces only the height.
        Dimension tableSize = new Dimension(tableScrollPane.getPreferredSize().width, height);
        tableScrollPane.setPreferredSize(new Dimension(tableSize));

    }
}
