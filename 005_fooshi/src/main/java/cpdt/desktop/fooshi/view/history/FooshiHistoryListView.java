package cpdt.desktop.fooshi.view.history;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;
import com.jgoodies.uif.builder.PopupMenuBuilder;
import com.jgoodies.uif.util.Modes;

import cpdt.client.dr.DRSortValueExtractorFactory;
import cpdt.desktop.comparators.ProductComparator;
import cpdt.desktop.fooshi.FooshiResourceHelper;
import cpdt.desktop.pmodel.ProductNameProvider;
import cpdt.desktop.pmodel.dr.DRModel;
import cpdt.desktop.pmodel.history.DRHistoryList;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.history.DRHistoryListView;
import cpdt.desktop.view.renderers.CountryCodeComboRenderer;
import cpdt.desktop.view.renderers.CountryCodeKeySelectionManager;
import cpdt.desktop.view.renderers.CustomerComboBoxRenderer;
import cpdt.desktop.view.renderers.DRStatusOverrideTableCellRendererWrapper;
import cpdt.desktop.view.renderers.InternationalizedDescriptionComboBoxRenderer;
import cpdt.desktop.view.renderers.InternationalizedDescriptionKeySelectionManager;
import cpdt.desktop.view.renderers.OptionSetTableCellRenderer;
import cpdt.desktop.view.renderers.PhysicalCharacteristicsTableCellRenderer;
import cpdt.desktop.view.renderers.ProductTableCellRenderer;
import cpdt.desktop.view.table.BDTToolbarFactory;
import cpdt.desktop.view.table.DateCellRenderer;
import cpdt.desktop.view.table.SimpleWrappedBeanTableFormat;
import cpdt.desktop.view.table.WrappedBeanTable;
import cpdt.desktop.view.table.sorting.LazySortingStrategySelector;
import cpdt.desktop.view.table.sorting.SortedLazyEventTableModel;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.SortCriteria;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXDatePicker;

/**
 * History list view with order-specific columns, region-aware advanced search and extra actions.
 * Subclasses supply the options comparator.
 */
public abstract class FooshiHistoryListView<S extends DRModel> extends DRHistoryListView<S> {
	
	/** The selected province combo box used by the advanced search view */
	private JComboBox cbxProvince;

	/** The province text input used by the advanced search view, used for non-canadian or american addresses */
	private JTextField txtProvince;

	
	/** The label used for both state and province, region is the formal name for this field */
	private JLabel lblProvinceState;

	/**
	 * Fooshi specific actions
	 */
	private Action ishReprint;
	private Action trackPackages;
	protected Action unVoidDR;
	
	public FooshiHistoryListView(DRHistoryList<S> historyModel) {
		super(historyModel);
	}

	/**
	 * Constructs the table for the Delivery Request History List view
	 *
	 * @return the history table
	 */
	protected WrappedBeanTable createDRTable() {

		// read the column names and properties
		String poHeader = getResourceMap().getString(
				"historyListPanel.drColumnName.orderId");
		String folderHeader = getResourceMap().getString(
				"historyListPanel.drColumnName.folder");
		String pinHeader = getResourceMap().getString(
				"historyListPanel.drColumnName.pin");
		String moboHeader = getResourceMap().getString(
				"historyListPanel.drColumnName.mobo"); 
		String ref1Header = getResourceMap().getString(
				"historyListPanel.drColumnName.ref1");
		String ref2Header = getResourceMap().getString(
				"historyListPanel.drColumnName.ref2");
		String toHeader = getResourceMap().getString(
				"historyListPanel.drColumnName.to");
		String itemHeader = getResourceMap().getString(
				"historyListPanel.drColumnName.item");
		String productServiceHeader = getResourceMap().getString(
				"historyListPanel.drColumnName.service");
		String optionsHeader = getResourceMap().getString(
				"historyListPanel.drColumnName.options");
		String transDate = getResourceMap().getString(
		"historyListPanel.mftColumnName.transmissionDate");

		// Headers, properties and sort criteria are matched by position and must each keep 11
		// entries in the same order. Columns are later looked up by header text, so the headers
		// must be distinct.
		String[] columnNames = new String[]{poHeader,folderHeader,pinHeader, moboHeader,	ref1Header, 
				ref2Header, toHeader, itemHeader, productServiceHeader, optionsHeader, transDate};

		String[] columnProperties = new String[]{"reconcileDetails.poNumber", "reconcileDetails.jobName", "deliverySpec.reference.itemId", 
				"settlementDetails.mailedOnBehalfOfCustomer", "deliverySpec.reference.customerRef1", "deliverySpec.reference.customerRef2",
				"deliverySpec.destination.recipient.name", "deliverySpec.itemSpecification.physicalCharacteristics", "deliverySpec.productId",
				"deliverySpec.options", "reconcileDetails.reconcileDate"};

		// get the option comparator
		Comparator optionComparator = getOptionComparator();

		// extract sort criteria
		SortCriteria[] sortCriteria = new SortCriteria[] { 	SortCriteria.PONumber,
															SortCriteria.ReconcileJobName,
		                                                    SortCriteria.PIN, 
		                                                    SortCriteria.MoBoCustomerID,
		                                                    SortCriteria.OrderID,
		                                                    SortCriteria.DSCustomerRef2,
		                                                    SortCriteria.DestName,
		                                                    null,
		                                                    null,
		                                                    null,
		                                                    SortCriteria.ReconcileDate};

		// create the table format
		SimpleWrappedBeanTableFormat<DeliveryRequest, DRModel> drListFormat = new SimpleWrappedBeanTableFormat<DeliveryRequest, DRModel>(DeliveryRequest.class, DRModel.class, columnProperties, columnNames);
		// set the custom column comparators
		drListFormat.setColumnComparator(8,new ProductComparator());
		// A null comparator leaves the options column (model index 9) without a custom comparator.
		// The product column at index 8 always has one.
		if(optionComparator!=null){
			drListFormat.setColumnComparator(9,optionComparator);                    
		}

		// create the table model
		SortedLazyEventTableModel<S, DeliveryRequestId, SortCriteria> tableModel = new SortedLazyEventTableModel<S, DeliveryRequestId, SortCriteria>(getHistoryModel().getList(), drListFormat);
		// Sort criteria are given by model column. The item, service and options columns have no
		// SortCriteria entry.
		tableModel.setSortingStrategySelector(new LazySortingStrategySelector(sortCriteria));
		tableModel.setSortValueExtractorFactory(new DRSortValueExtractorFactory());
		
		WrappedBeanTable drTable = new WrappedBeanTable("tblHistoryList", this.getClass(), tableModel);
		drTable.setBorder(new EmptyBorder(0, 0, 0, 0));

		// set the table selection model
		drTable.setSelectionModel(getHistoryModel().getListSelectionModel());

		// modify the mobo column
		TableColumn moboColumn = drTable.getColumn(moboHeader);
		
		// if we only were granted access to one mobo ... remove the column
		if(getAdvancedSearchAdapter().getMoboCustomerList().getList().size() <= 1) {
			// This removes the column from the table's column model only. Model indexes, including
			// 8 and 9 for the comparators, stay the same. The mobo header must not be looked up
			// after this.
			drTable.removeColumn(moboColumn);
		}
		else {
			moboColumn.setMaxWidth(200);
		}

		// set certain column properties
		drTable.getColumn(poHeader).setMaxWidth(120);
		drTable.getColumn(folderHeader).setMaxWidth(200);
		
		// Use the status override renderer for the order column
		TableColumn poColumn = drTable.getColumn(poHeader);
		poColumn.setCellRenderer(new DRStatusOverrideTableCellRendererWrapper(getResourceMap(), false));
		
		drTable.getColumn(pinHeader).setMaxWidth(200);
		drTable.getColumn(ref1Header).setMaxWidth(200);
		drTable.getColumn(ref2Header).setMaxWidth(250);

		// set the special renderer for the item column
		TableColumn itemColumn = drTable.getColumn(itemHeader);
		itemColumn.setCellRenderer(new PhysicalCharacteristicsTableCellRenderer(drTable, getUnitsValueModel()));

		// set the special renderer for the product column
		TableColumn productColumn = drTable.getColumn(productServiceHeader);
		productColumn.setCellRenderer(new ProductTableCellRenderer(new ProductNameProvider()));

		// set the special renderer for the options column
		TableColumn optionsColumn = drTable.getColumn(optionsHeader);
		optionsColumn.setCellRenderer(new OptionSetTableCellRenderer(getOptionOrder()));

		// set the special renderer for the transmission date column
		TableColumn transDateColumn = drTable.getColumn(transDate);
		// Formats as yyyyMMdd HH:mm:ss on a 24-hour clock, in the default time zone.
		transDateColumn.setCellRenderer(new DateCellRenderer(new SimpleDateFormat("yyyyMMdd HH:mm:ss")));
		return drTable;
	}
	
	/**
	 * Builds the advanced search panel with separate region search criteria
	 */
	protected JComponent getAdvancedSearchPanel() {		
		CellConstraints cc = new CellConstraints();

		// Columns 1, 3/5 and 7/9 hold the buttons, the left label/field pair and the right
		// label/field pair. Column 10 absorbs extra width. Odd rows hold content and even rows are
		// 2dlu gaps.
		final FormLayout searchLayout = new FormLayout("p, 3dlu, right:default, 3dlu, p, 4dlu, right:default, 3dlu, fill:d, fill:p:grow",
												 	   "p,2dlu,p,2dlu,p,2dlu,p,2dlu,p");
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(searchLayout, FooshiResourceHelper.getResourceMap());
		builder.setBorder(Borders.DLU7_BORDER);

		JComboBox cbxMoboCustomer = null;

		// This uses the same threshold as the table's mobo column. The customer selector appears
		// only when more than one customer is available.
		if(getAdvancedSearchAdapter().getMoboCustomerList().getList().size() > 1) {
			cbxMoboCustomer = BDTComponentFactory.createComboBox("moboCustomerId",getAdvancedSearchAdapter().getMoboCustomerList(), new CustomerComboBoxRenderer());
		}		
		
		JComboBox cbxCostCenter = BDTComponentFactory.createComboBox("costCentreId", getAdvancedSearchAdapter().getCostCenterSelectionInList(), null);
		JComboBox cbxCountry = BDTComponentFactory.createComboBox("countryCode", getAdvancedSearchAdapter().getCountrySelectionInList(), new CountryCodeComboRenderer(), new CountryCodeKeySelectionManager());
		
		// the region combo is used for Canada and the USA, the text field below for other countries
		cbxProvince = BDTComponentFactory.createComboBox("region", getAdvancedSearchAdapter().getRegionSelectionInList(), new InternationalizedDescriptionComboBoxRenderer(), new InternationalizedDescriptionKeySelectionManager());
		
		txtProvince = BDTComponentFactory.createTextField("internationalProvince", getAdvancedSearchAdapter());
		// The free-text province starts hidden, so the region combo is shown until a country
		// outside Canada and the USA is chosen.
		txtProvince.setVisible(false);
		
		JComboBox cbxService = BDTComponentFactory.createComboBox("service", getAdvancedSearchAdapter().getServiceList(), new InternationalizedDescriptionComboBoxRenderer(), new InternationalizedDescriptionKeySelectionManager());
		
		lblProvinceState = BDTComponentFactory.createLabel(getResourceMap(), "historyListPanel.advancedSearch.province");

		JTextField txtOrderId = BDTComponentFactory.createTextField("orderId", getAdvancedSearchAdapter());
		txtOrderId.setColumns(30);
		JTextField txtName = BDTComponentFactory.createTextField("name", getAdvancedSearchAdapter());
		JTextField txtCompany = BDTComponentFactory.createTextField("company", getAdvancedSearchAdapter());
		JTextField txtFolder = BDTComponentFactory.createTextField("folder", getAdvancedSearchAdapter());
		txtFolder.setColumns(30);
		JButton clearButton = BDTComponentFactory.createActionButton(resetAdvancedSearch);
		JButton searchButton = BDTComponentFactory.createActionButton(performAdvancedSearch);
		
		builder.add(clearButton, cc.xy(1,1));
		builder.add(searchButton, cc.xy(1,3));
		
		// row 1
		builder.addI15dLabel("historyListPanel.advancedSearch.transmissionDateFrom", cc.xy(3, 1));
		builder.add(getDatePanel(), cc.xy(5, 1));
		
		builder.addI15dLabel("drPanel.sendTo.orderIdRef", cc.xy(7, 1));
		builder.add(txtOrderId, cc.xy(9, 1));

		// row 3 - name
		builder.addI15dLabel("historyListPanel.advancedSearch.name", cc.xy(3, 3));
		builder.add(txtName, cc.xy(5, 3));
		
		// row 3 - company name
		builder.addI15dLabel("historyListPanel.advancedSearch.company", cc.xy(7, 3));
		builder.add(txtCompany, cc.xy(9, 3));

		// row 5 - country and province
		builder.addI15dLabel("historyListPanel.advancedSearch.country", cc.xy(3, 5));
		builder.add(cbxCountry, cc.xy(5, 5));
		builder.add(lblProvinceState, cc.xy(7, 5));
		
		// The combo and the text field share cell (9,5). Visibility decides which one shows, and
		// updateRegionAndPostal keeps exactly one visible.
		builder.add(cbxProvince, cc.xy(9, 5));
		builder.add(txtProvince, cc.xy(9, 5));
		
		// row 7 - service and cost centre					
		builder.addI15dLabel("historyListPanel.advancedSearch.service", cc.xy(3, 7));
		builder.add(cbxService, cc.xy(5, 7));            
		
		builder.addI15dLabel("historyListPanel.advancedSearch.costCentre", cc.xy(7, 7));
		builder.add(cbxCostCenter, cc.xy(9, 7));
		
		// row 9 - folder and mobo customer
		builder.addI15dLabel("historyListPanel.advancedSearch.folder", cc.xy(3, 9));
		builder.add(txtFolder, cc.xy(5, 9));				

		if(cbxMoboCustomer!=null) {
			builder.addI15dLabel("mobo.objectname", cc.xy(7, 9));
			builder.add(cbxMoboCustomer, cc.xy(9,9));
		}

		return builder.getPanel();
	}

	/**
	 * Gets the date input panel to be displayed in the first row of the advanced search
	 *
	 * @return the date range panel
	 */
	private JPanel getDatePanel() {

		CellConstraints cc = new CellConstraints();
		final FormLayout formLayout = new FormLayout("f:p:g, 3dlu, p, 3dlu, f:p:g",
				"p");
		// Labels in this panel are resolved through ResourceHelper's map, not the Fooshi resource
		// map used by the enclosing panel.
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(formLayout, ResourceHelper.getResourceMap());

		JXDatePicker startDate = BDTComponentFactory.createDateField("startDate", getAdvancedSearchAdapter());
		JXDatePicker endDate = BDTComponentFactory.createDateField("endDate", getAdvancedSearchAdapter());

		builder.add(startDate, cc.xy(1,1));
		builder.addI15dLabel("historyListPanel.advancedSearch.referenceDateTo", cc.xy(3, 1));
		builder.add(endDate, cc.xy(5,1));

		return builder.getPanel();
	}
	
	/**
	 * Initialize the actions for the history list
	 */
	@Override
	protected void initActions() {
		// The parent actions, such as openDR, must exist before the toolbar and popup menu are
		// built. The Fooshi actions are then fetched from the model by key.
		super.initActions(); // initializes the ones defined in the parent class
		
		// now this view gets its own actions
		ishReprint = getHistoryModel().getAction("reprintISH");
		trackPackages = getHistoryModel().getAction("trackPackages");
		unVoidDR = getHistoryModel().getAction("unVoidDR");
	}
	
	/**
	 * Adds the Fooshi actions to the main toolbar
	 */
	protected void addMainToolbarActions(BDTToolbarFactory builder) {
		// Reprint appears only on the toolbar, and un-void appears only in the popup menu.
		builder.add(trackPackages);
		builder.add(ishReprint);
	}
	
	/**
	 * The comparator used to sort the options column, or null to use none
	 */
	protected abstract Comparator getOptionComparator();
	
	/**
	 * This depends on initActions having run first. Otherwise the actions added here are still
	 * unset.
	 */
	protected JPopupMenu buildRightClickMenus()
	{
		JPopupMenu menu = new JPopupMenu();

		PopupMenuBuilder builder = new PopupMenuBuilder(menu);
		builder.setIconVisibleMode(Modes.ALWAYS);
		builder.add(openDR);
		builder.add(trackPackages);
		builder.add(unVoidDR);
		
		return menu;
	}
	
	/**
	 * Listen for the selection of the country so that we can
	 * pick the correct regional and postal code input controls
	 *
	 */
	protected void initEvents() {
		// The parent events are wired first. The country listener is then added on top of them.
		super.initEvents();

		(getAdvancedSearchAdapter().getValueModel("countryCode")).addPropertyChangeListener(
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						updateRegionAndPostal();			
					}          
				});
	}
	
	/**
	 * Updates the region and postal panels depending upon the value of the country code
	 */
	private void updateRegionAndPostal() {
		CountryCode countryCode = (CountryCode)getAdvancedSearchAdapter().getValue("countryCode");
		
		// With no country selected, the province controls and label are left as they were.
		if(countryCode==null) {
			return;
		}

		String provStateKey;

		if(countryCode.equals(CountryCode.CANADA)) {
			provStateKey = "historyListPanel.advancedSearch.province";

			cbxProvince.setVisible(true);
			txtProvince.setVisible(false);
		}
		else if(countryCode.equals(CountryCode.USA)) {
			provStateKey = "historyListPanel.advancedSearch.state";

			cbxProvince.setVisible(true);
			txtProvince.setVisible(false);
		}
		else {
			// Countries other than Canada and the USA keep the province label but take free text.
			provStateKey = "historyListPanel.advancedSearch.province";

			cbxProvince.setVisible(false);
			txtProvince.setVisible(true);                	
		}

		lblProvinceState.setText(ResourceHelper.getString(provStateKey));
	}

}
