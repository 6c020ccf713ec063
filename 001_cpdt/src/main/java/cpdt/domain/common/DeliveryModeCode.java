package cpdt.domain.common;

/**
 * Delivery modes of unaddressed mail.
 */
public enum DeliveryModeCode {
    CF, DR, GD, LB, LC, MR, RR, SS
}
