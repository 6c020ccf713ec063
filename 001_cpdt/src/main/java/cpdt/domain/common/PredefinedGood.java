/*
 * A predefined good as a mutable, serializable bean: an identifier given at construction plus SKU,
 * description, tariff code, country, region, unit weight, declared value and customs unit of
 * measure, each read and written through its own accessor pair. The constructor sets only the
 * identifier, so every other field stays null until its setter is called. No setter checks or
 * converts its value.
 */
package cpdt.domain.common;

import java.io.Serializable;
import java.math.BigDecimal;

public class PredefinedGood implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The only field the constructor fills; setId can still replace it, null included.
     */
    private PredefinedGoodId id;
    private String sku;
    private String description;
    private String tariffCode;
    private CountryCode countryCode;
    private RegionCode regionCode;
    /**
     * BigDecimal keeps each amount at its exact decimal scale; no unit is stored with the weight
     * and no currency with the declared value.
     */
    private BigDecimal unitWeight;
    private BigDecimal declaredValue;
    private String customsUnitOfMeasure;

    public PredefinedGood(PredefinedGoodId id) {
        this.id = id;
    }

    public PredefinedGoodId getId() {
        return id;
    }

    public void setId(PredefinedGoodId id) {
        this.id = id;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTariffCode() {
        return tariffCode;
    }

    public void setTariffCode(String tariffCode) {
        this.tariffCode = tariffCode;
    }

    public CountryCode getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(CountryCode countryCode) {
        this.countryCode = countryCode;
    }

    public RegionCode getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(RegionCode regionCode) {
        this.regionCode = regionCode;
    }

    public BigDecimal getUnitWeight() {
        return unitWeight;
    }

    public void setUnitWeight(BigDecimal unitWeight) {
        this.unitWeight = unitWeight;
    }

    public BigDecimal getDeclaredValue() {
        return declaredValue;
    }

    public void setDeclaredValue(BigDecimal declaredValue) {
        this.declaredValue = declaredValue;
    }

    public String getCustomsUnitOfMeasure() {
        return customsUnitOfMeasure;
    }

    public void setCustomsUnitOfMeasure(String customsUnitOfMeasure) {
        this.customsUnitOfMeasure = customsUnitOfMeasure;
    }
}
