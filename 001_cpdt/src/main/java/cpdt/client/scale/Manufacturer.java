package cpdt.client.scale;

/**
 * Scale makers the client can read a weight from.
 */
public enum Manufacturer {
    PITNEY_BOWES,
    METTLER,
    WEIGHTRONIX
}
