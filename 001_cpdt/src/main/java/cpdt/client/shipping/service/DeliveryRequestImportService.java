package cpdt.client.shipping.service;

import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;

public interface DeliveryRequestImportService {

    DeliveryRequestImportSpec createImportSpec();

    /** Throws a ClientCommonException when the file is in no standard format; sets the recognised source. */
    void checkRecognizedImportFormat(DeliveryRequestImportSpec spec);

    Task<TaskResult> importAllDRs(DeliveryRequestImportSpec spec);
}
