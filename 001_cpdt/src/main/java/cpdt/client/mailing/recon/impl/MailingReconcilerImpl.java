package cpdt.client.mailing.recon.impl;

import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.mailing.recon.MailingReconciler;
import cpdt.client.recon.service.ReconClientService;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.recon.InductionSetHeader;
import cpdt.domain.recon.InductionSetId;

import java.util.Collection;

/**
 * The end of day of mailings: the session, the induction sets and their transmission are the server's
 * (remote); once a set is transmitted, the copies of its mailings kept on this computer are read again,
 * so the folders and the history show them transmitted.
 */
public class MailingReconcilerImpl implements MailingReconciler {

    private final MailingReconciler remote;
    private final DeliveryRequestService deliveryRequestService;
    private final ReconClientService reconService;

    public MailingReconcilerImpl(MailingReconciler remote, DeliveryRequestService deliveryRequestService,
            ReconClientService reconService) {
        this.remote = remote;
        this.deliveryRequestService = deliveryRequestService;
        this.reconService = reconService;
    }

    @Override
    public void beginSession(CustomerId customerId) {
        remote.beginSession(customerId);
    }

    @Override
    public void endSession() {
        remote.endSession();
    }

    @Override
    public Collection<InductionSetHeader> getInductionSetHeaders(CustomerId customerId) {
        return remote.getInductionSetHeaders(customerId);
    }

    @Override
    public InductionSetHeader getInductionSetHeader(DeliveryRequestId drId) {
        return remote.getInductionSetHeader(drId);
    }

    @Override
    public InductionSetHeader getInductionSetHeader(InductionSetId inductionSetId) {
        return remote.getInductionSetHeader(inductionSetId);
    }

    @Override
    public int reconcile(CustomerId customerId, InductionSetHeader header) {
        int reconciled = remote.reconcile(customerId, header);
        if (reconciled > 0) {
            for (DeliveryRequestId id : reconService.getIndSetDRs(header.getInductionSetId())) {
                deliveryRequestService.getWhenReady(id);
            }
        }
        return reconciled;
    }
}
