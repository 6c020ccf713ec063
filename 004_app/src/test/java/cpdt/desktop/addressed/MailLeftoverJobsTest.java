package cpdt.desktop.addressed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cpdt.desktop.app.TestApplication;
import cpdt.desktop.global.BeanManager;
import cpdt.rule.util.ApplicationMessages;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Leftover mail jobs: voiding transmitted mailings from the history (A21) asks to confirm with M7207,
 * filled with the number of selected mailings as AddressedDRHistoryListModel.voidSom fills it.
 */
class MailLeftoverJobsTest {

    @TempDir
    static Path estDataRoot;

    @BeforeAll
    static void startTheProgram() {
        TestApplication.start(estDataRoot);
    }

    @Test
    void voidingFromTheHistoryAsksToConfirmTheVoid() {
        String message = BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.M7207, new Object[]{"2"});
        assertEquals("(7207) The statements of mailing of 2 selected item(s) will be voided. Do you want to continue?", message);
    }
}
