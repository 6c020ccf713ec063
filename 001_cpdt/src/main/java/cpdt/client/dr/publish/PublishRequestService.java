package cpdt.client.dr.publish;

import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.JobId;

/**
 * Queues locally kept delivery requests for sending to the server.
 */
public interface PublishRequestService {

    /** Queues the delivery request; true when it was queued. */
    boolean requestPublish(DeliveryRequestId id);

    /** Queues the local delivery requests of the job and returns how many were queued. */
    int requestPublish(JobId jobId);
}
