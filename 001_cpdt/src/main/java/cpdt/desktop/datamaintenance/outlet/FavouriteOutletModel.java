/*
 * Wraps an Outlet bean for the favourite-outlet maintenance screen and keeps, beside it, the
 * search criteria and help-visibility flags that the screen edits. The bean itself is held by the
 * AbstractBeanModel base. This class adds plain fields with getters and setters, string constants
 * that spell their property names, and constants for Outlet properties reached through
 * mailingAddress. duplicate builds a fresh model around a cloned bean. getNullBean supplies a
 * placeholder Outlet marked by NULL_OUTLET_ID.
 */
package cpdt.desktop.datamaintenance.outlet;

import cpdt.client.outlet.InductionRuleType;
import cpdt.desktop.dialogtreeview.pmodel.AbstractBeanModel;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.Outlet;
import cpdt.domain.common.OutletId;

public class FavouriteOutletModel extends AbstractBeanModel<Outlet> {
    /**
     * Key that FavouriteOutletNodes passes to DataMaintenanceNodeModel when it builds the tree
     * node for this screen.
     */
    public static final String OUTLET_FILTER = "outletFilter";
    /**
     * Id given to every bean that getNullBean returns, so such a placeholder can be told apart
     * from a real outlet by its id.
     */
    public static final OutletId NULL_OUTLET_ID = new OutletId("-1");

    /**
     * Property names for the two enable flags below; they match the isCityEnabled and
     * isVolumeEnabled accessor names.
     */
    public static final String PROP_CITY_ENABLED = "cityEnabled";
    public static final String PROP_VOLUME_ENABLED = "volumeEnabled";

    private boolean cityEnabled;
    private boolean volumeEnabled;
    private String siteIdSearch;
    private String provinceSearch;
    private String citySearch;
    private String postalCodeSearch;
    private InductionRuleType ruleTypeSearch;
    /**
     * Boxed, so that "no volume criterion" can be held as null, unlike the primitive flags, which
     * default to false.
     */
    private Integer volumeSearch;
    private boolean searchResultPostalCodeHelpVisible;
    private boolean searchResultCityHelpVisible;

    public FavouriteOutletModel(Outlet bean) {
        super(bean);
    }

    @Override
    public FavouriteOutletModel duplicate() {
        // Only the wrapped bean is cloned; the new model's search fields and flags start at null
        // or false rather than copying this model's values.
        return new FavouriteOutletModel(BeanManager.getDomainObjectCloner().createClone(getBean()));
    }

    @Override
    public String toString() {
        return getBean().toString();
    }

    public static Outlet getNullBean() {
        // Every call returns a new Outlet whose fields are all null except the id.
        return new Outlet(NULL_OUTLET_ID, null, null, null, null, null, null, null, null, null, null);
    }

    public boolean isCityEnabled() {
        return cityEnabled;
    }

    public void setCityEnabled(boolean cityEnabled) {
        this.cityEnabled = cityEnabled;
    }

    public boolean isVolumeEnabled() {
        return volumeEnabled;
    }

    public void setVolumeEnabled(boolean volumeEnabled) {
        this.volumeEnabled = volumeEnabled;
    }

    public String getSiteIdSearch() {
        return siteIdSearch;
    }

    public void setSiteIdSearch(String siteIdSearch) {
        this.siteIdSearch = siteIdSearch;
    }

    public String getProvinceSearch() {
        return provinceSearch;
    }

    public void setProvinceSearch(String provinceSearch) {
        this.provinceSearch = provinceSearch;
    }

    public String getCitySearch() {
        return citySearch;
    }

    public void setCitySearch(String citySearch) {
        this.citySearch = citySearch;
    }

    public String getPostalCodeSearch() {
        return postalCodeSearch;
    }

    public void setPostalCodeSearch(String postalCodeSearch) {
        this.postalCodeSearch = postalCodeSearch;
    }

    public InductionRuleType getRuleTypeSearch() {
        return ruleTypeSearch;
    }

    public void setRuleTypeSearch(InductionRuleType ruleTypeSearch) {
        this.ruleTypeSearch = ruleTypeSearch;
    }

    public Integer getVolumeSearch() {
        return volumeSearch;
    }

    public void setVolumeSearch(Integer volumeSearch) {
        this.volumeSearch = volumeSearch;
    }

    public boolean isSearchResultPostalCodeHelpVisible() {
        return searchResultPostalCodeHelpVisible;
    }

    public void setSearchResultPostalCodeHelpVisible(boolean searchResultPostalCodeHelpVisible) {
        this.searchResultPostalCodeHelpVisible = searchResultPostalCodeHelpVisible;
    }

    public boolean isSearchResultCityHelpVisible() {
        return searchResultCityHelpVisible;
    }

    public void setSearchResultCityHelpVisible(boolean searchResultCityHelpVisible) {
        this.searchResultCityHelpVisible = searchResultCityHelpVisible;
    }

    /*
     * Properties
     */
    public static final String PROVINCE_SEARCH = "provinceSearch";
    public static final String CITY_SEARCH = "citySearch";
    public static final String POSTAL_CODE_SEARCH = "postalCodeSearch";
    public static final String SITE_ID_SEARCH = "siteIdSearch";
    public static final String RULE_TYPE_SEARCH = "ruleTypeSearch";
    public static final String VOLUME_SEARCH = "volumeSearch";
    public static final String SEARCH_RESULT_POSTAL_CODE_HELP_VISIBLE = "searchResultPostalCodeHelpVisible";
    public static final String SEARCH_RESULT_CITY_HELP_VISIBLE = "searchResultCityHelpVisible";
    /**
     * From here on, the names are property paths on the wrapped Outlet; the dotted ones step into
     * its mailingAddress.
     */
    public static final String SITE_ID = "siteId";
    public static final String ADDRESS1 = "mailingAddress.address1";
    public static final String POSTAL_CODE = "mailingAddress.postalZipCode";
    public static final String PROVINCE = "mailingAddress.provState";
    public static final String CITY = "mailingAddress.city";
}
