package cpdt.domain.common;

/**
 * A preparation type as offered by one product. It equals the plain {@link PrepTypeCode} of the
 * same code.
 */
public class ProductPrepType extends PrepTypeCode {

    private static final long serialVersionUID = 1L;

    private final ProductId productId;

    public ProductPrepType(PrepTypeCode prepType, ProductId productId) {
        super(prepType.toString());
        this.productId = productId;
    }

    public ProductId getProductId() {
        return productId;
    }
}
