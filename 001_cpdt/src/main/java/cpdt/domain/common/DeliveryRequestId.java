/*
 * Typed identifier of a delivery request, built from its text through StringEnum.
 */
package cpdt.domain.common;

import cpdt.domain.util.StringEnum;

public class DeliveryRequestId extends StringEnum {

    private static final long serialVersionUID = 1L;

    public DeliveryRequestId(String id) {
        super(id);
    }
}
