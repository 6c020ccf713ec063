/*
 * Holds the descriptive, origin, value and weight data of a single declared good as a plain
 * mutable bean; nothing is computed or checked here, and every field starts null. A CustomsDetail
 * pairs one of these with a quantity, so per-line totals come from multiplying the per-unit fields
 * by that quantity.
 */
package cpdt.domain.dr;

import cpdt.domain.common.CountryCode;
import java.math.BigDecimal;

/**
 * The good declared on one customs line, with its value and weight per unit (grams).
 */
public class CustomsItem {

    private String sku;
    private String description;
    private String hsTarifCode;
    private CountryCode countryOfOrigin;
    private String provinceOfOrigin;
    /**
     * Per-unit value; BigDecimal.equals also compares scale, so 10.0 and 10.00 differ under equals
     * but not under compareTo.
     */
    private BigDecimal customsValue;
    /**
     * Per-unit weight in grams; for a line of quantity 4 with unitWeight 125 the line weighs 4 ×
     * 125 = 500 grams.
     */
    private BigDecimal unitWeight;
    private String customsUnitOfMeasure;

    public CustomsItem() {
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

    public String getHsTarifCode() {
        return hsTarifCode;
    }

    public void setHsTarifCode(String hsTarifCode) {
        this.hsTarifCode = hsTarifCode;
    }

    public CountryCode getCountryOfOrigin() {
        return countryOfOrigin;
    }

    public void setCountryOfOrigin(CountryCode countryOfOrigin) {
        this.countryOfOrigin = countryOfOrigin;
    }

    public String getProvinceOfOrigin() {
        return provinceOfOrigin;
    }

    public void setProvinceOfOrigin(String provinceOfOrigin) {
        this.provinceOfOrigin = provinceOfOrigin;
    }

    public BigDecimal getCustomsValue() {
        return customsValue;
    }

    public void setCustomsValue(BigDecimal customsValue) {
        this.customsValue = customsValue;
    }

    public BigDecimal getUnitWeight() {
        return unitWeight;
    }

    public void setUnitWeight(BigDecimal unitWeight) {
        this.unitWeight = unitWeight;
    }

    public String getCustomsUnitOfMeasure() {
        return customsUnitOfMeasure;
    }

    public void setCustomsUnitOfMeasure(String customsUnitOfMeasure) {
        this.customsUnitOfMeasure = customsUnitOfMeasure;
    }
}
