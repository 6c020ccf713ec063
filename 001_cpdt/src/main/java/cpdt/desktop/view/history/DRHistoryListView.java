/*
 * Builds a Swing work-area view that lists delivery requests. It has a keyword toolbar, an
 * optional advanced-search pane above the list, and an optional manifest-detail pane below it. The
 * view keeps one shared history model, also used as a list model, and takes its actions and
 * displayed values from it. It listens to that model's property changes to show or hide the two
 * panes and to rebuild panels. buildPanel must run first: it fetches the actions, builds the
 * toolbar and popup, then wires the listeners that use those components. The refund-request button
 * checks the entered email, asks for confirmation, calls the refund service and writes the
 * returned ticket back into the selected row and manifest.
 */
package cpdt.desktop.view.history;

import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;
import com.jgoodies.uif.builder.PopupMenuBuilder;
import com.jgoodies.uif.panel.SimpleInternalFrame;
import com.jgoodies.uif.util.Modes;
import com.jgoodies.uifextras.util.UIFactory;

import cpdt.client.exception.ClientCommonException;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.dr.DRListModel;
import cpdt.desktop.pmodel.dr.DRModel;
import cpdt.desktop.pmodel.history.AdvancedSearchAdapter;
import cpdt.desktop.pmodel.history.DRHistoryList;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.renderers.CustomerComboBoxRenderer;
import cpdt.desktop.view.table.BDTToolbarFactory;
import cpdt.desktop.view.table.WrappedBeanTable;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.LimitedLengthDocumentFilter;
import cpdt.desktop.view.util.TextFieldFormatters;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.desktop.view.workarea.AbstractWorkAreaView;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.dr.RefundServiceTicket;
import cpdt.rule.util.ApplicationMessages;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateFormatUtils;

/**
 * Subclasses supply the delivery-request table, the advanced-search panel, extra toolbar actions
 * and the resource map used for the panel titles and icons.
 */
public abstract class DRHistoryListView<S extends DRModel> extends
        AbstractWorkAreaView {
    private static final Pattern VALID_EMAIL = Pattern
            .compile("(['_A-Za-z0-9\\-+]+)(\\.['_A-Za-z0-9\\-+]+)*@([A-Za-z0-9-]+)"
                    + "(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})");

    /**
     * historyModel and listModel refer to the same object, held under two types so each
     * interface's methods can be called without casting again.
     */
    private final DRHistoryList<S> historyModel;
    private final DRListModel<S> listModel;

    /**
     * These three panels start hidden in createManifestDetailPanel. After that, initEvents binds
     * their visibility to the manifest display adapter's showCreditCard, showThirdPartyAccount and
     * showRefundRequest properties.
     */
    public JPanel creditCardInfoPanel = new JPanel();
    public JPanel thirdPartyAccountInfoPanel = new JPanel();
    public JPanel refundRequestPanel = new JPanel();

    // available actions for this view
    private Action quickFindItems;
    /**
     * Action fields are fetched by key from the history model in initActions and are null until it
     * runs. performKeywordSearch is not set here, so subclasses are expected to assign it.
     */
    private Action advancedFindItems;
    protected Action resetAdvancedSearch;
    protected Action performKeywordSearch;
    protected Action performAdvancedSearch;
    protected Action openDR;

    // UI Components
    private JToolBar mainToolbar;
    /**
     * Built once in buildPanel and shared by every table popup listener, including those created
     * again when the table pane is rebuilt.
     */
    private JPopupMenu drRightClickPopup;
    private JTextField quickSearchCriteriaTxt;
    private JButton quickFindItemsButton;
    private JButton advancedFindItemsButton;
    private SimpleInternalFrame drPanel;
    private SimpleInternalFrame manifestDetailPanel;
    private JSplitPane mainSplitPane;
    private SimpleInternalFrame advancedSearchPanel;
    private JSplitPane searchSplitPane;
    /**
     * Created when the object is constructed, not when the detail panel is built, so initEvents
     * can bind its enabled state to enableRefundRequest before createManifestDetailPanel places it
     * in the layout.
     */
    private JTextField txtRequestRefundEmail = BDTComponentFactory
            .createTextField(new LimitedLengthDocumentFilter(70));
    /**
     * Like the email field, this button exists from construction on. createManifestDetailPanel
     * attaches the refund listener, so building that panel more than once would add the listener
     * more than once.
     */
    private JButton btnRequestRefund = new JButton(ResourceHelper
            .getString("historyListPanel.mftDetail.refundRequest"));

    /**
     * The model passed in must also be a DRListModel; otherwise the cast below throws
     * ClassCastException and the view is never created.
     */
    public DRHistoryListView(DRHistoryList<S> historyModel) {
        super(null, "");
        this.historyModel = historyModel;
        this.listModel = (DRListModel<S>) historyModel;
    }

    protected DRHistoryList<S> getHistoryModel() {
        return historyModel;
    }

    /**
     * Both the keyword fields and the customer combo bind to this adapter, so the toolbar field
     * and the keyword-panel field share the same "keyword" value.
     */
    protected AdvancedSearchAdapter getAdvancedSearchAdapter() {
        return listModel.getAdvancedSearchAdapter();
    }

    public abstract ValueModel getUnitsValueModel();

    public abstract String getOptionOrder();

    public abstract ResourceMap getResourceMap();

    protected abstract WrappedBeanTable createDRTable();

    /**
     * The order matters. Actions must exist before the toolbar and popup menu that add them are
     * built, and every pane must exist before the property listeners that swap them in and out are
     * registered.
     */
    protected JComponent buildPanel() {
        initActions();
        initEvents();
        buildMainToolbar();
        drRightClickPopup = buildRightClickMenus();

        drPanel = new SimpleInternalFrame(getResourceMap().getIcon(
                "historyListPanel.icon"), getResourceMap().getString(
                "historyListPanel.title"));
        drPanel.setContent(createDRTablePane());

        manifestDetailPanel = new SimpleInternalFrame(getResourceMap().getIcon(
                "historyListPanel.icon"), getResourceMap().getString(
                "historyListPanel.manifestTitle"));
        manifestDetailPanel.setContent(createManifestDetailPanel());

        // The bottom component starts as null, so the manifest detail pane only appears once the
        // model fires manifestSelected with true.
        mainSplitPane = UIFactory.createStrippedSplitPane(JSplitPane.VERTICAL_SPLIT, drPanel, null, 0.75);
        mainSplitPane.setDividerSize(2);
        mainSplitPane.setBorder(new EmptyBorder(0, 0, 0, 0));

        advancedSearchPanel = new SimpleInternalFrame(getResourceMap()
                .getIcon("historyListPanel.icon"), getResourceMap()
                .getString("historyListPanel.advancedSearch.title"));
        advancedSearchPanel.setContent(getAdvancedSearchPanel());

        // The top component starts as null. The advanced-search pane is inserted only when
        // advancedFindHistoryItemsVisible turns true, and the 0.15 weight gives it the smaller
        // upper share of the space.
        searchSplitPane = UIFactory.createStrippedSplitPane(
                JSplitPane.VERTICAL_SPLIT, null, mainSplitPane, 0.15);
        searchSplitPane.setDividerSize(2);
        searchSplitPane.setBorder(new EmptyBorder(0, 0, 0, 0));

        // Registered last because the listeners touch mainSplitPane, searchSplitPane, the toolbar
        // field and the panels built above.
        addPropertyChangeListener();

        return searchSplitPane;
    }

    /**
     * Each listener casts the event's new value to Boolean and unboxes it, so these properties
     * must be fired with a non-null Boolean.
     */
    private void addPropertyChangeListener() {
        historyModel.addPropertyChangeListener("manifestSelected",
                new PropertyChangeListener() {
                    @Override
                    public void propertyChange(final PropertyChangeEvent evt) {
                        final boolean showManifestDetails = (Boolean) evt
                                .getNewValue();
                        // Shows the detail pane with a 2-pixel divider. When hidden, the divider
                        // size is set to 0 and the bottom slot emptied, so the list fills the
                        // whole split pane.
                        if (showManifestDetails) {
                            mainSplitPane.setDividerSize(2);
                            mainSplitPane
                                    .setBottomComponent(manifestDetailPanel);
                        } else {
                            mainSplitPane.setDividerSize(0);
                            mainSplitPane.setBottomComponent(null);
                        }
                    }
                });

        historyModel.addPropertyChangeListener("advancedFindHistoryItemsVisible",
                new PropertyChangeListener() {
                    @Override
                    public void propertyChange(final PropertyChangeEvent evt) {
                        final boolean visible = (Boolean) evt.getNewValue();
                        if (visible) {
                            searchSplitPane.setDividerSize(2);
                            searchSplitPane.setTopComponent(advancedSearchPanel);
                            // The button is null-checked, but the quick-search field and button
                            // are not. That works only because buildMainToolbar creates all of
                            // them before this listener is added.
                            if (advancedFindItemsButton != null) {
                                advancedFindItemsButton.setIcon(ResourceHelper
                                                .getIcon("hideAdvancedFindHistoryItems.largeIcon"));
                                advancedFindItemsButton
                                        .setToolTipText(ResourceHelper
                                                        .getString("hideAdvancedFindHistoryItems.tooltip"));
                            }
                            // While advanced search is open, quick search is disabled so only one
                            // set of criteria is in use. Closing the pane turns it back on.
                            quickSearchCriteriaTxt.setEnabled(false);
                            quickFindItemsButton.setEnabled(false);
                        } else {
                            searchSplitPane.setDividerSize(0);
                            searchSplitPane.setTopComponent(null);
                            if (advancedFindItemsButton != null) {
                                advancedFindItemsButton.setIcon(ResourceHelper
                                                .getIcon("advancedFindHistoryItems.largeIcon"));
                                advancedFindItemsButton
                                        .setToolTipText(ResourceHelper
                                                        .getString("advancedFindHistoryItems.tooltip"));
                            }
                            quickSearchCriteriaTxt.setEnabled(true);
                            quickFindItemsButton.setEnabled(true);
                        }
                    }
                });

        // When the customer list changes, both the advanced-search panel and the table pane are
        // rebuilt from scratch. The new table gets new popup and double-click listeners; the popup
        // menu itself is reused.
        historyModel.addPropertyChangeListener("moboListUpdated",
                new PropertyChangeListener() {
                    @Override
                    public void propertyChange(final PropertyChangeEvent evt) {
                        advancedSearchPanel.setContent(getAdvancedSearchPanel());
                        drPanel.setContent(createDRTablePane());
                    }
                });
    }

    /**
     * All five bindings read from the same manifest display adapter. The refund email field and
     * button share the enableRefundRequest flag, so they are always enabled or disabled together.
     */
    protected void initEvents() {
        ViewUtils.addBooleanPropVisibilityController(creditCardInfoPanel,
                listModel.getManifestDisplayAdapter(), "showCreditCard", true);
        ViewUtils.addBooleanPropVisibilityController(
                thirdPartyAccountInfoPanel,
                listModel.getManifestDisplayAdapter(), "showThirdPartyAccount",
                true);
        ViewUtils.addBooleanPropVisibilityController(refundRequestPanel,
                listModel.getManifestDisplayAdapter(), "showRefundRequest", true);
        ViewUtils.addBooleanPropControlEnabler(txtRequestRefundEmail,
                listModel.getManifestDisplayAdapter(), "enableRefundRequest",
                false);
        ViewUtils.addBooleanPropControlEnabler(btnRequestRefund,
                listModel.getManifestDisplayAdapter(), "enableRefundRequest",
                false);

    }

    /**
     * Lays out the buttons in column 1, labels in column 3 and fields in column 5, over rows 1 and
     * 3; the fifth layout row is left empty.
     */
    protected JComponent getKeywordSearchPanel() {
        final CellConstraints cc = new CellConstraints();
        final FormLayout layout = new FormLayout("p, 3dlu, right:default, 3dlu, p",
                "p,2dlu,p,2dlu,p");
        final I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, ResourceHelper
                .getResourceMap());
        builder.setBorder(Borders.DLU7_BORDER);

        JComboBox cbxMoboCustomer = null;
        // The customer combo is created only when there is more than one customer to choose from.
        // With a single customer, both the combo and its label are left out and row 3 holds only
        // the search button.
        if (this.getAdvancedSearchAdapter().getMoboCustomerList().getList().size() > 1) {
            cbxMoboCustomer =
                    BDTComponentFactory.createComboBox("moboCustomerId", this.getAdvancedSearchAdapter().getMoboCustomerList(),
                            new CustomerComboBoxRenderer());
        }
        // performKeywordSearch must have been assigned by a subclass before this runs, because the
        // button and the Enter key handler both use it.
        final JButton clearButton = BDTComponentFactory.createActionButton(this.resetAdvancedSearch);
        final JButton searchButton = BDTComponentFactory.createActionButton(this.performKeywordSearch);

        final JTextField txtKeyword = BDTComponentFactory.createTextField("keyword",
                this.getAdvancedSearchAdapter(), false, new LimitedLengthDocumentFilter(70));
        txtKeyword.setColumns(30);
        // Enter in the keyword field runs the keyword search with a null event, the same way the
        // quick-search field runs quick find.
        txtKeyword.addKeyListener(new KeyAdapter() {
            /**
             * {@inheritDoc}
             */
            @Override
            public void keyTyped(final KeyEvent e) {
                // keyTyped reports a character, not a key code; this works because the Enter
                // character and VK_ENTER share the value 10.
                if (e.getKeyChar() == KeyEvent.VK_ENTER) {
                    performKeywordSearch.actionPerformed(null);
                }
            }
        });
        
        builder.add(clearButton, cc.xy(1, 1));
        builder.add(searchButton, cc.xy(1, 3));
        builder.addI15dLabel("historyListPanel.keywordSearch.keyword", cc.xy(3,
                1));
        builder.add(txtKeyword, cc.xy(5, 1));

        if (cbxMoboCustomer != null) {
            builder.addI15dLabel("mobo.objectname", cc.xy(3, 3));
            builder.add(cbxMoboCustomer, cc.xy(5, 3));
        }

        return builder.getPanel();
    }

    protected abstract JComponent getAdvancedSearchPanel();

    /**
     * Returns null when the subclass supplies no table. The pane is then set as empty content in
     * drPanel, and no listeners are attached.
     */
    protected JComponent createDRTablePane() {
        JScrollPane tableScrollPane = null;
        final WrappedBeanTable drTable = createDRTable();
        if (drTable != null) {
            tableScrollPane = ViewUtils
                    .putInUndecoratedScrollPane(drTable);
            // One popup listener instance is put on both the table and its scroll pane, so a
            // right-click on the empty area below the last row also opens the menu.
            final DRHistoryListView<S>.DrTablePopupMenuListener drTablePopupListener = new DrTablePopupMenuListener(
                    drTable);
            drTable.addMouseListener(drTablePopupListener);
            drTable.addMouseListener(new DrListClickListener());
            tableScrollPane.addMouseListener(drTablePopupListener);

        }

        return tableScrollPane;
    }

    /**
     * Builds the toolbar only once; a later call returns at once and keeps the existing field and
     * buttons, which the property listeners refer to.
     */
    protected void buildMainToolbar() {
        if (mainToolbar != null)
            return;

        // build main toolbar
        quickSearchCriteriaTxt = BDTComponentFactory.createTextField("keyword",
                this.getAdvancedSearchAdapter(), false, new LimitedLengthDocumentFilter(70));
        // The quick-search field binds to the same "keyword" property as the keyword panel's
        // field, so typing in either one changes the shared criteria.
        quickSearchCriteriaTxt.setColumns(10);
        quickSearchCriteriaTxt.addKeyListener(new KeyAdapter() {

            /**
             * {@inheritDoc}
             */
            @Override
            public void keyTyped(final KeyEvent e) {

                if (e.getKeyChar() == KeyEvent.VK_ENTER) {
                    quickFindItems.actionPerformed(null);
                }
            }
        });
        final BDTToolbarFactory builder = new BDTToolbarFactory("ToolBar");
        builder.add(quickSearchCriteriaTxt);
        // The returned buttons are kept so the advanced-search listener can enable, disable or
        // restyle them later.
        quickFindItemsButton = builder.add(quickFindItems);
        advancedFindItemsButton = builder.add(advancedFindItems);
        // Subclass actions are appended after the standard ones, so they always appear to the
        // right of quick and advanced find.
        addMainToolbarActions(builder);

        mainToolbar = builder.getToolBar();
    }

    protected abstract void addMainToolbarActions(
            BDTToolbarFactory builder);

    @Override
    public JToolBar getMainToolBar() {
        return mainToolbar;
    }

    /**
     * Initialize all actions that are handled by this view.
     */
    protected void initActions() {
        // Each lookup uses a fixed action key on the history model. A key the model does not know
        // leaves the field as whatever getAction returns for it.
        quickFindItems = historyModel.getAction("quickFindHistoryItem");
        advancedFindItems = historyModel.getAction("advancedFindHistoryItems");
        openDR = historyModel.getAction("openHistoryItem");
        resetAdvancedSearch = historyModel
                .getAction("clearAdvancedFindCriteria");
        performAdvancedSearch = historyModel
                .getAction("executeAdvancedFindHistoryItems");
    }

    /**
     * Create (but not render) a popup menu for the Delivery Request list's right click
     * menu.
     * 
     * @return popup the right click JPopupMenu object
     */
    protected JPopupMenu buildRightClickMenus() {
        // The menu holds a single entry, the open-request action, with its icon always shown.
        final JPopupMenu menu = new JPopupMenu();

        final PopupMenuBuilder builder = new PopupMenuBuilder(menu);
        builder.setIconVisibleMode(Modes.ALWAYS);
        builder.add(openDR);

        return menu;
    }

    /**
     * Handles both press and release because, depending on the platform, the popup trigger comes
     * on one or the other; showPopup acts only on the triggering event.
     */
    private class DrTablePopupMenuListener extends MouseAdapter {
        WrappedBeanTable drTable;

        DrTablePopupMenuListener(WrappedBeanTable drTable) {
            this.drTable = drTable;
        }

        @Override
        public void mousePressed(final MouseEvent event) {
            showPopup(event);
        }

        @Override
        public void mouseReleased(final MouseEvent event) {
            showPopup(event);
        }

        // force the table selection on right click
        private void showPopup(final MouseEvent event) {
            // The row under the pointer is added to the current selection, not made the only
            // selection, so a row already selected stays selected. When no row is there,
            // rowAtPoint gives -1, nothing is selected, and the menu still opens.
            if (event.isPopupTrigger()) {
                final Point p = event.getPoint();
                final int rowNumber = drTable.rowAtPoint(p);
                if (rowNumber >= 0) {
                    final ListSelectionModel model = drTable
                            .getSelectionModel();
                    model.addSelectionInterval(rowNumber, rowNumber);
                }
                // The menu is shown relative to whichever component got the event, either the
                // table or the scroll pane.
                drRightClickPopup.show(event.getComponent(), event.getX(),
                        event.getY());
            }
        }
    }

    // allow a row to be opened with a double click
    private class DrListClickListener extends MouseAdapter {
        @Override
        public void mouseClicked(final MouseEvent e) {
            // Only an exact double-click opens the request; single clicks and third clicks in a
            // burst are ignored here.
            if (e.getClickCount() == 2) {
                // Nothing is opened if the double-click did not leave any row selected.
                if (historyModel.getSelectedModels().isEmpty()) {
                    return;
                }

                openDR.actionPerformed(null);
            }
        }
    }

    /**
     * Builds four side-by-side blocks: general manifest fields, credit-card details,
     * third-party-account details and the refund request. Each label is bound to a property of the
     * manifest display adapter.
     */
    protected JComponent createManifestDetailPanel() {
        // The reconciliation date is shown with the pattern yyyyMMdd HH:mm:ss, for example
        // 20240131 14:05:09.
        final JLabel lblDate = BDTComponentFactory.createLabel("reconciliationDate",
                listModel.getManifestDisplayAdapter(),
                new SimpleDateFormat("yyyyMMdd HH:mm:ss"));
        final JLabel lblPoNumber = BDTComponentFactory.createLabel("poNumber",
                listModel.getManifestDisplayAdapter());
        final JLabel lblCustomerRef = BDTComponentFactory.createLabel("poReference",
                listModel.getManifestDisplayAdapter());
        final JLabel lblContract = BDTComponentFactory.createLabel("contractIdDisplay",
                listModel.getManifestDisplayAdapter());
        final JLabel lblPaidBy = BDTComponentFactory.createLabel("payerIdDisplay",
                listModel.getManifestDisplayAdapter());
        final JLabel lblMOP = BDTComponentFactory.createLabel("paymentMethodIdDisplay",
                listModel.getManifestDisplayAdapter());
        // Amounts are formatted with two decimal places. The third-party block binds to the same
        // authAmount and authNumber properties, so both blocks show the same billing values.
        final JLabel lblCcAmount = BDTComponentFactory.createLabel("billingResult.authAmount",
                listModel.getManifestDisplayAdapter(), TextFieldFormatters
                        .createDecimalFormat(2));
        final JLabel lblCcCardType = BDTComponentFactory.createLabel("ccTypeDisplay",
                listModel.getManifestDisplayAdapter());
        final JLabel lblCcCardNum = BDTComponentFactory.createLabel("billingResult.ccMaskedNumber",
                listModel.getManifestDisplayAdapter());
        final JLabel lblCcAuthCode = BDTComponentFactory.createLabel("billingResult.authNumber",
                listModel.getManifestDisplayAdapter());

        // Shows refundRequesText as HTML. The refund listener rewrites that property after a
        // successful request.
        final JTextComponent txtRefundRequestInfo = BDTComponentFactory.createHtmlTextDisplayComponent("refundRequesText", listModel.getManifestDisplayAdapter());

        final JLabel lblTpaAmount = BDTComponentFactory.createLabel("billingResult.authAmount",
                listModel.getManifestDisplayAdapter(), TextFieldFormatters
                        .createDecimalFormat(2));
        final JLabel lblTpaVendor = BDTComponentFactory.createLabel("tpaVendorDisplay",
                listModel.getManifestDisplayAdapter());
        final JLabel lblTpaNum = BDTComponentFactory.createLabel("billingResult.thirdPartyAccountNumber",
                listModel.getManifestDisplayAdapter());
        final JLabel lblTpaAuthCode = BDTComponentFactory.createLabel("billingResult.authNumber",
                listModel.getManifestDisplayAdapter());

        final CellConstraints cc = new CellConstraints();
        // Odd rows hold content and even rows are 2dlu gaps, so six fields take rows 1, 3, 5, 7, 9
        // and 11.
        final FormLayout leftLayout = new FormLayout("right:default,3dlu,fill:pref:grow",
                "p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p");
        final I15dPanelBuilder2 leftBuilder = new I15dPanelBuilder2(leftLayout, ResourceHelper
                .getResourceMap());

        leftBuilder.addI15dLabel("historyListPanel.mftDetail.date", cc
                .xy(1, 1));
        leftBuilder.add(lblDate, cc.xy(3, 1));

        leftBuilder.addI15dLabel("historyListPanel.mftDetail.poNumber", cc
                .xy(1, 3));
        leftBuilder.add(lblPoNumber, cc.xy(3, 3));

        leftBuilder
                .addI15dLabel("historyListPanel.mftDetail.customerReference", cc
                        .xy(1, 5));
        leftBuilder.add(lblCustomerRef, cc.xy(3, 5));

        leftBuilder.addI15dLabel("historyListPanel.mftDetail.contract", cc
                .xy(1, 7));
        leftBuilder.add(lblContract, cc.xy(3, 7));

        leftBuilder
                .addI15dLabel("historyListPanel.mftDetail.paidBy", cc.xy(1, 9));
        leftBuilder.add(lblPaidBy, cc.xy(3, 9));

        leftBuilder.addI15dLabel("historyListPanel.mftDetail.methodOfPayment", cc
                .xy(1, 11));
        leftBuilder.add(lblMOP, cc.xy(3, 11));

        // Hidden until its visibility binding from initEvents turns it on.
        creditCardInfoPanel.setVisible(false);

        // The card and third-party blocks both use this layout: a separator spanning all three
        // columns in row 1, then label and value pairs in rows 3 to 9.
        final FormLayout rightLayout = new FormLayout("right:default,3dlu,fill:pref:grow",
                "p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p");
        final I15dPanelBuilder2 rightBuilder = new I15dPanelBuilder2(rightLayout, ResourceHelper
                .getResourceMap(), creditCardInfoPanel);

        rightBuilder
                .addI15dSeparator("historyListPanel.mftDetail.ccInfoSeperator",
                        cc.xyw(1, 1, 3));

        rightBuilder.addI15dLabel("historyListPanel.mftDetail.ccInfoCardType",
                cc.xy(1, 3));
        rightBuilder.add(lblCcCardType, cc.xy(3, 3));

        rightBuilder.addI15dLabel("historyListPanel.mftDetail.ccInfoCardNumber",
                cc.xy(1, 5));
        rightBuilder.add(lblCcCardNum, cc.xy(3, 5));

        rightBuilder.addI15dLabel("historyListPanel.mftDetail.ccInfoAmount",
                cc.xy(1, 7));
        rightBuilder.add(lblCcAmount, cc.xy(3, 7));

        rightBuilder.addI15dLabel("historyListPanel.mftDetail.ccInfoAuthCode",
                cc.xy(1, 9));
        rightBuilder.add(lblCcAuthCode, cc.xy(3, 9));

        thirdPartyAccountInfoPanel.setVisible(false);

        final I15dPanelBuilder2 tpaRightBuilder = new I15dPanelBuilder2(rightLayout, ResourceHelper
                .getResourceMap(), thirdPartyAccountInfoPanel);

        tpaRightBuilder
                .addI15dSeparator("historyListPanel.mftDetail.tpaInfoSeperator",
                        cc.xyw(1, 1, 3));

        tpaRightBuilder.addI15dLabel("historyListPanel.mftDetail.tpaInfoVendor",
                cc.xy(1, 3));
        tpaRightBuilder.add(lblTpaVendor, cc.xy(3, 3));

        tpaRightBuilder.addI15dLabel("historyListPanel.mftDetail.tpaInfoAccount",
                cc.xy(1, 5));
        tpaRightBuilder.add(lblTpaNum, cc.xy(3, 5));

        tpaRightBuilder.addI15dLabel("historyListPanel.mftDetail.tpaInfoAmount",
                cc.xy(1, 7));
        tpaRightBuilder.add(lblTpaAmount, cc.xy(3, 7));

        tpaRightBuilder.addI15dLabel("historyListPanel.mftDetail.tpaInfoAuthCode",
                cc.xy(1, 9));
        tpaRightBuilder.add(lblTpaAuthCode, cc.xy(3, 9));

        // The refund block has four columns. The email field spans columns 3 and 4, and the button
        // sits alone in column 4 of row 7, the right-aligned growing column.
        refundRequestPanel.setVisible(false);
        final FormLayout refundLayout = new FormLayout("right:default, 3dlu, fill:pref, right:pref:grow", "p,2dlu, p,2dlu, p,2dlu, p,2dlu, p,2dlu");
        final I15dPanelBuilder2 refundBuilder = new I15dPanelBuilder2(refundLayout, ResourceHelper.getResourceMap(), refundRequestPanel);

        refundBuilder.addI15dSeparator("historyListPanel.mftDetail.refundRequestSeperator", cc.xyw(1, 1, 4));
        refundBuilder.add(txtRefundRequestInfo, cc.xyw(1, 3, 4));

        refundBuilder.addI15dLabel("historyListPanel.mftDetail.refundRequestEmail", cc.xy(1, 5));
        refundBuilder.add(txtRequestRefundEmail, cc.xyw(3, 5, 2));

        // The listener is added here, so each call to this method adds another one to the same
        // shared button.
        refundBuilder.add(btnRequestRefund, cc.xy(4, 7));
        btnRequestRefund.addActionListener(new RefundRequestClickListener());
        // Columns 1 and 3 grow and are separated by 14dlu gaps. The refund block has a fixed width
        // of 200dlu in column 5.
        final FormLayout outsideLayout = new FormLayout("fill:pref:grow, 14dlu, fill:pref:grow, 14dlu, 200dlu",
                "top:pref");
        final I15dPanelBuilder2 outsideBuilder = new I15dPanelBuilder2(outsideLayout,
                ResourceHelper.getResourceMap());
        outsideBuilder.setBorder(Borders.DLU7_BORDER);

        outsideBuilder.add(leftBuilder.getPanel(), cc.xy(1, 1));
        outsideBuilder.add(rightBuilder.getPanel(), cc.xy(3, 1));
        // The card and third-party panels go in the same cell (3,1), so their visibility bindings
        // decide which one is seen; normally only one is shown at a time.
        outsideBuilder.add(tpaRightBuilder.getPanel(), cc.xy(3, 1));
        outsideBuilder.add(refundBuilder.getPanel(), cc.xy(5, 1));

        return outsideBuilder.getPanel();
    }

    /**
     * Checks run in a fixed order: a blank email shows M7294 and a malformed one shows M2146, each
     * ending with no service call. After that the user must confirm, and only then is the refund
     * requested.
     */
    private class RefundRequestClickListener implements ActionListener {
        @Override
        public void actionPerformed(final ActionEvent actionEvent) {
            // One dialog instance is fetched once and reused for every message in this click.
            final MessageDialog messageDialog = BeanManager.getMessageDialog();

            // Case #1: Email address is missing
            if (StringUtils.isBlank(txtRequestRefundEmail.getText())) {
                messageDialog.showLocalizedOptionDialog(actionEvent,
                        MessageDialog.DialogType.Error,
                        new String[] { ResourceHelper.getString("dialog.options.Ok") },
                        ResourceHelper.getString("dialog.titles.Error"),
                        ApplicationMessages.M7294);
                return;
            }
            // Case #2: Invalid email
            if (!VALID_EMAIL.matcher(StringUtils.left(txtRequestRefundEmail.getText(), 70)).matches()) {
                messageDialog.showLocalizedOptionDialog(actionEvent,
                        MessageDialog.DialogType.Error,
                        new String[] { ResourceHelper.getString("dialog.options.Ok") },
                        ResourceHelper.getString("dialog.titles.Error"),
                        ApplicationMessages.M2146);
                return;
            }
            // Option 0 is Ok and option 1 is Cancel; any other returned value stops the request.
            int response = messageDialog.showLocalizedOptionDialog(actionEvent,
                    MessageDialog.DialogType.Warning,
                    new String[] { ResourceHelper.getString("dialog.options.Ok"),
                            ResourceHelper.getString("dialog.options.Cancel") },
                    ResourceHelper.getString("dialog.titles.Warning"),
                    ApplicationMessages.M7293);
            // Only option index 0 (Ok) proceeds; Cancel or closing the dialog aborts.
            if (response != 0) {
                return;
            }

            // The request id comes from the manifest shown in the detail pane, not from the table
            // selection used further down.
            DeliveryRequestId drId = (DeliveryRequestId) listModel.getManifestDisplayAdapter().getValue("drId");
            try {
                // The busy indicator starts before the service call, and the finally block stops
                // it on success, on a handled service error, and on any other exception.
                BeanManager.getBusy().start();
                // The full text of the email field is sent, while the check above applied the
                // pattern only to its first 70 characters.
                RefundServiceTicket refundServiceTicket =
                        BeanManager.getRefundRequestService().requestRefund(drId,
                                txtRequestRefundEmail.getText());

                // Case #1: Refund ticket submitted successfully
                messageDialog.showLocalizedOptionDialog(actionEvent,
                        MessageDialog.DialogType.Info,
                        new String[] { ResourceHelper.getString("dialog.options.Ok") },
                        ResourceHelper.getString("dialog.titles.Info"),
                        ApplicationMessages.M7295, refundServiceTicket.getId());

                // Update UI
                ((DRModel) listModel.getSelectedModels().get(0)).setValue("refundServiceTicket", refundServiceTicket);
                // Sets enableRefundRequest on the selected manifest after storing the ticket on
                // the first selected row. That get(0) throws if no row is selected at this point.
                listModel.getSelectedManifest().setValue("enableRefundRequest", true);

                // The template's "{0}" is replaced with the ticket date as yyyy-MM-dd and "{1}"
                // with the ticket id, for example "{0} / {1}" becomes "2024-01-31 / T1" for date
                // 2024-01-31 and id T1.
                String details = ResourceHelper.getString("historyListPanel.mftDetail.refundRequestDetails");
                listModel.getSelectedManifest().setValue("refundRequesText",
                        StringUtils.replace(StringUtils.replace(details,
                                "{0}", DateFormatUtils.format(refundServiceTicket.getDate(), "yyyy-MM-dd")),
                                "{1}", refundServiceTicket.getId()));
                // The email is cleared only after success; on a service error the entered address
                // stays in the field.
                txtRequestRefundEmail.setText("");
            } catch (ClientCommonException ex) {
                // Case #2: WS problem
                messageDialog.showError(ResourceHelper.getResourceMap(),
                        actionEvent, ex);
                // A ClientCommonException is shown through the error dialog. Other exceptions are
                // not caught here; they pass upward after finally stops the busy indicator.
                return;
            } finally {
                BeanManager.getBusy().stop();
            }
        }
    }
}
