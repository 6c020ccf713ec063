package cpdt.domain.dr;

/**
 * How a delivery specification (piece) was created.
 */
public enum DeliverySpecificationType {
    MANUAL,
    MACHINABLE,
    PCT,
    SERP,
    SYSTEMGENERATED,
    UAIMPORT4
}
