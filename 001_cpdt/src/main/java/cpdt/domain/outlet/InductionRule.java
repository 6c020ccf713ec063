package cpdt.domain.outlet;

import cpdt.domain.common.OutletTypeCode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A rule of where a mailing may be inducted: the outlet types allowed and the limits at each type.
 */
public class InductionRule implements Serializable {

    private static final long serialVersionUID = 1L;

    private InductionRuleId id;
    private List<OutletTypeCode> allowedOutletTypes = new ArrayList<OutletTypeCode>();
    private Map<OutletTypeCode, InductionRuleConstraint> constraints = new HashMap<OutletTypeCode, InductionRuleConstraint>();

    public InductionRuleId getId() {
        return id;
    }

    public void setId(InductionRuleId id) {
        this.id = id;
    }

    public List<OutletTypeCode> getAllowedOutletTypes() {
        return allowedOutletTypes;
    }

    public void setAllowedOutletTypes(List<OutletTypeCode> allowedOutletTypes) {
        this.allowedOutletTypes = allowedOutletTypes;
    }

    /** The limits at an outlet of the type, or null when the rule sets none. */
    public InductionRuleConstraint getConstraints(OutletTypeCode outletType) {
        return constraints.get(outletType);
    }

    public void setConstraints(OutletTypeCode outletType, InductionRuleConstraint constraint) {
        constraints.put(outletType, constraint);
    }
}
