package cpdt.desktop.appupdate;

/**
 * Check for Application Updates
 */
public interface ApplicationUpdater {

    /**
     * Checks for a newer client version and, if there is one, starts the external updater.
     */
    void updateApplication(boolean force);

    boolean isUpdateAvailable();
}
