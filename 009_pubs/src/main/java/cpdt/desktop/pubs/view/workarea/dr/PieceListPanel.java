/*
 * Shows the edit adapter's piece list as a sortable table of delivery specifications wrapped as
 * DSModel rows. Column values and headers come from two parallel arrays, and renderers are
 * attached by header text. The table shares its selection model with the adapter, so selection
 * state lives there. A value-change listener on the adapter repaints the table on request, and the
 * scroll pane is sized to show five rows.
 */
package cpdt.desktop.pubs.view.workarea.dr;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cpdt.desktop.addressed.comparators.BigDecimalRangeComparator;
import cpdt.desktop.addressed.pmodel.dr.MailingPiecesColumnSortAllower;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.addressed.view.renderers.PieceCompletionRenderer;
import cpdt.desktop.addressed.view.workarea.dr.DrView;
import cpdt.desktop.pubs.PubsResourceHelper;
import cpdt.desktop.pubs.pmodel.dr.DREditAdapter;
import cpdt.desktop.pubs.view.renderers.WeightByServiceCellRenderer;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.renderers.IntegerTableCellRenderer;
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

public class PieceListPanel extends JPanel {

	private JTable table;
	/**
	 * These are bean property paths that line up by index with columnNames: entry i supplies the
	 * value of column i, so both arrays must keep the same order and length (nine).
	 */
	private String[] columnProperties = new String[] { "validationStatus", "productSelector", "totalNumberOfPieces", "weightRange", "reference.mailingId", "depositSpecification.outletId", "depositSpecification.date", "depositSpecification.depositNumber", "reference.costCentre" };

	/**
	 * A single space is both the status column's header and the key used to find that column
	 * later.
	 */
	private static final String STATUS_COLUMN_IDENTIFIER = " ";
	
	private String[] columnNames = new String[] 
		{STATUS_COLUMN_IDENTIFIER, PubsResourceHelper.getString("panels.piecelist.service"), PubsResourceHelper.getString("panels.piecelist.numberofpieces"), PubsResourceHelper.getString("panels.piecelist.weight"), PubsResourceHelper.getString("panels.piecelist.mailingid"), PubsResourceHelper.getString("panels.piecelist.depositlocation"), PubsResourceHelper.getString("panels.piecelist.dateofdeposit"), PubsResourceHelper.getString("panels.piecelist.depositnumber"), PubsResourceHelper.getString("panels.piecelist.costcenter")};

	JScrollPane tableScrollPane;
	
	private DREditAdapter drEditAdapter;
	
	private DrView parentView;

	public PieceListPanel(DrView parentView, DREditAdapter drEditAdapter) {
		this.drEditAdapter = drEditAdapter;
		this.parentView = parentView;
		// initComponents must run first because the listener and layout steps use table and
		// tableScrollPane.
		initComponents();
		initEventHandling();
		createLayout();
		cpdt.desktop.util.HelpUtil.setHelpIdentifier(this, "pubs.panels.piecelist");
	}
	
	private void createLayout() {
		CellConstraints cc = new CellConstraints();
		FormLayout layout = new FormLayout("fill:pref:grow", "fill:p:grow");
		PanelBuilder builder = new PanelBuilder(layout, this);
		builder.add(tableScrollPane, cc.xy(1,1));
	}

	private void initEventHandling() {
		
		/*
		 * Repaints the table whenever the adapter signals that the piece list needs repainting
		 */
		drEditAdapter.getValueModel("repaintPiecelistRequired").addValueChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				tableScrollPane.repaint();
			}
		});

		parentView.addEnableStateExceptions(new Component[] {table, tableScrollPane});
		
	}


	private void initComponents() {

		
		
		SimpleWrappedBeanTableFormat<DeliverySpecification, DSModel> piecesListFormat = new SimpleWrappedBeanTableFormat<DeliverySpecification, DSModel>(DeliverySpecification.class, DSModel.class, columnProperties, columnNames);
		
		// Index 3 is "weightRange" in columnProperties and the weight header in columnNames, so
		// that column is compared with a BigDecimalRangeComparator when sorted.
		piecesListFormat.setColumnComparator(3, new BigDecimalRangeComparator());
		
		BasicSortedEventTableModel<DSModel> tableModel = new BasicSortedEventTableModel<DSModel>(drEditAdapter.getPieceList(), piecesListFormat);
		
		// Whether a column may be sorted is decided by a sort allower built on the same adapter.
		tableModel.setColumnSortAllower(new MailingPiecesColumnSortAllower(drEditAdapter));
		
		table = new WrappedBeanTable("tblPubsPieces", getClass(), tableModel);
		// The adapter's selection model is used directly, so row selection here and selection read
		// or changed through the adapter are one state.
		table.setSelectionModel(drEditAdapter.getPieceSelectionModel()); 
		// With auto-resize off, columns keep their widths and a wider table scrolls horizontally
		// inside the scroll pane.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// getColumn finds columns by identifier, which here is the header text, so these lookups
		// need the resource strings to be present and distinct; a header with no matching column
		// makes getColumn throw IllegalArgumentException.
		table.getColumn(STATUS_COLUMN_IDENTIFIER).setCellRenderer(new PieceCompletionRenderer());
		table.getColumn(PubsResourceHelper.getString("panels.piecelist.numberofpieces")).setCellRenderer(new NumberTableCellRenderer(0));
		table.getColumn(PubsResourceHelper.getString("panels.piecelist.depositlocation")).setCellRenderer(new OutletCellRenderer(6));
		table.getColumn(PubsResourceHelper.getString("panels.piecelist.dateofdeposit")).setCellRenderer(new DateCellRenderer());
		table.getColumn(PubsResourceHelper.getString("panels.piecelist.weight")).setCellRenderer(new WeightByServiceCellRenderer(drEditAdapter));
		table.getColumn(PubsResourceHelper.getString("panels.piecelist.numberofpieces")).setCellRenderer(new IntegerTableCellRenderer());

		// Sums the heights of rows 0 to 4; with a uniform 16-pixel row height this gives 80, the
		// intended visible height for five rows.
		int height = 0;
		
		for (int index = 0; index < 5; index++) {
			height += table.getRowHeight(index);
		}	
		
		tableScrollPane = new JScrollPane(table);
		// Keeps the scroll pane's own preferred width but replaces its preferred height with the
		// five-row sum.
		Dimension tableSize = new Dimension(tableScrollPane.getPreferredSize().width, height);
		tableScrollPane.setPreferredSize(new Dimension(tableSize));
	
	}
}
