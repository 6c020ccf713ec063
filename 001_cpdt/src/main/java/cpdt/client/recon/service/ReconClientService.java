package cpdt.client.recon.service;

import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.recon.InductionSetHeader;
import cpdt.domain.recon.InductionSetId;
import java.util.Collection;

public interface ReconClientService {

    /** The induction set of the purchase order number. */
    InductionSetHeader getInductionSetHeader(String poNumber);

    Collection<DeliveryRequestId> getIndSetDRs(InductionSetId inductionSetId);
}
