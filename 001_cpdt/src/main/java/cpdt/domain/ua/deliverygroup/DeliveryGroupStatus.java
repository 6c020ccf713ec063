package cpdt.domain.ua.deliverygroup;

/**
 * Processing state of a delivery group.
 */
public enum DeliveryGroupStatus {

    CALCULATED,
    PRINTED
}
