package cpdt.domain.imp;

/**
 * An import attribute and the index of the file field it is read from (-1 when unmapped).
 */
public class MappedImportAttribute {

    private ImportAttribute importAttribute;
    private int index;

    public MappedImportAttribute() {
    }

    public ImportAttribute getImportAttribute() {
        return importAttribute;
    }

    public void setImportAttribute(ImportAttribute importAttribute) {
        this.importAttribute = importAttribute;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
