package cpdt.client.costcentre.service.impl;

import cpdt.client.costcentre.service.CostCentreImportService;
import cpdt.client.costcentre.service.CostCentreService;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.client.task.impl.RecordImportTask;
import cpdt.domain.common.CostCentreId;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Imports cost centres from a file, one cost centre id a record (field "id"). An id already listed,
 * or one with a character a cost centre may not hold (the editor's rule), is not added.
 */
public class CostCentreImportServiceImpl implements CostCentreImportService {

    private static final Pattern NOT_ALLOWED = Pattern.compile("[&@`~\\\\|!%*<>]");

    private final CostCentreService costCentreService;

    public CostCentreImportServiceImpl(CostCentreService costCentreService) {
        this.costCentreService = costCentreService;
    }

    @Override
    public Task<TaskResult> createImportTask(File file) {
        return new RecordImportTask("costCentreImport", file, "id") {
            @Override
            protected boolean importRecord(String[] fields) {
                if (fields[0] == null || NOT_ALLOWED.matcher(fields[0]).find()) {
                    return false;
                }
                CostCentreId id = new CostCentreId(fields[0]);
                if (costCentreService.getAllIds().contains(id)) {
                    return false;
                }
                costCentreService.create(id);
                return true;
            }
        };
    }
}
