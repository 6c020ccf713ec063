package cpdt.client.address;

/**
 * The database products a customer address book may be kept in.
 */
public enum DatabaseType {
    ORACLE
}
