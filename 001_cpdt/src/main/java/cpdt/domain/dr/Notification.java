/*
 * Holds the notification settings of a delivery specification. These are four recipient slots of
 * type NotificationEmail (two client, one mailed-by, one mobo), a further plain address, the
 * choice of what the subject is built from, and a body text. The class only stores and returns
 * these values, and every field is null on a new object.
 */
package cpdt.domain.dr;

import cpdt.domain.common.NotificationEmail;

/**
 * Who is told by e-mail about the progress of a delivery specification.
 */
public class Notification {

    private NotificationEmail clientNotifEmail;
    private NotificationEmail clientNotifEmail2;
    private NotificationEmail mailedByNotifEmail;
    private NotificationEmail moboNotifEmail;
    /**
     * A plain string beside the four typed slots; nothing here checks its format or relates it to
     * them.
     */
    private String email;
    /**
     * One of ORDER_ID, CUSTOMER_REFERENCE or PIN, or null when no choice was made.
     */
    private NotificationEmailSubject emailSubject;
    private String emailTxt;

    public Notification() {
    }

    public NotificationEmail getClientNotifEmail() {
        return clientNotifEmail;
    }

    public void setClientNotifEmail(NotificationEmail clientNotifEmail) {
        this.clientNotifEmail = clientNotifEmail;
    }

    public NotificationEmail getClientNotifEmail2() {
        return clientNotifEmail2;
    }

    public void setClientNotifEmail2(NotificationEmail clientNotifEmail2) {
        this.clientNotifEmail2 = clientNotifEmail2;
    }

    public NotificationEmail getMailedByNotifEmail() {
        return mailedByNotifEmail;
    }

    public void setMailedByNotifEmail(NotificationEmail mailedByNotifEmail) {
        this.mailedByNotifEmail = mailedByNotifEmail;
    }

    public NotificationEmail getMoboNotifEmail() {
        return moboNotifEmail;
    }

    public void setMoboNotifEmail(NotificationEmail moboNotifEmail) {
        this.moboNotifEmail = moboNotifEmail;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public NotificationEmailSubject getEmailSubject() {
        return emailSubject;
    }

    public void setEmailSubject(NotificationEmailSubject emailSubject) {
        this.emailSubject = emailSubject;
    }

    public String getEmailTxt() {
        return emailTxt;
    }

    public void setEmailTxt(String emailTxt) {
        this.emailTxt = emailTxt;
    }
}
