package cpdt.desktop.view.util;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Opens web pages in the system browser.
 */
public final class BrowserLauncher {

    private static final Logger logger = LoggerFactory.getLogger(BrowserLauncher.class);

    private BrowserLauncher() {
    }

    /**
     * Opens the URL through java.awt.Desktop, and logs it. Where the desktop cannot browse, or
     * browsing fails, the URL is handed to xdg-open.
     */
    public static void openURL(String url) {
        logger.info("Opening {} in the browser", url);
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            try {
                Desktop.getDesktop().browse(new URI(url));
                return;
            } catch (IOException | URISyntaxException | UnsupportedOperationException e) {
                logger.warn("Desktop browser failed for {}: {}", url, e.getMessage());
            }
        }
        try {
            new ProcessBuilder("xdg-open", url).inheritIO().start();
        } catch (IOException e) {
            throw new IllegalStateException("Could not open a browser for " + url, e);
        }
    }
}
