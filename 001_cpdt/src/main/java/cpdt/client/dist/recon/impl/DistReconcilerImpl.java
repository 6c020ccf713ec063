/*
 * Client-side DistReconciler that passes every call on to a remote DistReconciler. After a
 * reconcile it also rewrites the local copy of each delivery request in the printable induction
 * sets just transmitted. For each such request, reconService supplies the ids of the set's
 * requests, deliveryRequestService gives the request's copy and jobService gives its job's name.
 * The JdbcTemplate built on the given DataSource then stores the updated request as XML. This
 * class keeps no session or manifest state of its own.
 */
package cpdt.client.dist.recon.impl;

import cpdt.client.dist.recon.DistReconciler;
import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.recon.service.ReconClientService;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.JobId;
import cpdt.domain.common.ProductId;
import cpdt.client.job.service.JobService;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.job.Job;
import cpdt.domain.mapper.xstream.XStreamJavaXMLMapper;
import cpdt.domain.recon.InductionSetHeader;
import cpdt.domain.recon.InductionSetId;
import cpdt.domain.recon.InductionStatus;

import java.util.Collection;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * End of day for shipping: the manifests are the server's, handed to {@code remote}; once manifests
 * are transmitted, the copies this computer keeps of their items (table DELIVERY_REQUEST) are brought up
 * to date (reconciled, with their manifest number and folder name) so that the folders and the history
 * show them so.
 */
public class DistReconcilerImpl implements DistReconciler {

    /**
     * Target of every call; its reconcile runs before any local row is touched.
     */
    private final DistReconciler remote;
    private final ReconClientService reconService;
    private final DeliveryRequestService deliveryRequestService;
    private final JobService jobService;
    private final JdbcTemplate jdbcTemplate;
    /**
     * Serialises the updated DeliveryRequest into the XML held in DR_XML; one instance serves all
     * calls of this reconciler.
     */
    private final XStreamJavaXMLMapper mapper = new XStreamJavaXMLMapper();

    public DistReconcilerImpl(DistReconciler remote, ReconClientService reconService,
            DeliveryRequestService deliveryRequestService, JobService jobService, DataSource dataSource) {
        this.remote = remote;
        this.reconService = reconService;
        this.deliveryRequestService = deliveryRequestService;
        this.jobService = jobService;
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    /**
     * Only forwarded: nothing here tracks whether a session was begun before the other calls.
     */
    @Override
    public void beginSession(CustomerId customerId) {
        remote.beginSession(customerId);
    }

    @Override
    public void endSession() {
        remote.endSession();
    }

    @Override
    public Collection<InductionSetHeader> getInductionSetHeaders(List<JobId> jobIds) {
        return remote.getInductionSetHeaders(jobIds);
    }

    @Override
    public Collection<InductionSetHeader> getInductionSetHeadersExclude(List<JobId> jobIds, List<String> excludedItemIds) {
        return remote.getInductionSetHeadersExclude(jobIds, excludedItemIds);
    }

    @Override
    public Collection<InductionSetHeader> getInductionSetHeadersIncludeOnly(List<JobId> jobIds, List<ProductId> productIds) {
        return remote.getInductionSetHeadersIncludeOnly(jobIds, productIds);
    }

    @Override
    public void validateItemId(List<JobId> jobIds, String itemId) {
        remote.validateItemId(jobIds, itemId);
    }

    @Override
    public int reconcile(CustomerId customerId, Collection<InductionSetHeader> headers) {
        // The server transmits first; if it throws, no local row changes and the exception reaches
        // the caller. Its count is returned as is, whatever the local loop below does.
        int reconciled = remote.reconcile(customerId, headers);
        for (InductionSetHeader header : headers) {
            // Only headers that are PRINTABLE and carry a PO number get their local copies
            // rewritten. A header with a null PO number is still sent to remote but leaves the
            // local rows alone.
            if (InductionStatus.PRINTABLE.equals(header.getStatus()) && header.getPoNumber() != null) {
                for (DeliveryRequestId id : reconService.getIndSetDRs(header.getInductionSetId())) {
                    // Takes the copy the server has finished with, so the reconcile details
                    // written back are the server's, not an older local state.
                    DeliveryRequest dr = deliveryRequestService.getWhenReady(id);
                    // the folder's name goes with the reconciled item (the history's Folder column)
                    Job job = jobService.getJob(dr.getJobId());
                    // When the job is not found, the job name is null and no exception is raised.
                    dr.getReconcileDetails().setJobName(job == null ? null : job.getName());
                    // Replaces the whole stored XML of the row whose DR_ID is the id's string
                    // form; an id with no local row updates zero rows.
                    jdbcTemplate.update("UPDATE DELIVERY_REQUEST SET DR_XML = ? WHERE DR_ID = ?", mapper.toXML(dr), id.toString());
                }
            }
        }
        return reconciled;
    }

    @Override
    public void reprintArtifact(InductionSetId inductionSetId) {
        remote.reprintArtifact(inductionSetId);
    }

    @Override
    public void reprintPDFBoxArtifact(InductionSetId inductionSetId) {
        remote.reprintPDFBoxArtifact(inductionSetId);
    }
}
