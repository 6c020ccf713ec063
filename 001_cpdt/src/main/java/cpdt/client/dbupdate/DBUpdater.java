package cpdt.client.dbupdate;

/**
 * Brings the local database up to date (bean clientDBUpdater).
 */
public interface DBUpdater {

    /**
     * Throws ClientCommonException when the database cannot be updated.
     */
    void updateClientDatabase();
}
