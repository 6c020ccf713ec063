/*
 * Records the deposit of one piece: a date whose meaning depositDateType gives, an outlet, pickup
 * and early-deposit choices, a deposit number and a sequence number.
 * DeliveryRequest.getEarliestDepositDate reads getDate from each piece to find the mailing date.
 */
package cpdt.domain.dr;

import cpdt.domain.common.OutletId;
import java.util.Date;

/**
 * When and where one piece of a mailing is deposited.
 */
public class DepositSpecification {

    /**
     * Stored and returned as the same mutable Date object, so changing it through either side
     * changes the piece.
     */
    private Date date;
    private DepositDateType depositDateType;
    private OutletId outletId;
    /**
     * pickup and earlyDeposit are Boolean wrappers with a null state, while directToDI is a
     * primitive that starts false.
     */
    private Boolean pickup;
    private Integer depositNumber;
    private boolean directToDI;
    private Boolean earlyDeposit;
    private Integer locSeqNumber;

    /**
     * Every reference field starts null.
     */
    public DepositSpecification() {
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public DepositDateType getDepositDateType() {
        return depositDateType;
    }

    public void setDepositDateType(DepositDateType depositDateType) {
        this.depositDateType = depositDateType;
    }

    public OutletId getOutletId() {
        return outletId;
    }

    public void setOutletId(OutletId outletId) {
        this.outletId = outletId;
    }

    public Boolean getPickup() {
        return pickup;
    }

    public void setPickup(Boolean pickup) {
        this.pickup = pickup;
    }

    public Integer getDepositNumber() {
        return depositNumber;
    }

    public void setDepositNumber(Integer depositNumber) {
        this.depositNumber = depositNumber;
    }

    public boolean isDirectToDI() {
        return directToDI;
    }

    public void setDirectToDI(boolean directToDI) {
        this.directToDI = directToDI;
    }

    public Boolean getEarlyDeposit() {
        return earlyDeposit;
    }

    public void setEarlyDeposit(Boolean earlyDeposit) {
        this.earlyDeposit = earlyDeposit;
    }

    public Integer getLocSeqNumber() {
        return locSeqNumber;
    }

    public void setLocSeqNumber(Integer locSeqNumber) {
        this.locSeqNumber = locSeqNumber;
    }
}
