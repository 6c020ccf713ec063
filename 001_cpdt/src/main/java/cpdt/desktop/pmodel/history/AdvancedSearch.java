/*
 * Holds the advanced history search criteria as a plain mutable bean with no logic of its own.
 * Every field starts null, each getter returns what its setter stored, and nothing is checked. Any
 * agreement between fields is left to the code that fills or reads it, such as the start date not
 * falling after the end date, or only the province field that suits the chosen country being set.
 */
package cpdt.desktop.pmodel.history;

import cpdt.domain.common.CostCentreId;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.geography.Region;
import cpdt.domain.product.Product;

import java.util.Date;

/**
 * The criteria entered in the advanced history search form.
 */
public class AdvancedSearch {

    private CustomerId moboCustomerId;

    private String keyword;

    /**
     * java.util.Date is mutable, and the setter stores the reference it is given rather than a
     * copy. Changing that Date object later therefore changes this criterion too; the same holds
     * for endDate.
     */
    private Date startDate;

    private Date endDate;

    private String orderId;

    private String name;

    private String company;

    /**
     * The chosen country decides which of the two province fields below is meaningful. Setting the
     * country does not clear the other one, so a stale value can remain after the country changes.
     */
    private CountryCode countryCode;

    /** Province or state, used for Canada and the USA. */
    private Region region;

    /** Free-text province, used for all other countries. */
    private String internationalProvince;

    private ProductCategory productCategory;

    private Product service;

    private CostCentreId costCentreId;

    private String folder;

    public CustomerId getMoboCustomerId() {
        return moboCustomerId;
    }

    public void setMoboCustomerId(CustomerId moboCustomerId) {
        this.moboCustomerId = moboCustomerId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    /**
     * An end date before the start date is accepted here unchanged, and so is a null end date next
     * to a set start date.
     */
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public CountryCode getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(CountryCode countryCode) {
        this.countryCode = countryCode;
    }

    public Region getRegion() {
        return region;
    }

    /**
     * Leaves internationalProvince as it is, so switching between the two province fields needs
     * both setters called.
     */
    public void setRegion(Region region) {
        this.region = region;
    }

    public String getInternationalProvince() {
        return internationalProvince;
    }

    public void setInternationalProvince(String internationalProvince) {
        this.internationalProvince = internationalProvince;
    }

    public ProductCategory getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(ProductCategory productCategory) {
        this.productCategory = productCategory;
    }

    public Product getService() {
        return service;
    }

    public void setService(Product service) {
        this.service = service;
    }

    public CostCentreId getCostCentreId() {
        return costCentreId;
    }

    public void setCostCentreId(CostCentreId costCentreId) {
        this.costCentreId = costCentreId;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }
}
