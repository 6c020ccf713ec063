/*
 * Groups the reference values of one delivery specification: a description, a mailing id, a cost
 * centre, two customer references and an item id. It is a plain bean that stores each value as
 * given.
 */
package cpdt.domain.dr;

import cpdt.domain.common.CostCentreId;

/**
 * Customer references of a delivery specification.
 */
public class DeliverySpecReference {

    private String description;
    private String mailingId;
    private CostCentreId costCentre;
    /**
     * customerRef1 and customerRef2 are separate fields with no order or dependency enforced here;
     * either may be set alone.
     */
    private String customerRef1;
    private String customerRef2;
    private String itemId;

    /**
     * The no-argument constructor leaves every field null.
     */
    public DeliverySpecReference() {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMailingId() {
        return mailingId;
    }

    public void setMailingId(String mailingId) {
        this.mailingId = mailingId;
    }

    public CostCentreId getCostCentre() {
        return costCentre;
    }

    public void setCostCentre(CostCentreId costCentre) {
        this.costCentre = costCentre;
    }

    public String getCustomerRef1() {
        return customerRef1;
    }

    public void setCustomerRef1(String customerRef1) {
        this.customerRef1 = customerRef1;
    }

    public String getCustomerRef2() {
        return customerRef2;
    }

    public void setCustomerRef2(String customerRef2) {
        this.customerRef2 = customerRef2;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
