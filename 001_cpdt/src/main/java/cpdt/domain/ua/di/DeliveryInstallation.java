/*
 * Holds one delivery installation: its id, postal code, province, city, address, name and delivery
 * area, whether brick piling is allowed, four per-dwelling-type counts with a total, and its
 * deposit outlet. All fields come from one constructor and each has a setter; nothing is computed
 * or checked. The class does not override equals or hashCode, so two instances with the same id
 * are different objects to a set or map. Comparing getId() values instead goes through
 * DeliveryInstallationId, which equates ids by their key string alone.
 */
package cpdt.domain.ua.di;

import cpdt.domain.common.OutletId;
import cpdt.domain.common.PostalCode;
import cpdt.domain.common.RegionCode;

import java.io.Serializable;

/**
 * A delivery installation (the depot the unaddressed mail of an area is delivered from).
 */
public class DeliveryInstallation implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The id may carry its own province, which nothing here ties to the province field below, and
     * that province takes no part in the id's equality.
     */
    private DeliveryInstallationId id;
    private PostalCode postalCode;
    private RegionCode province;
    private String city;
    private String address;
    private String name;
    private String deliveryArea;
    private boolean brickPilingAllowed;
    /**
     * Counts are Integer and may be null; totalCount is stored as given, not computed from the
     * four, so it can differ from their sum, e.g. 10, 5, 0 and 2 with a total of 20.
     */
    private Integer houseCount;
    private Integer apartmentCount;
    private Integer farmCount;
    private Integer businessCount;
    private Integer totalCount;
    private OutletId depositOutlet;

    /**
     * Arguments are positional; the four String fields and the five Integer counts each share a
     * type, so swapping two of them still compiles and fills the wrong field.
     */
    public DeliveryInstallation(DeliveryInstallationId id, PostalCode postalCode, RegionCode province, String city, String address, String name, String deliveryArea, boolean brickPilingAllowed, Integer houseCount, Integer apartmentCount, Integer farmCount, Integer businessCount, Integer totalCount, OutletId depositOutlet) {
        this.id = id;
        this.postalCode = postalCode;
        this.province = province;
        this.city = city;
        this.address = address;
        this.name = name;
        this.deliveryArea = deliveryArea;
        this.brickPilingAllowed = brickPilingAllowed;
        this.houseCount = houseCount;
        this.apartmentCount = apartmentCount;
        this.farmCount = farmCount;
        this.businessCount = businessCount;
        this.totalCount = totalCount;
        this.depositOutlet = depositOutlet;
    }

    public DeliveryInstallationId getId() {
        return id;
    }

    public void setId(DeliveryInstallationId id) {
        this.id = id;
    }

    public PostalCode getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(PostalCode postalCode) {
        this.postalCode = postalCode;
    }

    public RegionCode getProvince() {
        return province;
    }

    public void setProvince(RegionCode province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeliveryArea() {
        return deliveryArea;
    }

    public void setDeliveryArea(String deliveryArea) {
        this.deliveryArea = deliveryArea;
    }

    public boolean isBrickPilingAllowed() {
        return brickPilingAllowed;
    }

    public void setBrickPilingAllowed(boolean brickPilingAllowed) {
        this.brickPilingAllowed = brickPilingAllowed;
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

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public OutletId getDepositOutlet() {
        return depositOutlet;
    }

    public void setDepositOutlet(OutletId depositOutlet) {
        this.depositOutlet = depositOutlet;
    }
}
