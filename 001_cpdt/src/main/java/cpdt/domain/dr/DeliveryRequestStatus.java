package cpdt.domain.dr;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Life-cycle status of a delivery request. {@link #toString()} gives the resource key suffix
 * ("draft", "printed", ...).
 */
public enum DeliveryRequestStatus {
    NEW("new"),
    DRAFT("draft"),
    SUBMITTED("submitted"),
    ACCEPTED("accepted"),
    REJECTED("rejected"),
    PRINTED("printed"),
    PROCESSED("processed"),
    RECONCILED("reconciled"),
    UNRECONCILABLE("unreconcilable"),
    VOIDED("voided");

    /** The statuses in which a delivery request may still be deleted. */
    public static final Set<DeliveryRequestStatus> DELETABLE_STATUS =
            Collections.unmodifiableSet(EnumSet.of(DRAFT, SUBMITTED, ACCEPTED, REJECTED));

    private final String key;

    DeliveryRequestStatus(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
