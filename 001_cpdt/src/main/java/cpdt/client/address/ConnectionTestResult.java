package cpdt.client.address;

/**
 * The outcome of testing the connection to a customer address book database.
 */
public enum ConnectionTestResult {
    Valid, IncompleteConfiguration, DriverNotFoundOrCannotBeLoaded, ConnectionRefused, IncorrectTableStructure
}
