/*
 * Starts the context through TestApplication.start over a per-test temporary directory and
 * registers the notification listeners the way the start-up does. It then checks what the login
 * screen reads: the user's locale, the proxy setting, the local database folder, the news address,
 * the login action and the saved user ids. A failed login must leave the saved ids empty, and a
 * successful one must store the user id.
 */
package cpdt.desktop.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.user.LoginService;
import cpdt.desktop.bean.User;
import cpdt.desktop.global.BeanManager;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Builds the Spring context the way the start-up does and checks what the login screen reads from it.
 */
class StartUpContextTest {

    /**
     * An instance field, so JUnit supplies a fresh directory for the single test.
     */
    @TempDir
    Path estDataRoot;

    @Test
    void contextStartsAndServesTheLoginScreen() {
        TestApplication.start(estDataRoot);
        Locale locale = BeanManager.getUserModel().getBean().getLocale();
        // The user bean starts in English Canada; it is copied to the client state as the start-up
        // does.
        assertEquals(Locale.CANADA, locale);
        BeanManager.getClientState().setLocale(locale);
        BeanManager.getNotificationManager().addListener(BeanManager.getAlertManager());
        BeanManager.getNotificationManager().addListener(BeanManager.getMessagesModel());
        assertFalse(BeanManager.getProxyConfigService().getProxyConfig().isProxyUsed());
        // The start-up creates the local database folder .est/db under the data root.
        assertTrue(new File(estDataRoot.toFile(), ".est/db").isDirectory());

        // the login screen: news, saved user ids (kept only for successful sign-ins)
        assertNotNull(BeanManager.getNewsConfigService().getNewsUrl());
        assertNotNull(BeanManager.getMainModel().getAction("loginAction"));
        LoginService loginService = BeanManager.getLoginService();
        assertTrue(BeanManager.getMainModel().getUserSelectionInList().isEmpty());
        // A wrong password throws, and the id must not be kept for a failed sign-in.
        assertThrows(ClientCommonException.class, () -> loginService.login("demo", "wrong"));
        assertTrue(loginService.getSavedUserIds().isEmpty());
        loginService.login("demo", "demo1234");
        // A successful sign-in stores exactly that one id.
        assertEquals(Arrays.asList("demo"), loginService.getSavedUserIds());
    }
}
