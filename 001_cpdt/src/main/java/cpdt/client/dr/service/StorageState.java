package cpdt.client.dr.service;

/**
 * Where a delivery request is kept: only locally, on its way to the server, or on the server.
 */
public enum StorageState {
    LOCAL, IN_TRANSIT, REMOTE
}
