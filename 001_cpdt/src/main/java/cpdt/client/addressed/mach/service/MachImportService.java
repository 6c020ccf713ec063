package cpdt.client.addressed.mach.service;

import cpdt.client.mailing.drimport.ImportMailingTaskResult;
import cpdt.client.task.Task;
import java.io.File;

/**
 * Imports machineable mailing piece files into a mailing.
 */
public interface MachImportService {

    /** Reads the head of the file and tells whether and how it can be imported. */
    MachImportSpec validateFile(File file);

    Task<ImportMailingTaskResult> importFile(MachImportSpec spec);
}
