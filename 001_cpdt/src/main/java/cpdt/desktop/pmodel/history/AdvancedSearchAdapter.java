/*
 * Backs the keyword and advanced search form for history items. It wraps an AdvancedSearchModel,
 * fills the choice lists for customers, cost centres, product categories, services, countries and
 * regions from BeanManager services, and turns the form values into SearchCriteria. Each list is a
 * SelectionInList bound to one model property, so picking an item writes that property. A country
 * change reaches updateRegions through the registered CountryChangeHandler, and replacing the bean
 * rebuilds the lists.
 */
package cpdt.desktop.pmodel.history;

import com.jgoodies.binding.list.SelectionInList;

import cpdt.desktop.comparators.I18dDescriptionComparator;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.converters.NullItemConverter;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.util.CostCenterUtil;
import cpdt.desktop.util.CountryUtil;
import cpdt.desktop.util.CustomerUtil;
import cpdt.domain.common.CostCentreId;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.util.SearchCriteria;
import cpdt.domain.geography.Country;
import cpdt.domain.geography.Region;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.product.Product;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class AdvancedSearchAdapter extends WrappedBeanAdapter<AdvancedSearchModel> {

    private final SelectionInList<CustomerId> moboSelection;
    private SelectionInList<CostCentreId> costCenterSelectionInList;
    private SelectionInList<ProductCategory> productCategorySelectionInList;
    private final SelectionInList<Product> serviceSelection;
    private final SelectionInList<CountryCode> countrySelectionInList;
    private final SelectionInList<Region> regionSelectionInList;
    /**
     * Category used to fetch services; when it is null the service list always stays empty.
     */
    private final ProductCategory productCategory;

    /**
     * Shared by every instance; sorts each region list built in getRegionList.
     */
    private static I18dDescriptionComparator regionSorter = new I18dDescriptionComparator();

    public AdvancedSearchAdapter(ProductCategory productCategory) {
        // Starts with no bean; the handler registered next makes each COUNTRY_CODE change refresh
        // the region list.
        super((AdvancedSearchModel) null, true);
        this.productCategory = productCategory;
        registerPropertyChangeHandler(new CountryChangeHandler());

        // Runs before the other lists exist; this works because getCostCenterSelectionInList
        // creates its list on first use.
        updateCostCenters();

        moboSelection = new SelectionInList<CustomerId>(new ArrayList<CustomerId>(), getValueModel(AdvancedSearchModel.MOBO_CUSTOMER_ID));
        serviceSelection = new SelectionInList<Product>(new ArrayList<Product>(), getValueModel(AdvancedSearchModel.SERVICE));
        countrySelectionInList = new SelectionInList<CountryCode>(new ArrayList<CountryCode>(), getValueModel(AdvancedSearchModel.COUNTRY_CODE));
        regionSelectionInList = new SelectionInList<Region>(new ArrayList<Region>(), getValueModel(AdvancedSearchModel.PROVINCE_STATE));
        // Must come after the four lists above are built, since the update methods write into
        // them.
        initLists();
    }

    private void initLists() {
        updateMoboCustomers();
        updateServices(null);
        updateCountrySelectionInList();
        updateRegions(null);
    }

    @Override
    protected void beforeSetBean(AdvancedSearchModel newBean) {
        super.beforeSetBean(newBean);
        // A new bean gets fresh lists: services with no country filter and an empty region list.
        initLists();
    }

    /**
     * Only the customer and keyword go into these criteria; with no bean or no wrapped search the
     * criteria stay empty.
     */
    public SearchCriteria getKeywordSearchCriteria() {
        SearchCriteria searchCriteria = new SearchCriteria();
        if (getBean() != null && getBean().getBean() != null) {
            AdvancedSearch as = getBean().getBean();
            searchCriteria.setMoboCustomerId(adaptCustomerId(as.getMoboCustomerId()));
            searchCriteria.setKeywords(as.getKeyword());
        }

        return searchCriteria;

    }

    public SearchCriteria getAdvancedSearchCriteria() {
        SearchCriteria searchCriteria = new SearchCriteria();

        if (getBean() != null && getBean().getBean() != null) {
            AdvancedSearch as = getBean().getBean();
            searchCriteria.setMoboCustomerId(adaptCustomerId(as.getMoboCustomerId()));
            searchCriteria.setFromReconDate(as.getStartDate());
            searchCriteria.setToReconDate(as.getEndDate());
            searchCriteria.setReference1(as.getOrderId());
            searchCriteria.setName(as.getName());
            searchCriteria.setCompany(as.getCompany());
            searchCriteria.setCountry(as.getCountryCode());

            boolean useRegion = false;
            // Only USA and Canada take the picked Region; any other country, or none, uses the
            // free-text international province. For example, CANADA gives getRegion(), while a
            // null country gives getInternationalProvince().
            if (as.getCountryCode() != null && (as.getCountryCode().equals(CountryCode.USA) || as.getCountryCode().equals(CountryCode.CANADA))) {
                useRegion = true;
            }


            if (useRegion) {
                searchCriteria.setRegion(as.getRegion());
            } else {
                searchCriteria.setRegion(as.getInternationalProvince());
            }

            searchCriteria.setProductCategory(as.getProductCategory());
            searchCriteria.setCostCentre(as.getCostCentreId());
            searchCriteria.setJobName(as.getFolder());

            // The criteria hold the product's code, not the Product itself.
            if(as.getService() != null) {
                searchCriteria.setService(as.getService().getCode());
            } else {
                searchCriteria.setService(null);
            }

        }
        return searchCriteria;
    }

    private CustomerId adaptCustomerId(CustomerId selectedCustomerId) {
        // Both null and the "all" entry added by updateMoboCustomers become null, so the criteria
        // carry no customer id.
        if (selectedCustomerId == null || selectedCustomerId.equals(CustomerUtil.ALL_CUSTOMER_ID)) {
            return null;
        } else {
            return selectedCustomerId;
        }
    }

    public SelectionInList<ProductCategory> getProductCategorySelectionInList() {
        if (productCategorySelectionInList == null) {
            ArrayList<ProductCategory> productCategories = new ArrayList<ProductCategory>();
            // Picking the leading null entry leaves the category property unset.
            productCategories.add(null);
            productCategories.add(MailingConst.AA_CATEGORY);
            productCategories.add(MailingConst.LM_CATEGORY);
            productCategories.add(MailingConst.PUB_CATEGORY);
            productCategories.add(MailingConst.IILM_CATEGORY);
            productCategories.add(MailingConst.UA_CATEGORY);
            productCategorySelectionInList = new SelectionInList<ProductCategory>(productCategories, getValueModel(AdvancedSearchModel.PRODUCT_CATEGORY));
        }
        return productCategorySelectionInList;
    }

    public SelectionInList<CostCentreId> getCostCenterSelectionInList() {
        if (costCenterSelectionInList == null) {
            // Selections pass through a NullItemConverter set to
            // CostCenterUtil.NULL_COST_CENTER_ID rather than writing the model property directly.
            NullItemConverter<CostCentreId> converter = new NullItemConverter<CostCentreId>(getValueModel(AdvancedSearchModel.COST_CENTRE_ID));
            converter.setNullItem(CostCenterUtil.NULL_COST_CENTER_ID);
            costCenterSelectionInList = new SelectionInList<CostCentreId>(new ArrayList<CostCentreId>(), converter);
        }
        return costCenterSelectionInList;
    }

    protected void updateCostCenters() {
        List<CostCentreId> costCenterIdList = CostCenterUtil.getSortedActiveMoboCostCenters(true);
        // Replaces the list contents on each call; the SelectionInList itself is kept.
        getCostCenterSelectionInList().setList(costCenterIdList);
    }

    /**
     * Example: a global list of 3 customers matches a local list of 4 (the "all" entry plus 3), so
     * no refresh happens.
     */
    public SelectionInList<CustomerId> getMoboCustomerList() {
        // Refresh when the global mobo list no longer matches (ignoring the leading "all" entry).
        if (BeanManager.getCustomers().getMoboSelectionInList().getList().size() != moboSelection.getList().size() - 1) {
            updateMoboCustomers();
        }
        return moboSelection;
    }

    private void updateMoboCustomers() {
        List<CustomerId> mobos = new ArrayList<CustomerId>(BeanManager.getCustomers().getMoboSelectionInList().getList());

        // The "all" entry is prepended only when there is more than one customer and it is not
        // already first, and is then selected. For example, [A, B] becomes [ALL, A, B] with ALL
        // selected, while [A] stays as is and its selection is untouched.
        boolean addAll = mobos.size() > 1 && !mobos.get(0).equals(CustomerUtil.ALL_CUSTOMER_ID);
        if (addAll) {
            mobos.add(0, CustomerUtil.ALL_CUSTOMER_ID);
        }
        moboSelection.setList(mobos);
        if (addAll) {
            moboSelection.setSelection(CustomerUtil.ALL_CUSTOMER_ID);
        }
    }

    public SelectionInList<Product> getServiceList() {
        return serviceSelection;
    }

    private void updateServices(CountryCode newCountry) {
        List<Product> products ;
        // No category yields an empty list; a null country lists every product of the category,
        // otherwise only the products for that country.
        if (productCategory == null) {
            products = new ArrayList<Product>();
        } else if (newCountry == null) {
            products = new ArrayList<Product>(BeanManager.getProductService().getProducts(productCategory));
        } else {
            products = new ArrayList<Product>(BeanManager.getProductService().getProducts(productCategory, newCountry));
        }
        // The null placeholder is added only when there are products, so an empty list stays
        // empty.
        if (products.size() > 0) {
            products.add(0, null);
        }
        serviceSelection.setList(products);
    }

    public SelectionInList<CountryCode> getCountrySelectionInList() {
        return countrySelectionInList;
    }

    public void updateCountrySelectionInList() {
        // Clears the model's country when the new list lacks it, so no value outside the list is
        // kept. A null selection also ends in setValue(null). Clearing a set country also empties
        // the regions through CountryChangeHandler.
        CountryCode currentSelection = (CountryCode) getValue(AdvancedSearchModel.COUNTRY_CODE);
        List<CountryCode> countryList = getCountryList();
        boolean found = false;
        for (CountryCode code : countryList) {
            if (code != null && code.equals(currentSelection)) {
                found = true;
                break;
            }
        }
        if (!found) {
            setValue(AdvancedSearchModel.COUNTRY_CODE, null);
        }
        countrySelectionInList.setList(countryList);
    }

    private List<CountryCode> getCountryList() {
        // Countries are copied into a new list before CountryUtil sorts them. They are then
        // reduced to their codes in that order, with a leading null when any exist.
        List<Country> countryList = new ArrayList<Country>(BeanManager.getGeographyService().getCountries());
        CountryUtil.sortCountries(countryList);

        List<CountryCode> codes = new ArrayList<CountryCode>(countryList.size());
        for (Country country : countryList) {
            codes.add(country.getCode());
        }
        if(codes.size() > 0){
            codes.add(0, null);
        }
        return codes;
    }

    public SelectionInList<Region> getRegionSelectionInList() {
        return regionSelectionInList;
    }

    public void updateRegions(CountryCode countryCode) {
        List<Region> regions;
        // No country means no regions. Otherwise the country's regions are sorted by regionSorter,
        // with a leading null entry when the list is not empty.
        if (countryCode == null) {
            regions = new ArrayList<Region>();
        } else {
            regions = getRegionList(countryCode);
        }

        if (regions.size() > 0) {
            regions.add(0, null);
        }

        regionSelectionInList.setList(regions);
    }

    private List<Region> getRegionList(CountryCode countryCode) {
        Collection<Region> regions = BeanManager.getGeographyService().getRegions(countryCode);
        List<Region> regionList = new ArrayList<Region>(regions);
        Collections.sort(regionList, regionSorter);
        return regionList;
    }
}
