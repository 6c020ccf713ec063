package cpdt.domain.mailing.plan;

import java.io.Serializable;

/**
 * Result of checking a mailing plan: whether the plan is valid, and whether its DMC is valid for the mailing date.
 */
public class MailingPlanValidationResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean valid;
    private boolean DMCValidForMailingDate;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isDMCValidForMailingDate() {
        return DMCValidForMailingDate;
    }

    public void setDMCValidForMailingDate(boolean DMCValidForMailingDate) {
        this.DMCValidForMailingDate = DMCValidForMailingDate;
    }
}
