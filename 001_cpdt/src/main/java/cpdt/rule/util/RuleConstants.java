package cpdt.rule.util;

import java.math.BigDecimal;

/**
 * Constants shared by the client-side rules.
 */
public final class RuleConstants {

    /** An item whose largest dimension (in cm) is above this limit is oversized. */
    public static final BigDecimal OVERSIZE_LIMIT = new BigDecimal("100");

    private RuleConstants() {
    }
}
