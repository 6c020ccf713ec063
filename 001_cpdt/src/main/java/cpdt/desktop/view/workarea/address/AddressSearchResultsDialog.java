/*
 * Shows address book search results in a sortable table and lets the user pick one client, then
 * reports whether the dialog was cancelled and which address was chosen. The caller must pass the
 * result list through setModel before the content is built, because buildContent throws otherwise.
 * The table shares the list model's selection model, so getSelectedAddress reads exactly what the
 * user selected in the table. The OK button, a double-click and closing the window each set the
 * cancelled flag before ending the dialog. A selection listener keeps OK disabled until at least
 * one row is selected.
 */
package cpdt.desktop.view.workarea.address;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.AbstractDialog;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.client.address.AddressSortValueExtractorFactory;
import cpdt.desktop.comparators.CountryCodeComparator;
import cpdt.desktop.pmodel.address.AddressListModel;
import cpdt.desktop.pmodel.address.AddressModel;
import cpdt.desktop.util.Editor;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.renderers.CountryCodeTableCellRenderer;
import cpdt.desktop.view.renderers.RegionCellRenderer;
import cpdt.desktop.view.table.SimpleWrappedBeanTableFormat;
import cpdt.desktop.view.table.WrappedBeanTable;
import cpdt.desktop.view.table.sorting.LazySortingStrategySelector;
import cpdt.desktop.view.table.sorting.SortedLazyEventTableModel;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.address.AddressClient;
import cpdt.domain.address.AddressClientId;
import cpdt.domain.address.SortCriteria;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * Dialog to display search results from address book.
 * 
 */
public class AddressSearchResultsDialog extends AbstractDialog implements Editor<AddressListModel> {	
	/**
	 * Supplies both the table rows and the selection model; it must be set through setModel before
	 * buildContent runs.
	 */
	private AddressListModel searchResultsModel;
	private JTable table;
	/**
	 * Starts false; the cancel action and window close set it true, while OK and a double-click
	 * set it false.
	 */
	private boolean cancelled;
	/**
	 * Created lazily in getOKAction; buildButtonBar and the selection listener use the field
	 * directly, so it must already exist when they run.
	 */
	private Action okAction;
	private Action cancelAction;
	
	public AddressSearchResultsDialog(){
		super(ViewUtils.getMainFrame());
		HelpUtil.setHelpIdentifier(this, "dialogs.addresssearchresult");
	}

	@Override
	protected JComponent buildContent() {
		// Fails early with a clear message instead of a failure deep inside createTable, which
		// reads the model's list and selection model.
		if( this.searchResultsModel == null )
			throw new NullPointerException("The model has to be set before opening the dialog");
		setTitle(getString("dialog.addressSearch.title"));
		JPanel content = new JPanel(new BorderLayout());
		content.add(buildMainPanel(), BorderLayout.CENTER);
		content.add(buildButtonBar(), BorderLayout.SOUTH);
		return content;
	}

	/**
	 * The table is created first because the scroll pane wraps it; the form puts the label in row
	 * 1 and the table in row 3, below a 3dlu gap.
	 */
	private JComponent buildMainPanel() {
		createTable();
		JScrollPane tblScroll = ViewUtils.putInUndecoratedScrollPane(this.table);
		// Gives the scrolled table a starting size of 680 by 240 pixels; the growing row and
		// column let it expand beyond that.
		tblScroll.setPreferredSize(new Dimension(680,240));

		CellConstraints cc = new CellConstraints();
		FormLayout layout = 
			new FormLayout("pref:grow","p, 3dlu, pref:grow");
		I15dPanelBuilder2 layoutBuilder = 
			new I15dPanelBuilder2(layout, ResourceHelper.getResourceMap(),new JPanel());
		layoutBuilder.setBorder(Borders.DLU7_BORDER);
		layoutBuilder.addI15dLabel("dialog.addressSearch.selectClient",cc.xy(1, 1));
		layoutBuilder.add(tblScroll,cc.xy(1,3));
		return layoutBuilder.getPanel();
	}

	private JComponent buildButtonBar() {
		JPanel bar = ButtonBarFactory.buildOKCancelBar(
				createOKButton(true),
				createCancelButton());
        bar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
        // OK starts disabled because nothing is selected yet; only a later selection change,
        // handled by the listener in createTable, can enable it.
        this.okAction.setEnabled(false);
		return bar;
	}

	private void createTable() {
		String clientId = ResourceHelper
				.getString("dialog.addressSearch.column.clientId");
		String name = ResourceHelper
				.getString("dialog.addressSearch.column.name");
		String company = ResourceHelper
				.getString("dialog.addressSearch.column.company");
		String address1 = ResourceHelper
				.getString("dialog.addressSearch.column.address1");
		String city = ResourceHelper
				.getString("dialog.addressSearch.column.city");
		String provState = ResourceHelper
				.getString("dialog.addressSearch.column.provState");
		String postalCode = ResourceHelper
				.getString("dialog.addressSearch.column.postalCode");
		String country = ResourceHelper
				.getString("dialog.addressSearch.column.country");

		// The header, property and sort arrays are kept in the same order with eight entries each;
		// for example, position 7 is the country header, the countryCode property and
		// SortCriteria.Country.
		String[] columnNames = new String[] { clientId, name, company,
				address1, city, provState, postalCode, country };

		String[] columnProps = new String[] { "customerClientId",
				"contactName", "companyName", "address1", "city",
				"provState", "postalZipCode", "countryCode" };
		
		SortCriteria[] sortCriteria = new SortCriteria[] {
				SortCriteria.ClientID,
				SortCriteria.Name,
				SortCriteria.Company,
				SortCriteria.Addr1,
				SortCriteria.City,
				SortCriteria.ProvState,
				SortCriteria.PostalZipCode,
				SortCriteria.Country};

		SimpleWrappedBeanTableFormat<AddressClient, AddressModel> resultsListFormat = 
			new SimpleWrappedBeanTableFormat<AddressClient, AddressModel>(
					AddressClient.class, AddressModel.class, columnProps,
					columnNames);
		
		// Index 7 is the country column, the last of the eight, so this index must change if the
		// column arrays are reordered.
		resultsListFormat.setColumnComparator( 7, new CountryCodeComparator() );

		// The table model is built over the search results list with the bean format; sorting is
		// driven by the SortCriteria array and the address extractor factory set next.
		SortedLazyEventTableModel<AddressModel,AddressClientId,SortCriteria> tableModel =
			new SortedLazyEventTableModel<AddressModel, AddressClientId, SortCriteria>(
					this.searchResultsModel.getList(), resultsListFormat);
		tableModel.setSortingStrategySelector( new LazySortingStrategySelector<SortCriteria>(sortCriteria));
		tableModel.setSortValueExtractorFactory( new AddressSortValueExtractorFactory() );

		this.table = new WrappedBeanTable( "tblAddrListDlg", this.getClass(), tableModel );
		ListSelectionModel selModel = this.searchResultsModel
				.getListSelectionModel();

		// Using the list model's own selection model is what lets getSelectedAddress see the rows
		// picked in the table.
		this.table.setSelectionModel(selModel);
		this.table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

		// Columns are looked up by their localized header text, so the renderers attach to
		// whichever column carries that exact header string.
		TableColumn countryColumn = this.table.getColumn(country);
		countryColumn.setCellRenderer(new CountryCodeTableCellRenderer());
		TableColumn provStateColumn = this.table.getColumn(provState);
		provStateColumn.setCellRenderer( new RegionCellRenderer() );

		this.table.addMouseListener(new ListClickListener());

		// Table column widths
		int padding = 20;
		FontMetrics metrics = this.table.getFontMetrics(this.table.getFont());
		int colCount = this.table.getColumnModel().getColumnCount();
		for (int i = 0; i < colCount; i++) {
			String colName = this.table.getModel().getColumnName(i);
			double width = metrics.getStringBounds(colName, this.table.getGraphics()).getWidth();

			this.table.getColumnModel().getColumn(i).setPreferredWidth(
					(int) width + padding);
		}
		//Enable okAction only while at least one client is selected
		this.table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate events during a drag are skipped, so the enabled state is computed
				// once, after the selection settles.
				if (e.getValueIsAdjusting()){
					return;
				}
				int rowCount = AddressSearchResultsDialog.this.table.getModel().getRowCount();
				// OK is enabled only when the table has rows and at least one of them is selected;
				// an empty result list therefore leaves OK disabled.
				boolean enableOK = rowCount >0  
				&& AddressSearchResultsDialog.this.table.getSelectedRowCount()>0;
				AddressSearchResultsDialog.this.okAction.setEnabled(enableOK);
			}
		});        
	}

	/**
	 * Meaningful only after the dialog has been closed by one of its actions or by the window
	 * close.
	 */
	public boolean hasBeenCancelled() {
		return this.cancelled;
	}

	public void setModel(AddressListModel results) {
		this.searchResultsModel = results;
	}
	
	/**
	 * Returns the bean of the first selected model, or null when nothing is selected.
	 */
	public AddressClient getSelectedAddress(){
		List<AddressModel> selected = this.searchResultsModel.getSelectedModels();
		return selected.isEmpty() ? null : selected.get(0).getBean();
	}

	@Override
	public Action getOKAction() {
		if (this.okAction == null)
			this.okAction = new OkAction();
		return this.okAction;
	}

	@Override
	public Action getCancelAction() {
		if (this.cancelAction == null)
			this.cancelAction = new CancelAction();
		return this.cancelAction;
	}

	/**
	 * Dialog strings such as the title and button labels are looked up in this shared resource
	 * map.
	 */
	public ResourceMap getResourceMap() {
		return ResourceHelper.getResourceMap();
	}

	/**
	 * Closing the window counts as cancelling, so callers see hasBeenCancelled return true.
	 */
	@Override
	protected void doCloseWindow() {
		this.cancelled = true;
		doCancel();
	}

	private final class OkAction extends AbstractAction {

		private OkAction() {
			super(getString("dialog.options.Ok"));
		}

		public void actionPerformed(ActionEvent actionEvent) {
			AddressSearchResultsDialog.this.cancelled = false;
			AddressSearchResultsDialog.this.close();
		}
	}

	private final class CancelAction extends AbstractAction {

		private CancelAction() {
			super(getString("dialog.options.Cancel"));
		}

		public void actionPerformed(ActionEvent actionEvent) {
			AddressSearchResultsDialog.this.cancelled = true;
			AddressSearchResultsDialog.this.close();
		}
	}
	private class ListClickListener extends MouseAdapter{
		/**
		 * A double-click confirms like OK even though OK may be disabled; if no row is selected,
		 * getSelectedAddress then returns null.
		 */
		public void mouseClicked(MouseEvent e) {
			if( e.getClickCount() == 2 ){
				AddressSearchResultsDialog.this.cancelled = false;
				AddressSearchResultsDialog.this.close();
			}

		}
	}
}
