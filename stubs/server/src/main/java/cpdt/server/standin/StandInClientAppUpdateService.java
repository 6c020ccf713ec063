// Stand-in for the vendor's server: its client-update service (bean clientAppUpdateService).
package cpdt.server.standin;

import cpdt.client.appupdate.ClientAppUpdateService;
import cpdt.domain.update.ClientAppUpdate;

/**
 * Compares the client's version (client.build.id in /cpdt/client/Info.properties) with the newest
 * and the oldest accepted version of the seed data. A client whose version is unknown is taken as
 * current. Each value of the seed's clientUpdate element may be replaced by the system property
 * "clientupdate.standin." + its name (e.g. clientupdate.standin.latestVersion); a "classpath:"
 * installer address names an installer shipped in this module, handed out as a file address.
 */
public class StandInClientAppUpdateService implements ClientAppUpdateService {

    /** Prefix of the system properties that replace the seed's client-update values. */
    static final String PROPERTY_PREFIX = "clientupdate.standin.";

    private final ServerStore store;

    public StandInClientAppUpdateService(ServerStore store) {
        this.store = store;
    }

    @Override
    public ClientAppUpdate getNewVersionInformation() {
        String clientVersion = StandInInfoService.readClientInfo().getProperty("client.build.id");
        ClientAppUpdate update = new ClientAppUpdate();
        synchronized (store) {
            if (clientVersion != null) {
                update.setUpdateAvailable(compareVersions(clientVersion, setting("latestVersion")) < 0);
                update.setCurrentVersionIncompatible(compareVersions(clientVersion, setting("minimumVersion")) < 0);
            }
            update.setInstallerProgramName(setting("installerProgramName"));
            update.setPrimaryInstallerUrl(ServerStore.toAddress(setting("primaryInstallerUrl")));
            update.setInstallerUrl(ServerStore.toAddress(setting("installerUrl")));
        }
        return update;
    }

    private String setting(String name) {
        return System.getProperty(PROPERTY_PREFIX + name, store.getClientUpdate(name));
    }

    /**
     * Compares the leading numbers of two dotted versions, part by part ("1.2-SNAPSHOT" is 1.2,
     * a missing part counts as 0): negative when a is older than b.
     */
    static int compareVersions(String a, String b) {
        if (b == null) {
            return 0;
        }
        int[] pa = parts(a);
        int[] pb = parts(b);
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? pa[i] : 0;
            int y = i < pb.length ? pb[i] : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int[] parts(String version) {
        String numeric = version.trim().replaceFirst("[^0-9.].*$", "");
        String[] texts = numeric.split("\\.");
        int[] parts = new int[texts.length];
        for (int i = 0; i < texts.length; i++) {
            parts[i] = texts[i].isEmpty() ? 0 : Integer.parseInt(texts[i]);
        }
        return parts;
    }
}
