/*
 * Keeps the time of the last end-of-day check as a client property per customer and hands the
 * check itself to the remote service. The getter and setter each build the key from the customer
 * active at the moment of the call, so switching customers between a write and a read reaches a
 * different entry.
 */
package cpdt.client.reconcheck.service.impl;

import cpdt.client.properties.service.ClientPropertyService;
import cpdt.client.reconcheck.service.ReconCheckingService;
import cpdt.client.state.ClientState;
import cpdt.domain.common.ReconCheckResult;

import java.util.Calendar;

/**
 * Remembers on this computer when the end-of-day check last ran for the mailed-by customer (the
 * client property {@value #LAST_CHECK_PREFIX}&lt;customer id&gt;, in milliseconds); the check
 * itself is the server's.
 */
public class ReconCheckingServiceImpl implements ReconCheckingService {

    static final String LAST_CHECK_PREFIX = "reconCheck.lastCheckDateTime.";

    private final ReconCheckingService remoteReconCheckingService;
    private final ClientPropertyService clientPropertyService;
    private final ClientState clientState;

    public ReconCheckingServiceImpl(ReconCheckingService remoteReconCheckingService,
            ClientPropertyService clientPropertyService, ClientState clientState) {
        this.remoteReconCheckingService = remoteReconCheckingService;
        this.clientPropertyService = clientPropertyService;
        this.clientState = clientState;
    }

    @Override
    public Calendar getLastCheckDateTime() {
        String millis = clientPropertyService.get(key());
        // With no property yet for this customer, for instance before the first check, the result
        // is null rather than the current time.
        if (millis == null) {
            return null;
        }
        Calendar dateTime = Calendar.getInstance();
        // The stored text is the epoch milliseconds the setter wrote; text that is not a number
        // makes Long.parseLong throw NumberFormatException.
        dateTime.setTimeInMillis(Long.parseLong(millis));
        return dateTime;
    }

    @Override
    public void setLastCheckDateTime(Calendar dateTime) {
        clientPropertyService.saveOrUpdate(key(), String.valueOf(dateTime.getTimeInMillis()));
    }

    @Override
    public ReconCheckResult getReconCheck() {
        return remoteReconCheckingService.getReconCheck();
    }

    private String key() {
        // For example, active customer 42 gives the key reconCheck.lastCheckDateTime.42.
        return LAST_CHECK_PREFIX + clientState.getActiveCustomer();
    }
}
