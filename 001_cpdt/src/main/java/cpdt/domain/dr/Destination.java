/*
 * Describes where a piece goes: to a recipient address, to a post office given by id and address,
 * or to a target area. The setters accept any combination, and nothing here keeps only one of them
 * set, so readers must decide which one applies.
 */
package cpdt.domain.dr;

import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.OutletId;

/**
 * Where a delivery specification goes: a recipient address, a post office, or a target area.
 */
public class Destination {

    private MailingAddress recipient;
    /**
     * The post office id and address are separate fields, so either can be set without the other.
     */
    private OutletId deliverToPostOfficeId;
    private MailingAddress deliverToPostOfficeAddress;
    private TargetArea targetArea;

    public Destination() {
    }

    /**
     * Sets only the recipient; the post office fields and the target area stay null.
     */
    public Destination(MailingAddress recipient) {
        this.recipient = recipient;
    }

    public MailingAddress getRecipient() {
        return recipient;
    }

    public void setRecipient(MailingAddress recipient) {
        this.recipient = recipient;
    }

    public OutletId getDeliverToPostOfficeId() {
        return deliverToPostOfficeId;
    }

    public void setDeliverToPostOfficeId(OutletId deliverToPostOfficeId) {
        this.deliverToPostOfficeId = deliverToPostOfficeId;
    }

    public MailingAddress getDeliverToPostOfficeAddress() {
        return deliverToPostOfficeAddress;
    }

    public void setDeliverToPostOfficeAddress(MailingAddress deliverToPostOfficeAddress) {
        this.deliverToPostOfficeAddress = deliverToPostOfficeAddress;
    }

    public TargetArea getTargetArea() {
        return targetArea;
    }

    public void setTargetArea(TargetArea targetArea) {
        this.targetArea = targetArea;
    }
}
