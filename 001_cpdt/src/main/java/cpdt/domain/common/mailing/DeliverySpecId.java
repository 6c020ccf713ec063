package cpdt.domain.common.mailing;

import cpdt.domain.util.StringEnum;

public class DeliverySpecId extends StringEnum implements Comparable<DeliverySpecId> {

    private static final long serialVersionUID = 1L;

    public DeliverySpecId(String id) {
        super(id);
    }

    /**
     * Returns the identifier for the given text, or <code>null</code> for <code>null</code>.
     */
    public static DeliverySpecId getInstance(String id) {
        return id == null ? null : new DeliverySpecId(id);
    }

    public int compareTo(DeliverySpecId other) {
        return compareCode(other);
    }
}
