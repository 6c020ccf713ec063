package cpdt.normalization.dr;

/**
 * Brings the values of a delivery request into their canonical form; the client layer applies it
 * before a delivery request is validated and saved.
 */
public interface DeliveryRequestNormalizer {
}
