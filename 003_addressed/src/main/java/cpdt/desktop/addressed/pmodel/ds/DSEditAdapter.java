package cpdt.desktop.addressed.pmodel.ds;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.uif.application.Action;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.validation.ValidationResult;

import cpdt.client.addressed.product.service.ProductSelectorService;
import cpdt.client.dr.service.DROptionProcessor;
import cpdt.client.dr.service.OptionState;
import cpdt.client.mailing.product.service.ProductSelector;
import cpdt.client.product.service.ProductService;
import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.addressed.comparators.PresortComparator;
import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.addressed.pmodel.ds.propertychangehandlers.DepositDateChangeHandler;
import cpdt.desktop.addressed.pmodel.ds.propertychangehandlers.ProductSelectorChangeHandler;
import cpdt.desktop.addressed.pmodel.ds.propertychangehandlers.TotalWeightChangeHandler;
import cpdt.desktop.addressed.pmodel.ds.propertychangehandlers.WeightPerPieceChangeHandler;
import cpdt.desktop.addressed.util.ProductScopeUtil;
import cpdt.desktop.addressed.view.workarea.dr.PresortEditor;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.MailingMainModel;
import cpdt.desktop.mailing.util.DRUtil;
import cpdt.desktop.pmodel.converters.NullItemConverter;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.OfflineAction;
import cpdt.desktop.util.OutletUtil;
import cpdt.desktop.validation.CPDTValidationMessage;
import cpdt.desktop.validation.ValidationMessageFactory;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CostCentreId;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CustomerLabelType;
import cpdt.domain.common.ItemType;
import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.common.Message;
import cpdt.domain.common.OptionCode;
import cpdt.domain.common.Outlet;
import cpdt.domain.common.OutletId;
import cpdt.domain.common.Payment;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.PreSortCode;
import cpdt.domain.common.PrepTypeCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductId;
import cpdt.domain.common.ProductPrepType;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.DeliverySpecificationType;
import cpdt.domain.dr.ItemSpecification;
import cpdt.domain.dr.Option;
import cpdt.domain.dr.PreSortSpecification;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.product.PriceMethod;
import cpdt.domain.product.ProductDetails;
import cpdt.domain.product.ProductScope;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An adapter to edit Delivery Specification of a Delivery Request.
 */
public class DSEditAdapter extends cpdt.desktop.mailing.pmodel.mailpiece.DSEditAdapter<cpdt.desktop.addressed.pmodel.ds.DSModel> {

    /**
     * Constants
     */
    public static final String ACTION_ADD_DETAIL_ROW = "addDetailRow";

    public static final String ACTION_DELETE_DETAIL_ROW = "deleteDetailRow";

    public static final String ACTION_EDIT_PRESORT_DETAILS = "editPresortDetails";
    public static final String ACTION_EDIT_DEPOSIT_LOCATIONS = "editDepositLocations";

    public static final String PRESORT_INDEX_KEY = "PRESORT_INDEX_KEY";

    /**
     * A collection of product selectors. The selectors are dependent upon the product selected in the DR Details and the
     * mailing induction type code.
     */
    private SelectionInList<ProductSelector> productSelectorSelectionInList;

    /**
     * A collection of destination product scopes.Shown only in case of IILP Delivery Pices.
     */
    private SelectionInList<ProductScope> destinationSelectionInList;

    private boolean messageDisplayed = false;

    private SelectionInList<OutletId> depositLocationSelectionInList;
    
    /**
     * Outlet Id of 'DIRECT TO DI' location.
     */
    public static final OutletId directToDIOutletId = new OutletId("-999");
    
    /**
     * Outlet corresponding to directToDIOutletId.
     */
    public static Outlet directToDIOutlet;

    /**
     * The value -1 means no item specification row is selected.
     */
    private int selectedItemSpecificationIndex = -1;
    
    /**
     * The highest level editor for delivery requests.
     */
    private final DREditAdapter drEditAdapter;

    private final PieceChangeListener pieceChangeListener;

    /**
     * This dirty flag belongs to this part and is separate from the DR's own changed state.
     */
    boolean isDeliverySpecificationChanged;

    /**
     * While true, PieceChangeListener ignores events. Whoever sets it must clear it, usually in a
     * finally block.
     */
    boolean programaticPropertyChange = false;

    private boolean updatingActionEnablement = false;

    /**
     * This comparator orders the presort codes shown in the presort editor.
     */
    private final PresortComparator presortComparator = new PresortComparator();

    /**
     * Constructs a <code>DSEditAdapter<code>.
     * 
     * @param mailingModel the mailing application model
     * @param drEditAdapter the model for the domain object.
     */
    public DSEditAdapter(MailingMainModel mailingModel, DREditAdapter drEditAdapter) {
        // Listeners and handlers are in place before the first enablement update. The bean is
        // still null at that point, so add is disabled and the presort action is turned off.
        super(mailingModel);
        this.drEditAdapter = drEditAdapter;
        this.pieceChangeListener = new PieceChangeListener();
        addBeanPropertyChangeListener(pieceChangeListener);
        registerPropertyChangeHandlers();
        updateActionEnablement();

    }

    /**
     * Registers the property change handlers of this adapter.
     */
    protected void registerPropertyChangeHandlers() {
        registerPropertyChangeHandler(new ProductSelectorChangeHandler());
        registerPropertyChangeHandler(new PrepTypeChangeHandler());
        registerPropertyChangeHandler(new DestinationChangeHandler());
        registerPropertyChangeHandler(new TotalWeightChangeHandler());
        registerPropertyChangeHandler(new WeightPerPieceChangeHandler());
        registerPropertyChangeHandler(new DepositDateChangeHandler());
    }

    /**
     * Handles the add detail row action. A new, empty detail (item specification) is added.
     */
    @OfflineAction
    @Action(name = ACTION_ADD_DETAIL_ROW)
    @SuppressWarnings("unused")
    public void addDetailRow(ActionEvent actionEvent) {

        ItemSpecification itemSpecification = DRUtil.populateItemSpecification(null);
        getBean().getBean().getItemSpecificationList().add(itemSpecification);
        // The metered-rate range list runs parallel to the item specification list.
        // updateMeteredRateEnablement writes to it by item index, so both lists must always grow
        // and shrink together at the same position.
        getBean().getItemSpecMeteredRateRanges().add("");
        getBean().fireItemSpecificationListChange();

        updateValidationResults();
    }

    /**
     * Handles the delete detail row action.
     */
    @OfflineAction
    @Action(name = ACTION_DELETE_DETAIL_ROW)
    @SuppressWarnings("unused")
    public void deleteDetailRow(ActionEvent actionEvent) {
        if (selectedItemSpecificationIndex != -1) {
            getBean().getBean().getItemSpecificationList().remove(selectedItemSpecificationIndex);
            // The range entry is removed at the same index as its item specification to keep the
            // two lists aligned. With -1, meaning no selection, nothing is removed.
            getBean().getItemSpecMeteredRateRanges().remove(selectedItemSpecificationIndex);
            getBean().fireItemSpecificationListChange();

            updateValidationResults();
        }
    }

    /**
     * The presort editor.
     */
    @Action(name = ACTION_EDIT_PRESORT_DETAILS)
    public void editPresortDetails(ActionEvent actionEvent) {
        // Nothing to edit unless an item specification is selected.
        // The index is taken before the dialog is opened.
        if (getSelectedItemSpecificationIndex() == -1) {
            return;
        }

        PresortEditor dialog = (PresortEditor) BeanManager.getBean(BeanManager.BeanNames.presortEditor);
        // A read-only part can still open the editor to view presorts, but not to change them.
        dialog.setReadonly(!isPartWritable());
        dialog.setCategory(drEditAdapter.getProductCategory());
        dialog.setModel(this);
        int index = getSelectedItemSpecificationIndex();
        dialog.open();

        if (!dialog.hasBeenCancelled()) {
            List<PreSortSpecification> psps = dialog.getPreSortSpecifications();

            ItemSpecification itemSpecification = getBean().getBean()
                    .getItemSpecificationList().get(index);
            itemSpecification.setPreSortSpecificationList(psps);

            // When presorts are used, the item quantity is derived rather than typed. It is the
            // sum of the presort quantities, for example 120 + 80 pieces gives a quantity of 200.
            int numberOfPieces = 0;
            for (PreSortSpecification ps : psps) {
                numberOfPieces += ps.getQuantity();
            }

            String prefix = "itemSpecificationList" + "[" + index + "].";
            // The quantity is written through the property path, so bound views and listeners see
            // the change. Writing to the domain object directly would bypass them. A cancelled
            // dialog leaves the item untouched.
            getBean().setValue(prefix + "quantity", numberOfPieces);
            getBean().updateItemSummaryInfo();
        }
    }

    @Override
    protected void beforeSetBean(cpdt.desktop.addressed.pmodel.ds.DSModel newBean) {
        // The DR's outlet and cost centre lists are modified in place. Adding the bean's values
        // ensures a stored value can still be shown as selected.
        super.beforeSetBean(newBean);

        if (newBean != null) {

            // update the available outlets for the assocated drEditAdapter
            OutletId beanOutletId = (OutletId) newBean.getValue("depositSpecification.outletId");
            List<OutletId> currentOutlets = drEditAdapter.getDepositLocationSelectionInList().getList();

            if (beanOutletId != null && !currentOutlets.contains(beanOutletId)) {
                currentOutlets.add(beanOutletId);
            }

            // update the available cost centres for the associated drEditAdapter
            List<CostCentreId> currentCostCentres = drEditAdapter.getCostCenterSelectionInList().getList();

            CostCentreId beanCostCentreId = (CostCentreId) newBean.getValue("reference.costCentre");
            if (beanCostCentreId != null && !currentCostCentres.contains(beanCostCentreId)) {
                currentCostCentres.add(beanCostCentreId);
            }

            ProductCategory category = drEditAdapter.getProductCategory();
            MailingInductionTypeCode newCode = drEditAdapter.getBean().getBean()
                    .getInductionSpec().getMailingInductionTypeCode();
            ContractId contractId = drEditAdapter.getBean().getBean().getSettlementDetails()
                    .getContractId();
            ProductScope productScope = null;
            // For IILM, the scope comes from the bean. If the bean has none, it comes from the
            // product details of the bean's product, and it stays null if neither gives one.
            if (MailingConst.IILM_CATEGORY.equals(category)) {
                updateDestinationSelectors();
                if (newBean.getProductScope() != null) {
                    productScope = newBean.getProductScope();
                } else if (newBean.getBean().getProductId() != null) {
                    ProductService ps = BeanManager.getProductService();
                    ProductDetails productDetails = ps.getProductDetails(newBean.getBean()
                            .getProductId());
                    if (productDetails != null) {
                        productScope = productDetails.getScope();
                    }
                }
            }
            // Product selectors are offered only for the IILM, LM and PUB categories.
            if (category.equals(MailingConst.IILM_CATEGORY) || category.equals(MailingConst.LM_CATEGORY)
                    || category.equals(MailingConst.PUB_CATEGORY)) {
                updateProductSelectors(category, newCode, contractId, productScope);
            }
        }
    }

    @Override
    public boolean isPartWritable() {
        // Editing requires both the DR and this part to be writable.
        return drEditAdapter.isDRWritable() && super.isPartWritable();
    }

    @Override
    protected void afterSetBean(DSModel newBean) {

        isDeliverySpecificationChanged = false;
        drEditAdapter.updatePreparationTypes();

        // The dirty state must be read before the initial row is added and mandatory properties
        // are synchronised, because both can mark the DR changed. The DR is reset afterwards only
        // if it was clean before, so loading a delivery specification alone never leaves the DR
        // dirty.
        boolean drIsDirty = drEditAdapter.isDirty();  // dirty state of the DR before synchronizeMandatoryProperties() is called
        if (newBean != null && newBean.getBean() != null) {
            // always add an initial row
            if (getBean().getBean().getItemSpecificationList().isEmpty()) {
                addDetailRow(null);
            }

            this.updateValidationResults();
            setOptionValues();
            recalculateOptionAvailability();
        }

        drEditAdapter.updatePiecesEnablement();

        // the mandatory properties must be synchronised
        // when a new delivery specification is added
        drEditAdapter.synchronizeMandatoryProperties();

        if (!drIsDirty) {
            drEditAdapter.resetChanged();
        }

        // The superclass hook runs last, after the row, options and DR synchronisation are in
        // place.
        super.afterSetBean(newBean);
    }

    /**
     * Update the action enablement.
     */
    @SuppressWarnings("unchecked")
    public void updateActionEnablement() {

        // Setting bean values below fires property changes. These reach PieceChangeListener, which
        // calls this method again. The flag stops that re-entry, and the finally block clears it
        // on every early return.
        if (updatingActionEnablement) {
            return; // recursion found
        }

        updatingActionEnablement = true;

        try {
            // Assume the worst case until we know otherwise.
            boolean addEnabled = false;

            if (getBean() == null) {
                disableActions(false);
                return;
            }

            boolean presortEnabled = supportsPresorts();

            boolean presortVisible = supportsPresorts();
            // Presorts and a typed quantity are mutually exclusive. When presorts apply, the
            // quantity comes from them and is not editable.
            getBean().setValue("presortsVisible", presortVisible);
            getBean().setValue("allowQuantity", !presortVisible);

            // The action is changed only when its state actually differs.
            if (getAction(ACTION_EDIT_PRESORT_DETAILS).isEnabled() != presortEnabled) {
                getAction(ACTION_EDIT_PRESORT_DETAILS).setEnabled(presortEnabled);
            }

            // If not associated or not assigned then there is nothing
            // to do except disable its interest direct actions.
            if (drEditAdapter == null || drEditAdapter.getBean() == null) {
                disableActions(presortEnabled);
                return;
            }

            // Abort now if read-only by permission.
            if (!drEditAdapter.isDRWritable()) {
                getBean().setValue("allowQuantity", false);
                disableActions(presortEnabled);
                return;
            }

            drEditAdapter.updatePieceActionEnablement();

            if (drEditAdapter.getBean().getValue("status").equals("dr.status.printed")) {
                disableActions(presortEnabled);
                return;
            }

            addEnabled = true;

            if (getAction(ACTION_ADD_DETAIL_ROW).isEnabled() != addEnabled) {
                getAction(ACTION_ADD_DETAIL_ROW).setEnabled(addEnabled);
            }

            // PCT specifications never allow editing of the preparation type, quantity or mailing
            // ID.
            if (DeliverySpecificationType.PCT
                    .equals(getBean().getBean().getType())) {

                getBean().setValue("preparationTypeEnabled", false);
                getBean().setValue("allowQuantity", false);
                getBean().setValue("mailingIDEnabled", false);
            } else if (DeliverySpecificationType.MANUAL
                    .equals(getBean().getBean().getType())) {
                // Ensure MID is supported if addr admail and machinable
                Object prepType = getBean().getValue("prepDetails.prepType");
                if (prepType instanceof ProductPrepType) {
                    ProductPrepType productPrepType = (ProductPrepType) prepType;
                    // Mailing ID stays enabled only for a machinable prep type on
                    // ADDR_ADMAIL_PCT_PSID. In every other case the field is disabled and any
                    // entered mailing ID is cleared. A prep type that is not a ProductPrepType
                    // changes nothing.
                    if (PrepTypeCode.MACH.equals(productPrepType)
                            && productPrepType.getProductId().equals(MailingConst.ADDR_ADMAIL_PCT_PSID)) {
                        getBean().setValue("mailingIDEnabled", true);
                    } else {
                        getBean().setValue("mailingIDEnabled", false);
                        getBean().setValue("reference.mailingId", "");
                    }
                }
            }

        } finally {
            updatingActionEnablement = false;
        }
    }

    private boolean supportsPresorts() {
        PrepTypeCode prepTypeCode = (PrepTypeCode) getValue("prepDetails.prepType");
        ProductId productId = (ProductId) getValue("productId");
        // Presorts require both a prep type and a product. The answer is false if either is
        // missing or the service returns a null or empty list.
        if (prepTypeCode == null || productId == null) {
            return false;
        }
        ContractId contractID = (ContractId) drEditAdapter
                .getValue("settlementDetails.contractId");
        List<PreSortCode> preSorts = BeanManager.getPrepTypeService().getPreSortCodes(prepTypeCode,
                productId, drEditAdapter.getProductCategory(), contractID);
        if (preSorts == null || preSorts.isEmpty()) {
            return false;
        }
        return true;
    }

    private void disableActions(boolean presortEnabled) {
        disableAction(ACTION_ADD_DETAIL_ROW);
        // Only the add action is forced off. The presort action keeps its computed state, so
        // presorts can still be viewed when editing is blocked.
        getAction(ACTION_EDIT_PRESORT_DETAILS).setEnabled(presortEnabled);
    }

    // ////////////////////////////////////////////////////////////////////////
    // Methods which are not Bean suitable.
    // ////////////////////////////////////////////////////////////////////////

    /**
     * Get the pre sort codes suitable for the current delivery specification.
     * 
     * @return the list or null if no pre sort codes cane be assertained.
     */
    public List<PreSortCode> getPreSorts() {

        if (getBean() == null || drEditAdapter == null || drEditAdapter.getBean() == null) {
            return null;
        }

        PrepTypeCode prepType = 
            getBean().getBean().getPrepDetails().getPrepType();
        ProductId productId = getBean().getBean().getProductId();
        ContractId contractID = (ContractId) drEditAdapter
                .getValue("settlementDetails.contractId");

        if (prepType != null) {
            // The sort is applied to a copy, so the list returned by the service keeps its own
            // order. The result is null when there is no bean, no DR bean or no prep type.
            List<PreSortCode> presorts = new ArrayList<PreSortCode>(
                BeanManager.getPrepTypeService().getPreSortCodes(
                    prepType, productId, drEditAdapter.getProductCategory(), contractID));
            // Sort the presorts for display in the PresortEditor
            Collections.sort(presorts, presortComparator);
            return presorts;
        }

        return null;
    }

    
    /**
     * Provides easier access to the associated <tt>ResourceMap</tt>.
     * @return The associated resources.
     */
    @Override
    protected ResourceMap getResources() {
        return AddressedResourceHelper.getResourceMap();
    }
    
    
    /**
     * Calculate the availability of the shipping options that can be applied to the current delivery
     * specification, based on its other properties. This is always refreshed whenever the options are modified.
     */
    private void recalculateOptionAvailability() {
        if (drEditAdapter.getBean() != null) {
            // Option enablement is maintained only for the LM and AA categories. For other
            // categories the enablement properties are left as they are.
            if (!MailingConst.LM_CATEGORY.equals(
                (drEditAdapter.getBean()
                                                .getBean()
                ).getCategory()
                ) &&
                !MailingConst.AA_CATEGORY.equals(
                    (drEditAdapter.getBean()
                                                    .getBean()
                    ).getCategory()
                    )
            ) {
                return;
            }

            if (!drEditAdapter.isDRWritable()) {
                // Disabled view. Set all to false
                setValue("adviceOfReceiptOptionEnabled", false);
                setValue("registeredOptionEnabled", false);
                setValue("doNotForwardOptionEnabled", false);
                setValue("returnPostageGuaranteedOptionEnabled", false); 
                setValue("coverageOptionEnabled", false);
                setValue("coverageAmountEnabled", false);

                return;
            }

            // if system generated, disable all options
            if (getBean().getBean().getType().equals(
                DeliverySpecificationType.SYSTEMGENERATED)) {
                setValue("adviceOfReceiptOptionEnabled", false);
                setValue("registeredOptionEnabled", false);
                setValue("doNotForwardOptionEnabled", false);
                setValue("returnPostageGuaranteedOptionEnabled", false); 
                setValue("coverageOptionEnabled", false);
                setValue("coverageAmountEnabled", false);

                return;
            }

            // Determine the available options
            DROptionProcessor processor = (DROptionProcessor) BeanManager
                    .getBean(BeanManager.BeanNames.shippingOptionsProcessor);
            
            @SuppressWarnings("unchecked")
            Set<Option> options = (Set<Option>) getValue("options");
            
            ProductId productID = (ProductId) getValue("productId");
            CountryCode countryCode = (CountryCode) getValue("destination.recipient.country");
            ContractId contractID = (ContractId) drEditAdapter
                    .getValue("settlementDetails.contractId");
            CustomerLabelType labelType = (CustomerLabelType) getValue("itemSpecification.customerLabelType");
            ItemType itemType = (ItemType) getValue("itemSpecification.itemType");
            SizeClassCode sizeClassCode = (SizeClassCode) drEditAdapter.getBean()
                    .getValue("sizeClassCodeForEntireDR");
            Set<OptionState> avail = processor.getOptionStates(options, productID, countryCode,
                contractID, labelType, itemType, drEditAdapter.getProductCategory());
            boolean allowAdviceOfReceipt = false;
            boolean allowRegistered = false;
            boolean allowCoverage = false;
            boolean allowCoverageAmount = false;
            boolean allowDoNotForward = false;
            boolean allowReturnPostageGuaranteed = false;
            
            // An option code absent from the returned states stays disabled. A state present for a
            // code takes its isAllowChangeSelection value.
            for (OptionState state : avail) {
                if (state.getOptionCode().equals(MailingConst.OPT_ADVICE_OF_RECEIPT)) {
                    allowAdviceOfReceipt = state.isAllowChangeSelection();
                }
                if (state.getOptionCode().equals(MailingConst.OPT_REGISTERED)) {
                    allowRegistered = state.isAllowChangeSelection();
                }
                if (state.getOptionCode().equals(MailingConst.OPT_COVERAGE)) {
                    allowCoverage = state.isAllowChangeSelection();
                }                
                if (state.getOptionCode().equals(MailingConst.OPT_DO_NOT_FORWARD)) {
                    allowDoNotForward = state.isAllowChangeSelection();
                }
                if (state.getOptionCode().equals(MailingConst.OPT_RETURN_POSTAGE_GUARANTEED)) {
                    allowReturnPostageGuaranteed = state.isAllowChangeSelection();
                }
            }
            
            // Allow coverage amount only if the coverage option is allowed and it is checked
            if (allowCoverage && Boolean.TRUE.equals(getValue("coverageOption"))) {
                allowCoverageAmount = true;
            }
           
            // Update the enablement property that are bound to the view 
            setValue("adviceOfReceiptOptionEnabled", allowAdviceOfReceipt);
            setValue("registeredOptionEnabled", allowRegistered);
            setValue("doNotForwardOptionEnabled", allowDoNotForward);
            
            // if size class code is large then return postage guaranteed is not allowed and
            // the restrictions for this restriction stands over all others.
            if (sizeClassCode != null && !sizeClassCode.equals(SizeClassCode.LRG)) {
                setValue("returnPostageGuaranteedOptionEnabled", allowReturnPostageGuaranteed); 
            } else {
                setValue("returnPostageGuaranteedOptionEnabled", false); 
                setValue("returnPostageGuaranteedOption", false);
            }
            
            setValue("coverageOptionEnabled", allowCoverage);
            setValue("coverageAmountEnabled", allowCoverageAmount);
        }
    }

    /**
     * Processes the content of the options set (in the delivery specification) based on theapplicable shipping
     * options rules and the last explicitly set (selected by the user via the check boxes)option.
     * 
     * @param lastSet the last option explicitly set by the user. If null, any required server-side
     *            priority rules will be applied.
     */
    public void processOptions(OptionCode lastSet) {
        // Determine the options before any changes
        ProductId productID = (ProductId) getValue("productId");
        CountryCode countryCode = (CountryCode) getValue("destination.recipient.country");
        ContractId contractID = (ContractId) drEditAdapter.getValue("settlementDetails.contractId");
        // The set is rebuilt from the check boxes, not taken from the stored options. The
        // processor works on this set, and the same set is then stored as the new options.
        Set<Option> options = getOptionsFromModel();
        DROptionProcessor processor = (DROptionProcessor) BeanManager
                .getBean(BeanManager.BeanNames.shippingOptionsProcessor);
        CustomerLabelType labelType = (CustomerLabelType) getValue("itemSpecification.customerLabelType");
        ItemType itemType = (ItemType) getValue("itemSpecification.itemType");
        processor.processOptions(options, lastSet, productID, countryCode, contractID, labelType, itemType, drEditAdapter.getProductCategory());

        // update the options in the DS adapter and causing the UI to update
        setValue("options", options);

        // While this flag is set, PieceChangeListener ignores every event. setOptionValues
        // rewrites the check-box properties, and without the flag each rewrite would reach
        // processOptions again and re-run the option rules on a half-updated model. The finally
        // block clears the flag even if the update throws.
        try {
            // just in case there is a check for property changes!
            programaticPropertyChange = true;
            setOptionValues();
            recalculateOptionAvailability();
        }
        finally {
            programaticPropertyChange = false;
        }
    }

    /**
     * Updates the model with the correct values for the options.
     */
    private void setOptionValues() {
        // Default them all to false and no coverage amount
        setValue("adviceOfReceiptOption", false);
        setValue("registeredOption", false);
        setValue("doNotForwardOption", false); 
        setValue("returnPostageGuaranteedOption", false);
        setValue("coverageOption", false);
        setValue("coverageAmountOption", null);
        @SuppressWarnings("unchecked")
        Set<Option> options = (Set<Option>) getValue("options");
        for (Option option : options) {
            if (option.getCode().equals(MailingConst.OPT_ADVICE_OF_RECEIPT)) {
                setValue("adviceOfReceiptOption", true);
            }
            if (option.getCode().equals(MailingConst.OPT_REGISTERED)) {
                setValue("registeredOption", true);
            }
            if (option.getCode().equals(MailingConst.OPT_DO_NOT_FORWARD)) {
                setValue("doNotForwardOption", true);
            }
            if (option.getCode().equals(MailingConst.OPT_RETURN_POSTAGE_GUARANTEED)) {
                setValue("returnPostageGuaranteedOption", true);
            }           
            if (option.getCode().equals(MailingConst.OPT_COVERAGE)) {
                setValue("coverageOption", true);
                setValue("coverageAmountOption", option.getAmount());
            }
        }
    }

    /**
     * Translates the boolean set of option values on the UI to a set of domain objects.
     * 
     * @return the generated set ofOption objects. 
     */
    private Set<Option> getOptionsFromModel() {
        Set<Option> optionsFromModel = new HashSet<Option>();
        if (Boolean.TRUE.equals(getValue("adviceOfReceiptOption"))) {
            optionsFromModel.add(new Option(MailingConst.OPT_ADVICE_OF_RECEIPT));
        }
        if (Boolean.TRUE.equals(getValue("registeredOption"))) {
            optionsFromModel.add(new Option(MailingConst.OPT_REGISTERED));
        }
        if (Boolean.TRUE.equals(getValue("doNotForwardOption"))) {
            optionsFromModel.add(new Option(MailingConst.OPT_DO_NOT_FORWARD));
        } 
        if (Boolean.TRUE.equals(getValue("returnPostageGuaranteedOption"))) {
            optionsFromModel.add(new Option(MailingConst.OPT_RETURN_POSTAGE_GUARANTEED));
        }         
        if (Boolean.TRUE.equals(getValue("coverageOption"))) {
            // Only coverage carries an amount, and the amount may be null.
            optionsFromModel.add(new Option(MailingConst.OPT_COVERAGE, (BigDecimal) getValue("coverageAmountOption")));
        }
        
        return optionsFromModel;
    }

    /**
     * @return Returns the selectedItemSpecificationIndex.
     */
    public int getSelectedItemSpecificationIndex() {
        return selectedItemSpecificationIndex;
    }

    /**
     * @param selectedItemSpecificationIndex The selectedItemSpecificationIndex to set.
     */
    public void setSelectedItemSpecificationIndex(int selectedItemSpecificationIndex) {
        this.selectedItemSpecificationIndex = selectedItemSpecificationIndex;
        // Delete is enabled only for a real row, with an index of 0 or more, and only on a
        // writable DR. The value -1 means no row is selected.
        if (selectedItemSpecificationIndex >= 0 && drEditAdapter.isDRWritable()) {
            enableAction(ACTION_DELETE_DETAIL_ROW);
        } else {
            disableAction(ACTION_DELETE_DETAIL_ROW);
        }
    }

    //  ////////////////////////////////////////////////////////////////////////
    // Support functions.
    // ////////////////////////////////////////////////////////////////////////

    public void updatePiecesEnablement() {
        drEditAdapter.updatePiecesEnablement();
    }

    /**
     * Clears any item specification presorts. This can be triggered when a preparation type change has occured.
     */
    private void clearPreSorts() {

        // While a bean is being set, prep type changes come from loading stored data, so existing
        // presorts must not be wiped.
        if (isSettingBean()) {
            return;
        }

        List<ItemSpecification> itemSpecifications = getBean().getBean().getItemSpecificationList();
        for (ItemSpecification is : itemSpecifications) {
            is.setPreSortSpecificationList(null);
        }
    }

    /**
     * Clears any item specification piece counts. This can be triggered when a
     * preparation type change with pre-sort pieces has occured.
     */
    private void clearPieceCounts() {

        if (isSettingBean()) {
            return;
        }

        List<ItemSpecification> itemSpecifications = getBean().getBean().getItemSpecificationList();
        for (int i = 0; i < itemSpecifications.size(); ++i) {
            String prefix = "itemSpecificationList" + "[" + i + "].";
            // Quantities are set to null through the property path, not on the domain object, so
            // bound cells refresh.
            setValue(prefix + "quantity", null);
        }
    }

    /**
     * Lazy support for the productSelectorSelectionInList.
     * 
     * @return the productSelectorSelectionInList.
     */
    public SelectionInList<ProductSelector> getProductSelectorSelectionInList() {
        if (productSelectorSelectionInList == null) {
            // The list is created lazily and bound to the "productSelector" value model. Choosing
            // an entry writes that bean property, which triggers ProductSelectorChangeHandler.
            productSelectorSelectionInList = new SelectionInList<ProductSelector>(
                new ArrayList<ProductSelector>(), getValueModel("productSelector"));
        }

        return productSelectorSelectionInList;
    }

    /**
     * Updates the product selectors in the Product Selector dropdown.
     * 
     * @param category the product category
     * @param mitCode the MIT Code for the DR
     * @param contract the Contract ID used in this DR
     * @param scope the product scope for IILP
     */
    public void updateProductSelectors(ProductCategory category, MailingInductionTypeCode mitCode,
            ContractId contract, ProductScope scope) {
        List<ProductSelector> prodSelList = null;
        if (mitCode != null) {
            ProductSelectorService pss = (ProductSelectorService) BeanManager
                    .getBean(BeanManager.BeanNames.productSelectorService);
            prodSelList = pss.getProductSelectors(category, mitCode, contract, scope,
                    drEditAdapter.isHistory());
        }
        // Without an induction type code, no selectors are looked up and a null list is set.
        getProductSelectorSelectionInList().setList(prodSelList);
    }

    /**
     * Gets the destination selection list.
     * 
     * @return the destinationSelectionInList
     */
    public SelectionInList<ProductScope> getDestinationSelectionInList() {
        if (destinationSelectionInList == null) {
            destinationSelectionInList = new SelectionInList<ProductScope>(new ArrayList<ProductScope>(), 
                    getValueModel("productScope"));
        }
        return destinationSelectionInList;
    }

    /**
     * Updates destinationSelectionInList with the available product scopes.
     */
    public void updateDestinationSelectors() {
        getDestinationSelectionInList().setList(ProductScopeUtil.getProductScopeList());
    }

    /**
     * Lazy support for the depositLocationSelectionInList.
     * 
     * @return the depositLocationSelectionInList.
     */
    public SelectionInList<OutletId> getDepositLocationSelectionInList() {
        if (depositLocationSelectionInList == null) {
            // The selection is bound to "uaDepositLocation" through a converter whose null item is
            // OutletUtil.NULL_OUTLET_ID.
            NullItemConverter<OutletId> converter = new NullItemConverter<OutletId>(
                    getValueModel("uaDepositLocation"));
            converter.setNullItem(OutletUtil.NULL_OUTLET_ID);
            depositLocationSelectionInList = new SelectionInList<OutletId>(new ArrayList<OutletId>(), converter);
        }

        return depositLocationSelectionInList;
    }

    /**
     * This is an action method to launch a data maintenance popup window. The user is redirected to data maintenance
     * and the depositLocationSelectionInList is re-initialized once the user returns from the window.
     * 
     * @param actionEvent the action event.
     */
    @EnabledAction
    @Action(name = ACTION_EDIT_DEPOSIT_LOCATIONS)
    public void editDepositLocations(ActionEvent actionEvent) {
        BeanManager.getMainModel().openDataMaintenance("datamaintenance.favouriteOutlet.tree.node.name",
                getDrEditAdapter().getProductCategory());
        // update depositLocationLookupList after coming back from data maintenance
        updateDepositLocationSelectionInList(getBean());
    }

    /**
     * Hook for updating the list of outlets (deposit locations) to display; does nothing here.
     * 
     * @param newBean domain object containing the deposit location which must be on the list.
     */
    public void updateDepositLocationSelectionInList(DSModel newBean) {
    }

    /**
     * Returns whether the current change is programatic. Setting this to true assumes that the
     * caller will reset this (e.g.) in a final block.
     * 
     * @return whether the current change is programatic
     */
    public boolean isProgramaticPropertyChange() {
        return programaticPropertyChange;
    }

    /**
     * Sets whether the current change is programatic. Setting this to true assumes that the
     * caller will reset this (e.g.) in a final block.
     * @param programaticPropertyChange whether the current change is programatic
     */
    public void setProgramaticPropertyChange(boolean programaticPropertyChange) {
        this.programaticPropertyChange = programaticPropertyChange;
    }

    /**
     * Modifies the enablement flag on all item spec metered rate cells. If
     * the product ID is one where presorted meter prices are defined, the only
     * one modifiable is the presort-based; in the case of products with
     * non-presort-based prices, the other way around. If the meter products are
     * not selected then both modes are disabled.
     */
    public void updateMeteredRateEnablement() {
        // This may be called prior to setting the bean!
        if (getBean() == null) {
            return;
        }

        Payment payment = (Payment) (drEditAdapter.getValue("settlementDetails.payment"));
        boolean isMeterInUse = payment != null && PaymentMethodId.METER.equals(payment.getMethod());
        boolean supportsPresorts =  supportsPresorts();
        // Range-based metered rates apply only when payment is by meter and the product and prep
        // type have presorts.
        setValue("useItemSpecMeteredRateRanges", isMeterInUse && supportsPresorts);

        // Should not enable rate prompts if SERP
        boolean isSerp = DeliverySpecificationType.SERP.equals(getBean()
            .getBean().getType());
        Boolean isMeterAtFullPrice =
                (Boolean) drEditAdapter.getValue("settlementDetails.meterAtFullPrice");
        if (isMeterAtFullPrice == null) {
            isMeterAtFullPrice = false;
        }
        boolean isLM = MailingConst.LM_CATEGORY.equals(drEditAdapter.getValue("category"));
        boolean isAA = MailingConst.AA_CATEGORY.equals(drEditAdapter.getValue("category"));
        // Metered-rate cells are enabled only when all of these hold: the DR is writable, the
        // category is not LM or AA, the type is not SERP, payment is by meter, and the DR is not
        // metered at full price. A null full-price flag counts as false.
        if (drEditAdapter.isDRWritable()
            && !isLM && !isAA && !isSerp && isMeterInUse && !isMeterAtFullPrice) {

            // Enable or disable the metered rates based upon presorts
            // i.e disallow entering the field when a presort is used.
            setValue("itemSpecMeteredRateEnabled", !supportsPresorts);
            setValue("presortMeteredRateEnabled", supportsPresorts);

            // For each item specification adjust the presorts and cell state
            int i = 0;
            for (ItemSpecification itemSpecification
                : getBean().getBean().getItemSpecificationList()) {
                
                // The item index i must match the position in getItemSpecMeteredRateRanges. The
                // range entry is cleared only for items that have a presort list.
                if (supportsPresorts) {
                    // The choice is pre-sorted so clear the existing item rate
                    String propertyPath = "itemSpecificationList[" + i + "]." + "meteredRate";
                    setValue(propertyPath, null);
                } else {
                    // The choice is item-based so ensure pre-sorts
                    // have no prices as well as item spec meters ok
                    if (itemSpecification.getPreSortSpecificationList() != null) {
                        for (PreSortSpecification spec : itemSpecification
                            .getPreSortSpecificationList()) {
                            spec.setMeteredRate(null);
                        }
                        // Ensure unresolved items are null
                        getBean().getItemSpecMeteredRateRanges().set(i, null);
                    }
                }
                
                i++;
            }
            
            // Propagate the update state to the model as long as the dirty state doesn't change
            boolean wasChanged = isChanged();
            getBean().fireItemSpecificationListChange();
            if (wasChanged != isChanged()) {
                resetChanged();
            }

            updateValidationResults();
        } else {
            setValue("itemSpecMeteredRateEnabled", false);
            setValue("presortMeteredRateEnabled", false);
        }
    }

    // ////////////////////////////////////////////////////////////////////////
    // Property change handlers.
    // ////////////////////////////////////////////////////////////////////////

    /**
     * Handles the prep type changes.
     */
    private class PrepTypeChangeHandler extends PropertyChangeHandler<DSModel, DSEditAdapter> {

        public String getPropertyName() {
            return "prepDetails.prepType";
        }

        public void propertyChanged(DSEditAdapter adapter, Object oldValue, Object newValue) {

            // Presorts depend on the prep type, so they are always cleared on change. Piece counts
            // are cleared only when the new prep type has presorts, because quantities then come
            // from the presorts.
            adapter.clearPreSorts();
            if (newValue != null) {
                ProductId productId =
                        getBean().getBean().getProductId();
                if (productId != null) {
                    ContractId contractID = (ContractId) drEditAdapter
                            .getValue("settlementDetails.contractId");
                    List<PreSortCode> preSorts = BeanManager.getPrepTypeService().getPreSortCodes(
                        (PrepTypeCode) newValue, productId, drEditAdapter.getProductCategory(),
                        contractID);
                    if (preSorts != null && !preSorts.isEmpty()) {
                        adapter.clearPieceCounts();
                    }
                }
            }
            adapter.updateMeteredRateEnablement();

            adapter.updateActionEnablement();

            
            // if it is a 'Addemail' product, update the product selector
            if (adapter.getDrEditAdapter().getBean() != null) {

                if (adapter.getDrEditAdapter().getBean().getBean().getCategory().equals(MailingConst.AA_CATEGORY)) {
                    // In the AA category a non-null new value must be a ProductPrepType, or this
                    // cast fails. The product becomes ADDR_ADMAIL_PCT_PSID when the prep type
                    // belongs to that product, ADDR_ADMAIL_Z_PSID for NDG, and ADDR_ADMAIL_PSID
                    // otherwise, including when the value is null.
                    if (newValue != null && MailingConst.ADDR_ADMAIL_PCT_PSID.equals(((ProductPrepType) newValue).getProductId())) {
                        adapter.setValue("productId", MailingConst.ADDR_ADMAIL_PCT_PSID);
                    } else if (newValue != null && PrepTypeCode.NDG.equals(newValue)) {
                        adapter.setValue("productId", MailingConst.ADDR_ADMAIL_Z_PSID);
                    } else {
                        adapter.setValue("productId", MailingConst.ADDR_ADMAIL_PSID);
                    }

                    // regardless of user preference, Addemail is always sent to Canada
                    adapter.setValue("destination.recipient.country", CountryCode.CANADA);
                    // Product and country both feed the option rules, so availability is
                    // recalculated after they are forced.
                    recalculateOptionAvailability();
                }
            }
        }
    }

    /**
     * Handles the Destination changes.
     */
    private class DestinationChangeHandler extends PropertyChangeHandler<DSModel, DSEditAdapter> {

        public String getPropertyName() {
            return "productScope";
        }

        public void propertyChanged(DSEditAdapter adapter, Object oldValue, Object newValue) {
            // beforeSetBean builds the selectors itself when a bean is loaded.
            if (isSettingBean()) {
                return;
            }
            adapter.updateActionEnablement();
            adapter.updatePiecesEnablement();
            ProductScope productScope = (ProductScope) newValue;
            // The previous selector may not belong to the new scope, so it is cleared before the
            // list is rebuilt.
            adapter.setValue("productSelector", null);
            ProductCategory category = drEditAdapter.getProductCategory();
            ContractId contractId = drEditAdapter.getBean().getBean()
                    .getSettlementDetails().getContractId();
            MailingInductionTypeCode mitCode = 
                drEditAdapter.getBean().getBean()
                    .getInductionSpec().getMailingInductionTypeCode();
            adapter.updateProductSelectors(category, mitCode, contractId, productScope);
        }
    }

    // ////////////////////////////////////////////////////////////////////////
    // Property change listeners.
    // ////////////////////////////////////////////////////////////////////////

    /**
     * For certain property changes, the pieces must be updated on the DR.
     */
    private class PieceChangeListener implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent evt) {
            // Loading a bean and programmatic updates must not count as user edits or re-run
            // option processing.
            if (isSettingBean() || programaticPropertyChange) {
                return;
            }
            String changedPropName = evt.getPropertyName();

            // A deposit date change only refreshes the DR's mandatory properties. It returns
            // before action enablement and synchronisation.
            if (changedPropName.equals("depositSpecification.date")) {
                drEditAdapter.updateMandatoryProperties();
                return;
            }

            // Force this DR to be changed if the property change relates
            // to the contained bean. But ensure that the change propagates
            // also.
            if (getBean().isPropertyBeanChanging(changedPropName)) {
                isDeliverySpecificationChanged = true;
                drEditAdapter.forceChanged();
            }

            // regenerate options if have value have changed
            if (changedPropName.equals("adviceOfReceiptOption")
                    || changedPropName.equals("registeredOption")
                    || changedPropName.equals("doNotForwardOption")
                    || changedPropName.equals("coverageOption")
                    || changedPropName.equals("returnPostageGuaranteedOption")) {

                // only the options that are being turned on should be used. The other options
                // should not be sent to the method.
                OptionCode lastSetOptionCode = null;
                // Only an option that was just turned on is passed as the last set. Unchecking
                // passes null, which lets the processor apply its priority rules.
                if (Boolean.TRUE.equals(evt.getNewValue())) {
                    if (changedPropName.equals("adviceOfReceiptOption")) {
                        lastSetOptionCode = MailingConst.OPT_ADVICE_OF_RECEIPT;
                    } else if (changedPropName.equals("registeredOption")) {
                        lastSetOptionCode = MailingConst.OPT_REGISTERED;
                    } else if (changedPropName.equals("doNotForwardOption")) {
                        lastSetOptionCode = MailingConst.OPT_DO_NOT_FORWARD;
                    } else if (changedPropName.equals("coverageOption")) {
                        lastSetOptionCode = MailingConst.OPT_COVERAGE;
                    } else if (changedPropName.equals("returnPostageGuaranteedOption")) { 
                        lastSetOptionCode = MailingConst.OPT_RETURN_POSTAGE_GUARANTEED;
                    }
                }
                processOptions(lastSetOptionCode);
            }

            // update the coverage amount option
            if (changedPropName.equals("coverageAmountOption")) {
                @SuppressWarnings("unchecked")
                Set<Option> options = (Set<Option>) getValue("options");
                OptionCode covCode = OptionCode.getInstance("COV");
                // The amount is updated in place on the existing coverage option without
                // reprocessing. If no such option is in the set, nothing changes.
                for (Option opt : options) {
                    if (opt.getCode().equals(covCode)) {
                        opt.setAmount((BigDecimal) evt.getNewValue());
                        // Don't really want to regenerate options - just a displayed value
                    }
                }
            }

            updateActionEnablement();

            drEditAdapter.synchronizeMandatoryProperties();
        }
    }

    /**
     * Updates the validation results for this part and the DR by moving this part's messages to the DR results model.
     */
    @SuppressWarnings("unchecked")
    protected void updateValidationResults() {
        // Messages are added to the DR's existing result, not to a fresh one. Messages without a
        // property association are skipped.
        ValidationResult results = drEditAdapter.getValidationResult();

        boolean isIILP = MailingConst.IILM_CATEGORY.equals(drEditAdapter.getProductCategory());

        // Add the delivery spec messages
        List<Message> delSpecMessages = getBean().getBean().getMessages();
        for (Message msg : delSpecMessages) {
            String propAssoc = msg.getPropertyAssociation();
            if (propAssoc != null) {
                CPDTValidationMessage valMsg = ValidationMessageFactory.getMessage(msg, propAssoc);
                results.add(valMsg);
            }
        }

        // Add the item spec messages
        if (getBean().getBean().getItemSpecificationList() != null) {
            String prefix = null;
            PriceMethod priceMethod = null;
            if (isIILP) {
                ProductSelector productSelector = (ProductSelector) getBean().getValue(
                        "productSelector");
                if (productSelector != null) {
                    priceMethod = productSelector.getPriceMethod();
                }
            }
            for (int i = 0; i < 
                getBean().getBean().getItemSpecificationList().size();
                ++i) {
                // Item messages are bound to indexed paths, for example
                // "itemSpecificationList[2].quantity" for the third row.
                prefix = "itemSpecificationList" + "[" + i + "].";
                List<Message> itemSpecMessages =
                    (getBean().getBean()
                            .getItemSpecificationList().get(i)).getMessages();

                for (Message msg : itemSpecMessages) {
                    String propAssoc = prefix + msg.getPropertyAssociation();
                    if (msg.getPropertyAssociation() != null) {
                        // For IILP, weight messages are rebound to the weight field actually shown
                        // for the selected price method. This is totalWeight when all pieces are
                        // priced and weightPerPiece when each piece is priced. Without a selector
                        // the indexed path is kept.
                        if (isIILP && msg.getPropertyAssociation().equals(
                            "physicalCharacteristics.weight")) {
                            if (priceMethod != null) {
                                if (PriceMethod.PRICE_ALL_PIECES.equals(priceMethod)) {
                                    propAssoc = "totalWeight";
                                }
                                if (PriceMethod.PRICE_PER_PIECE.equals(priceMethod)) {
                                    propAssoc = "weightPerPiece";
                                }
                            }
                        }
                        CPDTValidationMessage valMsg = ValidationMessageFactory.getMessage(msg,
                                propAssoc);
                        results.add(valMsg);
                    }
                }
            }
        }

        // Setting the result on the model is what makes the views show the messages.
        drEditAdapter.getValidationResultModel().setResult(results);
    }

    public boolean isChanged() {
        return isDeliverySpecificationChanged;
    }

    public void resetChanged() {
        // Clearing the flag also refreshes the DR's piece actions, which depend on it.
        isDeliverySpecificationChanged = false;
        drEditAdapter.updatePieceActionEnablement();
    }

    /**
     * @return Returns the drEditAdapter.
     */
    public DREditAdapter getDrEditAdapter() {
        return this.drEditAdapter;
    }

    public void processAdditionalDepositDateChange() {
        return;
    }
    
    /**
     * Update the counts change messages.
     */
    public void setCountsChangeMessage() {
        DSModel piece = getBean();
        Integer totalCount = (Integer) piece.getValue("destination.targetArea.totalCount");
        // A missing or zero total count leaves the out-of-date flag unchanged.
        if (totalCount != null && totalCount != 0) {
            setValue("destination.targetArea.outOfDate", true);
        }
    }
}
