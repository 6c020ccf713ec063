/*
 * Builds export tasks that write a delivery request's delivery groups to a file: either the groups
 * a search finds, or the mailing plan's groups, optionally with walk counts.
 */
package cpdt.client.ua.export.service;

import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.client.ua.dg.SearchCriteria;
import cpdt.domain.dr.DeliveryRequest;
import java.io.File;

public interface UaExporter {

    Task<TaskResult> exportDeliveryGroups(File file, DeliveryRequest deliveryRequest, SearchCriteria criteria,
            Boolean withCounts);

    Task<TaskResult> exportUaMailingPlan(File file, DeliveryRequest deliveryRequest, Boolean withCounts);
}
