package cpdt.client.dist.preview.service;

import cpdt.domain.common.CustomerId;
import cpdt.domain.recon.InductionSetHeader;
import java.net.URL;

public interface DistPreviewClientService {

    /** The address of the manifest PDF of the customer's induction set. */
    URL getPreviewPdf(CustomerId customerId, InductionSetHeader header);
}
