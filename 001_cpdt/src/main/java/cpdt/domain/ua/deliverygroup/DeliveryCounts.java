/*
 * Carries, for one coverage node and demand type, a count per dwelling type (house, apartment,
 * farm, business) next to an override of each, plus an original count and an override total. It
 * only stores values. Nothing here sums the four counts, compares an override with its count or
 * fills one from another, so whoever sets them must keep them consistent.
 */
package cpdt.domain.ua.deliverygroup;

import cpdt.domain.common.DemandTypeCode;
import cpdt.domain.common.GeoNodeId;

import java.io.Serializable;

/**
 * Points of call of a walk by dwelling type, with the counts the user overrides.
 */
public class DeliveryCounts implements Serializable {

    private static final long serialVersionUID = 1L;

    private GeoNodeId geoNodeId;
    private DemandTypeCode demandTypeCode;
    /**
     * The four type counts are Integer and start null, so a count never set reads as null, not
     * zero; unboxing one without a check throws NullPointerException.
     */
    private Integer houseCount;
    private Integer apartmentCount;
    private Integer farmCount;
    private Integer businessCount;
    /**
     * Unlike the other counts this is a primitive int, so it cannot be null and reads 0 until
     * setOriginalCount is called.
     */
    private int originalCount;
    /**
     * Each override pairs with the same-named count above and starts null; nothing here falls back
     * from an override to its count, so callers choose which to read.
     */
    private Integer overrideHouseCount;
    private Integer overrideApartmentCount;
    private Integer overrideFarmCount;
    private Integer overrideBusinessCount;
    /**
     * A single total override kept apart from the four per-type overrides; setting it does not
     * change them, nor do they change it.
     */
    private Integer overrideCount;

    public GeoNodeId getGeoNodeId() {
        return geoNodeId;
    }

    public void setGeoNodeId(GeoNodeId geoNodeId) {
        this.geoNodeId = geoNodeId;
    }

    public DemandTypeCode getDemandTypeCode() {
        return demandTypeCode;
    }

    public void setDemandTypeCode(DemandTypeCode demandTypeCode) {
        this.demandTypeCode = demandTypeCode;
    }

    public Integer getHouseCount() {
        return houseCount;
    }

    public void setHouseCount(Integer houseCount) {
        this.houseCount = houseCount;
    }

    public Integer getApartmentCount() {
        return apartmentCount;
    }

    public void setApartmentCount(Integer apartmentCount) {
        this.apartmentCount = apartmentCount;
    }

    public Integer getFarmCount() {
        return farmCount;
    }

    public void setFarmCount(Integer farmCount) {
        this.farmCount = farmCount;
    }

    public Integer getBusinessCount() {
        return businessCount;
    }

    public void setBusinessCount(Integer businessCount) {
        this.businessCount = businessCount;
    }

    public int getOriginalCount() {
        return originalCount;
    }

    public void setOriginalCount(int originalCount) {
        this.originalCount = originalCount;
    }

    public Integer getOverrideHouseCount() {
        return overrideHouseCount;
    }

    public void setOverrideHouseCount(Integer overrideHouseCount) {
        this.overrideHouseCount = overrideHouseCount;
    }

    public Integer getOverrideApartmentCount() {
        return overrideApartmentCount;
    }

    public void setOverrideApartmentCount(Integer overrideApartmentCount) {
        this.overrideApartmentCount = overrideApartmentCount;
    }

    public Integer getOverrideFarmCount() {
        return overrideFarmCount;
    }

    public void setOverrideFarmCount(Integer overrideFarmCount) {
        this.overrideFarmCount = overrideFarmCount;
    }

    public Integer getOverrideBusinessCount() {
        return overrideBusinessCount;
    }

    public void setOverrideBusinessCount(Integer overrideBusinessCount) {
        this.overrideBusinessCount = overrideBusinessCount;
    }

    public Integer getOverrideCount() {
        return overrideCount;
    }

    public void setOverrideCount(Integer overrideCount) {
        this.overrideCount = overrideCount;
    }
}
