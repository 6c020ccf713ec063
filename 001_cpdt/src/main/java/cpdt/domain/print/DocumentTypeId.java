package cpdt.domain.print;

/**
 * Identifier of a kind of document; the constants are the ones the program itself refers to.
 */
public class DocumentTypeId {

    public static final DocumentTypeId CONTAINER_LABEL_ID = new DocumentTypeId("CONTAINER_LABEL");
    public static final DocumentTypeId LM_LABEL = new DocumentTypeId("LM_LABEL");

    private String id;

    public DocumentTypeId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DocumentTypeId)) {
            return false;
        }
        String other = ((DocumentTypeId) o).id;
        return id == null ? other == null : id.equals(other);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
