package cpdt.client.importexport.service;

import cpdt.client.importexport.ImportSpec;

/**
 * Reads the records of an import file as the spec describes it.
 */
public interface ImportService<E, S> {

    /** The fields of the records from index {@code from} (inclusive) to {@code to} (exclusive). */
    String[][] getRecords(ImportSpec<E, S> spec, int from, int to);
}
