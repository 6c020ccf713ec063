/*
 * Holds the values typed into the log sending form as a plain mutable bean, with no validation or
 * trimming. Each getter returns exactly what its setter last stored, and unset text fields read as
 * null.
 */
package cpdt.desktop.pmodel.helpDesk;

/**
 * The details the user enters to send the client log to the help desk.
 */
public class SendLog {

    /**
     * Free text. Nothing here requires it to be non-null or limits its length, so any such check
     * is up to the caller.
     */
    private String message;

    private String ticketNumber;

    private String contactName;

    private String phone;

    private String email;

    /** Whether a copy goes to the given email address. */
    private boolean ccFlag;

    private String additionInfo;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isCcFlag() {
        return ccFlag;
    }

    /**
     * The flag is stored independently of email, so it can be true while email is still null or
     * empty.
     */
    public void setCcFlag(boolean ccFlag) {
        this.ccFlag = ccFlag;
    }

    public String getAdditionInfo() {
        return additionInfo;
    }

    public void setAdditionInfo(String additionInfo) {
        this.additionInfo = additionInfo;
    }
}
