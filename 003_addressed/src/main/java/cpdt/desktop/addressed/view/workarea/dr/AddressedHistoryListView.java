/*
 * Builds the Swing history view for addressed delivery requests: a sortable table of requests, a
 * right-click menu, a main toolbar and an advanced search panel. initActions looks up named
 * actions on the history model into fields, and the menu and toolbar builders then place those
 * fields. The table is driven by three parallel per-column arrays (header, bean property path,
 * sort criterion) whose positions must stay aligned. The table and the search panel both check the
 * size of the adapter's MOBO customer list, so the MOBO column and the MOBO search field appear
 * together only when that list has more than one entry.
 */
package cpdt.desktop.addressed.view.workarea.dr;

import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;
import com.jgoodies.uif.builder.PopupMenuBuilder;
import com.jgoodies.uif.util.Modes;

import cpdt.client.dr.DRSortValueExtractorFactory;
import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.addressed.PreferenceHelper;
import cpdt.desktop.comparators.ContractIdComparator;
import cpdt.desktop.comparators.ProductCategoryNameComparator;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.mailing.view.renderers.MailingInductionTypeCellRenderer;
import cpdt.desktop.pmodel.dr.DRModel;
import cpdt.desktop.pmodel.history.DRHistoryList;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.history.DRHistoryListView;
import cpdt.desktop.view.renderers.CustomerComboBoxRenderer;
import cpdt.desktop.view.renderers.CustomerTableCellRenderer;
import cpdt.desktop.view.renderers.DRStatusOverrideTableCellRendererWrapper;
import cpdt.desktop.view.renderers.PaymentMethodIdTableCellRenderer;
import cpdt.desktop.view.renderers.ProductCategoryListRenderer;
import cpdt.desktop.view.renderers.ProductCategoryRenderer;
import cpdt.desktop.view.table.BDTToolbarFactory;
import cpdt.desktop.view.table.DateCellRenderer;
import cpdt.desktop.view.table.SimpleWrappedBeanTableFormat;
import cpdt.desktop.view.table.WrappedBeanTable;
import cpdt.desktop.view.table.sorting.LazySortingStrategySelector;
import cpdt.desktop.view.table.sorting.SortedLazyEventTableModel;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.SortCriteria;

import java.text.SimpleDateFormat;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Overriding List view because of added menu items.
 */
public class AddressedHistoryListView extends DRHistoryListView<MailingDRModel> {

    /**
     * Actions taken from the history model by key in initActions; they stay null until that method
     * runs, so menu and toolbar building depends on it having run first.
     */
    private Action reprintSOM;
    private Action printDepositSOM;
    private Action previewSOM;
    private Action voidSOM;
    private Action printDistroPlanSummary;
    private Action printDistroPlanDetailed;
    private Action exportDistroPlan;

    public AddressedHistoryListView(DRHistoryList<MailingDRModel> historyModel) {
        super(historyModel);
    }

    /**
     * Overrides to add extra actions.
     * {@inheritDoc}
     * @see cpdt.desktop.view.history.DRHistoryListView#initActions()
     */
    @Override
    protected void initActions() {
        // The parent's actions, such as openDR, must be set up first because the menu and toolbar
        // below reuse them next to these.
        super.initActions();
        // Each key is looked up on the history model, so the view only holds references and the
        // model owns the action behaviour.
        this.reprintSOM = getHistoryModel().getAction("reprintISH");
        this.printDepositSOM = getHistoryModel().getAction("printDepositSom");
        this.previewSOM = getHistoryModel().getAction("openSomView");
        this.voidSOM = getHistoryModel().getAction("voidSom");
        this.printDistroPlanSummary = getHistoryModel().getAction("printDistroPlanSummary");
        this.printDistroPlanDetailed = getHistoryModel().getAction("printDistroPlanDetailed");
        this.exportDistroPlan = getHistoryModel().getAction("exportDistroPlan");
    }

    public String getOptionOrder() {
        return "";
     }

     /**
      * Returns the value model bound to the shared preference key "parcelInfo.units", so reads and
      * writes go to the application preference rather than to state held in this view.
      */
     public ValueModel getUnitsValueModel() {
        return PreferenceHelper
            .getPreferenceAdapter()
            .getValueModel("parcelInfo.units");
     }

     public String getHelpIdentifier() {
         return "addressed.views.drhistorylistview";
     }

     /**
      * Column headers in createDRTable resolve against this addressed resource map, while the
      * advanced search labels below resolve against ResourceHelper's map.
      */
     public ResourceMap getResourceMap() {
         return AddressedResourceHelper.getResourceMap();
     }

    /**
     * Overrides to customise menu.
     * @return the popup menu
     */
    protected javax.swing.JPopupMenu buildRightClickMenus() {

        JPopupMenu menu = new JPopupMenu();
        PopupMenuBuilder builder = new PopupMenuBuilder(menu);
        // Icons are shown on every menu item whatever the global default is.
        builder.setIconVisibleMode(Modes.ALWAYS);
        builder.add(super.openDR);
        builder.add(this.reprintSOM);
        builder.add(this.printDepositSOM);
        builder.add(this.previewSOM);
        builder.add(this.voidSOM);

        // The separator splits the statement-of-mailing actions above from the distribution plan
        // actions below.
        builder.addSeparator();
        builder.add(this.printDistroPlanSummary);
        builder.add(this.printDistroPlanDetailed);
        builder.add(this.exportDistroPlan);

        return menu;
    }

    /**
     * Creates and loads up the table for the history model build the model for the table.
     * @return the table
     */
    protected WrappedBeanTable createDRTable() {

        // Header texts double as column identifiers: later getColumn calls look columns up by
        // these strings, so they must be distinct.
        String productCategory = getResourceMap().getString("historyListPanel.mftColumnName.productCategory");
        String orderId = getResourceMap().getString("historyListPanel.mftColumnName.orderId");
        String customerRef = getResourceMap().getString("historyListPanel.mftColumnName.customerRef");
        String mobo = getResourceMap().getString("historyListPanel.drColumnName.mobo");

        String mailingType = getResourceMap().getString("historyListPanel.mftColumnName.mailingType");

        String mailingDate = getResourceMap().getString("historyListPanel.mftColumnName.mailingDate");
        String paymentMethod = getResourceMap().getString("historyListPanel.mftColumnName.paymentMethod");
        String contractId = getResourceMap().getString("historyListPanel.mftColumnName.contractId");
        String payerId = getResourceMap().getString("historyListPanel.mftColumnName.payerId");

        String folder = getResourceMap().getString("historyListPanel.drColumnName.folder");
        String transDate = getResourceMap().getString("historyListPanel.mftColumnName.transmissionDate");

        // Column order here fixes index positions used by the property and sort arrays and by
        // setColumnComparator; all three arrays hold 11 entries in the same order.
        String[] columnNames =
            new String[] {
                productCategory,
                orderId,
                customerRef,
                mobo,
                mailingType,
                mailingDate,

                folder,
                paymentMethod,
                contractId,
                payerId,
                transDate };
        // Each entry is a property path on the DeliveryRequest for the header at the same index,
        // e.g. index 6 (folder) reads reconcileDetails.jobName.
        String[] columnProperties =
            new String[] {
                "category",
                "reconcileDetails.poNumber",
                "deliveryRequestReference.customerRef",
                "settlementDetails.mailedOnBehalfOfCustomer",
                "inductionSpec.mailingInductionTypeCode",
                "settlementDetails.mailingDate",
                "reconcileDetails.jobName", 
                "settlementDetails.payment.method",
                "settlementDetails.contractId",
                "settlementDetails.paidByCustomer",
                "reconcileDetails.reconcileDate" 
                };

        // Index 4 (mailing type) and index 7 (payment method) have no SortCriteria; every other
        // column maps to one.
        SortCriteria[] sortCriteria =
            new SortCriteria[] {
                SortCriteria.Category,
                SortCriteria.PONumber,
                SortCriteria.CustomerRef,
                SortCriteria.MoBoCustomerID,
                null,
                SortCriteria.MailingDate, 
                SortCriteria.ReconcileJobName,
                null,
                SortCriteria.ContractID,
                SortCriteria.PaidByCustomerID,
                SortCriteria.ReconcileDate 
                };

        SimpleWrappedBeanTableFormat<DeliveryRequest, DRModel> drListFormat =
            new SimpleWrappedBeanTableFormat<DeliveryRequest, DRModel>(
                DeliveryRequest.class,
                DRModel.class,
                columnProperties,
                columnNames);

        // Index 0 is the product category column and index 8 the contract id column, matching the
        // arrays above; reordering columns means updating these indexes.
        drListFormat.setColumnComparator(0,new ProductCategoryNameComparator());
        drListFormat.setColumnComparator(8,new ContractIdComparator());
        
        // The table model reads the history model's list directly, so it shows whatever that list
        // currently holds.
        SortedLazyEventTableModel<MailingDRModel, DeliveryRequestId, SortCriteria> tableModel =
            new SortedLazyEventTableModel<MailingDRModel, DeliveryRequestId, SortCriteria>(
                getHistoryModel().getList(),
                drListFormat);
        // The selector receives the per-column criteria array, which ties each column index to its
        // SortCriteria.
        tableModel.setSortingStrategySelector(new LazySortingStrategySelector(sortCriteria));
        tableModel.setSortValueExtractorFactory(new DRSortValueExtractorFactory());

        WrappedBeanTable drTable = new WrappedBeanTable("tblHistoryList", this.getClass(), tableModel);
        drTable.setBorder(new EmptyBorder(0, 0, 0, 0));
        // The table uses the history model's selection model, so selection is state shared with
        // the model rather than held by the table alone.
        drTable.setSelectionModel(getHistoryModel().getListSelectionModel());

        // only display a MOBO column if we have multiple mobos.
        if (getAdvancedSearchAdapter().getMoboCustomerList().getList().size() <= 1) {
            // Removal happens when the list has zero or one entry; columns are found by header
            // text afterwards, so renderers still attach correctly even though view indexes shift.
            TableColumn moboColumn = drTable.getColumn(mobo);
            drTable.removeColumn(moboColumn);
        }

        //add in renderers for various fields
        TableColumn orderIdColumn = drTable.getColumn(orderId);
        // Renderers are set per column after the MOBO column may have been removed, using name
        // lookups that do not depend on position.
        orderIdColumn.setCellRenderer(new DRStatusOverrideTableCellRendererWrapper(getResourceMap(), true));

        TableColumn categoryColumn = drTable.getColumn(productCategory);
        categoryColumn.setCellRenderer(new ProductCategoryRenderer());

        TableColumn mailingTypeColumn = drTable.getColumn(mailingType);
        mailingTypeColumn.setCellRenderer(new MailingInductionTypeCellRenderer(getHistoryModel().getList()));

        TableColumn mailingDateColumn = drTable.getColumn(mailingDate);
        // Mailing date shows the day only, as year, month and day digits with no separators.
        mailingDateColumn.setCellRenderer(new DateCellRenderer(new SimpleDateFormat("yyyyMMdd")));

        TableColumn ccMOPColumn = drTable.getColumn(paymentMethod);
        ccMOPColumn.setCellRenderer(new PaymentMethodIdTableCellRenderer());

        TableColumn paidByColumn = drTable.getColumn(payerId);
        paidByColumn.setCellRenderer(new CustomerTableCellRenderer());

        // constrain the width of the folder column
        TableColumn folderCol = drTable.getColumn(folder);
        // The width cap is in pixels, so long folder names are cut off instead of widening the
        // column.
        folderCol.setMaxWidth(120);

        TableColumn transDateColumn = drTable.getColumn(transDate);
        // Transmission date adds the time to the second after the day digits.
        transDateColumn.setCellRenderer(new DateCellRenderer(new SimpleDateFormat("yyyyMMdd HH:mm:ss")));

        return drTable;
    }

    /**
	 * {@inheritDoc}
	 */
    protected void addMainToolbarActions(BDTToolbarFactory builder) {
        // The toolbar carries only the first four menu actions; void and the distribution plan
        // actions are reachable only from the right-click menu.
        builder.add(super.openDR);
        builder.add(this.reprintSOM);
        builder.add(this.printDepositSOM);
        builder.add(this.previewSOM);
    }

    /**
     * Overrides to include the new advanced search fields.
     * {@inheritDoc}
     * @see cpdt.desktop.view.history.DRHistoryListView#getAdvancedSearchPanel()
     */
    protected JComponent getAdvancedSearchPanel() {

        CellConstraints cc = new CellConstraints();
        // Columns are: buttons, right-aligned labels, fields, an extra preferred-size column and a
        // growing filler; rows 1, 3, 5, 7 and 9 hold content with 2dlu gaps between them.
        FormLayout layout = new FormLayout(
                        "p, 3dlu, right:default, 3dlu, p, 3dlu, p, fill:p:grow",
                        "p,2dlu,p,2dlu,p,2dlu,p,2dlu,p");
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, ResourceHelper.getResourceMap());
        builder.setBorder(Borders.DLU7_BORDER);

        // Stays null unless the MOBO list has more than one entry; the null check further down
        // decides whether row 9 is filled.
        JComboBox cbxMoboCustomer = null;
        // only put in a mobo component if need be.
        if (getAdvancedSearchAdapter().getMoboCustomerList().getList().size() > 1) {
            // The combo is bound to the adapter's MOBO customer selection and rendered with
            // customer-specific cells.
            cbxMoboCustomer = BDTComponentFactory.createComboBox(
                "moboCustomerId",
                 getAdvancedSearchAdapter().getMoboCustomerList(),
                  new CustomerComboBoxRenderer());
        }

        JComboBox cbxCostCenter = BDTComponentFactory.createComboBox(
            "costCentreId",
             getAdvancedSearchAdapter().getCostCenterSelectionInList(),
              null);

        JComboBox cbxProduct = BDTComponentFactory.createComboBox(
            "productCategory",
             getAdvancedSearchAdapter().getProductCategorySelectionInList(),
              new ProductCategoryListRenderer());


        // The folder text field is bound to the adapter's "folder" property, the same data the
        // table shows in its folder column.
        JTextField txtFolder = BDTComponentFactory.createTextField(
                "folder",
                 getAdvancedSearchAdapter());

        // Both buttons run the inherited reset and search actions, so this panel only lays them
        // out.
        JButton clearButton = BDTComponentFactory.createActionButton(resetAdvancedSearch);
        JButton searchButton = BDTComponentFactory.createActionButton(performAdvancedSearch);

        builder.add(clearButton, cc.xy(1,1));
        builder.add(searchButton, cc.xy(1,3));

        builder.addI15dLabel("historyListPanel.advancedSearch.transmissionDateFrom", cc.xy(3,1));
        // The date range panel sits in the field column beside the transmission date label.
        builder.add(getDatePanel(), cc.xy(5,1));
        
        builder.addI15dLabel("historyListPanel.advancedSearch.productType", cc.xy(3,3));
        builder.add(cbxProduct, cc.xy(5,3));

        builder.addI15dLabel("historyListPanel.advancedSearch.costCentre", cc.xy(3,5));
        builder.add(cbxCostCenter, cc.xy(5,5));

        builder.addI15dLabel("historyListPanel.advancedSearch.folder", cc.xy(3,7));
        builder.add(txtFolder, cc.xy(5,7));

        if (cbxMoboCustomer != null) {
            // Row 9 is reserved in the layout either way; it is filled only when the MOBO combo
            // was created.
            builder.addI15dLabel("mobo.objectname", cc.xy(3,9));
            builder.add(cbxMoboCustomer, cc.xy(5,9));
        }

        return builder.getPanel();

    }

    /**
     * Builds the start/end date range panel for the advanced search.
     * @return the date panel
     */
    private JPanel getDatePanel() {

        CellConstraints cc = new CellConstraints();
        // The two date fields use fill-and-grow columns of equal weight, so extra width is split
        // evenly between them around the middle label.
        FormLayout layout = new FormLayout(
                        "f:p:g, 3dlu, p, 3dlu, f:p:g",
                        "p");
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, ResourceHelper.getResourceMap());

        // Start and end dates are bound to the adapter's "startDate" and "endDate" properties, so
        // the range is read from the adapter when a search runs.
        JXDatePicker startDate =
            BDTComponentFactory.createDateField(
                "startDate",
                getAdvancedSearchAdapter());

        JXDatePicker endDate =
            BDTComponentFactory.createDateField(
                "endDate",
                getAdvancedSearchAdapter());

        builder.add(startDate, cc.xy(1,1));
        builder.addI15dLabel("historyListPanel.advancedSearch.referenceDateTo", cc.xy(3,1));
        builder.add(endDate, cc.xy(5,1));

        return builder.getPanel();
    }

}
