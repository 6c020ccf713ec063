/*
 * Three independent flags from a reconciliation check: warning, reminder and auto-billed. Each is
 * false on a new instance, and nothing stops more than one from being true at once.
 */
package cpdt.domain.common;

import java.io.Serializable;

public class ReconCheckResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean warning;
    private boolean reminder;
    private boolean autoBilled;

    public boolean isWarning() {
        return warning;
    }

    public void setWarning(boolean warning) {
        this.warning = warning;
    }

    public boolean isReminder() {
        return reminder;
    }

    public void setReminder(boolean reminder) {
        this.reminder = reminder;
    }

    public boolean isAutoBilled() {
        return autoBilled;
    }

    public void setAutoBilled(boolean autoBilled) {
        this.autoBilled = autoBilled;
    }
}
