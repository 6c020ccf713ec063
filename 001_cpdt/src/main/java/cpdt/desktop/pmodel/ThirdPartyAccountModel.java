package cpdt.desktop.pmodel;

import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.domain.common.ThirdPartyAccount;

import java.util.HashSet;
import java.util.Set;

/**
 * Wraps a ThirdPartyAccount and holds the property names found missing. The set starts empty, and
 * the setter stores whatever reference it is given. Its property name matches the monitor's
 * missingMandatoryProperties constant.
 */
public class ThirdPartyAccountModel extends WrappedBeanModel<ThirdPartyAccount> {
    private Set<String> missingMandatoryProperties = new HashSet<String>();

    public ThirdPartyAccountModel(ThirdPartyAccount tpa) {
        super(tpa);
    }

    public Set<String> getMissingMandatoryProperties() {
        return missingMandatoryProperties;
    }

    public void setMissingMandatoryProperties(Set<String> missingMandatoryProperties) {
        this.missingMandatoryProperties = missingMandatoryProperties;
    }
}
