package cpdt.domain.preference;

/**
 * Which address a preference refers to.
 */
public enum AddressIdentifier {

    Customer,
    Mailer,
    NotSpecified,
    Site,
    Specific,
    UseFromAddress
}
