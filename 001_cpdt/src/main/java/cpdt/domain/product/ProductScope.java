package cpdt.domain.product;

/**
 * Where a product delivers to: Canada, the USA or other countries.
 */
public enum ProductScope {

    DOM,
    USA,
    INT
}
