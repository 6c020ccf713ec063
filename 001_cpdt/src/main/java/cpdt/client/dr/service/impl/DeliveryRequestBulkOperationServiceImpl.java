package cpdt.client.dr.service.impl;

import cpdt.client.dr.service.DeliveryRequestBulkOperationService;
import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.exception.ClientCommonException;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.domain.common.JobId;
import cpdt.domain.dr.BulkOperationPrintOrder;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.rule.util.ApplicationMessages;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import javax.sql.DataSource;

/**
 * The bulk operations on the delivery requests of a job kept in the local database. Each request
 * goes the way a single one goes from the list or the editor, through the delivery request
 * service: printing submits it to the server and prints its label, reprinting prints the label
 * again, voiding and deleting ask the server (or, for requests kept here only, the local database).
 */
public class DeliveryRequestBulkOperationServiceImpl implements DeliveryRequestBulkOperationService {

    /** The statuses a job's bulk print processes, as the folder's print action counts them. */
    static final Set<DeliveryRequestStatus> PRINTABLE = EnumSet.of(DeliveryRequestStatus.ACCEPTED,
            DeliveryRequestStatus.DRAFT, DeliveryRequestStatus.SUBMITTED);

    /** The statuses a job's bulk void processes. */
    static final Set<DeliveryRequestStatus> VOIDABLE = EnumSet.of(DeliveryRequestStatus.PRINTED,
            DeliveryRequestStatus.PROCESSED, DeliveryRequestStatus.UNRECONCILABLE);

    private final JobDeliveryRequestReader reader;
    private final DeliveryRequestService deliveryRequestService;

    public DeliveryRequestBulkOperationServiceImpl(DataSource dataSource, DeliveryRequestService deliveryRequestService) {
        this.reader = new JobDeliveryRequestReader(dataSource);
        this.deliveryRequestService = deliveryRequestService;
    }

    /** Deletes the job's requests in a deletable status; returns how many of them could not be deleted. */
    @Override
    public int bulkDelete(JobId jobId) {
        int notDeleted = 0;
        for (DeliveryRequest dr : reader.read(jobId, DeliveryRequestStatus.DELETABLE_STATUS)) {
            try {
                deliveryRequestService.deleteDeliveryRequest(dr.getId());
            } catch (RuntimeException e) {
                notDeleted++;
            }
        }
        return notDeleted;
    }

    /**
     * Prints the job's accepted, draft and submitted requests in the order given. The accepted ones
     * count as the first success, the others (submitted to the server first) as the second.
     */
    @Override
    public Task<TaskResult> bulkPrint(final JobId jobId, final BulkOperationPrintOrder order) {
        return new BulkDeliveryRequestTask("bulkPrint") {
            @Override
            protected List<DeliveryRequest> findDeliveryRequests() {
                return sorted(reader.read(jobId, PRINTABLE), order);
            }

            @Override
            protected boolean process(DeliveryRequest dr) {
                return print(deliveryRequestService, dr);
            }
        };
    }

    /** Prints the labels of the job's printed requests again, in the order given. */
    @Override
    public Task<TaskResult> bulkReprint(final JobId jobId, final BulkOperationPrintOrder order) {
        return new BulkDeliveryRequestTask("bulkReprint") {
            @Override
            protected List<DeliveryRequest> findDeliveryRequests() {
                return sorted(reader.read(jobId, EnumSet.of(DeliveryRequestStatus.PRINTED)), order);
            }

            @Override
            protected boolean process(DeliveryRequest dr) {
                deliveryRequestService.reprintDeliveryRequest(dr.getId());
                return true;
            }
        };
    }

    /**
     * Voids the job's printed, processed and unreconcilable requests; when some could not be
     * voided the others still are, and M7095 tells how many failed of how many.
     */
    @Override
    public void bulkVoid(JobId jobId) {
        List<DeliveryRequest> drs = reader.read(jobId, VOIDABLE);
        int failed = 0;
        for (DeliveryRequest dr : drs) {
            try {
                deliveryRequestService.voidDeliveryRequest(dr.getId());
            } catch (RuntimeException e) {
                failed++;
            }
        }
        if (failed > 0) {
            throw new ClientCommonException(ApplicationMessages.M7095,
                    new Object[] {String.valueOf(failed), String.valueOf(drs.size())});
        }
    }

    /**
     * What processing one request from the editor does: submit it with its current values and print
     * it. When the server refuses it, its copy (rejected, with the messages) is kept and the
     * refusal thrown. True when the request had been accepted before.
     */
    static boolean print(DeliveryRequestService deliveryRequestService, DeliveryRequest dr) {
        boolean accepted = DeliveryRequestStatus.ACCEPTED.equals(dr.getStatus());
        try {
            deliveryRequestService.saveAndPrint(dr, null);
        } catch (ClientCommonException e) {
            deliveryRequestService.getWhenReady(dr.getId());
            throw e;
        }
        return accepted;
    }

    private static List<DeliveryRequest> sorted(List<DeliveryRequest> drs, BulkOperationPrintOrder order) {
        drs.sort(new PrintOrderComparator(order));
        return drs;
    }
}
