package cpdt.domain.recon;

/**
 * Type of an order reconciled at end of day; its {@code toString()} is the resource key suffix.
 */
public interface OrderType {
}
