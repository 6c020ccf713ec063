// Stand-in for the vendor's server: its end-of-day (reconciliation) check (bean remoteReconCheckingService).
package cpdt.server.standin;

import cpdt.client.reconcheck.service.ReconCheckingService;
import cpdt.domain.common.ReconCheckResult;

import java.util.Calendar;
import java.util.Date;

/**
 * Looks at the printed items of the session's mailed-by customer that no end of day holds yet:
 * items printed before today call for a reminder, items printed {@value #WARNING_DAYS} or more
 * days ago for a warning instead; an auto-billed customer is told that such items are billed
 * automatically. The server also notes when the check last ran for each customer.
 */
public class StandInReconCheckingService implements ReconCheckingService {

    static final int WARNING_DAYS = 3;

    private final ServerStore store;

    public StandInReconCheckingService(ServerStore store) {
        this.store = store;
    }

    @Override
    public Calendar getLastCheckDateTime() {
        synchronized (store) {
            return store.getCustomerRecord(store.getActiveCustomer()).lastReconCheck;
        }
    }

    @Override
    public void setLastCheckDateTime(Calendar dateTime) {
        synchronized (store) {
            store.getCustomerRecord(store.getActiveCustomer()).lastReconCheck = dateTime;
        }
    }

    @Override
    public ReconCheckResult getReconCheck() {
        Date today = ServerStore.today();
        Calendar warningDay = Calendar.getInstance();
        warningDay.setTime(today);
        warningDay.add(Calendar.DATE, -WARNING_DAYS + 1);
        boolean due = false;
        boolean overdue = false;
        ReconCheckResult result = new ReconCheckResult();
        synchronized (store) {
            ServerStore.CustomerRecord customer = store.getCustomerRecord(store.getActiveCustomer());
            for (Date printed : customer.unreconciledPrints) {
                due |= printed.before(today);
                overdue |= printed.before(warningDay.getTime());
            }
            result.setAutoBilled(due && customer.autoBilled);
        }
        result.setWarning(overdue);
        result.setReminder(due && !overdue);
        return result;
    }
}
