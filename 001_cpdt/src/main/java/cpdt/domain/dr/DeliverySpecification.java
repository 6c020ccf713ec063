/*
 * Models one piece of a delivery request: its product, size, sender, destination, references,
 * options, item specifications, deposit and preparation details, and messages. Besides plain
 * accessors it offers an option lookup by code and a package-private message collector that
 * DeliveryRequest.getAllMessages calls for each specification it visits. An item can be held both
 * singly in itemSpecification and in itemSpecificationList; the collector visits the single one
 * first and skips that same object in the list.
 */
package cpdt.domain.dr;

import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.Message;
import cpdt.domain.common.NonDelivInstructionsCode;
import cpdt.domain.common.OptionCode;
import cpdt.domain.common.ProductId;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.common.mailing.DeliverySpecId;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * One delivery specification of a delivery request: what is sent (items, options), from whom and to where.
 */
public class DeliverySpecification {

    private DeliverySpecId id;
    private DeliverySpecificationType type;
    private ProductId productId;
    private String sku;
    private SizeClassCode sizeClassCode;
    /**
     * Primitive booleans such as this one and versionSpecific start false, unlike labelCount, an
     * Integer that starts null.
     */
    private boolean thicknessCode;
    private boolean versionSpecific;
    private Integer labelCount;
    private MailingAddress sender;
    private Destination destination;
    private DeliverySpecReference reference;
    private ItemSpecification itemSpecification;
    /**
     * Starts as an empty list so callers can add items at once; setItemSpecificationList may
     * replace it with null, which collectMessages tolerates.
     */
    private List<ItemSpecification> itemSpecificationList = new ArrayList<ItemSpecification>();
    /**
     * Not initialised, so it is null until set, and getOptionByCode then finds nothing.
     */
    private Set<Option> options;
    private Notification notification;
    private NonDelivInstructionsCode nonDelivInstructions;
    private DepositSpecification depositSpecification;
    private PreparationDetails prepDetails;
    /**
     * Starts empty; a null list set through setMessages is skipped by collectMessages.
     */
    private List<Message> messages = new ArrayList<Message>();

    public DeliverySpecification() {
    }

    /**
     * Sets only these four fields. The options set is kept as given, so the caller's later changes
     * to it show here, and itemSpecificationList and messages keep their empty starting lists.
     */
    public DeliverySpecification(Destination destination, ItemSpecification itemSpecification, Set<Option> options,
            ProductId productId) {
        this.destination = destination;
        this.itemSpecification = itemSpecification;
        this.options = options;
        this.productId = productId;
    }

    public DeliverySpecId getId() {
        return id;
    }

    public void setId(DeliverySpecId id) {
        this.id = id;
    }

    public DeliverySpecificationType getType() {
        return type;
    }

    public void setType(DeliverySpecificationType type) {
        this.type = type;
    }

    public ProductId getProductId() {
        return productId;
    }

    public void setProductId(ProductId productId) {
        this.productId = productId;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public SizeClassCode getSizeClassCode() {
        return sizeClassCode;
    }

    public void setSizeClassCode(SizeClassCode sizeClassCode) {
        this.sizeClassCode = sizeClassCode;
    }

    public boolean isThicknessCode() {
        return thicknessCode;
    }

    public void setThicknessCode(boolean thicknessCode) {
        this.thicknessCode = thicknessCode;
    }

    public boolean isVersionSpecific() {
        return versionSpecific;
    }

    public void setVersionSpecific(boolean versionSpecific) {
        this.versionSpecific = versionSpecific;
    }

    public Integer getLabelCount() {
        return labelCount;
    }

    public void setLabelCount(Integer labelCount) {
        this.labelCount = labelCount;
    }

    public MailingAddress getSender() {
        return sender;
    }

    public void setSender(MailingAddress sender) {
        this.sender = sender;
    }

    public Destination getDestination() {
        return destination;
    }

    public void setDestination(Destination destination) {
        this.destination = destination;
    }

    public DeliverySpecReference getReference() {
        return reference;
    }

    public void setReference(DeliverySpecReference reference) {
        this.reference = reference;
    }

    public ItemSpecification getItemSpecification() {
        return itemSpecification;
    }

    public void setItemSpecification(ItemSpecification itemSpecification) {
        this.itemSpecification = itemSpecification;
    }

    /**
     * Returns the live list; adding to it changes this specification.
     */
    public List<ItemSpecification> getItemSpecificationList() {
        return itemSpecificationList;
    }

    public void setItemSpecificationList(List<ItemSpecification> itemSpecificationList) {
        this.itemSpecificationList = itemSpecificationList;
    }

    public Set<Option> getOptions() {
        return options;
    }

    public void setOptions(Set<Option> options) {
        this.options = options;
    }

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public NonDelivInstructionsCode getNonDelivInstructions() {
        return nonDelivInstructions;
    }

    public void setNonDelivInstructions(NonDelivInstructionsCode nonDelivInstructions) {
        this.nonDelivInstructions = nonDelivInstructions;
    }

    public DepositSpecification getDepositSpecification() {
        return depositSpecification;
    }

    public void setDepositSpecification(DepositSpecification depositSpecification) {
        this.depositSpecification = depositSpecification;
    }

    public PreparationDetails getPrepDetails() {
        return prepDetails;
    }

    public void setPrepDetails(PreparationDetails prepDetails) {
        this.prepDetails = prepDetails;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    /**
     * Returns the option with the given code, or null when this specification has none.
     */
    public Option getOptionByCode(OptionCode code) {
        // A null code or a null options set gives null without scanning.
        if (options != null && code != null) {
            for (Option option : options) {
                // Calls equals on the requested code, so an option whose own code is null simply
                // fails to match. The search is linear and returns the first match in the set's
                // iteration order; with a HashSet that order is not defined, so if two options
                // share a code either may be returned.
                if (code.equals(option.getCode())) {
                    return option;
                }
            }
        }
        return null;
    }

    /**
     * Returns whether an option with the given code is selected on this specification.
     */
    public boolean isOptionSelected(OptionCode code) {
        // True exactly when getOptionByCode finds a match, so it is false for a null code or null
        // options.
        return getOptionByCode(code) != null;
    }

    /**
     * Adds the messages of this specification and of its item specifications to the list.
     */
    void collectMessages(List<Message> all) {
        // Messages are added in this order: this specification's own, then those of
        // itemSpecification, then those of each other list item; nothing is sorted or
        // deduplicated.
        if (messages != null) {
            all.addAll(messages);
        }
        if (itemSpecification != null && itemSpecification.getMessages() != null) {
            all.addAll(itemSpecification.getMessages());
        }
        if (itemSpecificationList != null) {
            for (ItemSpecification item : itemSpecificationList) {
                if (item != null && item != itemSpecification && item.getMessages() != null) {
                    all.addAll(item.getMessages());
                }
            }
        }
    }
}
