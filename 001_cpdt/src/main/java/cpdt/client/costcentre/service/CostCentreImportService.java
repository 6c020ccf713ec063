package cpdt.client.costcentre.service;

import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import java.io.File;

public interface CostCentreImportService {

    /** A task that adds the cost centres listed in the file. */
    Task<TaskResult> createImportTask(File file);
}
