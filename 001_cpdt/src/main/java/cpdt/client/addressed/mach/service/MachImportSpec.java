/*
 * Carries the result of checking a machineable piece file on to its import. The file, the validity
 * flag and the entity type are fixed when the object is built. The target delivery request and the
 * import operation start as null and are filled in later through their setters.
 */
package cpdt.client.addressed.mach.service;

import cpdt.domain.addressed.MachineableImportOperation;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.imp.ImportTemplate;
import java.io.File;
import java.io.Serializable;

import cpdt.domain.imp.ImportTemplate.ImportEntityType;

/**
 * A machineable piece file recognised for import, and where and how it is imported.
 */
public class MachImportSpec implements Serializable {

    /**
     * A fixed value keeps Java serialisation from deriving an id from the class shape, so the
     * class can change without breaking already serialised specs.
     */
    private static final long serialVersionUID = 1L;

    private final File importFile;
    private final boolean valid;
    private final ImportEntityType importEntityType;
    /**
     * Null until setDeliveryRequest is called, because the constructor does not take it.
     */
    private DeliveryRequest deliveryRequest;
    /**
     * Also null until its setter runs, like the delivery request.
     */
    private MachineableImportOperation machineableImportOperation;

    public MachImportSpec(File importFile, boolean valid, ImportEntityType importEntityType) {
        this.importFile = importFile;
        this.valid = valid;
        this.importEntityType = importEntityType;
    }

    public File getImportFile() {
        return importFile;
    }

    /** Whether the file is in a format that can be imported. */
    public boolean isValid() {
        return valid;
    }

    public ImportEntityType getImportEntityType() {
        return importEntityType;
    }

    public DeliveryRequest getDeliveryRequest() {
        return deliveryRequest;
    }

    public void setDeliveryRequest(DeliveryRequest deliveryRequest) {
        this.deliveryRequest = deliveryRequest;
    }

    public MachineableImportOperation getMachineableImportOperation() {
        return machineableImportOperation;
    }

    public void setMachineableImportOperation(MachineableImportOperation machineableImportOperation) {
        this.machineableImportOperation = machineableImportOperation;
    }
}
