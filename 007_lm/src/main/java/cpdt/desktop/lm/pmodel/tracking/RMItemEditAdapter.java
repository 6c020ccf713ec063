package cpdt.desktop.lm.pmodel.tracking;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.swing.DefaultEventSelectionModel;

import com.jgoodies.binding.list.ArrayListModel;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.client.addressed.product.service.ProductSelectorService;
import cpdt.client.addressed.tracking.service.RegisteredMailItemService;
import cpdt.client.mailing.product.service.ProductSelector;
import cpdt.client.properties.service.ClientPropertyService;
import cpdt.desktop.comparators.I18dDescriptionComparator;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.lm.LMResourceHelper;
import cpdt.desktop.lm.pmodel.dr.DREditAdapter;
import cpdt.desktop.lm.view.workarea.reglm.RegisteredMailLabelsDialog;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.converters.NullItemConverter;
import cpdt.desktop.pmodel.converters.RegionToStringConverter;
import cpdt.desktop.pmodel.dr.DRModel;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.util.ActionProvider;
import cpdt.desktop.util.ActionRegistry;
import cpdt.desktop.util.CostCenterUtil;
import cpdt.desktop.util.CountryUtil;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.ResourceHelper;
import cpdt.domain.addressed.lettermail.RMItemStatus;
import cpdt.domain.addressed.lettermail.RegisteredMailItem;
import cpdt.domain.addressed.lettermail.RegisteredMailItemValidator;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CostCentreId;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.ItemType;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.common.Message;
import cpdt.domain.common.OptionCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.Destination;
import cpdt.domain.geography.Country;
import cpdt.domain.geography.Region;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.product.ProductDetails;
import cpdt.domain.product.ProductOption;
import cpdt.domain.product.ProductScope;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * RMItemEditAdapter provides the view support for editing registered mail items of a delivery request
 * and for the table listing those items. The table can be filtered by a search against the item list.
 *
 */
public class RMItemEditAdapter<B extends RMItemModel> extends WrappedBeanAdapter<RMItemModel> implements ActionProvider {

    /**
     * Tells whether any editable fields have been changed.
     */
    private boolean isChanged = false;

    /**
     * Indicate what the item edit panel is using the RM item model for.
     */
    protected enum RMItemEditorState {
        Add, Selected
    }

    ;

    /**
     * Reference to the dr editor that this is a part of.
     */
    private final DREditAdapter drEditAdapter;

    private RegisteredMailLabelsDialog parentView = null;

    /**
     * Selection-in-list reference to all product selectors.
     */
    private SelectionInList<ProductSelector> productSelectorSelectionInList;

    /**
     * Items currently shown in the dr editor table, possibly filtered by a search.
     */
    private final SortedList<RMItemModel> visibleRMItems;

    /**
     * All item tracking items of the dr.
     */
    private final SortedList<RMItemModel> allRMItems;

    /**
     * Used to manage selection behaviour in the RM item GUI table.
     */
    private final DefaultEventSelectionModel<RMItemModel> rmItemSelection;

    /**
     * A SelectionInList for the costCenterId field.
     */
    private SelectionInList<CostCentreId> costCenterSelectionInList;

    /**
     * MailingView countrySelectionInList
     */
    private SelectionInList<CountryCode> countrySelectionInList;

    /**
     * The adapter for regions.
     */
    private SelectionInList<Region> regionSelectionInList;

    /**
     * The state of the edit panel in relation to the purpose of the item model.
     */
    protected RMItemEditorState rmItemEditorState = RMItemEditorState.Add;

    /**
     * Used by printRMItem action method
     */
    public static final String ACTION_PRINT_RMITEM = "printRMItem";

    /**
     * Used by cancelRMItem action method.
     */
    public static final String ACTION_CANCEL_RMITEM = "cancelRMItem";

    /**
     * Used by deleteRMItem action method
     */
    public static final String ACTION_DELETE_RMITEM = "deleteRMItem";

    /**
     * Used by editCostCenters action method
     */
    public static final String ACTION_EDIT_COST_CENTERS = "editCostCenters";

    /**
     * Used by search action method in searchFilter
     */
    public static final String ACTION_SEARCH = "searchRMItems";

    /**
     * Property name
     */
    private static final String QUICKSHIP_IND_PROP_NAME = "QUICKSHIP_IND_PROP_NAME";

    /**
     * Listens to RMItemModel changes.
     */
    private final RMItemChangeListener rmItemChangeListener;

    private final RegisteredMailItemValidator validator;

    /**
     * The message dialog.
     */
    private final MessageDialog messageDialog;

    /**
     * Holds action descriptors registered and configured this editor.
     */
    private ActionRegistry actionRegistry;

    /**
     * Constructor
     */
    public RMItemEditAdapter(DREditAdapter drEditAdapter) {
        // Starts with no bean. The cast picks the constructor overload taking the bean type. The
        // first item is set later through setActiveItem.
        super((RMItemModel) null, true);
        this.drEditAdapter = drEditAdapter;

        // Both lists use a null comparator, so they keep insertion order. allRMItems holds every
        // item of the DR and visibleRMItems holds the search result. The two lists are not linked,
        // so every add or remove must be done on both, as printRMItem and deleteRMItem do.
        allRMItems = new SortedList<>(new BasicEventList<RMItemModel>(), null);
        visibleRMItems = new SortedList<>(new BasicEventList<RMItemModel>(), null);
        // The selection model wraps the filtered list, so selection indexes refer to visible rows.
        // Clearing visibleRMItems during a search also drops the selection.
        rmItemSelection = new DefaultEventSelectionModel<>(visibleRMItems);
        // With single selection, getSelected holds zero or one model, so getSelectedRMItem returns
        // the selected row whenever there is one.
        rmItemSelection.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        rmItemSelection.addListSelectionListener(new RMItemSelectionListener());

        // These run after drEditAdapter is assigned because initRMItemsList reads the DR from it.
        initializeDestCountrySelection();
        initializeDestRegionSelection();
        initRMItemsList();

        rmItemChangeListener = new RMItemChangeListener();
        // Registered after the lists are built. It sets isChanged on bean edits and recomputes
        // which actions are enabled.
        addBeanPropertyChangeListener(rmItemChangeListener);

        validator = BeanManager.getRegisteredMailItemValidator();
        messageDialog = BeanManager.getMessageDialog();
    }

    /**
     * SelectionInList containing all product selectors.
     *
     * @return selectionInList of products
     */
    public SelectionInList<ProductSelector> getProductSelectorSelectionInList() {
        // Created lazily with an empty list bound to the bean's productSelector.
        // updateProductSelectors fills it before each bean is set.
        if (productSelectorSelectionInList == null) {
            productSelectorSelectionInList = new SelectionInList<>(
                    new ArrayList<ProductSelector>(),
                    getValueModel("productSelector"));
        }
        return productSelectorSelectionInList;
    }

    /**
     * The list of product selectors is dependent on the dr category code, induction type, delivery request contract id and
     * product scope. A new set of product selectors is queried and set in the selection-in-list; without an
     * induction type the list is cleared.
     *
     * @param category            DeliveryRequestCategory.
     * @param mitCode             induction type
     * @param contract            contract id
     * @param scope               product scope
     */
    public void updateProductSelectors(ProductCategory category, MailingInductionTypeCode mitCode,
                                       ContractId contract, ProductScope scope) {
        List<ProductSelector> prodSelList = null;
        // The service is queried only when an induction type is given. Otherwise null is handed to
        // setList.
        if (!(mitCode == null)) {

            final ProductSelectorService pss = (ProductSelectorService) BeanManager.getBean(BeanManager.BeanNames.registeredLmProductSelectorService);
            prodSelList = pss.getProductSelectors(category, mitCode, contract, scope);
        }
        getProductSelectorSelectionInList().setList(prodSelList);
    }

    /**
     * Gets the selection in list for country selections.
     *
     * @return countrySelectionInList
     */
    public SelectionInList<CountryCode> getCountrySelectionInList() {
        return countrySelectionInList;
    }

    /**
     * Build a list of the codes of all countries for the specified item type, sorted by CountryUtil.
     *
     * @param itemType The item type the countries are requested for.
     * @return a List of countries where the content of the returned list may be altered.
     */
    private List<CountryCode> getCountryList(ItemType itemType) {

        // The service result is copied so that sorting in place leaves the service's collection
        // unaltered.
        List<Country> countryList = new ArrayList<>(BeanManager.getGeographyService().getCountries(itemType));
        CountryUtil.sortCountries(countryList);

        List<CountryCode> codes = new ArrayList<>(countryList.size());
        for (Country country : countryList) {
            codes.add(country.getCode());
        }

        return codes;
    }

    /**
     * Initializes the Address Countries selection.
     */
    private void initializeDestCountrySelection() {

        // Load and assign country list
        List<CountryCode> countryList = getCountryList(ItemType.USER_SUPPLIED);
        ValueModel countryValueModel = getValueModel("destination.recipient.country");
        countrySelectionInList = new SelectionInList<>(countryList, countryValueModel);
    }

    /**
     * Gets the selection in list for province selections.
     *
     * @return SelectionInList recipientProvSelectionInList
     */
    public SelectionInList<Region> getRegionSelectionInList() {
        return regionSelectionInList;
    }

    /**
     * Gets a sorted list of regions for the given country code.
     *
     * @param countryCode country code
     * @return Collection regions
     */
    private List<Region> getRegionList(CountryCode countryCode) {

        Collection<Region> regions = BeanManager.getGeographyService().getRegions(countryCode);
        List<Region> regionList = new ArrayList<>(regions);

        Collections.sort(regionList, regionSorter);
        return regionList;
    }

    /**
     * Sort criteria used to place provinces in correct alphabetic order.
     */
    private static I18dDescriptionComparator regionSorter = new I18dDescriptionComparator();

    /**
     * Initializes the Address Province/State selection.
     */
    private void initializeDestRegionSelection() {

        // Create empty region list and assign to selection list.
        List<Region> regionList = new ArrayListModel<>();
        // The converter holds the same region list as the selection list, so both must be updated
        // together, as below.
        RegionToStringConverter regionValueModel =
                new RegionToStringConverter(getValueModel("destination.recipient.provState"));
        regionValueModel.setRegions(regionList);
        regionSelectionInList = new SelectionInList<>(regionList, regionValueModel);

        // Load the region list and assign to area selection.
        List<Region> regions = getRegionList(CountryCode.CANADA);
        // The ArrayListModel is cleared and refilled in place, not replaced. This keeps the
        // SelectionInList's reference and lets views get list events. Regions are always loaded
        // for Canada, the default country of new items.
        regionSelectionInList.getList().clear();
        regionValueModel.setRegions(regions);
        regionSelectionInList.getList().addAll(regions);
    }

    /**
     * Returns a reference to the sorted list of the rm items shown for the current dr.
     *
     * @return a non-null list of all info beans.
     */
    public SortedList<RMItemModel> getItemTrackingInfoList() {
        return visibleRMItems;
    }

    /**
     * Initializes the rm items table with the list from getItemsForDr.
     */
    public void initRMItemsList() {

        // The DR editor's bean is a MailingDRModel wrapping the DeliveryRequest. The same cast
        // chain is used wherever the active DR is needed.
        DeliveryRequest dr = drEditAdapter.getBean().getBean();
        final RegisteredMailItemService serv = (RegisteredMailItemService) BeanManager.getBean(BeanManager.BeanNames.registeredMailItemService);
        final Collection<RegisteredMailItem> trackList
                = serv.getItemsForDr(dr.getId());

        visibleRMItems.clear();

        // A null collection from the service leaves the table empty.
        if (trackList != null) {

            for (RegisteredMailItem item : trackList) {
                RMItemModel rmItemModel = new RMItemModel(item, (DRModel) drEditAdapter.getBean());
                visibleRMItems.add(rmItemModel);
            }
        }

        // allRMItems receives the same model instances as the visible list, so a later remove of
        // one model works on both lists.
        allRMItems.addAll(visibleRMItems);
    }

    /**
     * Returns the SelectionModel that holds all selected RM items for this Table.
     *
     * @return a non-null instance of DefaultEventSelectionModel
     */
    public DefaultEventSelectionModel<RMItemModel> getRMItemSelectionModel() {
        return rmItemSelection;
    }

    /**
     * Attempts to return the selected model in the rmItem table. If null is returned
     * then it can safely be assumed that either no rm items are selected or more than one
     * is selected.
     *
     * @return a non-null selected model, otherwise null if not 1 model is selected.
     */
    public RMItemModel getSelectedRMItem() {
        EventList<RMItemModel> eList = rmItemSelection.getSelected();
        if (eList != null && eList.size() == 1) {
            return eList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Gets the SelectionInList for the cost center.
     *
     * @return the cost center selection in list
     */
    public SelectionInList<CostCentreId> getCostCenterSelectionInList() {

        if (costCenterSelectionInList == null) {
            // The NullItemConverter, with NULL_COST_CENTER_ID as its null item, sits between the
            // list selection and the bean's costCentre value.
            NullItemConverter<CostCentreId> costCenterIdNullItemConverter
                    = new NullItemConverter<>(getValueModel("costCentre"));

            costCenterIdNullItemConverter.setNullItem(CostCenterUtil.NULL_COST_CENTER_ID);
            costCenterSelectionInList = new SelectionInList<>(new ArrayList<CostCentreId>(), costCenterIdNullItemConverter);
        }

        return costCenterSelectionInList;
    }

    /**
     * Called to update the cost centers
     */
    protected void updateCostCenters() {
        // Reloaded before every bean is set and after cost centres are edited.
        List<CostCentreId> costCenterIdList = CostCenterUtil.getSortedActiveMoboCostCenters(true);

        getCostCenterSelectionInList().setList(costCenterIdList);
    }

    /**
     * On a row selection, the editor gets a model over a clone of the item, so the table row is
     * not touched until the item is printed. An empty selection, such as the one after
     * clearSelection, is ignored and leaves the current editor model in place.
     */
    private class RMItemSelectionListener implements ListSelectionListener {

        public void valueChanged(ListSelectionEvent e) {

            final RMItemModel selectedModel = getSelectedRMItem();
            if (selectedModel == null) {
                return;
            }

            final RegisteredMailItem item = selectedModel.getBean();
            final RegisteredMailItem itemCopy = BeanManager.getDomainObjectCloner().createClone(item);
            final RMItemModel newModel = new RMItemModel(itemCopy, (DRModel) drEditAdapter.getBean());
            // The model constructor takes only the item and DR model, so the row's product
            // selector is copied over explicitly.
            newModel.setProductSelector(selectedModel.getProductSelector());
            RMItemEditorState previousState = rmItemEditorState;
            rmItemEditorState = RMItemEditorState.Selected;
            setActiveItem(newModel);
        }
    }

    /**
     * isChanged is set only when the model reports the property as a bean change. Enablement is
     * recomputed on every event.
     */
    private class RMItemChangeListener implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent evt) {

            final String changedPropName = evt.getPropertyName();

            if (getBean().isPropertyBeanChanging(changedPropName)) {
                isChanged = true;
            }
            updateRMItemActionEnablement();
        }
    }

    /**
     * Sets the given model as the bean of this adapter.
     *
     * @param model the new model to be set in this adapter.
     */
    protected void setActiveItem(RMItemModel model) {
        setBean(model);
    }

    /**
     * Updates the enablement of all of the rm Item view actions depending on the item status,
     * the editor state and whether the editing fields are 'dirty'.
     *
     */
    private void updateRMItemActionEnablement() {

        // No bean is set yet, so there is nothing to enable.
        RMItemModel rmItemModel = getBean();
        if (rmItemModel == null) {
            return;
        }

        boolean printRMItemEnabled = false;
        boolean cancelRMItemEnabled = false;
        boolean deleteRMItemEnabled = false;

        // Delete needs a deletable status and a row chosen from the table. In the Add state the
        // item is not stored yet.
        if (isRMItemDeletable()) {
            deleteRMItemEnabled = rmItemEditorState != RMItemEditorState.Add;
        }

        // A NEW item in Add state gets print and cancel only after an edit. A selected NEW item
        // always gets both. Non-NEW items are read-only and get cancel only.
        if (isRMItemWritable()) {

            if (getBean() != null) {
                if (rmItemEditorState == RMItemEditorState.Add) {
                    if (isChanged) {
                        printRMItemEnabled = true;
                        cancelRMItemEnabled = true;
                    }
                } else if (rmItemEditorState == RMItemEditorState.Selected) {
                    cancelRMItemEnabled = true;
                    printRMItemEnabled = true;
                }
            }
        } else {
            cancelRMItemEnabled = true;
        }

        if (getAction(ACTION_PRINT_RMITEM).isEnabled() != printRMItemEnabled) {
            getAction(ACTION_PRINT_RMITEM).setEnabled(printRMItemEnabled);
        }

        if (getAction(ACTION_CANCEL_RMITEM).isEnabled() != cancelRMItemEnabled) {
            getAction(ACTION_CANCEL_RMITEM).setEnabled(cancelRMItemEnabled);
        }

        //Only when selected from table
        if (getAction(ACTION_DELETE_RMITEM).isEnabled() != deleteRMItemEnabled) {
            getAction(ACTION_DELETE_RMITEM).setEnabled(deleteRMItemEnabled);
        }
    }

    /**
     * Returns if the current RMItem is writable or not. When true fields
     * can be edited. When false the bean is a read only object.
     * @return true if the current bean is not read only.
     */
    public boolean isRMItemWritable() {
        // Only NEW items can be edited. A null status counts as read-only.
        RMItemStatus status = (RMItemStatus) getValue("printedStatus");
        if (status == null) {
            return false;
        }

        return status.equals(RMItemStatus.NEW);
    }

    /**
     * Returns if the current RMItem has a status that is deletable. Deletable states are
     * 'Printed', 'Pre-Printed' or 'New'
     * @return true if current bean can be deleted otherwise false.
     */
    public boolean isRMItemDeletable() {
        // VOIDED and any other status are not deletable. A null status is not deletable.
        RMItemStatus status = (RMItemStatus) getValue("printedStatus");
        if (status == null) {
            return false;
        }

        return status.equals(RMItemStatus.PRINTED)
                || status.equals(RMItemStatus.PREPRINTED)
                || status.equals(RMItemStatus.NEW);
    }

    /**
     * Before a new RM Item bean is set, update cost centers and product selectors.
     *
     * @see WrappedBeanAdapter#beforeSetBean(Object)
     */
    @Override
    protected void beforeSetBean(RMItemModel newBean) {
        // Both lists are filled before the bean is bound, so the new bean's cost centre and
        // product selector can be matched against them. Products are always queried for the LM
        // category, full mailing and domestic scope, using the DR's contract.
        super.beforeSetBean(newBean);
        if (newBean != null) {
            updateCostCenters();

            updateProductSelectors(MailingConst.LM_CATEGORY, MailingInductionTypeCode.FULL_MAILING,
                    drEditAdapter.getBean().getBean().getSettlementDetails().getContractId(),
                    ProductScope.DOM);
        }
    }

    /**
     * Clear the changed flag after a new bean has been set to inform user that all changes
     * made so far have been accepted and made with respect to the  'new' model.
     *
     * @param  newBean   the new bean that was just set.
     * @see WrappedBeanAdapter#afterSetBean(Object)
     */
    @Override
    protected void afterSetBean(RMItemModel newBean) {

        // The flag is reset first and enablement is computed last, so the actions reflect a clean,
        // newly set item and its status.
        isChanged = false;
        super.afterSetBean(newBean);
        updateCoverageControls();
        updateQuickshipView();
        updateRMItemActionEnablement();
    }

    /**
     * Returns the registry used to hold actions part of this editor.
     *
     * @return a non-null instance of ActionRegistry
     */
    private ActionRegistry getActionRegistry() {
        // Built on first action lookup from this provider and its resources.
        if (actionRegistry == null) {
            actionRegistry = new ActionRegistry(this, getResources());
        }
        return actionRegistry;
    }

    /**
     * Disables the action containing the passed action name.
     *
     * @param actionName a valid action name to lookup action from registry.
     * @precon actionName must be a valid registry action name.
     * @see ActionRegistry#disableAction(String)
     */
    public void disableAction(String actionName) {
        getActionRegistry().disableAction(actionName);
    }

    /**
     * Enables the action containing the passed action name.
     *
     * @param actionName a valid action name to lookup action from registry.
     * @precon actionName must be a valid registry action name.
     * @see ActionRegistry#enableAction(String)
     */
    public void enableAction(String actionName) {
        getActionRegistry().enableAction(actionName);
    }

    /**
     * @see ActionProvider#getAction(String)
     */
    public Action getAction(String actionName) {
        return getActionRegistry().getAction(actionName);
    }

    /**
     * Return the resource map used as I18N text provider for this rm item detail view.
     *
     * @return the localized resource map
     */
    protected ResourceMap getResources() {
        return LMResourceHelper.getResourceMap();
    }

    protected void clearSelectedRMItem() {
        // The selection listener ignores an empty selection, so the model set just before by
        // cancelRMItem stays active.
        getRMItemSelectionModel().clearSelection();
    }

    /**
     * Constructs a new RMItemModel with default values for creating a new RegisteredMailItem.
     *
     * @return the model that was created for the rmItem
     */
    public RMItemModel createNewRMItemModel() {

        // New items default to Canada, LETTERMAIL_PSID, STD size and status NEW. Status NEW makes
        // them writable and deletable without confirmation. Service preferences are applied next,
        // then the quickship choice saved by updateQuickshipView.
        final MailingAddress ma = new MailingAddress();
        ma.setCountry(CountryCode.CANADA);

        final Destination sendTo = new Destination(ma);
        final RegisteredMailItem registeredMailItem = new RegisteredMailItem(
                drEditAdapter.getBean().getBean().getId(),
                null,
                null,
                null,
                null,
                null,
                MailingConst.LETTERMAIL_PSID,
                SizeClassCode.STD,
                null,
                sendTo,
                null,
                null,
                null,
                null,
                false);

        registeredMailItem.setPrintedStatus(RMItemStatus.NEW);
        final RegisteredMailItemService registeredMailItemService = (RegisteredMailItemService) BeanManager.getBean(BeanManager.BeanNames.registeredMailItemService);
        registeredMailItemService.setPreferenceValues(registeredMailItem);
        final ClientPropertyService props = (ClientPropertyService) BeanManager.getBean(BeanManager.BeanNames.clientPropertyService);
        String quickshipInd = props.get(QUICKSHIP_IND_PROP_NAME);
        // If the property is absent, the item keeps its own quickship default. Any stored value
        // other than "true" gives false.
        if (quickshipInd != null) {
            registeredMailItem.setQuickshipInd(quickshipInd.equals("true"));
        }
        return new RMItemModel(registeredMailItem, (DRModel) drEditAdapter.getBean());
    }

    /**
     * Returns a list of all selected rm item models.
     *
     * @return a list of selected rm stuff
     * @see DefaultEventSelectionModel#getSelected()
     */
    public List<RMItemModel> getSelectedRMItems() {
        EventList<RMItemModel> eList = rmItemSelection.getSelected();
        if (eList != null) {
            // Returns a copy, so changing it does not change the selection.
            return new ArrayList<>(eList);
        } else {
            return null;
        }
    }

    /**
     * Creates or updates the item being edited and prints it.
     *
     * @param evt the event object identifying this source of this action.
     */
    @com.jgoodies.uif.application.Action(name = ACTION_PRINT_RMITEM)
    public void printRMItem(final ActionEvent evt) {

        // On validation errors the messages are shown and the editor is left as is, with nothing
        // saved.
        if (!validateInfo(evt)) {
            return;
        }

        final RegisteredMailItemService registeredMailItemService
                = (RegisteredMailItemService) BeanManager.getBean(BeanManager.BeanNames.registeredMailItemService);

        final RMItemModel model = getBean();
        // On any exception, printedStatus is restored to this value, the error is shown and the
        // editor keeps the item.
        final RMItemStatus prevStatus = (RMItemStatus) model.getValue("printedStatus");
        try {
            final DeliveryRequest activeDr = drEditAdapter.getBean().getBean();
            final CustomerId paidByCustomer = activeDr.getSettlementDetails().getPaidByCustomer();

            if (rmItemEditorState == RMItemEditorState.Add) {
                // The server ids are copied into the edited model so that its table row can later
                // be deleted by rmItemId.
                final RegisteredMailItem returnRMItem =
                        registeredMailItemService.createItem(activeDr, model.getBean());
                model.getBean().setRmItemId(returnRMItem.getRmItemId());
                model.getBean().setItemId(returnRMItem.getItemId());
                registeredMailItemService.printItem(returnRMItem, paidByCustomer);

            } else if (rmItemEditorState == RMItemEditorState.Selected) {
                final RegisteredMailItem returnRMItem =
                        registeredMailItemService.updateItem(activeDr, model.getBean());
                model.getBean().setItemId(returnRMItem.getItemId());
                // The table row holds the original model and the editor holds a clone. The old row
                // is removed from both lists and the edited model is added in its place.
                registeredMailItemService.printItem(returnRMItem, paidByCustomer);
                RMItemModel model2 = getSelectedRMItem();
                visibleRMItems.remove(model2);
                allRMItems.remove(model2);
            }
            // With no comparator, the added model goes to the end of both lists.
            visibleRMItems.add(model);
            allRMItems.add(model);

        } catch (Exception e) {
            model.setValue("printedStatus", prevStatus);
            messageDialog.showLocalizedError(evt, ResourceHelper.getString("dialog.validation.title"), String.valueOf(e.getMessage()));
            return;
        }

        // After printing, the editor returns to a fresh Add item with no selection.
        cancelRMItem(evt);
    }

    /**
     * Cancel resets the RMItemEditAdapter to its initial state.
     *
     * @param evt the event object identifying this source of this action.
     */
    @com.jgoodies.uif.application.Action(name = ACTION_CANCEL_RMITEM)
    public void cancelRMItem(final ActionEvent evt) {

        RMItemEditorState previousState = rmItemEditorState;
        rmItemEditorState = RMItemEditorState.Add;

        final RMItemModel rmItemModel = createNewRMItemModel();

        setActiveItem(rmItemModel);

        // Cleared after the new model is set; the listener ignores the empty selection.
        clearSelectedRMItem();
    }

    /**
     * Delete the selected registered mail item from the table. Items that are not pre-printed or new
     * are voided after the user confirms.
     *
     * @param evt the event object identifying this source of this action.
     */
    @com.jgoodies.uif.application.Action(name = ACTION_DELETE_RMITEM)
    public void deleteRMItem(final ActionEvent evt) {

        final RMItemModel model = getSelectedRMItem();
        if (model == null) {
            return;
        }

        final RegisteredMailItemService registeredMailItemService
                = (RegisteredMailItemService) BeanManager.getBean(BeanManager.BeanNames.registeredMailItemService);

        RMItemStatus status = (RMItemStatus) model.getValue("printedStatus");
        // PREPRINTED and NEW items are deleted without asking and leave both lists. Other items,
        // such as PRINTED ones, need confirmation. They are voided on the server but stay in the
        // table with status VOIDED.
        boolean preprintedDeletion = status.equals(RMItemStatus.PREPRINTED);
        boolean newDeletion = status.equals(RMItemStatus.NEW);

        if (preprintedDeletion || newDeletion) {

            registeredMailItemService.deleteVoidItem(drEditAdapter.getBean().getBean().getId(),
                    model.getBean().getRmItemId());
            visibleRMItems.remove(model);
            allRMItems.remove(model);
        } else {

            // The Ok button is listed first, which matches JOptionPane.OK_OPTION (0).
            int result = BeanManager.getMessageDialog().showLocalizedOptionDialog(
                    null,
                    MessageDialog.DialogType.Warning,
                    new String[]{ResourceHelper.getString("word.Ok"),
                            ResourceHelper.getString("word.Cancel")},
                    ResourceHelper.getString("dialog.titles.Reminder"),
                    ApplicationMessages.M7244,
                    new Object[]{1});

            if (result == JOptionPane.OK_OPTION) {

                registeredMailItemService.deleteVoidItem(drEditAdapter.getBean().getBean().getId(),
                        model.getBean().getRmItemId());
                model.setValue("printedStatus", RMItemStatus.VOIDED);
            }
        }

        cancelRMItem(evt);
    }

    /**
     * Used to create/edit cost centres, then updates them.
     *
     * @param evt the event.
     */
    @EnabledAction
    @com.jgoodies.uif.application.Action(name = ACTION_EDIT_COST_CENTERS)
    public void editCostCenters(final ActionEvent evt) {
        BeanManager.getMainModel().openDataMaintenance("datamaintenance.costCentre.tree.node.name", MailingConst.LM_CATEGORY);

        // Reloaded so cost centres added or changed in data maintenance appear in the list.
        updateCostCenters();
    }

    /**
     * Perform the search after ACTION_SEARCH. Filters the visible items by recipient name,
     * customer reference and item id; an empty criteria shows all items.
     *
     * @param evt the event.
     */
    @EnabledAction
    @com.jgoodies.uif.application.Action(name = ACTION_SEARCH)
    public void performSearch(final ActionEvent evt) {
        String searchString = "";
        // A null or empty criteria restores every item.
        if ( !(getValue("searchCriteria") == null) && (!getValue("searchCriteria").equals("")) ) {
            visibleRMItems.clear();
            searchString = (String) getValue("searchCriteria");
            String lowerSearchString = searchString.toLowerCase();

            for (RMItemModel model : allRMItems) {

                // Name, customer reference and item id are joined without separators and matched
                // as a case-insensitive substring. A term can therefore span two fields: name
                // "Lee" and reference "Ann" give "leeann", which matches "eann". A null field is
                // joined as the text "null".
                String searchFields = model.getBean().getDestination().getRecipient().getName() +
                        model.getBean().getCustomerRef1() + model.getBean().getItemId();
                searchFields = searchFields.toLowerCase();

                if ( searchFields.contains(lowerSearchString) ) {
                    visibleRMItems.add(model);
                }
            }
        }
        else {
            visibleRMItems.clear();
            visibleRMItems.addAll(allRMItems);
        }
        // The editor and selection are reset because the previously selected row may no longer be
        // visible.
        cancelRMItem(evt);

        // Re-applied after cancelRMItem has replaced the bean, so the field keeps the entered
        // text. A null criteria becomes the empty string.
        setValue("searchCriteria", searchString);
    }


    /**
     * Validates the fields of the updated item. Shows any potential errors to the user.
     *
     * @param  e The action event providing information on the action source.
     * @return True if there are no errors, otherwise false.
     */
    private boolean validateInfo(ActionEvent e) {
        List<Message> messages = validator.validate(getBean().getBean());
        // A null or empty message list counts as valid.
        if (messages != null && !messages.isEmpty()) {

            String title = ResourceHelper.getString("dialog.validation.title");
            String baseMessage = ResourceHelper.getString("dialog.validation.message");
            String displayValue = BeanManager.getMessageDialog().getLocalizedMessagesAsString(baseMessage, messages);
            messageDialog.showLocalizedError(e, title, displayValue);
            return false;
        }
        return true;
    }

    public RegisteredMailLabelsDialog getParentView() {
        return parentView;
    }

    public void setParentView(RegisteredMailLabelsDialog parentView) {
        this.parentView = parentView;
    }

    /**
     * Calls rule on server to regenerate the ds value
     */
    public void regenerateDs() {

        final RegisteredMailItemService registeredMailItemService = (RegisteredMailItemService) BeanManager.getBean(BeanManager.BeanNames.registeredMailItemService);
        final DeliveryRequest activeDr = drEditAdapter.getBean().getBean();

        registeredMailItemService.regenerateDSforDr(activeDr.getId());
        // The DR is refreshed so the editor shows the value regenerated on the server.
        drEditAdapter.refreshDr();
    }


    /**
     * Updates:
     * coverageOptionEnabled: Set to true if the selected product offers the coverage option
     * coverageAmountEnabled:  Set true if coverage option allowed and current item uses it
     */
    public void updateCoverageControls() {

        // Read-only items get both coverage controls disabled, whatever the product.
        if (!isRMItemWritable()) {
            setValue("coverageOptionEnabled", false);
            setValue("coverageAmountEnabled", false);
            return;
        }
        //Find selected product, set covOptEnabled, covAmountEnabled to false
        ProductSelector productSelector = getProductSelectorSelectionInList().getSelection();
        boolean allowCoverage = false;
        boolean allowCoverageAmount = false;

        if (productSelector != null) {
            ProductDetails productDetails = BeanManager.getProductService().getProductDetails(productSelector.getProductId());

            for (ProductOption option : productDetails.getProductOptions()) {

                // Coverage is allowed only if the selected product's details list the option code
                // "COV". Without a selected product it stays off.
                if (option.getOptionCode().compareTo(OptionCode.getInstance("COV")) == 0) {
                    allowCoverage = true;
                }
            }
        }

        // The amount is editable only when coverage is allowed and the item's coverage indicator
        // is set.
        if (allowCoverage && getBean().getBean().isCoverageInd()) {
            allowCoverageAmount = true;
        }

        setValue("coverageOptionEnabled", allowCoverage);
        setValue("coverageAmountEnabled", allowCoverageAmount);
    }


    /**
     * Updates the controls on the frame
     * Checks state of quickship button to see if QuickShipFields
     * should be enabled.  If quickship flag is true, quickship controls are disabled.
     * The flag is saved as a client property.
     */
    public void updateQuickshipView() {

        // With no quickship value, nothing is changed or saved.
        if (getValue("quickshipInd") != null) {
            // Read-only items disable the quickship fields and do not overwrite the saved
            // preference.
            if (!isRMItemWritable()) {
                setValue("quickshipFieldsEnabled", false);
                return;
            }
            final boolean quickshipOff = !(Boolean) (getValue("quickshipInd"));
            setValue("quickshipFieldsEnabled", quickshipOff);

            final ClientPropertyService props = (ClientPropertyService) BeanManager.getBean(BeanManager.BeanNames.clientPropertyService);
            // Saved as "true" or "false" so createNewRMItemModel seeds the next new item with it.
            props.saveOrUpdate(QUICKSHIP_IND_PROP_NAME, !quickshipOff ? "true" : "false");
        }
    }
}
