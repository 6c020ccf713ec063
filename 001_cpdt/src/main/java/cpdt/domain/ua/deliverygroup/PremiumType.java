package cpdt.domain.ua.deliverygroup;

/**
 * Whether the premium feature applies to a piece: to all of its delivery groups, to some, or to none.
 */
public enum PremiumType {

    ALL,
    YES,
    NO
}
