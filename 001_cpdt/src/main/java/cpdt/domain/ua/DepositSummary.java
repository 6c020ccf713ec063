/*
 * Groups the ids of deposited pieces under one outlet and one date; no field is checked, so any
 * may be null.
 */
package cpdt.domain.ua;

import cpdt.domain.common.OutletId;
import cpdt.domain.common.mailing.DeliverySpecId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The pieces of an unaddressed mailing deposited at one outlet on one date.
 */
public class DepositSummary implements Serializable {

    private static final long serialVersionUID = 1L;

    private OutletId outletId;
    private Date date;
    /**
     * Starts as an empty list, and the getter returns this same list, so callers add ids to it
     * directly; a setter call replaces it, null included.
     */
    private List<DeliverySpecId> pieceIds = new ArrayList<DeliverySpecId>();

    public OutletId getOutletId() {
        return outletId;
    }

    public void setOutletId(OutletId outletId) {
        this.outletId = outletId;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public List<DeliverySpecId> getPieceIds() {
        return pieceIds;
    }

    public void setPieceIds(List<DeliverySpecId> pieceIds) {
        this.pieceIds = pieceIds;
    }
}
