package cpdt.desktop.util;

import cpdt.desktop.BaseCPDTClientApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.LoggerFactory;

/**
 * Class for managing config file parameters
 */
public class ConfigFileUtil {

    /**
     * Loaded once when the class initialises. It stays empty if no file is found or loading fails,
     * so the getters then return null or the default.
     */
    private static final Properties estProperties = new Properties();

    public static final String KEY_LOG_LEVEL = "log.level";
    public static final String KEY_ENABLE_DR_EXPORTS = "enable.dr.exports";
    public static final String KEY_DISABLE_CLIENT_VERSION_CHECK = "omit.client.version.check";
    public static final String KEY_ENABLE_MENU_UNPLUGGED_PHASE_2 = "enable.menu.unplugged.phase.2";

    static {
        // A load failure is only logged as a warning. The stream is closed in the finally block
        // either way.
        InputStream stream = null;
        try {
            stream = getConfigFileStream();
            if (stream != null) {
                estProperties.load(stream);
            }
        } catch (IOException e) {
            LoggerFactory.getLogger(BaseCPDTClientApp.class).warn("Failed to load the est_desktop.properties file");
        } finally {
            if (stream != null) {
                try { stream.close(); } catch (IOException e) {}
            }
        }
    }

    private static InputStream getConfigFileStream() throws IOException {
        // Looks in "<est_data_root>/.est/est_desktop.properties". If the system property is unset,
        // the null parent makes ".est" relative to the working directory.
        File estDir = new File(System.getProperty("est_data_root"), ".est");
        File configFile = new File(estDir, "est_desktop.properties");
        if (configFile.exists()) {
            return new FileInputStream(configFile);
        } else {
            // Otherwise uses the bundled default from the classpath. This may be null when absent,
            // and then nothing is loaded.
            return BaseCPDTClientApp.class.getResourceAsStream("/est_desktop_default.properties");
        }
    }

    /**
     * Returns the property value from the est_desktop properties file (if found).
     *
     * @param key {@link String} the property key required
     * @return {@link String} the property value retrieved, <code>null</code> if not configured
     */
    public static String getProperty(String key) {
        return estProperties.getProperty(key);
    }

    /**
     * Returns the property value from the est_desktop properties file (if found), returning the
     * default value specified if not found.
     *
     * @param key {@link String} the property key required
     * @param defaultValue {@link String} the default value to use if the property isn't found
     * @return {@link String} the property value retrieved
     */
    public static String getProperty(String key, String defaultValue) {
        return estProperties.getProperty(key, defaultValue);
    }

    /**
     * Returns the boolean property value from the est_desktop properties file, returning <code>false</code>
     * if the property could not be found.
     *
     * @param key {@link String} the property key required
     * @return <code>true</code> if the property value is "YES" or "TRUE", ignoring case
     */
    public static boolean getBoolean(String key) {
        String value = getProperty(key);
        // Only "yes" or "true" in any case count. For example "Yes" gives true, while "1", "on" or
        // a missing key give false.
        return ("YES".equalsIgnoreCase(value) || "TRUE".equalsIgnoreCase(value));
    }
}
