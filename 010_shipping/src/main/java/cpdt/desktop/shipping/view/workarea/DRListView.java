/*
 * Swing work-area view that lists the delivery requests of one job in a sortable table. It also
 * shows a row of status-count buttons, a quick-search toolbar, a shared right-click menu and an
 * optional local-mode search panel above the list. buildPanel drives construction in a fixed
 * order: it fetches actions from the job list model and the DR list model, then builds the
 * toolbars and popup menu that wrap those actions, then builds the table and a card panel. The
 * card panel switches between a large "refresh" button and the table, following the job model's
 * showRefreshPanel value. StatusCountListener keeps the status labels in step with the stats bean
 * adapter. The table uses the DR list model's own selection model, so a selection in the view is a
 * selection in the model.
 */
package cpdt.desktop.shipping.view.workarea;

import com.jgoodies.binding.beans.PropertyAdapter;
import com.jgoodies.binding.beans.PropertyConnector;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.uif.builder.PopupMenuBuilder;
import com.jgoodies.uif.panel.SimpleInternalFrame;
import com.jgoodies.uif.util.Modes;
import com.jgoodies.uifextras.util.UIFactory;

import cpdt.client.dr.DRSortValueExtractorFactory;
import cpdt.client.dr.service.StorageState;
import cpdt.client.notification.NotificationCategory;
import cpdt.client.operating.mode.OperatingMode;
import cpdt.desktop.comparators.DRStatusComparator;
import cpdt.desktop.fooshi.FooshiResourceHelper;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.ProductNameProvider;
import cpdt.desktop.pmodel.dr.DRStatsWrapper;
import cpdt.desktop.pmodel.job.JobModel;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.shipping.PreferenceHelper;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.ShippingMainModel;
import cpdt.desktop.shipping.pmodel.dr.DRListModel;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;
import cpdt.desktop.shipping.pmodel.job.JobEditAdapter;
import cpdt.desktop.util.WrappedAction;
import cpdt.desktop.view.renderers.OptionSetTableCellRenderer;
import cpdt.desktop.view.renderers.PhysicalCharacteristicsTableCellRenderer;
import cpdt.desktop.view.renderers.ProductTableCellRenderer;
import cpdt.desktop.view.renderers.StatusTableCellRenderer;
import cpdt.desktop.view.renderers.StorageStateTableCellRenderer;
import cpdt.desktop.view.table.BDTToolbarFactory;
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
import cpdt.domain.job.DrStatSummary;
import cpdt.domain.job.Job;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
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
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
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
 * The constructor only stores the models. Components are created in buildPanel, so fields such as
 * table, cards, mainToolbar and quickSearchCriteriaTxt stay null until it has run.
 */
public class DRListView extends AbstractWorkAreaView {

    public static final String TABLE_NAME = "drListTable";
    private final Logger logger = LoggerFactory.getLogger(DRListView.class);
    private JToolBar mainToolbar;
    private JToolBar listPanelToolbar;
    private JPopupMenu rightClickPopup;
    private JTable table;
    private JMenu moveToMenu;
    private final ShippingMainModel mainModel;
    /**
     * Every action field stays null until initActions fills it. The toolbar and menu builders read
     * these fields, so initActions must run before them.
     */
    private Action newDR = null;
    private Action copyDR = null;
    private Action openDR = null;
    private Action deleteDR = null;
    private Action printDR = null;
    private Action reprintDR = null;
    private Action voidDR = null;
    private Action bulkEditSelected;
    private Action findDR = null;
    private Action refreshDRCounts = null;
    private Action moveDRs = null;
    private Action publishSelected = null;
    private Action getDraftDR = null;
    private Action getRejectedDR = null;
    private Action getAcceptedDR = null;
    private Action getPrintedDR = null;
    private Action getProcessedDR = null;
    private Action getUnreconcilableDR = null;
    /**
     * Each status button fires its matching get*DRs action. StatusCountListener rewrites its text
     * as "prefix:count".
     */
    private JButton draftDr;
    private JButton rejectedDr;
    private JButton acceptedDr;
    private JButton printedDr;
    private JButton processedDr;
    private JButton unreconcilableDr;
    private JLabel inProgressDrs;
    private JPanel pressRefreshPanel;
    /**
     * CardLayout container that holds two cards keyed by REFRESH_CARD and LIST_CARD; it is shown
     * one card at a time by updateListPanelDisplay.
     */
    private JPanel cards;
    private CardLayout cardLayout;
    private static final String REFRESH_CARD = "refreshPanel";
    private static final String LIST_CARD = "listPanel";
    private JTextField quickSearchCriteriaTxt;
    /**
     * Table listener: on press or release over a row it sends an offline notification, and on a
     * popup trigger it selects the row and shows the popup. The header listener below only shows
     * the popup. Both listeners share one rightClickPopup.
     */
    private final TablePopupMenuListener tablePopupListener = new TablePopupMenuListener();
    private final HeaderPopupMenuListener headerPopupListener = new HeaderPopupMenuListener();
    private final DRListModel drListModel;
    private final JobEditAdapter jobModel;
    private WrappedBeanAdapter<DRStatsWrapper> statsBeanAdapter;
    private JSplitPane localSearchSplitPane;
    private SimpleInternalFrame localModeSearchPanel;

    /**
     * The parent is given a null first argument and an empty string. The DR list shown here always
     * comes from the job adapter passed in, not from mainModel.
     */
    public DRListView(ShippingMainModel mainModel, JobEditAdapter jobModel) {
        super(null, "");
        this.mainModel = mainModel;
        this.jobModel = jobModel;
        drListModel = jobModel.getDRListModel();
    }

    /**
     * Reads the get*DR and refreshDRCounts fields, so it needs initActions first. The draft button
     * starts hidden and is shown only once a positive draft count arrives. The unreconcilable
     * button starts visible only in LOCAL operating mode.
     */
    private void buildListPanelToolbar() {
        draftDr = new JButton(getDraftDR);
        draftDr.addMouseListener(headerPopupListener);
        draftDr.setVisible(false);

        rejectedDr = new JButton(getRejectedDR);
        rejectedDr.addMouseListener(headerPopupListener);

        acceptedDr = new JButton(getAcceptedDR);
        acceptedDr.addMouseListener(headerPopupListener);

        printedDr = new JButton(getPrintedDR);
        printedDr.addMouseListener(headerPopupListener);

        processedDr = new JButton(getProcessedDR);
        processedDr.addMouseListener(headerPopupListener);

        unreconcilableDr = new JButton(getUnreconcilableDR);
        unreconcilableDr.addMouseListener(headerPopupListener);
        unreconcilableDr.setVisible(alwaysShowUnreconcilable());

        inProgressDrs = new JLabel(ShippingResourceHelper.getString("dr.status.inProgress"));
        inProgressDrs.addMouseListener(headerPopupListener);
        inProgressDrs.setToolTipText(ShippingResourceHelper.getString("dr.status.inProgress.tooltip"));

        // One listener handles two kinds of event. Property events on the current stats bean
        // update a single label. "afterBean", fired when the adapter switches to another stats
        // bean, recomputes every label from the new bean.
        StatusCountListener countListener = new StatusCountListener();
        statsBeanAdapter = drListModel.getStatsBeanAdapter();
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
        builder.add(printedDr);
        builder.addGap(2);
        builder.add(processedDr);
        builder.addGap(2);
        builder.add(inProgressDrs);
        builder.addGap(2);
        builder.add(refreshDRCounts, false);
        builder.addGap(2);
        listPanelToolbar = builder.getToolBar();
        // The popup also opens from the toolbar background, not only from its buttons.
        listPanelToolbar.addMouseListener(headerPopupListener);
    }

    /**
     * True only when the operating-mode service reports LOCAL. Reset, initial build and every
     * count update consult it, so in that mode the unreconcilable button is never hidden.
     */
    public boolean alwaysShowUnreconcilable() {
        return BeanManager.getOperatingModeService().getOperatingMode() == OperatingMode.LOCAL;
    }

    /**
     * Turns stats-bean events into button and label text. Counts that rely on server data are
     * replaced by "?" when the stats bean says its counts are incomplete.
     */
    private class StatusCountListener implements PropertyChangeListener {

        private final String draftPrefix = ShippingResourceHelper.getString("dr.status.draft");
        private final String rejectedPrefix = ShippingResourceHelper.getString("dr.status.rejected");
        private final String acceptedPrefix = ShippingResourceHelper.getString("dr.status.accepted");
        private final String processedPrefix = ShippingResourceHelper.getString("dr.status.processed");
        private final String printedPrefix = ShippingResourceHelper.getString("dr.status.printed");
        private final String inProgressPrefix = ShippingResourceHelper.getString("dr.status.inProgress");
        private final String unreconcilablePrefix = ShippingResourceHelper.getString("dr.status.unreconcilable");
        /**
         * Starts true and is reset to true when the bean becomes null. It is set from
         * isCountsComplete only on "afterBean", so single-count events reuse the flag from the
         * last bean switch.
         */
        private boolean serverCountIncluded = true;

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            String eventName = evt.getPropertyName();
            // No stats bean: every label reverts to its bare prefix with no count, and the draft
            // button is hidden again.
            if (statsBeanAdapter.getBean() == null) {
                serverCountIncluded = true;
                draftDr.setText(draftPrefix);
                draftDr.setVisible(false);
                rejectedDr.setText(rejectedPrefix);
                acceptedDr.setText(acceptedPrefix);
                printedDr.setText(printedPrefix);
                unreconcilableDr.setText(unreconcilablePrefix);
                unreconcilableDr.setVisible(alwaysShowUnreconcilable());
                processedDr.setText(processedPrefix);
                inProgressDrs.setText(inProgressPrefix);
            } else {
                if (eventName.equals("afterBean")) {
                    // The flag must be read before the update calls, because the printed,
                    // processed, unreconcilable and in-progress texts depend on it.
                    serverCountIncluded = statsBeanAdapter.getBean().getBean().isCountsComplete();
                    updateDraftCount(getCount("draftCount"));
                    updateRejectedCount(getCount("rejectedCount"));
                    updateAcceptedCount(getCount("acceptedCount"));
                    updatePrintedCount(getCount("printedCount"));
                    updateProcessedCount(getCount("processedCount"));
                    updateUnreconcilableCount(getCount("unreconcilableCount"));
                    updateInProgressCount();
                } else if ("draftCount".equals(eventName)) {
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

        private void updateDraftCount(Integer value) {
            draftDr.setText(makeText(draftPrefix, value));
            // The draft button is visible only when at least one draft exists. For example, 3
            // shows "prefix:3" and 0 hides the button.
            draftDr.setVisible(value > 0);
        }

        private void updateRejectedCount(Integer value) {
            rejectedDr.setText(makeText(rejectedPrefix, value));

        }

        private void updateAcceptedCount(Integer value) {
            acceptedDr.setText(makeText(acceptedPrefix, value));

        }

        private void updatePrintedCount(Integer value) {
            // When counts are incomplete, a null count is passed so the text becomes "prefix:?"
            // whatever value arrived.
            printedDr.setText(makeText(printedPrefix, serverCountIncluded ? value : null));
        }

        private void updateUnreconcilableCount(Integer value) {
            unreconcilableDr.setText(makeText(unreconcilablePrefix, serverCountIncluded ? value : null));
            // Shown in LOCAL mode regardless of count. Otherwise it is shown only when counts are
            // complete and the value is above zero, so 0, or any value with incomplete counts,
            // hides it.
            unreconcilableDr.setVisible(alwaysShowUnreconcilable() || (serverCountIncluded && value > 0));
        }

        private void updateProcessedCount(Integer value) {
            processedDr.setText(makeText(processedPrefix, serverCountIncluded ? value : null));
        }

        /**
         * Reads both counts from the adapter, not from the event. Example: submittable 4 and
         * submitted 6 give 10 with complete counts, but only 4 when incomplete. This label never
         * shows "?".
         */
        private void updateInProgressCount() {
            int count = 0;
            count += getCount("submittableCount").intValue();
            if (serverCountIncluded) {
                count += getCount("submittedCount").intValue();
            }
            inProgressDrs.setText(makeText(inProgressPrefix, count));
        }

        /**
         * A char concatenated onto a String, so prefix and 5 give "prefix:5" and a null count
         * gives "prefix:?".
         */
        private String makeText(String prefix, Integer count) {
            return prefix + ':' + (count == null ? "?" : count);
        }

        /**
         * Reads the current value through the adapter by property name. It is used where no event
         * value is available, such as after a bean switch.
         */
        private Integer getCount(String propertyName) {
            return (Integer) statsBeanAdapter.getValue(propertyName);
        }
    }

    /**
     * Guarded so that a second call reuses the existing toolbar. The search field is bound to
     * drListModel's quickSearchCriteria property and limited to 70 characters by the document
     * filter.
     */
    private void buildMainToolbar() {
        if (mainToolbar != null) {
            return;
        }

        quickSearchCriteriaTxt = BDTComponentFactory.createTextField("quickSearchCriteria",
                new PropertyAdapter(drListModel, "quickSearchCriteria"), false, new LimitedLengthDocumentFilter(70));
        quickSearchCriteriaTxt.setColumns(10);
        quickSearchCriteriaTxt.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(final KeyEvent e) {
                // Enter in the search field runs the quick-find action with a null event, the same
                // action as the find button next to it.
                if (e.getKeyChar() == '\n') {
                    findDR.actionPerformed(null);
                }
            }
        });

        BDTToolbarFactory builder = new BDTToolbarFactory("ToolBar");

        builder.add(newDR);
        builder.add(openDR);
        builder.add(printDR);
        builder.add(deleteDR);

        builder.addSeparator();
        builder.add(quickSearchCriteriaTxt);
        builder.add(findDR);

        mainToolbar = builder.getToolBar();
    }

    /**
     * Job-level actions (new, copy, delete, void, print, reprint, refresh counts, move) come from
     * the job list model. Open, find, bulk edit, publish and the six status filters come from the
     * DR list model.
     */
    private void initActions() {

        newDR = mainModel.getJobListModel().getAction("newDR");
        copyDR = mainModel.getJobListModel().getAction("copyDR");
        deleteDR = mainModel.getJobListModel().getAction("deleteDR");
        voidDR = mainModel.getJobListModel().getAction("voidDR");
        printDR = mainModel.getJobListModel().getAction("printDR");
        reprintDR = mainModel.getJobListModel().getAction("reprintDR");
        bulkEditSelected = drListModel.getAction("bulkEditSelected");
        publishSelected = drListModel.getAction("publishSelected");
        refreshDRCounts = mainModel.getJobListModel().getAction("refreshDRCounts");
        moveDRs = mainModel.getJobListModel().getAction("moveDRs");
        openDR = drListModel.getAction("openDRAction");
        findDR = drListModel.getAction("quickFindDRsAction");
        getDraftDR = drListModel.getAction("getDraftDRs");
        getRejectedDR = drListModel.getAction("getRejectedDRs");
        getAcceptedDR = drListModel.getAction("getAcceptedDRs");
        getPrintedDR = drListModel.getAction("getPrintedDRs");
        getProcessedDR = drListModel.getAction("getProcessedDRs");
        getUnreconcilableDR = drListModel.getAction("getUnreconcilableDRs");

        // Keeps the visible card in step with later changes to showRefreshPanel. The initial card
        // is set by buildPanel.
        jobModel.getValueModel("showRefreshPanel").addPropertyChangeListener(new ShowRefreshPanelListener());
    }

    /**
     * A null value leaves the current card as it is, TRUE shows the refresh button and FALSE shows
     * the table. cards and cardLayout must already exist, so this runs only after getCardPanel.
     */
    private void updateListPanelDisplay() {
        Boolean showRefreshPanel = (Boolean) jobModel.getValue("showRefreshPanel");

        if (showRefreshPanel != null) {
            String compToShow = Boolean.TRUE.equals(showRefreshPanel) ? REFRESH_CARD : LIST_CARD;
            cardLayout.show(cards, compToShow);
        }

    }

    @Override
    protected JComponent buildPanel() {
        // Order matters here: actions are fetched first, then the toolbars and popup that read
        // them. The popup must exist before any mouse listener can show it.
        initActions();
        buildMainToolbar();
        buildListPanelToolbar();
        buildRightClickMenu();

        SimpleInternalFrame listFrame = new SimpleInternalFrame(ShippingResourceHelper.getIcon("drListPanel.icon"),
                ShippingResourceHelper.getString("drListPanel.title"));
        listFrame.setToolBar(listPanelToolbar);
        initTable();
        // The card panel is installed before updateListPanelDisplay so that the card switch has
        // both cards to choose from.
        listFrame.setContent(getCardPanel());
        updateListPanelDisplay();
        listFrame.addMouseListener(headerPopupListener);


        localModeSearchPanel = new SimpleInternalFrame(ShippingResourceHelper.getIcon("drListPanel.icon"),
                ShippingResourceHelper.getString("job.searchDr.localMode.title"));


        localModeSearchPanel.setContent(getLocalModeSearchPanel());
        // The split pane starts with an empty top and the list frame at the bottom.
        // addLocalSearchPanelToggling then puts the search panel on top or leaves the top empty.
        localSearchSplitPane = UIFactory.createStrippedSplitPane(JSplitPane.VERTICAL_SPLIT, null, listFrame, 0.0);
        localSearchSplitPane.setDividerSize(2);
        localSearchSplitPane.setBorder(BorderFactory.createEmptyBorder());
        addLocalSearchPanelToggling();
        return localSearchSplitPane;
    }

    /**
     * The checkbox edits forceIncludeServerPostAcceptedStatus on the search-behaviour bean. Its
     * enabled state tracks allowSelectLocalSearchBehavior through the ViewUtils helper. The true
     * argument to PropertyAdapter makes each adapter observe bean changes.
     */
    private JPanel getLocalModeSearchPanel() {
        JCheckBox forceIncludeServerPostAcceptedStatusChk = BDTComponentFactory.createCheckBox(
                null,
                new PropertyAdapter(drListModel.getLocalModeSearchBehaviour(), "forceIncludeServerPostAcceptedStatus", true),
                "job.searchDr.searchServerPrintedWhenLocal", ShippingResourceHelper.getResourceMap());
        ValueModel valueModel = new PropertyAdapter(drListModel.getLocalModeSearchBehaviour(), "allowSelectLocalSearchBehavior", true);
        ViewUtils.addBooleanPropControlEnabler(forceIncludeServerPostAcceptedStatusChk, valueModel, true);
        JPanel p = new JPanel(new BorderLayout());
        p.add(forceIncludeServerPostAcceptedStatusChk, BorderLayout.CENTER);
        p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        return p;
    }

    /**
     * Listens for later changes to showLocalSearchBehavior and also applies the current value at
     * once, so the split pane matches the bean from the start.
     */
    private void addLocalSearchPanelToggling() {
        ValueModel showLocalSearchBehaviorVM = new PropertyAdapter(drListModel.getLocalModeSearchBehaviour(), "showLocalSearchBehavior", true);
        showLocalSearchBehaviorVM.addValueChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                boolean visible = (Boolean) evt.getNewValue();

                showOrHideLocalSearchModePanel(visible);
            }
        });
        boolean initialShow = (Boolean) showLocalSearchBehaviorVM.getValue();
        showOrHideLocalSearchModePanel(initialShow);
    }

    /**
     * Hiding removes the top component and sets the divider size to 0, so the list frame takes the
     * full height. Showing restores the 2-pixel divider.
     */
    private void showOrHideLocalSearchModePanel(boolean show) {
        if (show) {
            localSearchSplitPane.setDividerSize(2);
            localSearchSplitPane.setTopComponent(localModeSearchPanel);
        } else {
            localSearchSplitPane.setDividerSize(0);
            localSearchSplitPane.setTopComponent(null);
        }
    }

    private void initTable() {
        // Built only once; getListPanel and buildPanel can both call this.
        if (table == null) {
            // column names
            String statusHeader = ShippingResourceHelper.getString("drListPanel.columnName.status");
            String storageStateHeader = ShippingResourceHelper.getString("drListPanel.columnName.shared");
            String orderIdHeader = ShippingResourceHelper.getString("drPanel.sendTo.orderIdRef");
            String toHeader = ShippingResourceHelper.getString("drListPanel.columnName.to");
            String itemHeader = ShippingResourceHelper.getString("drListPanel.columnName.item");
            String serviceHeader = ShippingResourceHelper.getString("drListPanel.columnName.service");
            String pinNumHeader = ShippingResourceHelper.getString("drListPanel.columnName.pinNum");
            String optionsHeader = ShippingResourceHelper.getString("drListPanel.columnName.options");

            // columnNames, columnProperties and sortCriteria are parallel arrays of eight entries,
            // with index i describing column i. Any new column must be added at the same position
            // in all three.
            String[] columnNames = new String[]{statusHeader, orderIdHeader, toHeader, itemHeader, serviceHeader,
                pinNumHeader, optionsHeader, storageStateHeader};
            String[] columnProperties = new String[]{"status", "deliverySpec.reference.customerRef1",
                "deliverySpec.destination.recipient.name",
                "deliverySpec.itemSpecification.physicalCharacteristics", "deliverySpec.productId",
                "deliverySpec.reference.itemId", "deliverySpec.options", "storageState"};
            // A null entry gives the lazy sorting selector no criterion for that column. Here
            // those are item, service, options and storage state.
            SortCriteria[] sortCriteria = new SortCriteria[]{
                SortCriteria.Status,
                SortCriteria.OrderID,
                SortCriteria.DestName,
                null,
                null,
                SortCriteria.PIN,
                null,
                null};

            SimpleWrappedBeanTableFormat<DeliveryRequest, ShippingDRModel> drListFormat =
                    new SimpleWrappedBeanTableFormat<DeliveryRequest, ShippingDRModel>(DeliveryRequest.class,
                    ShippingDRModel.class, columnProperties, columnNames);
            // Column 0 is status and sorts with a dedicated status comparator.
            drListFormat.setColumnComparator(0, new DRStatusComparator());

            // Wraps the DR list model's list, so rows come straight from that list in the model's
            // order and size.
            SortedLazyEventTableModel<ShippingDRModel, DeliveryRequestId, SortCriteria> tableModel =
                    new SortedLazyEventTableModel<ShippingDRModel, DeliveryRequestId, SortCriteria>(drListModel.getList(),
                    drListFormat);
            tableModel.setSortingStrategySelector(new LazySortingStrategySelector<SortCriteria>(
                    sortCriteria));
            tableModel.setSortValueExtractorFactory(new DRSortValueExtractorFactory());

            table = new WrappedBeanTable("tblSpDrList", getClass(), tableModel);
            table.setBorder(new EmptyBorder(0, 0, 0, 0));

            // Shares the DR list model's selection model, so actions that work on the selection
            // see exactly the highlighted rows.
            table.setSelectionModel(drListModel.getListSelectionModel());

            // Columns are looked up by their header text, so the header strings above must be
            // distinct from one another.
            TableColumn statusColumn = table.getColumn(statusHeader);
            statusColumn.setMaxWidth(120);
            statusColumn.setCellRenderer(new StatusTableCellRenderer(ShippingResourceHelper.getResourceMap()));

            TableColumn storageStateColumn = table.getColumn(storageStateHeader);
            storageStateColumn.setCellRenderer(new StorageStateTableCellRenderer());
            storageStateColumn.setMaxWidth(120);

            TableColumn itemColumn = table.getColumn(itemHeader);
            ValueModel unitsValueModel = PreferenceHelper.getUnitsValueModel();
            // The item renderer is given the units preference value model, so size display can
            // follow the user's unit setting.
            itemColumn.setCellRenderer(new PhysicalCharacteristicsTableCellRenderer(table, unitsValueModel));

            TableColumn serviceColumn = table.getColumn(serviceHeader);
            ProductTableCellRenderer productTableCellRenderer =
                    new ProductTableCellRenderer(new ProductNameProvider());
            serviceColumn.setCellRenderer(productTableCellRenderer);

            TableColumn optionsColumn = table.getColumn(optionsHeader);
            String optionOrder = ShippingResourceHelper.getString("shipping.options.order");
            // The display order of the options comes from the shipping.options.order resource
            // string.
            optionsColumn.setCellRenderer(new OptionSetTableCellRenderer(optionOrder));
        }
    }

    /**
     * Null until buildPanel has run buildMainToolbar.
     */
    public JToolBar getMainToolBar() {
        return mainToolbar;
    }

    /**
     * Print and reprint are left out for SMB customers. The move submenu starts empty and is
     * filled each time it opens.
     */
    private void buildRightClickMenu() {
        rightClickPopup = new JPopupMenu();
        PopupMenuBuilder builder = new PopupMenuBuilder(rightClickPopup);

        builder.setIconVisibleMode(Modes.ALWAYS);

        builder.add(openDR);
        if (!BeanManager.getCustomerService().isSMBCustomer()) {
            builder.add(printDR);
            builder.add(reprintDR);
        }
        builder.add(refreshDRCounts);
        builder.add(bulkEditSelected);
        builder.add(publishSelected);
        builder.addSeparator();
        builder.add(copyDR);
        builder.addSeparator();
        builder.add(deleteDR);
        builder.add(voidDR);

        // The submenu takes its title from the move action's NAME value.
        String moveCommand = (String) moveDRs.getValue(Action.NAME);
        logger.debug("{}.buildRightClickMenu: move menu name={}", getClass().getName(), moveCommand);
        moveToMenu = new JMenu(moveCommand);
        moveToMenu.addMenuListener(new MenuListener() {

            public void menuCanceled(MenuEvent e) {
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuSelected(MenuEvent e) {
                buildMovePopupMenu();
            }
        });
        // PropertyConnector only reacts to later changes to the action's enabled state, so the
        // current state is copied once by hand.
        PropertyConnector.connect(moveToMenu, "enabled", moveDRs, "enabled");
        moveToMenu.setEnabled(moveDRs.isEnabled());

        builder.add(moveToMenu);

    }

    /**
     * Rebuilt on every open, and only while the move action is enabled. It adds one item per
     * inactive job from the job list model.
     */
    private void buildMovePopupMenu() {
        if (moveDRs.isEnabled()) {
            moveToMenu.removeAll();
            moveToMenu.setEnabled(moveDRs.isEnabled());
            List<JobEditAdapter> jobModels = mainModel.getJobListModel().getInactiveJobs();

            logger.debug("{} jobs = {}", getClass().getName(), jobModels.size());

            for (JobEditAdapter jobModelMenu : jobModels) {

                JMenuItem menuItem = new JMenuItem();
                // Every item shares the moveDRs action. The job is told apart by the action
                // command, which is the job id as a string. Text and icon are set after setAction
                // so they override the action's own name and icon.
                menuItem.setAction(moveDRs);

                // The default job shows a localized default name instead of its stored name.
                if (jobModelMenu.getBean().getBean().isDefaultJob()) {
                    menuItem.setText(ShippingResourceHelper.getString("tree.shipping.job.defaultname"));
                } else {
                    menuItem.setText(jobModelMenu.getBean().getBean().getName());
                }
                menuItem.setIcon(null);
                menuItem.setActionCommand(jobModelMenu.getBean().getBean().getId().toString());
                moveToMenu.add(menuItem);
            }
        }
    }

    /**
     * Both press and release are checked because, depending on the platform, the popup trigger is
     * reported on one or the other.
     */
    private class HeaderPopupMenuListener extends MouseAdapter {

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

    private class TablePopupMenuListener extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            mouseHandle(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            mouseHandle(e);
        }

        /**
         * Runs on both press and release. The row under the pointer is mapped to the DR list
         * model's list, and the offline notification manager is told whether that DR's storage
         * state is LOCAL. Points outside any row do nothing.
         */
        private void mouseHandle(MouseEvent e) {
            Point p = e.getPoint();

            int rowNumber = table.rowAtPoint(p);

            if (rowNumber >= 0) {
                ShippingDRModel drModel = drListModel.getList().get(rowNumber);
                boolean localShipment = StorageState.LOCAL.equals(drModel.getStorageState());
                BeanManager.getOfflineActionNotificationManager().notify(drListModel,
                        NotificationCategory.DR_OPEN_OFFLINE, localShipment);
                if (e.isPopupTrigger()) {
                    showPopup(e, localShipment);
                }
            }
        }

        /**
         * Adds the clicked row to the existing selection rather than replacing it. Then the open
         * item is enabled or disabled before the popup appears.
         */
        private void showPopup(MouseEvent e, boolean localShipment) {
            Point p = e.getPoint();

            int rowNumber = table.rowAtPoint(p);

            if (rowNumber >= 0) {
                ListSelectionModel model = table.getSelectionModel();
                model.addSelectionInterval(rowNumber, rowNumber);
                enablePopupMenuItem(localShipment);
            }
            rightClickPopup.show(e.getComponent(), e.getX(), e.getY());
        }

        /**
         * Scans only the popup's top-level components and stops at the first item whose action is
         * named openDRAction. That item is enabled when the action reports online or the DR is
         * local. Item actions are cast to WrappedAction, and items without an action, such as the
         * move submenu, are skipped by the null check.
         */
        private void enablePopupMenuItem(boolean localShipment) {
            Component[] menuComponents = rightClickPopup.getComponents();
            for (int i = 0; i < menuComponents.length; i++) {
                Component c = menuComponents[i];
                if (c instanceof JMenuItem) {
                    JMenuItem item = (JMenuItem) c;
                    WrappedAction action = (WrappedAction) item.getAction();
                    if (action != null && action.getActionName().equals("openDRAction")) {
                        item.setEnabled(action.isOnline() || localShipment);
                        return;

                    }
                }
            }
        }
    }

    /**
     * A double-click opens the selected DRs through openDR, but only when the job model reports a
     * non-empty selection.
     */
    private class DrListClickListener extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() == 2) {
                if (!jobModel.isSelectionEmpty()) {
                    openDR.actionPerformed(null);
                }
            }
        }
    }

    @Override
    public void onWorkAreaAssign() {
        super.onWorkAreaAssign();
        // Focus is requested later on the event queue, after the assignment work already queued
        // there has run.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                quickSearchCriteriaTxt.requestFocus();
            }
        });
    }

    /**
     * Fixed help identifier for this view.
     */
    public String getHelpIdentifier() {
        return "views.drlistview";
    }

    /**
     * The table listener is attached to both the scroll pane and the table. The double-click
     * listener is attached to the table only.
     */
    private JComponent getListPanel() {
        initTable();
        JScrollPane tableScrollPane = ViewUtils.putInUndecoratedScrollPane(table);
        tableScrollPane.addMouseListener(tablePopupListener);
        table.addMouseListener(tablePopupListener);
        table.addMouseListener(new DrListClickListener());
        return tableScrollPane;
    }

    /**
     * Built once. The refresh card is added first, so CardLayout shows it by default until
     * updateListPanelDisplay picks a card.
     */
    private JComponent getCardPanel() {
        if (cards == null) {
            cardLayout = new CardLayout();
            cards = new JPanel(cardLayout);
            cards.add(getPressRefreshPanel(), REFRESH_CARD);
            cards.add(getListPanel(), LIST_CARD);
        }
        return cards;
    }

    /**
     * The button runs the DR list model's quickFindDRsAction, the same action as the toolbar find
     * button. Its text comes from FooshiResourceHelper. It has no icon or border and uses a bold
     * font 4 points larger than the default.
     */
    protected JPanel getPressRefreshPanel() {
        if (pressRefreshPanel == null) {
            JButton btnRefreshOnLayeredPane = BDTComponentFactory.createActionButton("quickFindDRsAction",
                    drListModel);
            btnRefreshOnLayeredPane.setText(FooshiResourceHelper.getString("drListPanel.refreshMessage"));
            btnRefreshOnLayeredPane.setIcon(null);
            Font font = btnRefreshOnLayeredPane.getFont();
            font = font.deriveFont(Font.BOLD, font.getSize() + 4);
            btnRefreshOnLayeredPane.setFont(font);
            btnRefreshOnLayeredPane.setBorder(new EmptyBorder(0, 0, 0, 0));
            pressRefreshPanel = new JPanel(new BorderLayout());
            pressRefreshPanel.setOpaque(false);
            pressRefreshPanel.add(btnRefreshOnLayeredPane, BorderLayout.CENTER);
        }
        return pressRefreshPanel;
    }

    /**
     * Any change to showRefreshPanel re-evaluates which card to show. A null value leaves the
     * current card.
     */
    private class ShowRefreshPanelListener implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            updateListPanelDisplay();
        }
    }
}
