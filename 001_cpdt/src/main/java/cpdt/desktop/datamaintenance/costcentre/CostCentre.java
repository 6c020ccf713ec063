/*
 * Mutable holder of one CostCentreId, used as the cost-centre table row bean; toString delegates
 * to the id, so the id must be non-null.
 */
package cpdt.desktop.datamaintenance.costcentre;

import cpdt.domain.common.CostCentreId;

/**
 * CostCentre bean
 */
public class CostCentre {
    private CostCentreId id;

    CostCentre(CostCentreId id) {
        this.id = id;
    }

    public CostCentreId getId() {
        return id;
    }

    public void setId(CostCentreId id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
