/*
 * Holds default shipping choices for three destination regions, domestic, USA and international,
 * which match the three ProductScope values. Each region has a product id, a set of options and a
 * non-delivery instruction code, and one flag about COD amounts applies to all regions. The option
 * sets start empty, the getters hand out the live sets so callers change them in place, and the
 * setters replace them with whatever is passed, null included. Nothing here checks that a region's
 * options or instructions fit its product id.
 */
package cpdt.domain.shipping.preference;

import cpdt.domain.common.NonDelivInstructionsCode;
import cpdt.domain.common.ProductId;
import cpdt.domain.dr.Option;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Default service, options and non-delivery instructions per destination region.
 */
public class ServicesAndOptionsPreference implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The domestic product id is stored apart from its option set; for example, setting
     * ShippingConst.DOM_DT here does not change domesticOptions.
     */
    private ProductId domesticProductId;
    /**
     * HashSet membership relies on Option's equals and hashCode, so a duplicate is dropped only
     * when those methods treat the two options as the same.
     */
    private Set<Option> domesticOptions = new HashSet<Option>();
    private NonDelivInstructionsCode domesticNonDeliveryInstructions;
    private ProductId usaProductId;
    private Set<Option> usaOptions = new HashSet<Option>();
    private NonDelivInstructionsCode usaNonDeliveryInstructions;
    private ProductId internationalProductId;
    private Set<Option> internationalOptions = new HashSet<Option>();
    private NonDelivInstructionsCode internationalNonDeliveryInstructions;
    /**
     * includeShippingCostsInCODAmount is a primitive flag, so a new preference starts with it
     * false.
     */
    private boolean includeShippingCostsInCODAmount;

    public ServicesAndOptionsPreference() {
    }

    public ProductId getDomesticProductId() {
        return domesticProductId;
    }

    public void setDomesticProductId(ProductId domesticProductId) {
        this.domesticProductId = domesticProductId;
    }

    /**
     * Returns the live set, so adding an option to it changes this preference directly.
     */
    public Set<Option> getDomesticOptions() {
        return domesticOptions;
    }

    /**
     * Stores the passed set itself, not a copy, so later changes to that set show up here.
     */
    public void setDomesticOptions(Set<Option> domesticOptions) {
        this.domesticOptions = domesticOptions;
    }

    public NonDelivInstructionsCode getDomesticNonDeliveryInstructions() {
        return domesticNonDeliveryInstructions;
    }

    public void setDomesticNonDeliveryInstructions(NonDelivInstructionsCode domesticNonDeliveryInstructions) {
        this.domesticNonDeliveryInstructions = domesticNonDeliveryInstructions;
    }

    public ProductId getUsaProductId() {
        return usaProductId;
    }

    public void setUsaProductId(ProductId usaProductId) {
        this.usaProductId = usaProductId;
    }

    public Set<Option> getUsaOptions() {
        return usaOptions;
    }

    public void setUsaOptions(Set<Option> usaOptions) {
        this.usaOptions = usaOptions;
    }

    public NonDelivInstructionsCode getUsaNonDeliveryInstructions() {
        return usaNonDeliveryInstructions;
    }

    public void setUsaNonDeliveryInstructions(NonDelivInstructionsCode usaNonDeliveryInstructions) {
        this.usaNonDeliveryInstructions = usaNonDeliveryInstructions;
    }

    public ProductId getInternationalProductId() {
        return internationalProductId;
    }

    public void setInternationalProductId(ProductId internationalProductId) {
        this.internationalProductId = internationalProductId;
    }

    public Set<Option> getInternationalOptions() {
        return internationalOptions;
    }

    public void setInternationalOptions(Set<Option> internationalOptions) {
        this.internationalOptions = internationalOptions;
    }

    public NonDelivInstructionsCode getInternationalNonDeliveryInstructions() {
        return internationalNonDeliveryInstructions;
    }

    public void setInternationalNonDeliveryInstructions(NonDelivInstructionsCode internationalNonDeliveryInstructions) {
        this.internationalNonDeliveryInstructions = internationalNonDeliveryInstructions;
    }

    public boolean isIncludeShippingCostsInCODAmount() {
        return includeShippingCostsInCODAmount;
    }

    public void setIncludeShippingCostsInCODAmount(boolean includeShippingCostsInCODAmount) {
        this.includeShippingCostsInCODAmount = includeShippingCostsInCODAmount;
    }
}
