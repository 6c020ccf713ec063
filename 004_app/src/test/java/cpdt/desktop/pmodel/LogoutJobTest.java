/*
 * Starts the test application on a temporary data root, signs in and loads the customers, then
 * runs the main model's logout and checks the category groups and the stored password it leaves
 * behind.
 */
package cpdt.desktop.pmodel;

import cpdt.desktop.app.TestApplication;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.desktop.categorycustomizer.CategoryGroupRegistry;
import cpdt.desktop.global.BeanManager;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Logging out (the main model's logout action): the customer's category groups are unloaded
 * and the password is forgotten.
 */
class LogoutJobTest {

    @TempDir
    static Path estDataRoot;

    @BeforeAll
    static void startContext() {
        TestApplication.start(estDataRoot);
    }

    @Test
    void loggingOutUnloadsTheCustomerAndForgetsThePassword() {
        // The password is put on the user model before login, so there is a value for logout to
        // clear.
        BeanManager.getUserModel().getBean().setPassword("demo1234");
        BeanManager.getLoginService().login("demo", "demo1234");
        BeanManager.getCustomers().login();
        CategoryGroupRegistry registry = BeanManager.getCategoryGroupRegistry();
        // Groups must be loaded after sign-in, or an empty list later would prove nothing.
        assertFalse(registry.getSelectableCategoryGroups().getList().isEmpty());

        BeanManager.getMainModel().logoutAction();

        assertTrue(registry.getSelectableCategoryGroups().getList().isEmpty());
        assertNull(BeanManager.getUserModel().getBean().getPassword());
    }
}
