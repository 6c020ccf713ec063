/*
 * Carries the criteria of an outlet search: city, postal code, province, a MOBO customer, a piece
 * count, an induction rule and a site. Every criterion starts null and is set on its own; nothing
 * here requires any of them or checks how they combine.
 */
package cpdt.domain.outlet;

import cpdt.domain.common.CustomerId;
import cpdt.domain.common.OutletSiteId;
import cpdt.domain.common.PostalCode;
import cpdt.domain.common.RegionCode;

import java.io.Serializable;

/**
 * Criteria of an outlet search.
 */
public class OutletFilter implements Serializable {

    private static final long serialVersionUID = 1L;

    private String city;
    private PostalCode postalCode;
    /**
     * A RegionCode, stored under the name provinceCode.
     */
    private RegionCode provinceCode;
    /**
     * The accessors getMOBO and setMOBO give the JavaBeans property name MOBO, since both leading
     * letters are capitals.
     */
    private CustomerId MOBO;
    /**
     * Boxed Integer, so null when no piece count was given.
     */
    private Integer pieceCount;
    /**
     * Holds only an InductionRuleId, not the InductionRule itself.
     */
    private InductionRuleId ruleId;
    private OutletSiteId siteId;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public PostalCode getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(PostalCode postalCode) {
        this.postalCode = postalCode;
    }

    public RegionCode getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(RegionCode provinceCode) {
        this.provinceCode = provinceCode;
    }

    public CustomerId getMOBO() {
        return MOBO;
    }

    public void setMOBO(CustomerId MOBO) {
        this.MOBO = MOBO;
    }

    public Integer getPieceCount() {
        return pieceCount;
    }

    public void setPieceCount(Integer pieceCount) {
        this.pieceCount = pieceCount;
    }

    public InductionRuleId getRuleId() {
        return ruleId;
    }

    public void setRuleId(InductionRuleId ruleId) {
        this.ruleId = ruleId;
    }

    public OutletSiteId getSiteId() {
        return siteId;
    }

    public void setSiteId(OutletSiteId siteId) {
        this.siteId = siteId;
    }
}
