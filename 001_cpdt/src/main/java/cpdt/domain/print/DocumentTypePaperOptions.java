/*
 * Links one document type identifier to the list of paper type identifiers it may be printed on.
 */
package cpdt.domain.print;

import java.util.List;

/**
 * The paper types a document type can be printed on.
 */
public class DocumentTypePaperOptions {

    private DocumentTypeId document;
    /**
     * Null until set. The getter returns the stored list itself, so changes made through it show
     * here.
     */
    private List<PaperTypeId> paperTypes;

    public DocumentTypePaperOptions() {
    }

    public DocumentTypeId getDocument() {
        return document;
    }

    public void setDocument(DocumentTypeId document) {
        this.document = document;
    }

    public List<PaperTypeId> getPaperTypes() {
        return paperTypes;
    }

    public void setPaperTypes(List<PaperTypeId> paperTypes) {
        this.paperTypes = paperTypes;
    }
}
