/*
 * Backs the target-area tree table of a delivery specification. It builds a checkable geography
 * tree from nodes returned by the points-of-call service and keeps a saved list of selected node
 * ids in step with what the user checks. Loading a bean (afterSetBean), quick select and refresh
 * each fetch nodes and their ancestors, then rebuild or extend the one root held by
 * treeTableModel. Checked paths are kept in treeSelectionModel; each completed check change
 * recounts the points of call and asks the view to repaint. The view is driven only through model
 * properties such as repaintTree, storeExpansionState and pathToFocus, which the adapter flips or
 * sets. Validation, limits and status messages are delegated to the owning DSEditAdapter.
 */
package cpdt.desktop.ua.pmodel.dr;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.uif.util.SafeWorker;
import com.jgoodies.uif.util.WindowUtils;

import cpdt.client.ua.poc.service.PointsOfCallService;
import cpdt.desktop.addressed.PreferenceHelper;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta.AllDMTypesChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta.AllDwellingTypesChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta.AllPocChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta.AptsFilterChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta.AutoCompletSwChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta.BusFilterChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta.CFDMChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta.DRDMChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta.DeliveryModeChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta.DemandTypeChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta.DwellingTypesChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta.FarmsFilterChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta.GDDMChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta.HousesFilterChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta.LBDMChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta.LCDMChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta.MRDMChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta.PCOrAreaChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta.ProvinceChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta.RRDMChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.ta.SSDMChangeHandler;
import cpdt.desktop.util.ActionProvider;
import cpdt.desktop.util.ActionRegistry;
import cpdt.desktop.view.table.checktree.CheckTreeChangeCompleteEvent;
import cpdt.desktop.view.table.checktree.CheckTreeChangeCompleteListener;
import cpdt.desktop.view.table.checktree.CheckTreeSelectionModel;
import cpdt.desktop.view.util.ProgressDialog;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.DeliveryModeCode;
import cpdt.domain.common.DemandTypeCode;
import cpdt.domain.common.DwellingTypeCode;
import cpdt.domain.common.GeoNode;
import cpdt.domain.common.GeoNodeId;
import cpdt.domain.common.OutletId;
import cpdt.domain.common.RegionCode;
import cpdt.domain.common.mailing.DeliverySpecId;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.dr.DeliverySpecificationType;
import cpdt.domain.dr.DepositDateType;
import cpdt.domain.dr.GeoFilter;
import cpdt.domain.geography.Region;
import cpdt.domain.mailing.preference.MailingPreference;
import cpdt.domain.ua.restructure.FSARestructureMissingGeoNodes;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.DefaultTreeTableModel;

/**
 * Shared state: treeTableModel owns the single root GeoTreeNode, and every path built here starts
 * at it; treeSelectionModel holds the checked paths that the counting, refresh and apply steps
 * read.
 */
public class TargetAreaAdapter extends WrappedBeanAdapter<TargetAreaModel> implements ActionProvider {

    /**
     * Column identifiers in display order: the tree column first, then demand, houses, apartments,
     * farms and businesses. They are given to the tree table model once in initTreeTableModel.
     */
    private final List<String> columnIds = new ArrayList<String>();

    /**
     * Created lazily by getRegionSelectionInList and then reused, so the region list is fetched
     * from the geography service only once per adapter.
     */
    private SelectionInList<Region> regionSelectionInList;

    private ActionRegistry actionregistry;
    
    /**
     * Owning adapter; it supplies deposit-specification values, writability, limitations,
     * status-bar updates and the error display used by this class.
     */
    private DSEditAdapter dsEditAdapter;

    // treetable related properties
    private DefaultTreeTableModel treeTableModel;
    /**
     * Tracks checked tree paths; its change-complete listener drives the count and repaint
     * updates.
     */
    private CheckTreeSelectionModel treeSelectionModel;

    // path to scroll to after reselecting paths
    private TreePath pathToFocus = null;

    public static final String TREE_COLUMN_HEADER = "";

    public static final String HOUSES_COLUMN_HEADER = UAResourceHelper
            .getString("delCoverageDialog.gasHouses");

    public static final String APARTMENTS_COLUMN_HEADER = UAResourceHelper
            .getString("delCoverageDialog.gasApartments");

    public static final String FARMS_COLUMN_HEADER = UAResourceHelper
            .getString("delCoverageDialog.gasFarms");

    public static final String BUSINESSES_COLUMN_HEADER = UAResourceHelper
            .getString("delCoverageDialog.gasBusinesses");

    public static final String DEMAND_COLUMN_HEADER = UAResourceHelper
            .getString("delCoverageDialog.gasDemand");

    public static final String ACTION_QUICK_SELECT = "selectDcDialog";
    public static final String ACTION_REFRESH = "refreshDcDialog";

    /**
     * Resolved from BeanManager at the end of the constructor; every node fetch (getNodes, select,
     * refresh, getChildren, getPath) goes through it.
     */
    private final PointsOfCallService pocService;

    /**
     * Runs after each completed check change: it first recomputes currentPocCount from the checked
     * paths, then flips repaintTree so the view redraws the new counts.
     */
    private CheckTreeChangeCompleteListener checkTreeChangeCompleteListener = new CheckTreeChangeCompleteListener() {
        public void valueChanged(CheckTreeChangeCompleteEvent e) {
            refreshCounts();
            repaintTreeTable();
        }
    };

    /**
     * The tree model and its check listener are built before the property change handlers are
     * registered, and the service is looked up last.
     */
    public TargetAreaAdapter(DSEditAdapter dsEditAdapter, TargetAreaModel model) {
        super(model, true);

        this.dsEditAdapter = dsEditAdapter;

        actionregistry = new ActionRegistry(this, UAResourceHelper
                .getResourceMap());

        // Creates treeTableModel and treeSelectionModel, which most other methods here dereference
        // without null checks.
        initTreeTableModel();
        registerChangeHandlers();

        pocService = (PointsOfCallService) BeanManager
                .getBean(BeanManager.BeanNames.pocService);
    }

    /**
     * Sets the columns, wires the check listener and installs an empty root node. Each rebuild
     * later only replaces the root's children, so this root object stays the same for the
     * adapter's lifetime.
     */
    private void initTreeTableModel() {

        // add columns for treetable
        columnIds.add(TREE_COLUMN_HEADER);
        columnIds.add(DEMAND_COLUMN_HEADER);
        columnIds.add(HOUSES_COLUMN_HEADER);
        columnIds.add(APARTMENTS_COLUMN_HEADER);
        columnIds.add(FARMS_COLUMN_HEADER);
        columnIds.add(BUSINESSES_COLUMN_HEADER);

        treeTableModel = new DefaultTreeTableModel();
        treeTableModel.setColumnIdentifiers(columnIds);

        treeSelectionModel = new CheckTreeSelectionModel(treeTableModel);
        treeSelectionModel
                .addChangeCompleteListener(checkTreeChangeCompleteListener);

        // The root wraps a GeoNode with id "root"; getCurrentTreeNodes maps it under that id like
        // any other node, and paths treat it as index 0.
        GeoTreeNode rootNode = new GeoTreeNode(new GeoNode(new GeoNodeId("root")));
        treeTableModel.setRoot(rootNode);

    }

    /**
     * Registers one handler per filter property the dialog exposes: dwelling types, delivery modes
     * and each delivery-mode flag, demand type, the all-points-of-call switch, auto-complete, the
     * postal-code or area field and the province.
     */
    private void registerChangeHandlers() {
        registerPropertyChangeHandler(new DwellingTypesChangeHandler());

        registerPropertyChangeHandler(new DeliveryModeChangeHandler());

        registerPropertyChangeHandler(new AllDwellingTypesChangeHandler());

        registerPropertyChangeHandler(new HousesFilterChangeHandler());

        registerPropertyChangeHandler(new AptsFilterChangeHandler());

        registerPropertyChangeHandler(new FarmsFilterChangeHandler());

        registerPropertyChangeHandler(new BusFilterChangeHandler());

        registerPropertyChangeHandler(new AllDMTypesChangeHandler());
        
        registerPropertyChangeHandler(new CFDMChangeHandler());
        registerPropertyChangeHandler(new DRDMChangeHandler());
        registerPropertyChangeHandler(new GDDMChangeHandler());
        registerPropertyChangeHandler(new LBDMChangeHandler());
        registerPropertyChangeHandler(new LCDMChangeHandler());
        registerPropertyChangeHandler(new MRDMChangeHandler());
        registerPropertyChangeHandler(new RRDMChangeHandler());
        registerPropertyChangeHandler(new SSDMChangeHandler());
        
        registerPropertyChangeHandler(new DemandTypeChangeHandler());
        
        registerPropertyChangeHandler(new AllPocChangeHandler());
        
        registerPropertyChangeHandler(new AutoCompletSwChangeHandler()); 
        
        registerPropertyChangeHandler(new PCOrAreaChangeHandler()); 
        
        registerPropertyChangeHandler(new ProvinceChangeHandler());
    }

    /**
     * Runs after a new model is set. It refreshes the filter inputs, drops LC from the delivery
     * modes when the limitation check disallows it, and fetches nodes for the saved ids. It then
     * reports saved ids the service no longer returns, and rebuilds the tree with the saved ids as
     * the domain for selection.
     */
    @Override
    protected void afterSetBean(TargetAreaModel newBean) {

        // Must run before the filter is read below, because it writes the date, origin and
        // direct-to-DI inputs that the filter is built from.
        updateGeoFilter();

        GeoFilter filter = (GeoFilter) getValue(TargetAreaModel.TA_GEO_FILTER);

        // verify LC availability
        boolean isLcEnabled = checkLimitation(DeliveryModeCode.LC);

        // if LC has been disabled and is part of the current delivery modes,
        // remove LC from the current delivery modes
        if (isLcEnabled == false) {
            // Edits the filter's own delivery-mode list in place, so the LC removal takes effect
            // in the geo filter passed to getNodes below.
            List<DeliveryModeCode> dms = filter.getDeliveryModes();

            if (dms.contains(DeliveryModeCode.LC)) {
                dms.remove(DeliveryModeCode.LC);

                // set LC check box to false
                setValue("lc", false);

                // set status bar about LC not available
                String message = BeanManager.getNumberedMessages()
                        .getLocalizedString(ApplicationMessages.M8812);
                // Setting statusLabel here also means the restructure error display further down
                // is skipped, because that branch only runs while statusLabel is null.
                setValue("statusLabel", message);

            }
        }

        // The saved domain of geo node ids; it is used both to query nodes and, in
        // refreshTreeModel, to decide which nodes start checked.
        List<GeoNodeId> geoNodeIds = (List<GeoNodeId>) getValue(TargetAreaModel.TA_GEONODE_IDS);

        // default the search date to today if it has not been set
        if (filter.getSearchDate() == null) {
            filter.setSearchDate(new Date());
        }

        // The service returns the nodes that still exist under the current filter; any saved id
        // missing from this result counts as lost.
        List<GeoNode> geoNodes = pocService.getNodes(filter, geoNodeIds);
        FSARestructureMissingGeoNodes missingNodes = new FSARestructureMissingGeoNodes();

        // Missing ids are the saved ids minus the returned ids. For example, saved {A, B, C} with
        // nodes A and C returned leaves {B}.
        Set<GeoNodeId> currentGeoNodeIds = new HashSet<GeoNodeId>(geoNodeIds);

        Set<GeoNodeId> newGeoNodeIds = new HashSet<GeoNodeId>();
        for (GeoNode geoNode : geoNodes) {
            newGeoNodeIds.add(geoNode.getId());

        }

        // get missing geo nodes
        currentGeoNodeIds.removeAll(newGeoNodeIds);

        for (GeoNodeId geoNodeId : currentGeoNodeIds) {
            // Every missing id is recorded under the same fixed delivery spec id.
            missingNodes.add(DeliverySpecId.getInstance("1"), geoNodeId);
        }

        // Missing nodes are shown only when the delivery request is not reconciled and no status
        // message has already been set.
        if (!missingNodes.isEmpty()
                && !dsEditAdapter.getDrStatus().equals(DeliveryRequestStatus.RECONCILED)) {
            if (getValue("statusLabel") == null) {
                dsEditAdapter.getDrEditAdapter().showFSARestructureErrors(missingNodes, dsEditAdapter.getBean());
            }
        }

        // checkDomain is true, so only nodes that are both returned and in the saved id list start
        // checked.
        refreshTreeModel(geoNodes, true);
    }

    /**
     * Forwards to the owning adapter so messages appear in its status bar.
     */
    public void updateStatusBar(ApplicationMessages messageId) {
        dsEditAdapter.updateStatusBar(messageId);
    }

    /**
     * Builds the province list once. Index 0 holds null so that no province is forced, and index 1
     * holds a synthetic region with code "*" and the all-provinces description. The real regions
     * follow in the service's order. The selection is bound to the province property.
     */
    public SelectionInList<Region> getRegionSelectionInList() {
        if (regionSelectionInList == null) {
            Collection<Region> regions = BeanManager.getGeographyService()
                    .getRegions(CountryCode.CANADA);
            ArrayList<Region> regionsList = new ArrayList<Region>(regions);

            String allDescription = UAResourceHelper
                    .getString("delCoverageDialog.allProvincesDesc");

            // add an empty entry so we don't force a selection
            regionsList.add(0, null);

            regionsList.add(1, new Region(new RegionCode("*"),
                    allDescription));

            ValueModel valueModel = getValueModel("province");
            regionSelectionInList = new SelectionInList<Region>(regionsList,
                    valueModel);
        }

        return regionSelectionInList;
    }

    /**
     * Adds a dwelling type to the model's list in place and returns true only when it was absent
     * and the list accepted it. It returns false when there is no bean or wrapped bean, or when
     * the type is already present.
     */
    public boolean addDwellingType(DwellingTypeCode dType) {

        boolean added = false;

        if ((getBean() != null) && (getBean().getBean() != null)) {
            List<DwellingTypeCode> currentTypes = (List<DwellingTypeCode>) getValue(TargetAreaModel.TA_DWELLING_TYPES);

            if (!currentTypes.contains(dType)) {
                added = currentTypes.add(dType);
                // The list object itself is unchanged, so no new value is set; forceChanged is
                // what signals that its contents changed.
                forceChanged();
            }

        }
        return added;
    }

    /**
     * Mirror of addDwellingType: it returns false without a bean, or when the type is absent, and
     * signals a change only after an actual removal attempt.
     */
    public boolean removeDwellingType(DwellingTypeCode dType) {

        if ((getBean() == null) || (getBean().getBean() == null)) {
            return false;
        }

        boolean removed = false;

        List<DwellingTypeCode> currentTypes = (List<DwellingTypeCode>) getValue(TargetAreaModel.TA_DWELLING_TYPES);

        if (currentTypes.contains(dType)) {
            removed = currentTypes.remove(dType);
            forceChanged();
        }

        return removed;
    }

    /**
     * Same in-place add rule as addDwellingType, applied to the delivery-mode list; duplicates are
     * never added.
     */
    public boolean addDeliveryMode(DeliveryModeCode dMode) {

        boolean added = false;

        if ((getBean() != null) && (getBean().getBean() != null)) {
            List<DeliveryModeCode> currentTypes = (List<DeliveryModeCode>) getValue(TargetAreaModel.TA_DELIVERY_MODES);

            if (!currentTypes.contains(dMode)) {
                added = currentTypes.add(dMode);
                forceChanged();
            }

        }
        return added;
    }

    /**
     * Same guard and in-place removal as removeDwellingType, applied to delivery modes.
     */
    public boolean removeDeliveryMode(DeliveryModeCode dMode) {

        if ((getBean() == null) || (getBean().getBean() == null)) {
            return false;
        }

        boolean removed = false;

        List<DeliveryModeCode> currentTypes = (List<DeliveryModeCode>) getValue(TargetAreaModel.TA_DELIVERY_MODES);

        if (currentTypes.contains(dMode)) {
            removed = currentTypes.remove(dMode);
            forceChanged();
        }

        return removed;
    }

    public DefaultTreeTableModel getTreeTableModel() {
        return treeTableModel;
    }

    public CheckTreeSelectionModel getTreeSelectionModel() {
        return treeSelectionModel;
    }

    /**
     * Delegates to the owning adapter; afterSetBean uses it to decide whether LC may stay in the
     * filter.
     */
    public boolean checkLimitation(DeliveryModeCode delModeCode) {
        return dsEditAdapter.checkLimitation(delModeCode);
    }

    public void disableAction(String actionName) {
        actionregistry.disableAction(actionName);
    }

    public void enableAction(String actionName) {
        actionregistry.enableAction(actionName);
    }

    public Action getAction(String actionName) {
        return actionregistry.getAction(actionName);
    }

    public DSEditAdapter getDsEditAdapter() {
        return dsEditAdapter;
    }

    /**
     * Quick-select action. The checks run in order and each failure shows its own message and
     * stops: dialog validity, deposit date not before today, manual specification type, then a
     * postal code or province, then complete filter criteria. After that it runs the selection
     * worker, resets the refresh and apply state, and clears the two quick-select inputs.
     */
    @com.jgoodies.uif.application.Action(name = ACTION_QUICK_SELECT)
    public void quickSelect(ActionEvent evt) {

        if (!dsEditAdapter.isValidForDcDialog()) {
            String message = BeanManager.getNumberedMessages()
                    .getLocalizedString(ApplicationMessages.M7331);
            BeanManager.getMessageDialog().showLocalizedError(evt, message);
            return;
        }

        if (!dsEditAdapter.isDateGreaterThanEqualToday()) {
            String message = BeanManager.getNumberedMessages()
                    .getLocalizedString(ApplicationMessages.M7023);
            BeanManager.getMessageDialog().showLocalizedError(evt, message);
            return;
        }

        // Any specification type other than MANUAL is treated as imported and is rejected.
        DeliverySpecificationType dsType = (DeliverySpecificationType) dsEditAdapter.getValue("type");
        boolean isImport = !DeliverySpecificationType.MANUAL.equals(dsType);
        if (isImport) {
            String message = BeanManager.getNumberedMessages()
                    .getLocalizedString(ApplicationMessages.M7174);
            BeanManager.getMessageDialog().showLocalizedError(evt, message);
            return;
        }

        // Refreshes the filter inputs before the criteria checks and the worker read the geo
        // filter.
        updateGeoFilter();

        // Spaces are stripped, so an entry such as "A1B 2C3" is sent as "A1B2C3", and a null entry
        // becomes an empty string.
        String daOrPostalCode = (String) getValue("dasOrPostalCode");
        String daOrPostalCodeValue = daOrPostalCode == null ? "" : daOrPostalCode
                .replaceAll(" ", "");

        Region region = (Region) getValue("province");
        RegionCode regionCode = region == null ? null : region.getCode();

        // At least one of a non-empty postal code or area and a province is required; a blank code
        // with no province is rejected.
        if ((daOrPostalCodeValue.length() <= 0) && (regionCode == null)) {

            String message = BeanManager.getNumberedMessages()
                    .getLocalizedString(ApplicationMessages.M2137);
            BeanManager.getMessageDialog().showLocalizedError(evt, message);

            return;
        }

        if (!hasFilterCriteria()) {
            String message = BeanManager.getNumberedMessages()
                    .getLocalizedString(ApplicationMessages.M7178);
            BeanManager.getMessageDialog().showLocalizedError(evt, message);

            return;
        }

        // The worker reads province and dasOrPostalCode again in doInBackground, so they are
        // cleared only after execute returns.
        QuickSelectWorker qsWorker = new QuickSelectWorker(evt);
        qsWorker.execute();

        // Passing false disables refresh, enables apply and clears the status label.
        toggleRefreshSelectEnableState(false);

        // cleanup 
        setValue("province", null);
        setValue("dasOrPostalCode", null);
    }

    /**
     * Sets the required geo filter properties to the Adapter. Since not all
     * criteria are viewed/used as filter criteria in the UI. Also note that
     * some of the properties are required for the ui to display properly.
     */
    private void updateGeoFilter() {

        // Stays empty when a delivery start date type has no date set.
        String displayValue = "";
        // set UI values
        Date depositSpecDate = (Date) dsEditAdapter.getValue("depositSpecification.date");

        // if deposit spec date type is a delivery start date, set the specific start date
        if ((dsEditAdapter.getValue("depositSpecification.depositDateType") != null)
                && dsEditAdapter.getValue(
                "depositSpecification.depositDateType")
                .equals(DepositDateType.DELIVERY_START_DATE)) {

            if (depositSpecDate != null) {
                // A delivery start date is shown as four-digit year, month and day separated by
                // slashes; any other date type shows the localized expected-start-date label
                // instead.
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
                displayValue = format.format(depositSpecDate);
            }

            // flag as specific start date
            setValue(TargetAreaModel.TA_FILTER_IS_SPECIFIC_START_DATE,
                    Boolean.TRUE);

        } else {

            displayValue = UAResourceHelper
                    .getString("delCoverageDialog.expectedStartDate");

            // flag as expected start date
            setValue(TargetAreaModel.TA_FILTER_IS_SPECIFIC_START_DATE,
                    Boolean.FALSE);
        }

        // The origin stays null when the deposit specification has no outlet, and that null is
        // written to the filter origin.
        String outlet = null;
        if (dsEditAdapter.getValue(
                "depositSpecification.outletId") != null) {
            outlet = ((OutletId) dsEditAdapter.getValue(
                    "depositSpecification.outletId")).toString();
        }

        setValue("asOfDateValue", displayValue);
        // Apply is enabled only while the delivery request is writable.
        setValue("applyEnabled",
                dsEditAdapter.isDrWritable());

        // criteria required to create the geoFilter
        setValue(TargetAreaModel.TA_FILTER_IS_DIRECT_TO_DI,
                dsEditAdapter.getValue("depositSpecification.directToDI"));
        setValue(TargetAreaModel.TA_FILTER_DATE, depositSpecDate);
        setValue(TargetAreaModel.TA_FILTER_ORIGIN, outlet);

        MailingPreference preferences = PreferenceHelper.getPreferences();
        // With no preferences, allPocEnabled keeps whatever value it already had.
        if (preferences != null) {
            boolean isAllPocVisible = preferences.getUaDefaults().isAllowAllPOC();
            setValue("allPocEnabled", isAllPocVisible);
        }
    }

    /**
     * Refresh action. With nothing checked it only disables refresh. With no delivery modes it
     * shows an error. Otherwise it updates the filter inputs and re-queries the service for the
     * checked nodes.
     */
    @com.jgoodies.uif.application.Action(name = ACTION_REFRESH)
    public void refresh(ActionEvent evt) {

        // A null result means no paths are checked at all; this method never returns an empty list
        // for that case.
        List<GeoNodeId> currentSelectedIds = getSelectedGeoNodeIds();
        if (currentSelectedIds == null) {
            toggleRefreshSelectEnableState(false);

            return;
        }

        if (!hasDeliveryModes()) {
            String message = BeanManager.getNumberedMessages()
                    .getLocalizedString(ApplicationMessages.M1620);
            BeanManager.getMessageDialog().showLocalizedError(evt, message);
            return;
        }

        updateGeoFilter();

        RefreshWorker refreshWorker = new RefreshWorker(evt);
        refreshWorker.execute();

        toggleRefreshSelectEnableState(false);
    }

    /**
     * The property carries no meaning beyond changing on every call, which is what makes listeners
     * see a repaint request. It must already hold a non-null Boolean because it is unboxed.
     */
    private void repaintTreeTable() {
        boolean curVal = ((Boolean)getValue("repaintTree")).booleanValue();
        setValue("repaintTree", Boolean.valueOf(!curVal));
    }

    /**
     * Returns the distinct ids of the checked nodes, or null when nothing is checked. A lone
     * checked root is replaced by the root's direct children, so the root id itself is never
     * returned.
     */
    private List<GeoNodeId> getSelectedGeoNodeIds() {
        GeoTreeNode rootNode = (GeoTreeNode) treeTableModel.getRoot();
        TreePath[] selectedPaths = treeSelectionModel.getSelectionPaths();
        if ((selectedPaths == null) || (selectedPaths.length == 0)) {
            return null;
        }

        // check to see if only the root node is selected
        if ((selectedPaths.length == 1)
                && selectedPaths[0].getLastPathComponent().equals(rootNode)) {

            // Children are taken in the root's current order; duplicate paths are skipped.
            List<TreePath> childPaths = new ArrayList<TreePath>();
            for (@SuppressWarnings("unchecked")
            Enumeration<GeoTreeNode> children = (Enumeration<GeoTreeNode>) (rootNode.children()); children
                    .hasMoreElements();) {
                GeoTreeNode childNode = children.nextElement();
                TreePath childPath = getTreePathFromNode(childNode);
                if (!childPaths.contains(childPath)) {
                    childPaths.add(childPath);
                }
            }

            selectedPaths = childPaths.toArray(new TreePath[0]);
        }

        List<GeoNodeId> geoNodeIds = new ArrayList<GeoNodeId>(selectedPaths.length);
        for (TreePath path : selectedPaths) {
            GeoTreeNode node = (GeoTreeNode) path.getLastPathComponent();
            GeoNodeModel model = node.getModel();
            GeoNodeId id = model.getId();
            // Keeps the first occurrence of each id, so the list holds no duplicates and keeps the
            // order of the paths.
            if (!geoNodeIds.contains(id)) {
                geoNodeIds.add(id);
            }
        }

        return geoNodeIds;
    }

    /**
     * Runs a quick-select query through a SafeWorker while a progress dialog is shown. The
     * worker's callbacks record the result, success flag or failure on this object, where execute
     * reads them.
     */
    private class QuickSelectWorker {

        private final SafeWorker<Boolean, Boolean> worker;
        private final ProgressDialog progressDialog;
        private final ActionEvent event;

        /**
         * Set by failed; execute rethrows it wrapped in a RuntimeException.
         */
        private Throwable exception;
        private boolean succeded = false;

        private Boolean result;

        private QuickSelectWorker(ActionEvent evt) {
            this.event = evt;
            this.worker = new Worker();
            this.progressDialog = BeanManager.getProgressDialog();
            progressDialog.init(
                    WindowUtils.getParent(evt),
                    BeanManager.getNumberedMessages().getLocalizedString(
                            ApplicationMessages.PLEASE_WAIT));
        }

        /**
         * Starts the worker and then opens the progress dialog, which finished closes. The
         * exception check can only see a failure that was recorded before open returned.
         */
        public boolean execute() {
            worker.execute();
            progressDialog.open(true);
            if (exception != null) {
                throw new RuntimeException("Error while getting geoNodes",
                        exception);
            }
            return succeded;
        }

        public Boolean getResult() {
            return result;
        }

        private class Worker extends SafeWorker<Boolean, Boolean> {

            /**
             * Reads the quick-select inputs and the geo filter, and asks the service for matching
             * nodes. It shows an error and returns FALSE when none come back; otherwise it merges
             * the nodes into the tree and returns TRUE.
             */
            @Override
            protected Boolean doInBackground() throws Exception {
                String daOrPostalCode = (String) getValue("dasOrPostalCode");
                String daOrPostalCodeValue = daOrPostalCode == null ? ""
                        : daOrPostalCode.replaceAll(" ", "");

                Region region = (Region) getValue("province");
                RegionCode regionCode = region == null ? null : region
                        .getCode();

                GeoFilter geoFilter = (GeoFilter) getValue(TargetAreaModel.TA_GEO_FILTER);

                // A null region code with a non-empty postal code, or an empty code with a
                // province, are both valid inputs after the checks in quickSelect.
                List<GeoNode> geoNodes = pocService.select(regionCode,
                        geoFilter,
                        daOrPostalCodeValue);

                if ((geoNodes == null) || geoNodes.isEmpty()) {
                    String message = BeanManager.getNumberedMessages()
                            .getLocalizedString(ApplicationMessages.M2506);
                    BeanManager.getMessageDialog().showLocalizedError(event,
                            message);
                    return Boolean.FALSE;
                }

                addFromQuickSelect(geoNodes);

                return Boolean.TRUE;
            }

            @Override
            protected void succeeded(Boolean result) {
                QuickSelectWorker.this.result = result;
                QuickSelectWorker.this.succeded = true;
            }

            protected void failed(Throwable throwable) {
                QuickSelectWorker.this.exception = throwable;
            }

            /**
             * Closing here ends the progress dialog whether the work succeeded or failed.
             */
            protected void finished() {
                QuickSelectWorker.this.progressDialog.close(true);
            }

            /**
             * Restores the interrupt flag so code up the stack can still see the interruption.
             */
            protected void interrupted(InterruptedException e) {
                Thread.currentThread().interrupt();
            }

            /**
             * Merges the selected nodes into the existing tree without clearing it. Each missing
             * node or ancestor is inserted under its parent, parents first, and then the supplied
             * nodes are checked in addition to the paths already checked.
             */
            private void addFromQuickSelect(final List<GeoNode> geoNodes) {

                // Existing tree nodes are reused, so only ids not yet shown get new GeoTreeNode
                // objects.
                Map<GeoNodeId, GeoTreeNode> treeNodesIncludingAncestors = getTreeNodesAndAncestors(geoNodes);

                Set<GeoNodeId> treeNodeIDsIncludingAncestors = treeNodesIncludingAncestors.keySet();

                Set<GeoNodeId> suppliedIDs = getNodeIDs(geoNodes);

                // Taken before any insertion so these paths can be re-applied together with the
                // new selections later.
                final TreePath[] checkedPaths = treeSelectionModel.getCheckedPaths();

                Map<GeoNodeId, GeoTreeNode> currentNodes = getCurrentTreeNodes();

                List<GeoNodeId> sortedTreeNodeIDs = new ArrayList<GeoNodeId>(
                        treeNodeIDsIncludingAncestors);
                // Orders ids by depth (getNodeCount), then by natural order, so every parent is
                // placed before its children. For example, ids with counts 3, 1 and 2 are handled
                // in the order 1, 2, 3.
                Collections.sort(sortedTreeNodeIDs, new Comparator<GeoNodeId>() {
                    @Override
                    public int compare(GeoNodeId o1, GeoNodeId o2) {

                        int level1 = o1.getNodeCount();
                        int level2 = o2.getNodeCount();
                        if (level1 < level2) {
                            return -1;
                        }
                        if (level2 < level1) {
                            return 1;
                        }

                        return o1.compareTo(o2);
                    }
                });

                for (GeoNodeId nodeID : sortedTreeNodeIDs) {
                    GeoTreeNode geoTreeNode = treeNodesIncludingAncestors.get(nodeID);

                    // Nodes already in the tree are left where they are; only absent ones are
                    // inserted.
                    GeoTreeNode existingNode = currentNodes.get(nodeID);
                    if (existingNode == null) {

                        // The parent is looked up in the tree as it was before the loop; when it
                        // is absent, findParentNode uses the merge map and falls back to the root.
                        GeoTreeNode parentNode = currentNodes.get(nodeID.getParentId());
                        if (parentNode == null) {
                            parentNode = findParentNode(geoTreeNode,
                                    treeNodesIncludingAncestors);
                        }

                        //only populate the parent node if it is not the root
                        if (parentNode.getParent() != null) {
                            // The merge ids are excluded, so populating a parent does not create
                            // second copies of the nodes this loop inserts itself; with force
                            // false, a parent whose children are loaded is left alone.
                            populateChildren(parentNode,
                                    treeNodeIDsIncludingAncestors, false);
                        }

                        // remove the temp node if there are real nodes to
                        // display
                        checkRemoveTempNodes(parentNode);

                        // Nodes below depth 5 get a placeholder child so they can be expanded
                        // later; depth-5 nodes are leaves.
                        int nodeLevel = nodeID.getNodeCount();
                        if (nodeLevel < 5) {
                            geoTreeNode.add(GeoTreeNode.createTempNode());
                        }

                        List<GeoTreeNode> children = Collections
                                .list((Enumeration<GeoTreeNode>) parentNode
                                        .children());
                        // Binary search assumes the parent's children are already in sorted order,
                        // as orderChildren leaves them. A miss at -3 gives insert position 2; a
                        // hit means an equal node is present, and nothing is inserted.
                        int position = Collections.binarySearch(children,
                                geoTreeNode);
                        if (position < 0) {
                            int insertPosition = -position - 1;
                            treeTableModel.insertNodeInto(geoTreeNode,
                                    parentNode, insertPosition);
                        }
                    }
                }

                // Only supplied nodes are checked; ancestors that were pulled in for the path stay
                // unchecked.
                final Set<TreePath> selectedPaths = new HashSet<TreePath>();
                for (GeoTreeNode geoTreeNode : treeNodesIncludingAncestors
                        .values()) {
                    if (suppliedIDs.contains(geoTreeNode.getGeoNodeID())) {
                        selectedPaths.add(getTreePathFromNode(geoTreeNode));
                    }
                }

                // Selection and focus changes are posted to the event thread after the tree has
                // been modified.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // Old checked paths are removed and re-added together with the new ones,
                        // after filterSelections has dropped any path whose ancestor is also
                        // selected.
                        addSelectionPaths(selectedPaths, checkedPaths);

                        if (!geoNodes.isEmpty()) {
                            // focus
                            GeoNode node = geoNodes.get(0);
                            // Builds the first supplied node's id chain up to the top, then
                            // reverses it so the search goes from the top level down.
                            GeoNodeId id = node.getId();
                            List<GeoNodeId> ids = new ArrayList<GeoNodeId>();
                            do {
                                ids.add(id);
                                id = id.getParentId();
                            } while (id != null);
                            Collections.reverse(ids);
                            Map<GeoNodeId, GeoTreeNode> currentTreeNodes = getCurrentTreeNodes();

                            for (GeoNodeId id1 : ids) {
                                TreePath path = getTreePathFromNode(currentTreeNodes
                                        .get(id1));
                                // Focus goes to the highest node on that chain whose path is
                                // selected, which can be an ancestor of the supplied node.
                                if (treeSelectionModel.isPathSelected(path)) {
                                    setValue("pathToFocus", path);
                                    break;
                                }
                            }
                        }

                        repaintTreeTable();
                    }
                });
            }
        }
    }

    /**
     * Same worker and progress-dialog pattern as QuickSelectWorker, but it re-queries the checked
     * nodes and rebuilds the whole tree.
     */
    private class RefreshWorker {

        private final SafeWorker<Boolean, Boolean> worker;
        private final ProgressDialog progressDialog;

        private Throwable exception;
        private boolean succeded = false;

        private Boolean result;
        private final ActionEvent event;

        private RefreshWorker(ActionEvent evt) {
            this.worker = new Worker();
            this.progressDialog = BeanManager.getProgressDialog();
            progressDialog.init(
                    WindowUtils.getParent(evt),
                    BeanManager.getNumberedMessages().getLocalizedString(
                            ApplicationMessages.PLEASE_WAIT));
            this.event = evt;
        }

        /**
         * Same run, wait and rethrow order as QuickSelectWorker.execute.
         */
        public boolean execute() {
            worker.execute();
            progressDialog.open(true);
            if (exception != null) {
                throw new RuntimeException("Error while getting geoNodes",
                        exception);
            }
            return succeded;
        }

        public Boolean getResult() {
            return result;
        }

        private class Worker extends SafeWorker<Boolean, Boolean> {

            /**
             * Asks the view to save the expansion state, re-queries the currently checked ids, and
             * rebuilds the tree from the result without restricting selection to the saved domain.
             */
            @Override
            protected Boolean doInBackground() throws Exception {
                requestStoreExpansionState();

                GeoFilter filter = (GeoFilter) getValue(TargetAreaModel.TA_GEO_FILTER);

                List<GeoNodeId> currentSelectedIds = getSelectedGeoNodeIds();

                // Receives the checked ids computed at this point, which can differ from the ids
                // checked when refresh passed its null check.
                List<GeoNode> refreshNodes = pocService.refresh(currentSelectedIds, filter);

                if ((refreshNodes == null) || refreshNodes.isEmpty()) {
                    String message = BeanManager.getNumberedMessages()
                            .getLocalizedString(ApplicationMessages.M2506);

                    BeanManager.getMessageDialog().showLocalizedError(event,
                            message);
                    // An empty result still goes through refreshTreeModel, which leaves the root
                    // with no children and no selections.
                    refreshNodes = new ArrayList<GeoNode>();
                }

                refreshTreeModel(refreshNodes, false);

                return Boolean.TRUE;
            }

            @Override
            protected void succeeded(Boolean result) {
                RefreshWorker.this.result = result;
                RefreshWorker.this.succeded = true;
            }

            protected void failed(Throwable throwable) {
                RefreshWorker.this.exception = throwable;

            }

            /**
             * The dialog is closed before the restore request, so the saved expansion is reapplied
             * after the work has finished.
             */
            protected void finished() {
                RefreshWorker.this.progressDialog.close(true);
                requestRestoreExpansionState();
            }

            protected void interrupted(InterruptedException e) {
                Thread.currentThread().interrupt();
            }

            /**
             * Flips storeExpansionState so listeners see a change on every request; the value
             * itself carries no meaning. It must already hold a Boolean.
             */
            private void requestStoreExpansionState() {
                boolean currentValue = ((Boolean) getValue("storeExpansionState")).booleanValue();
                setValue(
                        "storeExpansionState",
                        Boolean.valueOf(!currentValue));
            }

            private void requestRestoreExpansionState() {
                boolean currentValue = ((Boolean) getValue("restoreExpansionState")).booleanValue();
                setValue(
                        "restoreExpansionState",
                        Boolean.valueOf(!currentValue));
            }
        }

    }

    /**
     * Rebuilds the tree from scratch. It clears the root's children, attaches each node and its
     * ancestors under their parents, loads the other children of each attached node, sorts the
     * affected branches, and then re-checks the supplied nodes on the event thread. When
     * checkDomain is true, a supplied node is checked only if it is also in the saved id list.
     */
    private void refreshTreeModel(List<GeoNode> geoNodes, boolean checkDomain) {

        // Nodes are detached directly from the root, with no model events; listeners are notified
        // later by resetting the root.
        clearTableModel();

        Set<GeoTreeNode> branchesToSort = new HashSet<GeoTreeNode>();

        Map<GeoNodeId, GeoTreeNode> treeNodesIncludingAncestors = getTreeNodesAndAncestors(geoNodes);

        Set<GeoNodeId> treeNodeIDsIncludingAncestors = treeNodesIncludingAncestors.keySet();

        Set<GeoNodeId> suppliedIDs = getNodeIDs(geoNodes);

        for (GeoTreeNode geoTreeNode : treeNodesIncludingAncestors.values()) {

            // force is true, so already loaded children are kept and only siblings the service
            // adds are appended, never the merge ids.
            populateChildren(geoTreeNode, treeNodeIDsIncludingAncestors, true);
            GeoTreeNode parentNode = findParentNode(geoTreeNode,
                    treeNodesIncludingAncestors);

            // remove the temp node if there are real nodes to display
            checkRemoveTempNodes(parentNode);

            // Each parent whose children change is recorded so its children can be sorted once
            // after all nodes are attached.
            parentNode.add(geoTreeNode);
            branchesToSort.add(parentNode);
        }

        Set<TreePath> selectedPaths = new HashSet<TreePath>();
        // Stays null when checkDomain is false; the short-circuit in the check below means it is
        // then never read.
        Set<GeoNodeId> domainNodeIDs = null;

        // the domain list is only checked when requested
        if (checkDomain) {
            domainNodeIDs = new HashSet<GeoNodeId>(
                    (List<GeoNodeId>) getValue(TargetAreaModel.TA_GEONODE_IDS));
        }

        for (GeoTreeNode geoTreeNode : treeNodesIncludingAncestors.values()) {

            TreePath path = getTreePathFromNode(geoTreeNode);
            if (!selectedPaths.contains(path)) {

                // only select if the domain list contains the node (or if we
                // are not checking)
                if (!checkDomain || domainNodeIDs.contains(geoTreeNode.getGeoNodeID())) {
                    // Ancestors are never checked here, only nodes returned by the service,
                    // because the supplied ids come from the original list.
                    if (suppliedIDs.contains(geoTreeNode.getGeoNodeID())) {
                        selectedPaths.add(path);
                    }
                }
            }
        }

        // Sorting leaves children in the order that the binary search in addFromQuickSelect
        // depends on.
        for (GeoTreeNode treeNode : branchesToSort) {
            orderChildren(treeNode);
        }

        SwingUtilities.invokeLater(() -> {
            // Resetting the same root makes the model tell its listeners the structure changed,
            // since the edits above changed nodes directly.
            treeTableModel.setRoot(treeTableModel.getRoot());

            // With no selections the old checks are cleared; otherwise the new paths are added
            // with no old paths to keep.
            if (selectedPaths.isEmpty()) {
                removeAllSelectionPaths();

            } else {
                addSelectionPaths(selectedPaths, null);
            }

            repaintTreeTable();
        });
    }

    private Set<GeoNodeId> getNodeIDs(List<GeoNode> geoNodes) {
        Set<GeoNodeId> nodeIDs = new HashSet<GeoNodeId>();
        for (GeoNode node : geoNodes) {
            nodeIDs.add(node.getId());
        }

        return nodeIDs;
    }

    /**
     * Maps every node reachable through loaded children, starting with the root under its own id.
     * Subtrees whose children are not loaded contribute only their top node.
     */
    private Map<GeoNodeId, GeoTreeNode> getCurrentTreeNodes() {
        Map<GeoNodeId, GeoTreeNode> map = new HashMap<GeoNodeId, GeoTreeNode>();

        GeoTreeNode rootNode = (GeoTreeNode) treeTableModel.getRoot();

        addNodeAndDescendents(rootNode, map);

        return map;
    }

    /**
     * For a repeated id, the node visited later replaces the earlier one in the map.
     */
    private void addNodeAndDescendents(GeoTreeNode node,
            Map<GeoNodeId, GeoTreeNode> map) {
        map.put(node.getGeoNodeID(), node);

        if (!node.hasLoadedChildren()) {
            return;
        }

        Enumeration e = node.children();
        while (e.hasMoreElements()) {
            GeoTreeNode childNode = (GeoTreeNode) e.nextElement();
            addNodeAndDescendents(childNode, map);
        }
    }

    // loads the children of the node at the given path
    public void populateNode(final TreePath pathToNode) { 
        // Passes no exclusions and no force, so it only loads children of a node that has none
        // loaded yet.
        populateChildren((GeoTreeNode) pathToNode.getLastPathComponent(), null, false);
    }

    /**
     * Loads a node's children from the service under the current geo filter. Children in
     * excludeNodeIDs or already present are skipped, new children below depth 5 get a placeholder,
     * and the parent's own placeholder is removed once real children exist. Without force, a node
     * that already has children loaded is left as is.
     */
    public void populateChildren(GeoTreeNode parentTreeNode,
            Set<GeoNodeId> excludeNodeIDs, boolean force) {

        // Depth limit: parent level 3 gives child level 4, and children get placeholders; parent
        // level 4 gives level 5, with no placeholders; parent level 5 gives level 6 and returns.
        int childLevel = parentTreeNode.getLevel() + 1;

        if (childLevel > 5) {
            return;
        }

        Set<GeoNodeId> existingChildrenIDs = null;

        if (parentTreeNode.hasLoadedChildren()) {
            // only reload if we want to refresh
            if (!force) {
                return;
            }

            // Collects the ids already present so a forced reload appends only new children.
            existingChildrenIDs = new HashSet<GeoNodeId>();
            for (Enumeration<GeoTreeNode> enu = (Enumeration) parentTreeNode.children(); enu
                    .hasMoreElements();) {
                GeoTreeNode child = enu.nextElement();
                existingChildrenIDs.add(child.getGeoNodeID());
            }
        }

        GeoFilter filter = (GeoFilter) getValue(TargetAreaModel.TA_GEO_FILTER);
        for (GeoNode childNode : pocService.getChildren(parentTreeNode.getGeoNodeID(),
                filter)) {
            if (((excludeNodeIDs != null) && excludeNodeIDs.contains(childNode.getId()))
                    || ((existingChildrenIDs != null) && existingChildrenIDs
                            .contains(childNode.getId()))) {
                continue;
            }

            GeoTreeNode childTreeNode = new GeoTreeNode(childNode);
            parentTreeNode.add(childTreeNode);

            // add a placeholder child so the node can be expanded
            if (childLevel < 5) {
                childTreeNode.add(GeoTreeNode.createTempNode());
            }
        }

        // remove the temp node if there are real nodes to display
        checkRemoveTempNodes(parentTreeNode);
    }

    private void clearTableModel() {
        GeoTreeNode rootNode = (GeoTreeNode) treeTableModel.getRoot();
        // Removes from the end so the remaining indices stay valid; with 3 children it removes 2,
        // then 1, then 0.
        for (int i = rootNode.getChildCount() - 1; i >= 0; i--) {
            rootNode.remove(i);
        }
    }

    /**
     * Sorts children by GeoTreeNode's natural order and re-adds them, editing the nodes directly
     * without model events.
     */
    private void orderChildren(GeoTreeNode parent) {
        List<GeoTreeNode> children = Collections
                .list((Enumeration<GeoTreeNode>) parent.children());
        Collections.sort(children);

        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            parent.remove(i);
        }

        for (GeoTreeNode node : children) {
            parent.add(node);
        }
    }

    /**
     * Replaces the saved id list with the ids of the currently checked nodes, skipping the root
     * (no parent) and placeholder nodes. The list is cleared in place.
     */
    public void applyCurrentSelections() {
        List<GeoNodeId> domainList = (List<GeoNodeId>) getValue(TargetAreaModel.TA_GEONODE_IDS);
        domainList.clear();
        // forceChanged runs right after the clear and before any ids are added back.
        forceChanged();

        TreePath[] checkedPaths = treeSelectionModel.getCheckedPaths();
        for (TreePath selectedPath : checkedPaths) {
            GeoTreeNode treeNode = (GeoTreeNode) selectedPath
                    .getLastPathComponent();
            if ((treeNode.getParent() != null) && !treeNode.isTemp()) {
                domainList.add(treeNode.getGeoNodeID());
            }
        }

    }

    /**
     * Only the first child is inspected, and it is removed only if it is a placeholder; a node
     * with no children is unchanged.
     */
    private void checkRemoveTempNodes(GeoTreeNode treeNode) {

        int childCount = treeNode.getChildCount();
        if ((childCount > 0)
                && ((GeoTreeNode) treeNode.getChildAt(0)).isTemp()) {
            treeNode.remove(0);
        }
    }

    /**
     * A null oldPaths becomes an empty array. The old paths are removed first, then the merged,
     * filtered set is added.
     */
    private void addSelectionPaths(final Set<TreePath> selectedPaths,
            TreePath[] oldPaths) {

        oldPaths = oldPaths == null ? new TreePath[0] : oldPaths;

        TreePath[] selections = getSelectionPaths(oldPaths, selectedPaths);
        treeSelectionModel.removeSelectionPaths(oldPaths);
        treeSelectionModel.addSelectionPaths(selections);
    }

    /**
     * Builds the old paths followed by the new ones as one list; the same path may appear twice
     * before filtering.
     */
    private TreePath[] getSelectionPaths(TreePath[] oldSelections,
            Set<TreePath> newSelections) {

        List<TreePath> reselectPaths = new ArrayList<TreePath>();
        for (TreePath oldPath : oldSelections) {
            reselectPaths.add(oldPath);
        }
        reselectPaths.addAll(newSelections);

        // drop selections whose ancestor is also selected, so only the
        // top most selected ancestors remain
        filterSelections(reselectPaths);

        TreePath[] reselectTreePaths = new TreePath[reselectPaths.size()];
        return reselectPaths.toArray(reselectTreePaths);
    }

    /**
     * Removes, in place, every path that has a selected node strictly between the root and its
     * last node. For example, root/A and root/A/B leave only root/A.
     */
    private void filterSelections(List<TreePath> selections) {
        // Ids are collected from the whole list first, so the order of the paths does not affect
        // what is removed.
        Set<GeoNodeId> selectedNodeIDs = new HashSet<GeoNodeId>();
        for (TreePath selection : selections) {
            GeoTreeNode treeNode = (GeoTreeNode) selection
                    .getLastPathComponent();
            selectedNodeIDs.add(treeNode.getGeoNodeID());
        }

        for (Iterator<TreePath> it = selections.iterator(); it.hasNext();) {
            TreePath path = it.next();
            if (selectionsContainsParent(selectedNodeIDs, path)) {
                it.remove();
            }
        }
    }

    /**
     * Checks only the inner path elements: index 0 (the root) and the last element (the node
     * itself) are skipped, so a path never counts as its own ancestor.
     */
    private boolean selectionsContainsParent(Set<GeoNodeId> selectedNodeIDs,
            TreePath path) {
        Object[] pathParts = path.getPath();
        for (int i = 1; i < (path.getPathCount() - 1); i++) {

            GeoTreeNode pathNode = (GeoTreeNode) pathParts[i];
            if (selectedNodeIDs.contains(pathNode.getGeoNodeID())) {
                return true;
            }

        }

        return false;
    }

    private void removeAllSelectionPaths() {
        TreePath[] checkedPaths = treeSelectionModel.getCheckedPaths();
        treeSelectionModel.removeSelectionPaths(checkedPaths);
    }

    /**
     * Converts the list to an array for the selection model; an empty list removes nothing.
     */
    public void removeSelectionPaths(List<TreePath> unselectedPaths) {
        TreePath[] treePaths = new TreePath[unselectedPaths.size()];
        treePaths = unselectedPaths.toArray(treePaths);

        treeSelectionModel.removeSelectionPaths(treePaths);
    }

    /**
     * Recomputes the total from scratch over all checked paths, so it does not depend on previous
     * totals, and stores it in currentPocCount.
     */
    public void refreshCounts() {
        TreePath[] allCheckedPaths = treeSelectionModel
                .getCheckedPaths();

        LabelCounter counter = new LabelCounter(0);

        for (TreePath path : allCheckedPaths) {

            GeoTreeNode node = (GeoTreeNode) path.getLastPathComponent();

            // Always adds, because the counter starts at 0 on each call.
            updateLabelCounts(node, counter, true);
        }

        setValue("currentPocCount", counter.getContainerCount());
    }

    /**
     * Walks parents up to the root and reverses, so a node C under B under the root gives the path
     * [root, B, C].
     */
    private TreePath getTreePathFromNode(GeoTreeNode node) {

        List<TreeNode> list = new ArrayList<TreeNode>();
        for (; node != null; node = (GeoTreeNode) node.getParent()) {
            list.add(node);
        }
        Collections.reverse(list);
        return new TreePath(list.toArray());
    }

    /**
     * Returns the given nodes and their ancestors keyed by id, reusing nodes already in the tree
     * so their loaded children are kept. Only nodes not yet shown are created.
     */
    private Map<GeoNodeId, GeoTreeNode> getTreeNodesAndAncestors(List<GeoNode> geoNodes) {

        Map<GeoNodeId, GeoTreeNode> currentTreeNodes = getCurrentTreeNodes();
        // The nodes currently shown are passed to getPath together with each id.
        List<GeoNode> currentNodes = getGeoNodes(currentTreeNodes);

        GeoFilter filter = (GeoFilter) getValue(TargetAreaModel.TA_GEO_FILTER);

        Map<GeoNodeId, GeoTreeNode> treeNodes = new HashMap<GeoNodeId, GeoTreeNode>(
                geoNodes.size());

        for (GeoNode geoNode : geoNodes) {
            GeoNodeId geoNodeId = geoNode.getId();

            // Repeated ids in the input, and ancestors shared by several nodes, are stored only
            // once.
            if (!treeNodes.containsKey(geoNodeId)) {
                GeoTreeNode treeNode = currentTreeNodes.get(geoNodeId);
                if (treeNode == null) {
                    treeNode = new GeoTreeNode(geoNode);
                }
                treeNodes.put(geoNodeId, treeNode);
            }

            List<GeoNode> pathGeoNodes = pocService
                    .getPath(currentNodes, geoNodeId, filter);

            for (GeoNode geoNodeFromPath : pathGeoNodes) {
                GeoNodeId pathNodeID = geoNodeFromPath.getId();
                if (!treeNodes.containsKey(pathNodeID)) {

                    GeoTreeNode nodeToAdd = currentTreeNodes.get(pathNodeID);
                    if (nodeToAdd == null) {
                        nodeToAdd = new GeoTreeNode(geoNodeFromPath);
                    }

                    treeNodes.put(pathNodeID, nodeToAdd);

                }
            }
        }

        return treeNodes;
    }

    /**
     * Unwraps the GeoNode from each tree node's model, the root included.
     */
    private List<GeoNode> getGeoNodes(Map<GeoNodeId, GeoTreeNode> currentTreeNodes) {
        List<GeoNode> list = new ArrayList<GeoNode>();
        for (GeoTreeNode node : currentTreeNodes.values()) {
            list.add(node.getModel().getBean());
        }

        return list;
    }

    /**
     * Looks the parent id up only in the given map; when it is absent, the root becomes the
     * parent, which is how top-level nodes end up directly under the root.
     */
    private GeoTreeNode findParentNode(GeoTreeNode geoTreeNode,
            Map<GeoNodeId, GeoTreeNode> currentNodes) {

        GeoNodeId parentIdToFind = geoTreeNode.getModel().getParentId();
        GeoTreeNode parent = currentNodes.get(parentIdToFind);

        if (parent == null) {
            parent = (GeoTreeNode) treeTableModel.getRoot();
        }

        return parent;
    }

    /**
     * Returns true when the root has any child node, whether or not anything is checked.
     */
    public boolean hasSelections() {
        return treeTableModel.getRoot().children().hasMoreElements();
    }

    /**
     * True only when there is at least one dwelling type, at least one delivery mode and a
     * non-null demand type; quickSelect rejects any case that fails.
     */
    public boolean hasFilterCriteria() {

        List<DwellingTypeCode> dwellingTypes = (List<DwellingTypeCode>) getValue(TargetAreaModel.TA_DWELLING_TYPES);

        boolean hasDwellingTypes = dwellingTypes != null && !dwellingTypes.isEmpty();

        boolean hasDelModes = hasDeliveryModes();

        DemandTypeCode demandType = (DemandTypeCode) getValue(TargetAreaModel.TA_FILTER_DEMAND);

        return hasDwellingTypes && hasDelModes && demandType != null;
    }

    /**
     * Null and empty lists both count as having no delivery modes.
     */
    public boolean hasDeliveryModes() {

        List<DwellingTypeCode> delModes = (List<DwellingTypeCode>) getValue(TargetAreaModel.TA_DELIVERY_MODES);

        return delModes != null && !delModes.isEmpty();
    }

    /**
     * Refresh and apply are always set to opposite states. An empty tree forces refresh off, so
     * calling this with true on an empty tree enables apply and clears the status label.
     */
    public void toggleRefreshSelectEnableState(boolean refreshEnabled) {
        if (!hasSelections()) {
            refreshEnabled = false;
        }

        setValue("refreshEnabled", Boolean.valueOf(refreshEnabled));
        setValue("applyEnabled", Boolean.valueOf(!refreshEnabled));

        String refreshMessage = BeanManager.getNumberedMessages()
                .getLocalizedString(ApplicationMessages.M8811);

        // The refresh message is shown only while refresh is enabled; otherwise the label is set
        // to an empty string.
        String message = refreshEnabled ? refreshMessage : "";
        setValue("statusLabel", message);
    }

    public void updateSelectEnableState() {
        String areaOrProvince = (String) getValue("dasOrPostalCode");

        // Select is enabled when a province entry is chosen or the postal code or area field has
        // non-blank text; a field of spaces alone does not count.
        boolean hasQuickSelectCriteria = getValue("province") != null
                || (areaOrProvince != null && areaOrProvince.trim().length() > 0);

        setValue("selectEnabled", hasQuickSelectCriteria);
    }

    /**
     * Compares the node's rebuilt path with each checked path by equals, so only an exactly
     * checked path counts, not a checked ancestor.
     */
    public boolean isNodeSelected(GeoTreeNode geoNode) {
        TreePath path = getTreePathFromNode(geoNode);

        boolean selected = false;
        TreePath[] paths = treeSelectionModel.getCheckedPaths();
        for (TreePath ePath : paths) {
            if (ePath.equals(path)) {
                selected = true;
            }
        }

        return selected;
    }

    /**
     * Running total for refreshCounts, starting from the value given to the constructor.
     */
    private class LabelCounter {

        public LabelCounter(int containerCount) {
            this.containerCount = containerCount;
        }

        private int containerCount;

        /**
         * Adds each count, or subtracts it when addValues is false, only when it is non-null,
         * positive and its column is shown. For example, houses 10 and apartments 5 with
         * apartments hidden adds 10. The show flags are unboxed, so they must hold Booleans.
         */
        public void updateCounts(GeoNodeModel nodeModel, boolean addValues) {

            boolean showHouses = (Boolean) getValue("showHousesCol");
            Integer housesCount = (Integer) nodeModel.getValue("houseCount");
            if ((housesCount != null) && (housesCount.intValue() > 0) && showHouses) {
                if (addValues) {
                    containerCount += housesCount.intValue();
                } else {
                    containerCount -= housesCount.intValue();
                }
            }

            boolean showApts = (Boolean) getValue("showAptsCol");
            Integer aptsCount = (Integer) nodeModel.getValue("apartmentCount");
            if ((aptsCount != null) && (aptsCount.intValue() > 0) && showApts) {
                if (addValues) {
                    containerCount += aptsCount.intValue();
                } else {
                    containerCount -= aptsCount.intValue();
                }
            }

            boolean showFarms = (Boolean) getValue("showFarmsCol");
            Integer farmsCount = (Integer) nodeModel.getValue("farmCount");
            if ((farmsCount != null) && (farmsCount.intValue() > 0) && showFarms) {
                if (addValues) {
                    containerCount += farmsCount.intValue();
                } else {
                    containerCount -= farmsCount.intValue();
                }
            }

            boolean showBusinesses = (Boolean) getValue("showBusinessesCol");
            Integer busCount = (Integer) nodeModel.getValue("businessCount");
            if ((busCount != null) && (busCount.intValue() > 0) && showBusinesses) {
                if (addValues) {
                    containerCount += busCount.intValue();
                } else {
                    containerCount -= busCount.intValue();
                }
            }
        }

        public int getContainerCount() {
            return containerCount;
        }

        @Override
        public String toString() {
            return String.valueOf(getContainerCount());
        }
    }

    /**
     * Counts come from the lowest loaded level: a node without loaded children adds its own
     * counts, and a loaded node recurses into all its children instead of using its own values.
     */
    public void updateLabelCounts(GeoTreeNode node, LabelCounter counter, boolean addCounts) {

        if (!node.hasLoadedChildren()) {
            counter.updateCounts(node.getModel(), addCounts);
        } else {

            for (int i = 0; i < node.getChildCount(); i++) {
                updateLabelCounts((GeoTreeNode) node.getChildAt(i), counter,
                        addCounts);
            }
        }
    }

    public TreePath getPathToFocus() {
        return pathToFocus;
    }
}
