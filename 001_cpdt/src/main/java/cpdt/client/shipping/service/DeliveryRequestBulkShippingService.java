package cpdt.client.shipping.service;

import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.domain.address.AddressGroupId;
import cpdt.domain.dr.DeliveryRequestBulkEditTemplate;
import cpdt.domain.job.Job;

public interface DeliveryRequestBulkShippingService {

    /** Creates one delivery request per address of the group, from the templates, in the job. */
    Task<TaskResult> bulkShipping(AddressGroupId addressGroupId, DeliveryRequestBulkEditTemplate template, Job job);
}
