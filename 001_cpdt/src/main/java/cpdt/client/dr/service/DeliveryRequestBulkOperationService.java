package cpdt.client.dr.service;

import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.domain.common.JobId;
import cpdt.domain.dr.BulkOperationPrintOrder;

public interface DeliveryRequestBulkOperationService {

    /** Deletes the deletable delivery requests of the job and returns how many were not deleted. */
    int bulkDelete(JobId jobId);

    Task<TaskResult> bulkPrint(JobId jobId, BulkOperationPrintOrder order);

    Task<TaskResult> bulkReprint(JobId jobId, BulkOperationPrintOrder order);

    void bulkVoid(JobId jobId);
}
