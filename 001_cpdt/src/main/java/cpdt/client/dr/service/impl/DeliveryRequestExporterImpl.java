/*
 * Two of the exports share XMLExportTask, which writes one XML document and differ only in how
 * they find their requests: a job's from the local database, a customer's history from the query
 * service. The CSV history export is handed to OrderHistoryCSVExporterTask with the product
 * categories of the chosen group. Every export is returned as a task, and the requests are looked
 * up only when it runs.
 */
package cpdt.client.dr.service.impl;

import cpdt.client.dr.service.DeliveryRequestExporter;
import cpdt.client.dr.service.DeliveryRequestQueryService;
import cpdt.client.product.service.CategoryGroupService;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.client.task.TaskStatus;
import cpdt.domain.common.CategoryGroupCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.JobId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.util.SearchCriteria;
import cpdt.domain.mapper.xstream.XStreamJavaXMLMapper;

import java.io.File;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.sql.DataSource;

/**
 * Writes delivery requests to files: the requests of a job, or the history of a customer, as one XML
 * document (root element {@code deliveryRequests}, each request in the form the local database
 * keeps it), and the history as CSV per product category.
 */
public class DeliveryRequestExporterImpl implements DeliveryRequestExporter {

    /**
     * Reads a job's requests straight from the local database.
     */
    private final JobDeliveryRequestReader reader;
    private final DeliveryRequestQueryService queryService;
    private final CategoryGroupService categoryGroupService;

    public DeliveryRequestExporterImpl(DataSource dataSource, DeliveryRequestQueryService queryService,
            CategoryGroupService categoryGroupService) {
        this.reader = new JobDeliveryRequestReader(dataSource);
        this.queryService = queryService;
        this.categoryGroupService = categoryGroupService;
    }

    /** Every request of the job, in the order they were stored. */
    @Override
    public Task<TaskResult> exportDRs(final JobId jobId, File file) {
        return new XMLExportTask("exportDRs", file) {
            @Override
            protected List<DeliveryRequest> findDeliveryRequests() {
                return reader.read(jobId, null);
            }
        };
    }

    /** The customer's requests past acceptance reconciled between the dates. */
    @Override
    public Task<TaskResult> exportDRHistory(File file, final Date fromDate, final Date toDate, final CustomerId moboCustomerId) {
        return new XMLExportTask("exportDRHistory", file) {
            @Override
            protected List<DeliveryRequest> findDeliveryRequests() {
                // Only the customer and the reconciliation date range are set; every other
                // criterion stays at its default.
                SearchCriteria criteria = new SearchCriteria();
                criteria.setMoboCustomerId(moboCustomerId);
                criteria.setFromReconDate(fromDate);
                criteria.setToReconDate(toDate);
                // Copied into a list so the task can take its size and index-free loop over a
                // List.
                return new ArrayList<DeliveryRequest>(queryService.queryHistoryForDisplay(criteria, null));
            }
        };
    }

    @Override
    public OrderHistoryCSVExporterTask exportHistory(CategoryGroupCode categoryGroup, Date fromDate, Date toDate,
            CustomerId moboCustomerId, File directory, String suffix) {
        // The categories are resolved when the task is made, not when it runs.
        return new OrderHistoryCSVExporterTask(queryService, categoryGroupService.getProductCategories(categoryGroup),
                fromDate, toDate, moboCustomerId, directory, suffix);
    }

    /** Writes the requests found into the file; the success count is how many were written. */
    private abstract static class XMLExportTask extends Task<TaskResult> {

        private final File file;
        private final XStreamJavaXMLMapper mapper = new XStreamJavaXMLMapper();

        XMLExportTask(String name, File file) {
            super(name, true);
            this.file = file;
        }

        protected abstract List<DeliveryRequest> findDeliveryRequests();

        @Override
        protected TaskResult execute() throws Exception {
            // Looked up when the task runs, so the export reflects the requests at that moment.
            List<DeliveryRequest> drs = findDeliveryRequests();
            int written = 0;
            // The file is overwritten if it exists, and the writer is closed on a stop or an
            // exception alike.
            try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
                out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<deliveryRequests>\n");
                for (DeliveryRequest dr : drs) {
                    // After a stop the closing root tag is still written, so the file stays a
                    // complete document holding the requests written so far.
                    if (isStopRequested()) {
                        break;
                    }
                    out.write(mapper.toXML(dr));
                    out.write("\n");
                    written++;
                    setProgress(written, drs.size());
                }
                out.write("</deliveryRequests>\n");
            }
            TaskResult result = new TaskResult();
            // Example: 50 found, stopped after 30, gives success 30, fail 20 and UNSUCCESSFUL;
            // with none found the file holds only the root element and the status is SUCCESSFUL.
            result.setTotalCount(drs.size());
            result.setSuccessCount(written);
            result.setFailCount(drs.size() - written);
            result.setStatus((written == drs.size() ? TaskStatus.SUCCESSFUL : TaskStatus.UNSUCCESSFUL).name());
            return result;
        }
    }
}
