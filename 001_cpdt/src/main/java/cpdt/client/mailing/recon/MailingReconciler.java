package cpdt.client.mailing.recon;

import cpdt.domain.common.CustomerId;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.recon.InductionSetHeader;
import cpdt.domain.recon.InductionSetId;
import java.util.Collection;

/**
 * End of day for mailings: lists the induction sets of a customer and reconciles (transmits) them.
 */
public interface MailingReconciler {

    void beginSession(CustomerId customerId);

    void endSession();

    Collection<InductionSetHeader> getInductionSetHeaders(CustomerId customerId);

    InductionSetHeader getInductionSetHeader(DeliveryRequestId drId);

    InductionSetHeader getInductionSetHeader(InductionSetId inductionSetId);

    /** Reconciles the induction set and returns how many delivery requests were reconciled. */
    int reconcile(CustomerId customerId, InductionSetHeader header);
}
