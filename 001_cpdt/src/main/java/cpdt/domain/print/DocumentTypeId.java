package cpdt.domain.print;

import cpdt.domain.util.StringEnum;

/**
 * Identifier of a kind of document; the constants are the ones the program itself refers to.
 */
public class DocumentTypeId extends StringEnum {

    public static final DocumentTypeId CONTAINER_LABEL_ID = new DocumentTypeId("CONTAINER_LABEL");
    public static final DocumentTypeId LM_LABEL = new DocumentTypeId("LM_LABEL");

    public DocumentTypeId(String id) {
        super(id);
    }

    public String getId() {
        return toString();
    }
}
