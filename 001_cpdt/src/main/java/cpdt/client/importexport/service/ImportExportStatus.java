package cpdt.client.importexport.service;

/**
 * The outcome of an import or export.
 */
public enum ImportExportStatus {
    SUCCESSFUL, UNSUCCESSFUL
}
