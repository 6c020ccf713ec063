/*
 * Pairs a document type identifier with a readable description. Both fields are null until set
 * through the no-argument constructor's setters.
 */
package cpdt.domain.print;

/**
 * A kind of document the program prints.
 */
public class DocumentType {

    private DocumentTypeId id;
    private String description;

    public DocumentType() {
    }

    public DocumentTypeId getId() {
        return id;
    }

    public void setId(DocumentTypeId id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
