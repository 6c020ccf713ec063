package cpdt.desktop.shipping;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpdt.desktop.app.TestApplication;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.ReconCheckResult;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * At sign-in the end-of-day check warns of items printed days ago and not yet transmitted
 * (seed user "late", whose customer has such an item).
 */
class ReconcileReminderJobTest {

    @TempDir
    static Path estDataRoot;

    @Test
    void itemsPrintedDaysAgoGiveTheEndOfDayWarning() {
        TestApplication.start(estDataRoot);
        BeanManager.getLoginService().login("late", "late1234");
        ReconCheckResult check = BeanManager.getReconCheckingService().getReconCheck();
        assertTrue(check.isWarning());
        assertFalse(check.isReminder());
    }
}
