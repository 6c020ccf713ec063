/*
 * Carries the fields of an advanced history search, each null until set. These are text fields,
 * country, region, service, product category, job name, a reference, cost centre, a mobo customer
 * and a from/to reconcile date pair. The region is kept as a string and can be set either from
 * text or from a Region object, which this class turns into its code string.
 */
package cpdt.domain.dr.util;

import cpdt.domain.common.CostCentreId;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.geography.Region;
import java.util.Date;

/**
 * Criteria of an advanced search in the delivery request history.
 */
public class SearchCriteria {

    private String keywords;
    private String name;
    private String company;
    private CountryCode country;
    /**
     * Stored as text whichever setRegion overload is used, so getRegion returns a String or null.
     */
    private String region;
    private String service;
    private ProductCategory productCategory;
    private String jobName;
    private String reference1;
    private CostCentreId costCentre;
    private CustomerId moboCustomerId;
    private Date fromReconDate;
    /**
     * Nothing here checks that fromReconDate is not after toReconDate.
     */
    private Date toReconDate;

    public SearchCriteria() {
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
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

    public CountryCode getCountry() {
        return country;
    }

    public void setCountry(CountryCode country) {
        this.country = country;
    }

    public String getRegion() {
        return region;
    }

    /**
     * Because setRegion has two overloads, a bare setRegion(null) does not compile as ambiguous;
     * cast the null to String or Region.
     */
    public void setRegion(String region) {
        this.region = region;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public ProductCategory getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(ProductCategory productCategory) {
        this.productCategory = productCategory;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getReference1() {
        return reference1;
    }

    public void setReference1(String reference1) {
        this.reference1 = reference1;
    }

    public CostCentreId getCostCentre() {
        return costCentre;
    }

    public void setCostCentre(CostCentreId costCentre) {
        this.costCentre = costCentre;
    }

    public CustomerId getMoboCustomerId() {
        return moboCustomerId;
    }

    public void setMoboCustomerId(CustomerId moboCustomerId) {
        this.moboCustomerId = moboCustomerId;
    }

    public Date getFromReconDate() {
        return fromReconDate;
    }

    public void setFromReconDate(Date fromReconDate) {
        this.fromReconDate = fromReconDate;
    }

    public Date getToReconDate() {
        return toReconDate;
    }

    public void setToReconDate(Date toReconDate) {
        this.toReconDate = toReconDate;
    }

    /**
     * Sets the region to the code of a Canadian province or US state.
     */
    public void setRegion(Region region) {
        // Handles null in two steps: a null region or a region without a code clears the field to
        // null. Otherwise the code's toString() result is stored, so later changes to the Region
        // object do not affect it.
        this.region = (region == null || region.getCode() == null) ? null : region.getCode().toString();
    }
}
