package cpdt.domain.outlet;

import cpdt.domain.util.StringEnum;

/**
 * Identifier of a {@code InductionRule}; a value object wrapping the key string.
 */
public class InductionRuleId extends StringEnum {

    private static final long serialVersionUID = 1L;

    public InductionRuleId(String id) {
        super(id);
    }
}
