/*
 * Exercises the cache-clearing and proxy jobs against the Spring context that
 * TestApplication.start builds once for the class over a temporary data root. The cache tests
 * first fetch the online profile address in English so the answer is kept. They then set the
 * client locale to French without clearing, so an English address proves the cache still holds and
 * a French one proves it was cleared. The proxy tests save settings through ProxyConfigService and
 * read them back, then run its connection test against a local HTTP target reached through a local
 * forwarding proxy that checks Basic credentials. Each test restores the English locale or an
 * unused proxy in a finally block, because the context and its state are shared by every test in
 * the class.
 */
package cpdt.desktop.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.config.service.ConfigService;
import cpdt.client.exception.ClientCommonException;
import cpdt.client.proxy.Proxy;
import cpdt.client.proxy.ProxyConfig;
import cpdt.client.proxy.service.ProxyConfigService;
import cpdt.desktop.global.BeanManager;

import com.sun.net.httpserver.HttpServer;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.nio.file.Path;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs of the login screen's links: clear the cache, keep the proxy settings and test the
 * proxy, through the beans the start-up builds.
 */
class ProxyAndCacheJobsTest {

    @TempDir
    static Path estDataRoot;

    @BeforeAll
    static void startContext() {
        // Builds the context over the temporary directory before any test reads a bean from
        // BeanManager.
        TestApplication.start(estDataRoot);
    }

    /** The profile address the server answers in English, kept in the cache, and the user's locale then French. */
    private static String englishAnswerKeptInFrench(ConfigService configService) {
        // switchLanguage also clears the cache, so the next call asks the server again and keeps
        // the English answer.
        ToolsAndHelpJobsTest.switchLanguage(Locale.CANADA);
        String english = configService.getOnlineProfileUrl();
        // The locale is set directly on the client state rather than through switchLanguage, so
        // the English answer stays in the cache.
        BeanManager.getClientState().setLocale(Locale.CANADA_FRENCH);
        return english;
    }

    @Test
    void clearCacheMakesTheServerAnswerAgain() {
        ConfigService configService = BeanManager.getConfigService();
        String english = englishAnswerKeptInFrench(configService);
        try {
            // the kept answer still holds the old locale's address
            assertEquals(english, configService.getOnlineProfileUrl());
            // After clearing, the same call reads from the server again under the French locale;
            // only the /en/ path segment is expected to become /fr/.
            BeanManager.getCacheEntryHandler().clearCache();
            assertEquals(english.replace("/en/", "/fr/"), configService.getOnlineProfileUrl());
        } finally {
            // Switches back to English and clears the cache so later tests do not get the French
            // answer or a stale English one.
            ToolsAndHelpJobsTest.switchLanguage(Locale.CANADA);
        }
    }

    @Test
    void closingTheClearCacheQuestionKeepsTheCache() throws Exception {
        ConfigService configService = BeanManager.getConfigService();
        String english = englishAnswerKeptInFrench(configService);
        try {
            // Counted down on the event thread only once clearCache has returned, which happens
            // after the question is answered; the test thread waits on it below.
            CountDownLatch answered = new CountDownLatch(1);
            // Started with invokeLater so the test thread stays free to find and close the
            // question that clearCache shows.
            SwingUtilities.invokeLater(() -> {
                BeanManager.getMainModel().clearCache(null);
                answered.countDown();
            });
            Dialog question = null;
            // Polls every 50 ms for up to 10 seconds for any showing dialog; if several show in
            // one pass, the last one found is used.
            long end = System.currentTimeMillis() + 10000;
            while (question == null) {
                assertTrue(System.currentTimeMillis() < end, "timed out");
                for (Window window : Window.getWindows()) {
                    if (window instanceof Dialog && window.isShowing()) {
                        question = (Dialog) window;
                    }
                }
                Thread.sleep(50);
            }
            // the user closes the question with the window's close box
            Dialog shown = question;
            // WINDOW_CLOSING is dispatched on the event thread the way the close box sends it;
            // invokeAndWait returns once the dispatch is done.
            SwingUtilities.invokeAndWait(() -> shown.dispatchEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING)));
            // clearCache must have returned before the cache is checked, otherwise the check could
            // run ahead of the job.
            assertTrue(answered.await(10, TimeUnit.SECONDS));
            // Still the English answer: closing the question left the cache as it was.
            assertEquals(english, configService.getOnlineProfileUrl());
        } finally {
            ToolsAndHelpJobsTest.switchLanguage(Locale.CANADA);
        }
    }

    @Test
    void savedProxySettingsAreReadBack() {
        ProxyConfigService service = BeanManager.getProxyConfigService();
        try {
            // Saved with the proxy in use and credentials, then read back through a separate
            // getProxyConfig call.
            service.saveProxyConfig(proxyConfig(true, "proxy.example.test", 3128, "pat", "secret"));
            ProxyConfig read = service.getProxyConfig();
            assertTrue(read.isProxyUsed());
            assertEquals("proxy.example.test", read.getSslProxy().getHost());
            assertEquals(3128, read.getSslProxy().getPort());
            assertEquals("pat", read.getSslProxy().getUsername());
            assertEquals("secret", read.getSslProxy().getPassword());
        } finally {
            // Resets to an unused proxy with no host or credentials so later tests in this class
            // see no proxy.
            service.saveProxyConfig(proxyConfig(false, null, 0, null, null));
        }
        // Confirms that the reset itself took effect.
        assertFalse(service.getProxyConfig().isProxyUsed());
    }

    @Test
    void proxyTestReachesTheServerThroughTheProxyOnly() throws IOException {
        // Port 0 lets the system choose a free port; the target answers 200 with no body (length
        // -1) on every path.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, -1);
            exchange.close();
        });
        HttpServer proxy = forwardingProxy("pat", "secret");
        server.start();
        proxy.start();
        // The server address is pointed at the local target through the cpdt.server.url property;
        // the previous value is kept so it can be restored afterwards.
        String oldUrl = System.getProperty("cpdt.server.url");
        System.setProperty("cpdt.server.url", "http://localhost:" + server.getAddress().getPort() + "/cpdt-server");
        try {
            ProxyConfigService service = BeanManager.getProxyConfigService();
            int proxyPort = proxy.getAddress().getPort();
            // Right credentials: the proxy forwards the request to the target and the call returns
            // without throwing.
            service.testProxySetting(proxyConfig(true, "localhost", proxyPort, "pat", "secret").getSslProxy());

            Proxy wrongPassword = proxyConfig(true, "localhost", proxyPort, "pat", "wrong").getSslProxy();
            // A wrong password gets a 407 from the proxy, which testProxySetting must report as a
            // ClientCommonException.
            assertThrows(ClientCommonException.class, () -> service.testProxySetting(wrongPassword));
            // freePort returns a port whose socket is already closed, so nothing listens there and
            // the connection fails.
            Proxy nobodyListens = proxyConfig(true, "localhost", freePort(), null, null).getSslProxy();
            assertThrows(ClientCommonException.class, () -> service.testProxySetting(nobodyListens));
        } finally {
            // clearProperty is used because System.setProperty rejects a null value with a
            // NullPointerException.
            if (oldUrl == null) {
                System.clearProperty("cpdt.server.url");
            } else {
                System.setProperty("cpdt.server.url", oldUrl);
            }
            // A delay of 0 stops each server at once without waiting for open exchanges.
            proxy.stop(0);
            server.stop(0);
        }
    }

    /**
     * Only the SSL proxy is filled in; the tests pass getSslProxy() to testProxySetting and read
     * it back after saving.
     */
    private static ProxyConfig proxyConfig(boolean used, String host, int port, String username, String password) {
        Proxy proxy = new Proxy();
        proxy.setHost(host);
        proxy.setPort(port);
        proxy.setUsername(username);
        proxy.setPassword(password);
        ProxyConfig config = new ProxyConfig();
        config.setProxyUsed(used);
        config.setSslProxy(proxy);
        return config;
    }

    /** An HTTP proxy on this machine that asks for the given credentials and forwards GET requests. */
    private static HttpServer forwardingProxy(String username, String password) throws IOException {
        // The header value the proxy accepts; for example, the credentials a and b encode as
        // "Basic YTpi".
        String expected = "Basic " + Base64.getEncoder().encodeToString(
                (username + ":" + password).getBytes(StandardCharsets.ISO_8859_1));
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", exchange -> {
            // A missing or different Proxy-Authorization header gets 407 with a Basic challenge,
            // so the client can retry with credentials.
            if (!expected.equals(exchange.getRequestHeaders().getFirst("Proxy-Authorization"))) {
                exchange.getResponseHeaders().add("Proxy-Authenticate", "Basic realm=\"test\"");
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_PROXY_AUTH, -1);
            } else {
                // A proxied request carries the absolute target URI, so it can be opened as it is;
                // NO_PROXY keeps this call from going through a proxy again.
                HttpURLConnection target = (HttpURLConnection) exchange.getRequestURI().toURL()
                        .openConnection(java.net.Proxy.NO_PROXY);
                // Only the target's status code is passed back, with no body.
                exchange.sendResponseHeaders(target.getResponseCode(), -1);
                target.disconnect();
            }
            exchange.close();
        });
        return proxy;
    }

    private static int freePort() throws IOException {
        // Bound to loopback on port 0 and closed by try-with-resources on return, leaving a port
        // that is free but unused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }
}
