/*
 * Carries one registered lettermail item as a mutable bean: the full constructor fills every field
 * except customerRef2 at once, and the setters change them one at a time afterwards. The item
 * points to its delivery request, its own key and a separate item id string, and holds the
 * product, size class, weight, coverage, destination, notification and print status. No value is
 * checked, so any reference field may be null. There is no no-argument constructor, so every
 * instance goes through the full constructor.
 */
package cpdt.domain.addressed.lettermail;

import cpdt.domain.common.CostCentreId;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.ProductId;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.dr.Destination;
import cpdt.domain.dr.Notification;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A registered lettermail item of a lettermail delivery request.
 */
public class RegisteredMailItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private DeliveryRequestId deliveryRequestId;
    private RegisteredMailItemId rmItemId;
    /**
     * Held as a plain string apart from rmItemId; the two are separate fields and neither is
     * derived from the other.
     */
    private String itemId;
    private String customerRef1;
    /**
     * The constructor has no parameter for this reference, so it stays null until setCustomerRef2
     * is called.
     */
    private String customerRef2;
    private String orderId;
    private CostCentreId costCentre;
    private ProductId productId;
    private SizeClassCode sizeClass;
    private BigDecimal itemWeight;
    private Destination destination;
    private BigDecimal coverageAmount;
    private Notification notification;
    /**
     * The constructor stores whatever status it is given, so a new item may start in any
     * RMItemStatus or with null.
     */
    private RMItemStatus printedStatus;
    /**
     * Set independently of coverageAmount; this class does not relate the flag to the amount.
     */
    private boolean coverageInd;
    private boolean quickshipInd;

    public DeliveryRequestId getDeliveryRequestId() {
        return deliveryRequestId;
    }

    public void setDeliveryRequestId(DeliveryRequestId deliveryRequestId) {
        this.deliveryRequestId = deliveryRequestId;
    }

    public RegisteredMailItemId getRmItemId() {
        return rmItemId;
    }

    public void setRmItemId(RegisteredMailItemId rmItemId) {
        this.rmItemId = rmItemId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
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

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public CostCentreId getCostCentre() {
        return costCentre;
    }

    public void setCostCentre(CostCentreId costCentre) {
        this.costCentre = costCentre;
    }

    public ProductId getProductId() {
        return productId;
    }

    public void setProductId(ProductId productId) {
        this.productId = productId;
    }

    public SizeClassCode getSizeClass() {
        return sizeClass;
    }

    public void setSizeClass(SizeClassCode sizeClass) {
        this.sizeClass = sizeClass;
    }

    public BigDecimal getItemWeight() {
        return itemWeight;
    }

    public void setItemWeight(BigDecimal itemWeight) {
        this.itemWeight = itemWeight;
    }

    public Destination getDestination() {
        return destination;
    }

    public void setDestination(Destination destination) {
        this.destination = destination;
    }

    public BigDecimal getCoverageAmount() {
        return coverageAmount;
    }

    public void setCoverageAmount(BigDecimal coverageAmount) {
        this.coverageAmount = coverageAmount;
    }

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public RMItemStatus getPrintedStatus() {
        return printedStatus;
    }

    public void setPrintedStatus(RMItemStatus printedStatus) {
        this.printedStatus = printedStatus;
    }

    public boolean isCoverageInd() {
        return coverageInd;
    }

    public void setCoverageInd(boolean coverageInd) {
        this.coverageInd = coverageInd;
    }

    public boolean isQuickshipInd() {
        return quickshipInd;
    }

    public void setQuickshipInd(boolean quickshipInd) {
        this.quickshipInd = quickshipInd;
    }

    /**
     * Takes coverageInd as a Boolean but quickshipInd as a primitive, so a caller may pass null
     * for coverage but not for quickship.
     */
    public RegisteredMailItem(DeliveryRequestId deliveryRequestId, RegisteredMailItemId rmItemId, String itemId,
            String customerRef1, String orderId, CostCentreId costCentre, ProductId productId, SizeClassCode sizeClass,
            BigDecimal itemWeight, Destination destination, BigDecimal coverageAmount, Notification notification,
            RMItemStatus printedStatus, Boolean coverageInd, boolean quickshipInd) {
        this.deliveryRequestId = deliveryRequestId;
        this.rmItemId = rmItemId;
        this.itemId = itemId;
        this.customerRef1 = customerRef1;
        this.orderId = orderId;
        this.costCentre = costCentre;
        this.productId = productId;
        this.sizeClass = sizeClass;
        this.itemWeight = itemWeight;
        this.destination = destination;
        this.coverageAmount = coverageAmount;
        this.notification = notification;
        this.printedStatus = printedStatus;
        // Maps null and FALSE to false and only TRUE to true; for example passing null stores
        // false instead of failing on unboxing.
        this.coverageInd = Boolean.TRUE.equals(coverageInd);
        this.quickshipInd = quickshipInd;
    }
}
