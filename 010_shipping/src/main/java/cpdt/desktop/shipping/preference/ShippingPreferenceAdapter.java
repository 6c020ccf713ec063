/*
 * Binds the properties of a shipping preference model to Swing lists using JGoodies
 * SelectionInList objects. Most lists are built lazily on first request and then cached, each tied
 * to a value model for one property path. The three service scopes (DOM, USA, INT) are matched
 * with Canada, USA and GB, both when product lists are built and when options are processed.
 * afterSetBean fills in defaults for the email subject and the return country. updateProductList
 * replaces the product lists with contract-filtered ones. The recalculate methods run the stored
 * option sets through the shipping option processor and write the options and their availability
 * states back into the model.
 */
package cpdt.desktop.shipping.preference;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.client.dr.service.DROptionProcessor;
import cpdt.client.dr.service.OptionState;
import cpdt.desktop.bean.ViewMode;
import cpdt.desktop.fooshi.preference.FooshiPreferenceAdapter;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.converters.ProductConverter;
import cpdt.desktop.pmodel.converters.RegionToStringConverter;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.preference.propertychangehandlers.AllowQuantityChangeHandler;
import cpdt.desktop.shipping.preference.propertychangehandlers.AllowReturnLabelAddrDetailChangeHandler;
import cpdt.desktop.shipping.preference.propertychangehandlers.ContractChangeHandler;
import cpdt.desktop.shipping.preference.propertychangehandlers.CurrencyChangeHandler;
import cpdt.desktop.shipping.preference.propertychangehandlers.DomesticServiceChangeHandler;
import cpdt.desktop.shipping.preference.propertychangehandlers.ExportReasonChangeHandler;
import cpdt.desktop.shipping.preference.propertychangehandlers.InternationalServiceChangeHandler;
import cpdt.desktop.shipping.preference.propertychangehandlers.ProcessPrintBackToDRChangeHandler;
import cpdt.desktop.shipping.preference.propertychangehandlers.RetainCustomsChangeHandler;
import cpdt.desktop.shipping.preference.propertychangehandlers.USAServiceChangeHandler;
import cpdt.desktop.shipping.preference.propertychangehandlers.ViewModeChangeHandler;
import cpdt.desktop.shipping.util.ExportReasonHelper;
import cpdt.desktop.util.AddressIdentifierUtil;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CustomerLabelType;
import cpdt.domain.common.ItemType;
import cpdt.domain.common.NonDelivInstructionsCode;
import cpdt.domain.common.OptionCode;
import cpdt.domain.common.Outlet;
import cpdt.domain.common.ProductId;
import cpdt.domain.currency.Currency;
import cpdt.domain.currency.CurrencySource;
import cpdt.domain.dr.NotificationEmailSubject;
import cpdt.domain.dr.Option;
import cpdt.domain.geography.Region;
import cpdt.domain.preference.AddressIdentifier;
import cpdt.domain.preference.Preference;
import cpdt.domain.product.Product;
import cpdt.domain.product.ProductScope;
import cpdt.domain.shipping.ShippingConst;
import cpdt.domain.shipping.preference.ShippingPreference;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * The adapter that is used for preferences in this module.
 */
public final class ShippingPreferenceAdapter extends FooshiPreferenceAdapter<ShippingPreferenceModel> {

    private static final String CAD = ShippingResourceHelper.getString("combobox.currency.cad");
    private static final String USD = ShippingResourceHelper.getString("combobox.currency.usd");
    private static final String OTHER = ShippingResourceHelper.getString("combobox.currency.other");

    /**
     * Built by getSubjectSelection. initNotificationSubject also uses it to pick a default, so it
     * can be created during afterSetBean before any view asks for it.
     */
    private SelectionInList<NotificationEmailSubject> subjectSelection;
    
    /**
     * Each SelectionInList field below stays null until its getter first runs. After that the same
     * instance is returned, still bound to the value model that was fetched at that time.
     */
    private SelectionInList<String> exportReasonSelectionInList;
    private SelectionInList<String> currencySelectionInList;
    private SelectionInList<AddressIdentifier> shippingLabelAddressSelectionInList;
    private SelectionInList<AddressIdentifier> returnLabelAddressSelectionInList;
    private SelectionInList<AddressIdentifier> codRemLabelAddressSelectionInList;
    
    /**
     * Built by the return-label getters. Unlike the scope service lists, the return service list
     * has no leading null entry.
     */
    private SelectionInList<Product> returnServices;
    private SelectionInList<Region> returnLabelProvinces;

    private SelectionInList<ViewMode> viewModeSelectionInList;
    
    /**
     * One list per scope. Each has a null first element as the empty choice and a ProductConverter
     * as its selection holder. updateProductList relies on that converter when it swaps in new
     * contents.
     */
    private SelectionInList<Product> domesticServices;
    private SelectionInList<Product> usaServices;
    private SelectionInList<Product> internationalServices;
    
    /**
     * Each starts as an empty list bound to the matching non-delivery instructions property of its
     * scope.
     */
    private SelectionInList<NonDelivInstructionsCode> domesticNonDelivInstructsSelectionInList;
    private SelectionInList<NonDelivInstructionsCode> usaNonDelivInstructsSelectionInList;
    private SelectionInList<NonDelivInstructionsCode> internationalNonDelivInstructsSelectionInList;

    /** Used in a message. */
    public static final String UNEXPECT_SCOPE = "Unexpected scope ";
    

    /**
     * Constructor.
     */
    public ShippingPreferenceAdapter() {
        super(ShippingConst.PREFERENCE_CATEGORY);
        // Eleven handlers are registered, one instance of each type, once per adapter.
        registerPropertyChangeHandler(new AllowQuantityChangeHandler());
        registerPropertyChangeHandler(new CurrencyChangeHandler());
        registerPropertyChangeHandler(new ExportReasonChangeHandler());
        registerPropertyChangeHandler(new AllowReturnLabelAddrDetailChangeHandler());
        
        registerPropertyChangeHandler(new ViewModeChangeHandler());

        registerPropertyChangeHandler(new ContractChangeHandler());
        registerPropertyChangeHandler(new DomesticServiceChangeHandler());
        registerPropertyChangeHandler(new USAServiceChangeHandler());
        registerPropertyChangeHandler(new InternationalServiceChangeHandler());
        registerPropertyChangeHandler(new ProcessPrintBackToDRChangeHandler());
        registerPropertyChangeHandler(new RetainCustomsChangeHandler());
    }

    /** {@inheritDoc} */
    public boolean isShipping() {
        return true;
    }

    /** {@inheritDoc} */
    public ResourceMap getResourceMap() {
        return ShippingResourceHelper.getResourceMap();
    }

    /** {@inheritDoc} */
    protected void afterSetBean(ShippingPreferenceModel newBean) {
        super.afterSetBean(newBean);
        initNotificationSubject();   
        initReturnToAddress();       
    }
    
    /**
     * Writes Canada into the return address country only when no country is stored. An existing
     * country, whatever it is, is left alone.
     */
    private void initReturnToAddress() {
        if (getBean() == null) {
            return;
        }
        
        // Default country
        Object returnLabelCountry = getValue("returnLabel.returnAddress.country");
        if (returnLabelCountry == null) {
            setValue("returnLabel.returnAddress.country", CountryCode.CANADA);
        }
    }
    

    /**
     * Retrieves the selection-in-list that is bound to the return services.
     * 
     * @return a <code>SelectionInList</code>.
     */
    @SuppressWarnings("unchecked")
    public SelectionInList<Product> getReturnServicesSelectionInList() {
        // On first call, loads the return products for this adapter's product category. It maps
        // each ProductId to its Product so the converter can translate between the ProductId held
        // in "returnLabel.returnService" and the Product shown in the list. For example, products
        // A (id 1) and B (id 2) give the map {1→A, 2→B}. If two products share an id, the later
        // one wins in the map.
        if (returnServices == null) {
            List<Product> products = new ArrayList<Product>(
                    BeanManager.getProductService().getReturnProducts(getProductCategory()));
            
            Map<ProductId, Product> idToProduct = new HashMap<ProductId, Product>(products.size());
            for (Product product : products) {
                idToProduct.put(product.getId(), product);
            }
            
            ProductConverter productConverter = new ProductConverter(getValueModel("returnLabel.returnService"));
            productConverter.setIdToProduct(idToProduct);
            
            // Raw constructor, hence the unchecked suppression. The list is a separate copy of the
            // loaded products.
            returnServices = new SelectionInList(new ArrayList(products), productConverter);
        }
        
        return returnServices;
    }

    /**
     * Retrieves the selection-in-list that is bound to the provinces.
     * 
     * @return a <code>SelectionInList</code>.
     */
    public SelectionInList<Region> getReturnLabelProvincesSelectionInList() {
        // Lists only the regions of Canada. The same list object is given both to the converter,
        // which maps between a Region and the string stored in
        // "returnLabel.returnAddress.provState", and to the SelectionInList.
        if (returnLabelProvinces == null) {
            List<Region> regions = new ArrayList<Region>(
                    BeanManager.getGeographyService().getRegions(CountryCode.CANADA));
            
            RegionToStringConverter regionValueModel = new RegionToStringConverter(
                    getValueModel("returnLabel.returnAddress.provState"));
            regionValueModel.setRegions(regions);
            
            returnLabelProvinces = new SelectionInList(regions, regionValueModel);
        }
        return returnLabelProvinces;
    }
    
    /**
     * Returns a new list on every call, filled with the current favourite outlets. Callers can add
     * to or remove from it without changing the list the service returned.
     */
    public List<Outlet> getOutlets() {
        List<Outlet> outletList = new ArrayList<Outlet>();
        outletList.addAll(BeanManager.getFavoriteOutletService().getFavoriteOutlets());
        return outletList;
    }
    
    /**
     * Looked up once when the adapter is constructed. If it is null, getCurrencySelectionInList
     * yields an empty list.
     */
    CurrencySource currencySource = BeanManager.getCurrencyService();
    /**
     * Maps a currency code to the text shown by CurrencyRenderer, for example "Euro - EUR" for
     * code EUR with description Euro. Entries are added or overwritten on each currency list build
     * and never removed.
     */
    private HashMap<String, String> descriptionMap = new HashMap<String, String>();
    
    /**
     * Builds the selection-in-list of currency codes and records a display
     * description for each code.
     * 
     * @return a <code>SelectionInList</code>
     */
    public SelectionInList<String> getCurrencySelectionInList() {
        
        // Not cached. Each call reloads the currencies for the client's locale, refreshes
        // descriptionMap and returns a new SelectionInList bound to "customsValues.currency". The
        // list holds only the codes; the readable text comes from descriptionMap through
        // CurrencyRenderer.
        List<String> currencyList = new ArrayList<String>();
        
        if (currencySource != null) {
            List<Currency> temp = currencySource.getCurrencies(BeanManager.getClientState().getLocale()).getCurrencies();
            currencyList.clear();
            for(Currency currency: temp){
                currencyList.add(currency.getCode());
                descriptionMap.put(currency.getCode(), currency.getDescription() + " - " + currency.getCode());
            }
        }
        
        return new SelectionInList(currencyList, getValueModel("customsValues.currency"));
    }
    
    /**
     * A new renderer each call. As an inner class, it reads this adapter's descriptionMap, so it
     * shows whatever descriptions the last currency list build recorded.
     */
    public CurrencyRenderer getCurrencyRenderer() {
        
        return new CurrencyRenderer();
    }
    
    /**
     * A renderer that shows the description of a currency code.
     */
    @SuppressWarnings("unchecked")
    public class CurrencyRenderer extends BasicComboBoxRenderer {

        /**
         * Private, so only the enclosing adapter can create one, through getCurrencyRenderer.
         */
        private CurrencyRenderer() {}

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            // The superclass call sets the colours and selection look. Only the text is replaced
            // afterwards.
            JLabel displayLabel = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected,
                    cellHasFocus);

            // Items are expected to be currency code strings. Any other type would throw
            // ClassCastException here.
            String key = (java.lang.String) value;

            // A code with no entry, including a null value, gives null text, so the cell shows
            // blank.
            String displayValue = descriptionMap.get(key);

            displayLabel.setText(displayValue);
            return displayLabel;
        }
    }
    
    /**
     * Gets the selection-in-list for the export reason.
     * 
     * @return the reason selection-in-list.
     */
    public SelectionInList<String> getExportReasonsSelectionInList() {
        // Built once by ExportReasonHelper and bound to "customsValues.exportReason".
        if (exportReasonSelectionInList == null) {
            ValueModel model = getValueModel("customsValues.exportReason");
            exportReasonSelectionInList = ExportReasonHelper.getReasonsForExportSelectionInList(model, true);
        }
        return exportReasonSelectionInList;
    }

    /**
     * Updates the reason state, that is whether a custom reason is allowed.
     * @param exportReasonCode the export reason code.
     */
    public void updateReasonForExportState(String exportReasonCode) {
        // A custom reason is allowed only when the code equals the helper's "other" code. For any
        // other code, null included, the stored custom reason text is cleared and allowOtherReason
        // becomes false. The comparison is made on the helper's code, so a null argument is simply
        // treated as "not other".
        boolean allowOther = true;
        if (!ExportReasonHelper.getOtherExportReasonCode().equals(exportReasonCode)) {
            setValue("customsValues.otherExportReason", null);
            allowOther = false;
        }
        setValue("allowOtherReason", allowOther);
    }
    
    /**
     * Updates whether currency conversion is allowed and whether CAD
     * conversion rate is allowed.
     * 
     * @param currencyCode the code of the currency.
     */
    public void updateCurrencyState(String currencyCode) {

        // Conversion is enabled for any non-null code other than "CAD". The comparison is
        // case-sensitive. For example, "USD" sets allowCustomsCurrencyConversion to true. Both
        // "CAD" and null clear the stored CAD conversion rate and disable conversion.
        if (!"CAD".equals(currencyCode) && currencyCode != null) {
            setValue("allowCustomsCurrencyConversion", true);
        } else {
            setValue("customsValues.cadConversionRate", null);
            setValue("allowCustomsCurrencyConversion", false);
        }
    }

    /** {@inheritDoc} */
    public ShippingPreferenceModel putInPreferenceModel(Preference preferences) {

        // Null is rejected with NullPointerException before the type check, which rejects any
        // non-ShippingPreference with IllegalArgumentException. Each call wraps the preference in
        // a new model.
        if (preferences == null) {
            throw new NullPointerException("The customer preferences must be supplied");
        }
        if (!(preferences instanceof ShippingPreference)) {
            throw new IllegalArgumentException("Wrong type of customer preference object");
        }

        return new ShippingPreferenceModel((ShippingPreference) preferences);
    }

    /**
     * On first call, lists every NotificationEmailSubject constant in declaration order and binds
     * the list to "requestDelUpdates.emailSubject".
     */
    public SelectionInList<NotificationEmailSubject> getSubjectSelection() {
        
        if (subjectSelection == null) {

            List<NotificationEmailSubject> subjects = new ArrayList<NotificationEmailSubject>();
            for (NotificationEmailSubject subject : NotificationEmailSubject.values()) {
                subjects.add(subject);
            }

            ValueModel subjectVM = getValueModel("requestDelUpdates.emailSubject");

            subjectSelection = new SelectionInList<NotificationEmailSubject>(subjects, subjectVM);
        }
        return subjectSelection;
    }

    /**
     * When no subject is stored, selecting index 0 makes the SelectionInList write the first enum
     * constant into the bound property. A subject that is already set is kept.
     */
    private void initNotificationSubject() {
        
        if (getBean() == null) {
            return;
        }

        NotificationEmailSubject subject = (NotificationEmailSubject) getValue("requestDelUpdates.emailSubject");
        if (subject == null) {
            getSubjectSelection().setSelectionIndex(0);
        }
    }
    
    /**
     * Retrieves the selection-in-list that is bound to the shipping label address
     * identifier.
     * 
     * @return a <code>SelectionInList</code>.
     */
    public SelectionInList<AddressIdentifier> getShippingLabelAddressSelectionInList() {
        // Binds the customer-site address identifiers to "shippingLabel.addressIdentifier". When
        // the stored value matches no list entry, including null, Customer is selected, which
        // writes it into the model. This defaulting happens only when the list is first created.
        if (shippingLabelAddressSelectionInList == null) {
            ValueModel model = getValueModel("shippingLabel.addressIdentifier");
            shippingLabelAddressSelectionInList = new SelectionInList<AddressIdentifier>(
                    AddressIdentifierUtil.getCustomerSiteAddressIdList(), model);

            if (!shippingLabelAddressSelectionInList.hasSelection()) {
                shippingLabelAddressSelectionInList.setSelection(AddressIdentifier.Customer);
            }
        }
        return shippingLabelAddressSelectionInList;
    }

    /**
     * Retrieves the selection-in-list that is bound to the return address identifier.
     * 
     * @return a <code>SelectionInList</code>.
     */
    public SelectionInList<AddressIdentifier> getReturnLabelAddressSelectionInList() {
        // Same binding pattern for the return label, but with the use-from-specific list and no
        // default selection.
        if (returnLabelAddressSelectionInList == null) {
            ValueModel model = getValueModel("returnLabel.addressIdentifier");
            returnLabelAddressSelectionInList = new SelectionInList<AddressIdentifier>(
                    AddressIdentifierUtil.getUseFromSpecificAddressIdList(), model);
        }
        return returnLabelAddressSelectionInList;
    }
    
    
    /**
     * Retrieves the selection-in-list that is bound to the view mode.
     * 
     * @return a <code>SelectionInList</code>.
     */
    public SelectionInList<ViewMode> getViewModeSelectionInList() {
        if (viewModeSelectionInList == null) {

            // The SMB flag is read only when the list is first built. Because the list is cached,
            // a later change in customer type does not reshape it.
            boolean isSMBCustomer = BeanManager.getCustomerService().isSMBCustomer();
            ValueModel model = getValueModel("viewMode");
            
            viewModeSelectionInList = ShippingResourceHelper.getDRModeSelectionInList(model, isSMBCustomer);
        }

        return viewModeSelectionInList;
    }
    
    
    /**
     * Updates whether or not the return label address detail private data is allowed
     * or not.
     *  
     * @param addressIdentifier the selected address identifier.
     */
    public void updateReturnLabelAddressControlState(AddressIdentifier addressIdentifier) {
        // Only Specific enables the return address detail fields. Null or any other identifier
        // disables them. The equals is called on the constant, so null does not throw.
        boolean enable = AddressIdentifier.Specific.equals(addressIdentifier);
        setValue("allowReturnLabelAddressDetail", enable);
    }
    
    /**
     * Updates whether or not the cod remit labeladdress detail private data is allowed
     * or not.
     *  
     * @param addressIdentifier the selected address identifier.
     */
    public void updateCodRemLabelAddressControlState(AddressIdentifier addressIdentifier) {
        // Same rule as the return label: only Specific sets allowCodRemLabelAddressDetail to true.
        boolean enable = AddressIdentifier.Specific.equals(addressIdentifier);
        setValue("allowCodRemLabelAddressDetail", enable);
    }
    
    
    /**
     * Cast from the billing contract number property. Whatever value is stored, null included, is
     * passed on to the product service and the option processor.
     */
    private ContractId getContractID() {
        return (ContractId) getValue("billingInfo.contractNumber");
    }
    
    
    /////////////////////////////////////////////////////////////////////
    // Domestic
    /////////////////////////////////////////////////////////////////////
    
    
    /**
     * Retrieves the selection-in-list that is bound to the domestic services.
     * 
     * @return a <code>SelectionInList</code>.
     */
    @SuppressWarnings("unchecked")
    private SelectionInList<Product> getDomesticServiceList() {
        // The first build uses the two-argument product query, which takes no contract.
        // updateProductList later replaces the contents with the contract-aware query. A null is
        // put in front as the empty choice; for example, products [P1, P2] become [null, P1, P2].
        // The map lets the converter resolve the ProductId stored in
        // "servicesAndOptions.domesticProductId".
        if (domesticServices == null) {
            List<Product> products = new ArrayList<Product>(
                    BeanManager.getProductService().getProducts(getProductCategory(), CountryCode.CANADA));
            
            Map<ProductId, Product> idToProduct = new HashMap<ProductId, Product>(products.size());
            for (Product product : products) {
                idToProduct.put(product.getId(), product);
            }
            
            ProductConverter productConverter = new ProductConverter(
                    getValueModel("servicesAndOptions.domesticProductId"));
            productConverter.setIdToProduct(idToProduct);
            
            List<Product> list = new ArrayList<Product>(products);
            list.add(0, null);
            domesticServices = new SelectionInList(list, productConverter);
        }
        
        return domesticServices;
    }
    
    /**
     * Retrieves the (live) list of domestic non delivery instructions. 
     * Returns an empty list if no options are set. 
     * 
     * @return the (live) list of non del instructs.
     */
    private SelectionInList<NonDelivInstructionsCode> getDomesticNonDelivInstructionsSelectionInList() {
        // Starts empty and is bound to the domestic non-delivery instructions property. This class
        // never fills the list's items.
        if (domesticNonDelivInstructsSelectionInList == null) {
            ValueModel model = getValueModel("servicesAndOptions.domesticNonDeliveryInstructions");
            
            domesticNonDelivInstructsSelectionInList = new SelectionInList(new ArrayList(), model);
        }
        return domesticNonDelivInstructsSelectionInList;
    }
    

    /////////////////////////////////////////////////////////////////////
    // United States
    /////////////////////////////////////////////////////////////////////

    /**
     * Retrieves the selection-in-list that is bound to the United States of America services.
     * 
     * @return a <code>SelectionInList</code>.
     */
    @SuppressWarnings("unchecked")
    private SelectionInList<Product> getUSAServiceList() {
        // Same construction as the domestic list, using the USA products and the
        // "servicesAndOptions.usaProductId" property.
        if (usaServices == null) {
            List<Product> products = new ArrayList<Product>(
                    BeanManager.getProductService().getProducts(getProductCategory(), CountryCode.USA));
            
            Map<ProductId, Product> idToProduct = new HashMap<ProductId, Product>(products.size());
            for (Product product : products) {
                idToProduct.put(product.getId(), product);
            }
            
            ProductConverter productConverter = new ProductConverter(
                    getValueModel("servicesAndOptions.usaProductId"));
            productConverter.setIdToProduct(idToProduct);
            
            List<Product> list = new ArrayList<Product>(products);
            list.add(0, null);
            usaServices = new SelectionInList(list, productConverter);
        }
        
        return usaServices;
    }
    
    /**
     * Retrieves the (live) list of usa non delivery instructions. 
     * Returns an empty list if no options are set. 
     * 
     * @return the (live) list of non del instructs. 
     */
    private SelectionInList<NonDelivInstructionsCode> getUSANonDelivInstructionsSelectionInList() {
        // Starts empty and is bound to the USA non-delivery instructions property.
        if (usaNonDelivInstructsSelectionInList == null) {
            ValueModel model = getValueModel("servicesAndOptions.usaNonDeliveryInstructions");
            
            usaNonDelivInstructsSelectionInList = new SelectionInList(new ArrayList(), model);
        }
        return usaNonDelivInstructsSelectionInList;
    }

    /////////////////////////////////////////////////////////////////////
    // International
    /////////////////////////////////////////////////////////////////////

    /**
     * Retrieves the selection-in-list that is bound to the services.
     * 
     * @return a <code>SelectionInList</code>.
     */
    @SuppressWarnings("unchecked")
    private SelectionInList<Product> getInternationalServiceList() {
        // International products are loaded with CountryCode.GB, the same country that
        // updateProductList and the option methods use for the INT scope.
        if (internationalServices == null) {
            List<Product> products = new ArrayList<Product>(
                    BeanManager.getProductService().getProducts(getProductCategory(), CountryCode.GB));
            
            Map<ProductId, Product> idToProduct = new HashMap<ProductId, Product>(products.size());
            for (Product product : products) {
                idToProduct.put(product.getId(), product);
            }
            
            ProductConverter productConverter = new ProductConverter(
                    getValueModel("servicesAndOptions.internationalProductId"));
            productConverter.setIdToProduct(idToProduct);
            
            List<Product> list = new ArrayList<Product>(products);
            list.add(0, null);
            internationalServices = new SelectionInList(list, productConverter);
        }
        
        return internationalServices;
    }
    
    /**
     * Retrieves the (live) list of international non delivery instructions. 
     * Returns an empty list if no options are set. 
     * 
     * @return the (live) list of international non del instructs. 
     */
    private SelectionInList<NonDelivInstructionsCode> getInternationalNonDelivInstructionsSelectionInList() {
        // Starts empty and is bound to the international non-delivery instructions property.
        if (internationalNonDelivInstructsSelectionInList == null) {
            ValueModel model = getValueModel("servicesAndOptions.internationalNonDeliveryInstructions");

            internationalNonDelivInstructsSelectionInList = new SelectionInList(new ArrayList(), model);
        }
        return internationalNonDelivInstructsSelectionInList;
    }


    
    /////////////////////////////////////////////////////////////////////
    // General
    /////////////////////////////////////////////////////////////////////
    
  
    /**
     * Retrieves the list of services based on the scope.
     * 
     * @param scope the scope.
     * @return the list of selectable products.
     */
    public SelectionInList<Product> getServiceList(ProductScope scope) {
        // A null scope fails with NullPointerException from the enum switch. Any unhandled
        // constant fails with IllegalArgumentException.
        switch (scope) {
            case DOM: return getDomesticServiceList();
            case USA: return getUSAServiceList();
            case INT: return getInternationalServiceList();
            default:
                throw new IllegalArgumentException(UNEXPECT_SCOPE + scope);
        }
    }

    /**
     * Retrieves the list of not delivery instructions based on the scope.
     * 
     * @param scope the scope.
     * @return the list of selectable not delivery instructions.
     */
    public SelectionInList<NonDelivInstructionsCode> getNonDelivInstructionsSelectionInList(ProductScope scope) {
        // Same dispatch and failure rules as getServiceList, for the non-delivery instruction
        // lists.
        switch (scope) {
            case DOM: return getDomesticNonDelivInstructionsSelectionInList();
            case USA: return getUSANonDelivInstructionsSelectionInList();
            case INT: return getInternationalNonDelivInstructionsSelectionInList();
            default:
                throw new IllegalArgumentException(UNEXPECT_SCOPE + scope);
        }
    }
    
    
    /**
     * Refreshes the three scopes in the order DOM, USA, INT. Lists not yet built are created on
     * the way by getServiceList.
     */
    public void updateProductList() {
        updateProductList(ProductScope.DOM);
        updateProductList(ProductScope.USA);
        updateProductList(ProductScope.INT);
    }
    
    /**
     * Maps the scope to its country, then reloads the products with the current contract id. The
     * selection holder cast holds because every scope list is built with a ProductConverter. The
     * converter's id map is replaced before setList, so when the new list is installed the
     * converter already resolves ids against the newly loaded products. The leading null entry is
     * kept, as in the first build.
     */
    private void updateProductList(ProductScope scope) {
        
        CountryCode countryCode;
        switch (scope) {
            case DOM: countryCode = CountryCode.CANADA; break;
            case USA: countryCode = CountryCode.USA; break;
            case INT: countryCode = CountryCode.GB; break;
            default:
                throw new IllegalArgumentException(UNEXPECT_SCOPE + scope);
        }

        SelectionInList<Product> selInList = getServiceList(scope);
        ProductConverter productConverter = (ProductConverter) selInList.getSelectionHolder();

        List<Product> products = new ArrayList<Product>(BeanManager.getProductService().getProducts(getProductCategory(),
                countryCode, getContractID()));
        
        Map<ProductId, Product> idToProduct = new HashMap<ProductId, Product>(products.size());
        for (Product product : products) {
            idToProduct.put(product.getId(), product);
        }
        productConverter.setIdToProduct(idToProduct);
        
        List<Product> list = new ArrayList<Product>(products);
        list.add(0, null);
        selInList.setList(list);
    }


    /**
     * Recalculates options and their availability for DOM, USA and INT in turn.
     */
    @SuppressWarnings("unchecked")
    public void recalculateOptions() {
        recalculateOptions(ProductScope.DOM);
        recalculateOptions(ProductScope.USA);
        recalculateOptions(ProductScope.INT);
    }


    /**
     * When no product is selected for the scope, the stored options are replaced with an empty
     * set. Then processOptions runs with no last-set option and the product included. Availability
     * is computed last, because it reads the options that processOptions may just have written.
     */
    @SuppressWarnings("unchecked")
    public void recalculateOptions(ProductScope scope) {

        String serviceProp, optionsProp;
        switch (scope) {
            case DOM: 
                serviceProp = "servicesAndOptions.domesticProductId";
                optionsProp = "servicesAndOptions.domesticOptions";
                break;
            case USA: 
                serviceProp = "servicesAndOptions.usaProductId";
                optionsProp = "servicesAndOptions.usaOptions";
                break;
            case INT: 
                serviceProp = "servicesAndOptions.internationalProductId";
                optionsProp = "servicesAndOptions.internationalOptions";
                break;
            default:
                throw new IllegalArgumentException(UNEXPECT_SCOPE + scope);
        }
        
        // Now we have the property strings.
        // If no product code selected, then all options are cleared in the UI, so reflect this here.
        ProductId productSelection = (ProductId) getValue(serviceProp);
        if (productSelection == null) {
            setValue(optionsProp, new HashSet());
        }

        processOptions(scope, null, true);
        recalculateOptionAvailability(scope, true);
    }
    
    
   
    
    
    /**
     * Sends a copy of the scope's stored options to the shipping option processor, along with the
     * product (or null when includeProduct is false), the country, the contract, NO_LABEL,
     * USER_SUPPLIED and the product category. The processor works on that copy. Only when it
     * reports a change are the oversized, unpackaged and mailing tube options removed from the
     * copy, and the copy stored. When nothing changed, the model is left untouched. Returns the
     * processor's change flag.
     */
    @SuppressWarnings("unchecked")
    public boolean processOptions(ProductScope scope, OptionCode lastSet, boolean includeProduct) {
        
        String serviceProp, optionsProp;
        CountryCode countryCode;
        switch (scope) {
            case DOM:
                serviceProp = "servicesAndOptions.domesticProductId";
                optionsProp = "servicesAndOptions.domesticOptions";
                countryCode = CountryCode.CANADA;
                break;
            case USA:
                serviceProp = "servicesAndOptions.usaProductId";
                optionsProp = "servicesAndOptions.usaOptions";
                countryCode = CountryCode.USA;
                break;
            case INT:
                serviceProp = "servicesAndOptions.internationalProductId";
                optionsProp = "servicesAndOptions.internationalOptions";
                countryCode = CountryCode.GB;
                break;
            default:
                throw new IllegalArgumentException(UNEXPECT_SCOPE + scope);
        }

        ProductId productID = includeProduct ? (ProductId) getValue(serviceProp) : null;
        Set<Option> options = getOptionsForProcessor(scope);
        

        DROptionProcessor processor = (DROptionProcessor) BeanManager.getBean(
                BeanManager.BeanNames.shippingOptionsProcessor);
        boolean changed = processor.processOptions(options, lastSet, productID, countryCode,
                getContractID(), CustomerLabelType.NO_LABEL, ItemType.USER_SUPPLIED, getProductCategory());
        
        if (changed) {
            
            // Ensure the oversized, unpackaged and mailing tube options are NOT in the options.
            for (Iterator<Option> it = options.iterator(); it.hasNext();) {
                Option opt = it.next();
                OptionCode optCode = opt.getCode();
                if (optCode.equals(ShippingConst.OVERSIZED) ||
                    optCode.equals(ShippingConst.UNPACKAGED_OPTION) ||
                    optCode.equals(ShippingConst.MAILING_TUBE_OPTION)) {
                    it.remove();
                }
            }

            setValue(optionsProp, options);
        }
        
        return changed;
    }
    
    
    /**
     * Always returns a new set: a copy of the stored options, or an empty set when none are
     * stored. Callers may change it without altering the model's set in place.
     */
    private Set<Option> getOptionsForProcessor(ProductScope scope) {

        String optionsProp;
        switch (scope) {
            case DOM: optionsProp = "servicesAndOptions.domesticOptions"; break;
            case USA: optionsProp = "servicesAndOptions.usaOptions"; break;
            case INT: optionsProp = "servicesAndOptions.internationalOptions"; break;
            default:
                throw new IllegalArgumentException(UNEXPECT_SCOPE + scope);
        }
        
        Set<Option> options = (Set<Option>) getValue(optionsProp);
        if (options == null) {
            return new HashSet<Option>();
        }
        else {
            return new HashSet<Option>(options);
        }
    }
    
    
    /**
     * Asks the processor for option states based on the stored options and the product (or null
     * when includeProduct is false). It drops the deliver-to-post-office state and stores the
     * result in the scope's optionAllowedStates property. The product check that disables options
     * uses the stored product whatever includeProduct is.
     */
    public void recalculateOptionAvailability(ProductScope scope, boolean includeProduct) {
        
        DROptionProcessor processor = (DROptionProcessor) BeanManager.getBean(
                BeanManager.BeanNames.shippingOptionsProcessor);
        
        @SuppressWarnings("unchecked")
        Set<Option> options = getOptionsForProcessor(scope);

        String serviceProp;
        CountryCode countryCode;
        String optionAvailabilityProp;
        switch (scope) {
            case DOM:
                serviceProp = "servicesAndOptions.domesticProductId";
                countryCode = CountryCode.CANADA;
                optionAvailabilityProp = "domesticServiceOptionsSupport.optionAllowedStates";
                break;
            case USA: 
                serviceProp = "servicesAndOptions.usaProductId";
                countryCode = CountryCode.USA;
                optionAvailabilityProp = "usaServiceOptionsSupport.optionAllowedStates";
                break;
            case INT:
                serviceProp = "servicesAndOptions.internationalProductId";
                countryCode = CountryCode.GB;
                optionAvailabilityProp = "internationalServiceOptionsSupport.optionAllowedStates";
                break;
            default:
                throw new IllegalArgumentException(UNEXPECT_SCOPE + scope);
        }
        
        
        ProductId productID = (ProductId) getValue(serviceProp);
        ProductId productIDOrNull = includeProduct ? productID : null;
        
        // Deliver to post office is not offered in the preferences.
        
        Set<OptionState> avail = processor.getOptionStates(
                options, productIDOrNull, countryCode, getContractID(), CustomerLabelType.NO_LABEL, 
                ItemType.USER_SUPPLIED, getProductCategory());
        
        // Removes the state through the iterator, so the set that gets stored has no
        // deliver-to-post-office entry.
        for (Iterator<OptionState> it = avail.iterator(); it.hasNext();) {
            OptionState optionState = it.next();
            OptionCode optionCode = optionState.getOptionCode();
            if (optionCode.equals(ShippingConst.DELIVER_TO_POST_OFFICE)) {
                it.remove();
            }
        }
        
        // If product is null then disable the options.
        if (productID == null) {
 
            // With no product stored, each state is copied as disabled; for example, {A: true, B:
            // false} becomes {A: false, B: false}. The option codes are kept so the view still
            // knows which options exist.
            Set<OptionState> avail2 = new HashSet<OptionState>(avail.size());
            for (OptionState entry : avail) {
                avail2.add(new OptionState(entry.getOptionCode(), false));
            }
            avail = avail2;
        }
            
        setValue(optionAvailabilityProp, avail);
    }
    
    
    
    /**
     * If the view returns to the list after printing, clearing customs is not allowed. Otherwise
     * it is allowed only when customs data is not retained. For example, backToDrList false and
     * retainCustoms false allow clearing. Whenever clearing is not allowed, clearCustomsData is
     * forced to false. Both properties are unboxed, so a null in either throws
     * NullPointerException.
     */
    public void updateAllowClearCustoms() {

        boolean allowClearCustoms;

        boolean returnToDRListAfterPrint = 
            (Boolean) getValue("onProcessPrint.backToDrList");
        
        boolean retainCustomsData = 
            (Boolean) getValue("onProcessPrint.retainCustoms");

        if (returnToDRListAfterPrint) {
            // If the user will leave the screen automatically after processing the
            // print job, then don't allow the customs data to be cleared.
            allowClearCustoms = false;
        }
        else {
            allowClearCustoms = !retainCustomsData;
        }
        if (!allowClearCustoms) {
            setValue("onProcessPrint.clearCustomsData", Boolean.FALSE);
        }

        setValue("allowClearCustoms", allowClearCustoms);
    }
}
