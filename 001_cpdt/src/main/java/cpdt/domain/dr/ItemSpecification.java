/*
 * Holds one item line of a delivery specification: item and label kinds, a piece count, a metered
 * rate, a sample flag, nested physical and customs data, a per-presort breakdown and a list of
 * messages. No method checks or combines these values; each is stored and returned as given. The
 * two list properties treat null differently, as noted on each.
 */
package cpdt.domain.dr;

import cpdt.domain.common.CustomerLabelType;
import cpdt.domain.common.ItemType;
import cpdt.domain.common.Message;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The items of a delivery specification: how many, their kind, size and customs content.
 */
public class ItemSpecification {

    private ItemType itemType;
    private CustomerLabelType customerLabelType;
    /**
     * Boxed, so null means no quantity was given; unboxing it into an int while it is null throws
     * NullPointerException.
     */
    private Integer quantity;
    private BigDecimal meteredRate;
    private boolean sampleIncluded;
    private PhysicalCharacteristics physicalCharacteristics;
    private CustomsSummary customsSummary;
    /**
     * Null until set; read it through its getter, which replaces null with a list.
     */
    private List<PreSortSpecification> preSortSpecificationList;
    /**
     * Starts as an empty list, so getMessages returns a list unless setMessages has been passed
     * null.
     */
    private List<Message> messages = new ArrayList<Message>();

    public ItemSpecification() {
    }

    public ItemType getItemType() {
        return itemType;
    }

    public void setItemType(ItemType itemType) {
        this.itemType = itemType;
    }

    public CustomerLabelType getCustomerLabelType() {
        return customerLabelType;
    }

    public void setCustomerLabelType(CustomerLabelType customerLabelType) {
        this.customerLabelType = customerLabelType;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getMeteredRate() {
        return meteredRate;
    }

    public void setMeteredRate(BigDecimal meteredRate) {
        this.meteredRate = meteredRate;
    }

    public boolean isSampleIncluded() {
        return sampleIncluded;
    }

    public void setSampleIncluded(boolean sampleIncluded) {
        this.sampleIncluded = sampleIncluded;
    }

    public PhysicalCharacteristics getPhysicalCharacteristics() {
        return physicalCharacteristics;
    }

    public void setPhysicalCharacteristics(PhysicalCharacteristics physicalCharacteristics) {
        this.physicalCharacteristics = physicalCharacteristics;
    }

    public CustomsSummary getCustomsSummary() {
        return customsSummary;
    }

    public void setCustomsSummary(CustomsSummary customsSummary) {
        this.customsSummary = customsSummary;
    }

    /** An item whose presorts were never set, or were cleared (set to null), has none: an empty list. */
    public List<PreSortSpecification> getPreSortSpecificationList() {
        // Creates the empty list once and stores it in the field, so items added to the returned
        // list stay on this object. For example, after a set to null and two adds through the
        // getter, the next get returns a list of size two.
        if (preSortSpecificationList == null) {
            preSortSpecificationList = new ArrayList<PreSortSpecification>();
        }
        return preSortSpecificationList;
    }

    /**
     * Keeps the caller's list itself, so later changes made through either reference show in both.
     */
    public void setPreSortSpecificationList(List<PreSortSpecification> preSortSpecificationList) {
        this.preSortSpecificationList = preSortSpecificationList;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }
}
