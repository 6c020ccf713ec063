package cpdt.client.importexport;

import cpdt.domain.imp.ImportTemplate;
import java.io.File;
import java.io.Serializable;

/**
 * What to import: the file, how to read it and where the imported entities go.
 *
 * @param <E> the imported entity type
 * @param <S> the scope the entities are imported into
 */
public class ImportSpec<E, S> implements Serializable {

    private static final long serialVersionUID = 1L;

    private File importFile;
    private Character delimiter;
    private ImportTemplate importTemplate;
    private S scope;

    public ImportSpec() {
    }

    public ImportSpec(File importFile, Character delimiter) {
        this.importFile = importFile;
        this.delimiter = delimiter;
    }

    public File getImportFile() {
        return importFile;
    }

    public void setImportFile(File importFile) {
        this.importFile = importFile;
    }

    public Character getDelimiter() {
        return delimiter;
    }

    public void setDelimiter(Character delimiter) {
        this.delimiter = delimiter;
    }

    public ImportTemplate getImportTemplate() {
        return importTemplate;
    }

    public void setImportTemplate(ImportTemplate importTemplate) {
        this.importTemplate = importTemplate;
    }

    public S getScope() {
        return scope;
    }

    public void setScope(S scope) {
        this.scope = scope;
    }
}
