package cpdt.client.predefinedgood.service;

import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import java.io.File;

public interface PredefinedGoodImportService {

    /** A task that adds the predefined goods listed in the file. */
    Task<TaskResult> createImportTask(File file);
}
