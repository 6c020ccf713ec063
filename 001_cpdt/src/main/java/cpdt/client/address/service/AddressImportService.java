package cpdt.client.address.service;

import cpdt.client.importexport.ImportSpec;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.domain.address.AddressClient;
import cpdt.domain.address.AddressGroup;
import java.io.File;

public interface AddressImportService {

    ImportSpec<AddressClient, AddressGroup> createImportSpec(File file, Character delimiter);

    /** Throws a ClientCommonException when the file is not in a format that can be imported. */
    void checkRecognizedImportFormat(ImportSpec<AddressClient, AddressGroup> spec);

    Task<TaskResult> startImport(ImportSpec<AddressClient, AddressGroup> spec);
}
