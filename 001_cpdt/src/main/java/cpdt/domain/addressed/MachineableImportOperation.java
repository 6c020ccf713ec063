package cpdt.domain.addressed;

/**
 * What an import of a machineable mailing file does: the file format, and for format 12 whether the items are saved or printed.
 */
public enum MachineableImportOperation {

    FORMAT_11,
    FORMAT_12_PRINT,
    FORMAT_12_SAVE,
    PCT
}
