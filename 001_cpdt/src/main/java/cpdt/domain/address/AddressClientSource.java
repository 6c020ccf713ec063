package cpdt.domain.address;

/**
 * Source of address book entries (a bean of the Spring context).
 */
public interface AddressClientSource {
}
