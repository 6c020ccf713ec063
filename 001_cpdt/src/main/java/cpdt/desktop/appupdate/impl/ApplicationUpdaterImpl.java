/*
 * Checks the server for a newer client build and, when one exists and the application may exit,
 * hands the download to an external launcher that the constructor finds by reflection. If the
 * launcher class is absent, launchMethod stays null and every update call returns at once.
 * updateApplication asks ClientAppUpdateService for version info and tells the user. It then
 * validates the installer file name, clears the cache, picks a reachable download URL and passes
 * it with the proxy settings to the launcher. After a successful login, a daemon timer repeats
 * that check on the Swing event thread until an update has been found.
 */
package cpdt.desktop.appupdate.impl;

import com.jgoodies.uif.application.ApplicationContext;

import cpdt.client.appupdate.ClientAppUpdateService;
import cpdt.client.exception.ClientCommonException;
import cpdt.client.exception.ClientCommonExceptionId;
import cpdt.client.proxy.Proxy;
import cpdt.client.proxy.ProxyConfig;
import cpdt.client.proxy.service.ProxyConfigService;
import cpdt.client.util.ApplicationEventListener;
import cpdt.desktop.appupdate.ApplicationUpdater;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.notification.NumberedMessages;
import cpdt.desktop.util.ConfigFileUtil;
import cpdt.domain.update.ClientAppUpdate;
import cpdt.rule.util.ApplicationMessages;

import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApplicationUpdaterImpl implements ApplicationUpdater, ApplicationEventListener {

    /**
     * Three hours in milliseconds: 180 * 60 * 1000 = 10,800,000. It is both the delay before the
     * first check and the period between checks.
     */
    private static final long APPLICATION_UPDATE_CHECK_INTERVAL = 180 * 60 * 1000L;

    private static final String UPDATE_LAUNCHER_CLASS = "com.install4j.api.launcher.ApplicationLauncher";

    private static final String LAUNCH_METHOD_NAME = "launchApplication";

    private final Logger logger = LoggerFactory.getLogger(ApplicationUpdaterImpl.class);

    private final ClientAppUpdateService clientAppUpdateService;

    private final NumberedMessages numberedMessages;

    private final MessageDialog messageDialog;

    private final ProxyConfigService proxyConfigService;

    private final String updaterApplicationID;

    /**
     * The static launch method found in the constructor; null means the launcher is unavailable
     * and updateApplication does nothing.
     */
    private Method launchMethod;

    /**
     * Set once an update is reported and never cleared here. The timer task skips its check while
     * it is true, so after the first detection no further automatic checks run.
     */
    private boolean updateAvailable;

    /**
     * Created on the first successful login, so repeated logins share one timer.
     */
    private Timer applicationUpdateTimer;

    public ApplicationUpdaterImpl(ClientAppUpdateService clientAppUpdateService,
            MessageDialog messageDialog,
            ProxyConfigService proxyConfigService,
            NumberedMessages numberedMessages,
            String updaterApplicationID) {
        this.clientAppUpdateService = clientAppUpdateService;
        this.messageDialog = messageDialog;
        this.proxyConfigService = proxyConfigService;
        this.numberedMessages = numberedMessages;
        this.updaterApplicationID = updaterApplicationID;

        Class<?> appLauncherClass = null;
        try {
            // A missing class is expected outside the launcher environment. It is logged and
            // leaves launchMethod null rather than failing construction.
            appLauncherClass = Class.forName(UPDATE_LAUNCHER_CLASS);
        } catch (Exception ex) {
            // Not running from Install4J launcher so updates disabled
            logger.info("Can't find Install4J runtime, so won't get upgrades", ex);
        }
        if (appLauncherClass != null) {
            Method launcherMethods[] = appLauncherClass.getDeclaredMethods();
            // Takes the first declared method whose name ends with LAUNCH_METHOD_NAME.
            // getDeclaredMethods has no defined order, so if several methods match, which one wins
            // is not fixed.
            for (Method method : launcherMethods) {
                if (method.getName().endsWith(LAUNCH_METHOD_NAME)) {
                    this.launchMethod = method;
                    break;
                }
            }
            // Unlike the absent-class case, a present class without a matching method makes
            // construction fail.
            if (this.launchMethod == null) {
                throw new IllegalStateException("Found Install4J runtime, but can't find launch method");
            }
        }
    }

    @Override
    public boolean isUpdateAvailable() {
        return this.updateAvailable;
    }

    @Override
    public void updateApplication(boolean forceUpdateNow) {
        // Without a launcher, updates are silently disabled.
        if (launchMethod == null) {
            return;
        }

        // A true config flag skips the whole version check, including the incompatibility checks
        // below.
        if (ConfigFileUtil.getBoolean("omit.client.version.check")) {
            return;
        }

        ClientAppUpdate newVersionInfo = clientAppUpdateService.getNewVersionInformation();

        // When no update exists, an incompatible current version throws to the caller (the timer
        // task then exits the application); otherwise there is nothing to do.
        if (!newVersionInfo.isUpdateAvailable()) {
            if (newVersionInfo.isCurrentVersionIncompatible()) {
                throw new ClientCommonException(ClientCommonExceptionId.INCOMPATIBLE_CLIENT_VERSION);
            } else {
                return;
            }
        }

        // Marked before the user is asked to exit. Even if exit is refused below, the flag stays
        // true and the timer stops checking.
        updateAvailable = true;

        String message = numberedMessages.getLocalizedString(ApplicationMessages.APPLICATION_UPDATE_AVAILABLE);
        messageDialog.showLocalizedInfo(null, message);

        // If the application refuses to exit, the update is abandoned without downloading
        // anything.
        if (!ApplicationContext.getInstance().getApplication().exitAllowed(null)) {

            /* work in progress... do not allow to continue */

            return;
        }

        // The installer is downloaded into the JVM temp directory.
        String downloadDir = System.getProperty("java.io.tmpdir");

        File downloadFile;
        try {
            // A bad name is rejected before the cache is cleared or the launcher runs, so nothing
            // has changed when this fails.
            downloadFile = resolveDownloadFile(downloadDir, newVersionInfo.getInstallerProgramName());
        } catch (IOException ex) {
            logger.error("Invalid installer program name", ex);
            String failedMessage = numberedMessages.getLocalizedString(ApplicationMessages.APPLICATION_UPDATE_FAILED);
            messageDialog.showLocalizedError(null, failedMessage);
            return;
        }

        logger.debug("CACHE_CLEARED because Desktop updated.");

        BeanManager.getCacheEntryHandler().clearCache();

        String downloadURL = chooseDownloadUrl(newVersionInfo);

        runUpdater(downloadDir, downloadURL, downloadFile);

        // Re-queried after the launcher call; if the server still reports this version as
        // incompatible, the caller gets an exception.
        newVersionInfo = clientAppUpdateService.getNewVersionInformation();

        if (newVersionInfo.isCurrentVersionIncompatible()) {
            throw new ClientCommonException(ClientCommonExceptionId.INCOMPATIBLE_CLIENT_VERSION);
        }
    }

    /**
     * Returns the installer file in downloadDir, or throws IOException if the name is null or does
     * not resolve to a direct child of the canonical directory. With downloadDir /tmp, setup.exe
     * gives /tmp/setup.exe and passes, while ../setup.exe or a/setup.exe canonicalize to a parent
     * other than /tmp and are rejected. The returned File is built from the uncanonicalized
     * directory.
     */
    private File resolveDownloadFile(String downloadDir, String fileName) throws IOException {
        if (fileName == null) {
            throw new IOException("Installer program name is missing");
        }
        File baseDir = new File(downloadDir).getCanonicalFile();
        File candidate = new File(baseDir, fileName).getCanonicalFile();
        if (!baseDir.equals(candidate.getParentFile())) {
            throw new IOException("Installer program name is not a plain file name: " + fileName);
        }
        return new File(downloadDir, fileName);
    }

    /**
     * Keeps the primary installer URL if a HEAD request to it answers with a status below 400.
     * getInstallerUrl is used instead on a status of 400 or more, on any exception (including a
     * non-HTTP URL failing the cast) or when the primary URL is null. The fallback URL itself is
     * not probed.
     */
    private String chooseDownloadUrl(ClientAppUpdate newVersionInfo) {
        String location = newVersionInfo.getPrimaryInstallerUrl();
        if (location != null) {
            HttpURLConnection uc = null;
            try {
                URL url = new URL(location);
                uc = (HttpURLConnection)url.openConnection();
                uc.setRequestMethod("HEAD");
                uc.connect();
                uc.getHeaderFields();
                int result = uc.getResponseCode();
                if (result >= 400) {
                    logger.warn("cannot use primary URL={}", location);
                    logger.warn("rc={} msg={}", result, uc.getResponseMessage());
                    // The error body, when present, is logged, and the stream is closed in
                    // finally.
                    InputStream errStream = uc.getErrorStream();
                    if (null != errStream) {
                        try {
                            String txt = IOUtils.toString(errStream);
                            logger.warn(txt);
                        } finally {
                            IOUtils.closeQuietly(errStream);
                        }
                    }
                    location = newVersionInfo.getInstallerUrl();
                }
            } catch (Exception e) {
                logger.error("cannot use primary URL=" + location, e);
                location = newVersionInfo.getInstallerUrl();
            } finally {
                // The connection is released on every path.
                if (uc != null) {
                    uc.disconnect();
                }
            }
        } else {
            location = newVersionInfo.getInstallerUrl();
        }
        return location;
    }

    /**
     * Builds the launcher arguments: -V entries set updater variables (English language, download
     * directory, file and URL), and -D entries set proxy system properties. proxySet is always
     * passed. Host, port and the auth flag are passed only when a proxy is used, and user name and
     * password only when the user name is not blank. Any failure of the reflective call, including
     * an exception thrown by the launch method, is logged and shown as the update-failed message
     * rather than propagated.
     */
    private void runUpdater(String downloadDir, String downloadURL, File downloadFile) {
        ProxyConfig proxyConfig = proxyConfigService.getProxyConfig();
        List<String> passToUpdaterList = new ArrayList<String>();
        passToUpdaterList.add("-Vsys.languageId=" + Locale.ENGLISH);
        passToUpdaterList.add("-VupdaterDownloadLocation=" + downloadDir);
        passToUpdaterList.add("-VupdaterDownloadFile=" + downloadFile);
        passToUpdaterList.add("-VupdaterDownloadUrl=" + downloadURL);
        passToUpdaterList.add("-DproxySet=" + proxyConfig.isProxyUsed());
        if (proxyConfig.isProxyUsed()) {
            Proxy proxy = proxyConfig.getSslProxy();
            passToUpdaterList.add("-DproxyHost=" + proxy.getHost());
            passToUpdaterList.add("-DproxyPort=" + proxy.getPort());
            if (StringUtils.isBlank(proxy.getUsername())) {
                passToUpdaterList.add("-DproxyAuth=false");
            } else {
                passToUpdaterList.add("-DproxyAuth=true");
                passToUpdaterList.add("-DproxyAuthUser=" + proxy.getUsername());
                passToUpdaterList.add("-DproxyAuthPassword=" + proxy.getPassword());
            }
        }
        try {
            String[] updaterArgs = new String[passToUpdaterList.size()];
            updaterArgs = passToUpdaterList.toArray(updaterArgs);
            // Static invocation (null target) with the configured application ID and the argument
            // array.
            launchMethod.invoke(null, updaterApplicationID, updaterArgs, Boolean.TRUE, null);
        } catch (Exception ex) {
            logger.error("Failed to launch client updater", ex);
            String message = numberedMessages.getLocalizedString(ApplicationMessages.APPLICATION_UPDATE_FAILED);
            messageDialog.showLocalizedError(null, message);
        }
    }

    @Override
    public void onSuccesfulLogin() {
        // Only the first call creates and schedules the timer; later logins do nothing here.
        if (this.applicationUpdateTimer == null) {
            // Daemon thread, so the timer does not keep the JVM alive.
            this.applicationUpdateTimer = new Timer("ApplicationUpdater", true);
            TimerTask updateTask = new TimerTask() {

                @Override
                public void run() {
                    // Runs the check on the Swing event thread, because updateApplication shows
                    // dialogs.
                    EventQueue.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            if (!isUpdateAvailable()) {
                                try {
                                    updateApplication(false);
                                } catch (ClientCommonException ex) {
                                    // An incompatible client version ends the application with
                                    // exit status 1 after the error dialog.
                                    BeanManager.getMessageDialog().showError(null, ex);
                                    System.exit(1);
                                }
                            }
                        }
                    });
                }
            };
            applicationUpdateTimer.schedule(updateTask, APPLICATION_UPDATE_CHECK_INTERVAL, APPLICATION_UPDATE_CHECK_INTERVAL);
        }
    }
}
