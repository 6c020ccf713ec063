/*
 * Builds a Swing work-area view of the addresses in one address group: a collapsible
 * advanced-search frame above a sortable address table whose toolbar shows the address count.
 * Actions come from the shared group list model and from this group's SingleGroupAddressListModel,
 * so buildPanel runs initActions before assembling the toolbars and popup menu from those Action
 * fields. The table uses the list model's selection model, so selecting, right-clicking or
 * double-clicking rows drives the model's open, delete and group actions. The list model's
 * "displayAdvancedSearch" property controls whether the search frame is shown and which icon and
 * tooltip the advanced-find toolbar button carries.
 */
package cpdt.desktop.view.workarea.address;

import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.beans.PropertyAdapter;
import com.jgoodies.binding.beans.PropertyConnector;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;
import com.jgoodies.uif.builder.PopupMenuBuilder;
import com.jgoodies.uif.panel.SimpleInternalFrame;
import com.jgoodies.uif.util.Modes;

import cpdt.client.address.AddressSortValueExtractorFactory;
import cpdt.client.sortvalueextractor.SortValueExtractorFactory;
import cpdt.desktop.comparators.CountryCodeComparator;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.address.AddressEditAdapter;
import cpdt.desktop.pmodel.address.AddressGroupAdapter;
import cpdt.desktop.pmodel.address.AddressGroupListModel;
import cpdt.desktop.pmodel.address.AddressGroupWrapper;
import cpdt.desktop.pmodel.address.AddressModel;
import cpdt.desktop.pmodel.address.SingleGroupAddressListModel;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.renderers.CountryCodeTableCellRenderer;
import cpdt.desktop.view.renderers.RegionCellRenderer;
import cpdt.desktop.view.table.BDTToolbarFactory;
import cpdt.desktop.view.table.SimpleWrappedBeanTableFormat;
import cpdt.desktop.view.table.WrappedBeanTable;
import cpdt.desktop.view.table.sorting.LazySortingStrategySelector;
import cpdt.desktop.view.table.sorting.SortedLazyEventTableModel;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.LimitedLengthDocumentFilter;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.desktop.view.workarea.AbstractWorkAreaView;
import cpdt.domain.address.AddressClient;
import cpdt.domain.address.AddressClientId;
import cpdt.domain.address.AddressGroup;
import cpdt.domain.address.AddressGroupId;
import cpdt.domain.address.SortCriteria;

import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.table.TableColumn;

public class AddressListView extends AbstractWorkAreaView {

    private JToolBar mainToolbar, listPanelToolbar;
    private JPopupMenu rightClickPopup;
    private JTable table;
    private Action newAddress, openAddress, deleteAddress, findAddress,
            advancedFindAddress, refreshAddressCounts, addToGroup, removeFromGroup;
    private JMenu addToGroupMenu;
    /**
     * One listener instance is added to both the table and its scroll pane, so right-clicks on
     * rows and on the empty area below the last row open the same menu.
     */
    private TablePopupMenuListener tablePopupListener = new TablePopupMenuListener();
    private SingleGroupAddressListModel addressListModel;
    private AddressGroupAdapter addressGroupModel;
    private AddressEditAdapter addressSearchAdapter;
    private JButton advancedFindAddressBtn;

    /**
     * Only caches the search adapter and list model taken from the group adapter; no components
     * are built until buildPanel runs.
     */
    public AddressListView(AddressGroupAdapter addressGroupModel) {
        super(ResourceHelper.getIcon("addressListPanel.icon"),
                ResourceHelper.getString("addressListPanel.title"));
        this.addressGroupModel = addressGroupModel;
        addressSearchAdapter = addressGroupModel.getAddressSearchAdapter();
        addressListModel = addressGroupModel.getAddressListModel();
    }

    /**
     * New and delete come from the global group list model, while the rest come from this group's
     * list model, so they act on this table's selection; all must be set before the toolbars or
     * popup menu are built, since those read these fields.
     */
    private void initActions() {
        newAddress = BeanManager.getAddressGroupListModel().getAction("newAddress");
        deleteAddress = BeanManager.getAddressGroupListModel().getAction("deleteAddress");

        openAddress = addressListModel.getAction("openAddress");
        findAddress = addressListModel.getAction("quickFindAddresses");
        refreshAddressCounts = addressListModel.getAction("refreshAddressCounts");
        advancedFindAddress = addressListModel.getAction("advanceFindAddresses");
        addToGroup = addressListModel.getAction("addAddressesToGroup");
        removeFromGroup = addressListModel.getAction("removeAddressFromGroup");
    }

    /**
     * Built once; later calls keep the existing toolbar and button.
     */
    private void buildMainToolbar() {
        if (mainToolbar != null)
            return;

        // Toolbar components not actions.
        JTextField quickSearchCriteriaTxt = BDTComponentFactory.createTextField("quickSearchCriteria",
                new PropertyAdapter(addressListModel, "quickSearchCriteria"), false,
                new LimitedLengthDocumentFilter(100));
        quickSearchCriteriaTxt.setColumns(10);
        // Pressing Enter in the search field runs the quick find with a null event, the same as
        // clicking its toolbar button.
        quickSearchCriteriaTxt.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                if (e.getKeyChar() == '\n')
                    findAddress.actionPerformed(null);
            }
        });

        BDTToolbarFactory builder = new BDTToolbarFactory("ToolBar");
        builder.add(newAddress);
        builder.add(openAddress);
        builder.add(deleteAddress);
        builder.addSeparator();
        builder.add(quickSearchCriteriaTxt);
        builder.add(findAddress);
        builder.addGap(2);
        // The button is kept so the visibility controller can swap its icon and tooltip between
        // show and hide states.
        advancedFindAddressBtn = builder.add(advancedFindAddress);

        mainToolbar = builder.getToolBar();
    }

    /**
     * The order matters: the actions must exist before buildMainToolbar, buildListPanelToolbar and
     * buildRightClickMenu use them, and listPanelToolbar must exist before it is set on listPanel
     * below.
     */
    protected JComponent buildPanel() {
        initActions();
        buildMainToolbar();
        buildListPanelToolbar();
        buildRightClickMenu();

        CellConstraints cc = new CellConstraints();

        SimpleInternalFrame searchPanel = new SimpleInternalFrame(
                ResourceHelper.getIcon("addressListPanel.icon"),
                ResourceHelper.getString("addressListPanel.searchTitle"));
        AddressAdvancedSearchPanel advancedSearchPanel = new AddressAdvancedSearchPanel(
                addressListModel, addressSearchAdapter);
        searchPanel.setContent(advancedSearchPanel);
        // Registers the listener and applies the current property value at once, so the search
        // frame starts out shown or hidden to match the model.
        addBooleanPropVisibilityController(searchPanel, addressListModel,
                "displayAdvancedSearch", true);

        SimpleInternalFrame listPanel = new SimpleInternalFrame(
                ResourceHelper.getIcon("addressListPanel.icon"),
                ResourceHelper.getString("addressListPanel.title"));
        listPanel.setToolBar(listPanelToolbar);
        initTable();
        JScrollPane tableScrollPane = ViewUtils.putInUndecoratedScrollPane(table);
        // The popup listener goes on the scroll pane too, so a right-click below the last row,
        // where rowAtPoint returns -1, still shows the menu without changing the selection.
        tableScrollPane.addMouseListener(tablePopupListener);
        table.addMouseListener(tablePopupListener);
        // Double-click handling is separate from the popup listener, so a right-click never opens
        // an address.
        table.addMouseListener(new AddressListClickListener());
        listPanel.setContent(tableScrollPane);

        // One column and two rows: the search frame takes its preferred height and the list frame
        // grows to fill the remaining space.
        FormLayout outsideLayout = new FormLayout("fill:pref:grow",
                "fill:pref, fill:pref:grow");
        I15dPanelBuilder2 outsideBuilder = new I15dPanelBuilder2(outsideLayout,
                ResourceHelper.getResourceMap(), new JPanel());
        outsideBuilder.add(searchPanel, cc.xy(1, 1));
        outsideBuilder.add(listPanel, cc.xy(1, 2));
        return outsideBuilder.getPanel();
    }

    /**
     * The column names, property names and sort criteria arrays are matched by index, so column 7
     * is the country in all three; a column added or reordered in one array must be changed in the
     * others and in the comparator index below.
     */
    private void initTable() {
        if (table == null) {
            String countryHeader = ResourceHelper.getString("addressListPanel.columnName.country");
            String provStateHeader = ResourceHelper.getString("addressListPanel.columnName.provState");
            String[] columnNames = new String[] {
                    ResourceHelper.getString("addressListPanel.columnName.clientId"),
                    ResourceHelper.getString("addressListPanel.columnName.name"),
                    ResourceHelper.getString("addressListPanel.columnName.company"),
                    ResourceHelper.getString("addressListPanel.columnName.address1"),
                    ResourceHelper.getString("addressListPanel.columnName.city"),
                    provStateHeader,
                    ResourceHelper.getString("addressListPanel.columnName.postalCode"),
                    countryHeader
            };
            String[] columnProperties = new String[] {
                    "customerClientId",
                    "contactName",
                    "companyName",
                    "address1",
                    "city",
                    "provState",
                    "postalZipCode",
                    "countryCode"
            };
            SortCriteria[] sortCriteria = new SortCriteria[] {
                    SortCriteria.ClientID,
                    SortCriteria.Name,
                    SortCriteria.Company,
                    SortCriteria.Addr1,
                    SortCriteria.City,
                    SortCriteria.ProvState,
                    SortCriteria.PostalZipCode,
                    SortCriteria.Country,
            };
            SimpleWrappedBeanTableFormat<AddressClient, AddressModel> addressListFormat =
                    new SimpleWrappedBeanTableFormat<AddressClient, AddressModel>(
                            AddressClient.class, AddressModel.class, columnProperties, columnNames);
            // Index 7 is the countryCode column, which is compared with CountryCodeComparator
            // instead of the default comparison.
            addressListFormat.setColumnComparator(7, new CountryCodeComparator());
            SortedLazyEventTableModel<AddressModel, AddressClientId, SortCriteria> tableModel =
                    new SortedLazyEventTableModel<AddressModel, AddressClientId, SortCriteria>(addressListModel.getList(), addressListFormat);
            // The selector picks a sort criterion by column index, for example a click on column 4
            // (city) sorts by SortCriteria.City.
            tableModel.setSortingStrategySelector(new LazySortingStrategySelector<SortCriteria>(sortCriteria));
            tableModel.setSortValueExtractorFactory((SortValueExtractorFactory) new AddressSortValueExtractorFactory());
            table = new WrappedBeanTable("tblAddrList", getClass(), tableModel);
            table.setBorder(new EmptyBorder(0, 0, 0, 0));
            // Sharing the list model's selection model lets the model's actions, such as open and
            // delete, see which rows are selected in the table.
            table.setSelectionModel(addressListModel.getListSelectionModel());

            // Columns are looked up by their localized header text, which works only while the
            // country and region headers differ from every other header.
            TableColumn countryColumn = table.getColumn(countryHeader);
            countryColumn.setCellRenderer(new CountryCodeTableCellRenderer());
            TableColumn provStateColumn = table.getColumn(provStateHeader);
            provStateColumn.setCellRenderer(new RegionCellRenderer());
        }
    }

    /**
     * The count label is bound to the model's addressCount property with change observation on, so
     * it updates whenever the count changes.
     */
    private void buildListPanelToolbar() {
        JLabel lblAddressCount = new JLabel(ResourceHelper.getString("addressListPanel.addressCount"));
        JLabel lblAddressCountValue = BasicComponentFactory.createLabel(
                new PropertyAdapter(addressListModel, "addressCount", true));

        BDTToolbarFactory builder = new BDTToolbarFactory("ToolBar");
        builder.setShowSmallIcons(true);
        builder.add(lblAddressCount);
        builder.addGap(2);
        builder.add(lblAddressCountValue);
        builder.addGap(2);
        builder.add(refreshAddressCounts, false);

        listPanelToolbar = builder.getToolBar();
    }

    public JToolBar getMainToolBar() {
        return mainToolbar;
    }

    /**
     * The add-to-group submenu starts empty and is filled each time it opens, so it lists the
     * groups as they are at that moment.
     */
    private void buildRightClickMenu() {
        rightClickPopup = new JPopupMenu();
        PopupMenuBuilder builder = new PopupMenuBuilder(rightClickPopup);
        builder.setIconVisibleMode(Modes.ALWAYS);
        builder.add(openAddress);
        builder.add(deleteAddress);

        String addToGroupCommand = (String)addToGroup.getValue(Action.NAME);
        addToGroupMenu = new JMenu(addToGroupCommand);
        addToGroupMenu.addMenuListener(new MenuListener() {
            public void menuCanceled(MenuEvent e) {
            }
            public void menuDeselected(MenuEvent e) {
            }
            public void menuSelected(MenuEvent e) {
                buildAddToGroupPopupMenu();
            }
        });
        // The connector passes later enabled changes from the action to the submenu, and the next
        // line copies the starting state once.
        PropertyConnector.connect(addToGroupMenu, "enabled", addToGroup, "enabled");
        addToGroupMenu.setEnabled(addToGroup.isEnabled());
        builder.add(addToGroupMenu);
        
        // Remove-from-group is offered only when this view is not the default group.
        if (!addressGroupModel.getBean().getBean().isDefaultGroup())
            builder.add(removeFromGroup);
    }

    /**
     * Rebuilds the submenu on each open: every group except the default group and the current one
     * gets an item. For example, with groups Default, A and B while viewing A, only B is listed.
     */
    private void buildAddToGroupPopupMenu() {
        if (addToGroup.isEnabled()) {
            addToGroupMenu.removeAll();
            boolean hasTargets = false;
            AddressGroupListModel addressGroupListModel = BeanManager.getAddressGroupListModel();
            AddressGroupId thisGroupId = addressGroupModel.getBean().
                    getBean().getId();
            for (AddressGroupAdapter addressGroupAdapter : addressGroupListModel.getAddressGroups()) {
                AddressGroup addressGroup = addressGroupAdapter.getBean().
                        getBean();
                if (!addressGroup.isDefaultGroup() && !addressGroup.getId().equals(thisGroupId)) {
                    JMenuItem menuItem = new JMenuItem();
                    // Each item shares the one addToGroup action, and the target group's id is
                    // passed as the action command; the text and icon are set after setAction
                    // because setAction copies the action's name and icon onto the item.
                    menuItem.setAction(addToGroup);
                    menuItem.setText(addressGroup.getAddressGroupDesc());
                    menuItem.setIcon(null);
                    menuItem.setActionCommand(addressGroup.getId().toString());
                    addToGroupMenu.add(menuItem);
                    hasTargets = true; 
                }
            }
            // With no eligible group, the submenu shows a single disabled entry. It stays enabled
            // so that it is rebuilt the next time it opens.
            if (!hasTargets) {
                JMenuItem noTargetsItem = new JMenuItem(addToGroupMenu.getText());
                noTargetsItem.setEnabled(false);
                addToGroupMenu.add(noTargetsItem);
            }
        }
    }

    /**
     * Popup handling runs on both press and release because the popup trigger comes on different
     * events on different platforms.
     */
    private class TablePopupMenuListener extends MouseAdapter {

        public void mousePressed(MouseEvent e) {
            showPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            showPopup(e);
        }
        
        private void showPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                // if we clicked on a row, add it to the selection
                Point p = e.getPoint();
                int rowNumber = table.rowAtPoint(p);
                // A right-clicked row is added to the current selection rather than replacing it,
                // so a multi-row selection survives opening the menu.
                if (rowNumber >= 0) {
                    ListSelectionModel model = table.getSelectionModel();
                    model.addSelectionInterval(rowNumber, rowNumber);
                }
                rightClickPopup.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

    private class AddressListClickListener extends MouseAdapter {

        /**
         * A double-click opens the selected address only when the list model reports a non-empty
         * selection.
         */
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() == 2 && !addressGroupModel.getAddressListModel().isSelectionEmpty()) {
                openAddress.actionPerformed(null);
            }
        }
    }

    public String getHelpIdentifier() {
        return "views.addresslistview";
    }

    /**
     * The component is shown when the property value equals visibleIfPropTrue and hidden when the
     * value is null. For example, with visibleIfPropTrue true, a value of false hides the search
     * frame and gives the button the "advanceFindAddresses" icon and tooltip.
     */
    public void addBooleanPropVisibilityController(final JComponent component,
            SingleGroupAddressListModel model,
            String propName,
            final boolean visibleIfPropTrue) {
        PropertyChangeListener pcl = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                Boolean propValue = (Boolean) evt.getNewValue();
                boolean visible;
                if (propValue == null) {
                    visible = false;
                } else {
                    visible = propValue.booleanValue()==visibleIfPropTrue;
                }
                component.setVisible(visible);

                if (visible) {
                    if (advancedFindAddressBtn != null) {
                        advancedFindAddressBtn.setIcon(ResourceHelper.getIcon("hideAdvanceFindAddresses.largeIcon"));
                        advancedFindAddressBtn.setToolTipText(ResourceHelper.getString("hideAdvanceFindAddresses.tooltip"));
                    }
                } else {
                    if (advancedFindAddressBtn != null) {
                        advancedFindAddressBtn.setIcon(ResourceHelper.getIcon("advanceFindAddresses.largeIcon"));
                        advancedFindAddressBtn.setToolTipText(ResourceHelper.getString("advanceFindAddresses.tooltip"));
                    }
                }

                // Revalidating the parent makes the layout give the freed or needed space to the
                // sibling panel as soon as visibility changes.
                if (component.getParent() != null) {
                    component.getParent().invalidate();
                    component.getParent().validate();
                }
            }
        };
        // The listener is registered for the "displayAdvancedSearch" property; propName is used
        // only for the first event built below.
        model.addPropertyChangeListener("displayAdvancedSearch", pcl);
        if (model != null) {
            Boolean initValue = model.isDisplayAdvancedSearch();
            // A made-up event carrying the current value applies the starting state through the
            // same code path as later changes.
            pcl.propertyChange(new PropertyChangeEvent(model, propName, null, initValue));
        }
    }
}
