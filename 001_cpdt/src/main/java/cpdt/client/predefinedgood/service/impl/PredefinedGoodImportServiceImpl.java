/*
 * Builds a record-import task that turns each record into a PredefinedGood, validates it, and
 * saves it through the predefined good service. The field names given to RecordImportTask fix the
 * order in which importRecord reads the fields, by index 0 through 7.
 */
package cpdt.client.predefinedgood.service.impl;

import cpdt.client.predefinedgood.service.PredefinedGoodImportService;
import cpdt.client.predefinedgood.service.PredefinedGoodService;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.client.task.impl.RecordImportTask;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.PredefinedGood;
import cpdt.domain.common.PredefinedGoodId;
import cpdt.domain.common.RegionCode;
import cpdt.domain.validation.DataMaintenanceValidator;

import java.io.File;
import java.math.BigDecimal;

/**
 * Imports predefined goods from a file: fields sku, tariffCode, description, unitWeight,
 * declaredValue, countryCode, regionCode, customsUnitOfMeasure. A good the data-maintenance rules
 * refuse is not added.
 */
public class PredefinedGoodImportServiceImpl implements PredefinedGoodImportService {

    private final PredefinedGoodService predefinedGoodService;
    private final DataMaintenanceValidator validator;

    public PredefinedGoodImportServiceImpl(PredefinedGoodService predefinedGoodService,
            DataMaintenanceValidator validator) {
        this.predefinedGoodService = predefinedGoodService;
        this.validator = validator;
    }

    @Override
    public Task<TaskResult> createImportTask(File file) {
        return new RecordImportTask("predefinedGoodImport", file, "sku", "tariffCode", "description", "unitWeight",
                "declaredValue", "countryCode", "regionCode", "customsUnitOfMeasure") {
            @Override
            protected boolean importRecord(String[] fields) {
                // PredefinedGoodServiceImpl.createPredefinedGood overwrites this placeholder id
                // with a new UUID.
                PredefinedGood good = new PredefinedGood(new PredefinedGoodId("-1"));
                good.setSku(fields[0]);
                good.setTariffCode(fields[1]);
                good.setDescription(fields[2]);
                // A null field leaves the value unset. A non-numeric field makes new BigDecimal
                // throw NumberFormatException, which is not caught here.
                good.setUnitWeight(fields[3] == null ? null : new BigDecimal(fields[3]));
                good.setDeclaredValue(fields[4] == null ? null : new BigDecimal(fields[4]));
                // Country and region codes are upper-cased before the codes are built; for
                // example, "ca" becomes "CA".
                good.setCountryCode(fields[5] == null ? null : new CountryCode(fields[5].toUpperCase()));
                good.setRegionCode(fields[6] == null ? null : RegionCode.getInstance(fields[6].toUpperCase()));
                good.setCustomsUnitOfMeasure(fields[7]);
                // Any validation message rejects the record, and the method returns false without
                // saving anything.
                if (!validator.validate(good).isEmpty()) {
                    return false;
                }
                predefinedGoodService.createPredefinedGood(good);
                return true;
            }
        };
    }
}
