// Stand-in for the vendor's server: its reconciliation (induction set) service, answering from the delivery requests the stand-in keeps.
package cpdt.server.standin;

import cpdt.client.mailing.recon.MailingReconciler;
import cpdt.client.recon.service.ReconClientService;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.recon.InductionSetHeader;
import cpdt.domain.recon.InductionSetId;
import cpdt.domain.recon.InductionStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An induction set is the requests reconciled under one purchase order number: the set's id is that
 * number, its header is made from the requests.
 */
public class StandInReconService implements ReconClientService {

    private final StandInDeliveryRequestService deliveryRequests;
    private StandInDistReconciler reconciler;
    private MailingReconciler mailingReconciler;

    public StandInReconService(StandInDeliveryRequestService deliveryRequests) {
        this.deliveryRequests = deliveryRequests;
    }

    /** The end of day that transmits shipping manifests; it knows how each was paid. */
    public void setReconciler(StandInDistReconciler reconciler) {
        this.reconciler = reconciler;
    }

    /** The end of day of mailings; it keeps each mail induction set's header with its reference and payment. */
    public void setMailingReconciler(MailingReconciler mailingReconciler) {
        this.mailingReconciler = mailingReconciler;
    }

    /** A printable induction set's header under the number, with the category and the billing of its first request. */
    public static InductionSetHeader header(String poNumber, DeliveryRequest first) {
        InductionSetHeader header = new InductionSetHeader();
        header.setInductionSetId(new InductionSetId(poNumber));
        header.setPoNumber(poNumber);
        header.setProductCategory(first.getCategory());
        header.setStatus(InductionStatus.PRINTABLE);
        header.setPayerNumber(first.getSettlementDetails().getPaidByCustomer());
        header.setBehalfNumber(first.getSettlementDetails().getMailedOnBehalfOfCustomer());
        header.setContractId(first.getSettlementDetails().getContractId());
        return header;
    }

    /**
     * The header of the requests reconciled under the number (as transmitted, when the end of day
     * of shipping or of mailings transmitted it), or null when there are none.
     */
    @Override
    public InductionSetHeader getInductionSetHeader(String poNumber) {
        InductionSetHeader transmitted = reconciler == null ? null : reconciler.transmitted(poNumber);
        if (transmitted == null) {
            transmitted = mailingReconciler.getInductionSetHeader(new InductionSetId(poNumber));
        }
        if (transmitted != null) {
            return transmitted;
        }
        List<DeliveryRequest> set = inSet(poNumber);
        if (set.isEmpty()) {
            return null;
        }
        DeliveryRequest first = set.get(0);
        InductionSetHeader header = header(poNumber, first);
        header.setReconciliationDate(first.getReconcileDetails().getReconcileDate());
        header.setItemCount(set.size());
        return header;
    }

    @Override
    public Collection<DeliveryRequestId> getIndSetDRs(InductionSetId inductionSetId) {
        List<DeliveryRequestId> ids = new ArrayList<DeliveryRequestId>();
        for (DeliveryRequest dr : inSet(inductionSetId.getId())) {
            ids.add(dr.getId());
        }
        return ids;
    }

    private List<DeliveryRequest> inSet(String poNumber) {
        List<DeliveryRequest> set = new ArrayList<DeliveryRequest>();
        for (DeliveryRequest dr : deliveryRequests.getRequests()) {
            if (dr.getReconcileDetails() != null && poNumber != null && poNumber.equals(dr.getReconcileDetails().getPoNumber())) {
                set.add(dr);
            }
        }
        return set;
    }
}
