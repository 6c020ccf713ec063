/*
 * Builds a panel that shows registered mail items in a sortable table inside a scroll pane. The
 * item list and the selection model come from the RMItemEditAdapter, so the table displays the
 * adapter's list and shares its selection. A bean table format maps each column to a property
 * path. The status column gets its own comparator and renderer. The constructor must run
 * initComponents before createLayout, because the layout adds the scroll pane that initComponents
 * creates.
 */
package cpdt.desktop.lm.view.workarea.reglm;

import ca.odell.glazedlists.SortedList;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cpdt.desktop.comparators.RMItemStatusComparator;
import cpdt.desktop.lm.LMResourceHelper;
import cpdt.desktop.lm.pmodel.dr.DREditAdapter;
import cpdt.desktop.lm.pmodel.tracking.RMItemEditAdapter;
import cpdt.desktop.lm.pmodel.tracking.RMItemModel;
import cpdt.desktop.lm.view.renderers.RMItemStatusCellRenderer;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.table.SimpleWrappedBeanTableFormat;
import cpdt.desktop.view.table.WrappedBeanTable;
import cpdt.desktop.view.table.sorting.BasicSortedEventTableModel;
import cpdt.domain.addressed.lettermail.RegisteredMailItem;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * This class is responsible for creating the panel that shows the
 * registered mail item list table.
 */
public class RMItemListPanel extends JPanel {

    /**
     * The model properties.
     */
    private String[] columnProperties = {"printedStatus",
        "customerRef1",
        "destination.recipient.name",
        "destination.recipient.city",
        "destination.recipient.postalZipCode",
        "itemWeight",
        "productSelector",
        "costCentre",
        "itemId"};
    /**
     * The column headers that you see in the table is taken from this
     * array. This array shall be synchronized with the columnProperties
     * given earlier.
     */
    private String[] columnNames = {LMResourceHelper.getString("registeredLMDialog.rmItemList.printedStatus"),
        LMResourceHelper.getString("registeredLMDialog.rmItemList.orderId"),
        LMResourceHelper.getString("registeredLMDialog.rmItemList.name"),
        LMResourceHelper.getString("registeredLMDialog.rmItemList.city"),
        LMResourceHelper.getString("registeredLMDialog.rmItemList.postalCode"),
        LMResourceHelper.getString("registeredLMDialog.rmItemList.weight"),
        LMResourceHelper.getString("registeredLMDialog.rmItemList.service"),
        LMResourceHelper.getString("registeredLMDialog.rmItemList.costCentre"),
        LMResourceHelper.getString("registeredLMDialog.rmItemList.barcode"),};
    /**
     * Scroll pane for the table.
     */
    JScrollPane tableScrollPane;
    private DREditAdapter drEditAdapter;
    /**
     * Supplies both the sorted item list and the selection model that the table uses.
     */
    private RMItemEditAdapter rmItemEditAdapter;

    /**
     * Creates a new RMItemListPanel
     */
    public RMItemListPanel(DREditAdapter drEditAdapter, RMItemEditAdapter rmItemEditAdapter) {
        this.drEditAdapter = drEditAdapter;
        this.rmItemEditAdapter = rmItemEditAdapter;
        // Must come first, because createLayout adds tableScrollPane, which is still null until
        // this call creates it.
        initComponents();
        initEventHandling();
        createLayout();
        HelpUtil.setHelpIdentifier(this, "lm.panels.piecelist");
    }

    /**
     * Creates the layout of this panel.
     */
    private void createLayout() {

        // create the layout
        CellConstraints cc = new CellConstraints();

        // One column and one row, both set to fill and grow, so the scroll pane takes all the
        // space the panel is given.
        FormLayout layout = new FormLayout("fill:pref:grow", "fill:p:grow");
        PanelBuilder builder = new PanelBuilder(layout, this);
        builder.add(tableScrollPane, cc.xy(1, 1));
    }

    /**
     * No listeners are registered by this panel.
     */
    private void initEventHandling() {
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Columns are built by index, pairing columnProperties[i] with columnNames[i], so both
        // arrays must keep the same length and order.
        SimpleWrappedBeanTableFormat<RegisteredMailItem, RMItemModel> itemTrackingInfoListFormat = new SimpleWrappedBeanTableFormat<RegisteredMailItem, RMItemModel>(RegisteredMailItem.class, RMItemModel.class,
                columnProperties, columnNames);
        // Index 0 is the printedStatus column, so sorting on it uses RMItemStatusComparator
        // instead of the format's default ordering.
        itemTrackingInfoListFormat.setColumnComparator(0, new RMItemStatusComparator());
        // The table model wraps the adapter's sorted list, so the table shows that list's elements
        // in that list's order.
        SortedList<RMItemModel> eventList = rmItemEditAdapter.getItemTrackingInfoList();
        BasicSortedEventTableModel<RMItemModel> tableModel = new BasicSortedEventTableModel<RMItemModel>(eventList,
                itemTrackingInfoListFormat);

        JTable table = new WrappedBeanTable("tblITInfo", getClass(), tableModel);
        // Sharing the adapter's selection model means a row selected here is the selection seen by
        // any other code that uses the same adapter.
        table.setSelectionModel(rmItemEditAdapter.getRMItemSelectionModel());
        // With auto-resize off, columns keep their own widths and the scroll pane scrolls
        // horizontally when they exceed the visible width.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Add custom renderer
        table.getColumn(LMResourceHelper.getString("registeredLMDialog.rmItemList.printedStatus")).setCellRenderer(
                new RMItemStatusCellRenderer(LMResourceHelper.getResourceMap()));

        // Height of the first five rows.
        int height = 0;
        // JTable.getRowHeight(int) still returns a height for rows the model does not have, so
        // this sum is five row heights even when the list is empty; for example, 16-pixel rows
        // give 80.
        for (int i = 0; i < 5; i++) {
            height += table.getRowHeight(i);
        }

        tableScrollPane = new JScrollPane(table);
        // Keeps the width the scroll pane would naturally ask for and replaces only its height
        // with the five-row sum.
        Dimension tableSize = new Dimension(tableScrollPane.getPreferredSize().width, height);

        tableScrollPane.setPreferredSize(new Dimension(tableSize));
    }
}
