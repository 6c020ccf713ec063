/*
 * A retail outlet record: its outlet code, mailing address and two flags, active and
 * delivered-tonight enabled. The constructor sets all four at once, and every field has a setter,
 * so an instance can change after creation.
 */
package cpdt.domain.common;

import java.io.Serializable;

/**
 * A retail post office as found by the retail outlet search.
 */
public class RetailOutlet implements Serializable {

    private static final long serialVersionUID = 1L;

    private OutletId code;
    private MailingAddress mailingAddress;
    /**
     * Plain booleans with no unset state, unlike the object fields: each flag is exactly what the
     * constructor or setter last passed.
     */
    private boolean active;
    private boolean deliveredTonightEnabled;

    /**
     * No argument is checked, so a null code or address is stored as given.
     */
    public RetailOutlet(OutletId code, MailingAddress mailingAddress, boolean active, boolean deliveredTonightEnabled) {
        this.code = code;
        this.mailingAddress = mailingAddress;
        this.active = active;
        this.deliveredTonightEnabled = deliveredTonightEnabled;
    }

    public OutletId getCode() {
        return code;
    }

    public void setCode(OutletId code) {
        this.code = code;
    }

    public MailingAddress getMailingAddress() {
        return mailingAddress;
    }

    public void setMailingAddress(MailingAddress mailingAddress) {
        this.mailingAddress = mailingAddress;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isDeliveredTonightEnabled() {
        return deliveredTonightEnabled;
    }

    public void setDeliveredTonightEnabled(boolean deliveredTonightEnabled) {
        this.deliveredTonightEnabled = deliveredTonightEnabled;
    }
}
