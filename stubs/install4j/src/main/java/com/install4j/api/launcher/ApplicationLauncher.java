// Stand-in for the installer launcher (com.install4j.api.launcher.ApplicationLauncher) that the program's
// ApplicationUpdaterImpl finds by its class name and calls by reflection to start the client updater.
package com.install4j.api.launcher;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Does the updater's part that its arguments describe: it fetches the installer from the download address
 * (<code>-VupdaterDownloadUrl=</code>) into the download file (<code>-VupdaterDownloadFile=</code>), for an
 * http or https address through the proxy of <code>-DproxySet=true</code>, <code>-DproxyHost=</code>,
 * <code>-DproxyPort=</code> (and <code>-DproxyAuthUser=</code>, <code>-DproxyAuthPassword=</code> when
 * <code>-DproxyAuth=true</code>). Running the fetched installer is left to the user.
 */
public class ApplicationLauncher {

    private static final Logger LOGGER = LoggerFactory.getLogger(ApplicationLauncher.class);

    /**
     * Starts the updater with the given arguments; a blocking call returns once the installer is in its file.
     *
     * @param applicationId the id of the updater application
     * @param arguments     "-Vname=value" variables and "-Dname=value" system properties of the updater
     * @param blocking      whether to wait for the updater
     * @param callback      not used by the program (it passes null)
     */
    public static void launchApplication(String applicationId, String[] arguments, boolean blocking,
            Object callback) throws IOException {
        final Map<String, String> values = new HashMap<String, String>();
        for (String argument : arguments) {
            int equals = argument.indexOf('=');
            if ((argument.startsWith("-V") || argument.startsWith("-D")) && equals > 2) {
                values.put(argument.substring(2, equals), argument.substring(equals + 1));
            }
        }
        LOGGER.info("Updater {} fetches {} into {}", applicationId, values.get("updaterDownloadUrl"),
                values.get("updaterDownloadFile"));
        if (blocking) {
            fetchInstaller(values);
        } else {
            Thread updater = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        fetchInstaller(values);
                    } catch (IOException e) {
                        LOGGER.error("The updater could not fetch the installer", e);
                    }
                }
            }, applicationId);
            updater.start();
        }
    }

    private static void fetchInstaller(Map<String, String> values) throws IOException {
        String address = values.get("updaterDownloadUrl");
        String fileName = values.get("updaterDownloadFile");
        if (address == null || fileName == null) {
            throw new IOException("The updater needs a download address and a download file");
        }
        URL url = new URL(address);
        URLConnection connection;
        if ("true".equals(values.get("proxySet")) && url.getProtocol().startsWith("http")) {
            Proxy proxy = new Proxy(Proxy.Type.HTTP,
                    new InetSocketAddress(values.get("proxyHost"), Integer.parseInt(values.get("proxyPort"))));
            connection = url.openConnection(proxy);
            if ("true".equals(values.get("proxyAuth"))) {
                final String user = values.get("proxyAuthUser");
                final String password = values.get("proxyAuthPassword");
                ((HttpURLConnection) connection).setAuthenticator(new Authenticator() {

                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return getRequestorType() == RequestorType.PROXY
                                ? new PasswordAuthentication(user, password == null ? new char[0] : password.toCharArray())
                                : null;
                    }
                });
            }
        } else {
            connection = url.openConnection();
        }
        File file = new File(fileName);
        try (InputStream in = connection.getInputStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
