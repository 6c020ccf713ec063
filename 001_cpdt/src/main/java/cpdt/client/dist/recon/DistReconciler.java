package cpdt.client.dist.recon;

import cpdt.domain.common.CustomerId;
import cpdt.domain.common.JobId;
import cpdt.domain.common.ProductId;
import cpdt.domain.recon.InductionSetHeader;
import cpdt.domain.recon.InductionSetId;
import java.util.Collection;
import java.util.List;

/**
 * End of day for shipping: builds the manifests (induction sets) of the printed items of jobs and
 * transmits them.
 */
public interface DistReconciler {

    void beginSession(CustomerId customerId);

    void endSession();

    Collection<InductionSetHeader> getInductionSetHeaders(List<JobId> jobIds);

    /** As {@link #getInductionSetHeaders(List)}, leaving out the items with those ids. */
    Collection<InductionSetHeader> getInductionSetHeadersExclude(List<JobId> jobIds, List<String> excludedItemIds);

    /** As {@link #getInductionSetHeaders(List)}, with only the items of those products. */
    Collection<InductionSetHeader> getInductionSetHeadersIncludeOnly(List<JobId> jobIds, List<ProductId> productIds);

    /** Throws a ClientCommonException when no printed item of the jobs has that id. */
    void validateItemId(List<JobId> jobIds, String itemId);

    /** Transmits the induction sets and returns how many were reconciled. */
    int reconcile(CustomerId customerId, Collection<InductionSetHeader> headers);

    void reprintArtifact(InductionSetId inductionSetId);

    void reprintPDFBoxArtifact(InductionSetId inductionSetId);
}
