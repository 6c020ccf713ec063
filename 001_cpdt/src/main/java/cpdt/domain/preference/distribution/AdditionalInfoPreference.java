/*
 * Holds a default cost centre and one flag about it, as a serializable bean.
 */
package cpdt.domain.preference.distribution;

import cpdt.domain.common.CostCentreId;

import java.io.Serializable;

/**
 * Default cost centre.
 */
public class AdditionalInfoPreference implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null when no default cost centre is chosen.
     */
    private CostCentreId costCenterId;
    /**
     * Starts false. The class does not tie it to costCenterId, so it can be true while
     * costCenterId is null.
     */
    private boolean useCostCenterAsItemRef;

    public CostCentreId getCostCenterId() {
        return costCenterId;
    }

    public void setCostCenterId(CostCentreId costCenterId) {
        this.costCenterId = costCenterId;
    }

    public boolean isUseCostCenterAsItemRef() {
        return useCostCenterAsItemRef;
    }

    public void setUseCostCenterAsItemRef(boolean useCostCenterAsItemRef) {
        this.useCostCenterAsItemRef = useCostCenterAsItemRef;
    }
}
