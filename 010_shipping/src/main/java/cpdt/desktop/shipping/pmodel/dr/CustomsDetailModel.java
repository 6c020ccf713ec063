/*
 * Wraps a CustomsDetail and holds two extra properties on the wrapper instead of on the detail.
 * One is the set of property paths that currently fail mandatory checks, which the monitor writes
 * through the adapter. The other is a flag for whether the province is enabled, named by
 * PROP_PROV_ENABLED.
 */
package cpdt.desktop.shipping.pmodel.dr;

import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.domain.dr.CustomsDetail;

import java.util.HashSet;
import java.util.Set;

/**
 * The wrapped bean used to capture changes made in the CustomsDetail.
 *
 */
public class CustomsDetailModel extends WrappedBeanModel<CustomsDetail> {
    /**
     * Starts as an empty set, so the getter returns a non-null value until a null set is assigned.
     * The setter stores the given reference as it is.
     */
    private Set<String> missingMandatoryProperties = new HashSet<String>();

    public static final String PROP_PROV_ENABLED = "provinceEnabled";
    /**
     * Defaults to false until it is set.
     */
    private boolean provinceEnabled;

    public CustomsDetailModel(CustomsDetail customsDetail) {
        super(customsDetail);
    }

    public Set<String> getMissingMandatoryProperties() {
        return missingMandatoryProperties;
    }

    public void setMissingMandatoryProperties(Set<String> missingMandatoryProperties) {
        this.missingMandatoryProperties = missingMandatoryProperties;
    }

    public boolean isProvinceEnabled() {
        return provinceEnabled;
    }

    public void setProvinceEnabled(boolean isProvinceEnabled) {
        this.provinceEnabled = isProvinceEnabled;
    }
}
