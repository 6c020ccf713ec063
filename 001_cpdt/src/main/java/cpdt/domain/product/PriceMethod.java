package cpdt.domain.product;

/**
 * Whether the price is computed per piece or for all pieces together.
 */
public enum PriceMethod {

    PRICE_PER_PIECE,
    PRICE_ALL_PIECES
}
