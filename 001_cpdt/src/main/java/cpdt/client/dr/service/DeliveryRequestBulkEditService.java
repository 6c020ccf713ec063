/*
 * Scope checks, editable counts and bulk edits of delivery requests, each offered for a whole job
 * or for a given list of requests. The bulk edits return a Task whose TaskResult carries the
 * outcome.
 */
package cpdt.client.dr.service;

import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestBulkEditTemplate;
import cpdt.domain.job.Job;
import cpdt.domain.product.ProductScope;
import java.util.List;
import java.util.Set;

public interface DeliveryRequestBulkEditService {

    Set<ProductScope> checkCountryScope(Job job);

    Set<ProductScope> checkCountryScope(List<DeliveryRequest> drs);

    int getEditableDeliveryRequestCount(Job job);

    int getEditableDeliveryRequestCount(List<DeliveryRequest> drs);

    Task<TaskResult> bulkEdit(Job job, DeliveryRequestBulkEditTemplate template);

    Task<TaskResult> bulkEdit(List<DeliveryRequest> drs, DeliveryRequestBulkEditTemplate template);
}
