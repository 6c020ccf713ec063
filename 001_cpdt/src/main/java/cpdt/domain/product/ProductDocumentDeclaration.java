package cpdt.domain.product;

/**
 * Whether a product carries documents only, never, or on request.
 */
public enum ProductDocumentDeclaration {

    DOCONLY,
    NOTAPPLIC,
    REQUEST
}
