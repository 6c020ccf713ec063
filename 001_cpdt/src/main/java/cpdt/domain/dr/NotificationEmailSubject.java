package cpdt.domain.dr;

/**
 * What the subject line of a notification e-mail is built from.
 */
public enum NotificationEmailSubject {
    ORDER_ID,
    CUSTOMER_REFERENCE,
    PIN
}
