/*
 * Forwards both induction set queries unchanged to the reconciliation service passed to the
 * constructor and returns its answers as they come, with no caching, checks or conversion of its
 * own.
 */
package cpdt.client.recon.service.impl;

import cpdt.client.recon.service.ReconClientService;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.recon.InductionSetHeader;
import cpdt.domain.recon.InductionSetId;
import java.util.Collection;

/**
 * The client's reconciliation service: induction set queries go to the server's reconciliation
 * service given to it.
 */
public class ReconClientServiceImpl implements ReconClientService {

    /**
     * Every call lands here; an unknown purchase order number or id gets whatever this service
     * returns.
     */
    private final ReconClientService remoteService;

    public ReconClientServiceImpl(ReconClientService remoteService) {
        this.remoteService = remoteService;
    }

    @Override
    public InductionSetHeader getInductionSetHeader(String poNumber) {
        return remoteService.getInductionSetHeader(poNumber);
    }

    @Override
    public Collection<DeliveryRequestId> getIndSetDRs(InductionSetId inductionSetId) {
        return remoteService.getIndSetDRs(inductionSetId);
    }
}
