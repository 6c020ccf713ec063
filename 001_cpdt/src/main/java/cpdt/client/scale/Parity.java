package cpdt.client.scale;

/**
 * Serial port parity.
 */
public enum Parity {
    NONE,
    ODD,
    EVEN,
    MARK,
    SPACE
}
