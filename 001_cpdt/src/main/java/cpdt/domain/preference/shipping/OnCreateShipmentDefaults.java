/*
 * Holds the values a newly created shipment starts from, as a serializable bean with getters and
 * setters.
 */
package cpdt.domain.preference.shipping;

import cpdt.domain.common.CustomerLabelType;
import cpdt.domain.common.ItemType;

import java.io.Serializable;

/**
 * Defaults of a newly created shipment; until the user chooses, a user-supplied item with no customer
 * label, one piece.
 */
public class OnCreateShipmentDefaults implements Serializable {

    private static final long serialVersionUID = 1L;

    private ItemType itemtype = ItemType.USER_SUPPLIED;
    private CustomerLabelType customerLabelType = CustomerLabelType.NO_LABEL;
    /**
     * Starts at 1. The setter accepts any int, including 0 or a negative number, without a check.
     */
    private int quantity = 1;
    /**
     * False by default and not linked to quantity in this class; quantity keeps its value whether
     * or not this flag is set.
     */
    private boolean allowQuantity;

    public ItemType getItemtype() {
        return itemtype;
    }

    /**
     * The accessors spell the property itemtype, not itemType. This matters to any code that finds
     * bean properties by name.
     */
    public void setItemtype(ItemType itemtype) {
        this.itemtype = itemtype;
    }

    public CustomerLabelType getCustomerLabelType() {
        return customerLabelType;
    }

    public void setCustomerLabelType(CustomerLabelType customerLabelType) {
        this.customerLabelType = customerLabelType;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean isAllowQuantity() {
        return allowQuantity;
    }

    public void setAllowQuantity(boolean allowQuantity) {
        this.allowQuantity = allowQuantity;
    }
}
