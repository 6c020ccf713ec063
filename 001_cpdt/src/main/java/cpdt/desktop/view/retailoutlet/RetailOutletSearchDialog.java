/*
 * A modal dialog for finding a retail outlet by postal code, by province and city, or by site id,
 * then picking one from a sortable results table. Every input, button and table model is bound to
 * one RetailOutletAdapter, which holds the search criteria, the results and the table selection.
 * Selecting a row fills a read-only address preview. When the adapter's closedByDone value turns
 * true, the dialog marks itself not cancelled and closes, after which callers read
 * hasBeenCancelled and the selected outlet id or address.
 */
package cpdt.desktop.view.retailoutlet;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.swing.DefaultEventTableModel;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.retailoutlet.RetailOutletAdapter;
import cpdt.desktop.pmodel.retailoutlet.RetailOutletModel;
import cpdt.desktop.util.MailingAddressUtil;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.renderers.InternationalizedDescriptionComboBoxRenderer;
import cpdt.desktop.view.renderers.InternationalizedDescriptionKeySelectionManager;
import cpdt.desktop.view.renderers.ToStringKeySelectionManager;
import cpdt.desktop.view.table.SimpleWrappedBeanTableFormat;
import cpdt.desktop.view.table.WrappedBeanTable;
import cpdt.desktop.view.table.sorting.BasicSortedEventTableModel;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.PostalZipDocumentFilter;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.OutletId;
import cpdt.domain.common.RetailOutlet;
import cpdt.rule.util.ApplicationMessages;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

@SuppressWarnings("serial")
public class RetailOutletSearchDialog extends BDTAbstractDialog {

    /**
     * Shared state for the whole dialog: the criteria fields, the search and select actions, the
     * result list and the selection model all come from this adapter.
     */
    private final RetailOutletAdapter adapter;
    
    /**
     * Starts true so that any close other than the select path, such as the Cancel button or
     * closing the window, reports a cancel; only the closedByDone listener sets it to false.
     */
    private boolean isCancelled = true;
    
    // search criteria components
    private JTextField postalCodeTxt;
    private JTextField siteIdTxt;
    private JComboBox cityDd;
    private JComboBox provinceDd;
    
    private JTextArea selectedAddressTxt;
    private JScrollPane searchResultScrollPane;

    private JButton btnSearch;
    private JButton btnSelect;
    
    /**
     * Writes the address of the selected result into selectedAddressTxt; created in initComponents
     * once that text area exists.
     */
    private AddressRenderer selectedAddressRenderer;
    
    /**
     * Only the adapter is built here; the Swing components are created later in buildContent. The
     * criteria bean starts with a null id and an empty MailingAddress, and passes the caller's
     * searchOnlydeliveredTonight flag as its fourth constructor argument.
     */
    public RetailOutletSearchDialog(boolean searchOnlydeliveredTonight) {
        super(ViewUtils.getMainFrame(), ResourceHelper.getString("retailOutlets.searchDialog.title"), true);
        RetailOutlet searchCriteriaBean = new RetailOutlet(null, new MailingAddress(), false, searchOnlydeliveredTonight);
        adapter = new RetailOutletAdapter(new RetailOutletModel(searchCriteriaBean));
        
    }
    @Override
    public ResourceMap getResourceMap() {
        return ResourceHelper.getResourceMap();
    }

    /**
     * Delegates to the adapter; callers should check hasBeenCancelled first, since a cancelled
     * dialog still answers this call.
     */
    public OutletId getSelectedOutletId() {
        return adapter.getSelectedOutletId();
    }
    
    public MailingAddress getSelectedOutletAddr() {
        return adapter.getSelectedOutletAddr();
    }
    
    /**
     * Make the dialog resizable.
     * 
     * @see cpdt.desktop.view.util.BDTAbstractDialog#setResizable()
     */
    @Override
    protected void setResizable() {
        setResizable(true);     
    }
    
    /**
     * initComponents must run before initEventHandling and the layout code, because the listeners
     * use cityDd and selectedAddressRenderer and the builders place the component fields, all of
     * which stay null until initComponents runs.
     */
    @Override
    protected JComponent buildContent() {
         
        // initialise the components
        initComponents();
        
        // make the components responsive to data changes
        initEventHandling();
        
        // One CellConstraints instance is reused for all three builders; each xy call sets it
        // again before the component is added.
        CellConstraints cc = new CellConstraints();
        
        // define the layout for the search criteria
        FormLayout layoutCriteria =  new FormLayout(
         //selectby pcode  or   prov/city    or siteId  
            "pref, 7dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref",  
        "pref, 2dlu, pref");
        
        I15dPanelBuilder2 criteriaBuilder = new I15dPanelBuilder2(layoutCriteria, ResourceHelper.getResourceMap());
        // Odd columns hold content and even columns are gaps: 1 is the search-by label, 3 postal
        // code, 5 the first "or", 7 province, 9 city, 11 the second "or", 13 site id. The groups
        // make the four input columns equal in width, and the two "or" columns equal to each
        // other.
        layoutCriteria.setColumnGroups(new int[][] { { 3, 7, 9, 13 }, { 5, 11 } });
        
        criteriaBuilder.addI15dLabel("retailOutlets.searchDialog.searchBy", cc.xy(1, 1));
        criteriaBuilder.addI15dLabel("retailOutlets.searchDialog.postalCode", cc.xy(3, 1));
        criteriaBuilder.addI15dLabel("retailOutlets.searchDialog.province", cc.xy(7, 1));
        criteriaBuilder.addI15dLabel("retailOutlets.searchDialog.city", cc.xy(9, 1));
        criteriaBuilder.addI15dLabel("retailOutlets.searchDialog.siteId", cc.xy(13, 1));
        
        criteriaBuilder.add(postalCodeTxt, cc.xy(3, 3));
        criteriaBuilder.addI15dLabel("retailOutlets.searchDialog.or", cc.xy(5, 3));
        criteriaBuilder.add(provinceDd, cc.xy(7, 3));
        criteriaBuilder.add(cityDd, cc.xy(9, 3));
        // Together with the minimum size set in initComponents, this keeps the city combo from
        // collapsing when its list is empty.
        cityDd.setPreferredSize(new Dimension(100,22));
        criteriaBuilder.addI15dLabel("retailOutlets.searchDialog.or", cc.xy(11, 3));
        criteriaBuilder.add(siteIdTxt, cc.xy(13, 3));
        
        JPanel criteriaPanel = criteriaBuilder.getPanel();
        
        // place the search button in a panel
        JPanel searchBtnPanel = new JPanel();
        searchBtnPanel.add(btnSearch);
        
        // define the layout for the buttons
        FormLayout layoutSelect = new FormLayout("fill:pref:grow, 7dlu, pref, 4dlu, pref",
                "pref");
        
        // Gives the select and cancel buttons equal width.
        layoutSelect.setColumnGroups(new int[][] { { 3, 5 } });
        
        I15dPanelBuilder2 selectBuilder = new I15dPanelBuilder2(layoutSelect, ResourceHelper.getResourceMap());
        
        // The preview takes the growing first column, so extra width goes to the address and not
        // to the buttons.
        selectBuilder.add(selectedAddressTxt,
                cc.xy(1, 1, CellConstraints.RIGHT, CellConstraints.TOP));
        selectBuilder.add(btnSelect, cc.xy(3, 1, CellConstraints.RIGHT, CellConstraints.TOP));
        selectBuilder.add(createCancelButton(), cc.xy(5, 1, CellConstraints.RIGHT, CellConstraints.TOP));
        
        JPanel selectBtnPanel = selectBuilder.getPanel();
               
        // define the layout for the entire dialog
        FormLayout layout = new FormLayout("fill:default:grow",
                "pref, 4dlu, pref, 7dlu, pref, 4dlu, fill:pref:grow, 4dlu, pref");
                        
        // create the builder with the default margins
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, ResourceHelper.getResourceMap());
        
        builder.setDefaultDialogBorder();
        
        // add the components to the dialog
        builder.add(criteriaPanel, cc.xy(1, 1));
        builder.add(searchBtnPanel, cc.xy(1, 3));
        builder.addI15dSeparator("retailOutlets.searchDialog.searchResults", cc.xy(1, 5));
        // Row 7 is the only growing row, so when the resizable dialog gets taller, all the extra
        // height goes to the results table.
        builder.add(searchResultScrollPane, cc.xy(1, 7));
        builder.add(selectBtnPanel, cc.xy(1, 9));
          
        return builder.getPanel();
    }

    /**
     * Initialize the components.
     */
    private void initComponents() {
        // Bound to the criteria bean's nested postal code property; the document filter uses the
        // Canadian postal code rules while the user types.
        postalCodeTxt = BDTComponentFactory.createTextField("mailingAddress.postalZipCode",
                adapter, false, new PostalZipDocumentFilter(CountryCode.CANADA));
        
        postalCodeTxt.setPreferredSize(new Dimension(80, 22));
        
        // Bound to the criteria's outletId property.
        siteIdTxt = BDTComponentFactory.createTextField("outletId", adapter, 6, false);
        siteIdTxt.setPreferredSize(new Dimension(80, 22));
        
        // The province choices and the current selection come from the adapter's region list. The
        // key selection manager lets typing jump to an entry by its displayed description.
        provinceDd = BDTComponentFactory.createComboBox("mailingAddress.provState",
                adapter.getRegionSelectionInList(), new InternationalizedDescriptionComboBoxRenderer(),
                new InternationalizedDescriptionKeySelectionManager());

        // With no renderer given, the city entries use the combo's default display, and typing
        // matches against each entry's toString.
        cityDd = BDTComponentFactory.createComboBox("mailingAddress.city",
                adapter.getCitySelectionInList(),  null, new ToStringKeySelectionManager());
        
        // One Dimension instance serves as the minimum size for both combos.
        Dimension geoDim = new Dimension(100,22);
        
        cityDd.setMinimumSize(geoDim);
        provinceDd.setMinimumSize(geoDim);
        
        btnSearch = BDTComponentFactory.createActionButton("searchRetailOutlets", adapter);

        btnSelect = BDTComponentFactory.createActionButton("selectRetailOutlet", adapter);

        selectedAddressTxt = new JTextArea();
        selectedAddressTxt.setRows(4);
        selectedAddressTxt.setEditable(false);
        
        selectedAddressRenderer = new AddressRenderer(selectedAddressTxt);
        
        // create the search result table
        SortedList<RetailOutletModel> sortedList = adapter.getSearchResultModel();
        
        // columnProps and columnNames are parallel arrays: the property at index i is shown under
        // the header at index i, so both must keep the same length and order.
        String [] columnProps =  {
                "mailingAddress.address1",
                "mailingAddress.city",
                "mailingAddress.provState",
                "mailingAddress.postalZipCode",
                "code"
        };
        
        String [] columnNames  = {
          ResourceHelper.getString("retailOutlets.searchDialog.column.Address"),
          ResourceHelper.getString("retailOutlets.searchDialog.column.City"),  
          ResourceHelper.getString("retailOutlets.searchDialog.column.Province"),  
          ResourceHelper.getString("retailOutlets.searchDialog.column.PostalCode"),
          ResourceHelper.getString("retailOutlets.searchDialog.column.Site")  
        };
        
        // Rows are RetailOutletModel wrappers around RetailOutlet beans, and the column properties
        // are paths into the RetailOutlet bean.
        TableFormat<RetailOutletModel> tableFormat = new SimpleWrappedBeanTableFormat<>(
                RetailOutlet.class, RetailOutletModel.class, columnProps, columnNames);

        DefaultEventTableModel<RetailOutletModel> tableModel = 
            new BasicSortedEventTableModel<RetailOutletModel>(sortedList, tableFormat);

        JTable searchResultTable = new WrappedBeanTable("oresults",
                    this.getClass(), tableModel);
            
        // The table shares the adapter's selection model, so row clicks reach both the select
        // action and the preview listener in initEventHandling.
        searchResultTable.setSelectionModel(adapter.getSearchSelectionModel());
        searchResultScrollPane = ViewUtils.putInUndecoratedScrollPane(searchResultTable);
    }

    private void initEventHandling() {
        
        // cityDd enabled according to the adapter's cityEnabled property
        ViewUtils.addBooleanPropControlEnabler(cityDd, adapter, "cityEnabled", true);
        
        /*
         * Listen for changes in the selection of the search results table
         * and show the address of the selected outlet accordingly.
         */
        adapter.getSearchSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
               // Skips the intermediate events fired while a selection drags, so the address is
               // rendered once the selection settles.
               if (evt.getValueIsAdjusting()) {  // ignore mouse adjusting
                   return;
               }
               
               EventList<RetailOutletModel> selected =  
                   adapter.getSearchSelectionModel().getSelected();
               
               // An empty selection clears the preview. With several rows selected, only the first
               // one is shown.
               if (selected.isEmpty()) {
                   selectedAddressRenderer.renderAddress(null);
               } else {
                   selectedAddressRenderer.renderAddress(selected.get(0).getBean());
               }
            }
        });
        
        // close the dialog if the adapter's closedByDone updated to true
        adapter.getValueModel("closedByDone").addValueChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
               // Boolean.TRUE.equals means a change to false or to null leaves the dialog open.
               if (Boolean.TRUE.equals(evt.getNewValue())) {
                   // if closed by the dialogs Done button (select button), set isCancelled to false 
                   isCancelled = false;
                   close();
               }
            }
        });
    }
    
    /**
     * Stays true unless the select action set closedByDone, so a dialog that was closed any other
     * way reports a cancel.
     */
    public boolean hasBeenCancelled() {
        return isCancelled;
    }
    
    @Override
    public String getHelpIdentifier() {
        return "dialogs.outletsearch";
    }
    
    /**
     * Renders the supplied address for display purposes.
     */
    private class AddressRenderer {
        private JTextComponent displayComponent;
        
        public AddressRenderer(JTextComponent displayComponent) {
            this.displayComponent = displayComponent;
        }

        /**
         * A null outlet clears the text. An inactive outlet shows the localized closed-outlet
         * message in place of its address. Any other outlet shows its formatted mailing address.
         */
        public void renderAddress(RetailOutlet outlet) {
            if (outlet == null) {
                displayComponent.setText("");
            } else if (!outlet.isActive()) {
                String closedOutletString = BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.OUTLET_CLOSED);
                displayComponent.setText(closedOutletString);
            } else  {
                displayComponent.setText(MailingAddressUtil.formatAddress(outlet.getMailingAddress()));
            }
        }
    }
}
