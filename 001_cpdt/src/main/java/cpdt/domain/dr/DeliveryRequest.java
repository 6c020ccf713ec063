/*
 * Models a delivery request that holds either a single delivery specification or a list of them,
 * plus a return specification and settlement, induction, handling, reconcile and refund data, all
 * as settable references. Two derived views walk those specifications: getAllMessages gathers
 * messages from the request, its specifications and their item specifications into one new list,
 * and getEarliestDepositDate scans the list of specifications for the smallest deposit date.
 * hasMessages is built on getAllMessages, so each call builds a full collection.
 */
package cpdt.domain.dr;

import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.JobId;
import cpdt.domain.common.Message;
import cpdt.domain.common.ProductCategory;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A delivery request (order): one shipment, or one mailing made of several delivery specifications (pieces).
 */
public class DeliveryRequest {

    private DeliveryRequestId id;
    private JobId jobId;
    private ProductCategory category;
    private DeliveryRequestStatus status;
    private DeliveryRequestReference deliveryRequestReference;
    /**
     * Single-specification form; getAllMessages visits it before the list and skips the same
     * object if it also sits in deliverySpecList.
     */
    private DeliverySpecification deliverySpec;
    /**
     * Not initialised, so it is null until set; both derived methods treat null as having no
     * entries.
     */
    private List<DeliverySpecification> deliverySpecList;
    /**
     * Neither getAllMessages nor getEarliestDepositDate reads this specification.
     */
    private DeliverySpecification returnSpec;
    private SettlementDetails settlementDetails;
    private InductionSpecification inductionSpec;
    private HandlingPreferences handlingPreferences;
    private ReconcileDetails reconcileDetails;
    private RefundServiceTicket refundServiceTicket;
    private List<Message> messages;
    /**
     * Boolean wrapper, so null means unset, unlike coPackagedWithPub, a primitive that starts
     * false.
     */
    private Boolean continuousInboundFreight;
    private boolean coPackagedWithPub;

    public DeliveryRequest() {
    }

    public DeliveryRequestId getId() {
        return id;
    }

    public void setId(DeliveryRequestId id) {
        this.id = id;
    }

    public JobId getJobId() {
        return jobId;
    }

    public void setJobId(JobId jobId) {
        this.jobId = jobId;
    }

    public ProductCategory getCategory() {
        return category;
    }

    public void setCategory(ProductCategory category) {
        this.category = category;
    }

    public DeliveryRequestStatus getStatus() {
        return status;
    }

    public void setStatus(DeliveryRequestStatus status) {
        this.status = status;
    }

    public DeliveryRequestReference getDeliveryRequestReference() {
        return deliveryRequestReference;
    }

    public void setDeliveryRequestReference(DeliveryRequestReference deliveryRequestReference) {
        this.deliveryRequestReference = deliveryRequestReference;
    }

    public DeliverySpecification getDeliverySpec() {
        return deliverySpec;
    }

    public void setDeliverySpec(DeliverySpecification deliverySpec) {
        this.deliverySpec = deliverySpec;
    }

    public List<DeliverySpecification> getDeliverySpecList() {
        return deliverySpecList;
    }

    public void setDeliverySpecList(List<DeliverySpecification> deliverySpecList) {
        this.deliverySpecList = deliverySpecList;
    }

    public DeliverySpecification getReturnSpec() {
        return returnSpec;
    }

    public void setReturnSpec(DeliverySpecification returnSpec) {
        this.returnSpec = returnSpec;
    }

    public SettlementDetails getSettlementDetails() {
        return settlementDetails;
    }

    public void setSettlementDetails(SettlementDetails settlementDetails) {
        this.settlementDetails = settlementDetails;
    }

    public InductionSpecification getInductionSpec() {
        return inductionSpec;
    }

    public void setInductionSpec(InductionSpecification inductionSpec) {
        this.inductionSpec = inductionSpec;
    }

    public HandlingPreferences getHandlingPreferences() {
        return handlingPreferences;
    }

    public void setHandlingPreferences(HandlingPreferences handlingPreferences) {
        this.handlingPreferences = handlingPreferences;
    }

    public ReconcileDetails getReconcileDetails() {
        return reconcileDetails;
    }

    public void setReconcileDetails(ReconcileDetails reconcileDetails) {
        this.reconcileDetails = reconcileDetails;
    }

    public RefundServiceTicket getRefundServiceTicket() {
        return refundServiceTicket;
    }

    public void setRefundServiceTicket(RefundServiceTicket refundServiceTicket) {
        this.refundServiceTicket = refundServiceTicket;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public Boolean getContinuousInboundFreight() {
        return continuousInboundFreight;
    }

    public void setContinuousInboundFreight(Boolean continuousInboundFreight) {
        this.continuousInboundFreight = continuousInboundFreight;
    }

    public boolean isCoPackagedWithPub() {
        return coPackagedWithPub;
    }

    public void setCoPackagedWithPub(boolean coPackagedWithPub) {
        this.coPackagedWithPub = coPackagedWithPub;
    }

    /**
     * Returns whether any message is attached to this request or to one of its parts.
     */
    public boolean hasMessages() {
        // Builds the whole combined list just to test whether it is empty; with no request
        // messages and no specifications it returns false.
        return !getAllMessages().isEmpty();
    }

    /**
     * Returns the messages of this request followed by those of its delivery specification(s) and
     * their item specifications.
     */
    public List<Message> getAllMessages() {
        // A fresh list on each call, so callers may change it without touching the request's own
        // message lists.
        List<Message> all = new ArrayList<Message>();
        if (messages != null) {
            all.addAll(messages);
        }
        if (deliverySpec != null) {
            deliverySpec.collectMessages(all);
        }
        if (deliverySpecList != null) {
            for (DeliverySpecification spec : deliverySpecList) {
                // Identity check (!=), not equals: the object already visited as deliverySpec is
                // skipped, but two different objects with equal content, or one object listed
                // twice, are collected each time. Example: deliverySpec A with list [A, B] gives
                // the request's messages, then A's, then B's.
                if (spec != null && spec != deliverySpec) {
                    spec.collectMessages(all);
                }
            }
        }
        return all;
    }

    /**
     * Returns the earliest deposit date of the mailing's pieces (the mailing date), or null when no
     * piece has one.
     */
    public Date getEarliestDepositDate() {
        // Only deliverySpecList is scanned; deliverySpec and returnSpec are not consulted, so a
        // request with only deliverySpec set returns null.
        Date earliest = null;
        if (deliverySpecList != null) {
            for (DeliverySpecification spec : deliverySpecList) {
                DepositSpecification deposit = spec == null ? null : spec.getDepositSpecification();
                Date date = deposit == null ? null : deposit.getDate();
                // Example: deposit dates d2, none, d1 with d1 before d2 end with d1. Null
                // specifications, null deposits and null dates are passed over, and the strict
                // before keeps the first of equal dates.
                if (date != null && (earliest == null || date.before(earliest))) {
                    earliest = date;
                }
            }
        }
        // The returned Date is the same object held by that deposit specification, so mutating it
        // changes the piece.
        return earliest;
    }
}
