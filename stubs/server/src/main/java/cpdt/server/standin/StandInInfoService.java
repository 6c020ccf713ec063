// Stand-in for the vendor's server: build and installation details for the About dialog (bean infoService).
package cpdt.server.standin;

import cpdt.client.info.service.InfoService;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The client's build (from /cpdt/client/Info.properties), the server's build and address (from
 * the seed data) and this installation's registration id. Values that are not known are left out.
 */
public class StandInInfoService implements InfoService {

    static final String CLIENT_INFO = "/cpdt/client/Info.properties";

    /** Setting (system property) that points the server's address elsewhere, e.g. at this machine. */
    static final String SERVER_URL_PROPERTY = "cpdt.server.url";

    private final ServerStore store;

    public StandInInfoService(ServerStore store) {
        this.store = store;
    }

    @Override
    public Map<String, String> getInfo() {
        Map<String, String> info = new LinkedHashMap<String, String>();
        Properties client = readClientInfo();
        put(info, "client.build.date", client.getProperty("client.build.date"));
        put(info, "client.build.id", client.getProperty("client.build.id"));
        synchronized (store) {
            put(info, "server.build.date", store.getBuildDate());
            put(info, "server.build.id", store.getBuildId());
            String registrationId = store.getClientState() == null ? null : store.getClientState().getClientRegistrationId();
            put(info, "client.registration.id", registrationId != null ? registrationId : store.getClientRegistrationId());
            put(info, "server.url", System.getProperty(SERVER_URL_PROPERTY, store.getServerUrl()));
        }
        return info;
    }

    private static void put(Map<String, String> info, String key, String value) {
        if (value != null) {
            info.put(key, value);
        }
    }

    /** The client's build details; empty when the file is missing. */
    static Properties readClientInfo() {
        Properties properties = new Properties();
        try (InputStream in = StandInInfoService.class.getResourceAsStream(CLIENT_INFO)) {
            if (in != null) {
                properties.load(in);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + CLIENT_INFO, e);
        }
        return properties;
    }
}
