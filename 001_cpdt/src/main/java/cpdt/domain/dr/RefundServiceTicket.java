package cpdt.domain.dr;

import java.util.Date;

/**
 * Ticket of a refund request for a delivery request.
 */
public class RefundServiceTicket {

    private String id;
    private Date date;

    public RefundServiceTicket() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
