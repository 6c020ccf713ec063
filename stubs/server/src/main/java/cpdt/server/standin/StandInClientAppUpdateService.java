// Stand-in for the vendor's server: its client-update service (bean clientAppUpdateService).
package cpdt.server.standin;

import cpdt.client.appupdate.ClientAppUpdateService;
import cpdt.domain.update.ClientAppUpdate;

/**
 * Compares the client's version (client.build.id in /cpdt/client/Info.properties) with the newest
 * and the oldest accepted version of the seed data. A client whose version is unknown is taken as
 * current.
 */
public class StandInClientAppUpdateService implements ClientAppUpdateService {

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
                update.setUpdateAvailable(compareVersions(clientVersion, store.getClientUpdate("latestVersion")) < 0);
                update.setCurrentVersionIncompatible(compareVersions(clientVersion, store.getClientUpdate("minimumVersion")) < 0);
            }
            update.setInstallerProgramName(store.getClientUpdate("installerProgramName"));
            update.setPrimaryInstallerUrl(store.getClientUpdate("primaryInstallerUrl"));
            update.setInstallerUrl(store.getClientUpdate("installerUrl"));
        }
        return update;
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
