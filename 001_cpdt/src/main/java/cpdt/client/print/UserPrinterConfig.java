/*
 * Holds one user's choice of printer and paper type for a single document type as a bindable bean.
 * Each setter stores the new value and then fires a property change under the property's name with
 * the old and new value, so bound views and listeners follow edits.
 */
package cpdt.client.print;

import com.jgoodies.binding.beans.Model;

import cpdt.domain.print.DocumentTypeId;
import cpdt.domain.print.PaperTypeId;

/**
 * The printer and paper type a user prints one document type on.
 */
public class UserPrinterConfig extends Model {

    private static final long serialVersionUID = 1L;

    private DocumentTypeId documentTypeId;
    private String printer;
    private PaperTypeId paperType;

    public DocumentTypeId getDocumentTypeId() {
        return documentTypeId;
    }

    public void setDocumentTypeId(DocumentTypeId documentTypeId) {
        DocumentTypeId old = this.documentTypeId;
        this.documentTypeId = documentTypeId;
        // The event name must match the getter's property name, or bound components will not see
        // the change.
        firePropertyChange("documentTypeId", old, documentTypeId);
    }

    public String getPrinter() {
        return printer;
    }

    public void setPrinter(String printer) {
        String old = this.printer;
        this.printer = printer;
        firePropertyChange("printer", old, printer);
    }

    public PaperTypeId getPaperType() {
        return paperType;
    }

    public void setPaperType(PaperTypeId paperType) {
        PaperTypeId old = this.paperType;
        this.paperType = paperType;
        firePropertyChange("paperType", old, paperType);
    }
}
