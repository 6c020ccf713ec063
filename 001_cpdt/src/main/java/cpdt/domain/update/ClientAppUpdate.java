/*
 * Carries the answer to an update check: whether an update exists, whether the running version is
 * incompatible, and an installer's program name with two URLs.
 */
package cpdt.domain.update;

/**
 * Whether a newer client version exists and where its installer is.
 */
public class ClientAppUpdate {

    /**
     * Both flags start false, so a fresh instance reports neither an update nor an incompatibility
     * until a setter says otherwise.
     */
    private boolean updateAvailable;
    private boolean currentVersionIncompatible;
    /**
     * The three strings start null and are stored as given; nothing here checks that a URL is set
     * when an update is flagged.
     */
    private String installerProgramName;
    private String primaryInstallerUrl;
    private String installerUrl;

    public ClientAppUpdate() {
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    public boolean isCurrentVersionIncompatible() {
        return currentVersionIncompatible;
    }

    public void setCurrentVersionIncompatible(boolean currentVersionIncompatible) {
        this.currentVersionIncompatible = currentVersionIncompatible;
    }

    public String getInstallerProgramName() {
        return installerProgramName;
    }

    public void setInstallerProgramName(String installerProgramName) {
        this.installerProgramName = installerProgramName;
    }

    public String getPrimaryInstallerUrl() {
        return primaryInstallerUrl;
    }

    public void setPrimaryInstallerUrl(String primaryInstallerUrl) {
        this.primaryInstallerUrl = primaryInstallerUrl;
    }

    public String getInstallerUrl() {
        return installerUrl;
    }

    public void setInstallerUrl(String installerUrl) {
        this.installerUrl = installerUrl;
    }
}
