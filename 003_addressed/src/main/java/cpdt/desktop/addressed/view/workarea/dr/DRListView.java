/*
 * Builds a Swing work-area panel for the delivery requests of a mailing job: a toolbar of
 * per-status counts, a main toolbar with quick search, a right-click menu and a lazily loaded
 * sortable table. buildPanel runs the steps in a fixed order: actions are fetched from the job
 * list model and the DR list model first, because the toolbars and menus are built from those
 * Action fields. A CardLayout switches between a refresh prompt and the table, following the job
 * model's "showRefreshPanel" value through a listener. Status labels come from a stats bean
 * adapter, and StatusCountListener rewrites them as "prefix:count".
 */
package cpdt.desktop.addressed.view.workarea.dr;

import com.jgoodies.binding.beans.PropertyAdapter;
import com.jgoodies.binding.beans.PropertyConnector;
import com.jgoodies.uif.builder.PopupMenuBuilder;
import com.jgoodies.uif.component.ToolBarButton;
import com.jgoodies.uif.panel.SimpleInternalFrame;
import com.jgoodies.uif.util.Modes;

import cpdt.client.dr.DRSortValueExtractorFactory;
import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.addressed.pmodel.AddressedMainModel;
import cpdt.desktop.addressed.pmodel.dr.DRListModel;
import cpdt.desktop.comparators.ContractIdComparator;
import cpdt.desktop.comparators.DRStatusComparator;
import cpdt.desktop.comparators.ProductCategoryNameComparator;
import cpdt.desktop.lazyeventlist.LazyEventList;
import cpdt.desktop.mailing.pmodel.job.MailingJobEditAdapter;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.mailing.view.renderers.CustomerRenderer;
import cpdt.desktop.mailing.view.renderers.MailingInductionTypeCellRenderer;
import cpdt.desktop.pmodel.dr.DRStatsWrapper;
import cpdt.desktop.pmodel.job.JobModel;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.view.renderers.OutletCellRenderer;
import cpdt.desktop.view.renderers.PaymentMethodIdTableCellRenderer;
import cpdt.desktop.view.renderers.ProductCategoryRenderer;
import cpdt.desktop.view.renderers.StatusTableCellRenderer;
import cpdt.desktop.view.table.BDTToolbarFactory;
import cpdt.desktop.view.table.DateCellRenderer;
import cpdt.desktop.view.table.SimpleWrappedBeanTableFormat;
import cpdt.desktop.view.table.WrappedBeanTable;
import cpdt.desktop.view.table.sorting.LazySortingStrategySelector;
import cpdt.desktop.view.table.sorting.SortedLazyEventTableModel;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.LimitedLengthDocumentFilter;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.desktop.view.workarea.AbstractWorkAreaView;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.SortCriteria;
import cpdt.domain.job.Job;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.table.TableColumn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Displays the "list of delivery requests associated with the currently
 * selected mailing".
 */
public class DRListView extends AbstractWorkAreaView {

    /**
     * Only used for debug output while the move-to menu is built and filled.
     */
    private Logger logger = LoggerFactory.getLogger(DRListView.class);

    public static final String TABLE_NAME = "drListTable";
    // GUI Components
    private JToolBar mainToolbar;
    private JToolBar listPanelToolbar;
    private JPopupMenu rightClickPopup;
    private WrappedBeanTable table;
    private JMenu moveToMenu;
    // View models
    private final AddressedMainModel mainModel;
    /**
     * All Action fields stay null until initActions runs, which is why buildPanel calls it before
     * building any toolbar or menu.
     */
    private Action openDR = null;
    private Action deleteDR = null;
    private Action findDR = null;
    private Action refreshDRCounts = null;
    private Action moveDRs = null;
    private Action getDraftDR = null;
    private Action getRejectedDR = null;
    private Action getAcceptedDR = null;
    private Action getProcessedDR = null;
    private Action getUnreconcilableDR = null;
    private Action printDistroPlanSummary = null;
    private Action printDistroPlanDetailed = null;
    private Action exportDistroPlan = null;
    /**
     * The draft button starts hidden and is shown by StatusCountListener only while the draft
     * count is above zero.
     */
    private JButton draftDr;
    private JButton rejectedDr;
    private JButton acceptedDr;
    private JButton processedDr;
    /**
     * A plain label rather than a button because it has no action; its text is the sum of the
     * submittable and submitted counts.
     */
    private JLabel inProgressDrs;
    private JTextField quickSearchCriteriaTxt;
    private JPanel pressRefreshPanel;
    private JPanel cards;
    private CardLayout cardLayout;
    /**
     * These two card names are used both when the cards are added in getCardPanel and when one is
     * chosen in updateListPanelDisplay, so they must stay in step.
     */
    private static final String REFRESH_CARD = "refreshPanel";
    private static final String LIST_CARD = "listPanel";
    /**
     * The table listener also adds the clicked row to the selection before showing the popup,
     * while the header listener only shows it; each instance is shared by several components.
     */
    private TablePopupMenuListener tablePopupListener = new TablePopupMenuListener();
    private HeaderPopupMenuListener headerPopupListener = new HeaderPopupMenuListener();
    // The view model
    private DRListModel drListModel;
    /**
     * Supplies the DR list model, the "showRefreshPanel" value and the selection check used on
     * double-click.
     */
    private MailingJobEditAdapter jobModel;
    /**
     * Null until buildListPanelToolbar assigns it; StatusCountListener reads counts from it on
     * every event.
     */
    private WrappedBeanAdapter<DRStatsWrapper> statsBeanAdapter;

    /**
     * Creates the [mailing] delivery request list view.
     *
     * @param mainModel The addressed MainModel of the application.
     * @param jobModel The job model.
     */
    public DRListView(AddressedMainModel mainModel, MailingJobEditAdapter jobModel) {
        // The work area gets the same icon and title resources that buildPanel later gives to the
        // internal frame.
        super(
                AddressedResourceHelper.getIcon("drListPanel.icon"),
                AddressedResourceHelper.getString("drListPanel.title"));
        this.mainModel = mainModel;
        this.jobModel = jobModel;
        // Assumes the job model's DR list model is a DRListModel; any other type fails here with a
        // ClassCastException.
        this.drListModel = (DRListModel) jobModel.getDRListModel();
    }

    /**
     * Builds the DR list panel toolbar.
     */
    private void buildListPanelToolbar() {

        // Setup the toolbar
        draftDr = new JButton(getDraftDR);
        // Each count button gets the header listener, so a right-click on the toolbar opens the
        // same popup as on the table.
        draftDr.addMouseListener(headerPopupListener);
        draftDr.setVisible(false);
        rejectedDr = new JButton(getRejectedDR);
        rejectedDr.addMouseListener(headerPopupListener);
        acceptedDr = new JButton(getAcceptedDR);
        acceptedDr.addMouseListener(headerPopupListener);
        processedDr = new JButton(getProcessedDR);
        processedDr.addMouseListener(headerPopupListener);
        JButton unreconcilableDr = new JButton(getUnreconcilableDR);
        unreconcilableDr.addMouseListener(headerPopupListener);
        // Created hidden, and as a local it cannot be reached from StatusCountListener.
        unreconcilableDr.setVisible(false);
        inProgressDrs = new JLabel(AddressedResourceHelper.getString("dr.status.inProgress"));
        inProgressDrs.addMouseListener(headerPopupListener);
        inProgressDrs.setToolTipText(AddressedResourceHelper.getString("job.mailing.inProgressDR.tooltip"));


        // One listener serves two feeds: each bean property change updates one label, while
        // "afterBean" fires when the stats bean itself is replaced, so every label is refreshed at
        // once.
        StatusCountListener countListener = new StatusCountListener();
        this.statsBeanAdapter = drListModel.getStatsBeanAdapter();
        statsBeanAdapter.addBeanPropertyChangeListener(countListener);
        statsBeanAdapter.addPropertyChangeListener("afterBean", countListener);

        BDTToolbarFactory builder = new BDTToolbarFactory("ToolBar");
        builder.setShowSmallIcons(true);
        builder.add(draftDr);
        builder.addGap(2);
        builder.add(unreconcilableDr);
        builder.addGap(2);
        builder.add(rejectedDr);
        builder.addGap(2);
        builder.add(acceptedDr);
        builder.addGap(2);
        builder.add(processedDr);
        builder.addGap(2);
        builder.add(inProgressDrs);
        builder.addGap(2);
        builder.add(refreshDRCounts, false);
        builder.addGap(2);
        listPanelToolbar = builder.getToolBar();
        // The toolbar background gets the listener too, so right-clicks between buttons also open
        // the popup.
        listPanelToolbar.addMouseListener(headerPopupListener);
    }

    /**
     * Listen for changes to the status counts.
     */
    private class StatusCountListener implements PropertyChangeListener {

        /**
         * The prefixes are read once when the listener is created; they become the bare labels
         * when there is no bean, and the front of "prefix:count" otherwise.
         */
        private String draftPrefix = AddressedResourceHelper.getString("dr.status.draft");
        private String rejectedPrefix = AddressedResourceHelper.getString("dr.status.rejected");
        private String acceptedPrefix = AddressedResourceHelper.getString("dr.status.accepted");
        private String processedPrefix = AddressedResourceHelper.getString("dr.status.processed");
        private String inProgressPrefix = AddressedResourceHelper.getString("dr.status.inProgress");

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            String eventName = evt.getPropertyName();
            // With no stats bean, any event, including an "afterBean" that replaces the bean with
            // null, resets every label to its bare prefix and hides the draft button.
            if (statsBeanAdapter.getBean() == null) {
                draftDr.setText(draftPrefix);
                draftDr.setVisible(false);
                rejectedDr.setText(rejectedPrefix);
                acceptedDr.setText(acceptedPrefix);
                processedDr.setText(processedPrefix);
                inProgressDrs.setText(inProgressPrefix);
            } else // Update all counts
             if (eventName.equals("afterBean")) {
                    updateDraftCount(getCount("draftCount"));
                    updateRejectedCount(getCount("rejectedCount"));
                    updateAcceptedCount(getCount("acceptedCount"));
                    updatePrintedCount(getCount("printedCount"));
                    updateProcessedCount(getCount("processedCount"));
                    updateUnreconcilableCount(getCount("unreconcilableCount"));

                    updateInProgressCount();
                } // Update the changed count, otherwise the total in progress
                else {
                    // A single changed property is cast to Integer and updates only its own label;
                    // any other property name, such as submittableCount, falls through to
                    // recompute the in-progress total.
                    if ("draftCount".equals(eventName)) {
                        updateDraftCount((Integer) evt.getNewValue());
                    } else if ("rejectedCount".equals(eventName)) {
                        updateRejectedCount((Integer) evt.getNewValue());
                    } else if ("acceptedCount".equals(eventName)) {
                        updateAcceptedCount((Integer) evt.getNewValue());
                    } else if ("printedCount".equals(eventName)) {
                        updatePrintedCount((Integer) evt.getNewValue());
                    } else if ("processedCount".equals(eventName)) {
                        updateProcessedCount((Integer) evt.getNewValue());
                    } else if ("unreconcilableCount".equals(eventName)) {
                        updateUnreconcilableCount((Integer) evt.getNewValue());
                    } else {
                        updateInProgressCount();
                    }
                }



        }

        /**
         * For example, a value of 3 gives "prefix:3" and shows the button, while 0 gives
         * "prefix:0" and hides it.
         */
        private void updateDraftCount(Integer value) {
            draftDr.setText(makeText(draftPrefix, value));
            draftDr.setVisible(value > 0);
        }

        private void updateRejectedCount(Integer value) {
            rejectedDr.setText(makeText(rejectedPrefix, value));
        }

        private void updateAcceptedCount(Integer value) {
            acceptedDr.setText(makeText(acceptedPrefix, value));
        }

        private void updatePrintedCount(Integer value) {
        }

        private void updateUnreconcilableCount(Integer value) {
        }

        private void updateProcessedCount(Integer value) {
            processedDr.setText(makeText(processedPrefix, value));
        }

        /**
         * Reads both counts from the adapter rather than from the event, so a change to either one
         * yields the right total: submittable 2 and submitted 5 show 7, and a null count counts as
         * 0.
         */
        private void updateInProgressCount() {
            // In progress is the sum of the submittable and submitted counts
            int count = 0;
            count += getCount("submittableCount");
            count += getCount("submittedCount");
            inProgressDrs.setText(makeText(inProgressPrefix, count));
        }

        /**
         * Because prefix is a String, the char ':' is appended as text rather than as its numeric
         * code; a prefix P with count 4 gives "P:4".
         */
        private String makeText(String prefix, Integer count) {
            return prefix + ':' + count;
        }

        /**
         * The named property must hold an Integer, because the cast would fail on any other type;
         * a null value becomes 0.
         */
        private int getCount(String propertyName) {
            Integer value = (Integer) statsBeanAdapter.getValue(propertyName);
            return value == null ? 0 : value;
        }
    }

    /**
     * Builds the toolbar for the work area [mailing] DR list panel.
     */
    private void buildMainToolbar() {
        // Built only once: later calls return at once, so the bound search field and the new-DR
        // button are not created twice.
        if (mainToolbar != null) {
            return;
        }
        // The text field is bound through a PropertyAdapter to the model's quickSearchCriteria, so
        // typed text reaches the model that the find action reads; the filter is a
        // LimitedLengthDocumentFilter built with 70.
        quickSearchCriteriaTxt = BDTComponentFactory.createTextField("quickSearchCriteria", new PropertyAdapter<DRListModel>(drListModel, "quickSearchCriteria"), false, new LimitedLengthDocumentFilter(70));
        quickSearchCriteriaTxt.setColumns(10);
        quickSearchCriteriaTxt.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent e) {
                // Enter runs the same find action as the toolbar button, passing a null event, so
                // that action must not depend on its ActionEvent.
                if (e.getKeyChar() == '\n') {
                    findDR.actionPerformed(null);
                }
            }
        });
        BDTToolbarFactory builder = new BDTToolbarFactory("ToolBar");
        // The new-DR button is built by hand so it can carry both the "newDR" action and a
        // NewMenuPopupListener given the button and a NewDrPopupMenu.
        NewDrPopupMenu menu = new NewDrPopupMenu(this.mainModel.getJobListModel());
        Action newAction = mainModel.getJobListModel().getAction("newDR");
        ToolBarButton btnNew = new ToolBarButton(newAction);
        // The border and margin modes are copied from the builder so this button looks like the
        // ones the builder creates.
        btnNew.setBorderPaintedMode(builder.getBorderPaintedMode());
        btnNew.setWideMarginMode(builder.getWideMarginMode());
        btnNew.addActionListener(new NewMenuPopupListener(btnNew, menu));
        builder.add(btnNew, newAction);
        builder.add(openDR);
        builder.add(deleteDR);
        builder.addSeparator();
        builder.add(quickSearchCriteriaTxt);
        builder.add(findDR);
        mainToolbar = builder.getToolBar();
    }

    /**
     * Initialise the drListModel actions.
     */
    private void initActions() {
        // Actions come from two sources: delete, refresh counts and move from the job list model;
        // the rest from the DR list model, looked up by string name.
        deleteDR = this.mainModel.getJobListModel().getAction("deleteDR");
        refreshDRCounts = this.mainModel.getJobListModel().getAction("refreshDRCounts");
        moveDRs = this.mainModel.getJobListModel().getAction("moveDRs");
        openDR = drListModel.getAction("openDRAction");
        findDR = drListModel.getAction("quickFindDRsAction");
        getDraftDR = drListModel.getAction("getDraftDRs");
        getRejectedDR = drListModel.getAction("getRejectedDRs");
        getAcceptedDR = drListModel.getAction("getAcceptedDRs");
        getProcessedDR = drListModel.getAction("getProcessedDRs");
        getUnreconcilableDR = drListModel.getAction("getUnreconcilableDRs");
        printDistroPlanSummary = drListModel.getAction("printDistroPlanSummary");
        printDistroPlanDetailed = drListModel.getAction("printDistroPlanDetailed");
        exportDistroPlan = drListModel.getAction("exportDistroPlan");

        // Each change to the job model's "showRefreshPanel" value re-runs updateListPanelDisplay
        // to swap the visible card.
        jobModel.getValueModel("showRefreshPanel").addPropertyChangeListener(
                new ShowRefreshPanelListener());

    }
    
    /**
     * True shows the refresh prompt and false shows the table; null leaves the current card, which
     * at first is the refresh panel, because CardLayout shows the first card added.
     */
    private void updateListPanelDisplay() {
        Boolean showRefreshPanel = (Boolean) jobModel.getValue("showRefreshPanel");
        if (showRefreshPanel != null) {
            String compToShow = Boolean.TRUE.equals(showRefreshPanel)
                    ? REFRESH_CARD
                    : LIST_CARD;
            cardLayout.show(cards, compToShow);
        }
    }
    
    /**
     * The order matters: initActions must come first because the toolbars and the popup read the
     * action fields, and buildRightClickMenu reads the move action's name. The card panel must
     * exist before updateListPanelDisplay uses cardLayout.
     */
    protected JComponent buildPanel() {
        initActions();
        buildMainToolbar();
        buildListPanelToolbar();
        buildRightClickMenu();
        SimpleInternalFrame panel = new SimpleInternalFrame(AddressedResourceHelper.getIcon("drListPanel.icon"), AddressedResourceHelper.getString("drListPanel.title"));
        panel.setToolBar(listPanelToolbar);
        initTable();
        panel.setContent(getCardPanel());
        updateListPanelDisplay();
        // The frame gets the header listener so right-clicks on its title area open the same
        // popup.
        panel.addMouseListener(headerPopupListener);
        return panel;
    }

    /**
     * Gets the panel's main toolbar.
     *
     * @return The panel's main toolbar.
     */
    public JToolBar getMainToolBar() {
        // Null until buildPanel has run buildMainToolbar.
        return mainToolbar;
    }

    /**
     * Initialise the table which will provide view of a mailing in the Address
     * Management Work Area.
     */
    private void initTable() {
        // Guarded because both buildPanel and getListPanel call this; the table and its model are
        // made only once.
        if (table == null) {

            String prodTypeHeader = AddressedResourceHelper.getString("drListPanel.columnName.productType");
            String mailingTypeHeader = AddressedResourceHelper.getString("drListPanel.columnName.mailingType");
            String statusHeader = AddressedResourceHelper.getString("drListPanel.columnName.status");
            String payMethodHeader = AddressedResourceHelper.getString("drListPanel.columnName.paymentMethod");
            String mailingDateHeader = AddressedResourceHelper.getString("drListPanel.columnName.mailingDate");
            String customerHeader = AddressedResourceHelper.getString("drListPanel.columnName.paidby");
            String recLocationHeader = AddressedResourceHelper.getString("drListPanel.columnName.reclocation");

            // columnNames, columnProperties and sortCriteria are parallel arrays indexed by
            // column: index 3, for example, is the mailing-date header, the property
            // "earliestDepositDate" and SortCriteria.MailingDate.
            String[] columnNames = new String[]{statusHeader, prodTypeHeader, mailingTypeHeader,
                mailingDateHeader, AddressedResourceHelper.getString("drListPanel.columnName.customerRef"),
                AddressedResourceHelper.getString("drListPanel.columnName.contract"), customerHeader, payMethodHeader, recLocationHeader
            };
            // Dotted entries walk nested bean properties of DeliveryRequest, such as
            // settlementDetails.payment.method.
            String[] columnProperties = new String[]{"status", "category", "inductionSpec.mailingInductionTypeCode",
                "earliestDepositDate", "deliveryRequestReference.customerRef", "settlementDetails.contractId",
                "settlementDetails.paidByCustomer", "settlementDetails.payment.method", "inductionSpec.outletId"
            };

            

            // Columns 2 (mailing type) and 7 (payment method) have no SortCriteria.
            SortCriteria[] sortCriteria = new SortCriteria[]{SortCriteria.Status, SortCriteria.Category, null, 
                    SortCriteria.MailingDate, SortCriteria.CustomerRef, SortCriteria.ContractID, 
                    SortCriteria.PaidByCustomerID, null, SortCriteria.ReceivingLocation};
            SimpleWrappedBeanTableFormat<DeliveryRequest, MailingDRModel> drListFormat = 
                    new SimpleWrappedBeanTableFormat<DeliveryRequest, MailingDRModel>(DeliveryRequest.class, MailingDRModel.class, columnProperties,
                    columnNames);

            // The custom comparators go by column index: 0 is status, 1 is product category and 5
            // is contract.
            drListFormat.setColumnComparator(0, new DRStatusComparator()); 
            drListFormat.setColumnComparator(1, new ProductCategoryNameComparator());
            drListFormat.setColumnComparator(5, new ContractIdComparator());
            LazyEventList<MailingDRModel, DeliveryRequestId> eventList = drListModel.getList();
            // Wraps the lazily loaded list of MailingDRModel rows, keyed by DeliveryRequestId,
            // with the table format; sorting goes through the selector built from sortCriteria and
            // the DR sort value extractors.
            SortedLazyEventTableModel<MailingDRModel, DeliveryRequestId, SortCriteria> tableModel = 
                    new SortedLazyEventTableModel<MailingDRModel, DeliveryRequestId, SortCriteria>(eventList, drListFormat);
            tableModel.setSortingStrategySelector(new LazySortingStrategySelector(sortCriteria));
            tableModel.setSortValueExtractorFactory(new DRSortValueExtractorFactory());
            table = new WrappedBeanTable("tblAaDrList", this.getClass(), tableModel);
            table.setBorder(new EmptyBorder(0, 0, 0, 0));
            // The table uses the model's own selection model, so selecting rows in the table is
            // the selection the model's actions work on.
            table.setSelectionModel(drListModel.getListSelectionModel());
            // Columns are looked up by header text, which is their identifier, so every header
            // string must be distinct; JTable.getColumn throws if no column matches.
            TableColumn statusColumn = table.getColumn(statusHeader);
            statusColumn.setMaxWidth(120);
            statusColumn.setCellRenderer(new StatusTableCellRenderer(AddressedResourceHelper.getResourceMap()));
            TableColumn prodTypeColumn = table.getColumn(prodTypeHeader);
            prodTypeColumn.setCellRenderer(new ProductCategoryRenderer());
            TableColumn mailingTypeColumn = table.getColumn(mailingTypeHeader);
            mailingTypeColumn.setCellRenderer(new MailingInductionTypeCellRenderer(eventList));
            TableColumn mailingDateColumn = table.getColumn(mailingDateHeader);
            mailingDateColumn.setCellRenderer(new DateCellRenderer());
            TableColumn customerColumn = table.getColumn(customerHeader);
            customerColumn.setCellRenderer(new CustomerRenderer());
            TableColumn payMethodColumn = table.getColumn(payMethodHeader);
            payMethodColumn.setCellRenderer(new PaymentMethodIdTableCellRenderer());
            TableColumn recLoColumn = table.getColumn(recLocationHeader);
            recLoColumn.setCellRenderer(new OutletCellRenderer(3));

            // Widths are computed from the padded header text only when no saved preferred widths
            // were loaded, so a user's stored layout is kept.
            if (!table.isPreferredColumnWidthsLoaded()) {
                for (String columnName : columnNames) {
                    TableColumn column = table.getColumn(columnName);
                    column.setPreferredWidth(ViewUtils.getPaddedColumnWidth(columnName, AddressedResourceHelper.getResourceMap(),
                            table, 5));
                }
            }
        }
    }

    /**
     * The popup is built once and shared by every listener; only the move-to submenu changes after
     * that.
     */
    private void buildRightClickMenu() {

        rightClickPopup = new JPopupMenu();
        PopupMenuBuilder builder = new PopupMenuBuilder(rightClickPopup);
        builder.setIconVisibleMode(Modes.ALWAYS);
        builder.add(openDR);
        builder.add(refreshDRCounts);
        builder.addSeparator();
        builder.add(deleteDR);
        // The submenu is labelled with the move action's NAME, since the submenu itself has no
        // action.
        String moveCommand = (String)moveDRs.getValue(Action.NAME);
        logger.debug("{}.buildRightClickMenu: move menu name= {}", this.getClass().getName(), moveCommand);
        moveToMenu = new JMenu(moveCommand);
        // The submenu is refilled each time it opens, so it lists the inactive jobs as they are at
        // that moment.
        moveToMenu.addMenuListener(new MenuListener() {

            @Override
            public void menuCanceled(MenuEvent e) {}

            @Override
            public void menuDeselected(MenuEvent e) {
            }

            @Override
            public void menuSelected(MenuEvent e) {
                buildMovePopupMenu();
            }
        });
        // PropertyConnector keeps the submenu's enabled state following the move action; the next
        // line sets the starting state to match.
        PropertyConnector.connect(moveToMenu, "enabled", moveDRs, "enabled");
        moveToMenu.setEnabled(moveDRs.isEnabled());
        builder.add(moveToMenu);
        builder.addSeparator();
        builder.add(printDistroPlanSummary);
        builder.add(printDistroPlanDetailed);
        builder.add(exportDistroPlan);
    }

    /**
     * Each inactive job gets its own item, but all items share the one moveDRs action and differ
     * only in their action command, the job id as a string, so the action's handler must read the
     * command to know the target job. The item text replaces the action's name and the icon is
     * cleared.
     */
    private void buildMovePopupMenu() {
        if (moveDRs.isEnabled()) {
            moveToMenu.removeAll();
            moveToMenu.setEnabled(moveDRs.isEnabled());
            List<MailingJobEditAdapter> jobModels = mainModel.getJobListModel().getInactiveJobs();
            logger.debug("{} jobs = {}", this.getClass().getName(), jobModels.size());
            for (MailingJobEditAdapter jobModel : jobModels) {
                JMenuItem menuItem = new JMenuItem();
                menuItem.setAction(moveDRs);
                // The adapter wraps a wrapper, and the inner bean is the Job; the default job is
                // shown with a resource name instead of its own name.
                if (jobModel.getBean().getBean().isDefaultJob()) {
                    menuItem.setText(AddressedResourceHelper.getString("tree.mailing.job.defaultname"));
                } else {
                    menuItem.setText(jobModel.getBean().getBean().getName());
                }
                menuItem.setIcon(null);
                menuItem.setActionCommand(jobModel.getBean().getBean().getId().toString());
                moveToMenu.add(menuItem);
            }
        }
    }

    @Override
    public void onWorkAreaAssign() {
        super.onWorkAreaAssign();
        // The focus request is deferred to a later event-dispatch turn, after the current
        // assignment work is done; it needs quickSearchCriteriaTxt, so buildMainToolbar must
        // already have run.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                quickSearchCriteriaTxt.requestFocus();
            }
        });
    }

    /**
     * Listen for the mouse to be pressed on the rows or the header.
     */
    private class HeaderPopupMenuListener extends MouseAdapter {

        /**
         * The popup trigger comes on press on some platforms and on release on others, so both
         * events are checked; the selection is left unchanged.
         */
        @Override
        public void mousePressed(MouseEvent e) {
            if (e.isPopupTrigger()) {
                rightClickPopup.show(e.getComponent(), e.getX(), e.getY());
            }

        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (e.isPopupTrigger()) {
                rightClickPopup.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

    /**
     * Listen for the mouse to be pressed on the rows, but not on the header.
     *
     */
    private class TablePopupMenuListener extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            // This is need on OSX because the popup trigger is on mousePressed
            showPopup(e);

        }

        @Override
        public void mouseReleased(MouseEvent e) {
            // Needed on Windows
            showPopup(e);

        }

        /**
         * addSelectionInterval adds the clicked row to the existing selection rather than
         * replacing it, so earlier selected rows stay selected. A click below the last row gives
         * -1 and leaves the selection alone, and the popup still opens at the click point.
         */
        private void showPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                Point p = e.getPoint();
                final int rowNumber = table.rowAtPoint(p);
                if (rowNumber >= 0) {
                    ListSelectionModel model = table.getSelectionModel();
                    model.addSelectionInterval(rowNumber, rowNumber);
                }
                rightClickPopup.show(e.getComponent(), e.getX(), e.getY());
            }

        }
    }

    /**
     * Listen for the mouse to be double-clicked.
     *
     */
    private class DrListClickListener extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent e) {
            // A double-click opens the selected requests through the same action as the toolbar
            // button, but only when the job model reports a selection.
            if (e.getClickCount() == 2 && !jobModel.isSelectionEmpty()) {
                openDR.actionPerformed(null);
            }
        }
    }

    /**
     * The fixed key that help uses to find this view's topic.
     */
    public String getHelpIdentifier() {
        return "addressed.views.drlistview";
    }

    /**
     * Get the list panel. This is the panel with the table.
     *
     * @return The list panel.
     */
    private JComponent getListPanel() {
        // Calls initTable again in case the table is not built yet; the guard there makes this
        // harmless.
        initTable();
        JScrollPane tableScrollPane = ViewUtils.putInUndecoratedScrollPane(table);
        // The scroll pane gets the popup listener as well, so right-clicks in the empty area below
        // the rows also open the menu.
        tableScrollPane.addMouseListener(tablePopupListener);
        table.addMouseListener(tablePopupListener);
        table.addMouseListener(new DrListClickListener());
        return tableScrollPane;
    }

    /**
     * Get the card holding the list and press refresh panels.
     *
     * @return The list panel.
     */
    private JComponent getCardPanel() {
        // Created once: the refresh panel is added first, so it is the card shown until
        // updateListPanelDisplay picks one.
        if (cards == null) {
            cardLayout = new CardLayout();
            cards = new JPanel(cardLayout);
            cards.add(getPressRefreshPanel(), REFRESH_CARD); // Press refresh panel
            cards.add(getListPanel(), LIST_CARD); // list panel
        }
        return cards;
    }

    /**
     * The panel which tells the user to refresh the list.
     *
     * @return The panel which tells the user to refresh the list.
     */
    protected JPanel getPressRefreshPanel() {
        if (pressRefreshPanel == null) {
            // The button is bound to quickFindDRsAction, the same action as the find button, so
            // clicking the prompt runs the search that fills the list.
            JButton btnRefreshOnLayeredPane = BDTComponentFactory.createActionButton("quickFindDRsAction", drListModel);
            btnRefreshOnLayeredPane.setText(AddressedResourceHelper.getString("drListPanel.refreshMessageMailing"));
            btnRefreshOnLayeredPane.setIcon(null);
            Font font = btnRefreshOnLayeredPane.getFont();
            // The font is bold and four points larger; a 12-point font becomes 16.
            font = font.deriveFont(Font.BOLD, font.getSize() + 4);
            btnRefreshOnLayeredPane.setFont(font);
            btnRefreshOnLayeredPane.setBorder(new EmptyBorder(0, 0, 0, 0));
            pressRefreshPanel = new JPanel(new BorderLayout());
            // Non-opaque so the card panel's background shows around the button.
            pressRefreshPanel.setOpaque(false);
            pressRefreshPanel.add(btnRefreshOnLayeredPane, BorderLayout.CENTER);
        }
        return pressRefreshPanel;
    }

    /**
     * Listen for changes to the show refresh panel property. The list and
     * refresh panels are classed as 'cards' and this listener updates which
     * card is shown.
     */
    private class ShowRefreshPanelListener implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Any change to the value, whatever its new value, re-checks it and shows the matching
            // card.
            updateListPanelDisplay();
        }
    }
} // end class DRListView
