/*
 * Declares a single operation that builds a task writing a delivery request's distribution plan to
 * a file.
 */
package cpdt.client.mailing.dr.service;

import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.domain.common.DeliveryRequestId;
import java.io.File;

public interface DistributionPlanExporter {

    Task<TaskResult> exportDistributionPlan(File file, DeliveryRequestId drId);
}
