/*
 * Pairs a mailing address with an e-mail address in a serializable bean.
 */
package cpdt.domain.preference;

import cpdt.domain.common.MailingAddress;

import java.io.Serializable;

/**
 * An address with its e-mail address.
 */
public class ContactInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty MailingAddress so a new instance returns an object from
     * getMailingAddress; setMailingAddress(null) still clears it.
     */
    private MailingAddress mailingAddress = new MailingAddress();
    private String emailAddress;

    public MailingAddress getMailingAddress() {
        return mailingAddress;
    }

    public void setMailingAddress(MailingAddress mailingAddress) {
        this.mailingAddress = mailingAddress;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }
}
