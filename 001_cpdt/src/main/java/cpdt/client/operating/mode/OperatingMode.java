package cpdt.client.operating.mode;

/**
 * Where new and saved delivery requests are kept: LOCAL keeps them in the local database until
 * they are published, REMOTE sends them to the server.
 */
public enum OperatingMode {
    LOCAL,
    REMOTE
}
