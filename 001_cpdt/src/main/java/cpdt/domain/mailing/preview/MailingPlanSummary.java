/*
 * Describes an uploaded mailing plan in a serializable bean: the plan's id, a mailing id
 * reference, a name, the customer's own reference, the upload date, the product and the customer.
 * No field is derived; each is stored and returned as given, and all start null.
 */
package cpdt.domain.mailing.preview;

import cpdt.domain.common.CustomerId;
import cpdt.domain.common.ProductId;
import cpdt.domain.mailing.plan.MailingPlanId;

import java.io.Serializable;
import java.util.Date;

/**
 * Summary of an uploaded mailing plan.
 */
public class MailingPlanSummary implements Serializable {

    private static final long serialVersionUID = 1L;

    private MailingPlanId id;
    /**
     * A plain string, separate from the typed id above; MailingPreviewItem has a field of the same
     * name, linked to this one only by name.
     */
    private String mailingIdRef;
    private String name;
    private String customerReference;
    /**
     * java.util.Date is mutable and is stored and returned without copying, so a caller that
     * changes the object changes this summary too.
     */
    private Date uploadDate;
    private ProductId productId;
    /**
     * Holds only the customer's id, not a customer object.
     */
    private CustomerId customer;

    public MailingPlanId getId() {
        return id;
    }

    public void setId(MailingPlanId id) {
        this.id = id;
    }

    public String getMailingIdRef() {
        return mailingIdRef;
    }

    public void setMailingIdRef(String mailingIdRef) {
        this.mailingIdRef = mailingIdRef;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCustomerReference() {
        return customerReference;
    }

    public void setCustomerReference(String customerReference) {
        this.customerReference = customerReference;
    }

    public Date getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(Date uploadDate) {
        this.uploadDate = uploadDate;
    }

    public ProductId getProductId() {
        return productId;
    }

    public void setProductId(ProductId productId) {
        this.productId = productId;
    }

    public CustomerId getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerId customer) {
        this.customer = customer;
    }
}
