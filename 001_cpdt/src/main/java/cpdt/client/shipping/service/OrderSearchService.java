package cpdt.client.shipping.service;

import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.job.Job;
import java.io.File;

public interface OrderSearchService {

    void setOrderSearchDirectory(File directory);

    /** A new delivery request in the job from the order file of that id, or null when there is none. */
    DeliveryRequest createDRFromOrderFile(String orderId, Job job);
}
