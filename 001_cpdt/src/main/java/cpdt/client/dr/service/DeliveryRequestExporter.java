package cpdt.client.dr.service;

import cpdt.client.dr.service.impl.OrderHistoryCSVExporterTask;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.domain.common.CategoryGroupCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.JobId;
import java.io.File;
import java.util.Date;

public interface DeliveryRequestExporter {

    Task<TaskResult> exportDRs(JobId jobId, File file);

    /** XML export of the history of the customer between the dates. */
    Task<TaskResult> exportDRHistory(File file, Date fromDate, Date toDate, CustomerId moboCustomerId);

    /** CSV export of the history of the category group, one file per product category, into the directory. */
    OrderHistoryCSVExporterTask exportHistory(CategoryGroupCode categoryGroup, Date fromDate, Date toDate,
            CustomerId moboCustomerId, File directory, String suffix);
}
