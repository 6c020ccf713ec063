package cpdt.desktop.addressed.view.workarea.mailingplan;

import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.swing.DefaultEventTableModel;

import com.jgoodies.binding.beans.PropertyAdapter;
import com.jgoodies.uif.builder.PopupMenuBuilder;
import com.jgoodies.uif.panel.SimpleInternalFrame;
import com.jgoodies.uif.util.Modes;

import cpdt.desktop.addressed.pmodel.mailingplan.MPSListModel;
import cpdt.desktop.addressed.pmodel.mps.MPSModel;
import cpdt.desktop.addressed.view.renderers.ProductRenderer;
import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.view.table.BDTToolbarFactory;
import cpdt.desktop.view.table.DateCellRenderer;
import cpdt.desktop.view.table.SimpleWrappedBeanTableFormat;
import cpdt.desktop.view.table.WrappedBeanTable;
import cpdt.desktop.view.table.sorting.BasicSortedEventTableModel;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.LimitedLengthDocumentFilter;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.desktop.view.workarea.AbstractWorkAreaView;
import cpdt.domain.mailing.preview.MailingPlanSummary;

import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

/**
 * Contains all the content relative to the {@link MPSListModel}. That is an EventList and a GUI.
 */
public class MPSListView extends AbstractWorkAreaView {

	
	
	protected MPSListModel mpsListModel;

	private Action quickFindMailingPlans;
	protected Action uploadMailingPlanAction;
	protected Action deleteMailingPlanAction;
	
	private JToolBar mainToolbar;
	
	protected WrappedBeanTable mpsListTable;
	protected JPopupMenu mpsRightClickPopup;
	
	/**
	 * A single listener instance serves both the table and its scroll pane.
	 */
	private MPSTablePopupMenuListener mpsTablePopupListener = new MPSTablePopupMenuListener();
			
	/**
	 * Creates the view for the given model.
	 * 
	 * @param mpsListModel the model containing the mailing plan summary list
	 */
	public MPSListView(MPSListModel mpsListModel){ 
		// The same icon and title are reused for the inner frame built in buildPanel.
		super(MailingResourceHelper.getIcon("mailingPlansPanel.icon"), MailingResourceHelper.getString("mailingPlansPanel.title"));
		this.mpsListModel = mpsListModel; 
	}
	
	public String getHelpIdentifier() {
		return "addressed.views.mailingplanlistview";
	}
	
	
	protected JComponent buildPanel() {
		// Must run first, because the toolbar and popup menu add the action fields it fills.
		// Before this call they are still null.
		initActions();
		buildMainToolbar();
		buildRightClickMenus();
		
		SimpleInternalFrame mpsPanel = new SimpleInternalFrame(MailingResourceHelper.getIcon("mailingPlansPanel.icon"), MailingResourceHelper.getString("mailingPlansPanel.title"));
		JComponent mpsTable = createMPSTable();
		
		mpsPanel.setContent(mpsTable);

		return mpsPanel;
		
	}

	/**
	 * Creates the table displaying the MPS elements.
	 * 
	 * @return the table representing the MPS elements
	 */
	private JComponent createMPSTable() {
		
		//build the table display the MailingPlanSummaries.
		String mailingIdHeader = MailingResourceHelper.getString("mailingPlansPanel.columnName.mailingid");
		String filenameHeader =  MailingResourceHelper.getString("mailingPlansPanel.columnName.filename");		
		String behalfOfCustHeader =  MailingResourceHelper.getString("mailingPlansPanel.columnName.behalfOfCust");  
		String custRefHeader =  MailingResourceHelper.getString("mailingPlansPanel.columnName.custref");  
		String uploadDateHeader =  MailingResourceHelper.getString("mailingPlansPanel.columnName.uploaddate");		
		String productTypeHeader = MailingResourceHelper.getString("mailingPlansPanel.columnName.productType");  
		
		
		String[] columnNames = {mailingIdHeader, filenameHeader, behalfOfCustHeader, custRefHeader, uploadDateHeader,productTypeHeader};
		
		//the names given here have to match the property names in MailingPlanSummary.
		
		String[] columnProperties= new String[]{"mailingIdRef","name","customer","customerReference","uploadDate","productId"};
		
		SimpleWrappedBeanTableFormat<MailingPlanSummary, MPSModel> mpsListFormat = new SimpleWrappedBeanTableFormat<MailingPlanSummary, MPSModel>(MailingPlanSummary.class,MPSModel.class, columnProperties, columnNames);
		SortedList<MPSModel> jobList = mpsListModel.getMailingPlanSummaryList();
		
		
		DefaultEventTableModel<MPSModel> tableModel = new 
			BasicSortedEventTableModel<MPSModel>(jobList, mpsListFormat);
		
		//make the table
		mpsListTable = new WrappedBeanTable("tblMailingPlanList",getClass(), tableModel);
		
		mpsListTable.setBorder(new EmptyBorder(0, 0, 0, 0)); 
		
		// The table shares the model's selection model, so the model's actions see the rows
		// selected here.
		mpsListTable.setSelectionModel(mpsListModel.getMPSSelectionModel());
		
		// Columns are looked up by their localized header text. Two headers translated to the same
		// text would make these lookups resolve to the wrong column.
		TableColumn prodTypeColumn = mpsListTable.getColumn(productTypeHeader);
    	prodTypeColumn.setCellRenderer(new ProductRenderer());
    	
    	//the upload date is displayed with date and time.
    	TableColumn uploadDateColumn = mpsListTable.getColumn(uploadDateHeader);
    	// Shows a four-digit year, 24-hour time with seconds, and the time zone name.
    	uploadDateColumn.setCellRenderer(new DateCellRenderer(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss z")));
		
		//packing table in a scrollpane (no border)
		JScrollPane tableScrollPane = ViewUtils.putInUndecoratedScrollPane(mpsListTable);

		//add right-click popup listener (for popup menus).
		mpsListTable.addMouseListener(mpsTablePopupListener);
		// Also registered on the scroll pane, so a right click in the empty area below the last
		// row still opens the menu.
		tableScrollPane.addMouseListener(mpsTablePopupListener);
	
		return tableScrollPane;
	}
	
	
	/**
	 * Create the toolbar to be displayed at the top of the view.
	 *
	 */
	private void buildMainToolbar(){

		// The toolbar is built only once. Later calls keep the existing one.
		if (mainToolbar != null) 
			return;
			
		BDTToolbarFactory builder = new BDTToolbarFactory("ToolBar");	
		
		builder.add(uploadMailingPlanAction);
		builder.add(deleteMailingPlanAction);
		
		JTextField quickSearchCriteriaTxt=BDTComponentFactory
				.createTextField("quickSearchCriteria", new PropertyAdapter(mpsListModel, "quickSearchCriteria"), false, new LimitedLengthDocumentFilter(70));
		quickSearchCriteriaTxt.setColumns(10);
		quickSearchCriteriaTxt.addKeyListener(new KeyAdapter(){				
			  @Override
		      public void keyTyped(KeyEvent e)		      {
		        // Pressing Enter in the search field runs the quick-find action with a null event.
		        if (e.getKeyChar()=='\n')		    	  
		        	quickFindMailingPlans.actionPerformed(null);
		      }
			}
		);
		
		builder.add(quickSearchCriteriaTxt);
		builder.add(quickFindMailingPlans);
		

		mainToolbar = builder.getToolBar();
    }
	 
	public JToolBar getMainToolBar(){ return mainToolbar; }
	
	
	/**
	 * Retrieve all the action for this View, as they were constructed by the model. 
	 */
	private void initActions(){
		uploadMailingPlanAction  = mpsListModel.getAction("uploadMailingPlanInPanel");
		deleteMailingPlanAction = mpsListModel.getAction("deleteMailingPlan");
		quickFindMailingPlans = mpsListModel.getAction("quickFindMailingPlan");
	}

	protected void buildRightClickMenus() {
		
		mpsRightClickPopup = new JPopupMenu();
		
		PopupMenuBuilder builder = new PopupMenuBuilder(mpsRightClickPopup); 
		
		// Icons are shown in the menu items in every mode.
		builder.setIconVisibleMode(Modes.ALWAYS);
		
		builder.add(deleteMailingPlanAction);
		
	}
	
	/**
	 * =============================================================================================
	 * "Inner class" JTable mouse listener. Listens for a right-click, performs row selection, and then
	 * displays the popup menu of a cell.
	 */

	private class MPSTablePopupMenuListener extends MouseAdapter{
		
		/**
		 * Shows the popup content when the mouse button is pressed.
		 */
		@Override
		public void mousePressed(MouseEvent e) {
			showPopup(e);
		}
	
		/**
		 * Shows the popup content when the mouse button is released.
		 */
		@Override
		public void mouseReleased(MouseEvent e) {
			showPopup(e);
		}
	
		/**
		 * Shows the popup content when the specific popup trigger occurs, that is a right click.
		 */
		private void showPopup(MouseEvent e) {
			// Checked on both press and release because platforms differ on which of the two
			// events is the popup trigger.
			if (e.isPopupTrigger()) {
				Point p = e.getPoint();
				int rowNumber = mpsListTable.rowAtPoint(p);
				//If right click then also the row under the cursor is selected (like powerpoint).
				if (rowNumber >= 0) {
					ListSelectionModel model = mpsListTable.getSelectionModel();
					// This adds the row to the selection rather than replacing it, so rows already
					// selected stay selected unless the selection model allows only a single row.
					model.addSelectionInterval(rowNumber, rowNumber);
				}
				mpsRightClickPopup.show(e.getComponent(), e.getX(), e.getY());
			}
		}
		}
}
