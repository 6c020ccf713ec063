/*
 * Names the publication a mailing is for by its title and issue date, stored as given.
 */
package cpdt.domain.dr;

import java.util.Date;

/**
 * Publication (title and issue) a mailing is for.
 */
public class PublicationSpecification {

    private String title;
    private Date issueDate;

    public PublicationSpecification() {
    }

    /**
     * Stores the given Date object itself, so a later change to that object also changes this
     * issue date.
     */
    public PublicationSpecification(String title, Date issueDate) {
        this.title = title;
        this.issueDate = issueDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(Date issueDate) {
        this.issueDate = issueDate;
    }
}
