package cpdt.domain.preference.ua;

/**
 * The order unaddressed mail labels are printed in.
 */
public enum PrintSortIdentifier {

    DeliveryInstallationPostalCode,
    Reference1,
    Reference2,
    TitleOfMailPiece,
    TransportationRequired
}
