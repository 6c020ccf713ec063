package cpdt.client.addressed.mailingplan.service;

import cpdt.client.mailing.drimport.ImportMailingTaskResult;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.domain.common.JobId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.mailing.plan.MailingPlanId;
import cpdt.domain.mailing.plan.MailingPlanValidationResult;
import cpdt.domain.mailing.preview.MailingPlanSummary;
import java.io.File;
import java.util.Collection;
import java.util.List;

/**
 * Mailing plans uploaded to the server and the mailings made from them.
 */
public interface MailingPlanService {

    /** Whether the file may be uploaded as a mailing plan. */
    boolean checkFileEligibility(File file);

    Task<TaskResult> uploadFile(List<File> files);

    /** The plans not yet used by a mailing; all categories when category is null. */
    Collection<MailingPlanSummary> getUnassignedMailingPlans(ProductCategory category);

    /** As {@link #getUnassignedMailingPlans(ProductCategory)}, keeping those that match the filter text. */
    Collection<MailingPlanSummary> getUnassignedMailingPlans(ProductCategory category, String filter);

    void deleteMailingPlan(MailingPlanId id);

    MailingPlanValidationResult checkMailingPlansForWarnings(List<MailingPlanId> ids);

    DeliveryRequest createDrFromMailingPlan(List<MailingPlanId> ids, JobId jobId);

    Task<ImportMailingTaskResult> importMailingPlan(DeliveryRequest dr, List<MailingPlanId> ids);

    void createPctMailingPlanForDr(DeliveryRequest dr, String mailingId, int quantity);
}
