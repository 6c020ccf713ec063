/*
 * Presentation model behind the delivery-request editing panel. It reads and writes the wrapped
 * DeliveryRequest through dotted property paths with getValue and setValue, and exposes the Swing
 * selection lists, enablement flags and actions that the view binds to. Most selection lists are
 * built lazily on first request and then kept, so they stay bound to the same value models when
 * the bean changes. The customs grid is a separate event list that every customs method keeps in
 * step with the bean's own customs detail list. The main print path validates payment, calls
 * saveAndPrint, then reloads or lists the request; pricing runs on a clone held in a second
 * adapter.
 */
package cpdt.desktop.shipping.pmodel.dr;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.event.ListEvent;
import ca.odell.glazedlists.event.ListEventListener;
import ca.odell.glazedlists.swing.DefaultEventSelectionModel;

import com.jgoodies.binding.list.ArrayListModel;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueHolder;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.uif.application.Action;
import com.jgoodies.uif.application.ApplicationContext;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.client.dr.service.DROptionProcessor;
import cpdt.client.dr.service.OptionState;
import cpdt.client.exception.ClientCommonException;
import cpdt.client.exception.ClientCommonExceptionId;
import cpdt.client.notification.ClientNotificationType;
import cpdt.client.product.service.PrepaidProduct;
import cpdt.client.recon.OSSOrderInfo;
import cpdt.client.remote.impl.ServerDisconnectedException;
import cpdt.client.shipping.service.OrderSearchService;
import cpdt.client.shipping.service.ShippingModeService;
import cpdt.desktop.bean.ViewMode;
import cpdt.desktop.fooshi.FooshiResourceHelper;
import cpdt.desktop.fooshi.pmodel.dr.FooshiDREditAdapter;
import cpdt.desktop.fooshi.pmodel.reconcile.ReconcileEditAdapter;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.DesktopNotification;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.CreditCardInfoModel;
import cpdt.desktop.pmodel.ThirdPartyAccountModel;
import cpdt.desktop.pmodel.WorkAreaModel;
import cpdt.desktop.pmodel.converters.ProductConverter;
import cpdt.desktop.pmodel.converters.RegionToStringConverter;
import cpdt.desktop.pmodel.job.JobModel;
import cpdt.desktop.pmodel.reconcile.ReconcileResultModel;
import cpdt.desktop.preference.general.GeneralPreferenceHelper;
import cpdt.desktop.shipping.PreferenceHelper;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.ShippingMainModel;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.CategoryChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.ContractChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.CostCenterChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.CountryChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.CustomsConversionRateChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.CustomsCurrencyChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.CustomsPrepaidIndChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.DocumentChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.ExportReasonChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.HeightChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.LengthChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.NotificationClient1EmailChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.NotificationClient1OnDeliveryChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.NotificationClient1OnErrChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.NotificationClient1OnShipChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.NotificationClient2EmailChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.NotificationClient2OnDeliveryChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.NotificationClient2OnErrChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.NotificationClient2OnShipChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.NotificationMOBOEmailChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.NotificationMOBOOnDeliveryChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.NotificationMOBOOnErrChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.NotificationMOBOOnShipChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.NotificationMailedByEmailChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.NotificationMailedByOnDeliveryChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.NotificationMailedByOnErrChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.NotificationMailedByOnShipChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.OptionAvailabilityChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.PaidByChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.PaymentMethodChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.PredefinedGoodChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.PromoCodeChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.ReturnOptionChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.ReturnRequestedChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.SearchInChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.SenderChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.ServiceChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.SkuChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.StatusChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.ViewModeChangeHandler;
import cpdt.desktop.shipping.pmodel.dr.propertychangehandlers.WidthChangeHandler;
import cpdt.desktop.shipping.pmodel.job.JobEditAdapter;
import cpdt.desktop.shipping.pmodel.job.RetainedDRInfo;
import cpdt.desktop.shipping.preference.ShippingPreferenceModel;
import cpdt.desktop.shipping.util.ExportReasonHelper;
import cpdt.desktop.shipping.view.util.CustomPrepaidUtil;
import cpdt.desktop.shipping.view.util.SearchInUtil;
import cpdt.desktop.shipping.view.workarea.dr.CustomsDetailDialog;
import cpdt.desktop.shipping.view.workarea.dr.PricingInterface;
import cpdt.desktop.shipping.view.workarea.dr.option.CheckBoxAmountCheckBoxOptionView;
import cpdt.desktop.shipping.view.workarea.dr.option.OptionView;
import cpdt.desktop.util.AuthorizationAction;
import cpdt.desktop.util.CountryUtil;
import cpdt.desktop.util.Editor;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.NonDeliveryInstructionsUtils;
import cpdt.desktop.util.OfflineAction;
import cpdt.desktop.util.WrappedAction;
import cpdt.desktop.view.workarea.CreditCardDialog;
import cpdt.desktop.view.workarea.ThirdPartyAccountDialog;
import cpdt.domain.address.AddressClient;
import cpdt.domain.common.Container;
import cpdt.domain.common.ContainerId;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CostCentreId;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CreditCardAlias;
import cpdt.domain.common.CreditCardInfo;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.CustomerLabelType;
import cpdt.domain.common.ItemType;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.Message;
import cpdt.domain.common.NonDelivInstructions;
import cpdt.domain.common.NonDelivInstructionsCode;
import cpdt.domain.common.OptionCode;
import cpdt.domain.common.OutletId;
import cpdt.domain.common.Payment;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.PredefinedGood;
import cpdt.domain.common.PrepaidScope;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductGroup;
import cpdt.domain.common.ProductId;
import cpdt.domain.common.SizeClass;
import cpdt.domain.common.ThirdPartyAccount;
import cpdt.domain.currency.Currency;
import cpdt.domain.currency.CurrencySource;
import cpdt.domain.customer.CreditCardDetails;
import cpdt.domain.customer.CreditCards;
import cpdt.domain.customer.Customer;
import cpdt.domain.customer.ThirdPartyAccounts;
import cpdt.domain.dr.CustomsDetail;
import cpdt.domain.dr.CustomsSummary;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.Destination;
import cpdt.domain.dr.Notification;
import cpdt.domain.dr.Option;
import cpdt.domain.dr.pricing.PriceQuote;
import cpdt.domain.dr.util.SearchField;
import cpdt.domain.geography.Country;
import cpdt.domain.geography.Region;
import cpdt.domain.job.Job;
import cpdt.domain.preference.AddressIdentifier;
import cpdt.domain.preference.BillingInfoPreference;
import cpdt.domain.preference.distribution.OnProcessPrintDefaults;
import cpdt.domain.product.Product;
import cpdt.domain.product.ProductDetails;
import cpdt.domain.product.ProductFamily;
import cpdt.domain.product.ProductInfoText;
import cpdt.domain.recon.InductionSetHeader;
import cpdt.domain.shipping.ShippingConst;
import cpdt.reconcile.rules.ReconcileValidationUtil;
import cpdt.rule.util.ApplicationMessages;
import cpdt.rule.util.UnitsUtil;
import cpdt.util.MessageIdentifier;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.prefs.Preferences;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Edit adapter whose bean type is ShippingDRModel; wrapDR wraps each loaded DeliveryRequest in
 * that model, and the constructor hooks its property-change handlers and selection lists to the
 * inherited value models.
 */
public class ShippingDREditAdapter extends FooshiDREditAdapter<ShippingDRModel> {

    /**
     * Built on first call to getSearchInSelectionInList and bound to the "searchIn" property.
     */
    private SelectionInList<SearchField> searchInSelectionInList;

    public static final String ACTION_SET_MODIFY_DELIVERY_UPDATES = "setModifyDeliveryUpdates";

    public static final String ACTION_CLEAR_CUSTOMS = "customsClear";
    
    public static final String ACTION_ADD_TO_LIST = "customsAddToList";
    
    public static final String ACTION_CREATE_CUSTOM_DETAIL = "customsCreateGood";

    public static final String ACTION_EDIT_CUSTOM_DETAIL = "customsEditGood";

    public static final String ACTION_DELETE_CUSTOM_DETAIL = "customsDeleteGood";
    
    /**
     * Same string that updateActionEnablement passes to getAction as a literal, so both names must
     * change together.
     */
    public static final String ACTION_EDIT_PREDEFINED_GOODS = "editPredefinedGoods";

    public static final String PROPERTY_USE_COST_CENTER_AS_ITEM_REF2 = "useCostCenterAsItemRef2";
    
    /**
     * Code that updateAllowTrackingNumber looks for among the option availability states and the
     * currently selected options.
     */
    public static final OptionCode DELIVERY_CONFIRMATION_OPTION = new OptionCode("DC");

	/**
	 * One of the two system preference keys that getSkuKey picks between to store the remembered
	 * SKU list; which one depends on the customer label type.
	 */
	private static final String NO_LABEL = "system.sku.NO_LABEL";
	
	private static final String SKU_KEY_FULL_LABEL_292 = "system.sku.FULL_LABEL_292";
	
	public static final String INTERLINER_SELECTED = "interlinerSelected";

	/**
	 * Destination countries, bound to the recipient country property; updateCountrySelectionInList
	 * replaces its list as the mode or item type changes.
	 */
	private SelectionInList<CountryCode> countrySelectionInList;
	/**
	 * Regions for the recipient, bound through regionValueModel, which converts between Region
	 * objects and the provState string.
	 */
	private SelectionInList<Region> regionSelectionInList;
	private SelectionInList<ReturnOption> returnToAddressSelectionInList;
	/**
	 * SortedList created with a null comparator, so entries stay in insertion order. It is filled
	 * from preferences only for CPC_PREPAID items.
	 */
	private EventList<String> envelopeSkuSelectionInList;
	private SelectionInList<String> currencySelectionInList;
	private SelectionInList<String> reasonsForExportSelectionInList;
	private SelectionInList<ViewMode> drModeSelectionInList;
	private SelectionInList<String> customPrepaidIndSelectionInList;
	private SelectionInList<NonDelivInstructionsCode> nonDelivInstructsSelectionInList;
    private SelectionInList<PredefinedGood> predefinedGoodsSelectionInList;
    /**
     * Backing list model for predefinedGoodsSelectionInList. It is created in the same lazy
     * getter, so updatePredefinedGoodsListModel reaches it through that getter first.
     */
    private ArrayListModel<PredefinedGood> predefinedGoodsListModel;
    private RegionToStringConverter regionValueModel = null;

    /**
     * Grid-side copy of the customs details. Each add or remove here is paired with the same
     * change on the bean's customsDetailList, and its CustomDetailsListener recomputes the totals.
     */
    private SortedList<CustomsDetailModel> customsDetailsList;
    private DefaultEventSelectionModel<CustomsDetailModel> customsDetailsSelectionModel;
    
    /**
     * Second adapter of this class. startRateShop creates it once and reuses it to drive the
     * pricing dialog on a cloned request, then detaches its bean afterwards.
     */
    private ShippingDREditAdapter priceQuoteEditModel;
    /**
     * Maps the productId property to Product objects; updateProductList refreshes its id table
     * whenever it replaces the service list.
     */
    private ProductConverter productConverter;
    private SelectionInList<Product> serviceSelection;
    /**
     * Holds a Pricing value. It starts at priceQuote and is read by rateShop to choose between
     * priceShopping and pricing.
     */
    private ValueModel pricingTypeValueModel;
    public static final String ADDRESS_SEARCH_NAME = "addressSearchName";
    public static final String SEARCH_IN_PREFERENCE_KEY = "shipping.drview.searchin";
    /**
     * Package-visible flag. setInBulkEdit only ever sets it to true; once set,
     * recalculateOptionAvailability drops the deliver-to-post-office option.
     */
    boolean inBulkEdit;
    /**
     * Coverage text last computed by updateCustomsTotals or
     * checkForNewCoverageMessageAndMaxCoverage, and also written to "coverageMessageAvailable".
     */
    private String currentCovMessage;
    
    /**
     * Same instance that getCreditCardEmptyList creates and getCreditCardSelection returns; its
     * list is replaced as cards are loaded or added.
     */
    private SelectionInList<CreditCardAlias> creditCardSelection;
    /**
     * CVV captured by getFreshCopy before the request is reloaded. updateCreditCard writes it back
     * when the "cvv" property has become null.
     */
    private String cvvNum;
    public enum Pricing {rateShop, priceQuote};
    /**
     * Comparators from ReconcileEditAdapter. They are applied every time a card or account list is
     * rebuilt, so the placeholder items sort together with real entries.
     */
    private Comparator<CreditCardAlias> creditCardComparator = new ReconcileEditAdapter.CreditCardComparator();

    private SelectionInList<ThirdPartyAccount> thirdPartyAccountSelection;
    private Comparator<ThirdPartyAccount> thirdPartyAccountComparator = new ReconcileEditAdapter.ThirdPartyAccountComparator();

    /**
     * Registers one handler per watched property, then builds the bound selection lists. That
     * order follows the super constructor, which must already provide the value models those lists
     * wrap.
     */
    public ShippingDREditAdapter(ShippingMainModel mainModel,
            final JobEditAdapter jobModel) {
        super(mainModel, jobModel);
        registerPropertyChangeHandler(new StatusChangeHandler());
        registerPropertyChangeHandler(new LengthChangeHandler());
        registerPropertyChangeHandler(new WidthChangeHandler());
        registerPropertyChangeHandler(new HeightChangeHandler());
        registerPropertyChangeHandler(new PaidByChangeHandler());
        registerPropertyChangeHandler(new CategoryChangeHandler());
        registerPropertyChangeHandler(new ViewModeChangeHandler());
        registerPropertyChangeHandler(new CountryChangeHandler());
        registerPropertyChangeHandler(new ContractChangeHandler());
        registerPropertyChangeHandler(new ServiceChangeHandler());
        registerPropertyChangeHandler(new OptionAvailabilityChangeHandler());
        registerPropertyChangeHandler(new PaymentMethodChangeHandler());
        registerPropertyChangeHandler(new SenderChangeHandler());
        registerPropertyChangeHandler(new CostCenterChangeHandler());
        registerPropertyChangeHandler(new ReturnRequestedChangeHandler());
        registerPropertyChangeHandler(new ReturnOptionChangeHandler());
        registerPropertyChangeHandler(new ExportReasonChangeHandler());
        registerPropertyChangeHandler(new NotificationClient1EmailChangeHandler());
        registerPropertyChangeHandler(new NotificationClient1OnDeliveryChangeHandler());
        registerPropertyChangeHandler(new NotificationClient1OnErrChangeHandler());
        registerPropertyChangeHandler(new NotificationClient1OnShipChangeHandler());
        registerPropertyChangeHandler(new NotificationClient2EmailChangeHandler());
        registerPropertyChangeHandler(new NotificationClient2OnDeliveryChangeHandler());
        registerPropertyChangeHandler(new NotificationClient2OnErrChangeHandler());
        registerPropertyChangeHandler(new NotificationClient2OnShipChangeHandler());
        registerPropertyChangeHandler(new NotificationMailedByEmailChangeHandler());
        registerPropertyChangeHandler(new NotificationMailedByOnDeliveryChangeHandler());
        registerPropertyChangeHandler(new NotificationMailedByOnErrChangeHandler());
        registerPropertyChangeHandler(new NotificationMailedByOnShipChangeHandler());
        registerPropertyChangeHandler(new NotificationMOBOEmailChangeHandler());
        registerPropertyChangeHandler(new NotificationMOBOOnDeliveryChangeHandler());
        registerPropertyChangeHandler(new NotificationMOBOOnErrChangeHandler());
        registerPropertyChangeHandler(new NotificationMOBOOnShipChangeHandler());
        registerPropertyChangeHandler(new CustomsConversionRateChangeHandler());
        registerPropertyChangeHandler(new PredefinedGoodChangeHandler());
        registerPropertyChangeHandler(new DocumentChangeHandler());
        registerPropertyChangeHandler(new CustomsCurrencyChangeHandler());
        registerPropertyChangeHandler(new CustomsPrepaidIndChangeHandler());
        registerPropertyChangeHandler(new SkuChangeHandler());
        registerPropertyChangeHandler(new SearchInChangeHandler());
        registerPropertyChangeHandler(new PromoCodeChangeHandler());
        // The product, country and region selections are created eagerly because their fields are
        // read directly, without lazy getters.
        initializeProductSelection();
        initializeDestCountrySelection();
        initializeDestRegionSelection();
        // These getters are called only so their lists are created now; the return values are
        // discarded.
        getReturnToAddressSelectionInList();
        getNonDelivInstructionsSelectionInList();
        getBillingContractSelectionInList();
        getBillingPaidBySelectionInList();
    }

    protected ResourceMap getResources() {
        return ShippingResourceHelper.getResourceMap();
    }

    @Override
    public ShippingDRModel wrapDR(DeliveryRequest dr) {
        return new ShippingDRModel(dr);
    }
    
    @Override
    public JobEditAdapter getJobModel() {
        return (JobEditAdapter) super.getJobModel();
    }

    @Override
    public ShippingMainModel getMainModel() {
        return (ShippingMainModel) super.getMainModel();
    }
    
    /**
     * One-way switch; nothing in this class clears it again.
     */
    public void setInBulkEdit() {
        this.inBulkEdit = true;
    }

    public boolean isInBulkEdit() {
        return inBulkEdit;
    }
    
    @Override
    public void onWorkAreaUnassign() {
        // The base class runs first, then the main model is told so it can update its SMB status.
        super.onWorkAreaUnassign();
        getMainModel().onWorkAreaUnassignForSMBStatus();
    }
    
    @Override
    public void onWorkAreaAssign() {
        super.onWorkAreaAssign();
        getMainModel().onWorkAreaAssignForSMBStatus();
    }

    /**
     * Copies values retained from the previous printed request into the request being edited. The
     * cost centre is copied only when both the print preference and the main model ask for it.
     * Customs are copied only when the preference is on, something was saved, and the current
     * request has no customs lines yet.
     */
    public void copyRetainedValues() {
        if (!isDRWritable()) { // do nothing for DRs which are not being edited
            return;
        }

        OnProcessPrintDefaults printPrefs = PreferenceHelper.getPreferences()
                .getOnProcessPrint();
        ShippingMainModel mainModel = getMainModel();
        if (printPrefs.isRetainCostCentre() && mainModel.isRetainingCostCentre()) {
            CostCentreId costCentreId = mainModel.getCostCentreId();
            setValue("deliverySpec.reference.costCentre", costCentreId);
        }

        if (printPrefs.isRetainCustoms()) {
            CustomsSummary savedCustoms = mainModel.getCustoms();
            if (savedCustoms != null) {
                CustomsSummary origCustoms = (CustomsSummary) getValue("deliverySpec.itemSpecification.customsSummary");
                if (origCustoms.getCustomsDetailList().isEmpty()) { // only copy retained customs if the DR does not already have some customs
                    // Clones the saved summary so this request never shares detail objects with
                    // the copy held by the main model.
                    CustomsSummary newCustoms = BeanManager
                            .getDomainObjectCloner()
                            .createClone(savedCustoms);
                    SelectionInList<String> currencySelList = getCurrencySelectionInList();
                    // The currency is selected only if the current list offers it; otherwise the
                    // existing selection is left unchanged.
                    if (currencySelList.getList().contains(newCustoms.getCurrency())) {
                        currencySelList.setSelection(newCustoms.getCurrency());
                    }
                    setValue("deliverySpec.itemSpecification.customsSummary.cadConversionRate",
                                    newCustoms.getCadConversionRate());
                    getReasonsForExportSelectionInList().setSelection(newCustoms.getReasonForExportCode());

                    setValue("deliverySpec.itemSpecification.customsSummary.reasonForExport",
                                    newCustoms.getReasonForExport());
                    setValue("deliverySpec.itemSpecification.customsSummary.additionalInformation",
                                    newCustoms.getAdditionalInformation());

                    List<CustomsDetail> details = (List<CustomsDetail>) getValue("deliverySpec.itemSpecification.customsSummary.customsDetailList");
                    // Both lists are emptied first and then refilled with the same detail objects,
                    // so the grid and the bean describe identical lines.
                    getCustomsDetailsList().clear();
                    details.clear();
                    for (CustomsDetail detail : newCustoms.getCustomsDetailList()) {
                        details.add(detail);
                        getCustomsDetailsList().add(new CustomsDetailModel(detail));
                    }
                }
            }
        }
    }

    @Override protected DeliveryRequest getFreshCopy(DeliveryRequest dr) {
        // Saves the entered CVV before the reload replaces the bean; updateCreditCard later
        // restores it from cvvNum.
        cvvNum = (String) getValue("cvv"); 
        try {
            return super.getFreshCopy(dr);
        } catch (ServerDisconnectedException ex) {
            return dr;
        }
    }
    
    @Override protected void saveRetainedValuesAfterPrint() {
        // Customs are remembered only for destinations other than Canada. For Canada the main
        // model keeps whatever customs it held before.
        super.saveRetainedValuesAfterPrint();
        if (!CountryCode.CANADA.equals(getValue("deliverySpec.destination.recipient.country"))) {
          CustomsSummary origCustoms = (CustomsSummary) getValue("deliverySpec.itemSpecification.customsSummary");
          getMainModel().setCustoms(BeanManager.getDomainObjectCloner().createClone(origCustoms));
        }
    }
    
    /**
     * Allows return labels only for Canadian destinations that are not one-step shipments. Work
     * happens only when that answer changes. For example, switching from CA to US turns allow from
     * true to false: the flag goes false, returnLabelRequested goes false, and any return
     * recipient is cleared.
     */
    public void updateReturnLabelEnablement() {
        CountryCode countryCode = (CountryCode) getValue("deliverySpec.destination.recipient.country");
        boolean allow = CountryCode.CANADA.equals(countryCode) && !isOneStepShipment();

        // The unboxing assumes the "allowUserChangeReturnTo" property always holds a Boolean.
        boolean oldAllow = (Boolean) getValue("allowUserChangeReturnTo");
        if (allow != oldAllow) {
            setValue("allowUserChangeReturnTo", (allow && isDRWritable()));
            if (isDRWritable()) {
                // The return label stays requested only if a return recipient is already set.
                boolean returnLbl = (allow && getValue("returnSpec.destination.recipient") != null);
                setValue("handlingPreferences.returnLabelRequested", returnLbl);
                if (!allow && getValue("returnSpec.destination.recipient") != null) {
                	setValue("returnSpec.destination.recipient", null);
                }
            }
        }
    }

    /**
     * Card choice is offered only for one-step shipments paid by credit card. The card list is
     * reloaded only in that case, while the display flag follows the one-step state alone.
     */
    public void updateCreditCard() {
        Payment payment = (Payment) getValue("settlementDetails.payment");
        boolean allowCreditCardSelection = (payment != null && PaymentMethodId.CREDITCARD.equals(payment.getMethod()) && isOneStepShipment());
        
        if (allowCreditCardSelection) {
            updateCreditCardList();
        }
        
        // Puts back the CVV saved before the last reload if the property lost it.
        if (getValue("cvv") == null) {
            setValue("cvv", cvvNum);
        }
        setValue("allowCreditCardSelection", allowCreditCardSelection);
        setValue("displayCreditCard", isOneStepShipment());
        
        CustomerId payer = (CustomerId) getValue("settlementDetails.paidByCustomer");

        // Without a payer, "showCVV" keeps its previous value. With one, CVV entry is shown only
        // for stored cards whose details require it, never for an ad hoc card typed in through the
        // dialog.
        if (payer != null) {
        	CreditCardDetails ccDetails = BeanManager.getCustomerService().getCreditCardDetails(payer);
        	setValue("showCVV", allowCreditCardSelection && ccDetails.isStoredCardCvvRequired() && !isAdhocCard());
        }
    }

    /**
     * A card is ad hoc when the selection is the UserInfoCreditCardItem wrapper that
     * openCreditCardDialog creates; a null selection counts as not ad hoc.
     */
    public boolean isAdhocCard() {
        boolean isAdhoc = false;
        CreditCardAlias selectedCC = getCreditCardSelection().getSelection();
        if (selectedCC instanceof ReconcileEditAdapter.UserInfoCreditCardItem) {        	
        	isAdhoc = true;
        } 
        return isAdhoc;
    }

    /**
     * Mirror of updateCreditCard for third-party accounts, without the CVV handling.
     */
    public void updateThirdPartyAccount() {
        Payment payment = (Payment) getValue("settlementDetails.payment");
        boolean allowThirdPartySelection = (payment != null && PaymentMethodId.THIRDPARTYACCT.equals(payment.getMethod()) && isOneStepShipment());
        
        if (allowThirdPartySelection) {
            updateThirdpartyList();
        }
        setValue("allowThirdPartyAccountSelection", allowThirdPartySelection);
        setValue("displayThirdPartyAccount", isOneStepShipment());
        
    }
    
    /**
     * CIF is offered only when billing preferences allow it, the destination is Canada, the
     * request is writable and it is not a one-step shipment.
     */
    public void updateCIF() {
        CountryCode destCountry = (CountryCode) getValue("deliverySpec.destination.recipient.country");
        BillingInfoPreference billingInfo = GeneralPreferenceHelper.getPreferences().getBillingInfo();

        setValue("displayCif", !isOneStepShipment());
    	
        boolean allow = billingInfo.isAllowCIF() && CountryCode.CANADA.equals(destCountry) && isDRWritable() && !isOneStepShipment();
        boolean oldAllow = (Boolean) getValue("allowCif");

        
        // Only a change of availability touches continuousInboundFreight. When CIF becomes
        // unavailable the value is forced to false. When it becomes available it takes the
        // preference default, unless a bean is being loaded, in which case the stored value is
        // kept.
        if (allow != oldAllow) {
            setValue("allowCif", allow);
            if ((!allow) || !isSettingBean()) {
                if (isDRWritable()) {
                    boolean newCIF = allow && billingInfo.isDefaultCIFSelected();
                    setValue("continuousInboundFreight", newCIF);
                }
            }
        }
    }

    public boolean isOneStepShipment() {
        // A null or missing flag counts as not one-step.
        return Boolean.TRUE.equals(getValue("oneStepShipment"));
    }

    /**
     * Sets up return-label data when a label is requested and clears returnOption otherwise. If no
     * return service is configured, the preferences page opens once and the value is re-read; if
     * it is still missing, message M8718 is shown and the request flag is turned back off.
     */
    public void updateReturnLabelSelection() {
        Boolean wantReturnLabel = (Boolean) getValue("handlingPreferences.returnLabelRequested");
        if (Boolean.TRUE.equals(wantReturnLabel)) {
            Object returnService = PreferenceHelper.getPreferenceModel().getValue("returnLabel.returnService");
            if (returnService == null) { // never set
                BeanManager.getMainModel().openPreferences("preferences.returnLabel.treeNode");
                returnService = PreferenceHelper.getPreferenceModel().getValue("returnLabel.returnService");
                if (returnService == null) { // still not set
                    BeanManager.getMessageDialog().showMessage(null, ApplicationMessages.M8718);
                    setValue("handlingPreferences.returnLabelRequested", false);
                    return;
                }
            }

            // Creates the return specification and an empty destination on demand, so the nested
            // setValue paths below have objects to write into.
            if (getValue("returnSpec") == null) {
                setValue("returnSpec", new DeliverySpecification());
            }
        
            if (getValue("returnSpec.destination") == null) {
                setValue("returnSpec.destination", new Destination((MailingAddress) null));
            }

            setValue("returnSpec.productId", returnService);
            MailingAddress currentAddress = (MailingAddress) getValue("returnSpec.destination.recipient");
            // With no return address yet, the preference decides whether the from address is used.
            // With an address, "from" is chosen when it equals the current sender.
            boolean isFrom = false;
            if (currentAddress == null) {
            	AddressIdentifier addrId = (AddressIdentifier) PreferenceHelper.getPreferenceModel().getValue("returnLabel.addressIdentifier");
            	isFrom = AddressIdentifier.UseFromAddress.equals(addrId);
            } else {
            	isFrom = currentAddress.equals(getValue("deliverySpec.sender"));
            }
            if (isFrom) {
                setValue("returnOption", ShippingResourceHelper.getFromReturnOption());
            } else {
                setValue("returnOption", ShippingResourceHelper.getSpecificReturnOption());
            }
        } else {
            setValue("returnOption", null);
        }
    }
    
    /**
     * Copies the address chosen by returnOption into the return recipient. The "from" option takes
     * the sender. The specific option takes the preference address whenever the current one is
     * empty or equals the sender.
     */
    public void updateReturnAddressValue() {
        ReturnOption selection = (ReturnOption) getValue("returnOption");
        Boolean wantReturnLabel = (Boolean) getValue("handlingPreferences.returnLabelRequested");
        if (selection != null && wantReturnLabel) {
            MailingAddress currentAddress = (MailingAddress) getValue("returnSpec.destination.recipient");
            boolean useFrom = selection.getId().equals("enums.returnLabelAddress.fromAddress");
            if (useFrom) {
                currentAddress = (MailingAddress) getValue("deliverySpec.sender");
            } else if (currentAddress == null || currentAddress.equals(getValue("deliverySpec.sender"))) {
                currentAddress = (MailingAddress) PreferenceHelper.getPreferenceModel().getValue("returnLabel.returnAddress");
                
                // An address whose first line is null or blank counts as not configured; the
                // preferences page is then opened once to let it be filled in.
                boolean openPref = currentAddress.getAddress1() == null || currentAddress.getAddress1().trim().length() == 0;
                
                if (openPref) {
                    BeanManager.getMainModel().openPreferences("preferences.returnLabel.treeNode");
                    currentAddress = (MailingAddress) PreferenceHelper.getPreferenceModel().getValue("returnLabel.returnAddress");
                    if (currentAddress.getAddress1() == null || currentAddress.getAddress1().trim().length() == 0) {
                        BeanManager.getMessageDialog().showMessage(null, ApplicationMessages.M8719);
                        // The switch back to the "from" option is posted to the Swing event queue,
                        // so it runs after this call returns rather than inside it.
                        SwingUtilities.invokeLater(new Runnable() {
                                public void run() {setValue("returnOption", ShippingResourceHelper.getFromReturnOption());}
                        });
                        return;
                    }
                }
            }
            setValue("returnSpec.destination.recipient", currentAddress);
        } else if (getValue("returnSpec.destination.recipient") != null) {
            setValue("returnSpec.destination.recipient", null);
        }
    }

    private void initializeDestRegionSelection() {
        // The same list instance is handed to the converter and to the SelectionInList, so both
        // see the regions the converter is given.
        List<Region> regionList = new ArrayListModel<Region>();
        regionValueModel = new RegionToStringConverter(getValueModel("deliverySpec.destination.recipient.provState"));
        regionValueModel.setRegions(regionList);
        regionSelectionInList = new SelectionInList<Region>(regionList,
                regionValueModel);
    }

    public RegionToStringConverter getRegionValueModel() {
        return regionValueModel;
    }
    
    public SelectionInList<SearchField> getSearchInSelectionInList() {
    	if(searchInSelectionInList == null) {
    		searchInSelectionInList = new SelectionInList<SearchField>(SearchInUtil.getSearchInList(), getValueModel("searchIn"));
    	}
    	return searchInSelectionInList;
    }

    private void initializeDestCountrySelection() {
        // The first list is for USER_SUPPLIED items; updateCountrySelectionInList replaces it once
        // the real item type is known.
        List<CountryCode> countryList = getCountryList(ItemType.USER_SUPPLIED);
		ValueModel countryValueModel = getValueModel("deliverySpec.destination.recipient.country");
		countrySelectionInList = new SelectionInList<CountryCode>(countryList, countryValueModel);
	}

    /**
     * Mode 2 offers Canada only; every other mode loads the countries allowed for the item type.
     * If the current country is not in the new list, it is set to Canada before the list is
     * swapped. For example, a US recipient switched into mode 2 becomes CA.
     */
    public void updateCountrySelectionInList() {
        CountryCode currentSelection = (CountryCode) getValue("deliverySpec.destination.recipient.country");
        ItemType itemType = (ItemType) getValue("deliverySpec.itemSpecification.itemType");
        List<CountryCode> countryList = new ArrayList<CountryCode>();
        
        if (isMode2()) {
        	countryList.add(CountryCode.CANADA);
        } else {
        	countryList = getCountryList(itemType);
        }
        
        boolean found = false;
        for (CountryCode code : countryList) {
        	if (code.equals(currentSelection)) {
        		found = true;
        		break;
        	}
        }

        if (!found) {
            //set the value via setValue in order to keep the value model in synch
            //with the underlying bean property 
            setValue("deliverySpec.destination.recipient.country", CountryCode.CANADA);
        }
        countrySelectionInList.setList(countryList);
    }
    
    
    private void initializeProductSelection() {
		// The service list starts empty; updateProductList fills it and the converter's id table
		// together.
		productConverter = new ProductConverter(getValueModel("deliverySpec.productId"));
		serviceSelection = new SelectionInList<Product>(
				new ArrayList<Product>(), productConverter);
	}
    
    /**
     * Reloads the predefined goods before a non-null bean is installed, keeping the current
     * selection if it still exists.
     */
    @Override protected void beforeSetBean(ShippingDRModel newBean) {
        super.beforeSetBean(newBean);
        if (newBean != null) {
            updatePredefinedGoodsListModel();
        }
    }
    
    /**
     * Runs the field and list refreshes for the new bean before delegating to the super class.
     * Container selection is recomputed only for requests still in NEW status.
     */
    @Override protected void afterSetBean(ShippingDRModel newBean) {
        updateActionEnablement();
        if (newBean != null) {
            updateAllowQuantity();
            updateValidationResults();
            updateCustomsDetailsList();
            if (DeliveryRequestStatus.NEW.equals(newBean.getValue("status"))) {
                updateContainerSelection();
            }
            updateItemRef2Flags();
            refreshScaleInfoPresent();
        }
        super.afterSetBean(newBean);
    }
    
    @Override protected void updateActionEnablement() {
        super.updateActionEnablement();
        // Predefined goods editing stays enabled whatever the base class decided for the other
        // actions.
        getAction("editPredefinedGoods").setEnabled(true);
    }
    
    /**
     * With no product selected, the options and the mailing-tube and unpackaged flags are cleared
     * first. The options are then processed including the product, availability is rebuilt, and
     * the coverage text is reloaded from the product.
     */
    public void recalculateOptions() {
    	ProductId productSelection = (ProductId) getValue("deliverySpec.productId");
    	if( productSelection == null ){
    		setValue("deliverySpec.options", new HashSet<Option>());
			setValue("deliverySpec.itemSpecification.physicalCharacteristics.mailingTube", false);
			setValue("deliverySpec.itemSpecification.physicalCharacteristics.unpackaged", false);
    	}

        processOptions(null, true);
		recalculateOptionAvailability(true);
		checkForNewCoverageMessageAndMaxCoverage();
    }
    
    public SelectionInList<Product> getServiceList() {
        return serviceSelection;
    }
    
    /**
     * Lazily creates the card selection with the dummy and add-info placeholder items, sorted by
     * the shared comparator.
     */
    public SelectionInList<CreditCardAlias> getCreditCardEmptyList() {
        if (creditCardSelection == null) {
            List<CreditCardAlias> ccAliases = new ArrayList<CreditCardAlias>();
            
            ccAliases.add(new ReconcileEditAdapter.DummyCreditCardItem());            
            ccAliases.add(new ReconcileEditAdapter.AddInfoCreditCardItem());
            Collections.sort(ccAliases, creditCardComparator);
            creditCardSelection = new SelectionInList<CreditCardAlias>(ccAliases);
        }
        
        return creditCardSelection;
    }
    
    /**
     * When nothing is selected, tries the mailed-by customer's default card. It returns the field
     * that getCreditCardEmptyList has just ensured exists.
     */
    public SelectionInList<CreditCardAlias> getCreditCardSelection() {

    	CreditCardAlias selectedCard = getCreditCardEmptyList().getSelection();

		if (selectedCard == null) {
			selectedCard = getInitialSelectedCreditCard();
			if (selectedCard != null) {
				getCreditCardEmptyList().setValue(selectedCard);
			}
		}
		
		return creditCardSelection;
    }
    
    /**
     * Rebuilds the card list from the mailed-by customer's cards plus the add-info item, which
     * drops the dummy placeholder. If the customer has no card collection, the list is left as it
     * was. Afterwards the default card is picked again when the selection is empty.
     */
    private void updateCreditCardList() {
        Customer mailedBy = BeanManager.getCustomers().getMailedByCustomer().getBean();
        CreditCards creditCards = BeanManager.getCustomers().getCreditCards(mailedBy);
        List<CreditCardAlias> ccAliases = new ArrayList<CreditCardAlias>(getCreditCardEmptyList().getList());
        
        if (creditCards != null && creditCards.getCreditCards() != null) {
            ccAliases.clear();
            
            
            ccAliases.addAll(creditCards.getCreditCards());
            ccAliases.add(new ReconcileEditAdapter.AddInfoCreditCardItem());
            Collections.sort(ccAliases, creditCardComparator);
            getCreditCardEmptyList().setList(ccAliases);
            getCreditCardSelection();
        }
    }
    
    private CreditCardAlias getInitialSelectedCreditCard() {
        Customer mailedBy = BeanManager.getCustomers().getMailedByCustomer().getBean();
        // The customer chooses the default from the cards currently in the list; null means none
        // applies.
        CreditCardAlias defaultCard = mailedBy.getDefaultCreditCard(getCreditCardEmptyList().getList());
		if (defaultCard != null) {
			return defaultCard;
		}
		return null;
    }
    
    /**
     * Removes every ad hoc card entry directly from the selection's list, so addCreditCardInfo
     * leaves at most one.
     */
    public void removeUserCreditCard() {
        Iterator<CreditCardAlias> it = getCreditCardSelection().getList().iterator();
        while (it.hasNext()){
            CreditCardAlias cc = it.next();
            if (cc instanceof ReconcileEditAdapter.UserInfoCreditCardItem) {
                it.remove();
            }
        }
    }
    
    /**
     * Replaces the previous ad hoc card with the given one and installs a re-sorted copy as the
     * new list.
     */
    public void addCreditCardInfo(CreditCardAlias creditCardAlias) {
    	removeUserCreditCard();
    	List<CreditCardAlias> newList = new ArrayList<CreditCardAlias>(getCreditCardSelection().getList());
    	newList.add(creditCardAlias);
    	Collections.sort(newList, creditCardComparator);
    	getCreditCardSelection().setList(newList);
    }
    
    /**
     * Opens an empty card dialog. On OK the entered card is wrapped as an ad hoc item, added and
     * selected by its position after sorting. On Cancel the selection is cleared.
     */
    public void openCreditCardDialog() {
		CreditCardDialog dialog = new CreditCardDialog();        
        CreditCardInfoModel newModel = new CreditCardInfoModel(new CreditCardInfo(), true);
        dialog.setModel(newModel);
        dialog.open();        
        if (!dialog.hasBeenCancelled()) {        	
            ReconcileEditAdapter.UserInfoCreditCardItem userInfoItem = new ReconcileEditAdapter.UserInfoCreditCardItem(newModel.getBean());
            addCreditCardInfo(userInfoItem);
            int selectionIndex = getCreditCardSelection().getList().indexOf(userInfoItem);
            getCreditCardSelection().setSelectionIndex(selectionIndex);
        } else {
            getCreditCardSelection().setSelection(null);
        }
    }
    
	/**
	 * Reloads the service list only when the country or contract really changed, or when the mode
	 * is changing. Changes between null and a value count as changes. A null country empties both
	 * the list and the converter's id table.
	 */
	public void updateProductList(CountryCode oldCountry,
			CountryCode newCountry, ContractId oldContractID,
			ContractId newContractID, boolean modeChanging, ProductCategory category) {
		boolean changedCountry = (oldCountry == null && newCountry != null)
				|| (oldCountry != null && !oldCountry.equals(newCountry));
		boolean changedContract = (oldContractID == null && newContractID != null)
				|| (oldContractID != null && !oldContractID
						.equals(newContractID));
		if (!(changedCountry || changedContract || modeChanging)) {
			return;
		}

		if (newCountry == null) {
			serviceSelection.setList(new ArrayList<Product>());
			productConverter.setIdToProduct(new HashMap<ProductId, Product>());
		} else {
			List<Product> products = new ArrayList<Product>(
					BeanManager.getProductService().getProducts(category, newCountry,
				newContractID));

		List<Product> filteredProducts = new ArrayList<Product>();
		Map<ProductId, Product> idToProduct = new HashMap<ProductId, Product>(
				products.size());
			
		// Each product is filtered through the validity rules for mode 2 or mode 3 when the
		// destination is not Canada: USA and international destinations are checked separately
		// against the product's families. Canadian destinations and all other modes keep every
		// product.
		for (Product product : products) {
			Set<ProductFamily> productFamilies = ProductFamily
					.getFamiliesForProduct(product.getId());
			if (isMode2() && !newCountry.equals(CountryCode.CANADA)) {
				if ((isIntlCountry(newCountry) && BeanManager
						.getProductService().isIntlProductValidForMode2(
						productFamilies))
						|| (newCountry.equals(CountryCode.USA) && BeanManager
								.getProductService()
								.isUSProductValidForMode2(productFamilies))) {
					filteredProducts.add(product);
					idToProduct.put(product.getId(), product);
				}
			} else if (isMode3() && !newCountry.equals(CountryCode.CANADA)) {
					if ((isIntlCountry(newCountry) && BeanManager
							.getProductService().isIntlProductValidForMode3(
							productFamilies))
							|| (newCountry.equals(CountryCode.USA) && BeanManager
									.getProductService()
									.isUSProductValidForMode3(productFamilies))) {
						filteredProducts.add(product);
						idToProduct.put(product.getId(), product);
					}			
			} else {
				filteredProducts.add(product);
				idToProduct.put(product.getId(), product);
			}
		}
		
		// The converter's id table and the visible list are replaced together, so every listed
		// product can be resolved from its id.
		productConverter.setIdToProduct(idToProduct);
		serviceSelection.setList(filteredProducts);
		}
	}
    
    /**
	 * It also checks if needs to show DR errors to user.
	 * @param evt - the activation event that will be used as a parent for dialog to show errors.
	 */
	public void doPrintDR(final ActionEvent evt)
    {
        // Recon warning check runs before anything else; the old validation messages are then
        // cleared so only the outcome of this save remains.
        BeanManager.getMainModel().checkForReconWarning(false);
        
        List<Message> validationMessages = (List<Message>) getBean().getValue("messages");
        if (validationMessages != null) {
            validationMessages.clear();
        }

        ShippingDRModel drModel = getBean();
        DeliveryRequest dr = (drModel.getBean());
        // For the two INT_IP products, the option with code DC is added to the request's options
        // before saving.
        if (dr.getDeliverySpec().getProductId()!=null &&
           (dr.getDeliverySpec().getProductId().equals(ShippingConst.INT_IP_SURF) || dr.getDeliverySpec().getProductId().equals(ShippingConst.INT_IP_AIR))) {
          dr.getDeliverySpec().getOptions().add(new Option(OptionCode.getInstance("DC")));
        } 
        
		// Of the three modes tested, only prepaidWithBarcode does anything here: the product is
		// re-resolved from the SKU before saving.
		ViewMode viewMode = (ViewMode) getValue("viewMode");
		String viewKey = viewMode.getKey();
		if ((viewKey.equals("enums.drModes.parcelAddressNoBarcode")
				|| viewKey.equals("enums.drModes.parcelAddressBarcode")
				|| viewKey.equals("enums.drModes.prepaidWithBarcode"))) {
			if (viewKey.equals("enums.drModes.prepaidWithBarcode"))
				handleSkuChange();
		}

		OSSOrderInfo ossOrderInfo;
        // For one-step shipments, payment is checked and packed into OSSOrderInfo. These
        // exceptions are thrown before the try block below, so they reach the caller without the
        // reload and error handling done there.
        if (ShippingConst.ONE_STEP_SHIPPING_CATEGORY.equals(dr.getCategory())) {
        	CreditCardAlias creditCardAlias = null;
        	CreditCardInfo creditCardInfo = null;
        	ThirdPartyAccount thirdPartyAccount = null;
            Payment payment = dr.getSettlementDetails().getPayment();
            if (payment != null) {
            	if (PaymentMethodId.CREDITCARD.equals(payment.getMethod())) {
            		CreditCardAlias selectedCC = getCreditCardSelection().getSelection();
            		String storedCardCvv = (String) getValue("cvv");
                    // An empty selection or the dummy placeholder means no card was chosen, which
                    // fails with M2159.
                    if (selectedCC == null || selectedCC instanceof ReconcileEditAdapter.DummyCreditCardItem) {
						throw new ClientCommonException(ApplicationMessages.M2159);
					}

                    // The CVV is attached to the card only when at least three characters remain
                    // after trimming.
                    if (storedCardCvv != null && storedCardCvv.trim().length() >= 3) {
                        selectedCC.setCvv(storedCardCvv);
					}

					// An ad hoc card travels as full card info; a stored card travels as its
					// alias.
					if (selectedCC instanceof ReconcileEditAdapter.UserInfoCreditCardItem) {
						creditCardInfo = ((ReconcileEditAdapter.UserInfoCreditCardItem) selectedCC).getCreditCardInfo();
					} else {
						creditCardAlias = selectedCC;
					}
                    
					Boolean isCVVEnabled = (Boolean) getValue("showCVV");

                    // When CVV entry is shown, a blank value fails with M1667. A value with any
                    // non-digit, such as "12a", fails with M2802, as does one that
                    // ReconcileValidationUtil rejects for the card's code.
                    if (Boolean.TRUE.equals(isCVVEnabled)) {
                        if (null == storedCardCvv || storedCardCvv.trim().length() < 1) {
                            throw new ClientCommonException(ApplicationMessages.M1667);
                        }

                        storedCardCvv = storedCardCvv.trim();

                        if (!Pattern.matches("^[0-9]*$", storedCardCvv)) {
                            throw new ClientCommonException(ApplicationMessages.M2802);
                        }

                        CreditCardAlias ccSelection = getCreditCardSelection().getSelection();
                        if (null != ccSelection && !ReconcileValidationUtil.isValidCVV(ccSelection.getCode(), storedCardCvv)) {
                            throw new ClientCommonException(ApplicationMessages.M2802);
                        }
                    }
            	} else if (PaymentMethodId.THIRDPARTYACCT.equals(payment.getMethod())) {
                    ThirdPartyAccount selectedTPA = getThirdPartyAccountSelection().getSelection();
                    if (selectedTPA == null || selectedTPA instanceof ReconcileEditAdapter.DummyThirdPartyAccountItem) {
                        throw new ClientCommonException(ApplicationMessages.M7318);
                    }
                    if (selectedTPA instanceof ReconcileEditAdapter.UserInfoThirdPartyAccountItem) {
                            thirdPartyAccount = ((ReconcileEditAdapter.UserInfoThirdPartyAccountItem) selectedTPA).getThirdPartyAccount();
                    } else {
                            thirdPartyAccount = selectedTPA;
                    }
            	}
            }
            // Order info carrying the chosen payment, plus a callback that routes confirmation to
            // confirmSubmitOrder with this click's event.
            ossOrderInfo = new OSSOrderInfo(creditCardAlias, creditCardInfo, thirdPartyAccount) {
                public boolean confirmSubmitOrder(DeliveryRequest dr) {
            		return ShippingDREditAdapter.this.confirmSubmitOrder(dr, evt);
            	}
            };
        } else {
             ossOrderInfo = null;
        }

        try {
            BeanManager.getDeliveryRequestService().saveAndPrint(dr, ossOrderInfo);

			// Messages on the saved request turn into an exception. M1653 among them yields that
			// message; any others yield the generic invalid-print-state error.
			if (dr.hasMessages()) {
				ApplicationMessages mopMsgId = getMOPMsgId(dr);
				if (mopMsgId != null) {
					throw new ClientCommonException(ApplicationMessages.M1653);
				} else {
					throw new ClientCommonException(
							ClientCommonExceptionId.DELIVERY_REQUEST_PRINT_INVALID_STATE);
				}
			} else {
                /*
                 * Do a second refresh to ensure that the dr saved properly on all levels.
                 * If the refreshed DR has messages then show the default error for DR_PRINT_INVALID_STATE
                 */
            	dr = getFreshCopy(dr);
            	if(dr.hasMessages()) {
                	throw new ClientCommonException(ClientCommonExceptionId.DELIVERY_REQUEST_PRINT_INVALID_STATE);
            	}
            }
        } catch (ClientCommonException e) {
            // On an edit conflict the error is shown and the change flag reset, without reloading
            // the request.
            if (e.getMessageId().equals(ClientCommonExceptionId.EDIT_CONFLICT.getMessageId())) {
                BeanManager.getMessageDialog().showPMessage(evt, e);
                resetChanged();
                return;
            }
            // Every other error reloads the request and marks it changed. If the reload itself
            // fails, the local copy is wrapped instead.
            try {
                dr = getFreshCopy(dr); // if refreshing fails, fall back to the code below which does a similar thing
                ShippingDRModel newModel = new ShippingDRModel(dr);
                this.setBean(newModel);
                this.forceChanged();
            } catch (Exception ex) {
                ShippingDRModel newModel = new ShippingDRModel(dr);
                this.setBean(newModel);
                this.forceChanged();                
            }
            
            // Detailed validation messages are shown only for the invalid-state error and only
            // when the preference asks for them; every other error uses a plain error dialog.
            if (e.getMessageId().equals(ClientCommonExceptionId.DELIVERY_REQUEST_PRINT_INVALID_STATE.getMessageId())
                    && GeneralPreferenceHelper.isDisplayErrorMessages()) {
                showValidationMessagesIfNeeded(dr, evt);
            } else {
                BeanManager.getMessageDialog().showError(evt, e);
            }
            updateValidationResults();
            return;
        }

        ShippingDRModel newModel = new ShippingDRModel(dr);
        // A reconciled request leaves the list unless a history job is shown; otherwise it is
        // added and selected.
        if (DeliveryRequestStatus.RECONCILED.equals(dr.getStatus()) && !getJobModel().isHistoryJob()) {
        	getJobModel().getDRListModel().remove(newModel);
        } else {
        	getJobModel().getDRListModel().addAndSelect(newModel);
        }
        resetChanged();
        saveRetainedValuesAfterPrint();

        // After a reconciled card or third-party payment, the result dialog shows the first
        // induction set header from the order info. An ad hoc card has no alias yet, so one is
        // built from the card's masked number and code.
        if (DeliveryRequestStatus.RECONCILED.equals(dr.getStatus()) &&
           (PaymentMethodId.CREDITCARD.equals(dr.getSettlementDetails().getPayment().getMethod())  || PaymentMethodId.THIRDPARTYACCT.equals(dr.getSettlementDetails().getPayment().getMethod()))){
            Editor<ReconcileResultModel> dialog = (Editor) BeanManager.getBean(BeanManager.BeanNames.reconcileResultDialog);
            InductionSetHeader ish = (ossOrderInfo.getIshList().iterator().next());
        	if (PaymentMethodId.CREDITCARD.equals(dr.getSettlementDetails().getPayment().getMethod()) && ish.getCreditCardAlias() == null) {
        		String ccMaskedNumber = ossOrderInfo.getCreditCardInfo().getMaskedNumber();
            	ish.setCreditCardAlias(new CreditCardAlias(ccMaskedNumber, ossOrderInfo.getCreditCardInfo().getCode(), false));
        	}
        	ReconcileResultModel resultModel = new ReconcileResultModel(Collections.singletonList(ish));
            resultModel.setHeaderMessage(BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.M2193));
            dialog.setModel(resultModel);
            dialog.open();
        }
        // The preference chooses between closing the request and starting a new one in the default
        // category. A new request takes its retained info from the model that was just printed.
        if (PreferenceHelper.getPreferences().getOnProcessPrint().isBackToDrList()) {
            closeDR(evt);
        } else {
            RetainedDRInfo retainedDRInfo = getJobModel().getRetainedDRInfo();
            retainedDRInfo.populateInfo(drModel);
            ProductCategory category = ((ShippingModeService) BeanManager.getBean(BeanManager.BeanNames.shippingModeService)).getDefaultShippingCategory();
            getMainModel().getJobListModel().newDR(evt, category);
        }
    }
	
	/**
	 * Prices the request being submitted and asks the user to confirm the due amount. The request
	 * passed in is changed in place: mailing date is set to now and quantity to 1. A pricing reply
	 * with messages aborts with the invalid-state error. The message depends on the payment
	 * method, and non-Canadian destinations add M7274; only the first button, Ok, returns true.
	 */
	private boolean confirmSubmitOrder(DeliveryRequest dr, ActionEvent evt) {
		// Changing values for pricing
		dr.getSettlementDetails().setMailingDate(new Date());
		dr.getDeliverySpec().getItemSpecification().setQuantity(1);

		// A missing or zero COD amount is set to a placeholder for the pricing call and reset to
		// null right after it.
		boolean codAmountToBeCleared = setCODAmountIfNeeded(dr);

		PriceQuote priceQuote = BeanManager.getDeliveryRequestService().pricing(dr).get(0);

		if (codAmountToBeCleared) {
			cleanCODAmount(dr);
		}

		if (!priceQuote.getMessages().isEmpty()) {
			throw new ClientCommonException(
					ClientCommonExceptionId.DELIVERY_REQUEST_PRINT_INVALID_STATE);
		}

		BigDecimal dueAmt = priceQuote.getPricingResult().getDueAmount();

		String confirmMsg;
		String confirmPayMsg;
		PaymentMethodId payMethod = dr.getSettlementDetails().getPayment().getMethod();
		MessageIdentifier confirmPayMsgID;
		if (PaymentMethodId.CREDITCARD.equals(payMethod)) {
			confirmPayMsgID = ApplicationMessages.M1655;
		} else if (PaymentMethodId.ACCOUNT.equals(payMethod)) {
			confirmPayMsgID = ApplicationMessages.M1656;
		} else if (PaymentMethodId.THIRDPARTYACCT.equals(payMethod)) {
			confirmPayMsgID = ApplicationMessages.M1676;
		} else {
			// Payment methods other than credit card, account and third-party account are rejected
			// here.
			throw new IllegalStateException("Unexpected payment method "
					+ payMethod);
		}
		confirmPayMsg = BeanManager.getNumberedMessages().getLocalizedString(confirmPayMsgID, dueAmt);

		if (CountryCode.CANADA.equals(dr.getDeliverySpec().getDestination().getRecipient().getCountry())) {
			confirmMsg = confirmPayMsg;
		} else {
			confirmMsg = confirmPayMsg
					+ "\n\n"
					+ BeanManager.getNumberedMessages().getLocalizedString(
							ApplicationMessages.M7274);
		}

		return BeanManager.getMessageDialog().showLocalizedOptionDialog(evt,
				MessageDialog.DialogType.Info, new String[] { FooshiResourceHelper.getString("dialog.options.Ok"),
						FooshiResourceHelper.getString("dialog.options.Cancel") },
				FooshiResourceHelper.getString("dialog.titles.Info"), confirmMsg) == 0;
	}


	/**
	 * Lazily created holder, starting at priceQuote.
	 */
	public ValueModel getPricingTypeValueModel() {
		if (pricingTypeValueModel == null) {
			pricingTypeValueModel = new ValueHolder();
			pricingTypeValueModel.setValue(Pricing.priceQuote);
		}
		return pricingTypeValueModel;
	}

	/**
	 * Prices a clone, so the edited request is untouched unless the user accepts. With quotes and
	 * no messages on the first one, the clone is shown in the pricing dialog through the reusable
	 * second adapter, which inherits the pricing type. On accept its model replaces this bean and
	 * is marked changed; in every case that adapter's bean is then cleared.
	 */
	@Action(name = "startPricing")
	public void startRateShop(ActionEvent e) {
        DeliveryRequest deliveryRequest = (getBean().getBean());
		DeliveryRequest clone = BeanManager.getDomainObjectCloner().createClone(deliveryRequest);

		List<PriceQuote> quotes = rateShop(clone);
		if (quotes != null && quotes.get(0).getMessages().isEmpty()) {
			if (priceQuoteEditModel == null) {
				priceQuoteEditModel = new ShippingDREditAdapter(getMainModel(),
						getJobModel());
			}
	        ShippingDRModel workingModel = new ShippingDRModel(clone);
			priceQuoteEditModel.setBean(workingModel);

			priceQuoteEditModel.getPricingTypeValueModel().setValue(
					getPricingTypeValueModel().getValue());
			PricingInterface editor = (PricingInterface) BeanManager
					.getBean(BeanManager.BeanNames.shippingPricing);
			editor.setModel(priceQuoteEditModel);
			editor.setPriceQuotes(quotes);
			editor.open();
			if (!editor.hasBeenCancelled()) {
	            ShippingDRModel pricingModel = priceQuoteEditModel.getBean();
	            DeliveryRequest pricingModelBean = (pricingModel.getBean());

				// If the user's request had deliver-to-post-office and the accepted one lost it,
				// the post office address and id are copied over from the original.
				if (deliveryRequest.getDeliverySpec().isOptionSelected(
						ShippingConst.DELIVER_TO_POST_OFFICE)) {
					if (!pricingModelBean.getDeliverySpec().isOptionSelected(
							ShippingConst.DELIVER_TO_POST_OFFICE)) {
						MailingAddress deliverToPostOfficeAddr = deliveryRequest
								.getDeliverySpec().getDestination()
								.getDeliverToPostOfficeAddress();
						OutletId deliverToPostOfficeId = deliveryRequest
								.getDeliverySpec().getDestination()
								.getDeliverToPostOfficeId();
						pricingModelBean.getDeliverySpec().getDestination()
								.setDeliverToPostOfficeAddress(
										deliverToPostOfficeAddr);
						pricingModelBean.getDeliverySpec().getDestination()
								.setDeliverToPostOfficeId(
										deliverToPostOfficeId);
					}
				}
				setBean(pricingModel);
				forceChanged();
			}
			priceQuoteEditModel.setBean(null);
		}
	}

	/**
	 * Prepares the request in place by clearing messages, setting the mailing date to now and
	 * quantity to 1. It then calls priceShopping for rateShop and pricing otherwise, and shows the
	 * first quote's messages.
	 */
	public List<PriceQuote> rateShop(DeliveryRequest dr) {
		/*
		 * update dr values
		 */
		dr.getMessages().clear();
		dr.getSettlementDetails().setMailingDate(new Date());
		dr.getDeliverySpec().getItemSpecification().setQuantity(1);

		boolean codAmountToBeCleared = setCODAmountIfNeeded(dr);

		List<PriceQuote> quotes = null;

		if (getPricingTypeValueModel().getValue() == Pricing.rateShop) {
			quotes = BeanManager.getDeliveryRequestService().priceShopping(dr);
		} else {
			quotes = BeanManager.getDeliveryRequestService().pricing(dr);
		}

		showValidationMessagesIfNeeded(quotes.get(0).getMessages(), null);

		// The first quote holds the messages for all interliner quotes and always stays. Any later
		// quote with messages is removed; for example, quotes A, B with messages, and C become A
		// and C.
		if (quotes.size() > 1) {
			Iterator<PriceQuote> i = quotes.iterator();
			/* First quote contains all messages for interliner quotes */
			i.next();
			while (i.hasNext()) {
				PriceQuote quote = i.next();
				if (quote.hasMessages()) {
					i.remove();
				}
			}
		}

		if (codAmountToBeCleared) {
			cleanCODAmount(dr);
		}
		return quotes;
	}

	/**
	 * A COD option with no amount or a zero amount is given 0.01 and true is returned. For
	 * example, 0.00 compares equal to zero, becomes 0.01, and cleanCODAmount later sets it to null
	 * rather than back to 0.00.
	 */
	private boolean setCODAmountIfNeeded(DeliveryRequest dr) {
		boolean wasModified = false;

		if (dr != null && dr.getDeliverySpec() != null) {
			Option option = dr.getDeliverySpec().getOptionByCode(ShippingConst.COD);
			if (option != null) {
				if (option.getAmount() == null || option.getAmount().compareTo(BigDecimal.ZERO) == 0) {
					option.setAmount(new BigDecimal("0.01"));
					wasModified = true;
				}
			}
		}

		return wasModified;
	}

	/**
	 * Sets the COD amount to null, if there is a COD option.
	 */
	private void cleanCODAmount(DeliveryRequest dr) {
		if (dr != null && dr.getDeliverySpec() != null) {
			Option option = dr.getDeliverySpec().getOptionByCode(ShippingConst.COD);
			if (option != null) {
				option.setAmount(null);
			}
		}
	}
	
    /**
     * A request built from the order file takes priority; a null result falls back to the base
     * search.
     */
    @Override protected DeliveryRequest searchByOrderID(String orderID, ActionEvent evt) {
        OrderSearchService searchSvc = (OrderSearchService) BeanManager.getBean(BeanManager.BeanNames.orderSearchService);

        DeliveryRequest dr = searchSvc.createDRFromOrderFile(orderID, getJobModel().getBean().getBean());

        if (dr != null) {
            return dr;
        }

        return super.searchByOrderID(orderID, evt);
    }

    protected MessageIdentifier getUnsavedChangedMsgId() {
        return ApplicationMessages.SHP_DR_PANEL_UNSAVED_CHANGES;
    }

    /**
     * Clears the recipient and the related fields of the DR view.
     */
    @AuthorizationAction(authorizations = "DeliveryRequest.Update")
    @OfflineAction
    @Action(name = "clearSendTo")
    public void clearSendTo(ActionEvent e) {
        String[] dialogOptions = new String[] { ShippingResourceHelper.getString(
                        "dialog.options.Yes"),
                ShippingResourceHelper.getString("dialog.options.No") };
        int response = BeanManager.getMessageDialog().showLocalizedOptionDialog(e,
                MessageDialog.DialogType.Question, dialogOptions,
                ShippingResourceHelper.getString("dialog.titles.Confirm"),
                ApplicationMessages.SHP_DR_PANEL_CLEAR_SEND_TO_INFO);
        // Any answer but the first option, Yes, leaves the recipient untouched.
        if (response != 0) {
            return;
        }

        getSearchValueModel().setValue(null);
        setValue("deliverySpec.reference.customerRef1", null);
        setValue("deliverySpec.destination.recipient.name", null);
        setValue("deliverySpec.destination.recipient.customerClientId", null);
        setValue("deliverySpec.destination.recipient.company", null);
        setValue("deliverySpec.destination.recipient.additionalInfo", null);
        setValue("deliverySpec.destination.recipient.address1", null);
        setValue("deliverySpec.destination.recipient.address2", null);
        setValue("deliverySpec.destination.recipient.city", null);
        // The country is reset to Canada rather than null.
        setValue("deliverySpec.destination.recipient.country", CountryCode.CANADA);
        setValue("deliverySpec.destination.recipient.provState", null);
        setValue("deliverySpec.destination.recipient.postalZipCode", null);
        setValue("deliverySpec.destination.recipient.phoneNumber", null);
        setValue("settlementDetails.taxId", null);

        setValue("deliverySpec.notification.clientNotifEmail.email", null);
        setValue("deliverySpec.notification.clientNotifEmail2.email",null);
        
        // Notification flags go back to the preference defaults, if any are stored; the email
        // addresses stay cleared.
        ShippingPreferenceModel prefs = PreferenceHelper.getPreferenceModel();
        Notification notification = (Notification) prefs.getValue("requestDelUpdates");
        if (notification != null) {
            setValue("deliverySpec.notification.clientNotifEmail.onShipment", notification.getClientNotifEmail().isOnShipment());
            setValue("deliverySpec.notification.clientNotifEmail.onException", notification.getClientNotifEmail().isOnException());
            setValue("deliverySpec.notification.clientNotifEmail.onDelivery", notification.getClientNotifEmail().isOnDelivery());
            
            setValue("deliverySpec.notification.clientNotifEmail2.onShipment", notification.getClientNotifEmail2().isOnShipment());
            setValue("deliverySpec.notification.clientNotifEmail2.onException", notification.getClientNotifEmail2().isOnException());
            setValue("deliverySpec.notification.clientNotifEmail2.onDelivery", notification.getClientNotifEmail2().isOnDelivery());
        }

        setValue("deliverySpec.reference.customerRef2", null);
        // The cost centre takes the inherited null cost-centre value rather than null.
        setValue("deliverySpec.reference.costCentre", NULL_COST_CENTER_ID);
    }

    @AuthorizationAction(authorizations = "DeliveryRequest.Update")
    @Action(name = "setModifyDeliveryUpdates")
    public void setModifyDeliveryUpdates(ActionEvent e) {
        // The dialog edits a clone, so Cancel discards its changes. On OK each field is copied
        // back through its own setValue path instead of replacing the whole notification object.
        Editor<NotificationDetailModel> editor = (Editor<NotificationDetailModel>) BeanManager.getBean(BeanManager.BeanNames.shippingNotificationDetail);

        Notification notificationCopy = BeanManager.getDomainObjectCloner().createClone((Notification) getValue("deliverySpec.notification"));
        NotificationDetailModel notificationModel = new NotificationDetailModel(notificationCopy);
        editor.setModel(notificationModel);
        editor.open();

        if (!editor.hasBeenCancelled()) {
            setValue("deliverySpec.notification.clientNotifEmail.email", notificationCopy.getClientNotifEmail().getEmail());
            setValue("deliverySpec.notification.clientNotifEmail.onShipment", notificationCopy.getClientNotifEmail().isOnShipment());
            setValue("deliverySpec.notification.clientNotifEmail.onException", notificationCopy.getClientNotifEmail().isOnException());
            setValue("deliverySpec.notification.clientNotifEmail.onDelivery", notificationCopy.getClientNotifEmail().isOnDelivery());

            setValue("deliverySpec.notification.clientNotifEmail2.email", notificationCopy.getClientNotifEmail2().getEmail());
            setValue("deliverySpec.notification.clientNotifEmail2.onShipment", notificationCopy.getClientNotifEmail2().isOnShipment());
            setValue("deliverySpec.notification.clientNotifEmail2.onException", notificationCopy.getClientNotifEmail2().isOnException());
            setValue("deliverySpec.notification.clientNotifEmail2.onDelivery", notificationCopy.getClientNotifEmail2().isOnDelivery());
                    
            setValue("deliverySpec.notification.mailedByNotifEmail.email", notificationCopy.getMailedByNotifEmail().getEmail());
            setValue("deliverySpec.notification.mailedByNotifEmail.onShipment", notificationCopy.getMailedByNotifEmail().isOnShipment());
            setValue("deliverySpec.notification.mailedByNotifEmail.onException", notificationCopy.getMailedByNotifEmail().isOnException());
            setValue("deliverySpec.notification.mailedByNotifEmail.onDelivery", notificationCopy.getMailedByNotifEmail().isOnDelivery());
                    
            setValue("deliverySpec.notification.moboNotifEmail.email", notificationCopy.getMoboNotifEmail().getEmail());
            setValue("deliverySpec.notification.moboNotifEmail.onShipment", notificationCopy.getMoboNotifEmail().isOnShipment());
            setValue("deliverySpec.notification.moboNotifEmail.onException", notificationCopy.getMoboNotifEmail().isOnException());
            setValue("deliverySpec.notification.moboNotifEmail.onDelivery", notificationCopy.getMoboNotifEmail().isOnDelivery());

            setValue("deliverySpec.notification.emailSubject", notificationCopy.getEmailSubject());
            setValue("deliverySpec.notification.emailTxt", notificationCopy.getEmailTxt());
        }
    }

    /**
     * Overridden only to add the annotations; the behaviour is the base class's.
     */
    @EnabledAction
    @Action(name = "refreshWeight")
    @Override public void refreshWeight(ActionEvent e) {
        super.refreshWeight(e);
    }

    /**
     * Only a response of 0, Yes, clears the customs. No or closing the dialog keeps them.
     */
    @AuthorizationAction(authorizations = "DeliveryRequest.Update")
    @Action(name = "customsClear")
    public void clearCustoms(ActionEvent e) {
        String[] dialogOptions = new String[] { ShippingResourceHelper.getString("dialog.options.Yes"),
                ShippingResourceHelper.getString("dialog.options.No")};
        int response = BeanManager.getMessageDialog().showLocalizedOptionDialog(
                e, MessageDialog.DialogType.Question, dialogOptions,
                ShippingResourceHelper.getString("dialog.titles.Confirm"),
                ApplicationMessages.SHP_DR_PANEL_CLEAR_CUSTOMS_INFO);
        if (response != 0) {
            return;
        }
        
        // The reason code is set to the helper's null reason code rather than to null.
        setValue("deliverySpec.itemSpecification.customsSummary.currency", null);
        setValue("deliverySpec.itemSpecification.customsSummary.reasonForExport", null);
        setValue("deliverySpec.itemSpecification.customsSummary.additionalInformation", null);
        setValue("deliverySpec.itemSpecification.customsSummary.reasonForExportCode", ExportReasonHelper.NULL_REASON_CODE);
        setValue("selectedCurrencyValue", null);        
        setValue("predefinedGoodQuantity", null);
        setValue("allowCustomsQuantity", false);
        setValue("deliverySpec.itemSpecification.customsSummary.certificateNumber", null);
        setValue("deliverySpec.itemSpecification.customsSummary.invoiceNumber", null);
        setValue("deliverySpec.itemSpecification.customsSummary.licenceNumber", null);        
        setValue("deliverySpec.itemSpecification.customsSummary.amountDutiesPrepaid", null);
        setValue("deliverySpec.itemSpecification.customsSummary.dutiesPaidBySender", null);
        setValue("deliverySpec.itemSpecification.customsSummary.useMaxCoverage", null);
        setValue("allowUserCustomsPrepaid", false);
        getPredefinedGoodsSelectionInList().clearSelection();
        getCustomPrepaidIndSelectionInList().clearSelection();
        // Both the grid list and the bean's detail list are emptied, keeping them equal.
        getCustomsDetailsList().clear();
        ((List<CustomsDetail>) getBean().getValue("deliverySpec.itemSpecification.customsSummary.customsDetailList")).clear();
    }
    
    /**
     * Any reason other than the helper's "other" code clears the free-text reason and disables it.
     * The text is enabled only for "other" on a writable request.
     */
    public void updateReasonForExport(String exportReasonCode) {
        boolean allowOther = isDRWritable();
        boolean customSummaryIsNotNull = (getValue("deliverySpec.itemSpecification.customsSummary") != null);
        if (!ExportReasonHelper.getOtherExportReasonCode().equals(exportReasonCode) && customSummaryIsNotNull) {
            setValue("deliverySpec.itemSpecification.customsSummary.reasonForExport", null);
            allowOther = false;
        }
        setValue("allowCustomsOtherReason", allowOther);
    }
    
    @AuthorizationAction(authorizations = "DeliveryRequest.Update")
    @Action(name = ACTION_ADD_TO_LIST)
    public void addToCustomsList(ActionEvent e) {
        // Does nothing when no predefined good is selected.
        PredefinedGood selectedPDG = (PredefinedGood) getValueModel("selectedPredefinedGood").getValue();
        if (selectedPDG == null) {
            return;
        }

        Integer numUnits = (Integer) getValue("predefinedGoodQuantity");
        // A missing quantity or one below 1 shows M7094 and adds nothing.
        if (numUnits == null || (numUnits.doubleValue() < 1)) {

            Message missingQuantityMess = new Message(ApplicationMessages.M7094.getMessageId(), "ERROR)");
            MessageDialog dialog = BeanManager.getMessageDialog();
            dialog.showError(e, missingQuantityMess);
            return;

        }

        String regionCode = (selectedPDG.getRegionCode() == null ? null : selectedPDG.getRegionCode().toString());

        // Builds a customs line from the predefined good. The region becomes its string form, and
        // the unit weight passes through UnitsUtil.kgTog.
        CustomsDetail customsDetail = new CustomsDetail();
        customsDetail.setQuantity(numUnits);
        customsDetail.getSpecification().setCountryOfOrigin(selectedPDG.getCountryCode());
        customsDetail.getSpecification().setCustomsValue(selectedPDG.getDeclaredValue());
        customsDetail.getSpecification().setDescription(selectedPDG.getDescription());
        customsDetail.getSpecification().setProvinceOfOrigin(regionCode);
        customsDetail.getSpecification().setSku(selectedPDG.getSku());
        customsDetail.getSpecification().setHsTarifCode(selectedPDG.getTariffCode());
        customsDetail.getSpecification().setUnitWeight(UnitsUtil.kgTog(selectedPDG.getUnitWeight(), 2));
        customsDetail.getSpecification().setCustomsUnitOfMeasure(selectedPDG.getCustomsUnitOfMeasure());

        CustomsDetailModel model = new CustomsDetailModel(customsDetail);
        addCustomDetail(model);
        // The threshold check comes after the add, because the add's list event refreshes
        // totalCustomsValue, which the check reads.
        checkDeclaredValueThreshold(e);
        
        // Selects the new row; the bounds test covers an index of -1.
        int index = customsDetailsList.indexOf(model);
        if (index > -1 && index < customsDetailsList.size()) {
            customsDetailsSelectionModel.setSelectionInterval(index, index);
        }
    }
    
    /**
     * Converts the total back by dividing by the conversion rate, rounded up to two places, then
     * warns with M7326 on a large amount. For example, a total of 150000.00 at rate 1.25 gives
     * 120000.00, and longValue 120000 is above 99999.99.
     */
    private void checkDeclaredValueThreshold(ActionEvent e) {
        BigDecimal declaredValueTotal = (BigDecimal) getValue("totalCustomsValue");
        BigDecimal conversionFactor = (BigDecimal) getValue("deliverySpec.itemSpecification.customsSummary.cadConversionRate");
        
        if (conversionFactor != null) {
            declaredValueTotal = declaredValueTotal.divide(conversionFactor, 2, BigDecimal.ROUND_UP);
        }
        
        // warn when the declared value total is too large
        if (declaredValueTotal.longValue() > 99999.99) {
            Message declaredValueWarning = new Message(ApplicationMessages.M7326.getMessageId(), "Warning)");
            MessageDialog declaredValueDialog = BeanManager.getMessageDialog();
            declaredValueDialog.showMessage(e, declaredValueWarning);
            return; 
        }
    }
    
    /**
     * A new line starts with quantity 1. The dialog gets this adapter before its model, and an
     * accepted line is added and checked against the threshold.
     */
    @AuthorizationAction(authorizations = "DeliveryRequest.Update")
    @Action(name = ACTION_CREATE_CUSTOM_DETAIL)
    public void createCustomsDetail(ActionEvent e) {
        Editor<CustomsDetailModel> editor = (Editor<CustomsDetailModel>) BeanManager.getBean(BeanManager.BeanNames.shippingCreateCustomsDetail);

        CustomsDetailDialog dialog = (CustomsDetailDialog) editor;
        CustomsDetailModel newModel = new CustomsDetailModel(new CustomsDetail());
        newModel.getBean().setQuantity(1);
        dialog.setDrEditAdapter(this);
        dialog.setModel(newModel);
        dialog.open();
        if (!dialog.hasBeenCancelled()) {
            addCustomDetail(newModel);
            checkDeclaredValueThreshold(e);
        }
    }

    /**
     * Works only when exactly one row is selected. The dialog edits a clone; on OK the original is
     * replaced by the clone in both lists and the clone is selected.
     */
    @AuthorizationAction(authorizations = "DeliveryRequest.Update")
    @Action(name = ACTION_EDIT_CUSTOM_DETAIL)
    public void editCustomsDetail(ActionEvent e) {
        Editor<CustomsDetailModel> editor = (Editor<CustomsDetailModel>) BeanManager.getBean(BeanManager.BeanNames.shippingCreateCustomsDetail);
        CustomsDetailDialog dialog = (CustomsDetailDialog) editor;
        EventList<CustomsDetailModel> selected = getCustomsDetailsSelectionModel().getSelected();
        if (selected != null && selected.size() == 1) {
            CustomsDetailModel model = selected.get(0);
            // clone it, so in case of Cancel all changes are lost
            CustomsDetail clonedDetail = BeanManager.getDomainObjectCloner().createClone(model.getBean());
            CustomsDetailModel clonedModel = new CustomsDetailModel(clonedDetail);
            dialog.setDrEditAdapter(this);
            dialog.setModel(clonedModel);
            dialog.open();
            if (!dialog.hasBeenCancelled()) {
                List<CustomsDetail> details = (List<CustomsDetail>) getValue("deliverySpec.itemSpecification.customsSummary.customsDetailList");
                customsDetailsList.remove(model);
                details.remove(model.getBean());
                customsDetailsList.add(clonedModel);
                details.add(clonedModel.getBean());
                
                int index = customsDetailsList.indexOf(clonedModel);
                customsDetailsSelectionModel.setSelectionInterval(index, index);
                checkDeclaredValueThreshold(e);
            }
        }
    }

    /**
     * Needs a selection and a Delete confirmation. Each removal from the grid is repeated on the
     * bean list only if the grid held the line.
     */
    @AuthorizationAction(authorizations = "DeliveryRequest.Update")
    @Action(name = ACTION_DELETE_CUSTOM_DETAIL)
    public void deleteCustomsDetail(ActionEvent e) {
        CustomsDetailModel[] selectedDetails = getSelectedCustomsDetails();
        if (selectedDetails.length == 0) {
            BeanManager.getMessageDialog().showLocalizedInfo(e, ApplicationMessages.SHP_SELECT_CUSTOM_DETAIL_FIRST);
            return;
        }

        int result = BeanManager.getMessageDialog().showLocalizedOptionDialog(e, MessageDialog.DialogType.Question, new String[] { ShippingResourceHelper.getString("dialog.options.Delete"), ShippingResourceHelper.getString("dialog.options.Cancel") },
                ShippingResourceHelper.getString("dialog.titles.DeleteCustomDetail"), ApplicationMessages.SHP_CONFIRM_DELETE_CUSTOM_DETAIL);
        if (result != 0) {
            return;
        }
        // The first selected line's old index drives the new selection: one row above it, or row 0
        // when it was first. For example, deleting rows 2 and 3 of five selects row 1.
        int firstOldIndex = -1;
        for (CustomsDetailModel cd : selectedDetails) {
            if (firstOldIndex == -1) {
                firstOldIndex = customsDetailsList.indexOf(cd);
            }
            boolean removed = getCustomsDetailsList().remove(cd);
            if (removed) {
                ((List<CustomsDetail>) getBean().getValue("deliverySpec.itemSpecification.customsSummary.customsDetailList")).remove(cd.getBean());
            }
        }
        if (firstOldIndex > -1) {
            int newSelectedIndex = firstOldIndex - 1;
            if (newSelectedIndex == -1) {   // was the first element removed?
                newSelectedIndex = 0;
            }
            if (customsDetailsList.size() > 0) {
                customsDetailsSelectionModel.setSelectionInterval(newSelectedIndex, newSelectedIndex);
            }
            
        }
    }

	/**
	 * For writable requests outside Canada, "yes" marks duties as paid by the sender and allows
	 * the prepaid amount. Any other choice clears the amount and sets the flag false. No choice
	 * sets the flag to null. Canada or a read-only request changes nothing.
	 */
	public void refreshCustomsPrepaidAmount() {
	    CountryCode countrySelection = (CountryCode) getValue("deliverySpec.destination.recipient.country");
	    boolean validCountry = !CountryCode.CANADA.equals(countrySelection);
		if (validCountry && isDRWritable()) {
		    if (!isDRWritable()) {
		        setValue("allowUserCustomsPrepaid", false);
		    } else {
	            String selection = getCustomPrepaidIndSelectionInList().getSelection();
	            if (selection != null) {
	                if ("yes".equalsIgnoreCase(selection)) {
	                    setValue("deliverySpec.itemSpecification.customsSummary.dutiesPaidBySender", true);
	                    setValue("allowUserCustomsPrepaid", true);
	                } else {
	                    setValue("deliverySpec.itemSpecification.customsSummary.amountDutiesPrepaid", null);
	                    setValue("deliverySpec.itemSpecification.customsSummary.dutiesPaidBySender", false);
	                    setValue("allowUserCustomsPrepaid", false);
	                }
	            } else {
	                setValue("deliverySpec.itemSpecification.customsSummary.amountDutiesPrepaid", null);
	                setValue("deliverySpec.itemSpecification.customsSummary.dutiesPaidBySender", null);
	                setValue("allowUserCustomsPrepaid", false);
	            }
		    }
		}
	}
	
    /**
     * The customs tab is enabled for any destination other than Canada. Editing also requires a
     * writable request, and the conversion rate is locked when the currency is CAD. Delete is only
     * disabled here; the grid's selection listener is what enables it.
     */
    public void refreshCustomsPermissions() {
        CountryCode countrySelection = (CountryCode) getValue("deliverySpec.destination.recipient.country");
        boolean validCountry = !CountryCode.CANADA.equals(countrySelection);
		setValue("customsTabEnabled", validCountry);
		if (validCountry && isDRWritable()) {
			String currency = getCurrencySelectionInList().getSelection();
			setValue("allowUserChangeCustoms", true);
			setValue("allowUserSetCurrencyConversionRate", !"CAD".equals(currency));
			enableAction(ACTION_CREATE_CUSTOM_DETAIL);
			enableAction(ACTION_CLEAR_CUSTOMS);
		} else {
			setValue("allowUserChangeCustoms", false);
			setValue("allowUserSetCurrencyConversionRate", false);
			disableAction(ACTION_CREATE_CUSTOM_DETAIL);
			disableAction(ACTION_DELETE_CUSTOM_DETAIL);
			disableAction(ACTION_CLEAR_CUSTOMS);
		}
	}


	public SelectionInList<CountryCode> getCountrySelectionInList() {
		return countrySelectionInList;
	}
	
	public SelectionInList<Region> getRegionSelectionInList() {
		return regionSelectionInList;
	}
	
    /**
     * Lazily created and bound to the "returnOption" property.
     */
    public SelectionInList<ReturnOption> getReturnToAddressSelectionInList() {
        if (returnToAddressSelectionInList == null) {
        	returnToAddressSelectionInList = ShippingResourceHelper.getReturnOptionsSelectionInList(getValueModel("returnOption"), false);
        }
        return returnToAddressSelectionInList;
    }

	/**
	 * Fetches the countries for the item type, sorts them with CountryUtil and returns their codes
	 * in that order.
	 */
	private List<CountryCode> getCountryList(ItemType itemType) {
		List<Country> countryList = new ArrayList<Country>(BeanManager.getGeographyService().getCountries(itemType));
		CountryUtil.sortCountries(countryList);
		List<CountryCode> codes = new ArrayList<CountryCode>(countryList.size());
		for (Country country : countryList) {
			codes.add(country.getCode());
		}
		return codes;
	}

	/**
	 * Read when the currency list is built; if it is null the list stays empty.
	 */
	CurrencySource currencySource = BeanManager.getCurrencyService();
	/**
	 * Currency code mapped to "description - code" text, filled while the currency list is built
	 * and read by CurrencyRenderer.
	 */
	private HashMap<String, String> descriptionMap = new HashMap<String, String>();

	public SelectionInList<String> getCurrencySelectionInList() {
		if (currencySelectionInList == null) {
            this.currencySelectionInList = getCurrencySelectionInList(getValueModel("selectedCurrencyValue"));
		}
		return currencySelectionInList;
	}
	
	/**
	 * Loads the currencies for the client locale and records each display text as it adds the
	 * code.
	 */
	private SelectionInList<String> getCurrencySelectionInList(ValueModel valueModel) {
		List<String> currencyList = new ArrayList<String>();
		if (currencySource != null) {
			List<Currency> temp = currencySource.getCurrencies(
					BeanManager.getClientState().getLocale()).getCurrencies();

			currencyList.clear();
			for (Currency currency : temp) {
				currencyList.add(currency.getCode());
				descriptionMap.put(currency.getCode(), currency
						.getDescription()
						+ " - " + currency.getCode());
			}
		}
		return new SelectionInList<String>(currencyList, valueModel);
	}

    public CurrencyRenderer getCurrencyRenderer() {
        return new CurrencyRenderer();
    }
    
    /**
     * Shows the stored description for each currency code. For example, code EUR with description
     * Euro shows "Euro - EUR"; a code not in the map gets null text.
     */
    public class CurrencyRenderer extends BasicComboBoxRenderer {
        private CurrencyRenderer() {
        }

        public Component getListCellRendererComponent(JList list,
                Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            JLabel displayLabel = (JLabel) super.getListCellRendererComponent(
                    list, value, index, isSelected, cellHasFocus);
            String key = (String) value;
            String displayValue = descriptionMap.get(key);
            displayLabel.setText(displayValue);
            return displayLabel;
        }
    }
    
	public SelectionInList<String> getCustomPrepaidIndSelectionInList() {
		if (customPrepaidIndSelectionInList == null) {
			ValueModel model = getValueModel("selectedCustomPrepaidIndValue");
			customPrepaidIndSelectionInList = CustomPrepaidUtil
					.getCustomPrepaidIndicatorSelectionInList(model, true);
		}
		return customPrepaidIndSelectionInList;
	}
	
	/**
	 * Creates the list once and then fills it. The fill calls this getter again, which returns at
	 * once because the field is already set.
	 */
	public EventList<String> getEnvelopeSkuSelectionInList() {
		if (this.envelopeSkuSelectionInList == null) {
			this.envelopeSkuSelectionInList = new SortedList<String>(
					new BasicEventList<String>(), null);
			updateEnvelopeSkuSelectionInList();
		}
		return envelopeSkuSelectionInList;
	}
	
	@SuppressWarnings("unchecked")
	/**
	 * Reloads the SKU list from the stored preferences, keeping the current deliverySpec.sku
	 */
	public void updateEnvelopeSkuSelectionInList() {
		/*
		 * The SKU selection list shall only be populated in the CPC_PREPAID mode. 
		 */
		if (ItemType.CPC_PREPAID == getValue("deliverySpec.itemSpecification.itemType")) {
			Object currentValue = getValue("deliverySpec.sku");
			getEnvelopeSkuSelectionInList().clear();
			// retrieveSkus returns the saved SKUs already sorted.
			getEnvelopeSkuSelectionInList().addAll(retrieveSkus());
			setValue("deliverySpec.sku", currentValue);
		}
	}
	
	@SuppressWarnings("unchecked")
	/**
	 * This method should be invoked
	 * when the sku value is modified.
	 */
	public void handleSkuChange() {
		if (ItemType.CPC_PREPAID != getValue("deliverySpec.itemSpecification.itemType")) {
			return;
		}
		// A blank SKU clears the product; otherwise the trimmed SKU is looked up for the recipient
		// country.
		String sku = (String) getValue("deliverySpec.sku");
		if (sku != null && sku.trim().length() != 0) {
			sku = sku.trim();
			CountryCode countryCode = (CountryCode) getValue("deliverySpec.destination.recipient.country");
			CustomerLabelType clt = (CustomerLabelType) getValue("deliverySpec.itemSpecification.customerLabelType");
			PrepaidProduct prepaidProduct;
			try {
				// Bulk-edit jobs look the SKU up without the label type.
				if (getJobModel().isBulkEditJob()) {
					prepaidProduct = BeanManager.getDistProductService()
							.getPrepaidProduct(sku, null, countryCode);
				} else {
					prepaidProduct = BeanManager.getDistProductService()
							.getPrepaidProduct(sku, clt, countryCode);
				}
			} catch (ClientCommonException e) {
				// A lookup error is shown only outside bean loading, and the SKU is cleared either
				// way.
				if (!isSettingBean()) {
					BeanManager.getMessageDialog().showError(null, e);
				}
				setValue("deliverySpec.sku", null);
				return;
			}
			// A SKU not yet remembered is appended and the whole list is saved back to
			// preferences.
			if (!getEnvelopeSkuSelectionInList().contains(sku)) {
				EventList<String> skus = getEnvelopeSkuSelectionInList();
				skus.add(sku);
				saveSkus(skus);
			}
			setValue("skuProductWithDetails", prepaidProduct);
			// The product id comes from the prepaid product's qualifier.
			setValue("deliverySpec.productId", prepaidProduct.getPrepaidQualifier().getId());
		} else {
			setValue("skuProductWithDetails", null);
			setValue("deliverySpec.productId", null);
		}
	}

	/**
	 * Builds the text as group, a space, size class, a dash, then scope, skipping any part that
	 * cannot be found. For example, group G, size S and scope X give "G S-X"; an unknown product
	 * gives an empty string.
	 */
	public String getPrepaidProductDescription() {
		PrepaidProduct prepaidProduct = (PrepaidProduct) getValue("skuProductWithDetails");
		StringBuilder desc = new StringBuilder("");
		if (prepaidProduct != null && prepaidProduct.getPrepaidQualifier() != null) {
			ProductDetails prodDetails = BeanManager.getProductService()
					.getProductDetails(prepaidProduct.getPrepaidQualifier().getId(), countrySelectionInList.getSelection());
			if (prodDetails != null) {
				ProductGroup pg = BeanManager.getDescriptionSource()
					.getProductGroup(prodDetails.getGroup());
				if (pg != null) {
					desc.append(pg.getDescription()).append(" ");
				}
			}
			PrepaidScope scope = BeanManager.getDescriptionSource().getPrepaidScope(prepaidProduct.getPrepaidQualifier().getScope());
			SizeClass sizeClass = BeanManager.getDescriptionSource().getSizeClass(prepaidProduct.getPrepaidQualifier().getSizeClass());
			if (sizeClass != null) {
				desc.append(sizeClass.getDescription()).append("-");
			}
			if (scope != null) {
				desc.append(scope.getDescription());
			}
		}
		return desc.toString();
	}
	
	/**
	 * Joins the list with commas under the key for the current label type. The list must not be
	 * empty, since the last element is read without a check; handleSkuChange calls this only after
	 * adding one.
	 */
	private void saveSkus(List<String> skus) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < skus.size() - 1; i++) {
			sb.append(skus.get(i)).append(",");
		}
		sb.append(skus.get(skus.size() - 1));
		Preferences prefs = ApplicationContext.getInstance()
			.getSystemPreferences();
		prefs.put(getSkuKey(), sb.toString());
	}
	
	private List<String> retrieveSkus() {
		Preferences prefs = ApplicationContext.getInstance()
			.getSystemPreferences();
		// The stored string is split on commas and sorted; Arrays.asList gives a fixed-size view.
		String[] ids = prefs.get(getSkuKey(), "").split(",");
		Arrays.sort(ids);
		return Arrays.asList(ids);
	}
	
	private String getSkuKey() {

		// Requires a label type; without one the method throws IllegalStateException. NO_LABEL
		// uses one key, and every other type shares the FULL_LABEL_292 key.
		CustomerLabelType type = (CustomerLabelType) getValue("deliverySpec.itemSpecification.customerLabelType");
		if(type == null) {
			throw new IllegalStateException("The mode is not set yet");
		}
		return type == CustomerLabelType.NO_LABEL ? NO_LABEL : SKU_KEY_FULL_LABEL_292;
	}

	/**
	 * Lazily created and bound to the export reason code. populateCustomSummaryIfNeeded reads the
	 * field directly, so this getter must have run before it.
	 */
	public SelectionInList<String> getReasonsForExportSelectionInList() {
		if (reasonsForExportSelectionInList == null) {
			ValueModel model = getValueModel("deliverySpec.itemSpecification.customsSummary.reasonForExportCode");
			reasonsForExportSelectionInList = ExportReasonHelper
					.getReasonsForExportSelectionInList(model, true);
		}
		return reasonsForExportSelectionInList;
	}
	
    public SelectionInList<ViewMode> getDRModeSelectionInList() {
        if (drModeSelectionInList == null) {
        	ValueModel model = getValueModel("viewMode");
        	drModeSelectionInList = ShippingResourceHelper.getDRModeSelectionInList(model, false);
        }
        return drModeSelectionInList;
    }

    /**
     * Created once, with the totals listener attached at creation, so every later add or remove
     * recomputes the totals.
     */
    public SortedList<CustomsDetailModel> getCustomsDetailsList() {
        if (customsDetailsList == null) {
        	customsDetailsList = new SortedList<CustomsDetailModel>(new BasicEventList<CustomsDetailModel>(), null);
        	customsDetailsList.addListEventListener(new CustomDetailsListener());
        }
        return customsDetailsList;
    }
    
    /**
     * Multiple-interval selection over the grid. Once the selection settles, edit and delete are
     * enabled only when something is selected and "allowUserChangeCustoms" is TRUE.
     */
    public DefaultEventSelectionModel<CustomsDetailModel> getCustomsDetailsSelectionModel() {
        if (customsDetailsSelectionModel == null) {
            customsDetailsSelectionModel = new DefaultEventSelectionModel<CustomsDetailModel>(getCustomsDetailsList());
            customsDetailsSelectionModel.setSelectionMode(DefaultEventSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            customsDetailsSelectionModel.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					if (e.getValueIsAdjusting()) {
						return;
					}
					Boolean allowChangeCustoms = (Boolean) getValue("allowUserChangeCustoms");
					boolean enableActions = (!customsDetailsSelectionModel
							.isSelectionEmpty() && Boolean.TRUE.equals(allowChangeCustoms));
					if (enableActions) {	
						enableAction(ACTION_EDIT_CUSTOM_DETAIL);
						enableAction(ACTION_DELETE_CUSTOM_DETAIL);
					} else {
						disableAction(ACTION_EDIT_CUSTOM_DETAIL);
						disableAction(ACTION_DELETE_CUSTOM_DETAIL);
					}
				}
            });
        }
        return customsDetailsSelectionModel;
    }
    
	public SelectionInList<NonDelivInstructionsCode> getNonDelivInstructionsSelectionInList() {
		if (nonDelivInstructsSelectionInList == null) {
			ValueModel model = getValueModel("deliverySpec.nonDelivInstructions");
			nonDelivInstructsSelectionInList = new SelectionInList<NonDelivInstructionsCode>(new ArrayList<NonDelivInstructionsCode>(), model);
		}
		return nonDelivInstructsSelectionInList;
	}
    
	/**
	 * Derives the applicability flags from the number of instructions. Zero means not applicable.
	 * One is applicable but not user-selectable, and it is preselected. Two or more can be chosen
	 * on a writable request.
	 */
	public void updateNonDeliveryInstructions(ProductId productID, CustomerLabelType customerLabelType) {
		List<NonDelivInstructions> list = NonDeliveryInstructionsUtils.getNonDeliveryInstructions(productID, customerLabelType);
		List<NonDelivInstructionsCode> codes = new ArrayList<NonDelivInstructionsCode>();
		for (NonDelivInstructions entry : list) {
			codes.add(entry.getCode());
		}

		setValue("nonDeliveryHandlingApplicable", !list.isEmpty());
		setValue("allowNonDeliveryHandlingSelection", (list.size() > 1 && isDRWritable()));

		SelectionInList<NonDelivInstructionsCode> nonDeliverySelInList = getNonDelivInstructionsSelectionInList();
		nonDeliverySelInList.setList(codes);
		if (codes.size() == 1) {
			nonDeliverySelInList.setSelection(codes.get(0));
		}
	}
	
    /**
     * Creates the backing list model before the selection that wraps it, then fills it.
     */
    public SelectionInList<PredefinedGood> getPredefinedGoodsSelectionInList() {
        if (predefinedGoodsSelectionInList == null) {
			predefinedGoodsListModel = new ArrayListModel<PredefinedGood>();
			predefinedGoodsSelectionInList = new SelectionInList<PredefinedGood>(
					(ListModel) predefinedGoodsListModel, getValueModel("selectedPredefinedGood"));
        	updatePredefinedGoodsListModel();
        }
        return predefinedGoodsSelectionInList;
    }

    /**
     * Keeps the selected good across the reload; the first getter call also ensures
     * predefinedGoodsListModel exists.
     */
    private void updatePredefinedGoodsListModel() {
		PredefinedGood predefinedGood = getPredefinedGoodsSelectionInList()
				.getSelection();
		predefinedGoodsListModel.clear();
		predefinedGoodsListModel.addAll(BeanManager.getPredefinedGoodSource()
				.getPredefinedGoods());
		getPredefinedGoodsSelectionInList().setSelection(predefinedGood);
    }

    /**
     * After a successful grid add, the bean entry is removed before it is added again, so the bean
     * list never holds it twice. "repaintCustomsTable" goes true and then false, so the next add
     * changes it again.
     */
    public void addCustomDetail(CustomsDetailModel model ) {
		boolean added = getCustomsDetailsList().add(model);
		if (added) {
			List<CustomsDetail> details = (List<CustomsDetail>) getValue("deliverySpec.itemSpecification.customsSummary.customsDetailList");
			details.remove(model.getBean());
			details.add(model.getBean());
			setValue("repaintCustomsTable", true);
		}
		setValue("repaintCustomsTable", false);
	}

    public CustomsDetailModel[] getSelectedCustomsDetails() {
		EventList<CustomsDetailModel> eList = getCustomsDetailsSelectionModel().getSelected();
		return eList.toArray(new CustomsDetailModel[eList.size()]);
    }

    /**
     * Rebuilds the grid from the bean's details, which may be null.
     */
    private void updateCustomsDetailsList() {
        getCustomsDetailsList().clear();
        List<CustomsDetail> details = (List<CustomsDetail>) getValue("deliverySpec.itemSpecification.customsSummary.customsDetailList");
        if (details != null) {
	        for (CustomsDetail detail : details) {
	            getCustomsDetailsList().add(new CustomsDetailModel(detail));
	        }
        }
    }

    /**
     * Each grid change recomputes the totals. Outside bean loading it also marks the request
     * changed, because editing customs lines changes the request.
     */
    private class CustomDetailsListener implements ListEventListener<CustomsDetailModel> {
		public void listChanged(ListEvent<CustomsDetailModel> event) {
			updateCustomsTotals();
			if (!isSettingBean()) {
				forceChanged();
			}
		}
	}    
    
    /**
     * Sums quantity times unit value and quantity times unit weight over lines with a positive
     * quantity. Missing values add nothing. The value total is then multiplied by the conversion
     * rate and rounded half-up to two places. For example, 2 × 30.00 plus 1 × 15.50 gives 75.50,
     * and at rate 1.30 this becomes 98.15.
     */
    public void updateCustomsTotals() {
    	if (getBean() == null){
    		return;
    	}
    	BigDecimal customsValueTotal = BigDecimal.ZERO;
    	BigDecimal weightTotal = BigDecimal.ZERO;
    	EventList<CustomsDetailModel> list = getCustomsDetailsList();
		for (CustomsDetailModel cdm : list) {
			CustomsDetail item = cdm.getBean();
			if (item.getQuantity() <= 0) {
				continue;
			}
			BigDecimal quantity = new BigDecimal(item.getQuantity());
			
			BigDecimal unitValue = item.getSpecification().getCustomsValue();
			if (unitValue != null) {
				BigDecimal qtyValue = quantity.multiply(unitValue);
				customsValueTotal = qtyValue.add(customsValueTotal);
			}
			
			BigDecimal unitWeight = item.getSpecification().getUnitWeight();
			if (unitWeight != null) {
				BigDecimal qtyWeight = quantity.multiply(unitWeight);
				weightTotal = qtyWeight.add(weightTotal);
			}
		}
		ProductId id = (ProductId) getValueModel("deliverySpec.productId")
		.getValue();
		// For tracked-packet products the coverage text is the unconverted total, 75.50 in the
		// example, capped at "100.00". A total of zero or less falls back to the product's own
		// coverage text.
		if(id != null && (ShippingConst.USA_TRACKED_PACKET .contains(id) || ShippingConst.INT_TRACKED_PACKET.contains(id))){
			// If custom's value is not positive, we display old coverage message per product.
			if(customsValueTotal.doubleValue() <= 100 && customsValueTotal.doubleValue() > 0) {
				currentCovMessage = customsValueTotal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
			} else if (customsValueTotal.doubleValue() > 100) {
				currentCovMessage="100.00";
			} else {
				checkForNewCoverageMessageAndMaxCoverage();
			}
			setValue("coverageMessageAvailable", currentCovMessage);
		}
		BigDecimal conversionFactor = (BigDecimal) getValue("deliverySpec.itemSpecification.customsSummary.cadConversionRate");
		if (conversionFactor != null) {
			customsValueTotal = customsValueTotal.multiply(conversionFactor);
		}
		customsValueTotal = customsValueTotal.setScale(2, BigDecimal.ROUND_HALF_UP);
		
		setValue("totalCustomsValue", customsValueTotal);
		setValue("totalCustomsWeight", weightTotal);
    }
    
    /**
     * Creates a customs summary only when the bean has none, then seeds it from the customs
     * preferences. A blank reason clears the selection. A reason not found in the list selects the
     * last entry instead.
     */
    public void populateCustomSummaryIfNeeded() {
        if (getBean() != null && (getValue("deliverySpec.itemSpecification.customsSummary") == null)) {
            setValue("deliverySpec.itemSpecification.customsSummary", new CustomsSummary());

            ShippingPreferenceModel prefs = PreferenceHelper.getPreferenceModel();

            /* set exportCode */
            String reasonForExportCode = (String) prefs.getValue("customsValues.exportReason");
            int expReasonSelectionIdx;
            if (reasonForExportCode == null || reasonForExportCode.trim().length() == 0) {
                reasonForExportCode = null;
                expReasonSelectionIdx = -1;
            } else {
                expReasonSelectionIdx = reasonsForExportSelectionInList.getList().indexOf(reasonForExportCode);
                if (expReasonSelectionIdx == -1) {
                    expReasonSelectionIdx = reasonsForExportSelectionInList.getList().size() - 1;
                }
            }
            reasonsForExportSelectionInList.setSelectionIndex(expReasonSelectionIdx);
            
            /* set currency */
            String currencyStr = (String) prefs.getValue("customsValues.currency");
            setValue("deliverySpec.itemSpecification.customsSummary.currency", currencyStr);
            
            /* set conversion rate */
            BigDecimal conversionRate = (BigDecimal) prefs.getValue("customsValues.cadConversionRate");
            setValue("deliverySpec.itemSpecification.customsSummary.cadConversionRate", conversionRate);
            
            /* set additional info */
            setValue("deliverySpec.itemSpecification.customsSummary.additionalInformation", prefs.getValue("customsValues.additionalInfo"));
        }
    }

    /**
     * Clear all the changes of the current DR.
     */
    @Override
    public void discardChanges() {
        // With nothing dirty, the request stays loaded.
        if (!isDirty()) {
            return;
        }

        // The bean is dropped and the job's list view becomes active; the work area is pointed
        // back at the list only if it currently shows this adapter.
        setBean(null);

        getJobModel().setDRListAsActiveModel();
        
        WorkAreaModel workAreaModel = BeanManager.getWorkAreaModel();
        if (workAreaModel.getAssignedModel() == this) {
            workAreaModel.setAssignedModel(getJobModel().getDRListModel());
        }
    }
    
	/**
	 * Container id stored in the parcel preferences.
	 */
	protected ContainerId getPreferredContainerId() {
		ShippingPreferenceModel prefs = PreferenceHelper.getPreferenceModel();
		return (ContainerId) prefs.getValue("parcelInfo.containerId");
	}

	/**
	 * Tracking numbers are allowed in prepaidWithBarcode mode. Otherwise it depends on the DC
	 * availability state: an allowed selection permits it. A locked state permits it only if DC is
	 * already selected or the product is INT_IP air or surface. When not allowed on a writable
	 * request, the item id is cleared; the quantity rules are then rerun.
	 */
	public void updateAllowTrackingNumber() {
		boolean allow = false;
		ViewMode viewMode = (ViewMode) getValue("viewMode");
		if (viewMode == null) {
			return;
		}

		if (viewMode.getKey().equals("enums.drModes.prepaidWithBarcode")) {
			allow = true;
		} else {
			Set<OptionState> avail = (Set<OptionState>) getValue("optionAvailability");
			if (avail != null) {
				for (OptionState optionState : avail) {
					if (optionState.getOptionCode().equals(DELIVERY_CONFIRMATION_OPTION)) {
						if (optionState.isAllowChangeSelection()) {
							allow = true;
						} else {
							Set<Option> options = getOptionsForProcessor();
							for (Option option : options) {
								if (option.getCode().equals(DELIVERY_CONFIRMATION_OPTION)) {
									allow = true;
									break;
								}
							}
							ProductId p = (ProductId) getValue("deliverySpec.productId");
							if (ShippingConst.INT_IP_AIR.equals(p) || ShippingConst.INT_IP_SURF.equals(p)) {
								allow = true;
							}
						}
						break;
					}
				}
			}
		}
		setValue("allowTrackingNumber", allow && isDRWritable());
		if (!allow && isDRWritable()) {
			setValue("deliverySpec.reference.itemId", null);
		}

		updateAllowQuantity();
	}
	
    /**
     * Quantity may be set only in four modes, only when the preference allows it, never with a
     * tracking number in parcelAddressBarcode, and never for one-step shipping. For example, when
     * it becomes allowed, a preference quantity of 0 is raised to 1. When it stays allowed, the
     * current quantity is kept, and when not allowed it is forced to 1.
     */
    public void updateAllowQuantity() {
        ViewMode viewMode = (ViewMode) getValue("viewMode");
        String viewKey = viewMode.getKey();

        boolean allow = viewKey.equals("enums.drModes.parcelUnlabelled")
                || viewKey.equals("enums.drModes.parcelAddressNoBarcode")
                || viewKey.equals("enums.drModes.parcelAddressBarcode")
                || viewKey.equals("enums.drModes.prepaidNoBarcode");
        
        allow = allow && (Boolean) PreferenceHelper.getPreferenceModel().getValue("onCreateShipment.allowQuantity");

        if (viewKey.equals("enums.drModes.parcelAddressBarcode")) {
        	boolean trackingEnabled = (Boolean) getValue("allowTrackingNumber");
        	allow = allow && !trackingEnabled; // allow quantity is not allowed if tracking # is
        }
        
        if (ShippingConst.ONE_STEP_SHIPPING_CATEGORY.equals(getValue("category"))) {
            allow = false;
        }
        
        boolean oldAllow = (Boolean) getValue("allowQuantity");
        setValue("allowQuantity", allow && isDRWritable());
        
        if (isDRWritable()) {
            int quantity;
            
            if (allow) {
                if (oldAllow) { // allow quantity stays the same
                    quantity = (Integer) getValue("deliverySpec.itemSpecification.quantity");                
                } else {
                	quantity = (Integer) PreferenceHelper.getPreferenceModel().getValue("onCreateShipment.quantity");
                    if (quantity < 1) {
                    	quantity = 1;
                    }
                }
            } else {
                quantity = 1;
            }
            setValue("deliverySpec.itemSpecification.quantity", quantity);
        }
    }
    
	/**
	 * Pricing is offered in the three parcel modes on writable requests, and rate shop only in the
	 * unlabelled and no-barcode ones. If rate shop is chosen where it is not offered, the type
	 * falls back to priceQuote. "allowRateShop" is only written when pricing is allowed.
	 */
	public void updatePricingActions() {
		ViewMode viewMode = (ViewMode) getValue("viewMode");
		String viewKey = viewMode.getKey();
		boolean allowPricing = (viewKey.equals("enums.drModes.parcelAddressBarcode")
				|| viewKey.equals("enums.drModes.parcelAddressNoBarcode")
				|| viewKey
						.equals("enums.drModes.parcelUnlabelled"))
				&& isDRWritable();
		getAction("startPricing").setEnabled(allowPricing);

		boolean allowRateshop = false;
		if (allowPricing) {
			allowRateshop = viewKey.equals("enums.drModes.parcelUnlabelled")
					|| viewKey.equals("enums.drModes.parcelAddressNoBarcode");
			setValue("allowRateShop", allowRateshop);
		}
		
		boolean isRateComparisonSelected = Pricing.rateShop.equals(getPricingTypeValueModel().getValue());
		if (isRateComparisonSelected && !allowRateshop) {
			getPricingTypeValueModel().setValue(Pricing.priceQuote);
		}
	}
	
	/**
	 * Whether the cost centre is also used as item reference 2, taken from the preferences.
	 */
	protected boolean useCostCenterAsItemRef2() {
		
		// Unboxing assumes the preference always holds a Boolean.
		return (Boolean) PreferenceHelper.getPreferenceModel().getValue(
				"additionalInfo.useCostCenterAsItemRef");
	}

	/**
	 * Region and postal code stay editable for Canada and the USA, and for any country when the
	 * item has no label. For example, a labelled item to FR is locked.
	 */
	public void updateAllowRegionAndPostal() {
        CountryCode country = (CountryCode) getValue("deliverySpec.destination.recipient.country");
		boolean isInternational = !CountryCode.CANADA.equals(country)
				&& !CountryCode.USA.equals(country);
		CustomerLabelType clt = (CustomerLabelType) getValue("deliverySpec.itemSpecification.customerLabelType");
		boolean isLabelProvided = clt != CustomerLabelType.NO_LABEL;
		boolean allow = !isInternational || !isLabelProvided;
		setValue("allowRegionAndPostal", allow && isDRWritable());
	}

     /**
     * Check the options constraints and make adjustments to the required options. If an option is omitted then explicitly
     * deselect the option because in some cases omission and an explicit value of false are different.
     *
     * @param lastSet the code of the option that was most recently set (by the user)
     * @return whether any options currently selected were changed
     */
    public boolean processOptions(OptionCode lastSet, boolean includeProduct) {
        // With includeProduct false the processor receives a null product.
        ProductId productID = includeProduct ? (ProductId) getValue("deliverySpec.productId") : null;
        CountryCode countryCode = (CountryCode) getValue("deliverySpec.destination.recipient.country");
        ContractId contractID = (ContractId) getValue("settlementDetails.contractId");
        Set<Option> options = getOptionsForProcessor();

        DROptionProcessor processor = (DROptionProcessor) BeanManager.getBean(BeanManager.BeanNames.shippingOptionsProcessor);
        CustomerLabelType labelType = (CustomerLabelType) getValue("deliverySpec.itemSpecification.customerLabelType");
        ItemType itemType = (ItemType) getValue("deliverySpec.itemSpecification.itemType");
        ProductCategory category = (ProductCategory) getValue("category");
        boolean changed = processor.processOptions(options, lastSet, productID, countryCode, contractID, labelType, itemType, category);
        
        // For the INT_IP products the confirmation option is removed, and the result counts as a
        // change if it was present.
        if (ShippingConst.INT_IP_SURF.equals(productID) || ShippingConst.INT_IP_AIR.equals(productID)) {
            Option dcOption = new Option(ShippingConst.DELIVERY_CONFIRMATION);
            if (options.remove(dcOption)) {
                changed = true;
            }
        }
        
        // Oversized, tube and unpackaged travel as pseudo-options and are taken back out before
        // storing. Oversized is always dropped. A tube or unpackaged option the processor removed
        // clears its flag. One it kept leaves the flag unchanged.
        if (changed) {
            Option os = null;
            Option tube = null;
            Option up = null;
            for (Option opt : options) {
                OptionCode optCode = opt.getCode();
                if (optCode.equals(ShippingConst.OVERSIZED)) {
                    os = opt;
                } else if (optCode.equals(ShippingConst.UNPACKAGED_OPTION)) {
                    up = opt;
                } else if (optCode.equals(ShippingConst.MAILING_TUBE_OPTION)) {
                    tube = opt;
                }
            }

            if (os != null) {
                options.remove(os);
            }
            
            if (tube == null) {
                setValue("deliverySpec.itemSpecification.physicalCharacteristics.mailingTube", false);
            } else {
                options.remove(tube);
            }
            
            if (up == null) {
                setValue("deliverySpec.itemSpecification.physicalCharacteristics.unpackaged", false);
            } else {
                options.remove(up);
            }

            setValue("deliverySpec.options", options);
        }

        return changed;
    }

    /**
     * Get the options in a form usable by the DROptionProcessor.
     * This should be almost the same as the dr's currently selected options.
     *
     * @return the options currently selected in a form useable by the DROptionProcessor
     */
    private Set<Option> getOptionsForProcessor() {
        // A fresh set is used, so the processor's changes reach the bean only through setValue.
        // The three physical-characteristic flags are added as options so the processor can see
        // them.
        Set<Option> options = new HashSet<Option>();
        options.addAll((Set<Option>) getValue("deliverySpec.options"));

        if (Boolean.TRUE.equals(getValue("deliverySpec.itemSpecification.physicalCharacteristics.oversized"))) {
            options.add(new Option(ShippingConst.OVERSIZED));
        }
        if (Boolean.TRUE.equals(getValue("deliverySpec.itemSpecification.physicalCharacteristics.mailingTube"))) {
            options.add(new Option(ShippingConst.MAILING_TUBE_OPTION));
        }
        if (Boolean.TRUE.equals(getValue("deliverySpec.itemSpecification.physicalCharacteristics.unpackaged"))) {
            options.add(new Option(ShippingConst.UNPACKAGED_OPTION));
        }

        return options;
    }

    /**
     * On read-only requests, or when no product is chosen, every state is copied with selection
     * changes disallowed. Bulk edit also drops deliver-to-post-office. The tube and unpackaged
     * flags are then read from the resulting states.
     */
    public void recalculateOptionAvailability(boolean includeProduct) {
    	ProductId productID = (ProductId) getValue("deliverySpec.productId");
        ProductId productIDOrNull = includeProduct ? productID : null;
    	Set<OptionState> avail = getOptionStates(productIDOrNull);
    	if (!isDRWritable() || productID == null) {
            Set<OptionState> avail2 = new HashSet<OptionState>(avail.size());
            for (OptionState entry : avail) {
                avail2.add(new OptionState(entry.getOptionCode(), false, entry.getParentOptionCode(), entry.isMandatory(), entry.getParentValue()));
            }
            avail = avail2;
        }

        if (inBulkEdit) {
            Iterator<OptionState> it = avail.iterator();
            while (it.hasNext()) {
                OptionState optionState = it.next();
                if (optionState.getOptionCode().equals(ShippingConst.DELIVER_TO_POST_OFFICE)) {
                    it.remove();
                }
            }
        } 
        setValue("optionAvailability", avail);

        boolean allowUserSetMailingTube = false;
        boolean allowUserSetUnpackaged = false;
        boolean allowUserSetUnpackagedForScope = false;
        for (OptionState state : avail) {
            if (state.getOptionCode().equals(ShippingConst.MAILING_TUBE_OPTION)) {
                allowUserSetMailingTube = state.isAllowChangeSelection();
            }
            if (state.getOptionCode().equals(ShippingConst.UNPACKAGED_OPTION)) {
                // Unpackaged is allowed for the destination whenever its state is present, even if
                // the user may not change it.
                allowUserSetUnpackagedForScope = true;
                allowUserSetUnpackaged = state.isAllowChangeSelection();
            }

        }
        setValue("allowUserSetMailingTube", allowUserSetMailingTube);
        setValue("allowUserSetUnpackaged", allowUserSetUnpackaged);
        setValue("allowUserSetUnpackagedForDestination", allowUserSetUnpackagedForScope);
    }

    private Set<OptionState> getOptionStates(ProductId productID) {
        DROptionProcessor processor = (DROptionProcessor) BeanManager.getBean(BeanManager.BeanNames.shippingOptionsProcessor);
        Set<Option> options = getOptionsForProcessor();
        CountryCode countryCode = (CountryCode) getValue("deliverySpec.destination.recipient.country");
        ContractId contractID = (ContractId) getValue("settlementDetails.contractId");
        CustomerLabelType labelType = (CustomerLabelType) getValue("deliverySpec.itemSpecification.customerLabelType");
        ItemType itemType = (ItemType) getValue("deliverySpec.itemSpecification.itemType");
        ProductCategory category = (ProductCategory) getValue("category");

        // Same inputs as processOptions, with the product supplied by the caller.
        return processor.getOptionStates(options, productID, countryCode, contractID, labelType, itemType, category);
    }

    protected void updatePhysicalCharacteristics(Container container) {
		// A null container and the inherited NULL_CONTAINER both leave the dimensions unchanged.
		if (container == null || container == NULL_CONTAINER) {
			//if the container is null, just don't do anything
			return;
		}

        // Unit "I" converts each dimension with inTocm and the weight with lbTog. Other units keep
        // the dimensions as given and convert the weight with kgTog; null values are skipped.
        if (container.getUnitOfMeasure().equalsIgnoreCase("I")) {

            // if inches chosen convert to metric
            if (container.getHeight() != null) {
                setValue("deliverySpec.itemSpecification.physicalCharacteristics.height", UnitsUtil.inTocm(container.getHeight(), 1));
            }
            if (container.getWidth() != null) {
                setValue("deliverySpec.itemSpecification.physicalCharacteristics.width", UnitsUtil.inTocm(container.getWidth(), 1));
            }
            if (container.getLength() != null) {
                setValue("deliverySpec.itemSpecification.physicalCharacteristics.length", UnitsUtil.inTocm(container.getLength(), 1));
            }
            if (container.getWeight() != null) {
                setValue("deliverySpec.itemSpecification.physicalCharacteristics.weight", UnitsUtil.lbTog(container.getWeight(), 2));
            }
        } else {
            if (container.getWeight() != null) {
                setValue("deliverySpec.itemSpecification.physicalCharacteristics.weight", UnitsUtil.kgTog(container.getWeight(), 0));
            }
            if (container.getHeight() != null) {
                setValue("deliverySpec.itemSpecification.physicalCharacteristics.height", container.getHeight());
            }
            if (container.getWidth() != null) {
                setValue("deliverySpec.itemSpecification.physicalCharacteristics.width", container.getWidth());
            }
            if (container.getLength() != null) {
                setValue("deliverySpec.itemSpecification.physicalCharacteristics.length", container.getLength());
            }
        }
    }

    @Action(name = ACTION_EDIT_PREDEFINED_GOODS)
    public void editPredefionedGoods(ActionEvent e) {
        // Opens data maintenance for predefined goods, then reloads the list, keeping the current
        // selection.
        BeanManager.getMainModel().openDataMaintenance("datamaintenance.predefinedGood.tree.node.name", ShippingConst.CATEGORY);
        updatePredefinedGoodsListModel();
    }
    
    protected void populateMailingAddress(AddressClient addressClient) {
        // Writes the address book entry through the value models, including both notification
        // emails and the tax id.
        getValueModel("deliverySpec.destination.recipient.customerClientId").setValue(addressClient.getCustomerClientId());
        getValueModel("deliverySpec.destination.recipient.country").setValue(addressClient.getCountryCode());
        getValueModel("deliverySpec.destination.recipient.name").setValue(addressClient.getContactName());
        getValueModel("deliverySpec.destination.recipient.company").setValue(addressClient.getCompanyName());
        getValueModel("deliverySpec.destination.recipient.additionalInfo").setValue(addressClient.getAdditionalInfo());
        getValueModel("deliverySpec.destination.recipient.address1").setValue(addressClient.getAddress1());
        getValueModel("deliverySpec.destination.recipient.address2").setValue(addressClient.getAddress2());
        getValueModel("deliverySpec.destination.recipient.city").setValue(addressClient.getCity());
        getValueModel("deliverySpec.destination.recipient.provState").setValue(addressClient.getProvState());
        getValueModel("deliverySpec.destination.recipient.postalZipCode").setValue(addressClient.getPostalZipCode());
        getValueModel("deliverySpec.destination.recipient.phoneNumber").setValue(addressClient.getContactNumber());
        getValueModel("settlementDetails.taxId").setValue(addressClient.getReceiverVatNumber());
        getValueModel("deliverySpec.notification.clientNotifEmail.email").setValue(addressClient.getPrimaryEmailAddress());
        getValueModel("deliverySpec.notification.clientNotifEmail2.email").setValue(addressClient.getSecondaryEmailAddress());
    }

    public OutletId getPreferredOutletId() {
        return (OutletId) PreferenceHelper.getPreferenceModel().getValue("billingInfo.outlet");
    }
    
    /**
     * The scale counts as present when a weight can be read. If reading fails, a scale that is
     * connected but set up wrongly also counts as present. Any second failure leaves it absent.
     */
    public void refreshScaleInfoPresent() {
        boolean scaleInfoPresent;
        try {
            BeanManager.getScaleAccessService().getWeight();
            scaleInfoPresent = true;
        } catch (Exception e) {
            scaleInfoPresent = false;
            try {
                boolean isScaleConnectButWrongSetting = BeanManager.getScaleAccessService().isScaleConnectButWrongSetting();
                if (isScaleConnectButWrongSetting) {
                    scaleInfoPresent = true;
                }
            } catch (Exception ex) {
                //Ignore
            }
        }
        setValue("enableScaleButton", scaleInfoPresent);
    }

    public MessageIdentifier getDeleteExceptionMessageId() {
        return ApplicationMessages.M8001;
    }
    
    /**
     * Mode 2 is an ADDRESS_ONLY label on a USER_SUPPLIED item; mode 3 below is FULL_LABEL_292 on a
     * USER_SUPPLIED item. Either property being null means no mode.
     */
    private boolean isMode2() {
        if ((getValue("deliverySpec.itemSpecification.customerLabelType") != null) && (getValue("deliverySpec.itemSpecification.itemType") != null)) {
        	if (getValue("deliverySpec.itemSpecification.customerLabelType").equals(CustomerLabelType.ADDRESS_ONLY) && getValue("deliverySpec.itemSpecification.itemType").equals(ItemType.USER_SUPPLIED)) {
        		return true;
        	} 
    	} 
        return false;
    }
    
    private boolean isMode3() {    		
    		if ((getValue("deliverySpec.itemSpecification.customerLabelType") != null) && (getValue("deliverySpec.itemSpecification.itemType") != null)) {   			
            	if (getValue("deliverySpec.itemSpecification.customerLabelType").equals(CustomerLabelType.FULL_LABEL_292) && getValue("deliverySpec.itemSpecification.itemType").equals(ItemType.USER_SUPPLIED)) {
            		return true;
            	} 
        	} 
            return false;
    	
    }

    /**
     * Anything other than Canada or the USA counts as international.
     */
    private boolean isIntlCountry(CountryCode countryCode) {
    	if (!countryCode.equals(CountryCode.CANADA) && !countryCode.equals(CountryCode.USA)) {
    		return true;
    	} 
        return false;
    	
    }
    
    /**
     * For the local-offline category, the five customs actions are set to be enabled offline only
     * when the notification id is ENABLED_DURING_OFFLINE. Other categories change nothing here.
     */
    @Override public void handleDesktopNotification(DesktopNotification notification) {
        super.handleDesktopNotification(notification);

        List<javax.swing.Action> actions = new ArrayList<javax.swing.Action>();
        boolean enabled = ClientNotificationType.ENABLED_DURING_OFFLINE.equals(notification.getMessageIdentifier());

        switch (notification.getCategory()) {
            case DR_LOCAL_OFFLINE:
                actions.add(getAction(ACTION_ADD_TO_LIST));
                actions.add(getAction(ACTION_CLEAR_CUSTOMS));
                actions.add(getAction(ACTION_CREATE_CUSTOM_DETAIL));
                actions.add(getAction(ACTION_EDIT_CUSTOM_DETAIL));
                actions.add(getAction(ACTION_DELETE_CUSTOM_DETAIL));
                break;
            default:
                break;
        }

        for (javax.swing.Action action : actions) {
            if (action != null) {
                ((WrappedAction) action).setEnabledDuringOffline(enabled);
            }
        }
    }
    
    /**
     * Returns M1653 when any message on the request carries that id, otherwise null.
     */
    private ApplicationMessages getMOPMsgId(DeliveryRequest dr) {
		ApplicationMessages mopMsgId = null;
		List<Message> messages = dr.getAllMessages();
		for (Message msg : messages) {
			String msgId = msg.getMessageId();
			if (msgId != null
					&& msgId.equals(ApplicationMessages.M1653
							.getMessageId())) {
				mopMsgId = ApplicationMessages.M1653;
			}
		}
		return mopMsgId;
	}
    
    public String getCovMessage() {
        return this.currentCovMessage;
    }
    
    /**
     * Loads the product's coverage text in French for the Canadian French locale and in English
     * otherwise. It yields null without a bean, product, details or text.
     */
    private void checkForNewCoverageMessageAndMaxCoverage() {
        currentCovMessage = null;
        if (getBean() != null && getBean().getBean() != null) {
            ProductId productId = (getBean().getBean().getDeliverySpec().getProductId());
            if (productId != null) {
                ProductDetails productDetails = BeanManager.getProductService().getProductDetails(productId);
                if (productDetails != null) {
                    ProductInfoText productInfoText = productDetails.getProductInfoText();
                    if (productInfoText != null) {
                        if (BeanManager.getClientState().getLocale().equals(Locale.CANADA_FRENCH)) {
                            currentCovMessage = productInfoText.getDescriptionFr();
                        } else {
                            currentCovMessage = productInfoText.getDescriptionEn();
                        }
                    }
                }
            }
        }
        setValue("coverageMessageAvailable", currentCovMessage);
    }
    
    public void updatePreLabelledFieldEnablement() {
        CountryCode country = (CountryCode) getValue("deliverySpec.destination.recipient.country");
		boolean isUSInternational = !CountryCode.CANADA.equals(country);
		if (isDRWritable() && isMode3()) {
			if (isUSInternational) {
				setValue("allowAddressCity", true);
				setValue("allowAddressLine1", true);
				setValue("allowAddressName", true);
				setValue("allowAddressCompany", true);
				setValue("allowAddressPhone", true);

			} else {
				setValue("allowAddressCity", false);
				setValue("allowAddressLine1", false);
				setValue("allowAddressName", false);
				setValue("allowAddressCompany", false);
				setValue("allowAddressPhone", false);
			}
		}

    }
	
	/**
	 * Lazily created with the dummy and add-info placeholders, sorted like the final list.
	 */
	public SelectionInList<ThirdPartyAccount> getThirdPartyAccountEmptyList() {
		if (thirdPartyAccountSelection == null) {
			List<ThirdPartyAccount> thirdPartyAccountsList = new ArrayList<ThirdPartyAccount>();
			thirdPartyAccountsList.add(new ReconcileEditAdapter.DummyThirdPartyAccountItem());
			thirdPartyAccountsList.add(new ReconcileEditAdapter.AddInfoThirdPartyItem());
			Collections.sort(thirdPartyAccountsList, thirdPartyAccountComparator);
			thirdPartyAccountSelection = new SelectionInList<ThirdPartyAccount>(thirdPartyAccountsList);
		}
		return thirdPartyAccountSelection;
	}
	
	/**
	 * When nothing is selected, tries the mailed-by customer's default account.
	 */
	public SelectionInList<ThirdPartyAccount> getThirdPartyAccountSelection() {
		ThirdPartyAccount selectedThirdPartyAccount = getThirdPartyAccountEmptyList().getSelection();

		if (selectedThirdPartyAccount == null) {
			selectedThirdPartyAccount = getInitialSelectedThirdPartyAccount();
			if (selectedThirdPartyAccount != null) {
				getThirdPartyAccountEmptyList().setValue(selectedThirdPartyAccount);
			}
		}
		return thirdPartyAccountSelection;
	}
	
	/**
	 * Rebuilds from the customer's accounts plus the add-info item, dropping the dummy. If the
	 * customer has no account collection, the list is left as it was.
	 */
	private void updateThirdpartyList() {
        Customer mailedBy = BeanManager.getCustomers().getMailedByCustomer().getBean();
        ThirdPartyAccounts thirdPartyAccounts = BeanManager.getCustomers().getThirdPartyAccounts(mailedBy);
        List<ThirdPartyAccount> thirdPartyAccountsList = new ArrayList<ThirdPartyAccount>(getThirdPartyAccountEmptyList().getList());
        
        if (thirdPartyAccounts != null && thirdPartyAccounts.getThirdPartyAccounts() != null) {
        	thirdPartyAccountsList.clear();
        	thirdPartyAccountsList.addAll(thirdPartyAccounts.getThirdPartyAccounts());
        	thirdPartyAccountsList.add(new ReconcileEditAdapter.AddInfoThirdPartyItem());
            Collections.sort(thirdPartyAccountsList, thirdPartyAccountComparator);
            getThirdPartyAccountEmptyList().setList(thirdPartyAccountsList);
            getThirdPartyAccountSelection();
        }
    }

    private ThirdPartyAccount getInitialSelectedThirdPartyAccount() {
        Customer mailedBy = BeanManager.getCustomers().getMailedByCustomer().getBean();
        ThirdPartyAccount defaultThirdPartyAccount = mailedBy.getDefaultThirdPartyAccount(getThirdPartyAccountEmptyList().getList());
		if (defaultThirdPartyAccount != null) {
			return defaultThirdPartyAccount;
		}
		return null;
    }

    /**
     * On OK the entered account is wrapped, added and selected; on Cancel the selection is
     * cleared.
     */
    public void openThirdPartyAccountDialog() {
		ThirdPartyAccountDialog dialog = new ThirdPartyAccountDialog();        
        ThirdPartyAccountModel newModel = new ThirdPartyAccountModel(new ThirdPartyAccount());
        dialog.setModel(newModel);
        dialog.open();        
        if (!dialog.hasBeenCancelled()) {        	
            ReconcileEditAdapter.UserInfoThirdPartyAccountItem userInfoItem = new ReconcileEditAdapter.UserInfoThirdPartyAccountItem(newModel.getBean());
            addThirdPartyAccount(userInfoItem);
            int selectionIndex = getThirdPartyAccountSelection().getList().indexOf(userInfoItem);
            getThirdPartyAccountSelection().setSelectionIndex(selectionIndex);
        } else {
            getThirdPartyAccountSelection().setSelection(null);
        }
    }
            
    /**
     * Removes every user-entered account wrapper directly from the selection's list.
     */
    public void removeUserThirdPartyAccount() {
        Iterator<ThirdPartyAccount> it = getThirdPartyAccountSelection().getList().iterator();
        while (it.hasNext()){
            ThirdPartyAccount tpa = it.next();
            if (tpa instanceof ReconcileEditAdapter.UserInfoThirdPartyAccountItem) {
                it.remove();
            }
        }
    }
    
    /**
     * Keeps at most one user-entered account and installs a sorted copy of the list.
     */
    public void addThirdPartyAccount(ThirdPartyAccount tpa) {
    	removeUserThirdPartyAccount();
    	List<ThirdPartyAccount> newList = new ArrayList<ThirdPartyAccount>(getThirdPartyAccountSelection().getList());
    	newList.add(tpa);
    	Collections.sort(newList, thirdPartyAccountComparator);
    	getThirdPartyAccountSelection().setList(newList);
    }
    
    public CountryCode getCountrySelected() {
        return countrySelectionInList.getSelection();
    }

    public void clearMaxCoverage() {
        setValue("deliverySpec.itemSpecification.customsSummary.useMaxCoverage",null);
    }
    
    /**
     * For each option whose parent is COV, reads the coverage amount from the parent's view. With
     * an allowed state and operator "GE", an amount at or above the parent value selects and locks
     * the dependent option. For example, 250 against 200 locks it, while 150 only unlocks it and
     * leaves its selection as it is.
     */
    public void processRelatedOptions(String optionAvailability, Map<OptionCode, OptionView> optionCodeToView) { 
    	Set<OptionState> avail = (Set<OptionState>) getValue(optionAvailability);
    	for (OptionState optionState : avail) {            
            if (optionState.getParentOptionCode() != null && optionState.getParentOptionCode().equals(OptionCode.getInstance("COV"))) {
            	CheckBoxAmountCheckBoxOptionView coverageOption = (CheckBoxAmountCheckBoxOptionView) optionCodeToView.get(optionState.getParentOptionCode());
                BigDecimal coverageAmount = coverageOption.getOption().getAmount();
                if (coverageAmount != null) { 
                	OptionView signatureOption = optionCodeToView.get(optionState.getOptionCode());
                    if (optionState.isAllowChangeSelection() && optionState.getOperator().equalsIgnoreCase("GE")) {//if coverage amount reaches the parent value then force the dependent option
                        if (coverageAmount.doubleValue() >= optionState.getParentValue().doubleValue()) {                        	
                        	signatureOption.setSelected(true);
                        	signatureOption.setAllowChangeSelected(false);
                        } else {
                        	signatureOption.setAllowChangeSelected(true);
                        }
                    }
                }
            }
    	}
    }	
    	
}
