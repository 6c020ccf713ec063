package cpdt.client.reconcheck.service;

import cpdt.domain.common.ReconCheckResult;
import java.util.Calendar;

/**
 * Reminds of items not yet reconciled (end of day).
 */
public interface ReconCheckingService {

    /** When the check last ran, or null when it never did. */
    Calendar getLastCheckDateTime();

    void setLastCheckDateTime(Calendar dateTime);

    ReconCheckResult getReconCheck();
}
