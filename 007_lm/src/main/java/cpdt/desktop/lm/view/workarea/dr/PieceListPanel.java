package cpdt.desktop.lm.view.workarea.dr;

import static cpdt.desktop.lm.LMResourceHelper.getString;

import ca.odell.glazedlists.SortedList;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cpdt.desktop.addressed.comparators.BigDecimalRangeComparator;
import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.addressed.pmodel.dr.MailingPiecesColumnSortAllower;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.addressed.view.renderers.PieceCompletionRenderer;
import cpdt.desktop.addressed.view.renderers.RateRangeRenderer;
import cpdt.desktop.addressed.view.renderers.WeightRangeRenderer;
import cpdt.desktop.addressed.view.workarea.dr.DrView;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.renderers.NumberTableCellRenderer;
import cpdt.desktop.view.renderers.OptionSetTableCellRenderer;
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
import javax.swing.table.TableColumn;

/**
 * This class is responsible for creating the GUI for the DR component.
 * This class is responsible for initializing Piece list table in the DR
 * component. 
 */
public class PieceListPanel extends JPanel {

	/**
	 * Kept as a field because initEventHandling hands it to the parent view after initComponents
	 * has created it.
	 */
	private JTable table;
        
	/**
	 * The model properties.
	 */
	private String[] columnProperties = {"validationStatus",
			"productSelector",
			"totalNumberOfPieces",
			"weightRange",
			"options",
			"reference.mailingId",
			"depositSpecification.outletId",
			"depositSpecification.date",
			"depositSpecification.depositNumber",
			"reference.costCentre",
			"meteredRateRange"
	};
    
    /**
     * The unique column identifier for the status column, used when
     * setting its cell renderer.
     */
	private static final String STATUS_COLUMN_IDENTIFIER = " ";
    
    /**
     * The column headers that you see in the table is taken from this
     * array. This array shall be synchronized with the columnProperties
     * given earlier.
     */    
	private String[] columnNames = {STATUS_COLUMN_IDENTIFIER,
			getString("panels.piecelist.service"),
			getString("panels.piecelist.numberofpieces"),
			getString("panels.piecelist.weightingrams"),
			getString("panels.piecelist.options"),
			getString("panels.piecelist.mailingid"),
			getString("panels.piecelist.depositlocation"),
			getString("panels.piecelist.dateofdeposit"),
			getString("panels.piecelist.depositnumber"),
			getString("panels.piecelist.costcenter"),
			getString("panels.piecelist.meteredrate"),
	};

	/**
	 * Scroll pane for the table.
	 */
	JScrollPane tableScrollPane;

	private DREditAdapter drEditAdapter;
	private DrView parentView;

	/**
	 * Creates PieceList panel.
	 */
	public PieceListPanel( DrView parentView, DREditAdapter drEditAdapter) {
		this.drEditAdapter = drEditAdapter;
		this.parentView = parentView;
		// initComponents must run first. initEventHandling passes table and tableScrollPane to the
		// parent view, and createLayout adds tableScrollPane, so either would get null if called
		// earlier.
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
        String layoutSpec = "fill:pref:grow";

        // One growing column and one growing row, so the scroll pane fills whatever space the
        // panel is given.
        FormLayout layout = new FormLayout(layoutSpec, "fill:p:grow");
		PanelBuilder builder = new PanelBuilder(layout, this);
		int row = 1;
        builder.add(tableScrollPane, cc.xy(1, row));
	}
	
	/**
	 * This method registers listeners to objects and perform related actions.
	 */
	private void initEventHandling() {

        // if the table changes, we need to repaint the scroll pane. So
        // listen to the change of the given property and repaint.
        drEditAdapter.getValueModel("repaintPiecelistRequired").addValueChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				tableScrollPane.repaint();
			}
        });
        
        // Keep the table and its scroll pane out of the parent view's enable state handling.
        parentView.addEnableStateExceptions(new Component [] {table, tableScrollPane });
	}

	/**
	 * Initialize components in this panel.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {
   
		// Create the table format.
		SimpleWrappedBeanTableFormat<DeliverySpecification, DSModel> piecesListFormat = new SimpleWrappedBeanTableFormat<DeliverySpecification, DSModel> (DeliverySpecification.class, DSModel.class, columnProperties, columnNames);

        // add a custom comparator for the weight column and the rate
        piecesListFormat.setColumnComparator(3, new BigDecimalRangeComparator());
        // Indexes 3 and 10 are positions in columnProperties (weightRange and meteredRateRange).
        // Reordering that array means updating both indexes.
        piecesListFormat.setColumnComparator(10, new BigDecimalRangeComparator());
       
		SortedList<DSModel> eventList = drEditAdapter.getPieceList();
		BasicSortedEventTableModel<DSModel> tableModel = new BasicSortedEventTableModel<DSModel>(eventList, piecesListFormat);
		
       // create the column sort allower
       tableModel.setColumnSortAllower(new MailingPiecesColumnSortAllower(drEditAdapter));
       
		table = new WrappedBeanTable("tblLMPieces", getClass(), tableModel);
		// Shares the adapter's selection model, so a row selected in the table is the selection
		// the adapter sees.
		table.setSelectionModel(drEditAdapter.getPieceSelectionModel());
		// Columns keep their widths, and the scroll pane scrolls sideways instead of squeezing
		// them to fit.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// Add custom renderers...
		table.getColumn(STATUS_COLUMN_IDENTIFIER).setCellRenderer(new PieceCompletionRenderer());
		// Columns are looked up by header text, which JTable uses as the identifier. Each lookup
		// must match an entry of columnNames exactly, or JTable.getColumn throws
		// IllegalArgumentException. Headers must stay distinct, and STATUS_COLUMN_IDENTIFIER must
		// not equal any translated header.
		table.getColumn(getString("panels.piecelist.numberofpieces")).setCellRenderer(new NumberTableCellRenderer(0));
		table.getColumn(getString("panels.piecelist.weightingrams")).setCellRenderer(new WeightRangeRenderer());
		table.getColumn(getString("panels.piecelist.depositlocation")).setCellRenderer(new OutletCellRenderer(7));
		table.getColumn(getString("panels.piecelist.dateofdeposit")).setCellRenderer(new DateCellRenderer());
		table.getColumn(getString("panels.piecelist.meteredrate")).setCellRenderer(new RateRangeRenderer());
        
        TableColumn optionsColumn = table.getColumn(getString("panels.piecelist.options"));
        // The display order of options comes from the resource bundle rather than from code.
        String optionOrder = getString("panels.piecelist.optionorder");
        optionsColumn.setCellRenderer(new OptionSetTableCellRenderer(optionOrder));
        
        // Height of the first five rows.
        int height = 0;
        // The sum is five row heights, for example 5 × 16 = 80 pixels. It leaves out the header
        // and borders.
        for(int i=0;i<5;i++)
            height += table.getRowHeight(i);
        
		tableScrollPane = new JScrollPane(table);
        // Limit the preferred height of the scroll pane to five rows.
        Dimension tableSize = new Dimension(tableScrollPane.getPreferredSize().width, height);
               
        // Only the height is fixed to five rows. The width stays the scroll pane's own preferred
        // width, and the fill:p:grow layout can still stretch it.
        tableScrollPane.setPreferredSize(new Dimension(tableSize));
	}
}
