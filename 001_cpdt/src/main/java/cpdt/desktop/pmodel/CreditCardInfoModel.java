package cpdt.desktop.pmodel;

import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.domain.common.CreditCardInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Wraps a <code>CreditCardInfo</code> entity, exposing only the methods that are
 * required for making property changes.
 */
public class CreditCardInfoModel extends WrappedBeanModel<CreditCardInfo> {

    /** Missing Mandatory Properties for warnings */
    private Set<String> missingMandatoryProperties = new HashSet<String>();

    /** CVV warning is required or not */
    private final boolean showCVV;

    /**
     * showCVV is fixed at construction and has no setter.
     */
    public CreditCardInfoModel(CreditCardInfo ccInfo, boolean showCVV) {
        super(ccInfo);
        this.showCVV = showCVV;
    }

    /**
     * Returns missing Mandatory Properties.
     * @return Set of property names as String(s)
     */
    public Set<String> getMissingMandatoryProperties() {
        // Returns the stored set itself, so callers' changes alter the model directly.
        return missingMandatoryProperties;
    }

    /**
     * Set the mandatory properties.
     * @param missingMandatoryProperties
     */
    public void setMissingMandatoryProperties(Set<String> missingMandatoryProperties) {
        // The set is stored as given, not copied. The field starts as an empty set, so it is null
        // only if null is passed here.
        this.missingMandatoryProperties = missingMandatoryProperties;
    }

    /**
     * @return the showCVV
     */
    public boolean isShowCVV() {
        return showCVV;
    }

}
