/*
 * Resets everything that depends on a delivery request's recipient country: customs, return label,
 * tax id, address, region list, service and options, pricing actions and CIF. A user change runs
 * the full sequence, which clears the postal code and province and picks a service from
 * preferences. Loading a bean only rebuilds the region list first. Afterwards it refreshes
 * customs, print options, tax, pricing, region-and-postal permission and CIF, and it leaves the
 * address, service and pre-labelled fields as they were loaded.
 */
package cpdt.desktop.shipping.pmodel.dr.propertychangehandlers;

import com.jgoodies.binding.list.SelectionInList;

import cpdt.desktop.comparators.I18dDescriptionComparator;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.converters.RegionToStringConverter;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.shipping.PreferenceHelper;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;
import cpdt.desktop.shipping.pmodel.dr.ShippingPModelPropConstants;
import cpdt.desktop.shipping.preference.ShippingPreferenceModel;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.ItemType;
import cpdt.domain.common.NonDelivInstructionsCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductId;
import cpdt.domain.dr.Option;
import cpdt.domain.geography.Region;
import cpdt.domain.product.Product;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Handles automated actions necessary based on the selected country
 */
public class CountryChangeHandler extends PropertyChangeHandler<ShippingDRModel, ShippingDREditAdapter> {
    /**
     * A single comparator is shared by all instances and reused for every region sort.
     */
    private static I18dDescriptionComparator regionSorter;


    static {
    	regionSorter = new I18dDescriptionComparator();
    }

    public String getPropertyName() {
        return "deliverySpec.destination.recipient.country";
    }

    /**
     * Handler for when a country value is applied in the DR editor screen.
     */
    @Override
    public void propertyChanged(ShippingDREditAdapter adapter, Object oldValue, Object newValue) {
        CountryCode countryCode = (CountryCode) newValue;
        CountryCode oldCountryCode = (CountryCode) oldValue;
        // A non-Canadian destination, including null, may need a customs summary, while a Canadian
        // one clears the max coverage setting.
        if (!CountryCode.CANADA.equals(countryCode)) {
            adapter.populateCustomSummaryIfNeeded();
        } else {
            adapter.clearMaxCoverage();
        }
        processCustoms(adapter);
        initPrintOptionsOnCountryChange(adapter);
        processTax(adapter, countryCode);
        processAddress(adapter, countryCode);
        processService(adapter, oldCountryCode, countryCode);
        adapter.updatePricingActions();
        adapter.updateAllowRegionAndPostal();
        adapter.updatePreLabelledFieldEnablement();
        adapter.updateCIF();
    }

    @Override
    public void beforeSetBean(ShippingDREditAdapter adapter,
            ShippingDRModel newBean, Object value) {
        initRegionsList(adapter, (CountryCode) value);
    }

    @Override
    public void afterSetBean(ShippingDREditAdapter adapter,
            ShippingDRModel newBean, Object value) {
        // Unlike a user change, a Canadian country here does not clear the max coverage, and the
        // loaded address and service are kept.
        CountryCode countryCode = (CountryCode) value;
        if (!CountryCode.CANADA.equals(countryCode)) {
            adapter.populateCustomSummaryIfNeeded();
        }
        processCustoms(adapter);
        initPrintOptionsOnCountryChange(adapter);
        processTax(adapter, countryCode);
        adapter.updatePricingActions();
        adapter.updateAllowRegionAndPostal();
        adapter.updateCIF();
    }

    private void processService(final ShippingDREditAdapter bean, CountryCode prevCountry, CountryCode newCountry) {
        ItemType itemType = (ItemType) bean.getValue("deliverySpec.itemSpecification.itemType");
        // Only user-supplied items get their service reset; other item types keep the product and
        // options they already have.
        if (itemType != ItemType.USER_SUPPLIED) {
            return;
        }
        ContractId contractID = (ContractId) bean.getValue("settlementDetails.contractId");
        ProductCategory category = (ProductCategory) bean.getValue("category");
        // The contract is passed as both the old and the new contract, because only the country
        // changed.
        bean.updateProductList(prevCountry, newCountry, contractID, contractID, false, category);
        ProductId newProductID;
        Set<Option> newOptions;
        NonDelivInstructionsCode newNonDeliveryInstruction;
        if (newCountry == null) {
            newProductID = null;
            newOptions = new HashSet<Option>();
            newNonDeliveryInstruction = null;
        } else {// We select the service and options from preferences.
            Set<Option> prefOptions;
            ShippingPreferenceModel prefs = PreferenceHelper.getPreferenceModel();
            // Canada and the USA use their own preference sets as they are; only the international
            // preferred product is checked against the products offered for the country, contract
            // and category.
            if (CountryCode.CANADA.equals(newCountry)) {
                newProductID = (ProductId) prefs.getValue("servicesAndOptions.domesticProductId");
                prefOptions = (Set<Option>) prefs.getValue("servicesAndOptions.domesticOptions");
                newNonDeliveryInstruction = (NonDelivInstructionsCode) prefs.getValue("servicesAndOptions.domesticNonDeliveryInstructions");
            } else if (CountryCode.USA.equals(newCountry)) {
                newProductID = (ProductId) prefs.getValue("servicesAndOptions.usaProductId");
                prefOptions = (Set<Option>) prefs.getValue("servicesAndOptions.usaOptions");
                newNonDeliveryInstruction = (NonDelivInstructionsCode) prefs.getValue("servicesAndOptions.usaNonDeliveryInstructions");
            } else {
                newProductID = (ProductId) prefs.getValue("servicesAndOptions.internationalProductId");
                // For example, if the preferred international product is not among the products
                // returned for the new country, the product, options and instruction all fall back
                // to empty.
                if (newProductID == null || !productAllowedForCountry(newProductID, newCountry, contractID, category)) {
                    newProductID = null;
                    prefOptions = new HashSet<Option>();
                    newNonDeliveryInstruction = null;
                } else {
                    prefOptions = (Set<Option>) prefs.getValue("servicesAndOptions.internationalOptions");
                    newNonDeliveryInstruction = (NonDelivInstructionsCode) prefs.getValue("servicesAndOptions.internationalNonDeliveryInstructions");
                }
            }
            // The preference option set is iterated directly, so it must be non-null whenever a
            // preference branch supplies it; each option is added through copy().
            newOptions = new HashSet<Option>();
            for (Option opt : prefOptions) {
                newOptions.add(opt.copy());
            }
        }
        bean.setValue("deliverySpec.productId", newProductID);
        bean.setValue("deliverySpec.options", newOptions);
        // The product and options are always written, but the instruction only when it is
        // non-null, so a null country or a rejected product keeps the current instruction.
        if (newNonDeliveryInstruction != null) {
            bean.setValue("deliverySpec.nonDelivInstructions", newNonDeliveryInstruction);
        }
        bean.recalculateOptions();
    }

    private boolean productAllowedForCountry(ProductId productId, CountryCode newCountryCode, ContractId contractId, ProductCategory category) {
        Collection<Product> products = BeanManager.getProductService().getProducts(category, newCountryCode, contractId);
        for (Product product : products) {
            if (productId.equals(product.getId())) {
                return true;
            }
        }
        return false;
    }

    private void initRegionsList(ShippingDREditAdapter adapter, CountryCode countryCode) {
        SelectionInList<Region> regionSelectionInList = adapter.getRegionSelectionInList();
        RegionToStringConverter regionValueModel = adapter.getRegionValueModel();
        List<Region> regions;
        // Only Canada and the USA get a region list, sorted with regionSorter; any other country
        // or null gives an empty list.
        if (countryCode != null && (CountryCode.CANADA.equals(countryCode) || CountryCode.USA.equals(countryCode))) {
            regions = getRegionList(countryCode);
        } else {
            regions = new ArrayList<Region>();
        }
        // The list is cleared first so regions from the previous country never remain, and the
        // converter is given the same regions that are added.
        regionSelectionInList.getList().clear();
        regionValueModel.setRegions(regions);
        regionSelectionInList.getList().addAll(regions);
    }

    private List<Region> getRegionList(CountryCode countryCode) {
        final Collection<Region> regions = BeanManager.getGeographyService().getRegions(countryCode);
        // The regions are fetched again on every call and not cached, unlike the customs country
        // handler.
        List<Region> regionList = new ArrayList<Region>(regions);
        Collections.sort(regionList, regionSorter);
        return regionList;
    }

    private void processAddress(ShippingDREditAdapter adapter, CountryCode countryCode) {
        // The postal code and province are cleared before the region list is rebuilt, so values
        // from the old country do not carry over.
        adapter.setValue("deliverySpec.destination.recipient.postalZipCode", null);
        adapter.setValue("deliverySpec.destination.recipient.provState", null);
        initRegionsList(adapter, countryCode);
    }

    private void processTax(ShippingDREditAdapter bean, CountryCode countryCode) {
        // A Canadian destination clears the tax id and blocks editing; any other destination
        // allows editing only while the request is writable. For example, the USA with a read-only
        // request gives false but keeps the tax id.
        boolean allowTaxID = !CountryCode.CANADA.equals(countryCode);
        if (!allowTaxID) {
            bean.setValue("settlementDetails.taxId", null);
        }
        bean.setValue(ShippingPModelPropConstants.PROP_ALLOW_CHANGE_TAX_ID, allowTaxID && bean.isDRWritable());
    }

    private void initPrintOptionsOnCountryChange(ShippingDREditAdapter adapter) {
        adapter.updateReturnLabelEnablement();
    }

    private void processCustoms(ShippingDREditAdapter adapter) {
        adapter.refreshCustomsPermissions();
    }


}
